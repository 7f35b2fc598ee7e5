/*
 * Builds a drop-down of the catalogs the user may reach for a given privilege, optionally mixed
 * with lookup tables and collaboration areas, and stores the pick on a CatalogBean. The setters
 * that change flags or hide ids only take effect if they are called before getCurrent. getCurrent
 * calls getCtgIdNamesToDisplay to get the id and name rows. doSelect reads sel_ctg_id back, where
 * "-2" means all catalogs.
 */
package austin.selectBeans;

import austin.austinBeans.CatalogBean;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.error.AustinException;
import austin.gendb.GenCtgSpcSpecificationTable;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.Checks;
import austin.util.Const;
import austin.util.DelimitedStringTools;
import austin.util.SessionBeanBasket;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICatalog;

public class SelectCtg
    extends DropDownSelectBean {

  CatalogBean m_ctgBean;
  Object m_priv = null;
  /**
   * When Checks.isSpecIdValid rejects this value, the company-wide catalog query is used instead
   * of the query filtered by spec.
   */
  int m_sSpecId = GenCtgSpcSpecificationTable.ID_DEFAULT_VALUE;
  boolean m_lkpIncluded = false;
  boolean m_collaborationAreaIncluded = false;
  boolean m_showOnlyRecategorizingColAreas = false;
  boolean m_bShowNew = true;
  /**
   * Hidden ids are kept as strings because they are compared against the id column of the query
   * rows, which are String arrays.
   */
  HashSet hiddenCatalogIds = new HashSet();

  private boolean m_showAllContainer;

  public SelectCtg(AustinContext ctx, CatalogBean ctgBean, Object priv) throws AustinException {
    super(ctx, ctgBean);
    m_priv = priv;
    m_ctgBean = ctgBean;
    this.viewOnly = false;
    // A null bean is replaced by the session's catalog bean before the prefix is built from it.
    if (m_ctgBean == null) {
      m_ctgBean = SessionBeanBasket.getCtg(ctx);
    }
    this.prefix = "ctg" + m_ctgBean.getWhichString();
  }

  public void setShowAllContainer() {
    m_showAllContainer = true;
  }

  public StringBuffer getCurrent(HttpServletRequest h) throws AustinException {
    // Pre-selects the id of the catalog currently held by the bean.
    initialValue = Integer.toString(m_ctgBean.getBeanId());
    fmSelect = new FormMapping(url, this.getSelectBeanString(), nextSequence, new String[] {"", "sel_ctg_id"});
    fmEdit = null;
    fmView = null;
    fmNew = null;
    // A New button is offered only while m_bShowNew is true, which is the default.
    if (m_bShowNew) {
      fmNew = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_CREATE), "new_ctg", 1, null);
    }

    String names[][] = getCtgIdNamesToDisplay();
    int size = names.length;
    selectTxts = new String[size];
    selectValues = new String[size];
    // Column 0 of each row becomes the option value and column 1 becomes the visible text.
    for (int i = 0; i < size; i++) {
      String tmp[] = names[i];
      selectValues[i] = tmp[0];
      selectTxts[i] = tmp[1];
    }
    return super.getCurrent(h);
  }

  /**Gets the Id,Name pairs the user should be allowed to view
   *
   * LookupTable candidates are added only when m_lkpIncluded is set, so that only the tools that ask for them get them.
   *
   * @return String[][]. If lookup tables or collaboration areas are included, each name is labelled with its kind.
   */
  public String[][] getCtgIdNamesToDisplay() throws AustinException {
    String[][] ctgIdName = null;
    // Unboxes the privilege. m_priv must be an Integer, otherwise the cast throws.
    int priv = (Integer) m_priv;
    boolean isAdmin = ctx.getSecurityContext().isAdmin();
    String commaDelimitedIds = "";
    if (isAdmin) {
      commaDelimitedIds = "isAdmin";
    }
    // Joins with commas the object groups that are allowed the privilege's action. "-1" is passed
    // as the fallback.
    commaDelimitedIds = StringUtils.checkString(DelimitedStringTools.arrayListToDelim(ctx.getSecurityContext().getObjectGroupsWithObjectAction(priv), ","), "-1");

    if (!Checks.isSpecIdValid(m_sSpecId)) {
      ctgIdName = CatalogMgr.getCtgAccessibleByCompany(ctx, eff_comp_id, commaDelimitedIds, isAdmin);
    }
    else {
      ctgIdName = CatalogMgr.getCtgAccessibleBySpecId(ctx, eff_comp_id, m_sSpecId, commaDelimitedIds, isAdmin);
    }

    ArrayList ctgIds = new ArrayList();
    // In plain mode the rows are the id from column 1 and the name from column 2, with no label
    // for the kind.
    if (!m_lkpIncluded && !m_collaborationAreaIncluded && !m_showOnlyRecategorizingColAreas) {

      if (0 != ctgIdName.length) {
        for (int i = 0; i < ctgIdName.length; i++) {
          if (!hiddenCatalogIds.contains(ctgIdName[i][1])) {
            ctgIds.add(new String[] {ctgIdName[i][1], ctgIdName[i][2]});
          }
        }
      }
    }
    else {

      // Sources that were not requested stay as empty arrays, so their length checks below skip
      // them.
      String[][] lkpIdName = new String[0][0];
      String[][] collaborationAreaIdName = new String[0][0];

      if (m_lkpIncluded) {
        lkpIdName = QueryExec.getLookupsByCompany(ctx, eff_comp_id);
      }

      // The recategorizing filter takes precedence over the plain collaboration-area flag.
      if (m_showOnlyRecategorizingColAreas) {
        collaborationAreaIdName = QueryExec.getRecategorizingCollaborationAreas(ctx, ctx.getCompanyId(), ctx.getCompanyId());
      }
      else if (m_collaborationAreaIncluded) {
        collaborationAreaIdName = QueryExec.getCollaborationAreaForAggregation(ctx, ctx.getCompanyId());
      }

      // Rows are added in this order: catalogs, then lookup tables, then collaboration areas.
      // Lookup and collaboration rows take their name from column 0, while catalog rows take it
      // from column 2.
      if (0 != ctgIdName.length) {
        for (int i = 0; i < ctgIdName.length; i++) {
          if (!hiddenCatalogIds.contains(ctgIdName[i][1])) {
            ctgIds.add(new String[] {ctgIdName[i][1], ctgIdName[i][2] + " (Catalog)"});
          }
        }
      }
      if (0 != lkpIdName.length) {

        for (int i = 0; i < lkpIdName.length; i++) {
          // hideCatalog ids are also checked here and below, so a hidden id drops a row from any
          // of the three sources.
          if (!hiddenCatalogIds.contains(lkpIdName[i][1])) {
            ctgIds.add(new String[] {lkpIdName[i][1], lkpIdName[i][0] + " (LookupTable)"});
          }
        }
      }

      if (0 != collaborationAreaIdName.length) {
        for (int i = 0; i < collaborationAreaIdName.length; i++) {
          if (!hiddenCatalogIds.contains(collaborationAreaIdName[i][1])) {
            ctgIds.add(new String[] {collaborationAreaIdName[i][1], collaborationAreaIdName[i][0] + " (Collab. Area)"});
          }
        }
      }
    }

    // The "-2" entry is always added last, and doSelect maps it to setAllCatalogs(true).
    if (m_showAllContainer) {
      ctgIds.add(new String[] {"-2", CatalogBean.getAllCatalogName()});
    }
    // Passing a typed empty array makes toArray return a String[][].
    return (String[][]) ctgIds.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY_2D);
  }

  public StringBuffer getAfter() {
    ICatalog b = m_ctgBean.getBean();
    boolean hasValidObject = true;
    // With no bean the footer counts as valid. Otherwise validity depends on
    // Checks.isCatalogIdValid.
    if (b != null) {
      hasValidObject = Checks.isCatalogIdValid(b.getId());
    }
    return super.getAfter(hasValidObject);
  }

  public void doSelect(HttpServletRequest h) throws AustinException {
    setRequest(h);
    String ctg = h.getParameter("sel_ctg_id");
    // "-2" only sets the all-catalogs flag and leaves the held catalog unchanged. Any other value
    // goes through Checks.checkCatalogId before the catalog is loaded.
    if ("-2".equals(ctg)) {
      m_ctgBean.setAllCatalogs(true);
    }
    else {
      m_ctgBean.setBean(ctx.getCatalogMgr().getCatalogById(Checks.checkCatalogId(ctg)));
    }
  }

  public void setShowNew(boolean bShowNew) {
    m_bShowNew = bShowNew;
  }

  public void setCollaborationAreaIncluded(boolean collaborationAreaIncluded) {

    m_collaborationAreaIncluded = collaborationAreaIncluded;

  }

  public void showOnlyRecategorizingColAreas(boolean show) {
    m_showOnlyRecategorizingColAreas = show;

  }

  public boolean getCollaborationAreaIncluded(boolean b) {
    return m_collaborationAreaIncluded;
  }

  /**Default behavior prohibits the inclusion of lk table candidates. By calling this
   * function with param true this behavior can be changed. */
  public void setLkpIncluded(boolean b) {
    m_lkpIncluded = b;
  }

  public boolean isLkpIncluded() {
    return m_lkpIncluded;
  }

  /**
   * For example, hideCatalog(42) stores "42", which removes any row whose id column equals "42".
   */
  public void hideCatalog(int ctgId) {
    hiddenCatalogIds.add("" + ctgId);
  }
}
