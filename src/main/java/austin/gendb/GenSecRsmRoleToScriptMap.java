/*
 * Holds one row of tsec_rsm_role_to_script_map as a mutable value object with two numeric ids and
 * a script name. Unset fields hold -1 or an empty string, the same values the table processor
 * substitutes for SQL NULLs. String input goes through StringUtils checks sized to the column
 * width.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenSecRsmRoleToScriptMap</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_rsm_role_to_script_map (
 *        rsm_company_id                number(9, 0) not null,
 *        rsm_role_id                   number(9, 0) not null,
 *        rsm_script_name               varchar2(1000) not null
 *     )</b>
 * </pre>
 */
public class GenSecRsmRoleToScriptMap implements Cloneable {

    /**
     * Shared zero-length array that the table processor passes to toArray as a type token, so
     * query results come back typed as GenSecRsmRoleToScriptMap[].
     */
    public static final GenSecRsmRoleToScriptMap[] EMPTY_ARRAY = new GenSecRsmRoleToScriptMap [0];

    protected int      m_companyId;
    protected int      m_roleId;
    protected String   m_scriptName;

    public GenSecRsmRoleToScriptMap()
    {
        m_companyId = -1;
        m_roleId = -1;
        m_scriptName = "";
    }

    public GenSecRsmRoleToScriptMap(
        int companyId,
        int roleId,
        String scriptName)
    {
        m_companyId = companyId;
        m_roleId = roleId;
        // The limit 1000 matches varchar2(1000). The constructor also wraps the value in
        // StringUtils.checkString with "" as the second argument, which setScriptName does not do.
        m_scriptName = StringUtils.checkStringLength(StringUtils.checkString(scriptName, ""), 1000);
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

    public String getScriptName()
    {
        return m_scriptName;
    }

    public void setScriptName(String scriptName)
    {
        m_scriptName = StringUtils.checkStringLength(scriptName, 1000);
    }

    public String toString() {
        return "<== object 'GenSecRsmRoleToScriptMap'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_roleId = '" + m_roleId + "'\n" +
            "    m_scriptName = '" + m_scriptName + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies fields shallowly, and with only ints and immutable Strings here the copy
     * shares no mutable state.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
