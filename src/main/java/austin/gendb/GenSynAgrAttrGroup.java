/*
 * Value holder for one attribute-group row: company id, group id and a group name of up to 200
 * characters. The constructor and the name setter apply StringUtils length checks with 200, the
 * width of the varchar2 name column.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenSynAgrAttrGroup</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsyn_agr_attr_group (
 *        agr_company_id                number(9, 0) not null,
 *        agr_attr_group_id             number(9, 0) not null,
 *        agr_attr_group_name           varchar2(200) not null
 *     )</b>
 * </pre>
 */
public class GenSynAgrAttrGroup implements Cloneable {

    public static final GenSynAgrAttrGroup[] EMPTY_ARRAY = new GenSynAgrAttrGroup [0];

    protected int      m_companyId;
    protected int      m_attrGroupId;
    protected String   m_attrGroupName;

    public GenSynAgrAttrGroup()
    {
        m_companyId = -1;
        m_attrGroupId = -1;
        m_attrGroupName = "";
    }

    /**
     * The name goes through checkString with an empty-string fallback, then through
     * checkStringLength with limit 200. The result falls back to the same "" default that the
     * no-argument constructor sets.
     */
    public GenSynAgrAttrGroup(
        int companyId,
        int attrGroupId,
        String attrGroupName)
    {
        m_companyId = companyId;
        m_attrGroupId = attrGroupId;
        m_attrGroupName = StringUtils.checkStringLength(StringUtils.checkString(attrGroupName, ""), 200);
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getAttrGroupId()
    {
        return m_attrGroupId;
    }

    public void setAttrGroupId(int attrGroupId)
    {
        m_attrGroupId = attrGroupId;
    }

    public String getAttrGroupName()
    {
        return m_attrGroupName;
    }

    /**
     * Unlike the constructor, the setter calls only checkStringLength and skips checkString.
     */
    public void setAttrGroupName(String attrGroupName)
    {
        m_attrGroupName = StringUtils.checkStringLength(attrGroupName, 200);
    }

    public String toString() {
        return "<== object 'GenSynAgrAttrGroup'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_attrGroupId = '" + m_attrGroupId + "'\n" +
            "    m_attrGroupName = '" + m_attrGroupName + "'\n" +
            "==>\n";
    }

    /**
     * The shallow copy shares the name String, which is immutable, so the setters can change
     * either object alone.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
