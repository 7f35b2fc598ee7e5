/*
 * Holds one row of tctg_atg_attr_group as a mutable value object: two int ids and three strings
 * whose caps of 200, 50 and 2000 characters match the varchar2 widths in the table definition. The
 * full constructor and the setters pass strings through StringUtils. GenCtgAtgAttrGroupTable
 * builds instances from result sets and reads them back through the getters for inserts and
 * updates.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgAtgAttrGroup</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_atg_attr_group (
 *        atg_id                        number(9, 0) not null,
 *        atg_company_id                number(9, 0) not null,
 *        atg_name                      varchar2(200) not null,
 *        atg_type                      varchar2(50),
 *        atg_description               varchar2(2000)
 *     )</b>
 * </pre>
 */
public class GenCtgAtgAttrGroup implements Cloneable {

    public static final GenCtgAtgAttrGroup[] EMPTY_ARRAY = new GenCtgAtgAttrGroup [0];

    protected int      m_id;
    protected int      m_companyId;
    protected String   m_name;
    protected String   m_type;
    protected String   m_description;

    /**
     * These defaults match the Table class's NULL defaults: -1 for both ids and empty strings for
     * the text fields.
     */
    public GenCtgAtgAttrGroup()
    {
        m_id = -1;
        m_companyId = -1;
        m_name = "";
        m_type = "";
        m_description = "";
    }

    public GenCtgAtgAttrGroup(
        int id,
        int companyId,
        String name,
        String type,
        String description)
    {
        m_id = id;
        m_companyId = companyId;
        // Each string first goes through checkString with an empty-string fallback, then through
        // checkStringLength with its column width, for example 200 for atg_name.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_type = StringUtils.checkStringLength(StringUtils.checkString(type, ""), 50);
        m_description = StringUtils.checkStringLength(StringUtils.checkString(description, ""), 2000);
    }

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        // Unlike the constructor, the setters apply only checkStringLength and skip the
        // checkString fallback.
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

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String description)
    {
        m_description = StringUtils.checkStringLength(description, 2000);
    }

    public String toString() {
        return "<== object 'GenCtgAtgAttrGroup'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_type = '" + m_type + "'\n" +
            "    m_description = '" + m_description + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow field copy; every field is an int or an immutable String, so
     * the copy shares no mutable state.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
