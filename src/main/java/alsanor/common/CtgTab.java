/*
 * Holds one tab of a catalog view in memory and writes it to two tables: the tab itself with its
 * comma-joined attribute group ids, and its extra single-attribute rows. Changes only set dirty
 * flags, m_save for the tab and m_saveRows for its rows, and toDB writes just the flagged parts by
 * deleting and reinserting them. A new tab has no id until toDB draws one from a sequence, which
 * forces both parts to be written. The package-private setters and loadTabs are used by the view
 * that owns the tabs.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.error.AustinException;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import alsanor.interfaces.ICtgView;

import cyvalor.common.AttrGroup;
import cyvalor.common.SpecNodeId;

/**
 * A tab of a catalog view: a name, its place among the view's tabs, the attribute groups it shows
 * (ordered) and single attributes (rows) it shows besides. Kept in tsec_cvt_ctg_view_tab and
 * tsec_cvr_ctg_view_tab_row.
 */
public class CtgTab
{
    /**
     * Marks a tab that has not been written yet; toDB replaces it with a sequence value.
     */
    public static final int NEW_TAB_ID = -1;

    private AustinContext m_ctx;
    private int m_tabId;
    private int m_tabOrder;
    private String m_tabName;
    private ICtgView m_view;
    private ArrayList m_attrGroupIds;
    private ArrayList m_rows;
    /**
     * Set when the tab's own row (name, order, groups) must be rewritten by toDB.
     */
    private boolean m_save = false;
    /**
     * Set when every row of the tab must be rewritten by toDB.
     */
    private boolean m_saveRows = false;

    /**
     * A new tab of the view, last among its tabs.
     */
    public CtgTab(AustinContext ctx, String tabName, ICtgView view)
    {
        // The order is the view's current tab count, for example 2 when the view has tabs 0 and 1;
        // a null view gives 0.
        this(ctx, NEW_TAB_ID, (view == null) ? 0 : view.getTabs().size(), tabName, view, new ArrayList(), new ArrayList());
        m_save = true;
    }

    public CtgTab(AustinContext ctx, int tabId, int tabOrder, String tabName, ICtgView view, ArrayList attrGroupIds, ArrayList rows)
    {
        m_ctx = ctx;
        m_tabId = tabId;
        m_tabOrder = tabOrder;
        m_tabName = tabName;
        m_view = view;
        // Both lists are copied, so later changes to the caller's lists do not reach the tab; null
        // becomes an empty list.
        m_attrGroupIds = (attrGroupIds == null) ? new ArrayList() : new ArrayList(attrGroupIds);
        m_rows = (rows == null) ? new ArrayList() : new ArrayList(rows);
    }

    public String getTabName()
    {
        return m_tabName;
    }

    public int getTabOrder()
    {
        return m_tabOrder;
    }

    void setTabOrder(int order)
    {
        // Only a real change of order marks the tab dirty, so renumbering unchanged tabs writes
        // nothing.
        if (order != m_tabOrder)
        {
            m_tabOrder = order;
            m_save = true;
        }
    }

    void setView(ICtgView view)
    {
        m_view = view;
    }

    /**
     * The ids (Strings) of the tab's attribute groups, in order.
     */
    public ArrayList getOrderedAttrGroupList()
    {
        return m_attrGroupIds;
    }

    public void setOrderedAttrGroupList(ArrayList attrGroupIds)
    {
        // Every id is stored as its String form, for example Integer 12 becomes "12", matching
        // loadTabs and doesTabContainNodeId.
        m_attrGroupIds = new ArrayList();
        for (int i = 0; i < attrGroupIds.size(); i++)
        {
            m_attrGroupIds.add(String.valueOf(attrGroupIds.get(i)));
        }
        m_save = true;
    }

    /**
     * The single attributes (CtgTabRow) of the tab, in order.
     */
    public ArrayList getOrderedTabRow()
    {
        return m_rows;
    }

    public void flagForSave()
    {
        m_save = true;
    }

    public void flagRowsForSave()
    {
        m_saveRows = true;
        // Also flags each row, and toDB writes that flag as "Y" in its row.
        for (int i = 0; i < m_rows.size(); i++)
        {
            ((CtgTabRow) m_rows.get(i)).setFlagged(true);
        }
    }

