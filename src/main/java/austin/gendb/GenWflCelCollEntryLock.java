/*
 * Holds one row of the twfl_cel_coll_entry_lock table as a mutable bean with six int ids, a
 * container type string and a date. Only the container type is checked. The full constructor
 * passes it through StringUtils.checkString with an empty-string fallback and a width of 50, and
 * its setter applies only the width check. GenWflCelCollEntryLockTable creates these objects from
 * rows and reads their getters to insert them.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenWflCelCollEntryLock</b> table definition
 * <pre>
 *     <b>CREATE TABLE twfl_cel_coll_entry_lock (
 *        cel_id                        number(9, 0) not null,
 *        cel_cmp_id                    number(9, 0) not null,
 *        cel_container_id              number(9, 0) not null,
 *        cel_container_type            varchar2(50),
 *        cel_entry_id                  number(9, 0) not null,
 *        cel_step_path_id              number(9, 0),
 *        cel_user_id                   number(9, 0),
 *        cel_time_acquired             date
 *     )</b>
 * </pre>
 */
public class GenWflCelCollEntryLock implements Cloneable {

    /**
     * Zero-length array that GenWflCelCollEntryLockTable uses as its toArray type template, so
     * query results come back as GenWflCelCollEntryLock[].
     */
    public static final GenWflCelCollEntryLock[] EMPTY_ARRAY = new GenWflCelCollEntryLock [0];

    protected int      m_id;
    protected int      m_cmpId;
    protected int      m_containerId;
    protected String   m_containerType;
    protected int      m_entryId;
    /**
     * Step path and user id may be NULL in the table. The processor reads NULL as -1, the same
     * value as the no-argument default.
     */
    protected int      m_stepPathId;
    protected int      m_userId;
    protected Date     m_timeAcquired;

    public GenWflCelCollEntryLock()
    {
        m_id = -1;
        m_cmpId = -1;
        m_containerId = -1;
        m_containerType = "";
        m_entryId = -1;
        m_stepPathId = -1;
        m_userId = -1;
        m_timeAcquired = null;
    }

    /**
     * The ints and the date are stored as given, with no range or null checks. Only containerType
     * goes through checkString and then checkStringLength with a limit of 50.
     */
    public GenWflCelCollEntryLock(
        int id,
        int cmpId,
        int containerId,
        String containerType,
        int entryId,
        int stepPathId,
        int userId,
        Date timeAcquired)
    {
        m_id = id;
        m_cmpId = cmpId;
        m_containerId = containerId;
        m_containerType = StringUtils.checkStringLength(StringUtils.checkString(containerType, ""), 50);
        m_entryId = entryId;
        m_stepPathId = stepPathId;
        m_userId = userId;
        m_timeAcquired = timeAcquired;
    }

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public int getCmpId()
    {
        return m_cmpId;
    }

    public void setCmpId(int cmpId)
    {
        m_cmpId = cmpId;
    }

    public int getContainerId()
    {
        return m_containerId;
    }

    public void setContainerId(int containerId)
    {
        m_containerId = containerId;
    }

    public String getContainerType()
    {
        return m_containerType;
    }

    public void setContainerType(String containerType)
    {
        // checkString is skipped here, so a null argument reaches checkStringLength unchanged.
        m_containerType = StringUtils.checkStringLength(containerType, 50);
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

    public int getUserId()
    {
        return m_userId;
    }

    public void setUserId(int userId)
    {
        m_userId = userId;
    }

    public Date getTimeAcquired()
    {
        return m_timeAcquired;
    }

    public void setTimeAcquired(Date timeAcquired)
    {
        m_timeAcquired = timeAcquired;
    }

    public String toString() {
        return "<== object 'GenWflCelCollEntryLock'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_containerId = '" + m_containerId + "'\n" +
            "    m_containerType = '" + m_containerType + "'\n" +
            "    m_entryId = '" + m_entryId + "'\n" +
            "    m_stepPathId = '" + m_stepPathId + "'\n" +
            "    m_userId = '" + m_userId + "'\n" +
            "    m_timeAcquired = '" + m_timeAcquired + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow copy: the ints are copied, but the Date instance is shared with
     * the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
