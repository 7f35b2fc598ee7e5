/*
 * Renders an expandable "Linked Items" panel that lists the entries linked to the entry currently
 * being edited. Its entry and container are pulled from the worklist holder chain, so switching
 * the active entry refreshes the list. Changing the container resets a one-time query flag. The
 * query that loads the names of linked catalogs runs when the panel is expanded, or when the
 * container changes while it is already expanded. Rendering writes one row per linked entry whose
 * container id has a known catalog name, and each row carries an edit-popup link.
 */
package alsanor.widgets;

import austin.db.QueryExec;
import austin.error.AustinException;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.IItem;

import cyvalor.common.DbEntry;
import cyvalor.interfaces.IEntry;

import quaneza.interfaces.IWidget;
import quaneza.widgets.ExpandableInfoWidget;

public class LinkedItemsList extends ExpandableInfoWidget {
    static private Logger logger = Logger.getLogger(LinkedItemsList.class.getName());

    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");
    public static final IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER = new IWidget.PropertyName("workEntryHolder");
    public static final IWidget.IPropertyName PROPERTY_ENTRY = new IWidget.PropertyName("entry");
    public static final IWidget.IPropertyName PROPERTY_CONTAINER = new IWidget.PropertyName("container");

    /**
     * Maps catalog id strings to catalog names; it is keyed by strings because _renderBody looks
     * it up with Integer.toString of the container id.
     */
    private HashMap<String, String> m_hmCtgIdName = new HashMap();
    /**
     * Holds the linked entries as DbEntry objects, which _renderBody casts each element to; it is
     * empty when there is no entry or the entry is a category.
     */
    private ArrayList m_alLinkedGenItm = new ArrayList();
    private IEntry m_entry = null;
    /**
     * Keeps the catalog query to at most one run per container; it is reset only when the
     * container property changes.
     */
    private boolean m_bLinkedItemsQueried = false;

    protected void _init() throws Exception {
        super._init();
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
        setProperty(PROPERTY_ENTRY, null);
        setProperty(PROPERTY_EXPANDED, Boolean.FALSE);

        // These bindings form a chain: the worklist holder supplies the container and the active
        // entry holder, and that entry holder in turn supplies the entry.
        pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER,
                WorkListHolder.PROPERTY_CONTAINER);

        pullPropertyFromWidget(PROPERTY_WORKENTRY_HOLDER, PROPERTY_WORKLIST_HOLDER,
                WorkListHolder.PROPERTY_ACTIVE_HOLDER);