    /**
     * True when the node is one of the tab's rows or belongs to one of its attribute groups.
     */
    public boolean doesTabContainNodeId(int nodeId)
    {
        // Rows are checked first because that needs no query; the group check reads the group
        // definitions at the latest version.
        for (int i = 0; i < m_rows.size(); i++)
        {
            if (((CtgTabRow) m_rows.get(i)).getNodeId() == nodeId)
            {
                return true;
            }
        }
        // No groups means no query is made at all.
        if (m_attrGroupIds.isEmpty())
        {
            return false;
        }
        // Only SpecNodeId elements of the set are compared, by node id alone, whatever their spec.
        Set ids = AttrGroup.getSpecNodeIdSetForIds(m_ctx, m_attrGroupIds, CatalogMgr.LATEST_VERSION);
        for (Iterator it = ids.iterator(); it.hasNext();)
        {
            Object o = it.next();
            if (o instanceof SpecNodeId && ((SpecNodeId) o).getNodeId() == nodeId)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the tab (a new one gets its id) when it changed.
     */
    void toDB() throws AustinException
    {
        int companyId = m_ctx.getCompanyId();
        if (m_tabId == NEW_TAB_ID)
        {
            // The first column of the first result row is the new id; it makes both parts dirty so
            // a new tab is fully written.
            String[][] seq = m_ctx.getDBContext().executeQuery(QueryXML.CVT_NEXT_ID, new int[0], null);
            m_tabId = StringUtils.checkInt(seq[0][0], -1);
            m_save = true;
            m_saveRows = true;
        }
        if (m_save)
        {
            // The tab row is replaced by delete then insert; the group ids go in comma-joined, in
            // list order.
            m_ctx.getDBContext().executeUpdate(QueryXML.CVT_DELETE, new int[] {companyId, m_tabId}, null);
            m_ctx.getDBContext().executeUpdate(QueryXML.CVT_INSERT, new int[] {companyId, m_tabId, m_view.getViewId(), m_tabOrder},
                new String[] {m_tabName, StringUtils.getCommaSeperatedEntryIds(m_attrGroupIds)});
            m_save = false;
        }
        if (m_saveRows)
        {
            m_ctx.getDBContext().executeUpdate(QueryXML.CVR_DELETE, new int[] {companyId, m_tabId}, null);
            // Old rows are deleted and each row is reinserted with its list index as its position,
            // so the stored order follows m_rows.
            for (int i = 0; i < m_rows.size(); i++)
            {
                CtgTabRow row = (CtgTabRow) m_rows.get(i);
                m_ctx.getDBContext().executeUpdate(QueryXML.CVR_INSERT,
                    new int[] {companyId, m_tabId, i, row.getSpecId(), row.getNodeId()}, new String[] {row.isFlagged() ? "Y" : "N"});
                // Flags are reset once written, so only rows flagged again are written as "Y" next
                // time.
                row.setFlagged(false);
            }
            m_saveRows = false;
        }
    }

    void delete() throws AustinException
    {
        // A tab never written has nothing stored; for one that was, its rows are deleted before
        // the tab itself.
        if (m_tabId != NEW_TAB_ID)
        {
            m_ctx.getDBContext().executeUpdate(QueryXML.CVR_DELETE, new int[] {m_ctx.getCompanyId(), m_tabId}, null);
            m_ctx.getDBContext().executeUpdate(QueryXML.CVT_DELETE, new int[] {m_ctx.getCompanyId(), m_tabId}, null);
        }
    }

    /**
     * The tabs of a view, in order.
     */
    static ArrayList loadTabs(AustinContext ctx, ICtgView view) throws AustinException
    {
        ArrayList tabs = new ArrayList();
        String[][] rows = ctx.getDBContext().executeQuery(QueryXML.CVT_GET_BY_VIEW, new int[] {ctx.getCompanyId(), view.getViewId()}, null);
        for (int i = 0; i < rows.length; i++)
        {
            // Tab columns: 0 id, 1 order, 2 name, 3 comma-separated attribute group ids.
            int tabId = StringUtils.checkInt(rows[i][0], -1);
            ArrayList groups = StringUtils.deserialize(StringUtils.checkString(rows[i][3], ""), ",");
            // Drops entries that are blank after trimming, walking backwards so a removal does not
            // shift unvisited indexes.
            for (int g = groups.size() - 1; g >= 0; g--)
            {
                if (((String) groups.get(g)).trim().length() == 0)
                {
                    groups.remove(g);
                }
            }
            ArrayList tabRows = new ArrayList();
            String[][] rr = ctx.getDBContext().executeQuery(QueryXML.CVR_GET_BY_TAB, new int[] {ctx.getCompanyId(), tabId}, null);
            for (int r = 0; r < rr.length; r++)
            {
                // Row columns: 0 spec id, 1 node id, 2 flag, true only for exactly "Y".
                tabRows.add(new CtgTabRow(StringUtils.checkInt(rr[r][0], -1), StringUtils.checkInt(rr[r][1], -1), "Y".equals(rr[r][2])));
            }
            // An unreadable order falls back to the tab's position i in the query result.
            tabs.add(new CtgTab(ctx, tabId, StringUtils.checkInt(rows[i][1], i), rows[i][2], view, groups, tabRows));
        }
        return tabs;
    }

    public String toString()
    {
        return "CtgTab [" + m_tabName + "] id [" + m_tabId + "] order [" + m_tabOrder + "]";
    }
}
