package austin.view;

import austin.context.AustinContext;
import austin.enum_.gen.DynamicRuleTypeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.StringUtils;
import austin.web.webactions.Exp;
import austin.web.webobjects.Form;
import austin.web.webobjects.JSEventHandler;
import austin.web.webobjects.controls.EditorPaneCtrl;
import austin.web.webobjects.controls.ExpressionBuilderCtrl;
import austin.web.webobjects.controls.RadioGroupCtrl;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.servlet.http.HttpServletRequest;

import alsanor.controls.AttributeSelectionCtrl;
import alsanor.controls.CatalogAttrsCtrl;
import alsanor.controls.SpecAttrsCtrl;
import alsanor.interfaces.ICatalog;

import cyvalor.common.CategorySpecAttrib;
import cyvalor.interfaces.ISpec;

/** This helper class produces the HTML for creating DynamicRules, and
    is used when rendering the rule creation/editing html.
*/
public class DynamicRuleTable
{
    
    private static Logger logger = Logger.getLogger(DynamicRuleTable.class.getName());
    
    
    /** Factory method for producing an HTML string.
     @param context The AustinContext representing the users context, ie: login and xml tree.
     @param form austin.web.webobjects.Form that this member field belongs to.
     @param request The request used to populate the ctrls when it carries a value for name.
     @param name The name of the HTML form element, as well as the html id.
     @param rows The number of visible lines to show, excluding scrolling.
     @param catalog ICatalog catalog object. Pass null if catalog is not a valid reference.
     @param attrName The catalog attribute name used in the inserted expressions.
     @param spec ISpec spec object. Pass null if spec is not a valid reference.
     @param specAttrName The spec attribute name used in the inserted expressions.
     @param drte The type of rule being displayed.
     @param initialValue The initial string value.
     @param id Unused.
     @param destAttrName An attr for the button that populates the editor widget. 
                   Pass null, if there is no destination attribute.
     @param disabled Whether the editor is disabled; no attribute widgets are shown then.
     @param buttons The button list to add the destination button to; may be null.
     @return StringBuffer representing HTML code.
    */
    public static StringBuffer getHTML(
                                       AustinContext context, 
                                       Form form, 
                                       HttpServletRequest request,
                                       String name, 
                                       int rows, 
                                       ICatalog catalog, 
                                       String attrName, 
                                       ISpec spec, 
                                       String specAttrName,
                                       DynamicRuleTypeEnum drte, 
                                       String initialValue, 
                                       String id,
                                       String destAttrName,
                                       boolean disabled,
                                       ButtonList buttons)
        throws AustinException
    {
        // Each entry is one table row; each String in an entry becomes one cell. Rows render in
        // insertion order, so the editor pane added last always ends up at the bottom.
        LinkedList list = new LinkedList();
        String[] line = new String[1];
        StringBuffer source = new StringBuffer("");
        

        // Both controls are created and added to the form before populateCtrls runs below, so a
        // posted request can fill them in.
        ExpressionBuilderCtrl builder = new ExpressionBuilderCtrl(context, "builder", "");
        EditorPaneCtrl editor =
            new EditorPaneCtrl(context, name, StringUtils.checkString(initialValue, ""), drte);

        editor.setRows(rows);
        
        form.addCtrl(builder);
        form.addCtrl(editor);

        // When disabled, no attribute, operator or destination widgets are built, and only the
        // editor pane row is rendered.
        if(disabled)
            editor.setDisabled(true);
        
        if(!disabled)
        {
            // The catalog panel needs both a catalog and the configuration flag; an unset flag
            // defaults to "true", so it is shown unless turned off.
            if((null != catalog) &&
               Configuration.getValue("display_attributes_in_rule_editor", "true").equals("true"))
            {
                StringBuffer sbuf = new StringBuffer();
                
                sbuf.append("<table width='100%' valign='top'>");

                // display the catalog attributes.
                sbuf.append("<tr valign='top'><td valign='top'>");
                sbuf.append(displayAttributeSelectCtrl(context, form, drte, catalog, _CTG, attrName, editor, buttons).toString());
                sbuf.append("</td>");

                // The radio name built from "qqq" becomes "get_set_radioqqq", which keeps it apart
                // from the radios the helper names "get_set_radio" plus 0, 1 or 2.
                AttributeSelectionCtrl tree = 
                    new AttributeSelectionCtrl(context, "qqq", catalog,
                                               form, "Other Spec Attributes",
                                               drte, true, true, true);
                                                        
                // this is the exp passed to addSpecAttr in case this
                // is not a rule that requires get or set (ie: not a
                // StringEnumRule, ValidationRule or valueRule)
                Exp exp = null;
                
                Exp show = new Exp("true");

                // this rules requires you to either get or set values to the attributes.
                RadioGroupCtrl radio_ctrl = 
                    new RadioGroupCtrl(context, "get_set_radio"+"qqq", new String[]{"Get value", "Set value"},
                                       new String[]{"get","set"}, true);

                // These five rule types insert a get or set call instead of a bare name. The same
                // list is negated at the next type check and in the helper, and all of them must
                // stay in step.
                if(DynamicRuleTypeEnum.VALIDATION_RULE_ENUM == drte ||
                   DynamicRuleTypeEnum.VALUE_RULE_ENUM == drte ||
                   DynamicRuleTypeEnum.STRING_ENUMERATION_RULE_ENUM == drte ||
                   DynamicRuleTypeEnum.AGGREGATE_UPDATE_SCRIPT_ENUM == drte ||
                   DynamicRuleTypeEnum.CATALOG_SCRIPT_ENUM == drte )
                {
                    
                    form.addCtrl(radio_ctrl);
                    // '#s' stands in for the selected attribute name
                    exp = new Exp("(" + radio_ctrl.getJSHandle() + ".value == 'get' " +
                                  "?  'item.getCtgItemAttrib(&quot;" + "#s" + "&quot;)' " +
                                  ": 'item.setCtgItemAttrib(&quot;" + "#s" + "&quot;, VALUE)') ");
                }
                else
                {
                    // Other rule types insert attrName as a quoted JavaScript string literal.
                    exp = new Exp("'" + ((null != attrName && !"".equals(attrName)) ? attrName : "#s") + "'");
                }
                
                tree.addJSEventHandler(3,
                                       new JSEventHandler(editor.addSpecAttr(tree.getJSAttributeOption(),
                                                                             exp, show)));

                // This is the exact negation of the check above. The radio is rendered only for
                // the types that added it to the form.
                if(DynamicRuleTypeEnum.VALIDATION_RULE_ENUM != drte &&
                   DynamicRuleTypeEnum.VALUE_RULE_ENUM != drte &&
                   DynamicRuleTypeEnum.STRING_ENUMERATION_RULE_ENUM != drte &&
                   DynamicRuleTypeEnum.AGGREGATE_UPDATE_SCRIPT_ENUM != drte &&
                   DynamicRuleTypeEnum.CATALOG_SCRIPT_ENUM != drte )
                {
                    sbuf.append("<td valign='top'>" + tree.toString() + "</td>");
                }
                else
                {
                    sbuf.append("<td valign='top'><table><tr><td>" + tree.toString() + "</td></tr>" +
                                                       "<tr><td bgcolor='#b4b4b4'>" +
                                                       radio_ctrl.toString(true) +
                                                       "</td></tr></table>" + "</td>");
                }
                
                sbuf.append("</tr></table>");

                // A fresh array is needed for each row because the list keeps references, and
                // reusing one array would overwrite earlier rows.
                line = new String[1];
                line[0] = sbuf.toString();
                list.add(line);
            }
            
            
            // display the spec attributes
            if(null != spec)
            {
                line = new String[1];
                line[0] = displayAttributeSelectCtrl(context, form, drte, spec, _SPEC, specAttrName, editor, buttons).toString();
                list.add(line);
            }
        
            // add the operator builder panel
            builder.addJSEventHandler(2, new JSEventHandler(name + "_add_operator(" + builder.getValueExp() + ")"));
            line = new String[1];
            line[0] = builder.toString();
            list.add(line);
            
            
            // add the populate-destination button if a destination
            // attribute is given
            if((null != destAttrName) && !"".equals(destAttrName))
            {
                line = new String[1];
                line[0] = displayAttributeSelectCtrl(context, form, drte, null, _DEST_ATTR, destAttrName, editor, buttons).toString();
                list.add(line);
            }
        }

        
        // populate the contents, b/c we know the ctrls are instantiated.
        if(null != request.getParameter(name))
        {
            form.populateCtrls(request);
        }
        
        // add the editor pane ctrl
        line = new String[1];
        line[0] = "<table cellspacing=1><tr><td valign=top><b>";
        // The title is set before editor.toString() so that it appears in the rendered pane.
        editor.setTitle(drte.toString(context));
        line[0] += "</b></td></tr></table>";
        line[0] += editor.toString();
        list.add(line);
        
        
        
        
        // finally, produce a stringbuffer representing the HTML
        source.append(("<table width=100%>"));
        Iterator it = list.iterator();
        
        while(it.hasNext())
        {
            source.append("<tr>");
            String[] lineArray = (String[])it.next();
            for(int i=0; i<lineArray.length; i++)
            {
                source.append("<td>" + lineArray[i] + "</td>");
            }
            source.append("</tr>");
        }
        
        source.append(("</table>"));
        
        return source;
    }


