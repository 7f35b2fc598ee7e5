/*
 * Holds one row of tsec_rol_role: a role id, a company id, a name and a description. The
 * no-argument constructor sets -1 for both ids and empty strings, while the full constructor sends
 * each string through StringUtils with its column size, 200 for the name and 2000 for the
 * description. clone returns the field-by-field copy from Object.clone.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenSecRolRole</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_rol_role (
 *        rol_role_id                   number(9, 0) not null,
 *        rol_company_id                number(9, 0) not null,
 *        rol_role_name                 varchar2(200) not null,
 *        rol_role_desc                 varchar2(2000)
 *     )</b>
 * </pre>
 */
public class GenSecRolRole implements Cloneable {

    public static final GenSecRolRole[] EMPTY_ARRAY = new GenSecRolRole [0];

    protected int      m_roleId;
    protected int      m_companyId;
    protected String   m_roleName;
    protected String   m_roleDesc;

    public GenSecRolRole()
    {
        m_roleId = -1;
        m_companyId = -1;
        m_roleName = "";
        m_roleDesc = "";
    }

    public GenSecRolRole(
        int roleId,
        int companyId,
        String roleName,
        String roleDesc)
    {
        m_roleId = roleId;
        m_companyId = companyId;
        // The nested call runs checkString with "" first and then checkStringLength with 200, the
        // size of rol_role_name.
        m_roleName = StringUtils.checkStringLength(StringUtils.checkString(roleName, ""), 200);
        m_roleDesc = StringUtils.checkStringLength(StringUtils.checkString(roleDesc, ""), 2000);
    }

    public int getRoleId()
    {
        return m_roleId;
    }

    public void setRoleId(int roleId)
    {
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

    public String getRoleName()
    {
        return m_roleName;
    }

    public void setRoleName(String roleName)
    {
        // Only checkStringLength runs here; the checkString step is skipped, unlike in the
        // constructor.
        m_roleName = StringUtils.checkStringLength(roleName, 200);
    }

    public String getRoleDesc()
    {
        return m_roleDesc;
    }

    public void setRoleDesc(String roleDesc)
    {
        m_roleDesc = StringUtils.checkStringLength(roleDesc, 2000);
    }

    public String toString() {
        return "<== object 'GenSecRolRole'\n" +
            "    m_roleId = '" + m_roleId + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_roleName = '" + m_roleName + "'\n" +
            "    m_roleDesc = '" + m_roleDesc + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
