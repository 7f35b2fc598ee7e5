/*
 * Lists item selections of the effective company in a console table with Name, Type, Catalog
 * (Version), ACG and Options columns. initialize reads the object-group view right. When the
 * request carries doit=del_sel, it also deletes the selection given by selection_id inside a
 * transaction and prints the outcome. getBasicSearchCriterions limits non-admins to object groups
 * where they may list selections, while getSearchCriterion and getSortCriteria wrap user choices
 * in the item selection criteria classes. Result ids go into an ItemSelectionSet, and
 * processTrigoObject turns each fetched String[] row into escaped HTML cells and permission-gated
 * buttons.
 */
package fenririo.item;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SelectionTypeEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;
import austin.web.webactions.gen.EditObjectGroupWA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import fenririo.common.AbstractConsole;
import fenririo.common.AbstractSearchCriteria;
import fenririo.interfaces.ISearchCriteria;
import fenririo.interfaces.ISortCriteria;

import alsanor.interfaces.ISelection;

import cyvalor.interfaces.ITrigoObjectSet;

public class ItemSelectionConsole extends AbstractConsole {

    private static Logger logger = Logger.getLogger(ItemSelectionConsole.class.getName());

    /**
     * When true, processTrigoObject renders the ACG name as an EditObjectGroupWA submit control,
     * otherwise as escaped plain text; it stays false until initialize sets it.
     */
    private boolean m_bViewObjectGroup;

    // Column Headers
    private static final String[] ms_aColumnHeaders = {
        "Selection Name",
        "Selection Type",
        "Catalog (Version)",
        "ACG",
        "Options"
    };

    // Row Arguments
    private static final String[] ms_aRowArguments = {
        "",
        "",
        "",
        "",
        "nowrap"
    };

    // Searchable Columns
    private static final int[] ms_aSearchColumnEnumInts = {
        16,
        0,
        1,
        5,
        0
    };

    // Sorting Columns
    private static final int[] ms_aSortingColumnEnumInts = {
        9,
        0,
        0,
        0,
        0
    };

    /**
     * selectionType is passed to AbstractConsole unchanged; this class does not read it itself.
     */
    public ItemSelectionConsole(AustinContext austinContext,
                                HttpServletRequest httpServletRequest,
                                JspWriter jspWriter,
                                int selectionType) {

        super(austinContext, httpServletRequest, jspWriter, selectionType);
    }

    /**
     * Must run before rows are rendered, because processTrigoObject reads the m_bViewObjectGroup
     * value set here.
     */
    public void initialize() throws AustinException {

        super.initialize();

        m_bViewObjectGroup =
            m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view);

