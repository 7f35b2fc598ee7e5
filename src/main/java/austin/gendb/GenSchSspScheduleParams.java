/*
 * Holds one tsch_ssp_schedule_params row in four mutable fields, with string lengths tied to the
 * column widths in the class comment.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenSchSspScheduleParams</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsch_ssp_schedule_params (
 *        ssp_schedule_id               number(9, 0) not null,
 *        ssp_company_id                number(9, 0) not null,
 *        ssp_param_name                varchar2(200) not null,
 *        ssp_param_value               varchar2(4000)
 *     )</b>
 * </pre>
 */
public class GenSchSspScheduleParams implements Cloneable {

    /**
     * A single shared zero-length array. GenSchSspScheduleParamsTable passes it to toArray to set
     * the element type of its results.
     */
    public static final GenSchSspScheduleParams[] EMPTY_ARRAY = new GenSchSspScheduleParams [0];

    protected int      m_scheduleId;
    protected int      m_companyId;
    protected String   m_paramName;
    protected String   m_paramValue;

    /**
     * The defaults of -1 for ids and "" for strings equal the values GenSchSspScheduleParamsTable
     * substitutes for SQL NULL columns.
     */
    public GenSchSspScheduleParams()
    {
        m_scheduleId = -1;
        m_companyId = -1;
        m_paramName = "";
        m_paramValue = "";
    }

    public GenSchSspScheduleParams(
        int scheduleId,
        int companyId,
        String paramName,
        String paramValue)
    {
        m_scheduleId = scheduleId;
        m_companyId = companyId;
        // Both strings go through StringUtils.checkString with "" and then checkStringLength with
        // 200 or 4000, the varchar2 widths of ssp_param_name and ssp_param_value.
        m_paramName = StringUtils.checkStringLength(StringUtils.checkString(paramName, ""), 200);
        m_paramValue = StringUtils.checkStringLength(StringUtils.checkString(paramValue, ""), 4000);
    }

    public int getScheduleId()
    {
        return m_scheduleId;
    }

    public void setScheduleId(int scheduleId)
    {
        m_scheduleId = scheduleId;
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
        // Unlike the constructor, the setter calls only checkStringLength, without checkString.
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
        return "<== object 'GenSchSspScheduleParams'\n" +
            "    m_scheduleId = '" + m_scheduleId + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_paramName = '" + m_paramName + "'\n" +
            "    m_paramValue = '" + m_paramValue + "'\n" +
            "==>\n";
    }

    /**
     * super.clone copies the fields one by one, so the copy shares the same String references for
     * name and value.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
