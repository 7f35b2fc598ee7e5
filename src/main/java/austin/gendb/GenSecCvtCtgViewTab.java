/*
 * Holds one row of tsec_cvt_ctg_view_tab as a mutable value object: three integer ids, a tab name,
 * a tab order and a string of attribute group ids. The constructor that takes all fields and the
 * string setters pass text through StringUtils with the column widths 200 and 2000 from the table
 * definition. The no-argument constructor fills every field with -1 or an empty string.
 * GenSecCvtCtgViewTabTable builds instances from result set rows and reads them back through the
 * getters when inserting.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenSecCvtCtgViewTab</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_cvt_ctg_view_tab (
 *        cvt_company_id                number(9, 0) not null,
 *        cvt_tab_id                    number(9, 0) not null,
 *        cvt_view_id                   number(9, 0) not null,
 *        cvt_tab_name                  varchar2(200),
 *        cvt_tab_order                 number(9, 0),
 *        cvt_attr_group_ids            varchar2(2000)
 *     )</b>
 * </pre>
 */
public class GenSecCvtCtgViewTab implements Cloneable {

    /**
     * Shared zero-length array that GenSecCvtCtgViewTabTable passes to toArray, so the array it
     * returns has this element type.
     */
    public static final GenSecCvtCtgViewTab[] EMPTY_ARRAY = new GenSecCvtCtgViewTab [0];

    protected int      m_companyId;
    protected int      m_tabId;
    protected int      m_viewId;
    protected String   m_tabName;
    protected int      m_tabOrder;
    protected String   m_attrGroupIds;

    public GenSecCvtCtgViewTab()
    {
        m_companyId = -1;
        m_tabId = -1;
        m_viewId = -1;
        m_tabName = "";
        m_tabOrder = -1;
        m_attrGroupIds = "";
    }

    public GenSecCvtCtgViewTab(
        int companyId,
        int tabId,
        int viewId,
        String tabName,
        int tabOrder,
        String attrGroupIds)
    {
        m_companyId = companyId;
        m_tabId = tabId;
        m_viewId = viewId;
        // checkString is given "" as its fallback before checkStringLength applies the 200 width
        // of cvt_tab_name; attrGroupIds below gets the same two steps with 2000.
        m_tabName = StringUtils.checkStringLength(StringUtils.checkString(tabName, ""), 200);
        m_tabOrder = tabOrder;
        m_attrGroupIds = StringUtils.checkStringLength(StringUtils.checkString(attrGroupIds, ""), 2000);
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

    public int getViewId()
    {
        return m_viewId;
    }

    public void setViewId(int viewId)
    {
        m_viewId = viewId;
    }

    public String getTabName()
    {
        return m_tabName;
    }

    public void setTabName(String tabName)
    {
        // Unlike the constructor, only checkStringLength is applied here, with the same 200 width.
        m_tabName = StringUtils.checkStringLength(tabName, 200);
    }

    public int getTabOrder()
    {
        return m_tabOrder;
    }

    public void setTabOrder(int tabOrder)
    {
        m_tabOrder = tabOrder;
    }

    public String getAttrGroupIds()
    {
        return m_attrGroupIds;
    }

    public void setAttrGroupIds(String attrGroupIds)
    {
        m_attrGroupIds = StringUtils.checkStringLength(attrGroupIds, 2000);
    }

    public String toString() {
        return "<== object 'GenSecCvtCtgViewTab'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_tabId = '" + m_tabId + "'\n" +
            "    m_viewId = '" + m_viewId + "'\n" +
            "    m_tabName = '" + m_tabName + "'\n" +
            "    m_tabOrder = '" + m_tabOrder + "'\n" +
            "    m_attrGroupIds = '" + m_attrGroupIds + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow field copy; every field is an int or an immutable String, so
     * the copy shares nothing mutable with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
