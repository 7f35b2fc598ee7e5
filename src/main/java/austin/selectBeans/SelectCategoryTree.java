package austin.selectBeans;

import austin.austinBeans.CatalogBean;
import austin.austinBeans.CategoryTreeBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.CallDebrisMethods;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IUnique;

/** Displays instructions, current setting of bean, a form for changing the bean, and "New".
 *
 */

public class SelectCategoryTree
    extends DropDownSelectBean {

  /**
   * When set, getCategoryTreeSummary also returns collaboration areas, and each display name gets
   * a " (Collab. Area)" or " (Hierarchy)" suffix.
   */
  boolean m_collaborationAreaIncluded = false;

  static final boolean bSHOW_SKIP = true;
  static final boolean bDONT_SHOW_SKIP = false;

  CatalogBean ctgBean;
  //only show category trees in the selectbox that are NOT the one we want to.. avoid.. this is 
  //the one to avoid
  CategoryTreeBean avoidThisOne = null;
  Object m_priv = null;
  boolean bShowSkip = bDONT_SHOW_SKIP;
  boolean bShowMasterCtgCtrs = false;

  private boolean m_showAllContainer;

  //only the CTRs of the given catalog are offered in the selectbox
  public SelectCategoryTree(AustinContext ctx, CategoryTreeBean bean, CatalogBean ctgBean, Object priv) throws AustinException {
    // Chaining runs the base setup first. A non-null ctgBean then limits the list to that
    // catalog's trees and hides "New".
    this(ctx, bean, priv);
    this.ctgBean = ctgBean;
  }

  public SelectCategoryTree(AustinContext ctx, CategoryTreeBean bean, Object priv) throws AustinException {
    super(ctx, bean);
    // The bean's which-string makes the prefix unique, so two tree selectors on one page do not
    // share form field names.
    this.prefix = "ctr" + bean.getWhichString();
    this.m_priv = priv;
  }

  public void setShowAllContainer() {
    m_showAllContainer = true;
  }

  //Same as above, but only CTRs different than the given one are displayed in the selectbox
  public SelectCategoryTree(AustinContext ctx, CategoryTreeBean bean, CategoryTreeBean avoidThisOne, Object priv) throws AustinException {
    this(ctx, bean, priv);
    this.avoidThisOne = avoidThisOne;
  }

  public StringBuffer getBefore() {
    return super.getBefore();
  }

  public StringBuffer getCurrent(HttpServletRequest h) throws AustinException {
    // The initial value is the bean id as text, so it matches the string ids placed in
    // selectValues.
    initialValue = Integer.toString(((CategoryTreeBean) bean).getBeanId());
    fmSelect = new FormMapping(url, this.getSelectBeanString(), nextSequence, new String[] {"", "sel_ctr_id"});
    fmEdit = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL), "edit", 0, new String[] {"", "ctr_id"});
    fmView = null;
    if (ctgBean != null) {
      fmNew = null;
    }
    else {
      fmNew = new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTR_CREATE), "new", 1, null);
    }

    if (bShowSkip) {
      // Skip posts sel_ctr_id = -1, which doSelect turns into a new, empty category tree.
      fmSkip = new FormMapping(url, this.getSelectBeanString(), nextSequence, null, "<input type=hidden name=sel_ctr_id value='-1'>");
    }

    // Column 0 is the id and column 1 is the display text. Both arrays are filled by the same
    // index, so each text stays paired with its id.
    String names[][] = getCtrIdNamesToDisplay();
    int size = names.length;
    selectTxts = new String[size];
    selectValues = new String[size];
    for (int i = 0; i < names.length; i++) {
      selectTxts[i] = names[i][1];
      selectValues[i] = names[i][0];
    }
    return super.getCurrent(h);
  }

  /**Gets the Id,Name pairs the user should be allowed to view
   *
   * @return String[][]. If m_collaborationAreaIncluded is set, each name is labelled as collaboration area or hierarchy.
   */
  public String[][] getCtrIdNamesToDisplay() throws AustinException {
    ArrayList ctrs;

    if (ctgBean != null) {
      //take the category trees from the catalog bean
      ICatalog ctgBean = this.ctgBean.getBean();
      ctrs = ctgBean.getCategoryTreeList();

      // Trees of each linked catalog are appended after the catalog's own trees. Any tree whose id
      // is already in the list is left out.
      if (bShowMasterCtgCtrs) {
        //include Master Ctg Access CTRs for this ctgBean
        HashMap mstCtgs = ctgBean.getLinkedCatalogs();
        if (null != mstCtgs && mstCtgs.size() > 0) {
          for (String key : (Set<String>) mstCtgs.keySet()) {
            ICatalog mstCtg = (ICatalog) mstCtgs.get(key);
            ArrayList mstCtrs = mstCtg.getCategoryTreeList();
            if (mstCtrs != null && mstCtrs.size() > 0) {
              //eliminate the duplicate CATEGORYTREES of master and linked catalogs
              for (int masterCount = 0; masterCount < mstCtrs.size(); masterCount++) {
                for (int ctgCount = 0; ctgCount < ctrs.size(); ctgCount++) {
                  ICategoryTree ctr1 = (ICategoryTree) ctrs.get(ctgCount);
                  ICategoryTree ctr2 = (ICategoryTree) mstCtrs.get(masterCount);
                  // Trees are matched by id, not by reference. After a removal, masterCount is
                  // decremented so the element that shifted into that slot is still checked.
                  if (ctr1.getId() == ctr2.getId()) {
                    mstCtrs.remove(masterCount);
                    masterCount--;
                    break;
                  }
                }
              }
              // ctrs grows here, so trees from later linked catalogs are also compared against
              // trees added from earlier ones.
              ctrs.addAll(mstCtrs);
            }
          }
        }
      }
    }
    else {
      ctrs = ctx.getCatalogMgr().getCategoryTreeSummary(m_collaborationAreaIncluded, true);

      //only show category trees in the selectbox that are NOT the one we want to.. avoid..
      if (avoidThisOne != null) {
        // Only the first tree with the avoided id is removed.
        for (int i = 0; i < ctrs.size(); i++) {
          if ( ( (ICategoryTree) ctrs.get(i)).getId() == avoidThisOne.getBean().getId()) {
            ctrs.remove(i);
            break;
          }
        }

        //get the vested container ids
        String selfVestedContrs[][] = CallDebrisMethods.getCcmByDstCtrId(ctx, ctx.getCompanyId(),
            avoidThisOne.getBean().getVersionId(), avoidThisOne.getBean().getVersionId(),
            ctx.getCompanyId(), avoidThisOne.getBean().getId(), avoidThisOne.getBean().getVersionId(),
            avoidThisOne.getBean().getVersionId());

        //hide the vested containers as well
        for (int i = 0; i < selfVestedContrs.length; i++) {
          // Column 0 of each row is a container id as text. A non-numeric value makes parseInt
          // throw NumberFormatException.
          for (int j = 0; j < ctrs.size(); j++) {
            if ( ( (ICategoryTree) ctrs.get(j)).getId() == Integer.parseInt(selfVestedContrs[i][0])) {
              ctrs.remove(j);
              break;
            }
          }
        }
      }
    }

    int ctrsSize = ctrs.size();
    // One extra slot is kept at the end for the "all" entry. For example, 3 trees give 4 rows, and
    // the "all" entry goes in row 3.
    int namesSize = ctrsSize + (m_showAllContainer ? 1 : 0);
    String ctrIdNames[][] = new String[namesSize][2];

    for (int i = 0; i < ctrsSize; i++) {

      ICategoryTree ctr = (ICategoryTree) ctrs.get(i);

      String c = "";

      if (m_collaborationAreaIncluded) {
        c = ctr.isCollaborationArea() ? " (Collab. Area)" : " (Hierarchy)";
      }
      ctrIdNames[i][0] = "" + ctr.getId();
      ctrIdNames[i][1] = ctr.getName() + c;
    }

    if (m_showAllContainer) {
      // The id -2 is the marker that doSelect maps to setAllCategoryTrees(true).
      ctrIdNames[namesSize - 1][0] = "-2";
      ctrIdNames[namesSize - 1][1] = CategoryTreeBean.getAllCategoryTreeName();
    }
    return ctrIdNames;
  }

  public void doSelect(HttpServletRequest h) throws AustinException {
    setRequest(h);
    String ctr = h.getParameter("sel_ctr_id");
    CategoryTreeBean bean = (CategoryTreeBean) this.bean;

    // -1 means Skip and -2 means all trees. Any other value must pass Checks.checkCategoryTreeId.
    if ("-1".equals(ctr)) { //This is how we know someone selected SKIP
      bean.setBean(ctx.getCatalogMgr().newCategoryTree());
    }

    else if ("-2".equals(ctr)) {
      bean.setAllCategoryTrees(true);

    }
    else {
      int ctrId = Checks.checkCategoryTreeId(h.getParameter("sel_ctr_id"));
      ICategoryTree b = null;
      // With a catalog bean, the id is looked up only within that catalog.
      if (ctgBean == null) {
        b = ctx.getCatalogMgr().getCategoryTreeById(ctrId);
      }
      else {
        b = ctgBean.getBean().getCategoryTree(ctrId);
      }
      bean.setBean(b);
    }
  }

  /**If set true, then master catalog access CTRs also included in select box.
   *
   */
  public void setShowMasterCtgCtr(boolean b) {
    bShowMasterCtgCtrs = b;
  }

  public void setShowSkip(boolean b) {
    this.bShowSkip = b;
  }

  public void setCollaborationAreaIncluded(boolean collaborationAreaIncluded) {
    m_collaborationAreaIncluded = collaborationAreaIncluded;
  }

  public boolean getCollaborationAreaIncluded() {
    return m_collaborationAreaIncluded;
  }

  public StringBuffer getAfter() {
    IUnique b = ( (CategoryTreeBean) this.bean).getBean();
    boolean hasValidObject = true;
    // A bean with no tree counts as valid. Otherwise, validity depends on the tree's id.
    if (b != null) {
      hasValidObject = Checks.isCategoryTreeIdValid(b.getId());
    }
    return super.getAfter(hasValidObject);
  }

}
