/*
 * Builds the catalog listing shown on a web console, one HTML row per catalog with seven columns.
 * initialize first handles an optional "def_view" request that stores the user's default view for
 * a catalog, then loads every catalog view of the company and the user's default views. The base
 * console uses the header, search and sort tables and the criteria factories here to choose the
 * catalogs. processTrigoObjectSet fills a map of allowed actions per catalog, and
 * processTrigoObject turns each catalog into column cells. Rendering also fills state that the
 * page reads afterwards: the selected catalog and the "|" list of catalogs with children.
 * initialize must run before rows are rendered, because processTrigoObject reads m_aViews and the
 * default view map without null checks.
 */
package fenririo.catalog;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.error.AustinException;
import austin.gendb.GenSecCduDefaultViewUser;
import austin.gendb.GenSecCduDefaultViewUserTable;
import austin.gendb.GenSecCviCtgView;
import austin.gendb.GenSecCviCtgViewTable;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.security.ObjectTypeInfo;
import austin.util.Const;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;
import austin.web.webactions.Exp;
import austin.web.webactions.gen.EditCatalogViewWA;
import austin.web.webactions.gen.EditCategoryTreeWA;
import austin.web.webactions.gen.EditObjectGroupWA;
import austin.web.webactions.gen.ViewInheritanceRulesForCtgIdWA;
import austin.web.webactions.gen.ViewSpecWA;
import austin.web.webobjects.Form;
import austin.web.webobjects.JSEventHandler;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import fenririo.common.AbstractConsole;
import fenririo.common.AbstractSearchCriteria;
import fenririo.interfaces.ISearchCriteria;
import fenririo.interfaces.ISortCriteria;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.ITrigoObjectSet;

public class CatalogConsole extends AbstractConsole {

    private static Logger logger = Logger.getLogger(CatalogConsole.class.getName());


    //<privileges for update etc. for catalogs>
    private Map m_catalogPrivilegesMap;

    //list of catalogs which have child catalog. "|" is used as the delimeter.
    private StringBuffer m_sbCatalogsWithChildren = new StringBuffer();

    //all views for all catalogs of this company
    private GenSecCviCtgView[] m_aViews;
    /**
     * Default view rows of the current user in this company, for all object types; initialize
     * copies only the catalog ones into m_objectIdToDefaultViewMap.
     */
    private GenSecCduDefaultViewUser[] m_aDefaultViews;
    /**
     * Maps an Integer catalog id to the user's default view row for it; it preselects each row's
     * view dropdown and decides whether the edit view link is offered.
     */
    private HashMap m_objectIdToDefaultViewMap;
    
    /**
     * Read from a user setting in initialize and false when the setting is missing; controls every
     * lock image on catalogs and category trees.
     */
    private boolean m_bShowLockIcon;
    /**
     * When false, the ACG column shows the group name as escaped text instead of a link to the
     * group page.
     */
    private boolean m_bIsObjectViewable;
    
    /**
     * Set during rendering when a row's id equals the catalog_id request parameter; stays null if
     * no rendered row matches.
     */
    private ICatalog m_selectedCatalog;


    /**
     * Column order shared by ms_aSearchColumnEnumInts, ms_aSortingColumnEnumInts, the cell order
     * in processTrigoObject and the attribute order in getRowArgumentsForTrigoObject, so adding or
     * moving a column means changing all of them together.
     */
    private static final String[] ms_aColumnHeaders =
        {  "Select"                      //0
        ,  "Name"                        //1
        ,  "Spec"                        //2
        ,  "Primary Hierarchy"           //3
        ,  "Secondary Hierarchies"       //4
        ,  "ACG"                         //5
        ,  "Views"                       //6
        };

    /**
     * One search code per column, indexed like ms_aColumnHeaders; Select, Secondary Hierarchies
     * and Views carry 0, while the other columns carry their own code.
     */
    private static final int [] ms_aSearchColumnEnumInts =
        {  0 //0  - Select
        ,  1 //1  - Name
        ,  2 //2  - Spec
        ,  3 //3  - Primary Hierarchy
        ,  0 //4  - Secondary Hierarchies
        ,  5 //5  - ACG
        ,  0 //6  - Views
        };

