/*
 * Renders the import console as an HTML table with twelve cells per feed, and handles a delete
 * request. initialize deletes one feed in a database transaction when the request asks for it.
 * getBasicSearchCriterions reads the chosen catalog or category tree from the request and builds
 * the single base criterion, which for non-admins is limited to the object groups they may list.
 * processTrigoObjectSet must run on the feed set before processTrigoObject renders rows, because
 * it fills m_fetchedFilesMap, which each row reads by feed id. Data sources loaded for one row are
 * cached in m_dataSourceMap and reused by later rows.
 */
package fenririo.feed;

import austin.austinBeans.DataSourceBean;
import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.CtrFeedSemanticsEnum;
import austin.enum_.gen.DataSourceEnum;
import austin.enum_.gen.DataSourceTypeEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ExtraAttribsEnum;
import austin.enum_.gen.FeedTypeEnum;
import austin.enum_.gen.IcmFeedSemanticsEnum;
import austin.enum_.gen.ImgFeedSemanticsEnum;
import austin.enum_.gen.ItmFeedSemanticsEnum;
import austin.enum_.gen.RequestStatusEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.gendb.GenAppReqRequest;
import austin.gendb.GenAppReqRequestTable;
import austin.gendb.GenCtgFeeFeed;
import austin.gendb.GenCtgFtfFetchedFiles;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.jspTools.UtilBean;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.per.modules.ApprovalModule;
import austin.security.ObjectActionInfo;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Const;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;
import austin.web.webactions.Exp;
import austin.web.webactions.gen.BrowseLookupTableWA;
import austin.web.webactions.gen.EditObjectGroupWA;
import austin.web.webactions.gen.ViewDocStoreDocWA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import welvelix.common.Feed;

import fenririo.common.AbstractConsole;
import fenririo.common.AbstractSearchCriteria;
import fenririo.interfaces.ISearchCriteria;
import fenririo.interfaces.ISortCriteria;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import selnovel.interfaces.IDoc;

import cyvalor.interfaces.INamed;
import cyvalor.interfaces.ITrigoObjectSet;

import ralsanix.common.JobStatus;
import ralsanix.common.RunningInfo;

import calrenor.common.steps.AbstractStep;
import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowStep;

/**
 * Console for import feeds. It supplies the column layout and the search and sort criteria to
 * AbstractConsole and turns each GenCtgFeeFeed into a row of HTML cells. The header, row-argument,
 * search and sort arrays are parallel and indexed by column, so all four must stay the same length
 * and order as the cells processTrigoObject fills.
 */
public class FeedConsole extends AbstractConsole
{

    /**
     * this is the logger for feed console
     */
    private static Logger logger =
        Logger.getLogger(FeedConsole.class.getName());
    /**
     * this is the map which holds available fetched files per feed id
     */
    private Map m_fetchedFilesMap = null;
    /**
     * true if fetching files and doing go is relevent
     */
    private boolean m_bDisplayFilesAndGo = true;
    /**
     * used to keep track of loaded data sources
     */
    private HashMap m_dataSourceMap = new HashMap();
    /**
     * this will hold the currently chosen catalog, also by parameter exp_ctg_id
     */
    private int m_iChosenCatalogId;
    /**
     * this will hold the currently chosen category tree, also by parameter exp_ctr_id
     */
    private int m_iChosenCategoryTreeId;
    /**
     * this is the names for column headers in order it will be displayed
     */
    private static final String[] ms_aColumnHeaders =
        new String[]
        {
            "", // delete button
            "Type",
            "Name",
            "Retrieved Files",
            "Retrieve",
            "Load",
            "Semantics",
            "Source",
            "File Spec/Import Script",
            "Map",
            "Ctlg/Cat Tree",
            "ACG" };
    /**
     * this is the extra arguments for table 'td' fields in order it will be displayed
     */
    private static final String[] ms_aRowArguments =
        new String[]
        {
            "align=center",
            "align=center",
            "nowrap",
            "",
            "align=center",
            "align=center",
            "nowrap",
            "nowrap",
            "nowrap",
            "align=center",
            "nowrap",
            "" };
    /**
     * this is the criteria which is checked for column when searching
     */
    private static final int[] ms_aSearchColumnEnumInts =
        new int[]
        { // column header - enum num
            0, // delete button
            0, // type
            6, // name
            0, // retrieved files
            0, // retrieve
            0, // load
            0, // semantics
            0, // source
            0, // file spec/import script
            0, // map
            0, // ctlg/cat tree
            0,
        }; // acg
    /**
     * this is the criteria which is checked for column when sorting
     */
    private static final int[] ms_aSortingColumnEnumInts =
        new int[]
        { // column header - enum num
            0, // delete button
            2, // type
            7, // name
            0, // retrieved files
            0, // retrieve
            0, // load
            0, // semantics
            0, // source
            0, // file spec/import script
            0, // map
            0, // ctlg/cat tree
            0,
        }; // acg

    /**
     * Creates the feed console for the given context, request and writer.
     * @param p_austinContext austinContext, which is context for all references
     */
    public FeedConsole
        (AustinContext p_austinContext,
        HttpServletRequest p_request,
        JspWriter out,
        int p_path)
    {
        // All request, writer and context handling is left to AbstractConsole; the p_path argument
        // is passed through unchanged.
        super(
            p_austinContext,
            p_request,
            out,
            p_path);
    }

