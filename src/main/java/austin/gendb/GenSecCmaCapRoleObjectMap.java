/*
 * Holds one row of tsec_cma_cap_role_object_map as a plain mutable value object with company,
 * role, object and cap ids plus an object type string. The no-arg constructor sets every id to -1
 * and the type to an empty string. The full constructor gives a null type an empty-string fallback
 * and checks it against the 50-character column. GenSecCmaCapRoleObjectMapTable creates these from
 * result set rows and reads the getters when inserting.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenSecCmaCapRoleObjectMap</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_cma_cap_role_object_map (
 *        cma_company_id                number(9, 0) not null,
 *        cma_role_id                   number(9, 0) not null,
 *        cma_object_id                 number(9, 0) not null,
 *        cma_object_type               varchar2(50) not null,
 *        cma_cap_id                    number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenSecCmaCapRoleObjectMap implements Cloneable {

    /**
     * Shared zero-length array that the table processor hands to toArray, so result arrays are
     * typed as this class.
     */
    public static final GenSecCmaCapRoleObjectMap[] EMPTY_ARRAY = new GenSecCmaCapRoleObjectMap [0];

    protected int      m_companyId;
    protected int      m_roleId;
    protected int      m_objectId;
    protected String   m_objectType;
    protected int      m_capId;

    public GenSecCmaCapRoleObjectMap()
    {
        m_companyId = -1;
        m_roleId = -1;
        m_objectId = -1;
        m_objectType = "";
        m_capId = -1;
    }

    public GenSecCmaCapRoleObjectMap(
        int companyId,
        int roleId,
        int objectId,
        String objectType,
        int capId)
    {
        m_companyId = companyId;
        m_roleId = roleId;
        m_objectId = objectId;
        // checkString is given an empty-string fallback before the value is checked against the
        // 50-character column width.
        m_objectType = StringUtils.checkStringLength(StringUtils.checkString(objectType, ""), 50);
        m_capId = capId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getRoleId()
    {
        return m_roleId;
    }

    public void setRoleId(int roleId)
    {
        m_roleId = roleId;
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

    public void setObjectType(String objectType)
    {
        // No empty-string fallback is applied here, unlike in the constructor, before the
        // 50-character check.
        m_objectType = StringUtils.checkStringLength(objectType, 50);
    }

    public int getCapId()
    {
        return m_capId;
    }

    public void setCapId(int capId)
    {
        m_capId = capId;
    }

    public String toString() {
        return "<== object 'GenSecCmaCapRoleObjectMap'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_roleId = '" + m_roleId + "'\n" +
            "    m_objectId = '" + m_objectId + "'\n" +
            "    m_objectType = '" + m_objectType + "'\n" +
            "    m_capId = '" + m_capId + "'\n" +
            "==>\n";
    }

    /**
     * Shallow copy through Object.clone, allowed because the class implements Cloneable; the
     * fields are ints and immutable Strings.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
