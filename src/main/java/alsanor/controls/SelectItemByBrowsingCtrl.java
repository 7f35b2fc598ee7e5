/*
 * Renders a catalog drop-down, a popup button and a primary key field in one table row, followed
 * by a hidden input named after the control that carries its value. Both sub-controls can be
 * shared with an owner such as RelationshipCtrl, and a shared drop-down is renamed to this
 * control's name plus "_ctg". Calling setForm before toString lets the generated script address
 * the sub-controls through form handles; otherwise it finds them by name with getElement. The
 * button opens the browse popup for the selected catalog and passes it handles to the key field
 * and to this control.
 */
package alsanor.controls;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.web.webactions.Exp;
import austin.web.webobjects.Form;
import austin.web.webobjects.JSEventHandler;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.controls.SelectInputCtrl;
import austin.web.webobjects.controls.TextInputCtrl;

import java.text.MessageFormat;

/**
 *  Catalog drop-down and primary key field with a popup button
 *  for selecting an item by browsing.
 */
public class SelectItemByBrowsingCtrl extends InputCtrl
{
	public static String CTG_CTRL_NAME_SUFFIX = "_ctg";
	public static String PRIM_KEY_CTRL_NAME_SUFFIX = "_primary_key";

    private static String _js = InputCtrl.loadJs(SelectSpecAttrCtrl.class.getName());

    private SelectInputCtrl _ctgCtrl;
    
    private TextInputCtrl _selectedValueField;

    private int _selectAttributeGroupType = 0;

    /**
     * Optional JS handler; only stored.
     * */
    private JSEventHandler _handler;
    
    /**
     * MessageFormat treats a single quote as a quoting character, so each doubled quote here
     * prints one quote. {0} is the drop-down, {1} the button, {2} the key field, {3} the hidden
     * input's name and {4} its value.
     */
    private String template = 
    		"<table border=0 cellspacing=0 cellpadding=0><tr>" +
    			"<td style=''padding-left:1; padding-right:1''>Catalog:</td><td style=''padding-left:1; padding-right:1''>{0}</td><td style=''padding-left:1; padding-right:1''>{1}</td>" +
    			"<td style=''padding-left:1; padding-right:1''>Key:</td><td style=''padding-left:1; padding-right:1''>{2}</td></tr>" +
    		"</table>" +
    		"<input type=hidden name=\"{3}\" value=\"{4}\">";

    /**
     * The key field is stored without a check and is used by setForm and toString, so it must not
     * be null. A null catalog control makes the constructor create its own drop-down.
     */
    public SelectItemByBrowsingCtrl( AustinContext ctx, String name, SelectInputCtrl ctgCtrlToShare, TextInputCtrl primKeyFieldToShare )
            throws AustinException
    {
        super( ctx, name );
        _selectedValueField = primKeyFieldToShare;
        
        if (null == ctgCtrlToShare)
        {
	        _ctgCtrl = CatalogCtrls.newDropDownCatalogs(ctx, name + CTG_CTRL_NAME_SUFFIX);
	    }
	    else
	    {
	    	_ctgCtrl = ctgCtrlToShare;
	    	// Renaming changes the shared instance, so the owner sees the new name as well.
	    	_ctgCtrl.setName(name + CTG_CTRL_NAME_SUFFIX);
	    }

    }
    
    /**
     * form must not be null. Adding both sub-controls makes them post back with the form and gives
     * them form handles.
     */
    public void setForm(Form form)
	{
		super.setForm(form);
		form.addCtrl(_selectedValueField);
		form.addCtrl(_ctgCtrl);
	}

    public String toString()
    {
		// The catalog id is read from the drop-down's selected value when the button is clicked.
		// The popup receives the key field as form_name_handle and this control's hidden input as
		// form_value_handle, and each handle falls back to a getElement lookup by name when there
		// is no form.
		String openAttribWindow = UtilBean.getSubmitButtonJS( _ctx,
                        _ctx.getImage( ResourceList.COMMON_IMAGE_POPUP_BUTTON ),
                        "Select item by browsing",
                        "onClick=\" var my_win = openTrigoPopupWin(  '" +
                Tools.getURL( _ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT_POPUP ) + "' " +
                "  + '?catalog_id=' + getSelectedValue(" + (null == _ctgCtrl.getForm() ? "getElement('" + _ctgCtrl.getName() + "')" : _ctgCtrl.getJSHandle()) + ").value " +
                "  + '&sequence=2&doit=new'); " +
                " my_win.dialogArguments['form_name_handle'] = " +
                (null == _selectedValueField.getForm() ? "getElement('" + _selectedValueField.getName() + "')" : _selectedValueField.getJSHandle()) + "; " +
                " my_win.dialogArguments['form_value_handle'] = " +
                (null == getForm() ? "getElement('" + getName() + "')" : getForm().getName() + "." + getName()) + "; " +
                "return false\"" , false);
         
		// A null value is written as an empty hidden value.
		return MessageFormat.format(template,new String[]
	    	{
	    		_ctgCtrl.toString(),
	    		openAttribWindow,
	    		_selectedValueField.toString(),
	    		getName(),
	    		getValue()!=null?getValue():""
	    	});		
    }

    /**
     * JS value handle of the primary key field.
     * */
    public Exp getJSValueHandle()
    {
        return _selectedValueField.getJSValueHandle();
    }
    
    public SelectInputCtrl getCtgCtrl()
    {
    	return _ctgCtrl;
    }

    /**
     * Stores a JS event handler; the type is ignored.
     * */
    public void addJSEventHandler(int type, JSEventHandler handler)
    {
        _handler = handler;
    }

    public void setSelectAttributeGroupType(int type)
    {
        _selectAttributeGroupType = type;
    }

    /**
     * Returns Exp for the value of the hidden field.
     * */
    public Exp getSelectedAttribute()
    {
        return new Exp(getJSHandle() + ".value");
    }

    /**
     * Returns Exp for the value of the primary key field.
     * */
    public Exp getAttributePath()
    {
        return new Exp(_selectedValueField.getJSHandle() + ".value");
    }

    public String getJSName()
    {
        return "select_spec_attr_ctr";
    }

    /**
     * Values passed in are ignored; the value changes only through inherited setters.
     */
    public void init( String[] vals )
    {
    }
}
