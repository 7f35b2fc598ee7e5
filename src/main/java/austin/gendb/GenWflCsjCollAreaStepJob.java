/*
 * Holds one row of twfl_csj_coll_area_step_job as a mutable object with nine fields, one per
 * column, in the table's column order. The no-argument constructor sets every int field to -1,
 * both strings to an empty string and the date to null. The full constructor is what
 * GenWflCsjCollAreaStepJobTable.processRecord calls for each database row, and the table class's
 * insert reads the values back through the getters.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenWflCsjCollAreaStepJob</b> table definition
 * <pre>
 *     <b>CREATE TABLE twfl_csj_coll_area_step_job (
 *        csj_cmp_id                    number(9, 0) not null,
 *        csj_ca_id                     number(9, 0) not null,
 *        csj_entry_id                  number(9, 0) not null,
 *        csj_step_path_id              number(9, 0) not null,
 *        csj_job_id                    number(9, 0),
 *        csj_job_name                  varchar2(200),
 *        csj_job_type                  varchar2(50),
 *        csj_schedule_date             date,
 *        csj_schedule_id               number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenWflCsjCollAreaStepJob implements Cloneable {

    /**
     * Shared zero-length array used as the type template in the table processor's toArray call, so
     * results come back typed as GenWflCsjCollAreaStepJob[] and callers can cast them.
     */
    public static final GenWflCsjCollAreaStepJob[] EMPTY_ARRAY = new GenWflCsjCollAreaStepJob [0];

    protected int      m_cmpId;
    protected int      m_caId;
    protected int      m_entryId;
    protected int      m_stepPathId;
    protected int      m_jobId;
    protected String   m_jobName;
    protected String   m_jobType;
    protected Date     m_scheduleDate;
    protected int      m_scheduleId;

    /**
     * These defaults match the *_DEFAULT_VALUE constants in GenWflCsjCollAreaStepJobTable, so an
     * empty object looks like a row whose columns were all NULL.
     */
    public GenWflCsjCollAreaStepJob()
    {
        m_cmpId = -1;
        m_caId = -1;
        m_entryId = -1;
        m_stepPathId = -1;
        m_jobId = -1;
        m_jobName = "";
        m_jobType = "";
        m_scheduleDate = null;
        m_scheduleId = -1;
    }

    public GenWflCsjCollAreaStepJob(
        int cmpId,
        int caId,
        int entryId,
        int stepPathId,
        int jobId,
        String jobName,
        String jobType,
        Date scheduleDate,
        int scheduleId)
    {
        m_cmpId = cmpId;
        m_caId = caId;
        m_entryId = entryId;
        m_stepPathId = stepPathId;
        m_jobId = jobId;
        // Null becomes an empty string before the length check, and then the text is capped at
        // 200, the width of varchar2(200); job type below gets the same treatment with 50.
        m_jobName = StringUtils.checkStringLength(StringUtils.checkString(jobName, ""), 200);
        m_jobType = StringUtils.checkStringLength(StringUtils.checkString(jobType, ""), 50);
        m_scheduleDate = scheduleDate;
        m_scheduleId = scheduleId;
    }

    public int getCmpId()
    {
        return m_cmpId;
    }

    public void setCmpId(int cmpId)
    {
        m_cmpId = cmpId;
    }

    public int getCaId()
    {
        return m_caId;
    }

    public void setCaId(int caId)
    {
        m_caId = caId;
    }

    public int getEntryId()
    {
        return m_entryId;
    }

    public void setEntryId(int entryId)
    {
        m_entryId = entryId;
    }

    public int getStepPathId()
    {
        return m_stepPathId;
    }

    public void setStepPathId(int stepPathId)
    {
        m_stepPathId = stepPathId;
    }

    public int getJobId()
    {
        return m_jobId;
    }

    public void setJobId(int jobId)
    {
        m_jobId = jobId;
    }

    public String getJobName()
    {
        return m_jobName;
    }

    public void setJobName(String jobName)
    {
        // Unlike the constructor, this setter does not replace null with an empty string before
        // applying the 200 limit.
        m_jobName = StringUtils.checkStringLength(jobName, 200);
    }

    public String getJobType()
    {
        return m_jobType;
    }

    public void setJobType(String jobType)
    {
        m_jobType = StringUtils.checkStringLength(jobType, 50);
    }

    public Date getScheduleDate()
    {
        return m_scheduleDate;
    }

    public void setScheduleDate(Date scheduleDate)
    {
        m_scheduleDate = scheduleDate;
    }

    public int getScheduleId()
    {
        return m_scheduleId;
    }

    public void setScheduleId(int scheduleId)
    {
        m_scheduleId = scheduleId;
    }

    public String toString() {
        return "<== object 'GenWflCsjCollAreaStepJob'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_caId = '" + m_caId + "'\n" +
            "    m_entryId = '" + m_entryId + "'\n" +
            "    m_stepPathId = '" + m_stepPathId + "'\n" +
            "    m_jobId = '" + m_jobId + "'\n" +
            "    m_jobName = '" + m_jobName + "'\n" +
            "    m_jobType = '" + m_jobType + "'\n" +
            "    m_scheduleDate = '" + m_scheduleDate + "'\n" +
            "    m_scheduleId = '" + m_scheduleId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a field-by-field copy, so the clone and the original share the same Date
     * instance for the schedule date.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