    /**
     * Runs the base initialization first, then handles a pending delete action before the table is
     * built, so a feed deleted here no longer appears in the listing of the same request.
     */
    public void initialize() throws AustinException
    {
        super.initialize();

        // take care if there is something to handle
        String l_sDoit = getStringParameter("doit", "");
        // Only the doit value delete_feed triggers an action; any other value, or a missing
        // parameter (which defaults to ""), leaves initialize doing nothing more.
        if (l_sDoit.equals("delete_feed"))
        {
            // get passed id for feed
            int l_iFeedId = Checks.checkFeedId(getStringParameter("feed_id", null));

            // get feed name - for showing result
            String l_sFeedName = getStringParameter("feed_name", "");

            // The delete runs inside an explicit transaction so that a failure part way through
            // can be rolled back as a whole in the catch block.
            try
            {
                m_ctx.getDBContext().useTransaction();
                // delete feed
                Feed.deleteById(
                    m_ctx,
                    l_iFeedId);
                // The commit is the last database step; the success message is written only after
                // it returns, so the user sees success only for a committed delete.
                m_ctx.getDBContext().commit();
                // The feed name comes straight from the request, so it is HTML-escaped before it
                // is placed in the message.
                m_out.println(
                    UtilBean.showResult(
                        m_ctx,
                        "The import [" + escapeHtml(l_sFeedName) + "] was successfully deleted."));
            } catch (Exception e)
            {
                // rollback it
                m_ctx.getDBContext().rollback();

                // Writing the error message can itself fail with IOException; that nested failure
                // cannot be reported on the page and is raised as an AustinException instead.
                try
                {
                    m_out.println(
                        UtilBean.showError(
                            m_ctx,
                            "The import [" + escapeHtml(l_sFeedName) + "] could not be deleted.",
                            e));
                } catch (IOException e1)
                {
                    throw new AustinException(e1);
                }
            }
        }
    }

    /**
     * Returns the shared static header array; its length fixes the number of cells in every row
     * that processTrigoObject builds.
     */
    public String[] getColumnHearders()
    {
        return ms_aColumnHeaders;
    }

    /**
     * Per-column sort criteria, parallel to the header array; the type and name columns carry
     * non-zero values.
     */
    public int[] getSortColumns()
    {
        return ms_aSortingColumnEnumInts;
    }

    /**
     * With no sort chosen, the console sorts by feed name.
     */
    public int getDefaultSortColumn()
    {
        return ConsoleSortingCriteriaEnum.FEED_NAME;
    }

    /**
     * Per-column search criteria, parallel to the header array; only the name column carries a
     * non-zero value.
     */
    public int[] getSearchColumns()
    {
        return ms_aSearchColumnEnumInts;
    }

    /**
     * Also records the chosen catalog and category tree in fields used by the getters and by
     * getConsoleParameters, so it must run before those return meaningful ids.
     */
    public List getBasicSearchCriterions()
    {
        // The exp_ctg_id parameter is read first. These are the names under which
        // getConsoleParameters returns the ids, so a choice carried by the console wins over a
        // plain ctg_id.
        m_iChosenCatalogId =
            Checks.checkCatalogId(getStringParameter("exp_ctg_id", null));

        // Falls back to ctg_id only when exp_ctg_id did not give a valid catalog id.
        if (!Checks.isCatalogIdValid(m_iChosenCatalogId))
        {
            m_iChosenCatalogId =
                Checks.checkCatalogId(getStringParameter("ctg_id", null));
        }

        // Same two-step lookup for the category tree: first exp_ctr_id, then ctr_id.
        m_iChosenCategoryTreeId =
            Checks.checkCategoryTreeId(getStringParameter("exp_ctr_id", null));

        if (!Checks.isCategoryTreeIdValid(m_iChosenCategoryTreeId))
        {
            m_iChosenCategoryTreeId =
                Checks.checkCategoryTreeId(getStringParameter("ctr_id", null));
        }

        ArrayList l_arrResult = new ArrayList();

        // Non-admins get a criterion that restricts the list to feeds in object groups where they
        // hold the Import__list action; admins get an unrestricted criterion.
        if (!m_bIsAdmin)
        {
            // this is ordinary user - add search criteria to see which he can view
            int l_iAction = ObjectActionInfo.Import__list;

            // Joins the permitted object group ids with commas into the IN list for the criterion.
            // "-1" is the fallback search data, for example when the user has no such groups.
            String l_sSearch =
                StringUtils.checkString(
                    DelimitedStringTools.arrayListToDelim(
                        m_ctx.getSecurityContext().getObjectGroupsWithObjectAction(l_iAction),
                        ","),
                    "-1");

            AbstractSearchCriteria l_as = null;

            // A valid catalog takes precedence over a valid category tree. When both are valid,
            // only the catalog filter is applied.
            if (Checks.isCatalogIdValid(m_iChosenCatalogId))
            {
                l_as =
                    new FeedSearchCriteria(
                        m_ctx,
                        ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_CATALOG_FEEDS_ENUM,
                        CatalogMgr.LATEST_VERSION);
                ((FeedSearchCriteria) l_as).setChosenCatalogId(m_iChosenCatalogId);
            }
            else
                if (Checks.isCategoryTreeIdValid(m_iChosenCategoryTreeId))
                {
                    l_as =
                        new FeedSearchCriteria(
                            m_ctx,
                            ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_CATEGORY_TREE_FEEDS_ENUM,
                            CatalogMgr.LATEST_VERSION);
                    ((FeedSearchCriteria) l_as).setChosenCategoryTreeId(m_iChosenCategoryTreeId);
                }
                else
                {
                    l_as =
                        new FeedSearchCriteria(
                            m_ctx,
                            ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_ENUM,
                            CatalogMgr.LATEST_VERSION);
                }
            // The IN predicate with the comma-joined ids limits results to feeds whose object
            // group is in the permitted set. This is set on whichever of the three criteria was
            // built.
            l_as.setPredicate(SearchPredicateEnum.IN_ENUM);
            l_as.setSearchData(l_sSearch);

            l_arrResult.add(l_as);
        }
        else
        {
            // Admin branch mirrors the user branch with the ALL_ enums and no predicate or search
            // data, so no object-group restriction applies.
            AbstractSearchCriteria l_as = null;

            if (Checks.isCatalogIdValid(m_iChosenCatalogId))
            {
                l_as =
                    new FeedSearchCriteria(
                        m_ctx,
                        ConsoleSearchCriteriaEnum.ALL_CATALOG_FEEDS_ENUM,
                        CatalogMgr.LATEST_VERSION);
                ((FeedSearchCriteria) l_as).setChosenCatalogId(m_iChosenCatalogId);
            }
            else
                if (Checks.isCategoryTreeIdValid(m_iChosenCategoryTreeId))
                {
                    l_as =
                        new FeedSearchCriteria(
                            m_ctx,
                            ConsoleSearchCriteriaEnum.ALL_CATEGORY_TREE_FEEDS_ENUM,
                            CatalogMgr.LATEST_VERSION);
                    ((FeedSearchCriteria) l_as).setChosenCategoryTreeId(m_iChosenCategoryTreeId);
                }
                else
                {
                    l_as =
                        new FeedSearchCriteria(
                            m_ctx,
                            ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM,
                            CatalogMgr.LATEST_VERSION);
                }
            l_arrResult.add(l_as);
        }
        // The list always holds exactly one criterion, whichever branch was taken.
        return l_arrResult;
    }

