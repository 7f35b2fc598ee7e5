package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenUtlLckLock</b> table definition
 * <pre>
 *     <b>CREATE TABLE tutl_lck_lock (
 *        lck_company_id                number(9, 0) not null,
 *        lck_entity_type               number(9, 0) not null,
 *        lck_entity_id                 number(9, 0) not null,
 *        lck_lock_type                 number(1) not null,
 *        lck_entity_key                varchar2(300) not null,
 *        lck_jvm_id                    varchar2(300) not null,
 *        lck_thread_id                 varchar2(100) not null,
 *        lck_date                      date
 *     )</b>
 * </pre>
 */
public class GenUtlLckLock implements Cloneable {

    public static final GenUtlLckLock[] EMPTY_ARRAY = new GenUtlLckLock [0];

    protected int      m_companyId;
    protected int      m_entityType;
    protected int      m_entityId;
    protected int      m_lockType;
    protected String   m_entityKey;
    protected String   m_jvmId;
    protected String   m_threadId;
    protected Date     m_date;

    public GenUtlLckLock()
    {
        m_companyId = -1;
        m_entityType = -1;
        m_entityId = -1;
        m_lockType = -1;
        m_entityKey = "";
        m_jvmId = "";
        m_threadId = "";
        m_date = null;
    }

    public GenUtlLckLock(
        int companyId,
        int entityType,
        int entityId,
        int lockType,
        String entityKey,
        String jvmId,
        String threadId,
        Date date)
    {
        m_companyId = companyId;
        m_entityType = entityType;
        m_entityId = entityId;
        m_lockType = lockType;
        m_entityKey = StringUtils.checkStringLength(StringUtils.checkString(entityKey, ""), 300);
        m_jvmId = StringUtils.checkStringLength(StringUtils.checkString(jvmId, ""), 300);
        m_threadId = StringUtils.checkStringLength(StringUtils.checkString(threadId, ""), 100);
        m_date = date;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getEntityType()
    {
        return m_entityType;
    }

    public void setEntityType(int entityType)
    {
        m_entityType = entityType;
    }

    public int getEntityId()
    {
        return m_entityId;
    }

    public void setEntityId(int entityId)
    {
        m_entityId = entityId;
    }

    public int getLockType()
    {
        return m_lockType;
    }

    public void setLockType(int lockType)
    {
        m_lockType = lockType;
    }

    public String getEntityKey()
    {
        return m_entityKey;
    }

    public void setEntityKey(String entityKey)
    {
        m_entityKey = StringUtils.checkStringLength(entityKey, 300);
    }

    public String getJvmId()
    {
        return m_jvmId;
    }

    public void setJvmId(String jvmId)
    {
        m_jvmId = StringUtils.checkStringLength(jvmId, 300);
    }

    public String getThreadId()
    {
        return m_threadId;
    }

    public void setThreadId(String threadId)
    {
        m_threadId = StringUtils.checkStringLength(threadId, 100);
    }

    public Date getDate()
    {
        return m_date;
    }

    public void setDate(Date date)
    {
        m_date = date;
    }

    public String toString() {
        return "<== object 'GenUtlLckLock'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_entityType = '" + m_entityType + "'\n" +
            "    m_entityId = '" + m_entityId + "'\n" +
            "    m_lockType = '" + m_lockType + "'\n" +
            "    m_entityKey = '" + m_entityKey + "'\n" +
            "    m_jvmId = '" + m_jvmId + "'\n" +
            "    m_threadId = '" + m_threadId + "'\n" +
            "    m_date = '" + m_date + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
