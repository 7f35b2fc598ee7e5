/*
 * Holds one row of the tcnt_ent_entry table as five ints and one string with getters, setters, a
 * text dump and a shallow clone. The no-argument constructor fills every field with -1 or "", the
 * same values GenCntEntEntryTable substitutes for SQL NULL, while the full constructor and
 * setContainerType pass the string through StringUtils length checks tied to its 50-character
 * column.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCntEntEntry</b> table definition
 * <pre>
 *     <b>CREATE TABLE tcnt_ent_entry (
 *        ent_company_id                number(9, 0) not null,
 *        ent_id                        number(9, 0) not null,
 *        ent_container_id              number(9, 0) not null,
 *        ent_container_type            varchar2(50),
 *        ent_version_id                number(9, 0) not null,
 *        ent_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCntEntEntry implements Cloneable {

    /**
     * Shared zero-length array; GenCntEntEntryTable passes it to toArray so results come back
     * typed as GenCntEntEntry[].
     */
    public static final GenCntEntEntry[] EMPTY_ARRAY = new GenCntEntEntry [0];

    protected int      m_companyId;
    protected int      m_id;
    protected int      m_containerId;
    protected String   m_containerType;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    /**
     * Each int starts at -1 and the container type at "", matching the NULL defaults the table
     * processor uses.
     */
    public GenCntEntEntry()
    {
        m_companyId = -1;
        m_id = -1;
        m_containerId = -1;
        m_containerType = "";
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCntEntEntry(
        int companyId,
        int id,
        int containerId,
        String containerType,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_id = id;
        m_containerId = containerId;
        // containerType first goes through StringUtils.checkString with a "" fallback, then
        // through checkStringLength with 50, the varchar2(50) width of ent_container_type.
        m_containerType = StringUtils.checkStringLength(StringUtils.checkString(containerType, ""), 50);
        m_versionId = versionId;
        m_nextVersionId = nextVersionId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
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
        // Calls only checkStringLength, without the checkString step that the constructor applies
        // first.
        m_containerType = StringUtils.checkStringLength(containerType, 50);
    }

    public int getVersionId()
    {
        return m_versionId;
    }

    public void setVersionId(int versionId)
    {
        m_versionId = versionId;
    }

    public int getNextVersionId()
    {
        return m_nextVersionId;
    }

    public void setNextVersionId(int nextVersionId)
    {
        m_nextVersionId = nextVersionId;
    }

    /**
     * Multi-line dump with each field value in single quotes, one per line, between marker lines.
     */
    public String toString() {
        return "<== object 'GenCntEntEntry'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_containerId = '" + m_containerId + "'\n" +
            "    m_containerType = '" + m_containerType + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * The class implements Cloneable, so super.clone does not throw here; the copy is shallow, and
     * as every field is an int or an immutable String, it shares no mutable state with the
     * original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