    /**
     * Builds an additional user-entered criterion. Unlike the basic criteria, it is built without
     * CatalogMgr.LATEST_VERSION.
     */
    public ISearchCriteria getSearchCriterion
        (ConsoleSearchCriteriaEnum p_consoleSearchCriteriaEnum,
        boolean p_bNegated,
        SearchPredicateEnum p_searchPredicateEnum,
        String p_sSearchData)
    {
        AbstractSearchCriteria l_as =
            new FeedSearchCriteria(
                m_ctx,
                p_consoleSearchCriteriaEnum);
        l_as.setNegated(p_bNegated);
        l_as.setPredicate(p_searchPredicateEnum);
        l_as.setSearchData(
            p_sSearchData,
            true);
        return l_as;
    }

    public ISortCriteria getSortCriteria
        (ConsoleSortingCriteriaEnum p_consoleSortingCriteriaEnum,
        SortingOrderEnum p_sortingOrderEnum)
    {
        // Sorting is always done against the latest catalog version, whichever column and order
        // were chosen.
        return new FeedSortCriteria(
            m_ctx,
            CatalogMgr.LATEST_VERSION,
            p_consoleSortingCriteriaEnum,
            p_sortingOrderEnum);
    }

    /**
     * Wraps the ids of the feeds to display in a FeedSet, which the console then iterates through
     * processTrigoObjectSet.
     */
    public ITrigoObjectSet getTrigoObjectSet(int[] p_aIds)
    {
        return new FeedSet(
            m_ctx,
            p_aIds,
            false);
    }

    /**
     * Pre-processes the whole set once, before rows are rendered, so that fetched files are loaded
     * in one bulk call rather than one call per row.
     */
    public void processTrigoObjectSet(ITrigoObjectSet p_accessSet)
    {
        // prepare array of strings of all feed ids
        ArrayList l_feedIdsList = new ArrayList();
        Iterator l_it = p_accessSet.getIterator();
        while (l_it.hasNext())
        {
            GenCtgFeeFeed l_trigobject = (GenCtgFeeFeed) l_it.next();
            // Ids are collected as strings because the resulting map is keyed by the string form
            // of the feed id, which processTrigoObject uses for its lookup.
            l_feedIdsList.add(l_trigobject.getFeedId() + "");
        }
        // get map with fetched files array list per feed id
        m_fetchedFilesMap = Feed.bulkGetFetchedFiles(
            m_ctx,
            l_feedIdsList);

        // Column 3 is Retrieved Files, which holds the per-row ftfs_dropdown select. The load
        // button's script reads that select, so when the column is hidden the load button is
        // suppressed.
        if (m_consoleTable.isColumnHidden(3))
        {
            m_bDisplayFilesAndGo = false;
        }
    }

    /**
     * Every row uses the same static td arguments, indexed like the header array.
     */
    public String[] getRowArgumentsForTrigoObject(Object p_accessObject)
    {
        return ms_aRowArguments;
    }

