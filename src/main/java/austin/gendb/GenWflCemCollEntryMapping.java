/*
 * Holds one row of twfl_cem_coll_entry_mapping as five int fields, one per column, with getters,
 * setters and a shallow clone. GenWflCemCollEntryMappingTable builds these objects from result
 * sets and reads their fields back when it inserts rows.
 */
package austin.gendb;

/**
 * <b>GenWflCemCollEntryMapping</b> table definition
 * <pre>
 *     <b>CREATE TABLE twfl_cem_coll_entry_mapping (
 *        cem_cmp_id                    number(9, 0) not null,
 *        cem_ca_id                     number(9, 0) not null,
 *        cem_ca_entry_id               number(9, 0) not null,
 *        cem_src_container_id          number(9, 0),
 *        cem_src_entry_id              number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenWflCemCollEntryMapping implements Cloneable {

    /**
     * Zero-length array that the table processor passes to toArray, so the result comes back typed
     * as GenWflCemCollEntryMapping[] and callers can cast it. Being empty, it holds no state, and
     * one instance serves every call.
     */
    public static final GenWflCemCollEntryMapping[] EMPTY_ARRAY = new GenWflCemCollEntryMapping [0];

    protected int      m_cmpId;
    protected int      m_caId;
    protected int      m_caEntryId;
    protected int      m_srcContainerId;
    protected int      m_srcEntryId;

    /**
     * Every field starts at -1, the same value the table processor puts in place of an SQL NULL,
     * so a fresh object and a row of all NULLs look alike.
     */
    public GenWflCemCollEntryMapping()
    {
        m_cmpId = -1;
        m_caId = -1;
        m_caEntryId = -1;
        m_srcContainerId = -1;
        m_srcEntryId = -1;
    }

    public GenWflCemCollEntryMapping(
        int cmpId,
        int caId,
        int caEntryId,
        int srcContainerId,
        int srcEntryId)
    {
        m_cmpId = cmpId;
        m_caId = caId;
        m_caEntryId = caEntryId;
        m_srcContainerId = srcContainerId;
        m_srcEntryId = srcEntryId;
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

    public int getCaEntryId()
    {
        return m_caEntryId;
    }

    public void setCaEntryId(int caEntryId)
    {
        m_caEntryId = caEntryId;
    }

    public int getSrcContainerId()
    {
        return m_srcContainerId;
    }

    public void setSrcContainerId(int srcContainerId)
    {
        m_srcContainerId = srcContainerId;
    }

    public int getSrcEntryId()
    {
        return m_srcEntryId;
    }

    public void setSrcEntryId(int srcEntryId)
    {
        m_srcEntryId = srcEntryId;
    }

    public String toString() {
        return "<== object 'GenWflCemCollEntryMapping'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_caId = '" + m_caId + "'\n" +
            "    m_caEntryId = '" + m_caEntryId + "'\n" +
            "    m_srcContainerId = '" + m_srcContainerId + "'\n" +
            "    m_srcEntryId = '" + m_srcEntryId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies field by field; since every field is a primitive int, the clone shares
     * nothing with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
