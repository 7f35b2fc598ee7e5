/*
 * Holds one row of tctg_sme_spec_map_entry as a mutable object: ints for company, map, order and
 * two version numbers, and strings for a source path, a destination path and a script.
 * GenCtgSmeSpecMapEntryTable builds instances from result set rows through the full constructor
 * and reads their fields back through the getters when inserting. The string fields are run
 * through a length check sized to the matching varchar2 column.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenCtgSmeSpecMapEntry</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_sme_spec_map_entry (
 *        sme_company_id                number(9, 0) not null,
 *        sme_map_id                    number(9, 0) not null,
 *        sme_order                     number(9, 0),
 *        sme_src_path                  varchar2(2000),
 *        sme_dst_path                  varchar2(2000),
 *        sme_script                    varchar2(4000),
 *        sme_version_id                number(9, 0) not null,
 *        sme_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgSmeSpecMapEntry implements Cloneable {

    /**
     * Shared zero-length array that the table class passes to toArray, so results come back typed
     * as GenCtgSmeSpecMapEntry[] rather than Object[]. An empty result set therefore yields a
     * zero-length array of this type.
     */
    public static final GenCtgSmeSpecMapEntry[] EMPTY_ARRAY = new GenCtgSmeSpecMapEntry [0];

    protected int      m_companyId;
    protected int      m_mapId;
    protected int      m_order;
    protected String   m_srcPath;
    protected String   m_dstPath;
    protected String   m_script;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    public GenCtgSmeSpecMapEntry()
    {
        // Every int starts at -1 and every string at "", the same values the table class
        // substitutes for SQL NULL. An entry built here therefore looks like one read from a row
        // whose columns are all NULL.
        m_companyId = -1;
        m_mapId = -1;
        m_order = -1;
        m_srcPath = "";
        m_dstPath = "";
        m_script = "";
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCtgSmeSpecMapEntry(
        int companyId,
        int mapId,
        int order,
        String srcPath,
        String dstPath,
        String script,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_mapId = mapId;
        m_order = order;
        // Each string first goes through checkString with an empty-string fallback and then
        // through the length check. The limits 2000, 2000 and 4000 match the varchar2 sizes of
        // sme_src_path, sme_dst_path and sme_script.
        m_srcPath = StringUtils.checkStringLength(StringUtils.checkString(srcPath, ""), 2000);
        m_dstPath = StringUtils.checkStringLength(StringUtils.checkString(dstPath, ""), 2000);
        m_script = StringUtils.checkStringLength(StringUtils.checkString(script, ""), 4000);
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

    public int getMapId()
    {
        return m_mapId;
    }

    public void setMapId(int mapId)
    {
        m_mapId = mapId;
    }

    public int getOrder()
    {
        return m_order;
    }

    public void setOrder(int order)
    {
        m_order = order;
    }

    public String getSrcPath()
    {
        return m_srcPath;
    }

    public void setSrcPath(String srcPath)
    {
        // The setters apply only the length check with the column limit, not the checkString
        // fallback that the constructor applies first.
        m_srcPath = StringUtils.checkStringLength(srcPath, 2000);
    }

    public String getDstPath()
    {
        return m_dstPath;
    }

    public void setDstPath(String dstPath)
    {
        m_dstPath = StringUtils.checkStringLength(dstPath, 2000);
    }

    public String getScript()
    {
        return m_script;
    }

    public void setScript(String script)
    {
        m_script = StringUtils.checkStringLength(script, 4000);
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
     * Builds a multi-line dump with one field per line between <== and ==> markers. The script is
     * printed as stored, so the output can grow long.
     */
    public String toString() {
        return "<== object 'GenCtgSmeSpecMapEntry'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_mapId = '" + m_mapId + "'\n" +
            "    m_order = '" + m_order + "'\n" +
            "    m_srcPath = '" + m_srcPath + "'\n" +
            "    m_dstPath = '" + m_dstPath + "'\n" +
            "    m_script = '" + m_script + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies the object field by field. Every field is an int or an immutable String,
     * so the copy shares nothing that can be changed through the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
