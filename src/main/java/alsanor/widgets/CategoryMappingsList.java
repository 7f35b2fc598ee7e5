/*
 * Renders an expandable panel listing the hierarchy nodes that the current entry is mapped to.
 * _init chains PROPERTY_ENTRY to the entry of the work list holder's active work entry holder.
 * Each new entry replaces the list of category ids and invalidates the widget. An item yields its
 * parent category ids, and a category yields the ids returned by a mapping query. _renderBody
 * turns those ids into display paths, one striped table row per path, with an edit icon unless the
 * holder is a workflow work list holder.
 */
package alsanor.widgets;

import austin.db.Int2DProcessor;
import austin.db.QueryExec;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import alsanor.common.CatalogMgr;
import alsanor.common.CategoryTree;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.IItem;

import cyvalor.interfaces.IEntry;

import quaneza.interfaces.IWidget;

public class CategoryMappingsList extends ExpandableInfoWidget
{
    private static Logger logger = Logger.getLogger(CategoryMappingsList.class.getName());

    //property names
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");
    public static final IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER = new IWidget.PropertyName("workEntryHolder");
    public static final IWidget.IPropertyName PROPERTY_ENTRY = new IWidget.PropertyName("entry");

    /**
     * Category ids to render for the current entry. It is replaced, not cleared, when the entry
     * changes, and it is empty for a null entry.
     */
    private List m_alContainerEntryIds = new ArrayList();
    protected WorkListHolder m_wWorkListHolder;
    private IEntry m_entry = null;

    /**
     * The three properties start as null and are then linked. The work entry holder is pulled from
     * the work list holder's active holder, and the entry is pulled from that work entry holder.
     */
    protected void _init() throws Exception
    {
        super._init();
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
        setProperty(PROPERTY_ENTRY, null);

        pullPropertyFromWidget(PROPERTY_WORKENTRY_HOLDER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_HOLDER);
        pullPropertyFromWidget(PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);
    }

    /**
     * PROPERTY_WORKLIST_HOLDER is also kept only in a field; names other than these two go to the
     * parent.
     */
    protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag flagInvalidate) throws Exception
    {
        if(name.equals(PROPERTY_ENTRY) )
        {
            // set the IEntry
            m_entry = (IEntry) value;

            //null entry
            if(m_entry == null)
                m_alContainerEntryIds = new ArrayList();
            else
            {
                //otherwise for item
                if(m_entry instanceof IItem)
                {
                    IItem entry = (IItem) m_entry;
                    m_alContainerEntryIds = entry.getParentCategoryIds();
                }

                //or category
                else if (m_entry instanceof ICategory)
                {
                    ICategory entry = (ICategory) m_entry;
                    int iCategoryId, iContainerId = entry.getContainerId();
                    // The query receives the category's company, id, container and version id, the
                    // version id given twice. Only the first column of each returned row is read,
                    // as a mapped category id.
                    int[][] iMappedCategoryIds = (int[][]) QueryExec.getMappedCategoriesForCategoryQ(m_ctx, entry.getCompanyId(), entry.getId(), iContainerId, entry.getVersionId(), entry.getVersionId()).execute(Int2DProcessor.inst());
                    m_alContainerEntryIds = new ArrayList();
                    for (int counter = 0; counter < iMappedCategoryIds.length; ++counter)
                    {
                        iCategoryId = iMappedCategoryIds[counter][0];
                        // Concatenating with an empty string stores each id as text, for example
                        // 42 becomes "42".
                        m_alContainerEntryIds.add(iCategoryId + "");
                    }

                    // PROPERTY_ENTRY is never passed to super._setProperty. Every entry case
                    // calls invalidate.
                    invalidate();
                    return;
                }
            }
            // Reached for null and item entries. An entry that is neither an item nor a category
            // keeps the previous id list but is still invalidated.
            invalidate();
        }
        else if ( name.equals( PROPERTY_WORKLIST_HOLDER ) )
        {
            // Stored only for the workflow check in _renderBody; setting it does not invalidate
            // the widget.
            m_wWorkListHolder=(WorkListHolder) value;
        }
        else
            super._setProperty(name,value,flagInvalidate);
    }

    protected String getTitle()
    {
        return "Mapped Hierarchy Nodes";
    }

    protected void _renderBody(Writer writer) throws Exception
    {
        // The placeholder is shown when there is no entry or the entry maps to no ids.
        if (m_entry == null || m_alContainerEntryIds.size() == 0)
        {
            writer.write("&nbsp;<b>No hierarchy node mappings found.</b>");
            writer.write("<img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=20 align=absmiddle>");
        }
        else
        {
            //get the parent display paths
            List al = CategoryTree.getDisplayPathsForCategories(m_ctx, m_alContainerEntryIds, m_entry.getVersionId(), m_ctx.getCategoryDisplayPathDelimiter(), "/");
            for (int i = 0; i < al.size(); i++)
            {
                //get 0 - shortname delimited path, 1 - longnames delimited paths, 2 category id, 3 ctr id
                String[] out = (String[]) al.get(i);
                String sShortName = out[0];
                String sLongNames = out[1];
                String sCategoryId = out[2];
                String sIteratedCtrId = out[3];

                writer.write("<table border='0' cellspacing='1' cellpadding='1' width='100%'>");
                writer.write("<tr>");

                // Rows alternate colour: even i gets #e4e4e4 and odd i gets #f4f4f4.
                String color = i % 2 == 0 ? "#e4e4e4" : "#f4f4f4";
                writer.write("<td bgcolor='" + color + "' width='100%' nowrap>");
                // The short path is the visible text and the long-name path is the hover title;
                // both are escaped before being written into the markup.
                writer.write("<map title='" + escapeHtml(sLongNames) + "'>" +  escapeHtml(sShortName) + "</map>");
                writer.write("</td>");

                // A null holder is not a WorkflowWorkListHolder, so the icon column is still
                // written in that case.
                if (!(m_wWorkListHolder instanceof WorkflowWorkListHolder))
                {
                    writer.write("<td bgcolor='" + color + "' align='right'>");
                     //icon
                    writer.write(getIconForCategory(sCategoryId, sIteratedCtrId));
                    writer.write("</td>");
                }
                writer.write("</tr>");
                writer.write("</table>");
            }
        }
    }

    /**
     * Escapes the five characters that are special in HTML text and attributes, and returns null
     * unchanged. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
            return s;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Builds a link that opens the category data-entry page in a popup in stand-alone mode for the
     * given category and container. The link always uses the latest version and closes the popup
     * on exit. The popup name is the top widget path without its leading slash, so "/main" gives
     * name=popup_main.
     */
    private String getIconForCategory(String sCategoryId, String sIteratedCtrId)
    {
        MessageBundle.Image image = m_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON);
        return new StringBuffer()
        .append("<a onclick='openTrigoWin(\"")
        .append(Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY))
        .append("?name=popup_")
        .append(getTopWidget().getWidgetPath().substring(1)) //Base part of the popup window, doesn't include opening slash.
        .append("&bStandAlone=true")
        .append("&doit=view_category")
        .append("&category_id=").append(sCategoryId)
        .append("&version_id=").append(CatalogMgr.LATEST_VERSION)
        .append("&ctr_id=").append(sIteratedCtrId)
        .append("&")
        .append("bCloseOnExit").append("=true")
        .append("\", 768, 1024, 0, 0)' >")
        .append(image.toString("Edit Hierarchy Node", -1, -1, "absmiddle"))
        .append("</a>").toString();
    }
}
