/*
 * Holds one row of tper_lft_leftnav as a mutable value object. Each row has window, company and
 * user ids, a module moniker, a parameter string, a one-character maximized flag, and the ids
 * stored as the previous and next window. GenPerLftLeftnavTable builds these objects from result
 * sets through the full constructor and reads them through the getters for its inserts and
 * updates. The text fields are checked against the column widths of 200, 4000 and 1.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenPerLftLeftnav</b> table definition
 * <pre>
 *     <b>CREATE TABLE tper_lft_leftnav (
 *        lft_window_id                 number(9, 0) not null,
 *        lft_company_id                number(9, 0) not null,
 *        lft_user_id                   number(9, 0) not null,
 *        lft_module_moniker            varchar2(200),
 *        lft_params                    varchar2(4000),
 *        lft_maximized                 varchar2(1),
 *        lft_window_prev               number(9, 0),
 *        lft_window_next               number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenPerLftLeftnav implements Cloneable {

    /**
     * Zero-length typed array used by GenPerLftLeftnavTable as the toArray type token, so query
     * results are GenPerLftLeftnav[].
     */
    public static final GenPerLftLeftnav[] EMPTY_ARRAY = new GenPerLftLeftnav [0];

    protected int      m_windowId;
    protected int      m_companyId;
    protected int      m_userId;
    protected String   m_moduleMoniker;
    protected String   m_params;
    protected String   m_maximized;
    protected int      m_windowPrev;
    protected int      m_windowNext;

    /**
     * Every int field, including the previous and next window ids, starts at -1 and every text
     * field at "". These match the table class's NULL defaults.
     */
    public GenPerLftLeftnav()
    {
        m_windowId = -1;
        m_companyId = -1;
        m_userId = -1;
        m_moduleMoniker = "";
        m_params = "";
        m_maximized = "";
        m_windowPrev = -1;
        m_windowNext = -1;
    }

    /**
     * Each text argument goes through checkString with a "" fallback and then through
     * checkStringLength with its column width: 200 for the moniker, 4000 for params and 1 for
     * maximized.
     */
    public GenPerLftLeftnav(
        int windowId,
        int companyId,
        int userId,
        String moduleMoniker,
        String params,
        String maximized,
        int windowPrev,
        int windowNext)
    {
        m_windowId = windowId;
        m_companyId = companyId;
        m_userId = userId;
        m_moduleMoniker = StringUtils.checkStringLength(StringUtils.checkString(moduleMoniker, ""), 200);
        m_params = StringUtils.checkStringLength(StringUtils.checkString(params, ""), 4000);
        m_maximized = StringUtils.checkStringLength(StringUtils.checkString(maximized, ""), 1);
        m_windowPrev = windowPrev;
        m_windowNext = windowNext;
    }

    public int getWindowId()
    {
        return m_windowId;
    }

    public void setWindowId(int windowId)
    {
        m_windowId = windowId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getUserId()
    {
        return m_userId;
    }

    public void setUserId(int userId)
    {
        m_userId = userId;
    }

    public String getModuleMoniker()
    {
        return m_moduleMoniker;
    }

    public void setModuleMoniker(String moduleMoniker)
    {
        m_moduleMoniker = StringUtils.checkStringLength(moduleMoniker, 200);
    }

    public String getParams()
    {
        return m_params;
    }

    public void setParams(String params)
    {
        m_params = StringUtils.checkStringLength(params, 4000);
    }

    public String getMaximized()
    {
        return m_maximized;
    }

    public void setMaximized(String maximized)
    {
        // As in the other setters, only the length check is applied here. The width of 1 matches
        // the varchar2(1) column.
        m_maximized = StringUtils.checkStringLength(maximized, 1);
    }

    public int getWindowPrev()
    {
        return m_windowPrev;
    }

    public void setWindowPrev(int windowPrev)
    {
        m_windowPrev = windowPrev;
    }

    public int getWindowNext()
    {
        return m_windowNext;
    }

    public void setWindowNext(int windowNext)
    {
        m_windowNext = windowNext;
    }

    public String toString() {
        return "<== object 'GenPerLftLeftnav'\n" +
            "    m_windowId = '" + m_windowId + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_userId = '" + m_userId + "'\n" +
            "    m_moduleMoniker = '" + m_moduleMoniker + "'\n" +
            "    m_params = '" + m_params + "'\n" +
            "    m_maximized = '" + m_maximized + "'\n" +
            "    m_windowPrev = '" + m_windowPrev + "'\n" +
            "    m_windowNext = '" + m_windowNext + "'\n" +
            "==>\n";
    }

    /**
     * The copy is shallow, but every field is either an int or an immutable String, so the clone
     * can be changed without affecting the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