    /**
     * These selector values for CTG_OR_SPEC also end the helper's radio name, so each widget kind
     * gets a distinct radio.
     */
    private static int _SPEC = 0;
    private static int _DEST_ATTR = 1;
    private static int _CTG = 2;
    
    /** Helper method for getHTML to help create spec and catalog attribute widgets.

        @param form used to add the select tree to.

        @param drte The type of rule being displayed, so we display
        get/set radio buttons if necessary.
     @return StringBuffer representing html code.
    */
    private static StringBuffer displayAttributeSelectCtrl(
        AustinContext context, Form form, DynamicRuleTypeEnum drte, Object item, int CTG_OR_SPEC, String attrName, EditorPaneCtrl editor,
        ButtonList buttons)
        throws AustinException
    {
        StringBuffer sb = new StringBuffer();
        
        SelectInputCtrl tree = null;
        
        // The radio is always built, but it is added to the form and rendered only for get/set
        // rule types with a non-empty tree.
        RadioGroupCtrl radio_ctrl = new RadioGroupCtrl(context, "get_set_radio"+CTG_OR_SPEC,
                                                       new String[]{"Get value", "Set value"},
                                                       new String[]{"get","set"}, true);
        
        ICatalog ctg = null;
        CategorySpecAttrib[] ctgSpecAttribs = null;

        sb.append("");

        // Without an attribute name, "#s" is used as the placeholder for the selected attribute in
        // the inserted text and in the destination button.
        String selAttrName = "#s";
        if(null != attrName && !"".equals(attrName))
        {
            selAttrName = attrName;
        }
        
        if(_CTG == CTG_OR_SPEC)
        {
            ctg = (ICatalog) item;

            
            // Selection rules load attributes through the four-argument getters with both flags
            // false; other types use the two-argument getters. Link attributes are always appended
            // after the catalog's own attributes.
            if(DynamicRuleTypeEnum.SELECTION_RULE_ENUM == drte)
            {
                ArrayList list = CategorySpecAttrib.getCtgSpecAttribs(context, ctg, false, false);
                list.addAll(CategorySpecAttrib.getLinkCtgSpecAttribs(context, ctg, false, false));
                ctgSpecAttribs = (CategorySpecAttrib[]) list.toArray(new CategorySpecAttrib[0]);
            }
            else
            {
                ArrayList list = CategorySpecAttrib.getCtgSpecAttribs(context, ctg);
                list.addAll(CategorySpecAttrib.getLinkCtgSpecAttribs(context, ctg));
                ctgSpecAttribs = (CategorySpecAttrib[]) list.toArray(new CategorySpecAttrib[0]);
            }
            
            tree = new CatalogAttrsCtrl(context,
                                        ctgSpecAttribs,
                                        "attributes",
                                        2,
                                        false,
                                        drte);
            
            tree.setTitle("Catalog Spec attributes");
        }
        else if(_SPEC == CTG_OR_SPEC)
        {
            tree = new SpecAttrsCtrl(context,
                                     (ISpec)item,
                                     "spec_attributes",
                                     2);
            
            tree.setTitle("Spec attributes");
        }
        else if(_DEST_ATTR == CTG_OR_SPEC)
        {
            // With a null list, the button goes into a local list the caller never sees. In either
            // case the whole list, including any earlier buttons, is rendered here.
            if(null == buttons) buttons = new ButtonList();
            
            // The onclick sets the editor text to "name = ". Returning false stops the button from
            // submitting the form.
            buttons.addButton(UtilBean.getSubmitButtonJS(context,
                                                 context.getMap(ResourceList.UTILS_MAP_POPULATE_DESTINATION_NODE),
                                                 "Populate destination node in text area",
                                                 "onclick=\"" + editor.setValueExp("'" + selAttrName + " = '") + ";return false;\"", false));
                                                                                    
            sb.append(buttons.toString());
        }
            
        // The destination selector builds no tree, so only its buttons are output.
        if(null != tree)
        {
            form.addCtrl(tree);
                
            tree.setSize(5);
            tree.setEmptyMsg("None available");
            
            
            // An empty tree gets no click handler and no radio, but it is still rendered with its
            // empty message.
            if(!tree.isEmpty())
            {
                Exp exp = null;
                Exp show = new Exp("true");
                
                if(DynamicRuleTypeEnum.VALIDATION_RULE_ENUM == drte ||
                   DynamicRuleTypeEnum.VALUE_RULE_ENUM == drte ||
                   DynamicRuleTypeEnum.STRING_ENUMERATION_RULE_ENUM == drte ||
                   DynamicRuleTypeEnum.AGGREGATE_UPDATE_SCRIPT_ENUM == drte ||
                   DynamicRuleTypeEnum.CATALOG_SCRIPT_ENUM == drte )
                {
                    form.addCtrl(radio_ctrl);
                
                    // '#s' stands in for the selected attribute name
                    exp = new Exp("(" + radio_ctrl.getJSHandle() + ".value == 'get' " +
                                  "?  'item.getCtgItemAttrib(&quot;" + "#s" +"&quot;)' " +
                                  ": 'item.setCtgItemAttrib(&quot;" + "#s" + "&quot;, VALUE)') ");

                    // for primary specs the value is set through
                    // setCategoryAttrib
                    String itemGetter = "item.getCtgItemAttrib";
                    // The cast to ISpec relies on item being an ISpec whenever the selector is
                    // _SPEC.
                    if( (_SPEC == CTG_OR_SPEC) &&
                        SpecTypeEnum.PRIMARY_SPEC_ENUM.db.equals(((ISpec) item).getType()) )
                    {
                        exp = new Exp("(" + radio_ctrl.getJSHandle() + ".value == 'get' " +
                                      "?  '" + itemGetter + "(&quot;" + "#s" +"&quot;)' " +
                                      ": 'item.setCategoryAttrib(&quot;" + "#s" + "&quot;, VALUE)') ");
                        
                    }
                }
                else
                {
                    exp = new Exp("'" + selAttrName + "'");
                }
                
                tree.addJSEventHandler(1,
                                       new JSEventHandler(editor.addSpecAttr(tree.getJSSelectedOption(),
                                                                             exp, show)));
            }

            if(DynamicRuleTypeEnum.VALIDATION_RULE_ENUM != drte &&
               DynamicRuleTypeEnum.VALUE_RULE_ENUM != drte &&
               DynamicRuleTypeEnum.STRING_ENUMERATION_RULE_ENUM != drte &&
               DynamicRuleTypeEnum.AGGREGATE_UPDATE_SCRIPT_ENUM != drte &&
               DynamicRuleTypeEnum.CATALOG_SCRIPT_ENUM != drte )
            {
                sb.append(tree.toString());
            }
            else
            {
                // The radio is left out for an empty tree, which matches it being added to the
                // form only when the tree has entries.
                sb.append("<table><tr><td>" + tree.toString() + "</td></tr>" +
                          "<tr><td bgcolor='#b4b4b4'>" +
                          (tree.isEmpty() ? "" : radio_ctrl.toString(true)) +
                          "</td></tr></table>");
            }
        }
        
        sb.append("\n");

        return sb;
    }
}
