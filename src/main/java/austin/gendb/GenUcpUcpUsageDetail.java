/*
 * Holds one row of the tucp_ucp_usage_detail table as a plain mutable object, with -1, "" and null
 * marking unset values; the table class in this package builds it from query rows and reads it
 * back through the getters when inserting.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenUcpUcpUsageDetail</b> table definition
 * <pre>
 *     <b>CREATE TABLE tucp_ucp_usage_detail (
 *        ucp_cmp_id                    number(9, 0) not null,
 *        ucp_usage_name                varchar2(200) not null,
 *        ucp_date                      date,
 *        ucp_count                     number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenUcpUcpUsageDetail implements Cloneable {

    /**
     * Zero-length typed array that the table processor hands to toArray, so that query results
     * come back as GenUcpUcpUsageDetail[] rather than Object[].
     */
    public static final GenUcpUcpUsageDetail[] EMPTY_ARRAY = new GenUcpUcpUsageDetail [0];

    protected int      m_cmpId;
    protected String   m_usageName;
    protected Date     m_date;
    protected int      m_count;

    public GenUcpUcpUsageDetail()
    {
        // These defaults equal the values the table processor puts in for SQL NULL, so a fresh
        // object and a row of nulls hold the same values.
        m_cmpId = -1;
        m_usageName = "";
        m_date = null;
        m_count = -1;
    }

    public GenUcpUcpUsageDetail(
        int cmpId,
        String usageName,
        Date date,
        int count)
    {
        m_cmpId = cmpId;
        // A null name becomes "" first, then checkStringLength is applied with 200, the varchar2
        // width of ucp_usage_name.
        m_usageName = StringUtils.checkStringLength(StringUtils.checkString(usageName, ""), 200);
        m_date = date;
        m_count = count;
    }

    public int getCmpId()
    {
        return m_cmpId;
    }

    public void setCmpId(int cmpId)
    {
        m_cmpId = cmpId;
    }

    public String getUsageName()
    {
        return m_usageName;
    }

    public void setUsageName(String usageName)
    {
        // Unlike the constructor, this skips the null-to-"" step, so a null is handed to
        // checkStringLength as it is.
        m_usageName = StringUtils.checkStringLength(usageName, 200);
    }

    public Date getDate()
    {
        return m_date;
    }

    public void setDate(Date date)
    {
        m_date = date;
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
        return "<== object 'GenUcpUcpUsageDetail'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_usageName = '" + m_usageName + "'\n" +
            "    m_date = '" + m_date + "'\n" +
            "    m_count = '" + m_count + "'\n" +
            "==>\n";
    }

    /**
     * super.clone copies the fields only, so the clone and the original share one Date object.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