        pullPropertyFromWidget(PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER,
                WorkEntryHolder.PROPERTY_ENTRY);

    }

    protected void _setProperty(IPropertyName propertyName, Object arg, ISetPropertyFlag flag) throws Exception {
        // A new entry replaces the linked list straight away, and invalidate makes the next render
        // reflect it.
        if (propertyName.equals(PROPERTY_ENTRY)) {
            m_entry = (IEntry) arg;
            if (m_entry == null) {
                m_alLinkedGenItm = new ArrayList();
            } else {
                if (m_entry instanceof IItem) {
                    m_alLinkedGenItm = ((IItem) m_entry).getItemsLinkedToThisItem();
                } else if (m_entry instanceof ICategory) {
                    m_alLinkedGenItm = new ArrayList();
                }
            }
            invalidate();
        } else if (propertyName.equals(PROPERTY_CONTAINER)) {
            // every time container changes
            // set the flag linked items not yet queried
            m_bLinkedItemsQueried = false;
            // if this expandable widget if currently expanded then
            // execute query
            if(getPropertyAsBoolean(PROPERTY_EXPANDED)){
                getLinkedItems();
            }
        } else if (propertyName.equals(PROPERTY_EXPANDED)) {
            // every time container expand property changes
            // check container property and linked items flag
            // and execute query if needed
            if( (getProperty(PROPERTY_CONTAINER)!=null) ){
                getLinkedItems();
            }
        }
        super._setProperty(propertyName, arg, flag);
    }

    /**
     * Only an ICatalog container triggers the query; any other non-null value still sets the flag,
     * so the query is not tried again until the container changes.
     */
    protected void getLinkedItems() throws AustinException {
        if(!m_bLinkedItemsQueried){
            Object obj =  getProperty(PROPERTY_CONTAINER);
            if (obj != null) {
                if(obj instanceof ICatalog){
                    ICatalog catalog = (ICatalog)obj;
                    // find all catalogs linked to this catalog

                    String[][] ctIdCtName = QueryExec.getAllCatalogsLinkedToThisCatalog(m_ctx, catalog.getId(), catalog.getVersionId(), catalog.getVersionId());

                    // The map is replaced rather than cleared, so a null or empty query result
                    // leaves no names from the previous catalog.
                    m_hmCtgIdName = new HashMap();
                    if(null != ctIdCtName && ctIdCtName.length >0){

                        for(int a=0;a<ctIdCtName.length;a++){
                                // Column 0 holds the catalog id and column 1 the name; a repeated
                                // id keeps the last name seen.
                                m_hmCtgIdName.put(ctIdCtName[a][0], ctIdCtName[a][1]);
                            }
                    }
                }
            }
            m_bLinkedItemsQueried =true;
        }
    }

    protected String getTitle() {
        return "Linked Items";
    }


    protected void _renderBody(Writer w) throws Exception {
        // A null entry, a null list and an empty list all produce the same placeholder text and
        // spacer image.
        if (m_entry == null || m_alLinkedGenItm == null || m_alLinkedGenItm.size() == 0) {
            w.write("&nbsp;<b>No linked items found.</b>");
            w.write("<img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=20 align=absmiddle>");
            return;
        }

        DbEntry dbEntry = null;

        for(int i=0;i< m_alLinkedGenItm.size(); i++){

            // The shade follows the index in the full list, so rows for entries without a catalog
            // name still use up a colour step.
            String color = i % 2 == 0 ? "#e4e4e4" : "#f4f4f4";
            dbEntry = (DbEntry)m_alLinkedGenItm.get(i);
            // An entry whose container id is missing from the map is skipped and writes no row.
            String catalogName = m_hmCtgIdName.get(Integer.toString(dbEntry.getContainerId()));

            if(null!= catalogName){

                w.write("<table border=0 cellspacing=1 cellpadding=1 width=\"100%\">");
                w.write("<tr>");
                w.write("<td bgcolor=\"" + color + "\" width=\"100%\" nowrap>");
                w.write(escapeHtml(catalogName) + " : " + escapeHtml(String.valueOf(dbEntry.getPrimaryKey())));
                w.write("</td>");
                w.write("<td bgcolor=\"" + color + "\" align=right>");
                w.write(getIconForItem(dbEntry));
                w.write("</td>");
                w.write("</tr>");
                w.write("</table>");
            }
        }
    }

    /**
     * Replaces the five HTML-sensitive characters with entities; for example "A&B <x>" becomes
     * "A&amp;B &lt;x&gt;".
     */
    private static String escapeHtml(String s) {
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

    /**
     * Builds an anchor that opens item data entry as a popup for the item's id and container at
     * the latest version. The popup name is derived from the top widget path without its first
     * character.
     */
    private String getIconForItem(DbEntry item) {
        MessageBundle.Image imgEditBtn = m_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON);

        String editPrivateItemScript="<a onclick='openTrigoWin(\"" + Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY)
                + "?name=popup_" + getTopWidget().getWidgetPath().substring(1)
                + "&bStandAlone=true"
                + "&doit=modify_item_in_data_entry"
                + "&item_id=" + item.getId()
                + "&version_id=" + CatalogMgr.LATEST_VERSION
                + "&catalog_id=" + item.getContainerId()
                + "&" + "bCloseOnExit" + "=true"
                + "\", 768, 1024, 0, 0)' >"
                 + imgEditBtn.toString("Edit Item", -1, -1, "absmiddle")
                + "</a>";
        return editPrivateItemScript;
    }

}
