/*
 * Holds one row of tsec_cvr_ctg_view_tab_row: company id, tab id, row order, spec id, node id and
 * a one-character flag. GenSecCvrCtgViewTabRowTable builds it from result-set rows through the
 * six-argument constructor. It reads it back through the getters when inserting. Ints use -1 and
 * the flag uses an empty string for no value, the same values the reader substitutes for SQL NULL
 * in the nullable columns.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenSecCvrCtgViewTabRow</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_cvr_ctg_view_tab_row (
 *        cvr_company_id                number(9, 0) not null,
 *        cvr_tab_id                    number(9, 0) not null,
 *        cvr_row_order                 number(9, 0),
 *        cvr_spec_id                   number(9, 0),
 *        cvr_node_id                   number(9, 0),
 *        cvr_flag                      char(1)
 *     )</b>
 * </pre>
 */
public class GenSecCvrCtgViewTabRow implements Cloneable {

    /**
     * Zero-length array used by the table class as the type argument to toArray, and returned
     * as-is when a query yields no rows.
     */
    public static final GenSecCvrCtgViewTabRow[] EMPTY_ARRAY = new GenSecCvrCtgViewTabRow [0];

    /**
     * Only company id and tab id are not null in the table; row order, spec id and node id may
     * read back as -1 when their column is NULL.
     */
    protected int      m_companyId;
    protected int      m_tabId;
    protected int      m_rowOrder;
    protected int      m_specId;
    protected int      m_nodeId;
    protected String   m_flag;

    public GenSecCvrCtgViewTabRow()
    {
        m_companyId = -1;
        m_tabId = -1;
        m_rowOrder = -1;
        m_specId = -1;
        m_nodeId = -1;
        m_flag = "";
    }

    public GenSecCvrCtgViewTabRow(
        int companyId,
        int tabId,
        int rowOrder,
        int specId,
        int nodeId,
        String flag)
    {
        m_companyId = companyId;
        m_tabId = tabId;
        m_rowOrder = rowOrder;
        m_specId = specId;
        m_nodeId = nodeId;
        // The flag goes through checkString with an empty default and then through
        // checkStringLength with width 1, matching char(1); setFlag applies only the length check.
        m_flag = StringUtils.checkStringLength(StringUtils.checkString(flag, ""), 1);
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getTabId()
    {
        return m_tabId;
    }

    public void setTabId(int tabId)
    {
        m_tabId = tabId;
    }

    public int getRowOrder()
    {
        return m_rowOrder;
    }

    public void setRowOrder(int rowOrder)
    {
        m_rowOrder = rowOrder;
    }

    public int getSpecId()
    {
        return m_specId;
    }

    public void setSpecId(int specId)
    {
        m_specId = specId;
    }

    public int getNodeId()
    {
        return m_nodeId;
    }

    public void setNodeId(int nodeId)
    {
        m_nodeId = nodeId;
    }

    public String getFlag()
    {
        return m_flag;
    }

    public void setFlag(String flag)
    {
        // Bounded to one character by checkStringLength; no checkString call is made here, unlike
        // the constructor.
        m_flag = StringUtils.checkStringLength(flag, 1);
    }

    public String toString() {
        return "<== object 'GenSecCvrCtgViewTabRow'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_tabId = '" + m_tabId + "'\n" +
            "    m_rowOrder = '" + m_rowOrder + "'\n" +
            "    m_specId = '" + m_specId + "'\n" +
            "    m_nodeId = '" + m_nodeId + "'\n" +
            "    m_flag = '" + m_flag + "'\n" +
            "==>\n";
    }

    /**
     * Shallow Object.clone copy; all fields are primitives or Strings, so nothing mutable is
     * shared with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
