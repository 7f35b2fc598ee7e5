package alsanor.controls;

import austin.context.AustinContext;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.web.webactions.Exp;
import austin.web.webobjects.Form;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.controls.TextInputCtrl;

import java.text.MessageFormat;

/**
 *  Wrapper class for calling a popup window to select source
 *  attribute.
 */
public class SelectSpecAttrCtrl extends InputCtrl
{
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/alsanor/controls/SelectSpecAttrCtrl.java#1 $";
	private static final String cvsTagName = "$Name:  $";

    private static String _js = InputCtrl.loadJs(SelectSpecAttrCtrl.class.getName());
    
    /**
     * Read-only text box showing the selected attribute.
     * */
    private TextInputCtrl _selectedValueField;

    /**
     * Type of attribute group the popup screen should list.
     * */
    private int _selectAttributeGroupType = 0;

    /**
     * Source catalog ID passed to the popup, -1 by default.
     * */
    private int _sourceCtgId = -1;
    
    private String template;

    public SelectSpecAttrCtrl( AustinContext aContext, String name )
    {
        super( aContext, name );
        template = "<table><td>{0}</td><td>{1}</td></tr></table>";
        _selectedValueField = new TextInputCtrl( aContext, name+ "_name", "", 50 );        
        _selectedValueField.setTextAreaAllowed(false);
        _selectedValueField.setEditable(false);
    }
    
    public void setForm(Form form)
	{
		super.setForm(form);
		form.addCtrl(_selectedValueField);
	}

    public String toString()
    {
    /**
     *  @param String img_src
     *	@param String img_alt
     *	@param String event_js    - normally onClick & onKeyUP
     *	@param boolean ret_string
     */                                	
		String openAttribWindow = UtilBean.getSubmitButtonJS( _ctx,
                        _ctx.getImage( ResourceList.COMMON_IMAGE_POPUP_BUTTON ),
                        _ctx.getMessage( ResourceList.CATALOG_INFO_SELECT_ADDITIONAL_ATTRIBUTE, null ),
                        "onClick=\"openAttrSelectWin('"+ 
                        Tools.getURL(_ctx, ResourceList.PAGE_OBJ_SELECT_SPEC_ATTRIB) + "?"
                        + "select_attribute_group_type=" + _selectAttributeGroupType + 
                        "&source_ctg_id=" + _sourceCtgId +"', " +
                        _selectedValueField.getJSHandle() + "," +
                        getJSHandle() +
                        ");return false\"", false);

		return new StringBuffer().append("<script>").append(_js).append("\n")
                .append("</script>")
		        .append(MessageFormat.format(template,new String[]
	    	{
	    		_selectedValueField.toString(),
	    		openAttribWindow
	    	}))
                .append("<input type=hidden name='").append(getName()).append("' value='").append(getValue()!=null?getValue():"").append("'>")    
                .toString();		
    }


    /**
     * JS value handle of the selected attribute text box.
     */
    public Exp getJSValueHandle()
    {
        return _selectedValueField.getJSValueHandle();
    }

    /**
     * Below are for passing to popup.
     */
    public void setSelectAttributeGroupType(int type)
    {
        _selectAttributeGroupType = type;
    }
    
    /**
     * Set the source catalogue ID passed to the popup.
     * */
    public void setSourceCtgId( int sourceCtgId )
    {
    	_sourceCtgId = sourceCtgId;
    }

    /**
     * Returns Exp for selected attribute option field.
     * */
    public Exp getSelectedAttribute()
    {
        return new Exp(getJSHandle() + ".value");
    }

    /**
     * Returns Exp for selected attribute path field.
     * */
    public Exp getAttributePath()
    {
        return new Exp(_selectedValueField.getJSHandle() + ".value");
    }

    /**
     * Returns Exp for the returned attribute option in the popup.
     * */
    public Exp getAttributeOption()
    {
        return new Exp(getJSHandle());
    }

    public String getJSName()
    {
        return "select_spec_attr_ctr";
    }

    public void init( String[] vals )
    {
    }
}
