package alsanor.controls;

import austin.context.AustinContext;
import austin.enum_.gen.DynamicRuleTypeEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.util.ArrayList;

import javax.servlet.ServletRequest;

import alsanor.interfaces.ICatalog;

import cyvalor.common.CategorySpecAttrib;

/**
 * This class will create a dropdown containing the attributes for a catalog
 */
public class CatalogAttrsCtrl extends SelectInputCtrl {

  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/alsanor/controls/CatalogAttrsCtrl.java#3 $";
  private static final String cvsTagName = "$Name:  $";
  static Class catalogAttrsCtrlClass;
  /**
   * The class object is looked up once on first use and cached in catalogAttrsCtrlClass. If the
   * lookup fails, loadClass throws NoClassDefFoundError while this class is being initialised.
   */
  private static Logger logger = Logger.getLogger(( catalogAttrsCtrlClass == null ? ((catalogAttrsCtrlClass = loadClass("alsanor.controls.CatalogAttrsCtrl")) ) : catalogAttrsCtrlClass ).getName());

  private boolean _isCtrlValid = false ;
  private ICatalog _ctg;

/**
 * Constructor for CatalogAttributes.
 * @param context An instance of AustinContext
 * @param attribs selectable category spec attributes
 * @param selectCtrlName Name of the SelectInputCtrl
 * @param selectedObjId passed to the control as its style
 */

 public CatalogAttrsCtrl (AustinContext context, CategorySpecAttrib [] attribs,String selectCtrlName, int selectedObjId) throws AustinException {
   // This default adds the empty first option and passes no rule type, so display names keep their
   // leading section name.
   this(context, attribs, selectCtrlName, selectedObjId, true);
 }

// addNoneOption adds an empty entry as the first option
  public CatalogAttrsCtrl (AustinContext context, CategorySpecAttrib [] attribs, String selectCtrlName, int selectedAttributeId,  boolean addNoneOption) throws AustinException {
        this(context, attribs, selectCtrlName, selectedAttributeId, addNoneOption, null);
  }
    // unless the rule type is null or a selection rule, the leading section name is stripped from the attribute name
  public CatalogAttrsCtrl (AustinContext context, CategorySpecAttrib [] attribs, String selectCtrlName, int selectedAttributeId,  boolean addNoneOption, DynamicRuleTypeEnum ruleTypeEnum) throws AustinException {
        super(context, selectCtrlName);
        setStyle(selectedAttributeId);
        _isCtrlValid = true;
        buildAttrsLevelWidget(attribs, addNoneOption, ruleTypeEnum);
  }

    /**
     * This static returns the selected attributes names from the request
     * @param context the current austinContext
     * @param request the request
     * @param name the name of the parameter
     * @return array of categorySpecAttrib from the request
     */
    public static CategorySpecAttrib[] getSelectedAttrs(AustinContext context, ServletRequest request, String name){
        CategorySpecAttrib[] attrs;
        String[] params = request.getParameterValues(name);
        if (params == null) {
            // getParameterValues gave null, so the single getParameter value is tried. If that is
            // null too, the result is an empty array.
            String value = request.getParameter(name);
            if (value != null) {
                params = new String[1];
                params[0] = value;
            } else {
                params = null;
            }
        }
        // If any single parameter fails to unflatten, the whole result is an empty array, never a
        // partial one.
        try {
            if (params != null) {
                attrs = new CategorySpecAttrib[params.length];
                for (int i = 0; i < params.length; i++) {
                   attrs[i] = CategorySpecAttrib.unflatten(params[i]);
                }
            }
            else {
                attrs = new CategorySpecAttrib[0];
            }
        }catch(Exception e){
            attrs = new CategorySpecAttrib[0];
        }
        return attrs;
    }

  private void buildAttrsLevelWidget (CategorySpecAttrib [] attribs, boolean addNoneOption, DynamicRuleTypeEnum rule) throws AustinException {
    ArrayList values;
    ArrayList labels;
    values = new ArrayList();
    labels = new ArrayList();
    CategorySpecAttrib col = null;

    // The none option shows an empty label and submits "-", which callers see instead of a
    // flattened attribute.
    if(addNoneOption){
        labels.add("");
        values.add("-");
    }

    // fill the options from the attributes
    String label = null;
    String keyValue = null;
    String displayName = null;
    for (int i = 0; attribs != null && i < attribs.length; i++) {
        label = null;
        col = null;
        displayName = (attribs[i]).getDisplayAttributeName();
        // Only the text after the first ':' is kept, so "Section:Color" becomes "Color" and
        // "A:B:C" becomes "B:C". Names without a colon are unchanged.
        if (displayName != null && rule != null && DynamicRuleTypeEnum.SELECTION_RULE_ENUM != rule ) {
            int pos = displayName.indexOf(':');
            if ( pos != -1 ){
                // the leading spec section name
                displayName = displayName.substring(pos+1);
            }
        }
        // Attributes without a display name are left out, so the option count can be lower than
        // attribs.length.
        if (null !=  displayName){
            keyValue = (attribs[i]).flatten();
            labels.add(displayName);
            values.add(keyValue);
        }
    }
    // labels and values are filled in pairs, so both arrays have the same length and index i of
    // one matches index i of the other.
    int size = -1;
    if(null != labels) {
        size = labels.size();
    }
    String [] l = new String[size];
    String [] v = new String[size];
    for(int i=0; i< size; i++) {
    	l[i]  = (String)labels.get(i);
    	v[i]= (String)values.get(i);
    }
    setOptions(l, v);
  }

  /**
   * A missing class is rethrown as an Error, so callers need no checked exception handling.
   */
  static Class loadClass (String name) {
    try {
        return Class.forName (name);

    } catch (ClassNotFoundException cnfe) {
        throw new NoClassDefFoundError (cnfe.getMessage ());
    }
  }
}
