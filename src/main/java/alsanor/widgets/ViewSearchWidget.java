/*
 * Provides a text search over the attributes of the whole entry, shown as a search box and button
 * above a table of results. A click on the button reaches _onchange and calls runSearch. runSearch
 * reads the box text and queries the holder's search view, choosing the item-edit or category-edit
 * view type. It resolves each result row to an entry node of the holder's entry, caches tab name
 * and node pairs in m_results, and invalidates. _render always draws the box first, then the table
 * built from that cache. clearCaches drops the cache and the widget map.
 */
package alsanor.widgets;

import austin.db.QueryExec;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.error.AustinException;
import austin.jspTools.TableBean;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import alsanor.interfaces.ICtgView;

import cyvalor.common.EntryNode;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.TextBoxWidget;
import quaneza.widgets.TextButtonWidget;

/**
 * Form used to do searches of text in Attributes in the whole Entry together
 * with a list of search results.
 *
 */
public class ViewSearchWidget extends AbstractHighlightEntryNodeWidget
{
    private static Logger logger = Logger.getLogger(ValidationErrorWidget.class.getName());

    // Child widget names
    public static final IWidget.IWidgetName WIDGET_WSEARCHBOX =
            new IWidget.WidgetName("wSearchBox", "SRB", "rendering/TextBoxWidget");
    public static final IWidget.IWidgetName WIDGET_WSEARCH =
            new IWidget.WidgetName("wSearch", "SRC", "rendering/TextButtonWidget");

    // Span Id
    private static final String SEARCH_BOX_SPAN = "search_box_span";

    // Widgets
    private TextBoxWidget wSearchBox;
    private TextButtonWidget wSearch;

    // Cached search results
    private List m_results;


    protected void _init() throws AustinException
    {
        super._init();

        m_results = null;

        //
        // search box and button
        //
        wSearchBox = (TextBoxWidget)buildWidget(WIDGET_WSEARCHBOX);
        wSearchBox.addAsyncListenerForProperty(this, TextBoxWidget.PROPERTY_VALUE);
        // Pressing Enter in the box submits the form.
        wSearchBox.setProperty(TextBoxWidget.PROPERTY_ONENTER_SUBMIT, true);

        wSearch = (TextButtonWidget)buildWidget(WIDGET_WSEARCH);
        wSearch.setProperty(TextButtonWidget.PROPERTY_LABEL, "Search");
        wSearch.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        // The widget starts with no work-entry holder, and runSearch returns without searching
        // until one is set.
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
    }

    protected void _onchange(String fieldName) throws Exception {
        super._onchange(fieldName);

        // Only the button's clicked property starts a search. A change to the box value alone is
        // handled only by the parent.
        if(wSearch.computeRelativePath(fieldName).equals(IActionWidget.PROPERTY_CLICKED)) {
            runSearch();
        }

    }

    protected void _render(Writer writer) throws Exception {
        renderSearchBox(writer);
        renderSearchResults(writer);
    }

    protected void clearCaches() {
        clearWidgetMap();
        m_results = null;
    }

    private void renderSearchBox(Writer writer) throws Exception {
        writer.write("<span id='" +
                this.computeAbsolutePath(SEARCH_BOX_SPAN) + "'>");

        writer.write(m_ctx.getGUIContext().getLook().startParagraph(m_rend.getSubMenu(), "Search", -1));
        writer.write("<table cellspacing=0 cellpadding=0 border=0>");
        writer.write("<tr>");
        writer.write("<td>");
        writer.write("Search for:&nbsp;");
        writer.write("</td>");
        writer.write("<td>");
        wSearchBox.render(writer, this);
        writer.write("</td>");
        writer.write("<td>");
        writer.write("&nbsp;&nbsp;&nbsp;");
        writer.write("</td>");
        writer.write("<td>");
        wSearch.render(writer, this);
        writer.write("</td>");
        writer.write("</tr>");
        writer.write("</table>");
        writer.write(m_ctx.getGUIContext().getLook().endParagraph());

        writer.write("</span>");
    }

    private void renderSearchResults(Writer writer) throws Exception {
        // One three-cell array is refilled for each result and then passed to addRow.
        String[] cells = new String[3];
        TableBean bean = new TableBean(null, m_ctx,
                m_rend.getSubMenu(), "Attribute Search Results", 3,
                new String[] {"Tab Name", "Spec", "Attribute"}, null);
        bean.setMsgIfEmpty("<b>No Attributes Found</b>");

        if(m_results != null) {
            // The widget map is cleared before the node labels are rebuilt by
            // getEntryNodeDisplayString.
            clearWidgetMap();

            Iterator i = m_results.iterator();
            while(i.hasNext()) {
                Object[] row = (Object[])i.next();
                String tabName = (String)row[0];
                EntryNode node = (EntryNode)row[1];

                String htmlLabel = getEntryNodeDisplayString(node, tabName);
                String nodeName =  node.getNode().getSpec().getName();
                cells[0] = tabName;
                cells[1] = nodeName;
                cells[2] = htmlLabel;
                bean.addRow(cells);
            }
        }

        writer.write(bean.displayTable());
    }

    private void runSearch() throws AustinException {

        // Get Search String
        String searchString = wSearchBox.getPropertyAsString(TextBoxWidget.PROPERTY_VALUE);
        // Without a holder the previous results are kept unchanged.
        if(m_wWorkEntryHolder == null) {
            return;
        }

        // An empty search string leaves m_results and the display as they were.
        if(!StringUtils.isEmpty(searchString)) {
            ICtgView view = m_wWorkEntryHolder.getSearchView();

            ContainerTypeEnum contType = view.getContainer().getContainerType();
            int viewId = view.getViewId();
            // A catalog container searches with the item-edit view type; any other container type
            // uses category-edit. The enum's num is what goes to the query.
            austin.enum_.Enum searchType =
                    contType == ContainerTypeEnum.CATALOG_ENUM ?
                            CatalogViewEnum.ITEM_EDIT_ENUM : CatalogViewEnum.CATEGORY_EDIT_ENUM;

            // The search text is escaped for SQL search first. Each returned row carries a tab
            // name, a tab type and a node path, in that order.
            String[][] rows = QueryExec.viewNodeSearchQ(m_ctx, viewId, searchType.num,
                        StringUtils.escapeSqlSearch(searchString)).execute();

            m_results = new ArrayList();
            for(int i = 0; i < rows.length; i++)
            {
                String tabName = rows[i][0];
                String tabType = rows[i][1];
                String nodePath = rows[i][2];

                // build the full node path from the query columns
                String fullPath = nodePath + "/" + tabType;

                EntryNode node =
                        m_wWorkEntryHolder.getEntry().getMasterNode().getEntryNode(fullPath);

                // Rows whose path resolves to no node are dropped, so there can be fewer results
                // than query rows.
                if(node != null) {
                    m_results.add(new Object[] {tabName, node});
                }
            }

            // The display is invalidated only after a search has run and replaced m_results.
            invalidate();
        }
    }
}
