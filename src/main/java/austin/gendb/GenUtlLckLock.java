/*
 * Holds one tutl_lck_lock row in memory: an entity id and type, a one-character lock type, a hold
 * count, and the JVM and thread ids, which GenUtlLckLockTable reads and writes. Each string goes
 * through StringUtils with its column width of 400, 1, 300 or 100. The two ints are stored as
 * given.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenUtlLckLock</b> table definition
 * <pre>
 *     <b>CREATE TABLE tutl_lck_lock (
 *        lck_entity_id                 number(9, 0) not null,
 *        lck_entity_type               varchar2(400) not null,
 *        lck_lock_type                 char(1) not null,
 *        lck_hold_count                number(9, 0) not null,
 *        lck_jvm_id                    varchar2(300) not null,
 *        lck_thread_id                 varchar2(100) not null
 *     )</b>
 * </pre>
 */
public class GenUtlLckLock implements Cloneable {

    public static final GenUtlLckLock[] EMPTY_ARRAY = new GenUtlLckLock [0];

    /**
     * The no-arg constructor sets both ints to -1 and every string to empty. GenUtlLckLockTable
     * substitutes the same values for NULL columns.
     */
    protected int      m_entityId;
    protected String   m_entityType;
    protected String   m_lockType;
    protected int      m_holdCount;
    protected String   m_jvmId;
    protected String   m_threadId;

    public GenUtlLckLock()
    {
        m_entityId = -1;
        m_entityType = "";
        m_lockType = "";
        m_holdCount = -1;
        m_jvmId = "";
        m_threadId = "";
    }

    public GenUtlLckLock(
        int entityId,
        String entityType,
        String lockType,
        int holdCount,
        String jvmId,
        String threadId)
    {
        m_entityId = entityId;
        m_entityType = StringUtils.checkStringLength(StringUtils.checkString(entityType, ""), 400);
        // The lock type column is char(1), so the width passed is 1.
        m_lockType = StringUtils.checkStringLength(StringUtils.checkString(lockType, ""), 1);
        m_holdCount = holdCount;
        m_jvmId = StringUtils.checkStringLength(StringUtils.checkString(jvmId, ""), 300);
        m_threadId = StringUtils.checkStringLength(StringUtils.checkString(threadId, ""), 100);
    }

    public int getEntityId()
    {
        return m_entityId;
    }

    public void setEntityId(int entityId)
    {
        m_entityId = entityId;
    }

    public String getEntityType()
    {
        return m_entityType;
    }

    public void setEntityType(String entityType)
    {
        // Setters pass only the width, without the checkString step the constructor applies first.
        m_entityType = StringUtils.checkStringLength(entityType, 400);
    }

    public String getLockType()
    {
        return m_lockType;
    }

    public void setLockType(String lockType)
    {
        m_lockType = StringUtils.checkStringLength(lockType, 1);
    }

    public int getHoldCount()
    {
        return m_holdCount;
    }

    public void setHoldCount(int holdCount)
    {
        // No range check is made, so any int, negatives included, is kept.
        m_holdCount = holdCount;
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

    public String toString() {
        return "<== object 'GenUtlLckLock'\n" +
            "    m_entityId = '" + m_entityId + "'\n" +
            "    m_entityType = '" + m_entityType + "'\n" +
            "    m_lockType = '" + m_lockType + "'\n" +
            "    m_holdCount = '" + m_holdCount + "'\n" +
            "    m_jvmId = '" + m_jvmId + "'\n" +
            "    m_threadId = '" + m_threadId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies all six fields. The fields hold only ints and immutable Strings, so the
     * copy shares no mutable state with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
