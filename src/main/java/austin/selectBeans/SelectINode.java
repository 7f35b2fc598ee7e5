/*
 * Lets a user pick a category spec attribute from the catalog held in m_ctgBean. A per-user
 * setting decides whether it is shown as a plain drop-down or as an attribute selection control
 * inside its own form. getCurrent builds a new AttributeSelectionCtrl on each call. doSelect
 * unflattens the posted dd_sel value into a CategorySpecAttrib stored in the ObjectBean. getAfter
 * shows the name of that attribute. The setters change fields that the next render reads.
 */
package austin.selectBeans;

import austin.austinBeans.CatalogBean;
import austin.austinBeans.CategoryTreeBean;
import austin.austinBeans.ObjectBean;
import austin.austinBeans.SpecBean;
import austin.context.AustinContext;
import austin.enum_.gen.DynamicRuleTypeEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.util.StringUtils;
import austin.web.webobjects.Form;
import austin.web.webobjects.controls.SelectInputCtrl;

import javax.servlet.http.HttpServletRequest;

import alsanor.controls.AttributeSelectionCtrl;

import cyvalor.common.CategorySpecAttrib;

public class SelectINode extends DropDownSelectBean
{
  CatalogBean      m_ctgBean;
  CategoryTreeBean m_ctrBean;
  SpecBean         m_specBean;
  ObjectBean m_objBean;

  boolean m_getCtr  = false;
  boolean m_getCtg  = false;
  boolean m_getSpec = false;
  /**
   * Passed to the selection control on each render.
   */
  int     m_selectAttributeGroupType = 2;
  /**
   * Used both as the control's prompt text and as the text the generated checkText call compares
   * against, so setDisplayString changes both.
   */
  String m_display_text = "Select an Spec Node";

  public SelectINode( AustinContext ctx, ObjectBean objBean,
		      				      SpecBean specBean,
		      				      CatalogBean ctgBean,
		      				      CategoryTreeBean ctrBean
							    )
  {
    // The ObjectBean becomes the base class's bean and is also kept as m_objBean, so getType in
    // getAfter and setBean in doSelect act on the same object.
    super( ctx, objBean );
    m_objBean  = objBean;
    m_specBean = specBean;
    m_ctrBean  = ctrBean;
    m_ctgBean  = ctgBean;

    prefix = "inode";
  }



