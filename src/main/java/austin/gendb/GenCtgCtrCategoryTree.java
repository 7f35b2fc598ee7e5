/*
 * Holds one row of tctg_ctr_category_tree as a mutable object with company id, id, name, type and
 * object group id. The no-arg constructor sets -1 for each number and "" for each string, the same
 * values GenCtgCtrCategoryTreeTable.processRecord substitutes for SQL NULL. The full constructor
 * passes each string through StringUtils.checkString with a "" fallback and then checkStringLength
 * with its column width, while the string setters apply only the length check. clone returns a
 * field-by-field copy.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgCtrCategoryTree</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_ctr_category_tree (
 *        ctr_company_id                number(9, 0) not null,
 *        ctr_id                        number(9, 0) not null,
 *        ctr_name                      varchar2(200) not null,
 *        ctr_type                      varchar2(50),
 *        ctr_object_group_id           number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenCtgCtrCategoryTree implements Cloneable {

    /**
     * Shared zero-length array of this type; being empty, it can be reused freely, for example as
     * a List.toArray type argument.
     */
    public static final GenCtgCtrCategoryTree[] EMPTY_ARRAY = new GenCtgCtrCategoryTree [0];

    protected int      m_companyId;
    protected int      m_id;
    protected String   m_name;
    protected String   m_type;
    protected int      m_objectGroupId;

    public GenCtgCtrCategoryTree()
    {
        m_companyId = -1;
        m_id = -1;
        m_name = "";
        m_type = "";
        m_objectGroupId = -1;
    }

    public GenCtgCtrCategoryTree(
        int companyId,
        int id,
        String name,
        String type,
        int objectGroupId)
    {
        m_companyId = companyId;
        m_id = id;
        // The widths 200 and 50 match varchar2(200) for ctr_name and varchar2(50) for ctr_type in
        // the table definition.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_type = StringUtils.checkStringLength(StringUtils.checkString(type, ""), 50);
        m_objectGroupId = objectGroupId;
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

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        // Unlike the constructor, no checkString fallback is applied here, so the argument goes to
        // checkStringLength exactly as passed.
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

    public int getObjectGroupId()
    {
        return m_objectGroupId;
    }

    public void setObjectGroupId(int objectGroupId)
    {
        m_objectGroupId = objectGroupId;
    }

    public String toString() {
        return "<== object 'GenCtgCtrCategoryTree'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_type = '" + m_type + "'\n" +
            "    m_objectGroupId = '" + m_objectGroupId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies each field, and all fields are ints or immutable Strings, so the copy
     * shares no mutable state with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