    /**
     * One sorting code per column, indexed like ms_aColumnHeaders; Name holds 3, the value
     * getDefaultSortColumn relies on, and Select, Secondary Hierarchies and Views hold 0.
     */
    private static final int [] ms_aSortingColumnEnumInts =
        {  0 //0  - Select
        ,  3 //1  - Name
        ,  4 //2  - Spec
        ,  5 //3  - Primary Hierarchy
        ,  0 //4  - Secondary Hierarchies
        ,  6 //5  - ACG
        ,  0 //6  - Views
        };

    public CatalogConsole(AustinContext ctx, HttpServletRequest request,
                          JspWriter out, int tableId) {
        super(ctx,request,out,tableId);
    }

    //<AbstractConsole>
    public void initialize() throws AustinException {
        // Base setup runs before this method reads request parameters or uses the context, company
        // and user fields.
        super.initialize();

        // A fresh map on each initialize, so privileges from an earlier pass are dropped before
        // processTrigoObjectSet fills it again.
        m_catalogPrivilegesMap = new HashMap();

        // Missing parameters fall back to "" and -1, so without doit=def_view no default view is
        // written.
        String sAct = getStringParameter("doit","");
        int iView = getIntParameter("viewid",-1);
        int iCatId = getIntParameter("catalog_id",-1);

        // allow any to set this view to be the default
        if ("def_view".equals(sAct)) {
          // Message shown to the user; exactly one of the success or error texts ends up here.
          String errMsg = "";
          // setDefault runs in a transaction that is committed on success or rolled back on any
          // exception, and cleanUp in finally runs in both cases.
          m_ctx.getDBContext().useTransaction(true);
          try{
            // A viewid of -1 stores the system default choice, which is why the success text below
            // differs for it.
            m_ctx.getCtgViewMgr().setDefault(SessionBeanEnum.CTG_ENUM, iCatId, iView);
            if (iView != -1) {
              errMsg = "Default View has been set successfully";
            } else {
              errMsg = "System Default View has been set successfully";
            }
            m_ctx.getDBContext().commit();
          }
          catch(Exception e){
            // The exception is logged and swallowed, so initialize still goes on to load the views
            // and the console renders after the error message.
            logger.error("Error setting the system default view: cmpid=" + m_iCompanyId + " userId="+m_iUserId+ " catalogId="+iCatId, e);
            m_ctx.getDBContext().rollback();
            errMsg = "Error setting default view";
          } finally {
            m_ctx.getDBContext().cleanUp();
          }

          try{
            // The result message is written straight to the page output before the console table;
            // an IOException here is rethrown wrapped in AustinException.
            m_out.println(UtilBean.showResult(m_ctx, errMsg));
          }
          catch(IOException e){
            throw new AustinException(e);
          }
        }

        // All views of the company are loaded once here, and each rendered row then scans this
        // whole array for views belonging to its own catalog.
        m_aViews = GenSecCviCtgViewTable.getByCmp(m_ctx, m_iCompanyId);
        m_aDefaultViews = GenSecCduDefaultViewUserTable.getByUser(m_ctx, m_iCompanyId, m_iUserId);

        m_objectIdToDefaultViewMap = new HashMap();
        // A null array is tolerated; null entries and rows of other object types are skipped, and
        // a second row for the same catalog id replaces the first in the map.
        if (null != m_aDefaultViews){
          for (int jj=0; jj<m_aDefaultViews.length; jj++) {
            if ((null!=m_aDefaultViews[jj])
                && SessionBeanEnum.CTG_ENUM.db.equals(m_aDefaultViews[jj].getObjectType())){
              m_objectIdToDefaultViewMap.put(new Integer(m_aDefaultViews[jj].getObjectId()),
                                             m_aDefaultViews[jj]);
            }
          }
        }
        // The setting is read for the "DEFAULT_INSTANCE" instance; checkBoolean returns false when
        // the value cannot be read as a boolean.
        m_bShowLockIcon = StringUtils.checkBoolean( 
          m_ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.SHOW_LOCK_ICON_ON_CONSOLES_ENUM.db, "DEFAULT_INSTANCE"), false);
          
