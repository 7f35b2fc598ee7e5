/*
 * Pairs a list of building-block categories with a second list whose options are swapped in the
 * browser to match the chosen category, plus two read-only text areas showing a script operation's
 * prototype and description. The constructor fills every category's options up front and wires
 * client-side change handlers. setForm then adds the four subcontrols to the same form, whose name
 * their JavaScript handles are built from. Callers read only the second list's value, through
 * getValueExp, which maps a script operation to its parsed prototype. toString lays the parts out
 * in a table and prepends the operation-info script map.
 */
package austin.web.webobjects.controls;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.engine.Script;
import austin.interpreter.util.OperationInfo;
import austin.screen.Search;
import austin.web.webactions.Exp;
import austin.web.webobjects.Form;
import austin.web.webobjects.JSEventHandler;

import java.text.MessageFormat;

public class ExpressionBuilderCtrl extends InputCtrl
{
    //
    // cvs dynamic properties
    //
    private final static String cvsHeader  = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/web/webobjects/controls/ExpressionBuilderCtrl.java#1 $";

    private final static String cvsTagName = "$Name$";

    private static final String SEARCH_CONSTANTS = "Search Constants";
    private static final String SEARCH_OPERATORS = "Search Operators";
    private static final String SCRIPT_CONSTANTS = "Script Constants";
    private static final String SCRIPT_IMPLICIT_VARIABLES = "Script Implicit Variables";
    private static final String SCRIPT_OPERATIONS = "Script Operations";
    private static final String SCRIPT_OPERATORS = "Script Operators";

    /**
     * Context variable names offered under the implicit-variables category; each db string serves
     * as both label and value.
     */
    private static final String [] script_implicit_variables =
    {
        ScriptContextEnum.CURRENT_ITEM_ENUM.db,
        ScriptContextEnum.ERR_ENUM.db,
        ScriptContextEnum.RULE_VALUE_ENUM.db,
        ScriptContextEnum.RULE_RESULT_ENUM.db,
        ScriptContextEnum.CURRENT_CATEGORY_ENUM.db
    };

    /**
     * Category labels, used as both option text and value; the handlers compare the selected value
     * against SCRIPT_OPERATIONS, so that label must stay distinct from the others.
     */
    private String [] buildingBlocks = { SCRIPT_CONSTANTS, SCRIPT_IMPLICIT_VARIABLES, SCRIPT_OPERATIONS, SCRIPT_OPERATORS,
            SEARCH_CONSTANTS, SEARCH_OPERATORS};

    private SelectInputCtrl buildingBlocksCtrl;
    private DynamicSelectInputCtrl buildingBlockValuesCtrl;
    private LabelCtrl prototypeCtrl;
    private LabelCtrl descriptionCtrl;

    public ExpressionBuilderCtrl (AustinContext ctx, String name, String value )
    {
        super(ctx, name);
        setValue(value);

        buildingBlocksCtrl = new SelectInputCtrl(ctx, "NAME", buildingBlocks, buildingBlocks, false, false);
        buildingBlockValuesCtrl = new DynamicSelectInputCtrl(ctx, "NAME2");

        // Each option set is keyed by its category label, the same value the change handler passes
        // to the client-side lookup.
        buildingBlockValuesCtrl.staticPopulate (SCRIPT_CONSTANTS, Script.CONSTANTS, Script.CONSTANTS);
        buildingBlockValuesCtrl.staticPopulate (SCRIPT_IMPLICIT_VARIABLES, script_implicit_variables, script_implicit_variables);
        buildingBlockValuesCtrl.staticPopulate (SCRIPT_OPERATORS, Script.OPERATORS, Script.OPERATORS);
        buildingBlockValuesCtrl.staticPopulate (SEARCH_CONSTANTS, Search.CONSTANTS, Search.CONSTANTS);
        buildingBlockValuesCtrl.staticPopulate (SEARCH_OPERATORS, Search.OPERATORS, Search.OPERATORS);
        // The only category whose labels and values differ; the value is what the prototype area
        // and the parsedPrototypes lookup receive.
        buildingBlockValuesCtrl.staticPopulate (SCRIPT_OPERATIONS, OperationInfo.getScriptOperationNames(),
                                                                   OperationInfo.getScriptOperationValues());
        // A list box rather than a drop-down; with setSize(6), both lists show six rows.
        buildingBlockValuesCtrl.setDropDown (false);

        buildingBlocksCtrl.setWidth ("200 px ");
        buildingBlockValuesCtrl.setWidth("275 px ");

        buildingBlocksCtrl.setSize (6);
        buildingBlockValuesCtrl.setSize(6);

        // Both areas start with their own names as text, and the span replaces LabelCtrl's column
        // count with a full-width style.
        prototypeCtrl = new LabelCtrl(ctx, "prototype", "prototype");
        prototypeCtrl.setSpan ("100%");
        descriptionCtrl = new LabelCtrl(ctx, "description", "description");
        descriptionCtrl.setSpan("100%");


        // when building blocks changes clear the prototype and description
        buildingBlocksCtrl.addJSEventHandler ( 0, new JSEventHandler()
        {
            // Sits under key 0 before the loading handler, and handlers under one key run in the
            // order added, so stale operation details are blanked before the list is repopulated.
            public void render (StringBuffer sb)
            {
                sb.append (descriptionCtrl.getJSHandle() + ".value='';" +
                           prototypeCtrl.getJSHandle() + ".value='';");
            }
        });

        // when building block ctrl changes display the op loading msg. when the JS is loading,
        // and then show the op details after the drop down is refreshed
        // note: order of the JSEventHandlers added is important
        buildingBlocksCtrl.addJSEventHandler (0, new JSEventHandler()
        {
           public void render (StringBuffer sb)
           {
              // Passes the chosen category together with the Script Operations label to the page
              // function; the lookup below then repopulates the values list before the details row
              // call.
              sb.append(" showScriptOpsLoadingRow(" + buildingBlocksCtrl.getJSHandle()+".value, '"
                                                    + SCRIPT_OPERATIONS + "'); ");

              //trigger the lookup
              sb.append(buildingBlockValuesCtrl.getStaticPopulateJsName()+"(this.value);");

              sb.append (" showScriptOpsDetailsRow("+buildingBlocksCtrl.getJSHandle()+".value, '"
                                                    + SCRIPT_OPERATIONS + "');");
           }
        });

        //when an op is selected, show the op prototype value and description
        buildingBlockValuesCtrl.addJSEventHandler (0, new JSEventHandler()
        {
          // Acts only for Script Operations: the selected value is shown as the prototype and
          // mapper[value] as its description, e.g. picking v shows v and mapper[v].
          public void render (StringBuffer sb)
          {
              sb.append("if("+buildingBlocksCtrl.getJSHandle() + ".value == '"+SCRIPT_OPERATIONS+"') {\n");
              sb.append(" "+prototypeCtrl.getJSHandle()+".value=this.value;\n");
              sb.append(" "+descriptionCtrl.getJSHandle()+".value=mapper[this.value];\n");
              sb.append("}\n");
          }
        });
    }

