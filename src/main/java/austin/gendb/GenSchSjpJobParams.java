/*
 * Holds one job parameter row: job id, company id, parameter name and parameter value. The no-arg
 * constructor sets the ids to -1 and the strings to empty. The full constructor swaps null strings
 * for empty and passes them through StringUtils.checkStringLength with the column widths 200 and
 * 4000. Setters apply only the length check. clone is a field-by-field copy from Object.clone.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenSchSjpJobParams</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsch_sjp_job_params (
 *        sjp_job_id                    number(9, 0) not null,
 *        sjp_company_id                number(9, 0) not null,
 *        sjp_param_name                varchar2(200) not null,
 *        sjp_param_value               varchar2(4000)
 *     )</b>
 * </pre>
 */
public class GenSchSjpJobParams implements Cloneable {

    /**
     * A shared zero-length array, usable as the typed template for toArray.
     */
    public static final GenSchSjpJobParams[] EMPTY_ARRAY = new GenSchSjpJobParams [0];

    protected int      m_jobId;
    protected int      m_companyId;
    protected String   m_paramName;
    protected String   m_paramValue;

    public GenSchSjpJobParams()
    {
        m_jobId = -1;
        m_companyId = -1;
        m_paramName = "";
        m_paramValue = "";
    }

    public GenSchSjpJobParams(
        int jobId,
        int companyId,
        String paramName,
        String paramValue)
    {
        m_jobId = jobId;
        m_companyId = companyId;
        // StringUtils.checkString with "" is applied before the length check, so a null name is
        // handled as an empty string.
        m_paramName = StringUtils.checkStringLength(StringUtils.checkString(paramName, ""), 200);
        m_paramValue = StringUtils.checkStringLength(StringUtils.checkString(paramValue, ""), 4000);
    }

    public int getJobId()
    {
        return m_jobId;
    }

    public void setJobId(int jobId)
    {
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

    public String getParamName()
    {
        return m_paramName;
    }

    public void setParamName(String paramName)
    {
        // Only the length check runs here, so a null argument is not replaced with "" as it is in
        // the constructor.
        m_paramName = StringUtils.checkStringLength(paramName, 200);
    }

    public String getParamValue()
    {
        return m_paramValue;
    }

    public void setParamValue(String paramValue)
    {
        m_paramValue = StringUtils.checkStringLength(paramValue, 4000);
    }

    public String toString() {
        return "<== object 'GenSchSjpJobParams'\n" +
            "    m_jobId = '" + m_jobId + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_paramName = '" + m_paramName + "'\n" +
            "    m_paramValue = '" + m_paramValue + "'\n" +
            "==>\n";
    }

    /**
     * The copy shares the String instances, which are immutable.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