        // Delete a Selection
        String strDoit = getStringParameter("doit", "");
        // Only the exact value del_sel triggers a delete; a request without doit gets the empty
        // default and skips the whole block.
        if ("del_sel".equals(strDoit)) {

            StringBuffer sbMessage = new StringBuffer("");
            // The transaction spans lookup and delete so a failure at either point is rolled back
            // in the catch; cleanUp in finally runs on every path, including the early return.
            m_ctx.getDBContext().useTransaction();
            try {

                int selID = getIntParameter("selection_id", -1);
                ISelection selection = m_ctx.getCatalogMgr().getSelection(m_ctx, selID);
                // When getSelection returns null nothing is appended, and the commit and result
                // output below still run with an empty message.
                if (null != selection) {

                    // The delete right is checked against the selection's own object group; a
                    // delete() result of 0 is reported as the selection being in use.
                    if (!m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Selection__delete, selection.getObjectGroupId())) {
                        sbMessage.append("The selection could <b>NOT</b> be deleted because you do not have the right to delete it.");

                    } else if (selection.delete() > 0) {
                        // The name goes through escapeHtml because the message already carries <b>
                        // markup and is printed as HTML.
                        sbMessage.append("Selection [").append(escapeHtml(selection.getName())).append("] deleted successfully.");

                    } else {
                        sbMessage.append("Selection [")
                                 .append(escapeHtml(selection.getName()))
                                 .append("] could <b>NOT</b> be deleted because it is in use.");
                    }
                }

                // Commit runs for every outcome that did not throw, including the denied and
                // in-use messages.
                m_ctx.getDBContext().commit();
                m_out.println(UtilBean.showResult(m_ctx, sbMessage.toString()));

            } catch (Exception ex) {
                // Rollback comes before the error output; an IOException while writing the error
                // is rethrown as AustinException, otherwise the method returns after reporting.
                m_ctx.getDBContext().rollback();
                try {
                    m_out.println(UtilBean.showError(m_ctx, "There was an error deleting the selection from the Database", ex));
                } catch (IOException iex) {
                    throw new AustinException(iex);
                }
                return;
            } finally {
                m_ctx.getDBContext().cleanUp();
            }
        }

        return;
    }

    public String[] getColumnHearders() {

        return ms_aColumnHeaders;
    }

    public int[] getSortColumns() {

        return ms_aSortingColumnEnumInts;
    }

    public int getDefaultSortColumn() {

        // SELECTION_NAME is also the only sort type for which ItemSelectionSortCriteria builds a
        // query.
        return ConsoleSortingCriteriaEnum.SELECTION_NAME;
    }

    public int[] getSearchColumns() {

        return ms_aSearchColumnEnumInts;
    }

    public List getBasicSearchCriterions() {

        List lstSearchCriterions = new ArrayList();

        // Non-admins get an IN filter on SEL_OBJECT_GROUP_ID over the groups where they hold
        // Selection__list; admins get DEFAULT_ALL, which falls into the default branch of getQuery
        // and lists every visible selection of the effective company.
        if (!m_bIsAdmin) {
            // Get Current Object Action
            int iObjectAction = ObjectActionInfo.Selection__list;

            // Get Object Groups, with Appropriate Object Action, for User
            String strObgIds = StringUtils.checkString(DelimitedStringTools
                                                           .arrayListToDelim(m_ctx.getSecurityContext()
                                                                                  .getObjectGroupsWithObjectAction(iObjectAction),
                                                                             ","), "-1");

            // The group ids arrive comma-joined, e.g. groups 4 and 9 give "4,9", with "-1" as the
            // checkString fallback; USER_ACCESSIBLE_ENUM makes getQuery use
            // getSearchQueryByUserACG.
            AbstractSearchCriteria oSearchCriteria = new ItemSelectionSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_ENUM);
            oSearchCriteria.setPredicate(SearchPredicateEnum.IN_ENUM);
            oSearchCriteria.setSearchData(strObgIds);

            lstSearchCriterions.add(oSearchCriteria);

        } else {
            lstSearchCriterions.add(new ItemSelectionSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM));
        }

        return lstSearchCriterions;
    }

    public ISearchCriteria getSearchCriterion(ConsoleSearchCriteriaEnum enSearchType,
                                              boolean bNegated,
                                              SearchPredicateEnum enPredicate,
                                              String strSearchData) {

        AbstractSearchCriteria oSearchCriteria =
            new ItemSelectionSearchCriteria(m_ctx, enSearchType);

        oSearchCriteria.setNegated(bNegated);
        oSearchCriteria.setPredicate(enPredicate);
        // User-entered text is set with bQuote true, whereas the group id list in
        // getBasicSearchCriterions uses the one-argument setSearchData.
        oSearchCriteria.setSearchData(strSearchData, true);

        return oSearchCriteria;
    }

    public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum enSortingCriteria,
                                         SortingOrderEnum enSortingOrder) {

        return new ItemSelectionSortCriteria(m_ctx, enSortingCriteria, enSortingOrder);
    }

    public ITrigoObjectSet getTrigoObjectSet(int[] aResults) {

        // The ids become the set's id source in their given order, and the set is created with
        // readOnly false.
        return new ItemSelectionSet(m_ctx, aResults, false);
    }

    /**
     * No work is needed on the set as a whole; each row is handled in processTrigoObject.
     */
    public void processTrigoObjectSet(ITrigoObjectSet oTrigoObjectSet) {

        // Do nothing
        return;
    }

    public String[] getRowArgumentsForTrigoObject(Object oObject) {

        return ms_aRowArguments;
    }

    public String[] processTrigoObject(Object oObject, int rowCount) {

        // oObject is one row from ItemSelectionSet, read through its column constants; the result
        // has one cell per header, five in all, filled in order through currentElement. A null row
        // yields five null cells, and any exception yields null for the whole row.
        String[] rowData = (String[])oObject;
        String[] playlistRecord = new String[getColumnHearders().length];

        int currentElement = 0;

        if (rowData != null) {
            try {
                playlistRecord[currentElement++] = escapeHtml(rowData[ItemSelectionSet.SEL_SELECTION_NAME]);

                // The raw type value from the row is mapped to SelectionTypeEnum and shown through
                // toString(m_ctx).
                SelectionTypeEnum selectionType =
                    SelectionTypeEnum.getEnumFromDbName(rowData[ItemSelectionSet.SEL_SELECTION_TYPE]);

                playlistRecord[currentElement++] = selectionType.toString(m_ctx);

                // A null version name reads as Latest Version, e.g. catalog Books with no version
                // gives "Books (Latest Version)".
                String catalogName =
                    escapeHtml(rowData[ItemSelectionSet.CTG_NAME]) + " (" +
                    (rowData[ItemSelectionSet.VER_NAME] != null ? escapeHtml(rowData[ItemSelectionSet.VER_NAME]) : "Latest Version") +
                    ")";

                playlistRecord[currentElement++] = catalogName;

                // -1 is the checkInt fallback; this same id gates the ACG cell and the edit,
                // preview and delete rights below.
                int selectionObjectGroupId =
                    StringUtils.checkInt(rowData[ItemSelectionSet.SEL_OBJECT_GROUP_ID], -1);

                EditObjectGroupWA editObgWA = new EditObjectGroupWA(m_ctx, selectionObjectGroupId);

                GenSecObgObjectGroup objectGroup = null;
                String objectGroupName = null;
                // A failed lookup is only logged, leaving objectGroupName null so the cell reads
                // No Access Control Available instead of the row failing.
                try {
                    objectGroup =
                        GenSecObgObjectGroupTable.getById(m_ctx, editObgWA.getObgId());
                    if (null != objectGroup) {
                        objectGroupName = objectGroup.getName();
                    }
                } catch (Exception ex) {
                    logger.error("Error fetching object group id: " + selectionObjectGroupId, ex);
                }

                // Provide edit access to ACG based on user's access
                if (objectGroupName != null) {
                    // Users with the object-group view right get a submit control from
                    // EditObjectGroupWA; everyone else sees the escaped name.
                    if (m_bViewObjectGroup) {
                        playlistRecord[currentElement++] = editObgWA.getSubmit(objectGroupName);
                    } else {
                        playlistRecord[currentElement++] = escapeHtml(objectGroupName);
                    }
                } else {
                    playlistRecord[currentElement++] = "No Access Control Available";
                }

                // Set up Edit Button
                String strEditRule = "";
                // Each button is built only when its right is held; otherwise its string stays
                // empty and leaves an empty cell. Row values inside onclick go through
                // escapeJsInAttribute because they sit in single-quoted JavaScript strings inside
                // a double-quoted HTML attribute.
                if (m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Selection__edit_rule, selectionObjectGroupId)) {
                    strEditRule =
                        UtilBean
                        .getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON), "edit this selection",
                                           "onclick=\"submitSelectionsForm('edit', '" + escapeJsInAttribute(rowData[ItemSelectionSet.SEL_SELECTION_TYPE]) +
                                           "', '" + escapeJsInAttribute(rowData[ItemSelectionSet.SEL_SELECTION_ID]) + "', '" +
                                           escapeJsInAttribute(rowData[ItemSelectionSet.SEL_SELECTION_NAME]) + "', '" +
                                           escapeJsInAttribute(rowData[ItemSelectionSet.SEL_CATALOG_ID]) + "', '" +
                                           escapeJsInAttribute(rowData[ItemSelectionSet.SEL_VERSION_ID]) + "'); return false\"", true);
                }

                // Set up the Preview Button
                String strPreviewButton = "";
                int catObjectGroupId = StringUtils.checkInt(rowData[ItemSelectionSet.CTG_OBJECT_GROUP_ID], -1);
                // Preview needs either the view-items right on the catalog's object group or the
                // selection-members view right on the selection's own group.
                if (m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__view_items, catObjectGroupId) ||
                    m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.SelectionMembers__view_items, selectionObjectGroupId)) {
                    strPreviewButton =
                        UtilBean
                        .getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.COMMON_IMAGE_PREVIEW_BUTTON), "preview this selection",
                                           "onclick=\"catPreviewForm('" + escapeJsInAttribute(rowData[ItemSelectionSet.SEL_SELECTION_ID]) + "'); return false;\"",
                                           true);
                }

                // Set up the Delete Button
                String strDeleteButton = "";
                if (m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Selection__delete, selectionObjectGroupId)) {
                    // The control first asks window.confirm and calls submitSelectionDelete with
                    // the selection id only on OK; the selection name inside the confirm text is
                    // escaped the same way.
                    strDeleteButton =
                        UtilBean
                        .getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON), "delete this selection",
                                           "onclick=\"bDelete = window.confirm('You are about to delete " + escapeJsInAttribute(rowData[ItemSelectionSet.SEL_SELECTION_NAME]) +
                                           ". Click OK to confirm.'); if (bDelete != false) { submitSelectionDelete('" +
                                           escapeJsInAttribute(rowData[ItemSelectionSet.SEL_SELECTION_ID]) +
                                           "'); return false; } else {}\"", true);
                }

                // Set Edit, Preview, Delete button combos
                playlistRecord[currentElement++] =
                    "<table border=0 cellspacing=0 cellpading=0><tr><td>" + strPreviewButton + "</td><td>" +
                    strEditRule + "</td><td>" + strDeleteButton + "</td></tr></table>";
            } catch (Exception ex) {
                // Any failure while building cells drops the row: the error is logged with the
                // selection id and null is returned rather than a partly filled array.
                logger.error("Error processing item selection for selection id: " + rowData[ItemSelectionSet.SEL_SELECTION_ID], ex);
                return null;
            }
        }
        return playlistRecord;
    }

    /**
     * Replaces &, <, >, double and single quotes with entities in one pass and returns null for
     * null, e.g. A&B <x> becomes A&amp;B &lt;x&gt;. Handling & in the same pass means the added
     * entities are never escaped a second time.
     */
    private static String escapeHtml(String s) {

        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
              case '&': sb.append("&amp;"); break;
              case '<': sb.append("&lt;"); break;
              case '>': sb.append("&gt;"); break;
              case '"': sb.append("&quot;"); break;
              case '\'': sb.append("&#39;"); break;
              default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    /**
     * Fits text into a single-quoted JavaScript string inside a double-quoted HTML attribute, e.g.
     * O'Neil becomes O\x27Neil. Quotes, &, < and > become \x hex escapes, so the HTML parser finds
     * no quote or entity that would end or alter the attribute before the script runs. Backslashes
     * are doubled, CR and LF become \r and \n, and null returns null.
     */
    private static String escapeJsInAttribute(String s) {

        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
              case '\\': sb.append("\\\\"); break;
              case '\'': sb.append("\\x27"); break;
              case '"': sb.append("\\x22"); break;
              case '&': sb.append("\\x26"); break;
              case '<': sb.append("\\x3C"); break;
              case '>': sb.append("\\x3E"); break;
              case '\n': sb.append("\\n"); break;
              case '\r': sb.append("\\r"); break;
              default: sb.append(c); break;
            }
        }
        return sb.toString();
    }
}
