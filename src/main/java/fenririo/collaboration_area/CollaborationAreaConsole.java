/*
 * Builds a web console that lists collaboration areas as table rows. Each row has a radio
 * selector, a container icon, a name link, the description, the source container, the workflow,
 * the access control group and a table of steps with item counts. The constructor folds three
 * display checkboxes from the request into a steps choice from 1 to 8. That choice picks the
 * single step criterion in getBasicSearchCriterions and the step filtering in processTrigoObject.
 * initialize handles a delete request and loads the lock-icon and group-view settings, so rows
 * rendered before it runs show no lock icons and plain group names. processTrigoObject also
 * appends per-row JavaScript and records the selected area, which getExtraJavaScript and
 * getSelectedColArea expose once the rows are processed.
 */
package fenririo.collaboration_area;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCtgCatalogTable;
import austin.gendb.GenCtgCtrCategoryTreeTable;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.gendb.GenWflCoaCollaborationArea;
import austin.gendb.GenWflWfdWorkflowDef;
import austin.gendb.GenWflWfdWorkflowDefTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.security.ObjectTypeInfo;
import austin.selectBeans.BackLink;
import austin.util.Checks;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;
import austin.web.webactions.gen.EditColAreaWA;
import austin.web.webactions.gen.EditObjectGroupWA;
import austin.web.webactions.gen.EditWorkflowWA;

import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

import cyvalor.interfaces.ITrigoObjectSet;

import calrenor.common.CollaborationArea;
import calrenor.common.steps.AbstractStep;
import calrenor.interfaces.ICollaborationArea;
import calrenor.view.ColAreaStepsTable;

/**
 * Class for showing collaboration areas in a list.
 */
