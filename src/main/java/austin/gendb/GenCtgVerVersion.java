/*
 * Holds one row of tctg_ver_version as a plain value object. Its seven fields mirror the table's
 * columns, and -1, empty strings and a null date mark unset values. The full constructor passes
 * each of the three string columns through StringUtils.checkString with "" and then through
 * checkStringLength with that column's width before storing it. The setters apply only the length
 * check. GenCtgVerVersionTable builds instances from result sets and reads these getters for its
 * insert and update parameters.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenCtgVerVersion</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_ver_version (
 *        ver_company_id                number(9, 0) not null,
 *        ver_object_id                 number(9, 0) not null,
 *        ver_object_type               varchar2(50) not null,
 *        ver_id                        number(9, 0) not null,
 *        ver_name                      varchar2(200),
 *        ver_type                      varchar2(50),
 *        ver_date                      date
 *     )</b>
 * </pre>
 */
public class GenCtgVerVersion implements Cloneable {

    /**
     * Shared zero-length array that the table processor passes to toArray, so results come back
     * typed as GenCtgVerVersion[] rather than Object[].
     */
    public static final GenCtgVerVersion[] EMPTY_ARRAY = new GenCtgVerVersion [0];

    protected int      m_companyId;
    protected int      m_objectId;
    protected String   m_objectType;
    protected int      m_id;
    protected String   m_name;
    protected String   m_type;
    protected Date     m_date;

    /**
     * These defaults equal the values the table processor substitutes for SQL NULL columns, so an
     * unset field and a NULL column read back look the same.
     */
    public GenCtgVerVersion()
    {
        m_companyId = -1;
        m_objectId = -1;
        m_objectType = "";
        m_id = -1;
        m_name = "";
        m_type = "";
        m_date = null;
    }

    /**
     * The widths 50, 200 and 50 given to checkStringLength match the varchar2 sizes in the table
     * definition above.
     */
    public GenCtgVerVersion(
        int companyId,
        int objectId,
        String objectType,
        int id,
        String name,
        String type,
        Date date)
    {
        m_companyId = companyId;
        m_objectId = objectId;
        m_objectType = StringUtils.checkStringLength(StringUtils.checkString(objectType, ""), 50);
        m_id = id;
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_type = StringUtils.checkStringLength(StringUtils.checkString(type, ""), 50);
        m_date = date;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getObjectId()
    {
        return m_objectId;
    }

    public void setObjectId(int objectId)
    {
        m_objectId = objectId;
    }

    public String getObjectType()
    {
        return m_objectType;
    }

    /**
     * Only the width check is applied here; the constructor's checkString step with "" is not.
     */
    public void setObjectType(String objectType)
    {
        m_objectType = StringUtils.checkStringLength(objectType, 50);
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
        m_name = StringUtils.checkStringLength(name, 200);
    }

    public String getType()
    {
        return m_type;
    }

    public void setType(String type)
    {
        m_type = StringUtils.checkStringLength(type, 50);
    }

    public Date getDate()
    {
        return m_date;
    }

    public void setDate(Date date)
    {
        m_date = date;
    }

    public String toString() {
        return "<== object 'GenCtgVerVersion'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_objectId = '" + m_objectId + "'\n" +
            "    m_objectType = '" + m_objectType + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_type = '" + m_type + "'\n" +
            "    m_date = '" + m_date + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow copy, so the clone and the original share the same Date
     * instance, and changing that Date through one is visible through the other.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
