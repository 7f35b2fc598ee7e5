/*
 * Holds one row of the tusr_usr_usage_report table as a plain mutable object, with -1, "" and null
 * marking unset values; the table class in this package builds it from query rows and reads it
 * through the getters for insert and update.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenUsrUsrUsageReport</b> table definition
 * <pre>
 *     <b>CREATE TABLE tusr_usr_usage_report (
 *        usr_company_id                number(9, 0) not null,
 *        usr_date                      date,
 *        usr_data_type                 varchar2(50) not null,
 *        usr_count                     number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenUsrUsrUsageReport implements Cloneable {

    /**
     * Given to toArray by the table processor so results come back typed as
     * GenUsrUsrUsageReport[].
     */
    public static final GenUsrUsrUsageReport[] EMPTY_ARRAY = new GenUsrUsrUsageReport [0];

    protected int      m_companyId;
    protected Date     m_date;
    protected String   m_dataType;
    protected int      m_count;

    public GenUsrUsrUsageReport()
    {
        // These defaults are the same values the processor substitutes for SQL NULL columns.
        m_companyId = -1;
        m_date = null;
        m_dataType = "";
        m_count = -1;
    }

    public GenUsrUsrUsageReport(
        int companyId,
        Date date,
        String dataType,
        int count)
    {
        m_companyId = companyId;
        m_date = date;
        // A null data type becomes "" and is then passed to checkStringLength with 50, the
        // varchar2 width of usr_data_type.
        m_dataType = StringUtils.checkStringLength(StringUtils.checkString(dataType, ""), 50);
        m_count = count;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public Date getDate()
    {
        return m_date;
    }

    public void setDate(Date date)
    {
        m_date = date;
    }

    public String getDataType()
    {
        return m_dataType;
    }

    public void setDataType(String dataType)
    {
        // The constructor's null-to-"" step is missing here, so null goes to checkStringLength as
        // is.
        m_dataType = StringUtils.checkStringLength(dataType, 50);
    }

    public int getCount()
    {
        return m_count;
    }

    public void setCount(int count)
    {
        m_count = count;
    }

    public String toString() {
        return "<== object 'GenUsrUsrUsageReport'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_date = '" + m_date + "'\n" +
            "    m_dataType = '" + m_dataType + "'\n" +
            "    m_count = '" + m_count + "'\n" +
            "==>\n";
    }

    /**
     * super.clone copies the fields, so both objects share one Date instance.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
