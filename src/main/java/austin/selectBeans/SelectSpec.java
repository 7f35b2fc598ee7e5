package austin.selectBeans;

import austin.austinBeans.NamedBean;
import austin.austinBeans.SpecBean;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.Const;
import austin.util.SessionBeanBasket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Drop-down of the specs of one type in the current company. The choice replaces the spec held by
 * the spec bean.
 */
public class SelectSpec extends DropDownSelectBean {

  static final private String cvsHeader =
      "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectSpec.java#1 $";
  static final private String cvsTagName = "$Name:  $";

  public final static boolean bMASTER_SPEC = true;
  public final static boolean bREGULAR_SPEC = false;


  // Spec type offered when creating a new spec; null allows any type
  private SpecTypeEnum specType = null;

  // Name of the bean that contains this criteria
  private String whichBean = null;

  private SpecBean specBean = null;

  // Name of the only generated spec to list; other generated specs are hidden
  private String sGeneratedSpecToShow = null;

  private HashMap<String, String> m_specIdtoName = null;

  // When set, lookup and primary specs are listed together
  private boolean lkpIncluded = false;
  public void setLkpIncluded() { lkpIncluded = true; }

  public SelectSpec(AustinContext mCtx, SpecBean mSpec) throws AustinException{
    this(mCtx, mSpec, "");
  }

  public SelectSpec(AustinContext mCtx, SpecBean mSpec, String mPrefix) throws AustinException{
    this(mCtx, mSpec, mPrefix, null);
  }

  public SelectSpec(AustinContext mCtx, SpecBean mSpec, String mPrefix, SpecTypeEnum type) throws AustinException{
    this(mCtx, mSpec, mPrefix, type, mPrefix);
  }

  public SelectSpec(AustinContext mCtx, SpecBean mSpec, String mPrefix, SpecTypeEnum type, String mLabel) throws AustinException{
    // An empty label gives "Specification"; a label "Lookup" gives "Lookup Specification".
    super(mCtx, new NamedBean(mSpec, (("".equals(mLabel)?"":mLabel + " ") + "Specification"), mPrefix));

    // Set the type of the criteria
    specType = type;

    specBean = mSpec;
    // With no spec bean given, the spec kept in the session basket under this prefix is used
    // instead.
    if (null == specBean) {
      specBean = SessionBeanBasket.getSpec(mCtx, mPrefix);
    } // if

    // set parameters according to what field is this spec search.
    whichBean = mPrefix;

    // Prefix "Src" gives "specSrc", so selectors built with different prefixes get different
    // prefixes.
    prefix = "spec"+whichBean;
  } // SelectSpec()


  public void setSpecsToShow(HashMap<String, String> hSpecs)
  {
      m_specIdtoName = hSpecs;
  }


  public void setFilter(String sSpecName)
  {
      sGeneratedSpecToShow = sSpecName;
  }