    /**
     * Builds the cells for one feed in header order, advancing l_iColumn after each cell. It
     * returns null instead of a row when the feed belongs to a collaboration area the user may not
     * see, when that area's workflow or step cannot be resolved, or when any exception occurs.
     */
    public String[] processTrigoObject
        (Object p_accessObject,
        int p_iRow)
    {
        GenCtgFeeFeed l_feed = (GenCtgFeeFeed) p_accessObject;
        // The row length equals the header count, twelve. If the feed is null, this array is
        // returned with every cell null.
        String[] l_row = new String[getColumnHearders().length];

        int l_iColumn = 0;

        if (l_feed != null)
        {
            try
            {
                // These collaboration-area objects stay null unless the feed's catalog or category
                // tree is a collaboration area. Later branches for such feeds rely on them having
                // been resolved.
                IStepAtPath l_colAreaStep = null;
                IWorkflowStep l_colStep = null;
                ICollaborationArea l_colArea = null;
                INamed l_colWfl = null;

                int l_iFeedId = l_feed.getFeedId();
                String l_sFeedName = l_feed.getName();
                String l_sFeedType = l_feed.getFeedType();
                String l_sFeedSemantics = l_feed.getFeedSemantics();
                // l_sResult is reused: first for the delete cell, then for the semantics label
                // chosen in the type cell, which is written to the semantics column later.
                String l_sResult = "";
                int l_iObjectGroupId = l_feed.getObjectGroupId();
                // Passes the object group id through Checks.checkObjectGroupId, via its string
                // form, before it is used for the access checks and the ACG cell.
                l_iObjectGroupId =
                    Checks.checkObjectGroupId(l_iObjectGroupId + "");

                // determine if delete is denied
                boolean l_bDeleteDenied =
                    !m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Import__delete, l_iObjectGroupId);

                // determine if load job can be performed
                boolean l_bPerformLoad =
                    m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Import__perform_import, l_iObjectGroupId);

                int l_iCtgId = l_feed.getCtgId();
                ICatalog l_catalog = null;
                // Catalog and category tree are looked up only for valid ids, so each may stay
                // null. Later checks such as the catalog/tree cell test for null before using
                // them.
                if (Checks.isCatalogIdValid(l_iCtgId))
                {
                    l_catalog = m_ctx.getCatalogMgr().getCatalogById(l_iCtgId);
                }
                int l_iCtrId = l_feed.getCtrId();
                ICategoryTree l_cTree = null;
                if (Checks.isCategoryTreeIdValid(l_iCtrId))
                {
                    l_cTree = m_ctx.getCatalogMgr().getCategoryTreeById(l_iCtrId);
                }

                // reload extra attribs
                IAttributes l_attribs =
                    Attributes.unflatten(
                        l_feed.getExtraAttribs()); // this is attributes from database
                // The document store path of the import script parameters. It is an empty string
                // when the attribute is absent and is used for the load button and the parameters
                // link.
                String l_sDocStorePath =
                    StringUtils.checkString(l_attribs.getValue("params_doc_path"), "");

                // The workflow step path stored with the feed. It identifies which step of a
                // collaboration area the feed imports into.
                String l_sColAreaStep =
                    StringUtils.checkString(l_attribs.getValue(ExtraAttribsEnum.WORKFLOW_STEP_PATH_ENUM.db), null);
                // When both the catalog and the tree are collaboration areas, the tree is checked
                // second, so its area overwrites the catalog's area.
                if ((null != l_catalog && l_catalog.isCollaborationArea())
                    || (null != l_cTree && l_cTree.isCollaborationArea()))
                {
                    if (null != l_catalog && l_catalog.isCollaborationArea())
                    {
                        l_colArea =
                            m_ctx.getWorkflowMgr().getCollaborationAreaByContainer(l_catalog);
                    }
                    if (null != l_cTree && l_cTree.isCollaborationArea())
                    {
                        l_colArea =
                            m_ctx.getWorkflowMgr().getCollaborationAreaByContainer(l_cTree);
                    }
                    // Each missing link in the chain of area, workflow, step at path and step
                    // returns null for this row. The cells below can then use l_colArea, l_colWfl
                    // and l_colStep without further null checks.
                    if (null == l_colArea)
                    {
                        System.out.println("colArea is null");
                        return null;
                    }
                    l_colWfl = l_colArea.getWorkflow();
                    if (null == l_colWfl)
                    {
                        System.out.println("wfl is null");
                        return null;
                    }
                    l_colAreaStep = StepAtPath.getByIdPath(m_ctx, l_sColAreaStep);
                    if (null == l_colAreaStep)
                    {
                        return null;
                    }
                    l_colStep = l_colAreaStep.getStep();
                    if (null == l_colStep)
                    {
                        System.out.println("wflStep is null");
                        return null;
                    }
                }

                // get running statuses
                int l_iLoadJobId = l_feed.getLoadJobId();
                int l_iFetchJobId = l_feed.getFetchJobId();

                // Empty arrays stand for "not running" when a job id is invalid, so the length
                // checks below work without a null test.
                RunningInfo[] l_aLoadRunningInfos = new RunningInfo[0];
                RunningInfo[] l_aFetchRunningInfos = new RunningInfo[0];

                if (Checks.isJobIdValid(l_iLoadJobId))
                {
                    l_aLoadRunningInfos = JobStatus.getRunningByJobId(l_iLoadJobId);
                }
                boolean l_bLoadRunning = l_aLoadRunningInfos.length > 0;
                if (Checks.isJobIdValid(l_iFetchJobId))
                {
                    l_aFetchRunningInfos = JobStatus.getRunningByJobId(l_iFetchJobId);
                }
                boolean l_bFetchRunning = l_aFetchRunningInfos.length > 0;

                // The delete button appears only when neither the load job nor the fetch job is
                // running and the user has delete access; otherwise the cell shows "-".
                if (!l_bLoadRunning && !l_bFetchRunning && !l_bDeleteDenied)
                {
                    // The button calls the page's delete_feed function with the feed id and the
                    // JavaScript-escaped name. The name is escaped because it sits inside a
                    // double-quoted string within a single-quoted HTML attribute.
                    l_sResult =
                        UtilBean.getSubmitButtonJS(
                            m_ctx,
                            m_ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                            "Delete current import",
                            "onclick='delete_feed(\"" + l_iFeedId + "\", \"" + escapeJsString(l_sFeedName) + "\") ; return false'",
                            true);
                }
                else
                {
                    l_sResult = "-";
                }

                // add column - delete
                l_row[l_iColumn] = l_sResult;
                l_iColumn++;

                // add column - type
                if (l_sFeedType.equals(FeedTypeEnum.ITEM_FEED_ENUM.db))
                {
                    // it is item type
                    if (l_catalog.isCollaborationArea())
                    {
                        if (AbstractStep.isUserPerformer(
                            m_ctx,
                            m_ctx.getSecurityContext().getUsername(),
                            l_colAreaStep.getId())
                            || l_colArea.isUserAdmin(m_ctx.getSecurityContext().getUsername()))
                            l_row[l_iColumn] =
                            m_ctx.getImageString(ResourceList.FEEDS_IMAGE_CA_ITEM_FEED, -1, -1, "absmiddle");
                        else
                            return null;
                    }
                    else
                        l_row[l_iColumn] =
                        m_ctx.getImageString(ResourceList.FEEDS_IMAGE_ITEM_FEED, -1, -1, "absmiddle");
                    // getEnumFromDbName turns the stored semantics string into the item-feed enum,
                    // and toString(m_ctx) renders it in the context's language.
                    l_sResult = ItmFeedSemanticsEnum.getEnumFromDbName(l_sFeedSemantics).toString(m_ctx);
                }
                else
                    if (l_sFeedType.equals(FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.db))
                {
                    // it is mapping type
                    l_row[l_iColumn] =
                        m_ctx.getImageString(ResourceList.FEEDS_IMAGE_ITEM_TO_CATEGORY_MAP_FEED, -1, -1, "absmiddle");
                    l_sResult = IcmFeedSemanticsEnum.getEnumFromDbName(l_sFeedSemantics).toString(m_ctx);
                }
                else
                    if (l_sFeedType.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db))
                {
                    // it is hierarchy type
                    if (l_cTree.isCollaborationArea())
                    {
                        if (AbstractStep.isUserPerformer(
                            m_ctx,
                            m_ctx.getSecurityContext().getUsername(),
                            l_colAreaStep.getId())
                            || l_colArea.isUserAdmin(m_ctx.getSecurityContext().getUsername()))
                            l_row[l_iColumn] =
                            m_ctx.getImageString(ResourceList.FEEDS_IMAGE_CA_CATEGORY_TREE_FEED, -1, -1, "absmiddle");
                        else
                            return null;
                    }
                    else
                        l_row[l_iColumn] =
                        m_ctx.getImageString(ResourceList.FEEDS_IMAGE_CATEGORY_TREE_FEED, -1, -1, "absmiddle");
                    l_sResult = CtrFeedSemanticsEnum.getEnumFromDbName(l_sFeedSemantics).toString(m_ctx);
                }
                else
                    if (l_sFeedType.equals(FeedTypeEnum.BINARY_FEED_ENUM.db))
                {
                    // it is binary type
                    l_row[l_iColumn] =
                        m_ctx.getImageString(ResourceList.FEEDS_IMAGE_BINARY_FEED, -1, -1, "absmiddle");
                    l_sResult = ImgFeedSemanticsEnum.getEnumFromDbName(l_sFeedSemantics).toString(m_ctx);
                }
                else
                {
                    // whatever - unknown type?
                    if (l_catalog.isCollaborationArea())
                    {
                        l_row[l_iColumn] =
                            m_ctx.getImageString(ResourceList.FEEDS_IMAGE_CA_ITEM_FEED, -1, -1, "absmiddle");
                    }
                    else
                        l_row[l_iColumn] =
                            m_ctx.getImageString(ResourceList.FEEDS_IMAGE_ITEM_FEED, -1, -1, "absmiddle");
                    l_sResult = "<br> Unknown </br>";
                }
                l_iColumn++;