      // Checked once per console, not per catalog group, unlike the per-row checks in
      // processTrigoObjectSet.
      m_bIsObjectViewable = m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view);
    }
    //</AbstractConsole>

    //<AbstractConsole>
    public String[] getColumnHearders() {
        return ms_aColumnHeaders;
    }
    //</AbstractConsole>

    //<AbstractConsole>
    public int[] getSortColumns() {
        return CatalogConsole.ms_aSortingColumnEnumInts;
    }
    //</AbstractConsole>

    //<AbstractConsole>
    public int getDefaultSortColumn(){
        // CATALOG_NAME is the value that ms_aSortingColumnEnumInts lists for the Name column.
        return ConsoleSortingCriteriaEnum.CATALOG_NAME;
    }
    //</AbstractConsole>


    //<AbstractConsole>
    public int[] getSearchColumns() {
        return CatalogConsole.ms_aSearchColumnEnumInts;
    }
    //</AbstractConsole>

    //<AbstractConsole>
    public List getBasicSearchCriterions() {
        // Returns exactly one criterion: administrators see all catalogs, and other users only
        // catalogs in object groups where they hold the catalog list action.
        ArrayList basicCriterionList = new ArrayList();
        //get the basic search criteria
        if (!m_bIsAdmin) { //its not the administrator who is logged in
          int ctgListActionId = ObjectActionInfo.Catalog__list;
          ArrayList objGroupIdList = m_ctx.getSecurityContext().getObjectGroupsWithObjectAction(ctgListActionId);

          // Group ids are joined with commas, e.g. groups 4 and 9 give "4,9"; an empty join falls
          // back to "-1" so the IN predicate still gets a value.
          String ctgGroupIdStr = StringUtils.checkString(DelimitedStringTools.arrayListToDelim(objGroupIdList, ","), "-1");

          //create the criteria for user accessible
          AbstractSearchCriteria criteria =
              new CatalogSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_ENUM, CatalogMgr.LATEST_VERSION);

          criteria.setPredicate(SearchPredicateEnum.IN_ENUM);
          criteria.setSearchData(ctgGroupIdStr);
          basicCriterionList.add(criteria);
        } else { //administrator is logged in
          // Administrators get the default all-catalogs criterion, also bound to the latest
          // catalog version.
          basicCriterionList.add(new CatalogSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM, CatalogMgr.LATEST_VERSION));
        }

        return basicCriterionList;
    }
    //</AbstractConsole>

    //<AbstractConsole>
    public ISearchCriteria getSearchCriterion(ConsoleSearchCriteriaEnum enumValue,
                                              boolean  bIsNegated,
                                              SearchPredicateEnum predicate,
                                              String   sData) {
        // Builds a criterion from the user's search form; unlike the basic criteria no version
        // argument is passed, and setSearchData is called with true.
        AbstractSearchCriteria criteria = new CatalogSearchCriteria(m_ctx, enumValue);
        criteria.setNegated(bIsNegated);
        criteria.setPredicate(predicate);
        criteria.setSearchData(sData, true);
        return criteria;
    }
    //</AbstractConsole>

    //<AbstractConsole>
    public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum enumValue,
                                         SortingOrderEnum enumSortOrder) {

        // Sorting is always set up against CatalogMgr.LATEST_VERSION, matching the basic search
        // criteria.
        return new CatalogSortCriteria(m_ctx, CatalogMgr.LATEST_VERSION, enumValue, enumSortOrder);
    }
    //</AbstractConsole>

    //<AbstractConsole>
    public ITrigoObjectSet getTrigoObjectSet(int[] aRows){
        // Wraps the row ids chosen by the base console in a CatalogSet whose items
        // processTrigoObjectSet casts to ICatalog.
        return new CatalogSet(m_ctx, aRows, false);
    }
    //</AbstractConsole>

    //<AbstractConsole>
    public void processTrigoObjectSet(ITrigoObjectSet set) throws AustinException{
        // Runs over the whole set before rows are drawn, so that the privileges map is complete
        // when the page builds its task list.
        Iterator iter = set.getIterator();
        while(iter.hasNext()){
            ICatalog catalog = (ICatalog)iter.next();

            //keep only the catalog object actions the user has access to in the catalog's object group.
            //the list is cloned since some actions are removed from it and the list received from
            //the ObjectTypeInfo.getObjectActionsForObjectType() call must not be changed
            AbstractList catalogObjectActionList = (ArrayList)ObjectTypeInfo.getObjectActionsForObjectType(ObjectTypeInfo.Catalog).clone();

            // Every catalog action is checked against this one object group, so catalogs in the
            // same group end up with the same action set.
            int objectGroupId = catalog.getObjectGroupId();
            Iterator catObjActionsIter = catalogObjectActionList.iterator();
            // Actions are dropped through the iterator's remove, which avoids a
            // ConcurrentModificationException while walking the cloned list.
            while(catObjActionsIter.hasNext()){
                int objectAction = (Integer)catObjActionsIter.next();
                if(!m_ctx.getSecurityContext().hasAccess(objectAction, objectGroupId)){
                    catObjActionsIter.remove();
                }
            }

            //construct a HashSet of the privileges that user has. Need it when showing the available tasks.
            HashSet hsSet = new HashSet();
            // Copied into a HashSet so the page can test one action at a time quickly.
            hsSet.addAll(catalogObjectActionList);

            // The key is the id turned into a String, e.g. "42", so lookups in
            // getCatalogPrivileges must use String keys, not Integer.
            m_catalogPrivilegesMap.put(catalog.getId() + "", hsSet);
        }
    }
    //</AbstractConsole>

    //<AbstractConsole>
    public String[] processTrigoObject(Object object, int rowIndex) throws AustinException {
        // For a null object the method returns an array of seven nulls, because every cell is
        // filled inside the null check.
        ICatalog catalog = (ICatalog)object;
        int iCol = 0;
        // The array length follows the header count, seven cells; iCol moves through them in
        // header order.
        String aColValues[] = new String[getColumnHearders().length];
        if(catalog != null){
            try{
                String sCtgName = catalog.getName();
                int iCtgId = catalog.getId();

                // A catalog with at least one child catalog id is appended as "|id", so two such
                // catalogs 12 and 57 leave "|12|57" with a leading delimiter.
                if(catalog.getAttributeValues(CatalogAttributeEnum.CHILD_CATALOG_IDS_ENUM.db)!= null &&
                   catalog.getAttributeValues(CatalogAttributeEnum.CHILD_CATALOG_IDS_ENUM.db).size() > 0){
                    m_sbCatalogsWithChildren.append("|").append(catalog.getId());
                }

                boolean bChecked = false; //whether the radio button will be checked in this row
                // Compared against the catalog_id request parameter on every row; the matching row
                // gets a checked radio button and becomes m_selectedCatalog, and a later match
                // would replace an earlier one.
                if ( iCtgId == getIntParameter("catalog_id",-1)) {
                  bChecked = true;
                  m_selectedCatalog = catalog;
                }

                //first column is the select radio button
                // name="radio_ctg_id" is important. this is used to find which catalog is selected
                aColValues[iCol++] ="<input type=radio name=radio_ctg_id value='"+iCtgId+"'"+
                                     (bChecked?" checked":"")+">";

                //name
                String sCtgLocked = "";

                // The lock image shows only when the user setting is on and the catalog holds a
                // master lock; a hidden input named ctg_lock_ plus the id goes next to it.
                if ( m_bShowLockIcon &&
                    m_ctx.getLockMgr().isMasterLocked(LockObjectEnum.CATALOG_ENUM, iCtgId) ) {
                  sCtgLocked = m_ctx.getImage(ResourceList.CATALOG_IMAGE_LOCKED)
                      .toString(-1, -1, "absmiddle") + "<input name=ctg_lock_" + iCtgId + " type=hidden>";
                }

                //Inheritance Rules
                String inheritanceRules ="" ;
                // The inheritance rules link is added only for catalogs that define inheritance,
                // otherwise the cell part stays empty.
                if(catalog.hasInheritanceDefined()){
                    inheritanceRules =   new ViewInheritanceRulesForCtgIdWA(m_ctx,iCtgId).getSubmit( false);
                }


                // Only the catalog name is escaped here; the lock and inheritance parts are markup
                // generated in this method.
                aColValues[iCol++] = "<table width='100%' border=0 cellspacing=0>"+
                                     "<tr><td width='100%' nowrap>"+escapeHtml(sCtgName)+"</td><td>"+
                                     sCtgLocked+ "</td><td>" +
                                      inheritanceRules + "</td></tr>"+
                                     "</table>";
                //spec
                int iSpecId = catalog.getSpecId();
                // The spec link opens the spec as a secondary spec type, and its label is the spec
                // name looked up by id.
                ViewSpecWA viewSpecWA = new ViewSpecWA(m_ctx, catalog.getSpecId(), SpecTypeEnum.SECONDARY_SPEC_ENUM.toString(m_ctx));
                String specName = m_ctx.getCatalogMgr().getSpecNameById(iSpecId);
                aColValues[iCol++] = viewSpecWA.getSubmit(specName);
                //primary categories
                ICategoryTree tree =  catalog.getPrimaryCategoryTree();

                // A catalog without a primary category tree shows "None Selected" in this column.
                if(tree == null){
                    aColValues[iCol] = "None Selected";
                }else {
                    String lockedImage = "";

                    if ( m_bShowLockIcon &&
                        m_ctx.getLockMgr().isMasterLocked(LockObjectEnum.CATEGORY_TREE_ENUM, tree.getId()) ) {
                      lockedImage = m_ctx.getImage(ResourceList.CATALOG_IMAGE_LOCKED).toString(-1, -1, "absmiddle");
                    }
                    // Tree name links to the tree editor, with the optional lock image right
                    // aligned in a second cell.
                    aColValues[iCol]  = "<table border=0 cellspacing=0 cellpadding=0 width='100%'><tr><td nowrap>";
                    aColValues[iCol] += new EditCategoryTreeWA(m_ctx, tree.getId()).getSubmit(escapeHtml(tree.getName()));
                    aColValues[iCol] += "</td><td align='right'>"+lockedImage+"&nbsp;</td>";

                    aColValues[iCol] += "</tr></table>";
                }
                // Incremented once after the if/else because both branches write aColValues[iCol]
                // without advancing it.
                iCol ++;
                //secondary categories
                ArrayList alSecCategories = catalog.getCategoryTreeList();
                // Entry 0 of the tree list is never listed, so a size of 0 or 1 gives "None
                // Selected"; with three trees the cell lists index 2 and then index 1.
                if(alSecCategories.size()> 1){
                    StringBuffer sbCategories = new StringBuffer();
                    sbCategories.append("<table border=0 cellspacing=0 cellpadding=0 width='100%'>\n");
                    for (int jj = alSecCategories.size()-1; jj >= 1; jj--){
                        ICategoryTree secTree = (ICategoryTree)alSecCategories.get(jj);
                        // Null entries in the tree list are skipped without leaving a row.
                        if(secTree != null){
                          String lockedImage = "";

                          if ( m_bShowLockIcon &&
                              m_ctx.getLockMgr().isMasterLocked(LockObjectEnum.CATEGORY_TREE_ENUM, secTree.getId()) ) {
                            lockedImage = m_ctx.getImage(ResourceList.CATALOG_IMAGE_LOCKED).toString(-1, -1, "absmiddle");
                          }
                            sbCategories.append("<tr><td nowrap>");
                            sbCategories.append(new EditCategoryTreeWA(m_ctx, secTree.getId()).getSubmit(escapeHtml(secTree.getName())));
                            sbCategories.append("</td><td align='right'>"+lockedImage+"&nbsp;</td>");
                            // Spacer row separating one tree from the next inside the cell.
                            sbCategories.append("</tr><tr><td colspan=3 height=1><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td></tr>");
                          
                        }
                    }
                    sbCategories.append("</table>\n");
                    aColValues[iCol] = sbCategories.toString();
                }else {
                    aColValues[iCol] = "None Selected";
                }
                iCol ++;

                //ACG of catalog
                EditObjectGroupWA objGroupWA =
                    new EditObjectGroupWA(m_ctx,
                                          catalog.getObjectGroupId());

                // Stays null when the group is not found or the lookup fails, and the cell then
                // reads "No Access Control Available".
                String sObgName = null;
                // Lookup failures are logged and treated like a missing group, so the row still
                // renders with "No Access Control Available".
                try {
                    // The group is looked up by the id held in the EditObjectGroupWA, which was
                    // built from the catalog's object group id.
                    GenSecObgObjectGroup objGroup = GenSecObgObjectGroupTable.getById(m_ctx, objGroupWA.getObgId());
                    if (objGroup != null) {
                        sObgName = objGroup.getName();
                    }
                }
                catch (Exception e) {
                    logger.error("Error fetching object group for catalog id: " + iCtgId, e);
                }

                if(sObgName != null){
                   // A group name becomes a link only if the user may view access control group
                   // pages; otherwise it is escaped text.
                   if (m_bIsObjectViewable) {
                     aColValues[iCol] = objGroupWA.getSubmit(sObgName);
                   } else {
                     aColValues[iCol] = escapeHtml(sObgName);
                   }
                }
                else {
                    aColValues[iCol] = "No Access Control Available";
                }
                iCol ++;

                //views
                ArrayList alViewNames = new ArrayList();
                ArrayList alViewIDS   = new ArrayList();

                // The dropdown always starts with the system default entry, whose value -1 matches
                // the value stored when a system default is set in initialize.
                alViewNames.add("[System Default]"); // anyone can access system default view.
                alViewIDS.add("-1"); // -1 => use system default or company default

                // Only views whose object id is this catalog and whose object type is catalog are
                // added, in the order they appear in m_aViews.
                if(m_aViews.length !=  0){
                    for (int iViewId = 0; iViewId < m_aViews.length; iViewId ++){
                        if((m_aViews[iViewId].getObjectId() == iCtgId)
                           &&
                           SessionBeanEnum.CTG_ENUM.db.equals(m_aViews[iViewId].getObjectType())){
                            String sViewName = m_aViews[iViewId].getViewName();
                            int iVId = m_aViews[iViewId].getViewId();

                            alViewNames.add(sViewName);
                            alViewIDS.add(iVId + "");
                        }
                     }
                }

                // The row index keeps control ids distinct, e.g. row 3 gets select_view_3.
                String sCtrlId = "select_view_" + rowIndex;
                SelectInputCtrl ctrl = new SelectInputCtrl(m_ctx, sCtrlId,
                                                           (String[])alViewNames.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY),
                                                           (String[])alViewIDS.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY));

                // Adds the control to the console table's form by name, so it belongs to the
                // table's form.
                new Form(m_ctx, m_consoleTable.getTableBeanFormName()).addCtrl(ctrl);
                // On change the page function view_sel receives the catalog id and the chosen
                // option's text and value.
                ctrl.addJSEventHandler(0,
                                       new JSEventHandler("view_sel('"+iCtgId+"', this.options[this.selectedIndex].text, "+
                                                                "this.options[this.selectedIndex].value)"));
                // Preselects the user's default view for this catalog, or -1 (the system default
                // entry) when there is none.
                GenSecCduDefaultViewUser defaultView = (GenSecCduDefaultViewUser) m_objectIdToDefaultViewMap.get(new Integer(iCtgId));
                ctrl.setValue( defaultView != null ? defaultView.getViewId()+"" : "-1");

                //edit view page if there is access to
                if( null != defaultView
                    && SessionBeanEnum.CTG_ENUM.db.equals(defaultView.getObjectType())
                    && m_ctx.getSecurityContext()
                            .hasAccess(ObjectActionInfo.Catalog__edit_catalog_views,
                                 catalog.getObjectGroupId() )  )
                {
                    // The edit link is offered only when a default view exists for this catalog
                    // and the user holds the edit catalog views action in the catalog's object
                    // group.
                    EditCatalogViewWA editViewWA = new EditCatalogViewWA(m_ctx, sCtgName, "", -1, 3);

                    // View name and id are JavaScript expressions evaluated in the browser, so the
                    // edit link uses whatever view is selected when it is clicked.
                    editViewWA.setViewname(new Exp("(function () {"
                                                  +"var ctrl = " + ctrl.getJSHandle() + ";"
                                                  +"return ctrl.options[ctrl.selectedIndex].text;"
                                                  +"})()"));

                    editViewWA.setViewid(new Exp(ctrl.getJSHandle() + ".value"));

                    aColValues[iCol++] = "<table border=0 cellspacing=0 cellpadding=0><tr>"+
                                          "<td>"+ctrl+"</td>"+
                                          "<td>"+editViewWA.getSubmit(true)+"</td>"+
                                          "</tr></table>";
                } else {
                    // Without a default view or edit access the cell holds only the dropdown.
                    aColValues[iCol++] = ctrl + "";
                }
            }
            catch(Exception e){
                // Any failure while building the row is logged, and the method returns null
                // instead of a partially filled row.
                logger.error("Error processing catalog for catalog id: " + catalog.getId(),e);
                  return null;
            }
        }

        return aColValues;
    }
    //</AbstractConsole>


    //<AbstractConsole>
    /**
     * row attributes per column; the name column gets the context menu of the catalog
     */
    public String[] getRowArgumentsForTrigoObject(Object object){
        // Only the Name column gets a right-click handler, calling showContextMenu with the
        // catalog id.
        String contextMenuId = new StringBuffer("nowrap oncontextmenu='showContextMenu(")
                                                .append(((ICatalog)object).getId()).append(")'").toString();
        // Entries line up with column indexes: Name gets the context menu, while Spec and ACG get
        // nowrap.
        return new String[] {"", contextMenuId, "nowrap", "", "", "nowrap", "", ""};
    }
    //</AbstractConsole>


    /**
     * getter for the selected catalog
     *
     * @return the selected catalog
     */
    public ICatalog getSelectedCatalog(){
        return m_selectedCatalog;
    }

    /**
     * getter for the catalog privileges
     * catalog id is the key and the set of accessible object actions for that catalog is the value
     *
     * @return a map of catalog privileges : key is catalog id and value is a set of accessible access types for that catalog by the cur user
     */
    public Map getCatalogPrivileges(){
        return m_catalogPrivilegesMap;
    }


    /**
     * getter for the list of catalog ids that has child catalogs. each catalog id is separated by "|" in the
     * stringbuffer
     *
     * @return a String buffer of catalog ids delimeted by "|" which have child catalogs.
     */
    public StringBuffer getCatalogsWithChildren(){
        // Returns the live buffer, which is empty until rows have been rendered and grows with
        // each catalog that has children.
        return m_sbCatalogsWithChildren;
    }

    //console parameters: catalog_id bound to the @CTG_ID@ placeholder
    public String[][] getConsoleParameters() {
        // Maps the catalog_id request parameter to the @CTG_ID@ placeholder.
        return new String[][] { {"catalog_id", "@CTG_ID@"} };
    }

    private static String escapeHtml(String s) {
        // Null in, null out. Escapes &, <, >, double and single quotes for use in text and
        // attributes, e.g. a<b gives a&lt;b.
        if (s == null) {
            return s;
        }
        // Sized to the input length; escaped characters make the buffer grow past it.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }
}
