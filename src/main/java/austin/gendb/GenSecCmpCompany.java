/*
 * Holds one row of tsec_cmp_company as a plain mutable value object with an int company id and
 * name, code and directory strings. The no-arg constructor sets the id to -1 and each string to
 * empty. The full constructor gives each string an empty-string fallback and checks it against its
 * column width of 200, 50 or 500 characters.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenSecCmpCompany</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_cmp_company (
 *        cmp_company_id                number(9, 0) not null,
 *        cmp_company_name              varchar2(200) not null,
 *        cmp_company_code              varchar2(50) not null,
 *        cmp_company_dir               varchar2(500)
 *     )</b>
 * </pre>
 */
public class GenSecCmpCompany implements Cloneable {

    /**
     * Shared zero-length array typed as this class, for callers that need an empty typed result.
     */
    public static final GenSecCmpCompany[] EMPTY_ARRAY = new GenSecCmpCompany [0];

    protected int      m_companyId;
    protected String   m_companyName;
    protected String   m_companyCode;
    protected String   m_companyDir;

    public GenSecCmpCompany()
    {
        m_companyId = -1;
        m_companyName = "";
        m_companyCode = "";
        m_companyDir = "";
    }

    public GenSecCmpCompany(
        int companyId,
        String companyName,
        String companyCode,
        String companyDir)
    {
        m_companyId = companyId;
        // Each string gets an empty-string fallback, then is checked against its own width: 200
        // for the name, 50 for the code and 500 for the directory.
        m_companyName = StringUtils.checkStringLength(StringUtils.checkString(companyName, ""), 200);
        m_companyCode = StringUtils.checkStringLength(StringUtils.checkString(companyCode, ""), 50);
        // The directory column allows NULL in the table, yet a null argument here gets the same
        // empty-string fallback as the two required columns.
        m_companyDir = StringUtils.checkStringLength(StringUtils.checkString(companyDir, ""), 500);
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public String getCompanyName()
    {
        return m_companyName;
    }

    public void setCompanyName(String companyName)
    {
        // The setters apply only the length check, without the constructor's empty-string
        // fallback.
        m_companyName = StringUtils.checkStringLength(companyName, 200);
    }

    public String getCompanyCode()
    {
        return m_companyCode;
    }

    public void setCompanyCode(String companyCode)
    {
        m_companyCode = StringUtils.checkStringLength(companyCode, 50);
    }

    public String getCompanyDir()
    {
        return m_companyDir;
    }

    public void setCompanyDir(String companyDir)
    {
        m_companyDir = StringUtils.checkStringLength(companyDir, 500);
    }

    public String toString() {
        return "<== object 'GenSecCmpCompany'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_companyName = '" + m_companyName + "'\n" +
            "    m_companyCode = '" + m_companyCode + "'\n" +
            "    m_companyDir = '" + m_companyDir + "'\n" +
            "==>\n";
    }

    /**
     * Shallow copy through Object.clone, allowed because the class implements Cloneable. The
     * fields are an int and immutable Strings, so nothing mutable is shared.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
