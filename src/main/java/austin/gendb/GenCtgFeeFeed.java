/*
 * Holds one row of the tctg_fee_feed table as seventeen fields, one per column, in the column
 * order of the table definition above. Integer fields use -1 and string fields use "" as the unset
 * value, so a default-built object holds no null strings. The full constructor passes each string
 * through StringUtils.checkString with an empty-string fallback and then through
 * StringUtils.checkStringLength with that column's varchar2 width. The string setters apply only
 * the length check. Because every field is a primitive or an immutable String, clone yields a copy
 * that shares no mutable state.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgFeeFeed</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_fee_feed (
 *        fee_company_id                number(9, 0) not null,
 *        fee_feed_id                   number(9, 0) not null,
 *        fee_name                      varchar2(200) not null,
 *        fee_feed_type                 varchar2(50),
 *        fee_feed_semantics            varchar2(50),
 *        fee_ctg_id                    number(9, 0),
 *        fee_ctr_id                    number(9, 0),
 *        fee_spec_map_id               number(9, 0),
 *        fee_file_spec_id              number(9, 0),
 *        fee_data_source_id            number(9, 0),
 *        fee_fetch_job_id              number(9, 0),
 *        fee_load_job_id               number(9, 0),
 *        fee_script_path               varchar2(1000),
 *        fee_charset_name              varchar2(50),
 *        fee_extra_attribs             varchar2(4000),
 *        fee_object_group_id           number(9, 0),
 *        fee_request_id                number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenCtgFeeFeed implements Cloneable {

    /**
     * Shared zero-length array of this type; having no slots, it can be handed out repeatedly
     * without callers being able to alter it.
     */
    public static final GenCtgFeeFeed[] EMPTY_ARRAY = new GenCtgFeeFeed [0];

    /**
     * Integer fields hold the number(9, 0) columns, where -1 is this class's marker for a value
     * that was never set.
     */
    protected int      m_companyId;
    protected int      m_feedId;
    protected String   m_name;
    protected String   m_feedType;
    protected String   m_feedSemantics;
    protected int      m_ctgId;
    protected int      m_ctrId;
    protected int      m_specMapId;
    protected int      m_fileSpecId;
    protected int      m_dataSourceId;
    protected int      m_fetchJobId;
    protected int      m_loadJobId;
    protected String   m_scriptPath;
    protected String   m_charsetName;
    protected String   m_extraAttribs;
    protected int      m_objectGroupId;
    protected int      m_requestId;

    /**
     * Gives every field its unset value: -1 for the integer fields and "" for the strings,
     * matching nothing that was read from a row.
     */
    public GenCtgFeeFeed()
    {
        m_companyId = -1;
        m_feedId = -1;
        m_name = "";
        m_feedType = "";
        m_feedSemantics = "";
        m_ctgId = -1;
        m_ctrId = -1;
        m_specMapId = -1;
        m_fileSpecId = -1;
        m_dataSourceId = -1;
        m_fetchJobId = -1;
        m_loadJobId = -1;
        m_scriptPath = "";
        m_charsetName = "";
        m_extraAttribs = "";
        m_objectGroupId = -1;
        m_requestId = -1;
    }

    /**
     * Parameters follow the column order of the table definition, so positional callers must keep
     * that order; integers are stored as given, with no range check against the nine-digit column
     * width.
     */
    public GenCtgFeeFeed(
        int companyId,
        int feedId,
        String name,
        String feedType,
        String feedSemantics,
        int ctgId,
        int ctrId,
        int specMapId,
        int fileSpecId,
        int dataSourceId,
        int fetchJobId,
        int loadJobId,
        String scriptPath,
        String charsetName,
        String extraAttribs,
        int objectGroupId,
        int requestId)
    {
        m_companyId = companyId;
        m_feedId = feedId;
        // Each string column follows the same two-step pattern: checkString with "" as its
        // fallback comes first, so the length check runs on that result; the width passed here is
        // 200, matching varchar2(200).
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_feedType = StringUtils.checkStringLength(StringUtils.checkString(feedType, ""), 50);
        m_feedSemantics = StringUtils.checkStringLength(StringUtils.checkString(feedSemantics, ""), 50);
        m_ctgId = ctgId;
        m_ctrId = ctrId;
        m_specMapId = specMapId;
        m_fileSpecId = fileSpecId;
        m_dataSourceId = dataSourceId;
        m_fetchJobId = fetchJobId;
        m_loadJobId = loadJobId;
        // Width 1000 matches the varchar2(1000) script path column.
        m_scriptPath = StringUtils.checkStringLength(StringUtils.checkString(scriptPath, ""), 1000);
        m_charsetName = StringUtils.checkStringLength(StringUtils.checkString(charsetName, ""), 50);
        // Width 4000 matches varchar2(4000), the widest string column in this table.
        m_extraAttribs = StringUtils.checkStringLength(StringUtils.checkString(extraAttribs, ""), 4000);
        m_objectGroupId = objectGroupId;
        m_requestId = requestId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getFeedId()
    {
        return m_feedId;
    }

    public void setFeedId(int feedId)
    {
        m_feedId = feedId;
    }

    public String getName()
    {
        return m_name;
    }

    /**
     * Unlike the constructor, the string setters skip checkString and pass the argument straight
     * to checkStringLength, so a null argument reaches that method without the "" fallback, and
     * its handling depends entirely on checkStringLength.
     */
    public void setName(String name)
    {
        m_name = StringUtils.checkStringLength(name, 200);
    }

    public String getFeedType()
    {
        return m_feedType;
    }

    public void setFeedType(String feedType)
    {
        m_feedType = StringUtils.checkStringLength(feedType, 50);
    }

    public String getFeedSemantics()
    {
        return m_feedSemantics;
    }

    public void setFeedSemantics(String feedSemantics)
    {
        m_feedSemantics = StringUtils.checkStringLength(feedSemantics, 50);
    }

    public int getCtgId()
    {
        return m_ctgId;
    }

    public void setCtgId(int ctgId)
    {
        m_ctgId = ctgId;
    }

    public int getCtrId()
    {
        return m_ctrId;
    }

    public void setCtrId(int ctrId)
    {
        m_ctrId = ctrId;
    }

    public int getSpecMapId()
    {
        return m_specMapId;
    }

    public void setSpecMapId(int specMapId)
    {
        m_specMapId = specMapId;
    }

    public int getFileSpecId()
    {
        return m_fileSpecId;
    }

    public void setFileSpecId(int fileSpecId)
    {
        m_fileSpecId = fileSpecId;
    }

    public int getDataSourceId()
    {
        return m_dataSourceId;
    }

    public void setDataSourceId(int dataSourceId)
    {
        m_dataSourceId = dataSourceId;
    }

    public int getFetchJobId()
    {
        return m_fetchJobId;
    }

    public void setFetchJobId(int fetchJobId)
    {
        m_fetchJobId = fetchJobId;
    }

    public int getLoadJobId()
    {
        return m_loadJobId;
    }

    public void setLoadJobId(int loadJobId)
    {
        m_loadJobId = loadJobId;
    }

    public String getScriptPath()
    {
        return m_scriptPath;
    }

    public void setScriptPath(String scriptPath)
    {
        m_scriptPath = StringUtils.checkStringLength(scriptPath, 1000);
    }

    public String getCharsetName()
    {
        return m_charsetName;
    }

    public void setCharsetName(String charsetName)
    {
        m_charsetName = StringUtils.checkStringLength(charsetName, 50);
    }

    public String getExtraAttribs()
    {
        return m_extraAttribs;
    }

    public void setExtraAttribs(String extraAttribs)
    {
        m_extraAttribs = StringUtils.checkStringLength(extraAttribs, 4000);
    }

    public int getObjectGroupId()
    {
        return m_objectGroupId;
    }

    public void setObjectGroupId(int objectGroupId)
    {
        m_objectGroupId = objectGroupId;
    }

    public int getRequestId()
    {
        return m_requestId;
    }

    public void setRequestId(int requestId)
    {
        m_requestId = requestId;
    }

    /**
     * Each field appears on its own line in single quotes, so an empty string shows as '' and an
     * unset integer shows as '-1'.
     */
    public String toString() {
        return "<== object 'GenCtgFeeFeed'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_feedId = '" + m_feedId + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_feedType = '" + m_feedType + "'\n" +
            "    m_feedSemantics = '" + m_feedSemantics + "'\n" +
            "    m_ctgId = '" + m_ctgId + "'\n" +
            "    m_ctrId = '" + m_ctrId + "'\n" +
            "    m_specMapId = '" + m_specMapId + "'\n" +
            "    m_fileSpecId = '" + m_fileSpecId + "'\n" +
            "    m_dataSourceId = '" + m_dataSourceId + "'\n" +
            "    m_fetchJobId = '" + m_fetchJobId + "'\n" +
            "    m_loadJobId = '" + m_loadJobId + "'\n" +
            "    m_scriptPath = '" + m_scriptPath + "'\n" +
            "    m_charsetName = '" + m_charsetName + "'\n" +
            "    m_extraAttribs = '" + m_extraAttribs + "'\n" +
            "    m_objectGroupId = '" + m_objectGroupId + "'\n" +
            "    m_requestId = '" + m_requestId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a field-by-field copy, and since the class implements Cloneable the
     * declared exception is not raised here; the copy can be changed through its setters without
     * affecting the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
