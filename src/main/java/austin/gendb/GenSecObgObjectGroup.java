/*
 * Holds one row of tsec_obg_object_group: an id, a company id, a name and a description. The
 * four-argument constructor passes each string through StringUtils.checkString with an empty
 * fallback, then through checkStringLength with the column width, 200 for the name and 2000 for
 * the description. The setters apply only the length check. The no-argument constructor sets both
 * ids to -1 and both strings to empty.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenSecObgObjectGroup</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_obg_object_group (
 *        obg_id                        number(9, 0) not null,
 *        obg_company_id                number(9, 0) not null,
 *        obg_name                      varchar2(200) not null,
 *        obg_description               varchar2(2000)
 *     )</b>
 * </pre>
 */
public class GenSecObgObjectGroup implements Cloneable {

    /**
     * Shared zero-length array, usable as the type argument to toArray for arrays of this class.
     */
    public static final GenSecObgObjectGroup[] EMPTY_ARRAY = new GenSecObgObjectGroup [0];

    protected int      m_id;
    protected int      m_companyId;
    protected String   m_name;
    protected String   m_description;

    public GenSecObgObjectGroup()
    {
        m_id = -1;
        m_companyId = -1;
        m_name = "";
        m_description = "";
    }

    public GenSecObgObjectGroup(
        int id,
        int companyId,
        String name,
        String description)
    {
        m_id = id;
        m_companyId = companyId;
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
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
        m_name = StringUtils.checkStringLength(name, 200);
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
        return "<== object 'GenSecObgObjectGroup'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_description = '" + m_description + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies the four fields shallowly; because they are ints and Strings, the copy
     * shares no mutable state with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