                // add column - name
                l_row[l_iColumn] = escapeHtml(l_sFeedName);
                String l_sCharsetName = l_feed.getCharsetName();
                // The encoding is appended only when it differs from the upload default, is
                // non-empty and the feed is not binary. For example, a non-default charset X on an
                // item feed gives the cell "name <br>[encoding: X]".
                if (!l_sCharsetName.equals(Const.FILE_UPLOAD_DEFAULT_CHARSET_VALUE)
                    && l_sCharsetName.length() != 0
                    && !l_sFeedType.equals(FeedTypeEnum.BINARY_FEED_ENUM.db))
                {
                    l_row[l_iColumn] = l_row[l_iColumn] + " <br>[encoding: " + l_sCharsetName + "]";
                }
                l_iColumn++;

                // load the data source of the feed
                boolean l_bIsStagingArea = false;
                int l_iDataSourceId = l_feed.getDataSourceId();
                DataSourceBean l_dataSource = null;
                // Data sources are cached by string id in m_dataSourceMap, so rows that share a
                // source trigger only one getById.
                if (Checks.isDataSourceIdValid(l_iDataSourceId))
                {
                    try
                    {
                        // there is valid data source
                        l_dataSource =
                            (DataSourceBean) m_dataSourceMap.get(l_iDataSourceId + "");
                        if (l_dataSource == null)
                        {
                            // set object so only getById is needed
                            l_dataSource =
                                new DataSourceBean(
                                    m_ctx,
                                    m_ctx.getCompanyId());
                            // The bean is stored in the cache only after getById returns. If
                            // loading throws, nothing is cached, and the next row with the same id
                            // tries again.
                            l_dataSource.getById(l_iDataSourceId);
                            // add to map so it has mapping of id-source
                            m_dataSourceMap.put(
                                l_iDataSourceId + "",
                                l_dataSource);
                        }

                        // get staging area status
                        l_bIsStagingArea =
                            DataSourceTypeEnum.STAGING_AREA_ENUM.db.equals(
                                l_dataSource.get(DataSourceEnum.SOURCE_TYPE_ENUM.db));
                    } catch (Exception ex)
                    {
                        // On any failure the data source is dropped. The row then shows "Unknown
                        // data source" and is handled as a non-staging feed, because
                        // l_bIsStagingArea is set only as the last step of the try.
                        l_dataSource = null;
                    }
                }

                // add column - retrieved files
                l_row[l_iColumn] = "No files for import";

                // declare arrays and bool which holds options
                String l_aDropOptionsValues[] = null;
                String l_aDropOptionsLabels[] = null;

                boolean l_hasFilesOptions = false;

