/*
 * Offers a fixed drop-down of the five spec map types and stores the chosen type's db name in a
 * SpecMapTypeBean. getCurrent builds the option labels from the localized enum text and the option
 * values from the enum db names. doSelect passes the posted value to the bean, and getAfter shows
 * that stored db name again as its localized label. The edit, view and new links are all turned
 * off, so the user can only choose.
 */
package austin.selectBeans;

import austin.austinBeans.SpecMapTypeBean;
import austin.context.AustinContext;
import austin.enum_.gen.SpecMapType;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectSpecMapType extends DropDownSelectBean {

  static final private String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectSpecMapType.java#1 $";
  static final private String cvsTagName = "$Name$";

  public SelectSpecMapType(AustinContext mCtx, SpecMapTypeBean mBean) throws AustinException {
    super(mCtx,mBean);
    prefix = "spec_map_type";
  } // SelectSpecMapType()

  /**
   * The stored specMapTypeName is looked up as a db name, so it should be one of the five option
   * values.
   */
  public StringBuffer getAfter() {
    return new StringBuffer(new StringBuffer().append("<table><tr><td>Selected ").append(bean.getType()).append(": <b>").
        append(SpecMapType.getEnumFromDbName(((SpecMapTypeBean)bean).specMapTypeName).toString(ctx)).append("</b>.</td></tr></table>\n").toString());
  } // getAfter()


  public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
    // A missing name preselects nothing, because it becomes the empty string.
    initialValue =StringUtils.checkString(((SpecMapTypeBean)bean).getName(),"");
    fmSelect = new FormMapping( url, getSelectBeanString(),
                                nextSequence,
                                new String[] {"sel_spec_map_type_name","sel_spec_map_type_id"} );
    fmEdit=null;
    fmView=null;
    fmNew=null;
    // Both arrays have five slots, and the same index pairs each label with its value. A new type
    // must be added to both arrays at the same index.
    selectTxts   = new String[5];
    selectValues = new String[5];
    // file_spec_mkt_spec_map.
    selectTxts[0] = SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM.toString(ctx);
    selectValues[0] = SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM.db;
    // file_spec_mkt_map.
    selectTxts[1] = SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.toString(ctx);
    selectValues[1] = SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.db;
    // mkt_spec_mkt_spec_map.
    selectTxts[2] = SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM.toString(ctx);
    selectValues[2] = SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM.db;
    // mkt_mkt_map.
    selectTxts[3] = SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM.toString(ctx);
    selectValues[3] = SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM.db;
    // catalog_catalog_map.
    selectTxts[4] = SpecMapType.CATALOG_CATALOG_MAP_ENUM.toString(ctx);
    selectValues[4] = SpecMapType.CATALOG_CATALOG_MAP_ENUM.db;
    return super.getCurrent(request);
  } // getCurrent()


  /**
   * The value half of the chosen option is read from the posted id parameter and given to setName
   * along with the context; an absent parameter becomes the empty string.
   */
  public void doSelect(HttpServletRequest request) throws AustinException  {
    setRequest(request);
    ((SpecMapTypeBean)bean).setName(ctx,StringUtils.checkString(request.getParameter("sel_spec_map_type_id"),""));
  } // doSelect()

} // class SelectSpecMapType
