package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenCtgEprEntryProcessorRun</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_epr_entry_processor_run (
 *        epr_run_id                    number(9, 0) not null,
 *        epr_company_id                number(9, 0) not null,
 *        epr_user_id                   number(9, 0),
 *        epr_processor_type            varchar2(100),
 *        epr_entry_count               number(9, 0),
 *        epr_start_time                date,
 *        epr_completion_time           date,
 *        epr_digest                    varchar2(4000),
 *        epr_status                    char(1),
 *        epr_container_type            varchar2(50),
 *        epr_container_id              number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenCtgEprEntryProcessorRun implements Cloneable {

    public static final GenCtgEprEntryProcessorRun[] EMPTY_ARRAY = new GenCtgEprEntryProcessorRun [0];

    protected int      m_runId;
    protected int      m_companyId;
    protected int      m_userId;
    protected String   m_processorType;
    protected int      m_entryCount;
    protected Date     m_startTime;
    protected Date     m_completionTime;
    protected String   m_digest;
    protected char     m_status;
    protected String   m_containerType;
    protected int      m_containerId;

    public GenCtgEprEntryProcessorRun()
    {
        m_runId = -1;
        m_companyId = -1;
        m_userId = -1;
        m_processorType = "";
        m_entryCount = -1;
        m_startTime = null;
        m_completionTime = null;
        m_digest = "";
        m_status = '\u0000';
        m_containerType = "";
        m_containerId = -1;
    }

    public GenCtgEprEntryProcessorRun(
        int runId,
        int companyId,
        int userId,
        String processorType,
        int entryCount,
        Date startTime,
        Date completionTime,
        String digest,
        char status,
        String containerType,
        int containerId)
    {
        m_runId = runId;
        m_companyId = companyId;
        m_userId = userId;
        m_processorType = StringUtils.checkStringLength(StringUtils.checkString(processorType, ""), 100);
        m_entryCount = entryCount;
        m_startTime = startTime;
        m_completionTime = completionTime;
        m_digest = StringUtils.checkStringLength(StringUtils.checkString(digest, ""), 4000);
        m_status = status;
        m_containerType = StringUtils.checkStringLength(StringUtils.checkString(containerType, ""), 50);
        m_containerId = containerId;
    }

    public int getRunId()
    {
        return m_runId;
    }

    public void setRunId(int runId)
    {
        m_runId = runId;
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

    public String getProcessorType()
    {
        return m_processorType;
    }

    public void setProcessorType(String processorType)
    {
        m_processorType = StringUtils.checkStringLength(processorType, 100);
    }

    public int getEntryCount()
    {
        return m_entryCount;
    }

    public void setEntryCount(int entryCount)
    {
        m_entryCount = entryCount;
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

    public String getDigest()
    {
        return m_digest;
    }

    public void setDigest(String digest)
    {
        m_digest = StringUtils.checkStringLength(digest, 4000);
    }

    public char getStatus()
    {
        return m_status;
    }

    public void setStatus(char status)
    {
        m_status = status;
    }

    public String getContainerType()
    {
        return m_containerType;
    }

    public void setContainerType(String containerType)
    {
        m_containerType = StringUtils.checkStringLength(containerType, 50);
    }

    public int getContainerId()
    {
        return m_containerId;
    }

    public void setContainerId(int containerId)
    {
        m_containerId = containerId;
    }

    public String toString() {
        return "<== object 'GenCtgEprEntryProcessorRun'\n" +
            "    m_runId = '" + m_runId + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_userId = '" + m_userId + "'\n" +
            "    m_processorType = '" + m_processorType + "'\n" +
            "    m_entryCount = '" + m_entryCount + "'\n" +
            "    m_startTime = '" + m_startTime + "'\n" +
            "    m_completionTime = '" + m_completionTime + "'\n" +
            "    m_digest = '" + m_digest + "'\n" +
            "    m_status = '" + m_status + "'\n" +
            "    m_containerType = '" + m_containerType + "'\n" +
            "    m_containerId = '" + m_containerId + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
