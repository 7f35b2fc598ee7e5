package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenWflCaeCollAreaEntry</b> table definition
 * <pre>
 *     <b>CREATE TABLE twfl_cae_coll_area_entry (
 *        cae_cmp_id                    number(9, 0) not null,
 *        cae_ca_id                     number(9, 0) not null,
 *        cae_entry_id                  number(9, 0) not null,
 *        cae_step_path_id              number(9, 0) not null,
 *        cae_deadline_step_path_id     number(9, 0),
 *        cae_deadline                  date,
 *        cae_data                      varchar2(4000),
 *        cae_available                 char(1),
 *        cae_lock_id                   number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenWflCaeCollAreaEntry implements Cloneable {

    public static final GenWflCaeCollAreaEntry[] EMPTY_ARRAY = new GenWflCaeCollAreaEntry [0];

    protected int      m_cmpId;
    protected int      m_caId;
    protected int      m_entryId;
    protected int      m_stepPathId;
    protected int      m_deadlineStepPathId;
    protected Date     m_deadline;
    protected String   m_data;
    protected char     m_available;
    protected int      m_lockId;

    public GenWflCaeCollAreaEntry()
    {
        m_cmpId = -1;
        m_caId = -1;
        m_entryId = -1;
        m_stepPathId = -1;
        m_deadlineStepPathId = -1;
        m_deadline = null;
        m_data = "";
        m_available = '\u0000';
        m_lockId = -1;
    }

    public GenWflCaeCollAreaEntry(
        int cmpId,
        int caId,
        int entryId,
        int stepPathId,
        int deadlineStepPathId,
        Date deadline,
        String data,
        char available,
        int lockId)
    {
        m_cmpId = cmpId;
        m_caId = caId;
        m_entryId = entryId;
        m_stepPathId = stepPathId;
        m_deadlineStepPathId = deadlineStepPathId;
        m_deadline = deadline;
        m_data = StringUtils.checkStringLength(StringUtils.checkString(data, ""), 4000);
        m_available = available;
        m_lockId = lockId;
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

    public int getDeadlineStepPathId()
    {
        return m_deadlineStepPathId;
    }

    public void setDeadlineStepPathId(int deadlineStepPathId)
    {
        m_deadlineStepPathId = deadlineStepPathId;
    }

    public Date getDeadline()
    {
        return m_deadline;
    }

    public void setDeadline(Date deadline)
    {
        m_deadline = deadline;
    }

    public String getData()
    {
        return m_data;
    }

    public void setData(String data)
    {
        m_data = StringUtils.checkStringLength(data, 4000);
    }

    public char getAvailable()
    {
        return m_available;
    }

    public void setAvailable(char available)
    {
        m_available = available;
    }

    public int getLockId()
    {
        return m_lockId;
    }

    public void setLockId(int lockId)
    {
        m_lockId = lockId;
    }

    public String toString() {
        return "<== object 'GenWflCaeCollAreaEntry'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_caId = '" + m_caId + "'\n" +
            "    m_entryId = '" + m_entryId + "'\n" +
            "    m_stepPathId = '" + m_stepPathId + "'\n" +
            "    m_deadlineStepPathId = '" + m_deadlineStepPathId + "'\n" +
            "    m_deadline = '" + m_deadline + "'\n" +
            "    m_data = '" + m_data + "'\n" +
            "    m_available = '" + m_available + "'\n" +
            "    m_lockId = '" + m_lockId + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