                // check if fetched fetched files are populated
                if (!l_bIsStagingArea)
                {
                    // we have valid source
                    ArrayList l_aFiles = (ArrayList) m_fetchedFilesMap.get(l_iFeedId + "");
                    if (l_aFiles != null && l_aFiles.size() > 0)
                    {
                        // add them into options
                        l_hasFilesOptions = true;
                        // Option values are the document store paths and labels are the file
                        // names, index for index. The first path becomes the preselected value.
                        l_aDropOptionsValues = new String[l_aFiles.size()];
                        l_aDropOptionsLabels = new String[l_aFiles.size()];
                        for (int i = 0; i < l_aFiles.size(); i++)
                        {
                            GenCtgFtfFetchedFiles l_ftfsTrigoObject = (GenCtgFtfFetchedFiles) l_aFiles.get(i);
                            l_aDropOptionsValues[i] = l_ftfsTrigoObject.getDocStorePath();
                            l_aDropOptionsLabels[i] = l_ftfsTrigoObject.getFilename();
                        }
                    }
                }
                else
                {
                    // here we have staging area source
                    try
                    {
                        // get docstore path of data source
                        String l_sSAdocStorePath =
                            l_dataSource.get(DataSourceEnum.DOC_STORE_PATH_ENUM.db);
                        // get subTree of available files
                        String[] aSubTree =
                            m_ctx.getDocStoreMgr().getSubTree(l_sSAdocStorePath);

                        // A null or empty subtree leaves the default text. Otherwise full paths
                        // become option values and the name part of each path becomes its label.
                        if (null != aSubTree && 0 != aSubTree.length)
                        {
                            // if we have files then do usual processing - add files
                            l_hasFilesOptions = true;
                            l_aDropOptionsValues = aSubTree;
                            l_aDropOptionsLabels = new String[aSubTree.length];
                            for (int i = 0; i < aSubTree.length; i++)
                            {
                                // add names to labels
                                l_aDropOptionsLabels[i] =
                                    StringUtils.getNameFromPath(aSubTree[i]);
                            }
                        }
                    } catch (AustinException e2)
                    { // files could not be listed, so no options are shown
                    }
                }
                // if there are files options then display them
                if (l_hasFilesOptions)
                {
                    // display drop with button go
                    String l_sDropName = "ftfs_dropdown" + p_iRow;
                    l_row[l_iColumn] =
                        "<table border=0 cellspacing=0 cellpadding=0>"
                            + "<tr><td nowrap>"
                            + UtilBean.dropDown(
                                m_ctx,
                                l_sDropName,
                                l_aDropOptionsValues,
                                l_aDropOptionsLabels,
                                l_aDropOptionsValues[0],
                                null,
                                false)
                            + "</td>"
                            + "<td width=\"100%\"> </td>";
                    // add the view button
                    ViewDocStoreDocWA l_view = new ViewDocStoreDocWA(m_ctx, "");
                    // The view button is bound to a client-side expression, so it opens whichever
                    // file is selected when clicked rather than the first option.
                    l_view.setDocstoreSelectedPath(
                        new Exp("document.main_feeds_form." + l_sDropName + ".value"));
                    l_row[l_iColumn] =
                        l_row[l_iColumn] + "<td>" + l_view.getSubmit(true) + "</td>";
                    l_row[l_iColumn] = l_row[l_iColumn] + "</tr></table>";
                }
                l_iColumn++;

                // add retrieve column
                // if we have staging ara then no load nor fetch buttons will be displayed
                if (!l_bIsStagingArea)
                {
                    ButtonList l_buttons = new ButtonList();

                    // add processing for fetching of files
                    if (Checks.isJobIdValid(l_iFetchJobId))
                    {
                        // add status of job
                        l_buttons.addButton(
                            JobStatus.getHTMLforJob(
                                m_ctx,
                                l_iFetchJobId,
                                "View Info about Feching Job",
                                l_aFetchRunningInfos));
                    }

                    // The fetch call passes the feed id, the escaped name, the data source id and
                    // the fetch job id. Invalid ids are passed through as their numeric values.
                    String l_sGoFetchJs =
                        "onclick=' go_fetch(\""
                            + l_iFeedId
                            + "\","
                            + "\""
                            + escapeJsString(l_sFeedName)
                            + "\""
                            + ", \""
                            + l_iDataSourceId
                            + "\""
                            + ", \""
                            + l_iFetchJobId
                            + "\") ; return false'";

                    // add button for fetch processing
                    l_buttons.addButton(
                        UtilBean.getSubmitButtonJS(
                            m_ctx,
                            m_ctx.getImage(ResourceList.COMMON_IMAGE_GO_BUTTON),
                            "Fetch file for the current import",
                            l_sGoFetchJs,
                            true));

                    // format output
                    l_row[l_iColumn] = l_buttons.toString();
                }
                else
                {
                    // here we have staging as source so no actions can be performed
                    l_row[l_iColumn] = "-";
                }
                l_iColumn++;

                // add column - load

                // initialize button list
                ButtonList l_buttons2 = new ButtonList();

                // add loading job processing in case there are some loading right now
                if (Checks.isJobIdValid(l_iLoadJobId))
                {
                    // add status of job
                    l_buttons2.addButton(
                        JobStatus.getHTMLforJob(
                            m_ctx,
                            l_iLoadJobId,
                            "View Info about loading job",
                            l_aLoadRunningInfos));
                }

                // add button for going
                int l_iReqId = l_feed.getRequestId();
                // The feed's approval request is looked up under the effective company id; a
                // missing request leaves l_request null.
                GenAppReqRequest l_request = GenAppReqRequestTable.getById(m_ctx, m_ctx.getSecurityContext().getEffCmpId(), l_iReqId);

                // check request status
                RequestStatusEnum l_status = null;
                if (l_request != null)
                {
                    l_status = RequestStatusEnum.getEnumFromDbName(l_request.getStatus());
                    if (l_status != null)
                    {
                        MessageBundle.Image l_image = ApprovalModule.getStatusImage(m_ctx, l_status);
                        if (l_image != null)
                        {
                            // A status button linking to the request details is added only for
                            // requests that are not DONE and whose status has an image.
                            if (l_status.num != RequestStatusEnum.DONE)
                            {
                                l_buttons2.addButton(
                                    UtilBean.getSubmitButtonJS(
                                        m_ctx,
                                        l_image,
                                        "onClick='submit_request_detail_form(\"" + l_iReqId + "\"); return false'",
                                        true));
                            }
                        }
                    }
                }

                // Because && binds tighter than ||, a load is offered when there is no request, or
                // when the request status parsed and is not PENDING. For example, a pending
                // request hides the button, and so does an unparseable status. File options, a
                // visible files column and load permission are also required.
                if (l_hasFilesOptions && m_bDisplayFilesAndGo && l_bPerformLoad && (l_request == null || l_status != null && l_status.num != RequestStatusEnum.PENDING))
                {
                    // The load call reads this row's selected file from ftfs_dropdown plus the row
                    // index at click time, along with the parameters path, request id and load job
                    // id.
                    String l_sGoLoadJs =
                        "onclick=' go_load(\""
                            + l_iFeedId
                            + "\", "
                            + "document.main_feeds_form.ftfs_dropdown"
                            + p_iRow
                            + ".value, "
                            + "\""
                            + l_sDocStorePath
                            + "\", "
                            + "\""
                            + l_iReqId
                            + "\", "
                            + "\""
                            + l_iLoadJobId
                            + "\") ; return false'";

                    l_buttons2.addButton(
                        UtilBean.getSubmitButtonJS(
                            m_ctx,
                            m_ctx.getImage(ResourceList.COMMON_IMAGE_GO_BUTTON),
                            "Load the selected fetched file",
                            l_sGoLoadJs,
                            true));
                }
                l_row[l_iColumn] = l_buttons2.toString();
                l_iColumn++;

