package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenSchSccCompletedschedules</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsch_scc_completedschedules (
 *        scc_schedule_id               number(9, 0),
 *        scc_schedule_index            number(9, 0),
 *        scc_return_value              varchar2(4000),
 *        scc_status                    char(1),
 *        scc_start_time                date,
 *        scc_completion_time           date,
 *        scc_company_id                number(9, 0),
 *        scc_user_id                   number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenSchSccCompletedschedules implements Cloneable {

    public static final GenSchSccCompletedschedules[] EMPTY_ARRAY = new GenSchSccCompletedschedules [0];

    protected int      m_scheduleId;
    protected int      m_scheduleIndex;
    protected String   m_returnValue;
    protected char     m_status;
    protected Date     m_startTime;
    protected Date     m_completionTime;
    protected int      m_companyId;
    protected int      m_userId;

    public GenSchSccCompletedschedules()
    {
        m_scheduleId = -1;
        m_scheduleIndex = -1;
        m_returnValue = "";
        m_status = '\u0000';
        m_startTime = null;
        m_completionTime = null;
        m_companyId = -1;
        m_userId = -1;
    }

    public GenSchSccCompletedschedules(
        int scheduleId,
        int scheduleIndex,
        String returnValue,
        char status,
        Date startTime,
        Date completionTime,
        int companyId,
        int userId)
    {
        m_scheduleId = scheduleId;
        m_scheduleIndex = scheduleIndex;
        m_returnValue = StringUtils.checkStringLength(StringUtils.checkString(returnValue, ""), 4000);
        m_status = status;
        m_startTime = startTime;
        m_completionTime = completionTime;
        m_companyId = companyId;
        m_userId = userId;
    }

    public int getScheduleId()
    {
        return m_scheduleId;
    }

    public void setScheduleId(int scheduleId)
    {
        m_scheduleId = scheduleId;
    }

    public int getScheduleIndex()
    {
        return m_scheduleIndex;
    }

    public void setScheduleIndex(int scheduleIndex)
    {
        m_scheduleIndex = scheduleIndex;
    }

    public String getReturnValue()
    {
        return m_returnValue;
    }

    public void setReturnValue(String returnValue)
    {
        m_returnValue = StringUtils.checkStringLength(returnValue, 4000);
    }

    public char getStatus()
    {
        return m_status;
    }

    public void setStatus(char status)
    {
        m_status = status;
    }

    public Date getStartTime()
    {
        return m_startTime;
    }

    public void setStartTime(Date startTime)
    {
        m_startTime = startTime;
    }

    public Date getCompletionTime()
    {
        return m_completionTime;
    }

    public void setCompletionTime(Date completionTime)
    {
        m_completionTime = completionTime;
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

    public String toString() {
        return "<== object 'GenSchSccCompletedschedules'\n" +
            "    m_scheduleId = '" + m_scheduleId + "'\n" +
            "    m_scheduleIndex = '" + m_scheduleIndex + "'\n" +
            "    m_returnValue = '" + m_returnValue + "'\n" +
            "    m_status = '" + m_status + "'\n" +
            "    m_startTime = '" + m_startTime + "'\n" +
            "    m_completionTime = '" + m_completionTime + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_userId = '" + m_userId + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