public class CollaborationAreaConsole
        extends AbstractConsole
{

    /**
     * Logger instance.
     */
    private static Logger logger = Logger.getLogger(CollaborationAreaConsole.class.getName());

    /**
     * Maps a collaboration area id, as a string, to the set of object actions stored by
     * processTrigoObjectSet; the map is created empty in the constructor.
     */
    private Map m_colAreaPrivilegesMap;

    private StringBuffer m_sbCatalogsWithChildren = new StringBuffer();

    /**
     * Loaded from the user's lock-icon setting in initialize; when true, each row asks the lock
     * manager whether its area is master locked.
     */
    private boolean m_bShowLockIcon;

    /**
     * Loaded in initialize; when true, the access control group column shows a link to edit the
     * group instead of its escaped name.
     */
    private boolean m_bIsObjectViewable;

    /**
     * Code from 1 to 8 that recomputeStepsChoice derives from the three hide flags below; 1 means
     * nothing is hidden.
     */
    private int m_iStepsChoice = 1;

    /**
     * Each of the three hide flags is set from one display checkbox in the constructor or from its
     * setter, and any change is followed by recomputeStepsChoice.
     */
    private boolean m_bHideEmptyCA = false;

    private boolean m_bHideEmptySteps = false;

    private boolean m_bHideInaccessibleSteps = false;

    /**
     * Area whose id equals the col_area_id request parameter, set while rows are processed; it
     * stays null until such a row is rendered.
     */
    private GenWflCoaCollaborationArea m_selectedColArea = null;

    /**
     * Localized header of the steps column, built once in getColumnHearders.
     */
    private String itemsTableHeader = null;


    /**
     * Constructs a new CollaborationAreaConsole.
     *
     * @param ctx         AustinContext passed from calling servlet.
     * @param request     HttpServletRequest passed from calling servlet.
     * @param out         JspWriter to the web page.
     * @param objectSetId id of the object set passed to the base console.
     */
    public CollaborationAreaConsole(AustinContext ctx, HttpServletRequest request, JspWriter out,
                                    int objectSetId)
    {
        super(ctx, request, out, objectSetId);

        m_bShowLockIcon = false;

        m_bIsObjectViewable = false;

        // Whatever this reads is replaced by recomputeStepsChoice below, so the checkboxes alone
        // decide the choice.
        m_iStepsChoice = StringUtils.checkInt(m_request.getParameter("steps_choice"), 1);

        // A display choice counts as set only when its parameter equals the exact checkbox value;
        // a missing parameter becomes "" and leaves the flag false.
        String displayChoice1 = StringUtils.checkString(m_request.getParameter("display_choice1"), "");

        String displayChoice2 = StringUtils.checkString(m_request.getParameter("display_choice2"), "");

        String displayChoice3 = StringUtils.checkString(m_request.getParameter("display_choice3"), "");


        // Declares the two page-level JavaScript objects first, because every row later appends
        // assignments into them keyed by area id.
        m_sExtraJavaScript = new StringBuffer("srcCatalogs = new Object(); srcCtrs = new Object();");

        m_bHideEmptySteps = displayChoice1.equals("cb_hide_empty_steps");

        m_bHideInaccessibleSteps = displayChoice2.equals("cb_hide_inaccessible_steps");

        m_bHideEmptyCA = displayChoice3.equals("cb_hide_empty_ca");

        // Must run after the three flags are set, since it reads all of them to produce the steps
        // choice.
        recomputeStepsChoice();

        m_colAreaPrivilegesMap = new HashMap();

    }// end Constructor


    /**
     * Handles the delete action and reads the lock icon and access control settings.
     */
    public void initialize()
            throws AustinException
    {
        // Base console initialization runs first, before the delete request is handled.
        super.initialize();

        String action = getStringParameter("doit", "");
        int viewId = getIntParameter("viewid", -1);
        int catalogId = getIntParameter("catalog_id", -1);

        if (action.equals("delete_col_area"))
        {
            // The area to delete comes from the radio button group that processTrigoObject
            // renders; it is -1 when no button was selected.
            int id = StringUtils.checkInt(m_request.getParameter("radio_coa_id"), -1);

            // If the id fails Checks.isCatalogIdValid, nothing is deleted and no message is
            // printed.
            if (Checks.isCatalogIdValid(id))
            {
                String msg = "";

                ICollaborationArea coa = m_ctx.getWorkflowMgr().getCollaborationAreaById(id);

                boolean bIsUserAdmin = coa.isUserAdmin(m_ctx.getSecurityContext().getUsername());

                boolean bhasEntries = coa.hasEntries();

                // Deletion needs both an admin user and an area without entries. An area with
                // entries gets the has-items message, even for a non-admin, because that branch is
                // tested first.
                if (bIsUserAdmin && !bhasEntries)
                {
                    // The delete runs in a transaction so a failure can be rolled back; cleanUp in
                    // the finally block runs on success and on failure alike.
                    m_ctx.getDBContext().useTransaction(true);

                    try
                    {
                        coa.toDB(DatabaseActionEnum.DELETE);
                        m_ctx.getDBContext().commit();
                        msg = "Collaboration Area has been deleted successfully";
                    }
                    catch (Exception e)
                    {
                        m_ctx.getDBContext().rollback();
                        msg = "Error deleting collaboration area";
                        e.printStackTrace();
                    }
                    finally
                    {
                        m_ctx.getDBContext().cleanUp();
                    }
                }
                else if (bhasEntries)
                {
                    msg = "Collaboration Area could not be deleted because it has items in it.";
                }
                else
                {
                    msg = "Collaboration Area could not be deleted because the user is not an admin for the object.";
                }


                try
                {
                    // The outcome message is written to the page from initialize. A write failure
                    // is wrapped in an AustinException.
                    m_out.println(UtilBean.showResult(m_ctx, msg));
                }
                catch (IOException e)
                {
                    throw new AustinException(e);
                }
            }
        }

        // Reads the per-user setting for the default instance; checkBoolean is given false as its
        // default value.
        m_bShowLockIcon = StringUtils.checkBoolean(m_ctx.getSecurityContext()
                .getUserSettingValue(UserSettingEnum.SHOW_LOCK_ICON_ON_CONSOLES_ENUM.db, "DEFAULT_INSTANCE"), false);

        // Access to the access control group view page decides how the group column is rendered in
        // processTrigoObject.
        m_bIsObjectViewable = m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view);
    }

    /**
     * Maps the three display flags to a steps choice from 1 to 8.
     */
    private void recomputeStepsChoice()
    {
        // The result equals 1 plus 1 for hiding empty steps, plus 2 for hiding inaccessible steps,
        // plus 4 for hiding empty areas. For example, hiding empty steps and empty areas gives
        // 1+1+4 = 6, and all three flags give 8.
        if (m_bHideEmptySteps)
        {
            if (m_bHideInaccessibleSteps)
            {
                if (m_bHideEmptyCA)
                {
                    m_iStepsChoice = 8;
                }
                else
                {
                    m_iStepsChoice = 4;
                }
            }
            else
            {
                if (m_bHideEmptyCA)
                {
                    m_iStepsChoice = 6;
                }
                else
                {
                    m_iStepsChoice = 2;
                }
            }
        }
        else
        {
            if (m_bHideInaccessibleSteps)
            {
                if (m_bHideEmptyCA)
                {
                    m_iStepsChoice = 7;
                }
                else
                {
                    m_iStepsChoice = 3;
                }
            }
            else
            {
                if (m_bHideEmptyCA)
                {
                    m_iStepsChoice = 5;
                }
                else
                {
                    m_iStepsChoice = 1;
                }
            }
        }
    }

    /**
     * Cached header array, built on the first call to getColumnHearders and reused afterwards.
     */
    private String[] ms_aColumnHeaders = null;

    /**
     * This method returns the column headers as strings.
     *
     * @return a String[] containing the column headers.
     */
    public String[] getColumnHearders()
    {
        // The steps header is built first because it is the last entry of the header array below.
        if (null == itemsTableHeader)
        {
            itemsTableHeader = "" +
                    m_ctx.getMessage(
                            ResourceList.WORKFLOW_INFO_HEADER_STEP_DETAILS);

        }

        if (null == ms_aColumnHeaders)
        {
            // Eight columns in a fixed order. The sort array, the search array, the row arguments
            // and the cells filled by processTrigoObject all follow this same order.
            ms_aColumnHeaders = new String[]
                    {
                            "" + m_ctx.getMessage(ResourceList.WORKFLOW_INFO_HEADER_SELECT),
                            "" + m_ctx.getMessage(ResourceList.WORKFLOW_INFO_HEADER_TYPE),
                            "" + m_ctx.getMessage(ResourceList.WORKFLOW_INFO_HEADER_NAME),
                            "" + m_ctx.getMessage(ResourceList.WORKFLOW_INFO_HEADER_DESCRIPTION),
                            "" + m_ctx.getMessage(ResourceList.WORKFLOW_INFO_HEADER_SOURCE),
                            "" + m_ctx.getMessage(ResourceList.WORKFLOW_INFO_HEADER_WORKFLOW),
                            "" + m_ctx.getMessage(ResourceList.WORKFLOW_INFO_HEADER_ACG),
                            itemsTableHeader,
                    };
        }
        return ms_aColumnHeaders;
    }


    /**
     * Sorting criteria values for each column; 0 means the column cannot be sorted.
     */
    private static final int[] ms_aSortingColumnEnumInts = new int[]
            {
                    0
                    , 17
                    , 15
                    , 16
                    , 18
                    , 19
                    , 6
                    , 0
            };

    /**
     * @return an int[] containing the sorting criteria of each column
     */
    public int[] getSortColumns()
    {
        // Position i holds the sort criterion for column i of getColumnHearders; the selector and
        // steps columns hold 0.
        return ms_aSortingColumnEnumInts;
    }

    public int getDefaultSortColumn()
    {
        // The console sorts by collaboration area name unless another column is chosen.
        return ConsoleSortingCriteriaEnum.COLLABORATION_AREA_NAME;
    }

    /**
     * Search criteria values for each column; 0 means the column cannot be searched.
     */
    private static final int[] ms_aSearchColumnEnumInts = new int[]
            {
                    0
                    , 25
                    , 23
                    , 24
                    , 26
                    , 27
                    , 5
                    , 0
            };

    /**
     * @return an int[] containing the search criteria of each column
     */
    public int[] getSearchColumns()
    {
        // Position i holds the search criterion for column i; the selector and steps columns hold
        // 0.
        return ms_aSearchColumnEnumInts;
    }

    public List getBasicSearchCriterions()
    {
        List searchCrits = new ArrayList();

        // Non-admins are limited to areas in object groups that grant them the list action. The
        // group ids are joined with commas into an IN predicate, and -1 is the checkString default
        // for that list.
        if (!m_bIsAdmin)
        {
            String s_ids = StringUtils.checkString(
                    DelimitedStringTools.arrayListToDelim(
                            m_ctx.getSecurityContext().
                                    getObjectGroupsWithObjectAction(ObjectActionInfo.CollaborationArea__list),
                            ","), "-1");

            AbstractSearchCriteria criteria = new CollaborationAreaSearchCriteria(m_ctx,
                    ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_ENUM, true);
            criteria.setPredicate(SearchPredicateEnum.IN_ENUM);
            criteria.setSearchData(s_ids);
            searchCrits.add(criteria);
        }

        // defaults
        CollaborationAreaSearchCriteria defaultCriteria = null;
        // This all-steps criterion is used for choice 1 and for any value outside 1 to 8; the
        // other cases replace it.
        defaultCriteria = new CollaborationAreaSearchCriteria(m_ctx,
                ConsoleSearchCriteriaEnum.ALL_STEPS_ENUM, true);

        // Exactly one step criterion is added, chosen by the steps choice. For example, choice 6
        // (hide empty steps and empty areas) adds STEPS_WITH_ITEMS_HIDE_EMTPY_CA_ENUM.
        switch (m_iStepsChoice)
        {
            case 1:
                searchCrits.add(defaultCriteria);
                break;

            case 2:
                defaultCriteria = new CollaborationAreaSearchCriteria(m_ctx,
                        ConsoleSearchCriteriaEnum.STEPS_WITH_ITEMS_ENUM, true);
                searchCrits.add(defaultCriteria);
                break;

            case 3:
                defaultCriteria = new CollaborationAreaSearchCriteria(m_ctx,
                        ConsoleSearchCriteriaEnum.STEPS_WITH_ME_AS_PERFORMER_ENUM, true);
                searchCrits.add(defaultCriteria);
                break;

            case 4:
                defaultCriteria = new CollaborationAreaSearchCriteria(m_ctx,
                        ConsoleSearchCriteriaEnum.STEPS_WITH_ITEMS_AND_ME_AS_PERFORMER_ENUM, true);
                searchCrits.add(defaultCriteria);
                break;

            case 5:
                defaultCriteria = new CollaborationAreaSearchCriteria(m_ctx,
                        ConsoleSearchCriteriaEnum.ALL_STEPS_HIDE_EMTPY_CA_ENUM, true);
                searchCrits.add(defaultCriteria);
                break;

            case 6:
                defaultCriteria = new CollaborationAreaSearchCriteria(m_ctx,
                        ConsoleSearchCriteriaEnum.STEPS_WITH_ITEMS_HIDE_EMTPY_CA_ENUM, true);
                searchCrits.add(defaultCriteria);
                break;

            case 7:
                defaultCriteria = new CollaborationAreaSearchCriteria(m_ctx,
                        ConsoleSearchCriteriaEnum.STEPS_WITH_ME_AS_PERFORMER_HIDE_EMTPY_CA_ENUM, true);
                searchCrits.add(defaultCriteria);
                break;

            case 8:
                defaultCriteria = new CollaborationAreaSearchCriteria(m_ctx,
                        ConsoleSearchCriteriaEnum.STEPS_WITH_ITEMS_AND_ME_AS_PERFORMER_HIDE_EMTPY_CA_ENUM, true);
                searchCrits.add(defaultCriteria);
                break;
            default:
                searchCrits.add(defaultCriteria);
                break;
        }

        return searchCrits;
    }

    public ISearchCriteria getSearchCriterion(ConsoleSearchCriteriaEnum critEnum,
                                              boolean negated,
                                              SearchPredicateEnum predicateEnum,
                                              String searchData)
    {
        // Builds a criterion for a column search chosen on the page, carrying over the negation,
        // predicate and search text.
        CollaborationAreaSearchCriteria crit = null;
        crit = new CollaborationAreaSearchCriteria(m_ctx, critEnum);
        crit.setNegated(negated);
        crit.setPredicate(predicateEnum);
        crit.setSearchData(searchData, true);
        return crit;
    }// end getSearchCriterion

    public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum critEnum, SortingOrderEnum sortingOrderEnum)
    {
        // Each sort request becomes a new collaboration area sort criterion with the given column
        // and order.
        return new CollaborationAreaSortCriteria(m_ctx, true, critEnum, sortingOrderEnum);
    }// end getSortCriteria

    public ITrigoObjectSet getTrigoObjectSet(int[] ids)
    {
        // Wraps the ids found by the search in a collaboration area set, which the console then
        // walks.
        return new CollaborationAreaSet(m_ctx, ids, false);
    }// end getTrigoObjectSet

    public void processTrigoObjectSet(ITrigoObjectSet trigoObjectSet)
            throws AustinException
    {
        // Every area receives its own copy of the object actions defined for the Catalog object
        // type. The list is cloned and then copied into a HashSet, which drops duplicates. An area
        // id seen twice overwrites its earlier entry.
        for (Iterator iter2 = trigoObjectSet.getIterator(); iter2.hasNext();)
        {
            GenWflCoaCollaborationArea colArea = (GenWflCoaCollaborationArea) iter2.next();

            ArrayList colAreaObjPrivileges =
                    (ArrayList) ObjectTypeInfo.getObjectActionsForObjectType(ObjectTypeInfo.Catalog).clone();

            AbstractCollection colAreaPrivileges = new HashSet();
            colAreaPrivileges.addAll(colAreaObjPrivileges);
            m_colAreaPrivilegesMap.put(colArea.getId() + "", colAreaPrivileges);
        }
    }

    /**
     * Orders step rows from the count query by column 1, the step name, ignoring case. A null row
     * on either side gives -1, and any exception, such as a null name, leaves the result at -1.
     */
    Comparator resultsComparator = new Comparator()
    {
        public boolean equals(Object f1, Object f2)
        {
            return compare(f1, f2) == 0;
        }

        public int compare(Object f1, Object f2)
        {
            int retValue = -1;

            try
            {
                String[] val1 = (String[]) f1;
                String[] val2 = (String[]) f2;

                if (null == val1)
                {
                    return -1;
                }

                if (null == val2)
                {
                    return -1;
                }

                // step name, case insensitive
                retValue = val1[1].compareToIgnoreCase(val2[1]);
            }
            catch (Exception e)
            {

            }
            return retValue;
        }
    };

    /**
     * Starts with the declarations added in the constructor and grows by two statements for each
     * processed row; getExtraJavaScript returns this buffer.
     */
    private StringBuffer m_sExtraJavaScript;

    public String[] processTrigoObject(Object obj, int rowCounter)
            throws AustinException
    {
        GenWflCoaCollaborationArea colArea = (GenWflCoaCollaborationArea) obj;

        // One cell per column header. Cells that are not filled stay null, so a null object yields
        // an array of nulls.
        String sArray[] = new String[getColumnHearders().length];
        // Index of the next cell. The group and steps cells are written at a fixed index, and the
        // counter is advanced by hand after the group cell.
        int iarrCounter = 0;

        if (null != colArea)
        {
            int coa_id = colArea.getId();
            // True when the user is a performer of the area as a whole. It lets choices 3, 4, 7
            // and 8 keep every step and is passed to ColAreaStepsTable.
            boolean bIsPerformer = CollaborationArea.isUserPerformer(m_ctx, m_ctx.getSecurityContext().getUsername(), coa_id);

            // Any container type other than the catalog value is treated as a category tree for
            // the icon, the JavaScript and the source name lookup.
            boolean isColAreaSourceCatalog = colArea.getContainerType().equals(ContainerTypeEnum.CATALOG_ENUM.db);

            int srcCatalogId_ctgTreeId = colArea.getSrcContainerId();

            if (isColAreaSourceCatalog)
            {
                // Each row adds one entry to the page-level srcCatalogs and srcCtrs objects, keyed
                // by collaboration area id. The object matching the container type gets
                // getSrcContainerId(), and the other gets -1. This relies on the constructor
                // having declared both objects first.
                m_sExtraJavaScript.append("\nsrcCatalogs[" + coa_id + "] = " + srcCatalogId_ctgTreeId + ";");
                m_sExtraJavaScript.append("\nsrcCtrs[" + coa_id + "] = -1;");
            }
            else
            {
                m_sExtraJavaScript.append("\nsrcCatalogs[" + coa_id + "] = -1;");
                m_sExtraJavaScript.append("\nsrcCtrs[" + coa_id + "] = " + srcCatalogId_ctgTreeId + ";");
            }

            boolean checked = false;

            // The row whose id equals col_area_id gets a checked radio button and becomes the
            // selected area. For example, col_area_id=42 checks the row for area 42.
            if (coa_id == getIntParameter("col_area_id", -1))
            {
                checked = true;
                m_selectedColArea = colArea;
            }

            // The radio group is named radio_coa_id, which is the parameter initialize reads for
            // delete_col_area.
            sArray[iarrCounter++] =
                    "<input type=radio name=radio_coa_id value='" + coa_id + "'" +
                    (checked ? " checked" : "") + ">";

            if (isColAreaSourceCatalog)  // source is catalog
            {
                sArray[iarrCounter++] = m_ctx.getImageString(
                        ResourceList.WORKFLOW_IMAGE_CA_CATALOG_CONTAINER, -1, -1, "absmiddle");
            }
            else
            {
                sArray[iarrCounter++] = m_ctx.getImageString(
                        ResourceList.WORKFLOW_IMAGE_CA_CATEGORY_TREE_CONTAINER, -1, -1, "absmiddle");
            }

            String catalogImgIcon = m_ctx.getImage(
                    ResourceList.CATALOG_IMAGE_MAIN_CATALOG_ICON).toString(-1, -1, "absmiddle") + "&nbsp;";

            String catalogsTree = m_ctx.getImage(
                    ResourceList.CATALOG_IMAGE_ITEM_INHERIT).toString(-1, -1, "absmiddle") + "&nbsp;";

            String lockAnchor = "";

            // The lock manager is queried only when the setting is on. A locked area gets the lock
            // image and a hidden coa_lock_<id> field in its name cell.
            if (m_bShowLockIcon)
            {
                if (m_ctx.getLockMgr().isMasterLocked(
                        LockObjectEnum.COLLABORATION_AREA_ENUM, coa_id))

                {
                    lockAnchor =
                            m_ctx.getImage(ResourceList.CATALOG_IMAGE_LOCKED).toString(-1, -1, "absmiddle") +
                            "<input name=coa_lock_" + coa_id + " type=hidden>";
                }
            }

            EditColAreaWA edit_col_area_wa = new EditColAreaWA(m_ctx, coa_id);

            // The tooltip shows the description, with the name as the checkString default, and is
            // escaped for HTML because it sits inside an attribute.
            String task_group_title = StringUtils.escapeForHTML(
                    StringUtils.checkString(colArea.getDesc(), colArea.getName()));

            String col_area_href_start = edit_col_area_wa.getSubmit(colArea.getName());

            // The button calls view_ca_gui with the area id, and returns false so the click does
            // not submit the form.
            String viewGuiButton = UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.CATALOG_IMAGE_BROWSE),
                    "View GUI", "onclick='view_ca_gui(" + coa_id + "); return false'", true);

            String col_area_href = "<map title=\"" + task_group_title + "\">" + col_area_href_start + "</map>";

            // The name cell is a one-row table holding the edit link with its tooltip, a spacer,
            // the lock marker (possibly empty) and the GUI button.
            sArray[iarrCounter++] =

                    "<table cellpadding=0 cellspacing=0 width='100%'><tr>" +
                    "<td width=100% align=left>" + col_area_href + "</td>" +
                    "<td>&nbsp;</td>" +
                    "<td>" + lockAnchor + "</td>" +
                    "<td align=right>" + viewGuiButton + "</td></table>";

            sArray[iarrCounter++] = StringUtils.escapeForHTML(colArea.getDesc());

            // The same container id as above. It is looked up in the catalog table or the category
            // tree table, depending on the container type.
            int srcCatalogId = colArea.getSrcContainerId();

            String catalogName = "";

            if (isColAreaSourceCatalog)
            {
                catalogName = GenCtgCtgCatalogTable.getById(m_ctx, m_ctx.getCompanyId(), srcCatalogId).getName();
            }
            else
            {
                catalogName = GenCtgCtrCategoryTreeTable.getById(m_ctx, srcCatalogId).getName();
            }

            // A null or empty source name becomes an empty cell; otherwise the name is escaped for
            // HTML.
            if (null == catalogName || catalogName.equals(""))
            {
                sArray[iarrCounter++] = "";
            }
            else
            {
                sArray[iarrCounter++] = StringUtils.escapeForHTML(catalogName);
            }

            int wflId = colArea.getWflId();

            GenWflWfdWorkflowDef obj2 = GenWflWfdWorkflowDefTable.getById(m_ctx, m_ctx.getCompanyId(), wflId);


            String wfl_href = "-";

            // Stays "-" when no workflow definition is found, and is still passed to
            // EditWorkflowWA; the cell then shows "None".
            String wflDeclaration = "-";

            if (null != obj2)
            {
                wflDeclaration = obj2.getName();
            }

            EditWorkflowWA editWorkflowWA = new EditWorkflowWA(m_ctx, wflId, wflDeclaration);

            if (null != obj2)
            {
                wfl_href = "<map title=\"" +
                           StringUtils.escapeForHTML(
                                   StringUtils.checkString(obj2.getDesc(), wflDeclaration)) +
                           "\">" +
                           editWorkflowWA.getSubmit(wflDeclaration) +
                           "</map>";
            }
            else
            {
                wfl_href =
                        "None";
            }

            sArray[iarrCounter++] = wfl_href;

            // The group id of the area is read back through the web action for the lookup below.
            EditObjectGroupWA editObjectGroupWA = new EditObjectGroupWA(m_ctx, colArea.getObjectGroupId());

            String objectGroupName = null;

            // A failed group lookup is logged and handled like a missing group, so one bad group
            // does not stop the row.
            try
            {
                GenSecObgObjectGroup objectGroup = GenSecObgObjectGroupTable.getById(m_ctx, editObjectGroupWA.getObgId());

                if (null != objectGroup)
                {
                    objectGroupName = objectGroup.getName();
                }
            }
            catch (Exception e)
            {
                // error from the above call is ok.  something's wrong with the Access Control Group.
                logger.error("Error fetching object group for collaboration area id: " + colArea.getId(), e);
            }

            // The group cell has three outcomes: an edit link when the user may view groups, the
            // escaped group name otherwise, or fixed text when no group name was found.
            if (objectGroupName != null)
            {
                if (m_bIsObjectViewable)
                {
                    sArray[iarrCounter] = editObjectGroupWA.getSubmit(objectGroupName);
                }
                else
                {
                    sArray[iarrCounter] = StringUtils.escapeForHTML(objectGroupName);
                }
            }
            else
            {
                sArray[iarrCounter] = "No Access Control Available";
            }

            // All three branches write the same index, so the counter is advanced once here and
            // then points at the steps column.
            iarrCounter++;


            String[][] countArray = new String[][]
                    {
                    };

            // One row per workflow step of this area. The code below reads column 0 as the step
            // id, 1 as the name, 3 as the type and 6 as the item count.
            countArray = QueryExec.getColAreaEntriesCountInSteps(
                    m_ctx, m_ctx.getCompanyId(), coa_id,
                    m_ctx.getCompanyId(), wflId);

            int cntNew = 0;

            if (null != countArray)
            {
                if (countArray.length > 0)
                {
                    // Rows that pass the filters for the current choice are collected here and
                    // then sorted by name.
                    ArrayList stepEntriesArray = new ArrayList(countArray.length);

                    String stepId = null;
                    String stepName = null;

                    // Choices 1, 2, 5 and 6 do not filter by performer, while 3, 4, 7 and 8 do.
                    // Here choices 5 to 8 filter exactly like 1 to 4, since hiding empty areas
                    // only changes the search criterion.
                    switch (m_iStepsChoice)
                    {
                        case 1: // List all Steps and Steps Entries
                        case 2:
                        case 5:
                        case 6:

                            for (int countArrayCntr = 0; countArrayCntr < countArray.length; countArrayCntr++)
                            {
                                stepId = countArray[countArrayCntr][0];
                                stepName = countArray[countArrayCntr][1];
                                String stepType = countArray[countArrayCntr][3];

                                // The count falls back to 0 when column 6 is not a number. The
                                // test below parses as (choice is neither 2 nor 6) or (count is
                                // not 0), so under choices 2 and 6 a step with 0 items is dropped.
                                int countInt = StringUtils.checkInt(countArray[countArrayCntr][6], 0);

                                // skip empty steps when they are hidden
                                if (m_iStepsChoice != 2 &&
                                    m_iStepsChoice != 6 ||
                                    countInt != 0)
                                {
                                    if (countInt > 0)
                                    {
                                        cntNew = 1;
                                    }
                                    else
                                    {
                                        cntNew = 0;
                                    }

                                    // when all steps are listed, leave out empty
                                    // initial, success, failure, nested workflow and fixit steps
                                    if (m_iStepsChoice != 1 &&
                                        m_iStepsChoice != 5 ||
                                        countInt != 0 ||
                                        !(stepType.equals(WorkflowStepTypeEnum.INITIAL_ENUM.db) ||
                                          stepType.equals(WorkflowStepTypeEnum.SUCCESS_ENUM.db) ||
                                          stepType.equals(WorkflowStepTypeEnum.FAILURE_ENUM.db) ||
                                          stepType.equals(WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM.db) ||
                                          stepType.equals(WorkflowStepTypeEnum.FIXIT_ENUM.db)))
                                    {
                                        // Under choices 1 and 5, an empty step of type initial,
                                        // success, failure, nested workflow or fixit is dropped,
                                        // and other empty steps are kept. Steps with items always
                                        // reach this point.
                                        stepEntriesArray.add(countArray[countArrayCntr]);
                                    }
                                }
                            }

                            // Sorted by step name, ignoring case, before the table is built.
                            Collections.sort(stepEntriesArray, resultsComparator);

                            // Turns the list into a new String[][] holding the original query
                            // rows; the inner length in the template array plays no part.
                            countArray = (String[][]) stepEntriesArray.toArray(new String[0][3]);

                            // When every step was filtered out, the steps cell shows "-".
                            if (countArray.length == 0)
                            {
                                sArray[iarrCounter] = "-";
                            }
                            break;

                        case 3: // List Steps only user is performer of
                        case 4: // combination
                        case 7:
                        case 8:

                            for (int countArrayCntr = 0; countArrayCntr < countArray.length; countArrayCntr++)
                            {
                                stepId = countArray[countArrayCntr][0];
                                stepName = countArray[countArrayCntr][1];
                                // The step id is converted to an int for the per-step performer
                                // check.
                                int stepId_int = Checks.checkStepId(stepId);
                                String stepType = countArray[countArrayCntr][3];

                                int countInt = StringUtils.checkInt(countArray[countArrayCntr][6], 0);

                                boolean bPerformer = false;

                                // A step counts as accessible when the user performs that step or
                                // performs the whole area.
                                bPerformer = (AbstractStep.isUserPerformer(m_ctx, m_ctx.getSecurityContext().getUsername(), stepId_int)) ||
                                             bIsPerformer;

                                // Under choices 4 and 8, a step with 0 items is dropped, as under
                                // choices 2 and 6.
                                if (m_iStepsChoice != 4 &&
                                    m_iStepsChoice != 8 ||
                                    countInt != 0)
                                {
                                    if (countInt > 0)
                                    {
                                        cntNew = 1;
                                    }
                                    else
                                    {
                                        cntNew = 0;
                                    }

                                    // when empty steps are shown, leave out empty
                                    // initial, success, failure, nested workflow and fixit steps
                                    if (m_iStepsChoice != 3 &&
                                        m_iStepsChoice != 7 ||
                                        countInt != 0 ||
                                        !(stepType.equals(WorkflowStepTypeEnum.INITIAL_ENUM.db) ||
                                          stepType.equals(WorkflowStepTypeEnum.SUCCESS_ENUM.db) ||
                                          stepType.equals(WorkflowStepTypeEnum.FAILURE_ENUM.db) ||
                                          stepType.equals(WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM.db) ||
                                          stepType.equals(WorkflowStepTypeEnum.FIXIT_ENUM.db)))
                                    {
                                        // Hide Automated Steps
                                        if (stepType.equals(WorkflowStepTypeEnum.AUTOMATED_ENUM.db))
                                        {
                                            // Automated steps are excluded under choices 3, 4, 7
                                            // and 8, even when the step has items and the user
                                            // performs it.
                                            bPerformer = false;
                                        }

                                        if (bPerformer)
                                        {
                                            // Only steps the user performs reach the table under
                                            // these choices.
                                            stepEntriesArray.add(countArray[countArrayCntr]);
                                        }
                                    }
                                }
                            }

                            Collections.sort(stepEntriesArray, resultsComparator);

                            countArray = (String[][]) stepEntriesArray.toArray(new String[0][3]);

                            if (countArray.length == 0)
                            {
                                sArray[iarrCounter] = "-";
                            }
                            break;

                        default:
                            // Not reached while recomputeStepsChoice keeps the choice within 1 to
                            // 8. If it were reached, the query rows would pass through unfiltered
                            // and unsorted.
                            break;

                    } // end switch

                    // The rendered steps table replaces the cell only when rows remain; otherwise
                    // the "-" set above stays.
                    if (countArray.length > 0)
                    {
                        // The back link is whatever setBackLink stored, and it is null if
                        // setBackLink was never called.
                        ColAreaStepsTable colAreaStepsTable = new ColAreaStepsTable(m_ctx, coa_id, bIsPerformer, m_backLink);

                        sArray[iarrCounter] = colAreaStepsTable.getView(countArray);
                    }
                }
                else
                {
                    // A query that returns no rows gives "-" in the steps cell.
                    sArray[iarrCounter] = "-";
                }
            }
            else
            {
                // A null query result also gives "-" in the steps cell.
                sArray[iarrCounter] = "-";
            }
        }
        return sArray;
    }// end processTrigoObject

    public String[] getRowArgumentsForTrigoObject(Object obj)
    {
        // Eight attribute strings, one per column. The name column also opens showContextMenu with
        // the area id on right click.
        String[] outArray =
                new String[]{"", "nowrap oncontextmenu='showContextMenu(" +
                                 ((GenWflCoaCollaborationArea) obj).getId() + ")'",
                             "nowrap", "", "", "nowrap", "", ""};
        return outArray;
    }

    public GenWflCoaCollaborationArea getSelectedColArea()
    {
        // Meaningful only after the rows are processed, because processTrigoObject sets it.
        return m_selectedColArea;
    }

    public Map getColAreaPrivileges()
    {
        // Holds entries only for areas that processTrigoObjectSet has walked.
        return m_colAreaPrivilegesMap;
    }

    public void setHideEmptyStepsFlag(boolean bHideEmptySteps)
    {
        // Recomputes the choice at once. For example, setting only this flag gives choice 2 for
        // later criteria and row rendering.
        m_bHideEmptySteps = bHideEmptySteps;
        recomputeStepsChoice();
    }

    public void setHideInaccessibleStepsFlag(boolean bHideInaccessibleSteps)
    {
        // Recomputing keeps the choice in line with all three flags, whichever setter was called.
        m_bHideInaccessibleSteps = bHideInaccessibleSteps;

        recomputeStepsChoice();
    }

    public void setbHideEmptyCAFlag(boolean bHideEmptyCA)
    {
        // Choices 5 to 8 differ from 1 to 4 only in the search criterion that
        // getBasicSearchCriterions adds.
        m_bHideEmptyCA = bHideEmptyCA;
        recomputeStepsChoice();
    }

    private BackLink m_backLink = null;

    public void setBackLink(BackLink backLink)
    {
        // Passed to each ColAreaStepsTable, so it should be set before rows are processed.
        m_backLink = backLink;
    }

    public String[][] getConsoleParameters()
    {

        // Parameters carried by console links. doit is emptied, so following a link does not
        // re-run the delete branch of initialize. The display choices are copied from the current
        // request so the checkboxes keep their state, and col_area_id and catalog_id are given as
        // literal tokens.
        return new String[][]{
                {"doit", ""},

                {"display_choice1", getStringParameter("display_choice1", "")},
                {"display_choice2", getStringParameter("display_choice2", "")},
                {"display_choice3", getStringParameter("display_choice3", "")},
                {"col_area_id", "@COL_AREA_ID@"},
                {"catalog_id", "@CTG_ID@"}
        };
    }

    public StringBuffer getExtraJavaScript()
    {
        // Returns the live buffer, so it holds every srcCatalogs and srcCtrs assignment only after
        // all rows are processed.
        return m_sExtraJavaScript;
    }
}// end class
