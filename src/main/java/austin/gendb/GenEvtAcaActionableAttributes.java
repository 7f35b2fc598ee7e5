/*
 * Holds one row of tevt_aca_actionable_attributes: a company id, an actionable id and a name/value
 * pair. GenEvtAcaActionableAttributesTable builds instances from result set rows through the
 * four-argument constructor, and its insert reads them back through the getters. String fields are
 * checked through StringUtils against the column widths, 200 for the name and 4000 for the value.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenEvtAcaActionableAttributes</b> table definition
 * <pre>
 *     <b>CREATE TABLE tevt_aca_actionable_attributes (
 *        aca_company_id                number(9, 0) not null,
 *        aca_actionable_id             number(9, 0) not null,
 *        aca_name                      varchar2(200) not null,
 *        aca_value                     varchar2(4000)
 *     )</b>
 * </pre>
 */
public class GenEvtAcaActionableAttributes implements Cloneable {

    /**
     * Zero-length array used by the table class as the toArray type, so that query results are
     * typed as this class.
     */
    public static final GenEvtAcaActionableAttributes[] EMPTY_ARRAY = new GenEvtAcaActionableAttributes [0];

    protected int      m_companyId;
    protected int      m_actionableId;
    protected String   m_name;
    protected String   m_value;

    public GenEvtAcaActionableAttributes()
    {
        // These -1 and "" defaults are the same values the table class's *_DEFAULT_VALUE constants
        // put in place of SQL NULL.
        m_companyId = -1;
        m_actionableId = -1;
        m_name = "";
        m_value = "";
    }

    public GenEvtAcaActionableAttributes(
        int companyId,
        int actionableId,
        String name,
        String value)
    {
        m_companyId = companyId;
        m_actionableId = actionableId;
        // Null falls back to "" via checkString, then checkStringLength applies the 200 limit of
        // aca_name.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_value = StringUtils.checkStringLength(StringUtils.checkString(value, ""), 4000);
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getActionableId()
    {
        return m_actionableId;
    }

    public void setActionableId(int actionableId)
    {
        m_actionableId = actionableId;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        // Skips the checkString step the constructor applies, so a null name is passed directly to
        // checkStringLength.
        m_name = StringUtils.checkStringLength(name, 200);
    }

    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        // 4000 matches the varchar2(4000) width of aca_value.
        m_value = StringUtils.checkStringLength(value, 4000);
    }

    public String toString() {
        return "<== object 'GenEvtAcaActionableAttributes'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_actionableId = '" + m_actionableId + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_value = '" + m_value + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Shallow copy. Ints and immutable Strings need no deeper copy.
        return super.clone();
    }

}
