/*
 * Shows a drop-down of six spec types and stores the chosen type's db name in a SpecTypeBean.
 * getCurrent preselects the bean's current type, makes the list read-only for users without
 * spec-map modify access and pairs each db name with its localized label. doSelect reads the same
 * form parameter that the select mapping names, and getAfter shows the stored db name again as its
 * label.
 */
package austin.selectBeans;

import austin.austinBeans.SpecTypeBean;
import austin.context.AustinContext;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.security.ObjectActionInfo;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectSpecType extends DropDownSelectBean {

  static final private String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectSpecType.java#1 $";
  static final private String cvsTagName = "$Name:  $";

  /**
   * This single constant names the posted parameter both in the form mapping and in doSelect, so
   * the two cannot drift apart.
   */
  private static final String SEL_SPEC_TYPE = "sel_spec_type";


  private SpecTypeBean specTypeBean;


  public SelectSpecType( AustinContext ctx) throws AustinException{
    this( ctx, null);
  } // SelectSpecType()

  public SelectSpecType ( AustinContext ctx, SpecTypeBean specTypeBean) throws AustinException{
    super(ctx, specTypeBean);
    this.ctx = ctx;
    this.specTypeBean = specTypeBean;
    prefix = "spec_type";
  } // SelectSpecType()

  public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
    // A null type preselects nothing, because it becomes the empty string.
    initialValue = StringUtils.checkString( ((SpecTypeBean)bean).specType, "");
    viewOnly=!ctx.getSecurityContext().hasAccess(ObjectActionInfo.Spec__modify_spec_map);
    fmSelect = new FormMapping( url, getSelectBeanString(),
                                    nextSequence,
                                    new String[] { "", SEL_SPEC_TYPE });
    // The values and the texts are listed in the same order, so entry k of selectTxts labels entry
    // k of selectValues. Both arrays must change together.
    selectValues = new String[] {
      SpecTypeEnum.FILE_SPEC_ENUM.db,
      SpecTypeEnum.PRIMARY_SPEC_ENUM.db,
      SpecTypeEnum.SECONDARY_SPEC_ENUM.db,
      SpecTypeEnum.MKT_SPEC_ENUM.db,
      SpecTypeEnum.LKP_SPEC_ENUM.db,
      SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db
    };
    selectTxts = new String[] {
      SpecTypeEnum.FILE_SPEC_ENUM.toString(ctx),
      SpecTypeEnum.PRIMARY_SPEC_ENUM.toString(ctx),
      SpecTypeEnum.SECONDARY_SPEC_ENUM.toString(ctx),
      SpecTypeEnum.MKT_SPEC_ENUM.toString(ctx),
      SpecTypeEnum.LKP_SPEC_ENUM.toString(ctx),
      SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.toString(ctx)
    };
    return super.getCurrent(request);
  } // getCurrent()


  public void doSelect(HttpServletRequest request) throws AustinException {
    setRequest(request);
    ((SpecTypeBean)bean).setType(StringUtils.checkString(request.getParameter(SEL_SPEC_TYPE), SpecTypeEnum.PRIMARY_SPEC_ENUM.db));
  } // doSelect(HttpServletRequest)


  public StringBuffer getAfter() {
    // table #2.
    StringBuffer oBuf = new StringBuffer("<table> <tr>\n");
    // column
    oBuf.append("<td>Selected Spec Type: <b>"+ SpecTypeEnum.getEnumFromDbName(((SpecTypeBean)bean).specType).toString(ctx) +"</b> </td>\n");
    // row
    oBuf.append("</tr></table>\n");
    return oBuf;
  } // getAfter()
  
} // class SelectSpecType
