/*
 * Holds one row of tpgc_pgc_page_customization: a company id, a page id and a page name, with -1
 * and empty-string defaults for a row not yet filled. The companion table class builds instances
 * from result sets and reads them back through the getters when binding insert parameters.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenPgcPgcPageCustomization</b> table definition
 * <pre>
 *     <b>CREATE TABLE tpgc_pgc_page_customization (
 *        pgc_company_id                number(9, 0) not null,
 *        pgc_page_id                   number(9, 0) not null,
 *        pgc_page_name                 varchar2(200) not null
 *     )</b>
 * </pre>
 */
public class GenPgcPgcPageCustomization implements Cloneable {

    /**
     * A shared zero-length array. It also serves as the element-type hint when a result list is
     * turned into a typed array.
     */
    public static final GenPgcPgcPageCustomization[] EMPTY_ARRAY = new GenPgcPgcPageCustomization [0];

    protected int      m_companyId;
    protected int      m_pageId;
    protected String   m_pageName;

    /**
     * Uses the same -1 and empty-string values that the table class substitutes for SQL NULLs.
     */
    public GenPgcPgcPageCustomization()
    {
        m_companyId = -1;
        m_pageId = -1;
        m_pageName = "";
    }

    public GenPgcPgcPageCustomization(
        int companyId,
        int pageId,
        String pageName)
    {
        m_companyId = companyId;
        m_pageId = pageId;
        // A null name first becomes empty, then goes through the 200-length check that matches the
        // varchar2(200) column.
        m_pageName = StringUtils.checkStringLength(StringUtils.checkString(pageName, ""), 200);
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getPageId()
    {
        return m_pageId;
    }

    public void setPageId(int pageId)
    {
        m_pageId = pageId;
    }

    public String getPageName()
    {
        return m_pageName;
    }

    public void setPageName(String pageName)
    {
        // Unlike the constructor, this setter has no null-to-empty step; only the 200-length check
        // runs.
        m_pageName = StringUtils.checkStringLength(pageName, 200);
    }

    public String toString() {
        return "<== object 'GenPgcPgcPageCustomization'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_pageId = '" + m_pageId + "'\n" +
            "    m_pageName = '" + m_pageName + "'\n" +
            "==>\n";
    }

    /**
     * Makes a shallow copy, which is enough because every field is an int or an immutable String.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
