/*
 * Holds one row of tsec_obt_object_type as an id and three strings. The no-argument constructor
 * fills -1 and empty strings, while the four-argument one passes each string through StringUtils
 * with its column's varchar2 size, 200, 2000 and 200. clone returns the field-by-field copy made
 * by Object.clone.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenSecObtObjectType</b> table definition
 * <pre>
 *     <b>CREATE TABLE tsec_obt_object_type (
 *        obt_id                        number(9, 0) not null,
 *        obt_name                      varchar2(200) not null,
 *        obt_desc                      varchar2(2000),
 *        obt_default_obg               varchar2(200)
 *     )</b>
 * </pre>
 */
public class GenSecObtObjectType implements Cloneable {

    public static final GenSecObtObjectType[] EMPTY_ARRAY = new GenSecObtObjectType [0];

    protected int      m_id;
    protected String   m_name;
    protected String   m_desc;
    protected String   m_defaultObg;

    public GenSecObtObjectType()
    {
        m_id = -1;
        m_name = "";
        m_desc = "";
        m_defaultObg = "";
    }

    public GenSecObtObjectType(
        int id,
        String name,
        String desc,
        String defaultObg)
    {
        m_id = id;
        // checkString gets "" as its fallback argument and checkStringLength the column size, so
        // each limit follows the varchar2 size in the table definition above.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_desc = StringUtils.checkStringLength(StringUtils.checkString(desc, ""), 2000);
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
        // Setters call only checkStringLength; the checkString step with its "" argument runs in
        // the constructor alone.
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

    public String getDefaultObg()
    {
        return m_defaultObg;
    }

    public void setDefaultObg(String defaultObg)
    {
        m_defaultObg = StringUtils.checkStringLength(defaultObg, 200);
    }

    public String toString() {
        return "<== object 'GenSecObtObjectType'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_desc = '" + m_desc + "'\n" +
            "    m_defaultObg = '" + m_defaultObg + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