    public void init(String[] values)
    {
        // Keeps the first posted value, or an empty string when none is posted.
        defaultInit(values);
    }

    public String getJSName()
    {
        return "script_builder_ctrl";
    }

    /**
     * Only index 2 is honoured: it is forwarded to the values list as index 1, so the caller's
     * handler fires when an option is picked; other indexes are dropped and nothing is stored on
     * this control.
     */
    public void addJSEventHandler(int eventIdx, JSEventHandler h)
    {
        if (eventIdx == 2)
        {
            buildingBlockValuesCtrl.addJSEventHandler(1, h);
        }
    }

    public Exp getValueExp()
    {
        // For Script Operations it yields parsedPrototypes[selected value], otherwise the selected
        // value itself; e.g. Search Operators with option x chosen evaluates to x.
        return new Exp (
               "("+buildingBlocksCtrl.getJSHandle() +".value == '"+ SCRIPT_OPERATIONS + "' ? " +
               "parsedPrototypes["+buildingBlockValuesCtrl.getJSHandle()+".value] : "+
               buildingBlockValuesCtrl.getJSHandle() +".value"+ ")");
    }

    public void setForm(Form f)
    {
        // The base call must run first because the next lines read the form back through getForm;
        // the four subcontrols are then added to that same form.
        super.setForm (f);
        getForm().addCtrl(buildingBlockValuesCtrl);
        getForm().addCtrl (buildingBlocksCtrl);
        getForm().addCtrl (prototypeCtrl);
        getForm().addCtrl (descriptionCtrl);
    }

    public String toString()
    {
        String result = "";
        // MessageFormat pattern: {0} is the heading and {1} to {4} are the subcontrols, formatted
        // through their toString; the doubled single quotes in the style attribute are
        // MessageFormat's escape and come out as single quotes.
        String expBuilder = "\n<table width='100%'>\n"                                                                        +
        "    <tr><td colspan='2'><b>{0}:</b></td></tr>\n" +
        "    <tr>\n" +
        "        <td colspan='2'>\n" +
        "            <table cellpadding=0 cellspacing=0>\n" +
        "              <tr>\n" +
        "                  <td>{1}</td>\n" +
        "                  <td>{2}</td>\n" +
        "              </tr>\n" +
        "            </table>\n\n" +
        "        </td>\n" +
        "    </tr>\n" +
        "    <tr id='script_ops_msg_row' style='display:none;'><td colspan='2' style=''color:#cc0000; padding:3px;''><b>Loading Script Operations...</b></td></tr>\n" +
        "    <tr id='script_ops_prototype_row' style='display:none;'>\n" +
        "        <td width='*'><b>Prototype:</b><br>{3}</td>\n" +
        "        <td width='*'><b>Description:</b><br>{4}</td>\n" +
        "    </tr>\n" +
        "</table>";

        // The operation-info script is prepended, not appended, so it precedes the controls in the
        // page.
        result = MessageFormat.format (expBuilder, "Expression Builder", buildingBlocksCtrl, buildingBlockValuesCtrl,
                                                            prototypeCtrl, descriptionCtrl);
        // prepend the maps of the object infos
        result = OperationInfo.getMs_objectInfoJavascriptMap() + result;
        return result;
    }
}
