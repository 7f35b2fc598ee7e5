/*
 * Holds one row of tctg_obm_object_map as a mutable value object: six int columns and two type
 * strings bounded at 50, matching their varchar2(50) columns. The no-argument constructor sets the
 * ints to -1 and the strings to empty. The full constructor passes each type string through
 * StringUtils.checkString with an empty default and then through StringUtils.checkStringLength
 * with 50. The setters apply only the length check.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgObmObjectMap</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_obm_object_map (
 *        obm_company_id                number(9, 0) not null,
 *        obm_id                        number(9, 0) not null,
 *        obm_src_object_id             number(9, 0) not null,
 *        obm_src_object_type           varchar2(50),
 *        obm_dst_object_id             number(9, 0) not null,
 *        obm_dst_object_type           varchar2(50),
 *        obm_version_id                number(9, 0) not null,
 *        obm_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgObmObjectMap implements Cloneable {

    /**
     * Zero-length typed array, available as a shared toArray template for this class.
     */
    public static final GenCtgObmObjectMap[] EMPTY_ARRAY = new GenCtgObmObjectMap [0];

    protected int      m_companyId;
    protected int      m_id;
    protected int      m_srcObjectId;
    /**
     * Backs obm_src_object_type, a nullable varchar2(50) column. It starts as an empty string
     * rather than null.
     */
    protected String   m_srcObjectType;
    protected int      m_dstObjectId;
    protected String   m_dstObjectType;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    public GenCtgObmObjectMap()
    {
        m_companyId = -1;
        m_id = -1;
        m_srcObjectId = -1;
        m_srcObjectType = "";
        m_dstObjectId = -1;
        m_dstObjectType = "";
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCtgObmObjectMap(
        int companyId,
        int id,
        int srcObjectId,
        String srcObjectType,
        int dstObjectId,
        String dstObjectType,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_id = id;
        m_srcObjectId = srcObjectId;
        // checkString runs first with an empty-string default, and its result goes to
        // checkStringLength with a limit of 50, the column width.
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

    /**
     * Only checkStringLength is applied here, without the checkString step the constructor uses.
     * What a null argument becomes therefore depends solely on checkStringLength.
     */
    public void setSrcObjectType(String srcObjectType)
    {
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
     * Debug form as in GenCtgNohNodeHierarchy. String fields are quoted, so an empty type shows as
     * ''.
     */
    public String toString() {
        return "<== object 'GenCtgObmObjectMap'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_srcObjectId = '" + m_srcObjectId + "'\n" +
            "    m_srcObjectType = '" + m_srcObjectType + "'\n" +
            "    m_dstObjectId = '" + m_dstObjectId + "'\n" +
            "    m_dstObjectType = '" + m_dstObjectType + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies fields one by one, so the two String fields end up shared. Since strings
     * are immutable, neither copy can alter the other through them.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
