/*
 * Plain value holder for one mapping row of three int ids: company, user and role. An instance
 * starts either with every id at -1 or with all three ids given, and getters and setters read or
 * replace each id; the table processor builds these from query rows and reads them back for
 * inserts.
 */
package austin.gendb;

/**
 * <b>GenSecUrmUserRoleMap</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_urm_user_role_map (
 *        urm_company_id                number(9, 0) not null,
 *        urm_user_id                   number(9, 0) not null,
 *        urm_role_id                   number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenSecUrmUserRoleMap implements Cloneable {

    public static final GenSecUrmUserRoleMap[] EMPTY_ARRAY = new GenSecUrmUserRoleMap [0];

    protected int      m_companyId;
    protected int      m_userId;
    protected int      m_roleId;

    /**
     * -1 marks an id that is not set; it matches the defaults the processor uses for SQL NULL
     * columns.
     */
    public GenSecUrmUserRoleMap()
    {
        m_companyId = -1;
        m_userId = -1;
        m_roleId = -1;
    }

    public GenSecUrmUserRoleMap(
        int companyId,
        int userId,
        int roleId)
    {
        m_companyId = companyId;
        m_userId = userId;
        m_roleId = roleId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getUserId()
    {
        return m_userId;
    }

    public void setUserId(int userId)
    {
        m_userId = userId;
    }

    public int getRoleId()
    {
        return m_roleId;
    }

    public void setRoleId(int roleId)
    {
        m_roleId = roleId;
    }

    public String toString() {
        return "<== object 'GenSecUrmUserRoleMap'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_userId = '" + m_userId + "'\n" +
            "    m_roleId = '" + m_roleId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies the three int fields, so the copy shares no state with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
