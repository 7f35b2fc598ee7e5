/*
 * Carries one row of tsec_oac_object_action: an id, a name, a description, an object type id, a
 * company type and a default obg value. The constructor that takes all fields runs each string
 * through StringUtils.checkString with an empty fallback, then through checkStringLength with its
 * column width (200, 2000, 50, 200). The string setters apply only the length check.
 * GenSecOacObjectActionTable creates these objects from result set rows and reads their getters
 * when inserting.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenSecOacObjectAction</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_oac_object_action (
 *        oac_id                        number(9, 0) not null,
 *        oac_name                      varchar2(200) not null,
 *        oac_desc                      varchar2(2000),
 *        oac_object_type_id            number(9, 0) not null,
 *        oac_company_type              varchar2(50),
 *        oac_default_obg               varchar2(200)
 *     )</b>
 * </pre>
 */
public class GenSecOacObjectAction implements Cloneable {

    /**
     * Zero-length array that GenSecOacObjectActionTable hands to toArray to fix the element type
     * of the result.
     */
    public static final GenSecOacObjectAction[] EMPTY_ARRAY = new GenSecOacObjectAction [0];

    protected int      m_id;
    protected String   m_name;
    protected String   m_desc;
    protected int      m_objectTypeId;
    protected String   m_companyType;
    protected String   m_defaultObg;

    /**
     * These defaults match the *_DEFAULT_VALUE constants in GenSecOacObjectActionTable: -1 for the
     * ints and "" for the strings.
     */
    public GenSecOacObjectAction()
    {
        m_id = -1;
        m_name = "";
        m_desc = "";
        m_objectTypeId = -1;
        m_companyType = "";
        m_defaultObg = "";
    }

    public GenSecOacObjectAction(
        int id,
        String name,
        String desc,
        int objectTypeId,
        String companyType,
        String defaultObg)
    {
        m_id = id;
        // The create statement in GenSecOacObjectActionTable declares oac_name unique, so the
        // database rejects a second inserted object with the same name.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_desc = StringUtils.checkStringLength(StringUtils.checkString(desc, ""), 2000);
        m_objectTypeId = objectTypeId;
        m_companyType = StringUtils.checkStringLength(StringUtils.checkString(companyType, ""), 50);
        m_defaultObg = StringUtils.checkStringLength(StringUtils.checkString(defaultObg, ""), 200);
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

    public String getDesc()
    {
        return m_desc;
    }

    public void setDesc(String desc)
    {
        m_desc = StringUtils.checkStringLength(desc, 2000);
    }

    public int getObjectTypeId()
    {
        return m_objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId)
    {
        m_objectTypeId = objectTypeId;
    }

    public String getCompanyType()
    {
        return m_companyType;
    }

    public void setCompanyType(String companyType)
    {
        // The limit of 50 matches the varchar2(50) width of oac_company_type, the narrowest column
        // of this table.
        m_companyType = StringUtils.checkStringLength(companyType, 50);
    }

    public String getDefaultObg()
    {
        return m_defaultObg;
    }

    public void setDefaultObg(String defaultObg)
    {
        m_defaultObg = StringUtils.checkStringLength(defaultObg, 200);
    }

    public String toString() {
        return "<== object 'GenSecOacObjectAction'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_desc = '" + m_desc + "'\n" +
            "    m_objectTypeId = '" + m_objectTypeId + "'\n" +
            "    m_companyType = '" + m_companyType + "'\n" +
            "    m_defaultObg = '" + m_defaultObg + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow copy; the fields are ints and immutable Strings, so the
     * original and the copy share nothing mutable.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