                // add column - semantics
                l_row[l_iColumn] = l_sResult;
                l_iColumn++;

                // add column - source
                if (null != l_dataSource)
                {
                    l_row[l_iColumn] = l_dataSource.getDisplayString();
                }
                else
                {
                    l_row[l_iColumn] = "Unknown data source";
                }
                l_iColumn++;

                // get spec, script, docstorepath and params and write it
                int l_iSpecId = l_feed.getFileSpecId();
                String l_sScriptApplet = "";
                // Only the name part of the script path is shown. Null, empty and "-1" mean no
                // script, and then no link is built.
                String l_sScript =
                    StringUtils.getNameFromPath(l_feed.getScriptPath());
                String l_sScriptName = "";
                if ((null != l_sScript)
                    && (!"".equals(l_sScript))
                    && (!"-1".equals(l_sScript)))
                {
                    // Category tree feeds pass a different second argument to
                    // submit_view_script_form than all other feed types.
                    if (l_sFeedType.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db))
                    {
                        l_sScriptName =
                            "<a href='' onClick='submit_view_script_form(\""
                                + l_sScript
                                + "\", \""
                                + 14
                                + "\"); return false'>"
                                + l_sScript
                                + "</a>";
                    }
                    else
                    {
                        l_sScriptName =
                            "<a href='' onClick='submit_view_script_form(\""
                                + l_sScript
                                + "\", \""
                                + 0
                                + "\"); return false'>"
                                + l_sScript
                                + "</a>";
                    }
                }
                // For feeds other than category trees, the spec link comes first in this cell, so
                // a line break separates it from the script link. Tree feeds never show a spec
                // here.
                if (!"".equals(l_sScriptName)
                    && !l_sFeedType.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db))
                {
                    l_sScriptName = "<BR>" + l_sScriptName;
                }

                // add column file spec and import script
                l_row[l_iColumn] = "";
                boolean l_hasSpecGeneratedDuringImport = false;
                if (Checks.isSpecIdValid(l_iSpecId))
                {
                    String l_sSpecName =
                        StringUtils.checkString(
                            m_ctx.getCatalogMgr().getSpecNameById(l_iSpecId));
                    // we have a spec
                    if (!l_sFeedType.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db))
                    {
                        if (l_sSpecName.endsWith(" (generated during feed)"))
                        {
                            l_hasSpecGeneratedDuringImport = true;
                            l_row[l_iColumn] = "Spec generated during Import";
                        }
                        else
                        {
                            l_row[l_iColumn] =
                                "<a href='' onClick='submit_view_spec_form(\""
                                    + l_iSpecId
                                    + "\"); return false'>"
                                    + l_sSpecName
                                    + "</a>";
                        }
                    }
                }
                String l_sParamsIconName = "";
                // The parameters link text is the file name of the parameters document. It is
                // cleared below when no document exists at that path, which suppresses the link.
                l_sDocStorePath = StringUtils.checkString(l_sDocStorePath, "");
                l_sParamsIconName = StringUtils.getNameFromPath(l_sDocStorePath);
                // The input spec id defaults to the Checks default. When the document exists, it
                // is replaced by the document's script-input-spec attribute.
                String l_sParamsSpecId = Checks.SPEC_ID_DEFAULT_VALUE + "";
                // get doc attributes and check for input spec id value for this script
                IDoc l_docImportScript =
                    m_ctx.getDocStoreMgr().get(
                        l_sDocStorePath,
                        false);
                if (null != l_docImportScript)
                {
                    l_sParamsSpecId =
                        l_docImportScript.getAttribute(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_ID_ENUM.db);
                }
                else
                {
                    l_sParamsIconName = "";
                }
                // The cell is built as spec part, then script part, then, only when a parameters
                // document was found, " / " and a parameters link.
                l_row[l_iColumn] =
                    l_row[l_iColumn]
                        + l_sScriptName
                        + ((!"".equals(l_sParamsIconName))
                            ? " / <a href='' onClick='submit_view_params_form(\""
                                + l_sDocStorePath
                                + "\",\""
                                + l_sParamsSpecId
                                + "\"); return false'>"
                                + l_sParamsIconName
                                + "</a>"
                            : "");

                l_iColumn++;

                // add column map, only if some catalog is chosen
                if (Checks.isSpecIdValid(l_iSpecId) && Checks.isCatalogIdValid(l_iCtgId))
                {
                    int l_iCtgSpecId = l_catalog.getSpecId();
                    if (l_hasSpecGeneratedDuringImport)
                    {
                        l_row[l_iColumn] =
                            m_ctx.getImageString(
                                ResourceList.COMMON_IMAGE_MAPPING_BUTTON,
                                "SpecMap generated during Import");
                    }
                    else
                    {
                        // The mapping form receives the feed's spec map id, the catalog's spec id
                        // and the file spec id, in that order.
                        l_row[l_iColumn] =
                            UtilBean.getSubmitButtonJS(
                                m_ctx,
                                m_ctx.getImage(ResourceList.COMMON_IMAGE_MAPPING_BUTTON),
                                "File spec to Catalog spec map",
                                "onClick='submit_ctg_file_spec_map_form("
                                    + l_feed.getSpecMapId()
                                    + ","
                                    + l_iCtgSpecId
                                    + ","
                                    + l_iSpecId
                                    + "); return false;'",
                                true);
                    }
                }
                else
                {
                    l_row[l_iColumn] = "";
                }
                l_iColumn++;

                // add column - ctlg/cat tree
                String l_sCatalog = "-";
                String l_sCategoryTree = "";
                // Catalog text is built only for feeds that are not category tree feeds.
                // Lookup-table catalogs get a browse link, and collaboration-area catalogs get a
                // "[workflow/step]" suffix from the objects resolved earlier.
                if (l_catalog != null)
                {
                    if (!l_sFeedType.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db))
                    {
                        if (l_catalog.isLkp())
                        {
                            l_sCategoryTree =
                                "Lookup Table: "
                                    + new BrowseLookupTableWA(m_ctx, l_catalog.getId(), -1).getSubmit(
                                        escapeHtml(l_catalog.getName()));
                        }
                        else
                        {
                            String catName = escapeHtml(l_catalog.getName());
                            if (l_catalog.isCollaborationArea())
                            {
                                String wflName = l_colWfl.getName();
                                String stepName = l_colStep.getName();
                                catName = catName + " [" + wflName + "/" + stepName + "]";
                            }
                            l_sCategoryTree = "Catalog: " + catName;
                        }
                    }
                }
                // The hierarchy text is added for feeds that are neither item nor binary feeds and
                // have a tree id other than -1. For example, a map feed with catalog C and tree T
                // shows "Catalog: C<br>Hierarchy: T".
                if (!l_sFeedType.equals(FeedTypeEnum.ITEM_FEED_ENUM.db)
                    && !l_sFeedType.equals(FeedTypeEnum.BINARY_FEED_ENUM.db)
                    && l_feed.getCtrId() != -1)
                {
                    if (l_cTree != null)
                    {
                        String treeName = escapeHtml(l_cTree.getName());
                        if (!"".equals(l_sCategoryTree))
                        {
                            l_sCategoryTree = l_sCategoryTree + "<br>";
                        }
                        l_sCategoryTree =
                            l_sCategoryTree + "Hierarchy: <a href='' onClick='submit_ctr_edit_form(\"" + l_cTree.getId() + "\"); return false'>" + treeName + "</a>";
                        // Only category tree feeds in a collaboration-area tree get the
                        // "[workflow/step]" suffix on the hierarchy link.
                        if (l_sFeedType.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db) && l_cTree.isCollaborationArea())
                        {
                            String wflName = l_colWfl.getName();
                            String stepName = l_colStep.getName();
                            l_sCategoryTree = l_sCategoryTree + " [" + wflName + "/" + stepName + "]";
                        }
                    }
                }
                l_row[l_iColumn] = l_sCategoryTree;
                l_iColumn++;

                // add column - ACG
                // determine if user can see object group
                boolean l_bViewOK =
                    m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view);

                EditObjectGroupWA editObjectGroup =
                    new EditObjectGroupWA(m_ctx, l_iObjectGroupId);
                String objectGroupName = null;
                // A failed object group lookup is logged and does not discard the row. The cell
                // then shows "No Access Control Available", as it does when the group does not
                // exist.
                try
                {
                    GenSecObgObjectGroup l_objectGroupTrigoObject =
                        GenSecObgObjectGroupTable.getById(
                            m_ctx,
                            editObjectGroup.getObgId());
                    if (null != l_objectGroupTrigoObject)
                    {
                        objectGroupName = l_objectGroupTrigoObject.getName();
                    }
                } catch (Exception e)
                {
                    logger.error("Error fetching object group id: " + l_iObjectGroupId, e);
                }

                if (objectGroupName != null)
                {
                    if (l_bViewOK)
                    {
                        l_row[l_iColumn] = editObjectGroup.getSubmit(objectGroupName);
                    }
                    else
                    {
                        l_row[l_iColumn] = objectGroupName;
                    }
                }
                else
                {
                    l_row[l_iColumn] = "No Access Control Available";
                }

            } catch (Exception e)
            {
                logger.error(
                    "Error processing import for feed id: " + l_feed.getFeedId(),
                    e);
                return null;
            }
        }
        return (l_row);
    }

    /**
     * this will return chosen catalog
     * @return chosen catalog
     */
    public int getChosenCatalog()
    {
        // Holds the value set by the last getBasicSearchCriterions call, or the int default of
        // zero before that call.
        return m_iChosenCatalogId;
    }

    /**
     * this will return chosen category tree
     * @return chosen category tree
     */
    public int getChosenCategoryTree()
    {
        // Holds the value set by the last getBasicSearchCriterions call, or the int default of
        // zero before that call.
        return m_iChosenCategoryTreeId;
    }

    /**
     * Replaces the five HTML-special characters with entities and returns null for null. For
     * example, "A&B<C" becomes "A&amp;B&lt;C".
     */
    private static String escapeHtml(String p_s)
    {
        if (p_s == null)
        {
            return null;
        }
        // The buffer starts at the input length; escapes only make the output longer.
        StringBuffer l_sb = new StringBuffer(p_s.length());
        for (int i = 0; i < p_s.length(); i++)
        {
            char c = p_s.charAt(i);
            switch (c)
            {
                case '&': l_sb.append("&amp;"); break;
                case '<': l_sb.append("&lt;"); break;
                case '>': l_sb.append("&gt;"); break;
                case '"': l_sb.append("&quot;"); break;
                case '\'': l_sb.append("&#39;"); break;
                default: l_sb.append(c);
            }
        }
        return l_sb.toString();
    }

    private static String escapeJsString(String p_s)
    {
        if (p_s == null)
        {
            return null;
        }
        StringBuffer l_sb = new StringBuffer(p_s.length());
        for (int i = 0; i < p_s.length(); i++)
        {
            char c = p_s.charAt(i);
            if (c == '\\')
            {
                l_sb.append("\\\\");
            }
            else if (c < 0x20 || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&')
            {
                l_sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            }
            else
            {
                l_sb.append(c);
            }
        }
        return l_sb.toString();
    }

    /**
     * Returns the chosen catalog and category tree ids under the exp_ names that
     * getBasicSearchCriterions reads first.
     */
    public String[][] getConsoleParameters()
    {
        return new String[][]
            {
                { "exp_ctg_id", m_iChosenCatalogId + "" },
                { "exp_ctr_id", m_iChosenCategoryTreeId + "" }};
    }
}
