/*
 * Holds one row of tctg_smp_spec_map as a mutable object. Its fields are a company and an id, a
 * name and a type, a source and a destination each given as an int id plus a type string, and two
 * version numbers. GenCtgSmpSpecMapTable creates instances from result set rows through the full
 * constructor and reads them back through the getters when inserting. String fields are checked
 * against the varchar2 sizes of their columns: 200 for the name and 50 for each type field.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenCtgSmpSpecMap</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_smp_spec_map (
 *        smp_company_id                number(9, 0) not null,
 *        smp_id                        number(9, 0) not null,
 *        smp_name                      varchar2(200),
 *        smp_type                      varchar2(50),
 *        smp_src_object_id             number(9, 0),
 *        smp_src_object_type           varchar2(50),
 *        smp_dst_object_id             number(9, 0),
 *        smp_dst_object_type           varchar2(50),
 *        smp_version_id                number(9, 0) not null,
 *        smp_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgSmpSpecMap implements Cloneable {

    /**
     * Shared zero-length array that the table class passes to toArray, so query results are typed
     * GenCtgSmpSpecMap[] rather than Object[]. An empty result set gives a zero-length array of
     * this type.
     */
    public static final GenCtgSmpSpecMap[] EMPTY_ARRAY = new GenCtgSmpSpecMap [0];

    protected int      m_companyId;
    protected int      m_id;
    protected String   m_name;
    protected String   m_type;
    protected int      m_srcObjectId;
    protected String   m_srcObjectType;
    protected int      m_dstObjectId;
    protected String   m_dstObjectType;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    public GenCtgSmpSpecMap()
    {
        // Ints start at -1 and strings at "", matching the values GenCtgSmpSpecMapTable
        // substitutes for SQL NULL columns.
        m_companyId = -1;
        m_id = -1;
        m_name = "";
        m_type = "";
        m_srcObjectId = -1;
        m_srcObjectType = "";
        m_dstObjectId = -1;
        m_dstObjectType = "";
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCtgSmpSpecMap(
        int companyId,
        int id,
        String name,
        String type,
        int srcObjectId,
        String srcObjectType,
        int dstObjectId,
        String dstObjectType,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_id = id;
        // Each string gets the empty-string fallback from checkString and then the length check.
        // The name uses 200 and the three type fields use 50, matching their varchar2 columns.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_type = StringUtils.checkStringLength(StringUtils.checkString(type, ""), 50);
        // A source and a destination are each stored as an independent id and type string. No
        // check here relates an id to its type, so callers keep the pair consistent themselves.
        m_srcObjectId = srcObjectId;
        m_srcObjectType = StringUtils.checkStringLength(StringUtils.checkString(srcObjectType, ""), 50);
        m_dstObjectId = dstObjectId;
        m_dstObjectType = StringUtils.checkStringLength(StringUtils.checkString(dstObjectType, ""), 50);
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

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        // The setters run only the length check with the column limit; the checkString fallback
        // appears only in the full constructor.
        m_name = StringUtils.checkStringLength(name, 200);
    }

    public String getType()
    {
        return m_type;
    }

    public void setType(String type)
    {
        // The limit of 50 is the same one used for srcObjectType and dstObjectType, matching the
        // three varchar2(50) columns.
        m_type = StringUtils.checkStringLength(type, 50);
    }

    public int getSrcObjectId()
    {
        return m_srcObjectId;
    }

    public void setSrcObjectId(int srcObjectId)
    {
        m_srcObjectId = srcObjectId;
    }

    public String getSrcObjectType()
    {
        return m_srcObjectType;
    }

    public void setSrcObjectType(String srcObjectType)
    {
        // Uses the same 50-character check that the constructor applies to this field.
        m_srcObjectType = StringUtils.checkStringLength(srcObjectType, 50);
    }

    public int getDstObjectId()
    {
        return m_dstObjectId;
    }

    public void setDstObjectId(int dstObjectId)
    {
        m_dstObjectId = dstObjectId;
    }

    public String getDstObjectType()
    {
        return m_dstObjectType;
    }

    public void setDstObjectType(String dstObjectType)
    {
        m_dstObjectType = StringUtils.checkStringLength(dstObjectType, 50);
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
     * Builds a multi-line dump with one field per line between <== and ==> markers, in the same
     * order as the table columns.
     */
    public String toString() {
        return "<== object 'GenCtgSmpSpecMap'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_type = '" + m_type + "'\n" +
            "    m_srcObjectId = '" + m_srcObjectId + "'\n" +
            "    m_srcObjectType = '" + m_srcObjectType + "'\n" +
            "    m_dstObjectId = '" + m_dstObjectId + "'\n" +
            "    m_dstObjectType = '" + m_dstObjectType + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies field by field. All fields are ints or immutable Strings, so the clone
     * and the original change independently.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
