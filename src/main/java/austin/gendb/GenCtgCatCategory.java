/*
 * Holds one row of the tctg_cat_category table as a mutable value object with int and String
 * fields. The no-argument constructor sets every field to -1 or "". The full constructor and the
 * String setters pass text through StringUtils length checks sized to the column widths in the
 * class comment. toString writes out every field, and clone makes a field-by-field copy.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgCatCategory</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_cat_category (
 *        cat_company_id                number(9, 0),
 *        cat_id                        number(9, 0),
 *        cat_container_id              number(9, 0) not null,
 *        cat_primary_key               varchar2(300) not null,
 *        cat_version_id                number(9, 0),
 *        cat_next_version_id           number(9, 0) not null,
 *        cat_status                    varchar2(300),
 *        cat_collab_info               varchar2(3000)
 *     )</b>
 * </pre>
 */
public class GenCtgCatCategory implements Cloneable {

    /**
     * Shared zero-length array, meant as the argument to List.toArray so that a list of rows comes
     * back typed as GenCtgCatCategory[] instead of Object[].
     */
    public static final GenCtgCatCategory[] EMPTY_ARRAY = new GenCtgCatCategory [0];

    protected int      m_companyId;
    protected int      m_id;
    protected int      m_containerId;
    protected String   m_primaryKey;
    protected int      m_versionId;
    protected int      m_nextVersionId;
    protected String   m_status;
    protected String   m_collabInfo;

    /**
     * No String field starts as null; each int field starts at -1 and each text field at "".
     */
    public GenCtgCatCategory()
    {
        m_companyId = -1;
        m_id = -1;
        m_containerId = -1;
        m_primaryKey = "";
        m_versionId = -1;
        m_nextVersionId = -1;
        m_status = "";
        m_collabInfo = "";
    }

    public GenCtgCatCategory(
        int companyId,
        int id,
        int containerId,
        String primaryKey,
        int versionId,
        int nextVersionId,
        String status,
        String collabInfo)
    {
        m_companyId = companyId;
        m_id = id;
        m_containerId = containerId;
        // Each text argument first goes through checkString with "" as the fallback, then through
        // checkStringLength with its column width. The width is 300 here and for status, and 3000
        // for collabInfo, the same as the varchar2 sizes in the table comment.
        m_primaryKey = StringUtils.checkStringLength(StringUtils.checkString(primaryKey, ""), 300);
        m_versionId = versionId;
        m_nextVersionId = nextVersionId;
        m_status = StringUtils.checkStringLength(StringUtils.checkString(status, ""), 300);
        m_collabInfo = StringUtils.checkStringLength(StringUtils.checkString(collabInfo, ""), 3000);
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

    public String getPrimaryKey()
    {
        return m_primaryKey;
    }

    public void setPrimaryKey(String primaryKey)
    {
        // Unlike the constructor, the setters call only checkStringLength, with no checkString
        // step in front of it.
        m_primaryKey = StringUtils.checkStringLength(primaryKey, 300);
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

    public String getStatus()
    {
        return m_status;
    }

    public void setStatus(String status)
    {
        m_status = StringUtils.checkStringLength(status, 300);
    }

    public String getCollabInfo()
    {
        return m_collabInfo;
    }

    public void setCollabInfo(String collabInfo)
    {
        m_collabInfo = StringUtils.checkStringLength(collabInfo, 3000);
    }

    /**
     * Multi-line dump of every field between "<==" and "==>" markers, with each value wrapped in
     * single quotes.
     */
    public String toString() {
        return "<== object 'GenCtgCatCategory'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_containerId = '" + m_containerId + "'\n" +
            "    m_primaryKey = '" + m_primaryKey + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "    m_status = '" + m_status + "'\n" +
            "    m_collabInfo = '" + m_collabInfo + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies each field as it is: the ints are duplicated, and the copy shares the
     * same immutable String instances.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
