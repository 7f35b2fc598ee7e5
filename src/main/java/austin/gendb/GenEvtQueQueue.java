/*
 * Holds one row of the tevt_que_queue table as a mutable value object with an int id, user id and
 * company id, two short text fields, a date and a long parameter string. GenEvtQueQueueTable
 * builds these objects from result sets through the full constructor and reads them back through
 * the getters when inserting. The text fields are checked against the column widths of 200, 200
 * and 4000 both on construction and in the setters.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenEvtQueQueue</b> table definition
 * <pre>
 *     <b>CREATE TABLE tevt_que_queue (
 *        que_id                        number(9, 0) not null,
 *        que_user_id                   number(9, 0),
 *        que_company_id                number(9, 0) not null,
 *        que_sub_type                  varchar2(200),
 *        que_date                      date,
 *        que_type                      varchar2(200),
 *        que_params                    varchar2(4000)
 *     )</b>
 * </pre>
 */
public class GenEvtQueQueue implements Cloneable {

    /**
     * Zero-length array of this type that GenEvtQueQueueTable passes to List.toArray, so result
     * arrays come back typed as GenEvtQueQueue[] instead of Object[].
     */
    public static final GenEvtQueQueue[] EMPTY_ARRAY = new GenEvtQueQueue [0];

    protected int      m_id;
    protected int      m_userId;
    protected int      m_companyId;
    protected String   m_subType;
    protected Date     m_date;
    protected String   m_type;
    protected String   m_params;

    /**
     * Marks an unfilled object with -1 for every int, an empty string for every text field and
     * null for the date, which are the same values GenEvtQueQueueTable substitutes for SQL NULL
     * columns.
     */
    public GenEvtQueQueue()
    {
        m_id = -1;
        m_userId = -1;
        m_companyId = -1;
        m_subType = "";
        m_date = null;
        m_type = "";
        m_params = "";
    }

    /**
     * Each text argument first goes through StringUtils.checkString with "" as the fallback and
     * then through checkStringLength with its column width (200, 200 and 4000). The int and date
     * arguments are stored exactly as passed.
     */
    public GenEvtQueQueue(
        int id,
        int userId,
        int companyId,
        String subType,
        Date date,
        String type,
        String params)
    {
        m_id = id;
        m_userId = userId;
        m_companyId = companyId;
        m_subType = StringUtils.checkStringLength(StringUtils.checkString(subType, ""), 200);
        m_date = date;
        m_type = StringUtils.checkStringLength(StringUtils.checkString(type, ""), 200);
        m_params = StringUtils.checkStringLength(StringUtils.checkString(params, ""), 4000);
    }

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public int getUserId()
    {
        return m_userId;
    }

    public void setUserId(int userId)
    {
        m_userId = userId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public String getSubType()
    {
        return m_subType;
    }

    public void setSubType(String subType)
    {
        // Unlike the constructor, the setters call only the length check and do not apply the ""
        // fallback, so what a null argument becomes depends on checkStringLength alone.
        m_subType = StringUtils.checkStringLength(subType, 200);
    }

    public Date getDate()
    {
        return m_date;
    }

    public void setDate(Date date)
    {
        m_date = date;
    }

    public String getType()
    {
        return m_type;
    }

    public void setType(String type)
    {
        m_type = StringUtils.checkStringLength(type, 200);
    }

    public String getParams()
    {
        return m_params;
    }

    public void setParams(String params)
    {
        m_params = StringUtils.checkStringLength(params, 4000);
    }

    public String toString() {
        return "<== object 'GenEvtQueQueue'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_userId = '" + m_userId + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_subType = '" + m_subType + "'\n" +
            "    m_date = '" + m_date + "'\n" +
            "    m_type = '" + m_type + "'\n" +
            "    m_params = '" + m_params + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow copy, so the original and the clone share the same Date
     * instance, and changing that Date through one object changes it for both.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
