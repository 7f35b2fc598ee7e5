/*
 * Holds one row of trpt_rpi_report_instance: four integer ids plus a name and a type. The
 * no-argument constructor uses -1 and empty strings as unset values. The two text columns pass
 * through StringUtils.checkStringLength with their declared width of 200.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenRptRpiReportInstance</b> table definition
 * <pre>
 *     <b>CREATE TABLE trpt_rpi_report_instance (
 *        rpi_company_id                number(9, 0) not null,
 *        rpi_report_instance_id        number(9, 0) not null,
 *        rpi_name                      varchar2(200) not null,
 *        rpi_type                      varchar2(200),
 *        rpi_destination_id            number(9, 0),
 *        rpi_job_id                    number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenRptRpiReportInstance implements Cloneable {

    /**
     * Zero-length array for typed toArray calls, so results come back as
     * GenRptRpiReportInstance[].
     */
    public static final GenRptRpiReportInstance[] EMPTY_ARRAY = new GenRptRpiReportInstance [0];

    protected int      m_companyId;
    protected int      m_reportInstanceId;
    protected String   m_name;
    protected String   m_type;
    protected int      m_destinationId;
    protected int      m_jobId;

    public GenRptRpiReportInstance()
    {
        m_companyId = -1;
        m_reportInstanceId = -1;
        m_name = "";
        m_type = "";
        m_destinationId = -1;
        m_jobId = -1;
    }

    /**
     * The parameters take type before name, the reverse of the field and column order, so callers
     * must pass the type string first.
     */
    public GenRptRpiReportInstance(
        int companyId,
        int reportInstanceId,
        String type,
        String name,
        int destinationId,
        int jobId)
    {
        m_companyId = companyId;
        m_reportInstanceId = reportInstanceId;
        // Each text value goes through checkString with an empty default, then checkStringLength
        // with the column width of 200.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_type = StringUtils.checkStringLength(StringUtils.checkString(type, ""), 200);
        m_destinationId = destinationId;
        m_jobId = jobId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getReportInstanceId()
    {
        return m_reportInstanceId;
    }

    public void setReportInstanceId(int reportInstanceId)
    {
        m_reportInstanceId = reportInstanceId;
    }

    public String getName()
    {
        return m_name;
    }

    /**
     * The setters skip the checkString step that the constructor applies and only pass the value
     * to checkStringLength.
     */
    public void setName(String name)
    {
        m_name = StringUtils.checkStringLength(name, 200);
    }

    public String getType()
    {
        return m_type;
    }

    public void setType(String type)
    {
        m_type = StringUtils.checkStringLength(type, 200);
    }

    public int getDestinationId()
    {
        return m_destinationId;
    }

    public void setDestinationId(int destinationId)
    {
        m_destinationId = destinationId;
    }

    public int getJobId()
    {
        return m_jobId;
    }

    public void setJobId(int jobId)
    {
        m_jobId = jobId;
    }

    public String toString() {
        return "<== object 'GenRptRpiReportInstance'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_reportInstanceId = '" + m_reportInstanceId + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_type = '" + m_type + "'\n" +
            "    m_destinationId = '" + m_destinationId + "'\n" +
            "    m_jobId = '" + m_jobId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies each field; all fields are ints or immutable strings, so the copy shares
     * no changeable state with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
