/*
 * Holds one row of tpgc_pfr_preferences: company, preference, page and module ids plus a position,
 * all as ints matching the number(9, 0) columns in the class comment. The no-argument constructor
 * sets all five fields to -1. The full constructor and the setters store values exactly as given,
 * with no range or null handling, since every field is a primitive int. GenPgcPfrPreferencesTable
 * creates instances from result rows and reads them through the getters when inserting.
 */
package austin.gendb;

/**
 * <b>GenPgcPfrPreferences</b> table definition
 * <pre>
 *     <b>CREATE TABLE tpgc_pfr_preferences (
 *        pfr_company_id                number(9, 0) not null,
 *        pfr_pref_id                   number(9, 0) not null,
 *        pfr_page_id                   number(9, 0) not null,
 *        pfr_module_id                 number(9, 0) not null,
 *        pfr_position                  number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenPgcPfrPreferences implements Cloneable {

    /**
     * Zero-length array that the table processor passes to toArray, so results come back as
     * GenPgcPfrPreferences[] instead of Object[].
     */
    public static final GenPgcPfrPreferences[] EMPTY_ARRAY = new GenPgcPfrPreferences [0];

    protected int      m_companyId;
    protected int      m_prefId;
    protected int      m_pageId;
    protected int      m_moduleId;
    protected int      m_position;

    /**
     * -1 in every field matches the values the table processor uses for SQL NULL columns. This
     * means a default object cannot be told apart from a row read with all columns NULL.
     */
    public GenPgcPfrPreferences()
    {
        m_companyId = -1;
        m_prefId = -1;
        m_pageId = -1;
        m_moduleId = -1;
        m_position = -1;
    }

    /**
     * Values are stored unchecked. The number(9, 0) columns hold at most nine digits, and that
     * limit is not enforced here.
     */
    public GenPgcPfrPreferences(
        int companyId,
        int prefId,
        int pageId,
        int moduleId,
        int position)
    {
        m_companyId = companyId;
        m_prefId = prefId;
        m_pageId = pageId;
        m_moduleId = moduleId;
        m_position = position;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getPrefId()
    {
        return m_prefId;
    }

    public void setPrefId(int prefId)
    {
        m_prefId = prefId;
    }

    public int getPageId()
    {
        return m_pageId;
    }

    public void setPageId(int pageId)
    {
        m_pageId = pageId;
    }

    public int getModuleId()
    {
        return m_moduleId;
    }

    public void setModuleId(int moduleId)
    {
        m_moduleId = moduleId;
    }

    public int getPosition()
    {
        return m_position;
    }

    public void setPosition(int position)
    {
        m_position = position;
    }

    public String toString() {
        return "<== object 'GenPgcPfrPreferences'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_prefId = '" + m_prefId + "'\n" +
            "    m_pageId = '" + m_pageId + "'\n" +
            "    m_moduleId = '" + m_moduleId + "'\n" +
            "    m_position = '" + m_position + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies all five int fields, so the clone is fully independent of the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