  /**
   * getCurrent - return a string buffer that represents the current value of the parameter
   *  This is either a select list with the current selection highlighted or a textbox with the current value prepopulated.
   * <br> the value returned from the method includes the form tags, the hidden element for the doit tag and the hidden element for the sequence number
   *
   *<p>
   * @return - StringBuffer
   * @exception throws AustinException
   *</p>
   */
  public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException
  {
    // A CategorySpecAttrib held in the ObjectBean provides the initial value in flattened form.
    // Otherwise initialValue is left unchanged.
    if (null != m_objBean && null != m_objBean.getBean() && m_objBean.getBean() instanceof CategorySpecAttrib)
    {
      initialValue = m_objBean.getBean().flatten();
    }

    fmSelect     = new FormMapping( url, getSelectBeanString(), nextSequence, new String[]{"",""} );
    fmEdit       = null;
    fmView       = null;
    fmNew        = null;

    final String key      = UserSettingEnum.SPEC_ATTRIBUTE_DISPLAY_ENUM.db;
    final String value    = "DEFAULT_INSTANCE";
    final String defValue = "Dropdown";

    // Drop-down mode is used when the user's SPEC_ATTRIBUTE_DISPLAY setting for DEFAULT_INSTANCE,
    // with checkString falling back to Dropdown, equals Dropdown exactly. Any other value renders
    // the full control form.
    boolean useDropDown = StringUtils.checkString( ctx.getSecurityContext().getUserSettingValue(key,value), defValue ).equals(defValue);

    Form form = new Form( ctx, prefix + "_sel_form" );
    // The control lists attributes from m_ctgBean's catalog, so m_ctgBean must be non-null.
    AttributeSelectionCtrl tmpSelObj = new AttributeSelectionCtrl( ctx, "dd_sel",  m_ctgBean.getBean(), form,  m_display_text, DynamicRuleTypeEnum.EXPRESSION_ENUM, false, true, true);

    tmpSelObj.setSelectAttributeGroupType(m_selectAttributeGroupType);
    // The control's own button is hidden because the form branch adds its own submit button.
    tmpSelObj.setShowButton(false);

    if (useDropDown)
    {
      // In drop-down mode the control only supplies the option labels and values. The cast
      // requires getCtrl to return a SelectInputCtrl.
      selectTxts   = ((SelectInputCtrl)tmpSelObj.getCtrl()).getOptionLabels();
      selectValues = ((SelectInputCtrl)tmpSelObj.getCtrl()).getOptionValues();

      return super.getCurrent(request);

    }
    else
    {
      StringBuffer b = new StringBuffer(1000);

      // The form branch writes its own form with the doit and sequence hidden fields plus the back
      // links, so its post reaches doSelect the same way as the drop-down.
      b.append ( "<form method=post name=\"" + form.getName() + "\" action=\"" + url + "\" onSubmit=\"return true;\">\n" );
      b.append ( "<input type=hidden name=\"doit\" value=\"" + getSelectBeanString() + "\">\n" );
      b.append ( "<input type=hidden name=\"sequence\" value=\"" + nextSequence + "\">\n" );
      b.append ( currentBackLinks.getIntoForm() + "\n");
      b.append ( "<table border=0>\n<tr>\n<td>\n" );

      b.append ( "<td nowrap valign='middle'>");
      b.append ( tmpSelObj.toString() );
      // The button calls the generated submitFormSelect and returns false, so the browser submits
      // only after the check passes.
      b.append ( UtilBean.getSubmitButtonJS(ctx, ctx.getImage( ResourceList.SELECTBEANS_IMAGE_SELECT_BUTTON), "onclick='submitFormSelect(); return false;'", true) );

      b.append ( "</td>" );
      b.append ( "</td>\n</tr>\n</table>\n\n" );

      b.append ( "</form>\n" );

      // The generated script runs checkText on dd_sel_name against m_display_text. A non-empty
      // message is shown with showError and the form is not submitted.
      String javaScript =
        new StringBuffer().append("\nfunction ").append( "submitFormSelect()\n{\n" )
              .append( "   var f = document." ).append( form.getName() ).append( ";" )
              .append( "\n   var s = ").append( "checkText(f.dd_sel_name, '" ).append( m_display_text ).append( "');" )
              .append( "\n   if (s != \"\")" )
              .append( "\n   {" )
              .append( "\n      showError(s);" )
              .append( "\n      return;" )
              .append( "\n   }" )
              .append( "\n   f.submit();" )
              .append( "\n   return false;" )
              .append( "\n}" ).toString();

      b.append( "<script>\n" );
      b.append( javaScript );
      b.append( "</script>\n" );

      return b;
    }
  }

  public void doSelect(HttpServletRequest request) throws AustinException
  {
    setRequest(request);

    // A missing dd_sel, or the value -1, counts as no selection and leaves the ObjectBean
    // unchanged.
    if (null != request.getParameter("dd_sel") && !request.getParameter("dd_sel").equals("-1"))
    {
      String sel = request.getParameter("dd_sel");
      // unflatten reverses the flatten used for initialValue in getCurrent.
      m_objBean.setBean( CategorySpecAttrib.unflatten( sel ) );
    }
  }


  public StringBuffer getAfter()
  {
    // Only a CategorySpecAttrib selection gets the message with the bean's type and the
    // attribute's name. Otherwise the base class's text is used.
    if (null != m_objBean && null != m_objBean.getBean() && m_objBean.getBean() instanceof CategorySpecAttrib)
    {
      StringBuffer b = new StringBuffer( "\n<table border=0><tr>\n" );

         b.append( "<td>" + ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_WITH_TYPE, new Object[] { bean.getType(),
                (m_objBean.getBean().getName())}) + "</td>\n" );

     b.append( "</tr></table>\n" );

      return b;
    }

    return super.getAfter();
  }


  public void setGetSpecAttrs(boolean b)
  {
    m_getSpec = b;
  }


  public void setGetCtgAttrs(boolean b)
  {
    m_getCtg = b;
  }


  public void setGetCtrAttrs(boolean b)
  {
    m_getCtr = b;
  }


  public void setDisplayString(String s)
  {
    m_display_text = s;
  }

  /**
   * Takes effect on the next getCurrent, where the value is passed to the control.
   */
  public void setSelectAttributeGroupType(int value){
      this.m_selectAttributeGroupType = value;
  }


  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectINode.java#1 $";
  private static final String cvsTagName = "$Name:  $";

}
