/*
 * Holds one row of tsec_cot_company_attrib, a company id with a named attribute value. The
 * constructor replaces null strings with "" and passes each one through a length check sized to
 * its column. Getters and setters give plain access to the fields, and clone copies them as they
 * are.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenSecCotCompanyAttrib</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_cot_company_attrib (
 *        cot_company_id                number(9, 0) not null,
 *        cot_attrib_name               varchar2(200) not null,
 *        cot_attrib_value              varchar2(2000)
 *     )</b>
 * </pre>
 */
public class GenSecCotCompanyAttrib implements Cloneable {

    /**
     * Shared zero-length array that table processors pass to toArray to get a typed result.
     */
    public static final GenSecCotCompanyAttrib[] EMPTY_ARRAY = new GenSecCotCompanyAttrib [0];

    protected int      m_companyId;
    protected String   m_attribName;
    protected String   m_attribValue;

    /**
     * Uses -1 for the id and "" for the strings, the same defaults the table processor uses for
     * SQL NULLs.
     */
    public GenSecCotCompanyAttrib()
    {
        m_companyId = -1;
        m_attribName = "";
        m_attribValue = "";
    }

    public GenSecCotCompanyAttrib(
        int companyId,
        String attribName,
        String attribValue)
    {
        m_companyId = companyId;
        // The value is first checked for null and then checked against the column width, 200 for
        // the name and 2000 for the value.
        m_attribName = StringUtils.checkStringLength(StringUtils.checkString(attribName, ""), 200);
        m_attribValue = StringUtils.checkStringLength(StringUtils.checkString(attribValue, ""), 2000);
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public String getAttribName()
    {
        return m_attribName;
    }

    public void setAttribName(String attribName)
    {
        // Skips the checkString step the constructor uses, so a null argument is not replaced with
        // "" here.
        m_attribName = StringUtils.checkStringLength(attribName, 200);
    }

    public String getAttribValue()
    {
        return m_attribValue;
    }

    public void setAttribValue(String attribValue)
    {
        m_attribValue = StringUtils.checkStringLength(attribValue, 2000);
    }

    public String toString() {
        return "<== object 'GenSecCotCompanyAttrib'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_attribName = '" + m_attribName + "'\n" +
            "    m_attribValue = '" + m_attribValue + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies each field; all fields are ints or immutable Strings, so the copy shares
     * no mutable state.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
