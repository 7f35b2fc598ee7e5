/*
 * Shows a drop-down of spec link types for a SpecTypeBean held inside a NamedBean, and stores the
 * posted choice back as both a display name and a numeric link type. The bean's numeric link type
 * is the shared key: it indexes the localized texts in the constructor and the db names in
 * getCurrent, and doSelect turns a posted db name back into that number.
 */
package austin.selectBeans;

import austin.austinBeans.NamedBean;
import austin.austinBeans.SpecTypeBean;
import austin.context.AustinContext;
import austin.enum_.gen.SpecLinkTypeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectSpecLinkType extends DropDownSelectBean {

  static final private String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectSpecLinkType.java#1 $";
  static final private String cvsTagName = "$Name$";

  
  public SelectSpecLinkType(AustinContext mCtx, SpecTypeBean mSpecTypeBean) throws AustinException {
    // The bean's link type is used directly as an array index, so it must lie between 0 and the
    // array length minus one, or this lookup throws.
    super(mCtx,new NamedBean(mSpecTypeBean,"link type",SpecLinkTypeEnum.getStrValues(mCtx)[mSpecTypeBean.getLinkType()]));
    prefix = "specLinkType";
  } // SelectSpecLinkType()

  public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
    initialValue = SpecLinkTypeEnum.getDbNames()[((SpecTypeBean)((NamedBean)bean).getBean()).getLinkType()];
    // The list is view-only whatever the user's permissions are.
    viewOnly=true;
    fmSelect = new FormMapping( url, getSelectBeanString(),
            nextSequence,
            new String[] {"","sel_spec_link_type"} );
    fmEdit = null;
    fmNew = null;
    selectTxts   = SpecLinkTypeEnum.getStrValues(ctx);
    selectValues = SpecLinkTypeEnum.getDbNames();
    return super.getCurrent(request);
  } // getCurrent(HttpServletRequest)


  public void doSelect(HttpServletRequest request) throws AustinException {
    setRequest(request);
    // MASTER_ENUM's db name is given to checkString as the fallback for the posted value.
    String strSelectedLinkType = StringUtils.checkString(request.getParameter("sel_spec_link_type"),SpecLinkTypeEnum.MASTER_ENUM.db);
    NamedBean nBean = ((NamedBean)bean);
    austin.enum_.Enum specLinkTypeEnum = SpecLinkTypeEnum.getEnumFromDbName(strSelectedLinkType);
    // The label is set before the number so that both describe the same enum entry.
    nBean.setName(specLinkTypeEnum.toString(ctx));
    ((SpecTypeBean)nBean.getBean()).setLinkType(specLinkTypeEnum.num);
  } // doSelect(HttpServletRequest)

} // class SelectSpecLinkType
