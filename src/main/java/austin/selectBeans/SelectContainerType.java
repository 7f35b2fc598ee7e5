/*
 * Offers every container type in a drop-down and stores the chosen one on a ContainerTypeBean.
 * getCurrent fills the option labels from ContainerTypeEnum.getStrValues and the option values
 * from ContainerTypeEnum.intValues, then lets DropDownSelectBean render them. doSelect turns the
 * submitted id back into an enum.
 */
package austin.selectBeans;

import austin.austinBeans.ContainerTypeBean;
import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Presents the options for all the possible container types
 */

public class SelectContainerType extends DropDownSelectBean {
  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectContainerType.java#1 $";
  private static final String cvsTagName = "$Name:  $";
  public static final String SELECT_CONTAINER_TYPE_NAME = "SELECT_CONTAINER_TYPE_NAME";
  public static final String SELECT_CONTAINER_TYPE_ID = "SELECT_CONTAINER_TYPE_ID";
  public static final String PREFIX = "containerType";

  public SelectContainerType(AustinContext ctx, ContainerTypeBean bean) throws AustinException {
    super(ctx, bean);
    this.prefix = PREFIX;
  }

  public StringBuffer getCurrent(HttpServletRequest h) throws AustinException {
    // The form posts two fields, the type name and the type id. doSelect and
    // getSelectedContainerTypeId both read the id field.
    fmSelect = new FormMapping(url, this.getSelectBeanString(), nextSequence,
                               new String[] {SELECT_CONTAINER_TYPE_NAME, SELECT_CONTAINER_TYPE_ID});
    fmNew = null;
    fmEdit = null;

    selectTxts = ContainerTypeEnum.getStrValues(ctx);
    int[] ids = ContainerTypeEnum.intValues;

    // Labels and values are paired by index, so the i-th id must belong to the i-th label text.
    selectValues = new String[ids.length];
    for (int i = 0; i < ids.length; i++) {
      selectValues[i] = ids[i] + "";
    }

    return super.getCurrent(h);
  }


  public void doSelect(HttpServletRequest h) throws AustinException {
    setRequest(h);
    String username = StringUtils.checkString(h.getParameter(SELECT_CONTAINER_TYPE_ID),
                                               ContainerTypeEnum.CATALOG_ENUM.db);
    // The parsed id is used directly as an index into getEnums(). This relies on each enum's
    // numeric id equalling its position in that array. A non-numeric value makes Integer.parseInt
    // throw NumberFormatException.
    ContainerTypeEnum containerTypeEnum = ContainerTypeEnum.getEnums()[Integer.parseInt(username)];

    ContainerTypeBean ba = (ContainerTypeBean) this.bean;
    ba.setBean(containerTypeEnum);
    ba.setName(containerTypeEnum.toString(ctx));
  }

  /**
   * This is a static helper for callers that only need the raw id. -1 is passed as the fallback
   * value.
   */
  public static int getSelectedContainerTypeId(HttpServletRequest h) {
    return StringUtils.checkInt(h.getParameter(SELECT_CONTAINER_TYPE_ID), -1);
  }
}