  /* (non-Javadoc)
   * @see austin.selectBeans.DropDownSelectBean#getCurrent(javax.servlet.http.HttpServletRequest)
   */
  public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
    // Preselects the id of the spec currently held by the spec bean.
    initialValue = Integer.toString(specBean.getBean().getId());
    // Without the right to modify spec maps the selector is view only.
    viewOnly=!ctx.getSecurityContext().hasAccess(ObjectActionInfo.Spec__modify_spec_map);
    fmSelect = new FormMapping( url, getSelectBeanString(),
            nextSequence,
            new String[] {"sel_spec_name","sel_spec_id"} );
    fmEdit = new FormMapping( Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE), "edit", 1, new String[] {"","specid"} );

    // Which link to use when creating a new spec depends on the criteria...
    if (null == specType)
    {
        fmNew = new FormMapping( Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE), "new", 1, null );
    }
    else
    {
        // Passes the required type's db value to the new-spec page as a hidden spec_type field.
        fmNew = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE), "new_with_type",
                                1, null,
                                "<input type=hidden name=spec_type value='" + specType.db + "'>");
    } // else

    //<SPEC_TABLE_DB_CALL>
    // Be able to "block" a generated spec that is run in the context
    // of this criteria
    ArrayList<String> arlName = new ArrayList<String>();
    ArrayList<String> arlId = new ArrayList<String>();
    if (null != m_specIdtoName)
    {
        // A given id-to-name map replaces the query entirely, and the generated-spec filter is not
        // applied. The order follows HashMap iteration.
        for (String sId : m_specIdtoName.keySet())
        {
            arlName.add(m_specIdtoName.get(sId));
            arlId.add(sId);
        } // for sid
    }
    else
    {
        String[][] specList = null;

        // Lookup and primary specs are listed together only when enabled and the bound spec is one
        // of those two types. Lookups come first.
        if (lkpIncluded && ((specBean.getType().equals(SpecTypeEnum.LKP_SPEC_ENUM.db)) || (specBean.getType().equals(SpecTypeEnum.PRIMARY_SPEC_ENUM.db))) ) {
          ArrayList<String[]> full_spec_list = new ArrayList<String[]>();
          String[][] temp_list = QueryExec.getSpecsByCompanyAndType(ctx, eff_comp_id, -2, SpecAttributeEnum.TYPE_ENUM.db, SpecTypeEnum.LKP_SPEC_ENUM.db);
          for (int i=0; i<temp_list.length; i++) {
            full_spec_list.add(temp_list[i]);
          }
          temp_list = QueryExec.getSpecsByCompanyAndType(ctx, eff_comp_id, -2, SpecAttributeEnum.TYPE_ENUM.db, SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
          for (int i=0; i<temp_list.length; i++) {
            full_spec_list.add(temp_list[i]);
          }
          specList = full_spec_list.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY_2D);
        }
        // Still null here when the combined list was not built, so only the bound spec's own type
        // is queried.
        if (specList == null ) specList = QueryExec.getSpecsByCompanyAndType(ctx, eff_comp_id, -2, SpecAttributeEnum.TYPE_ENUM.db, specBean.getType() );
        // check of we have specs.
        if ( 0 != specList.length ) {
          for (int i = 0; i <specList.length; i++){
            // Rows are [id, name]. Generated specs are those whose name ends with " (generated
            // during feed)". Once a filter is set, a generated spec is kept only if its name
            // equals the filter exactly.
            if (null == sGeneratedSpecToShow ||
                specList[i][1].equals(sGeneratedSpecToShow) ||
                !specList[i][1].endsWith(" (generated during feed)"))
            {
                // Spec is either not a generated one or is the one we want to show
                // Name
                arlName.add(specList[i][1]);
                // Id.
                arlId.add(specList[i][0]);
            } // if
          }
        } // if
    }

    // set types.
    selectTxts = new String[arlName.size()];
    // Names and ids are parallel lists, so both arrays have the same length and order.
    selectValues = new String[arlId.size()];
    for(int j=0;j<selectTxts.length;j++){
      selectTxts[j]   = arlName.get(j);
      selectValues[j] = arlId.get(j);
    } // for
    //</SPEC_TABLE_DB_CALL>
    return super.getCurrent(request);
  } // getCurrent

  /* (non-Javadoc)
   * @see austin.selectBeans.DropDownSelectBean#getAfter()
   */
  public StringBuffer getAfter() {
    // The selected-spec line is shown only when a spec bean exists; otherwise the base output is
    // used.
    if(null != specBean){
      StringBuffer oBuf = new StringBuffer("\n<table border=0><tr>\n");
      // column
      oBuf.append("<td>" + ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_WITH_TYPE,new Object[] {bean.getType(),escapeHtml(specBean.getName())}) + "</td>\n");
      // row
      oBuf.append("</tr></table>\n");
      return oBuf;
    } // if
    return super.getAfter();
  } // getAfter()

  /**
   * Escapes the five HTML-special characters, e.g. a<b gives a&lt;b. A null value becomes "null".
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }


  /* (non-Javadoc)
   * @see austin.selectBeans.DropDownSelectBean#doSelect(javax.servlet.http.HttpServletRequest)
   */
  public void doSelect(HttpServletRequest request) throws AustinException {
    // Loads the spec whose id comes from sel_spec_id after Checks.checkSpecId and stores it in the
    // spec bean.
    specBean.setBean(ctx.getCatalogMgr().getSpecById(Checks.checkSpecId(request.getParameter("sel_spec_id"))));
  } // doSelect()


} // class SelectSpec
