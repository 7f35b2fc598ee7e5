/*
 * Holds one row of twfl_std_step_def as a mutable value object: company, step and workflow ids
 * plus name, type and description text. GenWflStdStepDefTable fills it from query rows through the
 * six-argument constructor. It reads the getters to bind insert parameters. The no-argument
 * constructor sets each id to -1 and each string to empty, the same values the table class uses
 * for SQL NULL.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenWflStdStepDef</b> table definition
 * <pre>
 *     <b>CREATE TABLE twfl_std_step_def (
 *        std_cmp_id                    number(9, 0) not null,
 *        std_id                        number(9, 0) not null,
 *        std_wfl_id                    number(9, 0) not null,
 *        std_name                      varchar2(200) not null,
 *        std_type                      varchar2(50),
 *        std_desc                      varchar2(2000)
 *     )</b>
 * </pre>
 */
public class GenWflStdStepDef implements Cloneable {

    /**
     * Zero-length array that GenWflStdStepDefTable hands to toArray, so results come back as
     * GenWflStdStepDef[].
     */
    public static final GenWflStdStepDef[] EMPTY_ARRAY = new GenWflStdStepDef [0];

    protected int      m_cmpId;
    protected int      m_id;
    protected int      m_wflId;
    protected String   m_name;
    protected String   m_type;
    protected String   m_desc;

    public GenWflStdStepDef()
    {
        m_cmpId = -1;
        m_id = -1;
        m_wflId = -1;
        m_name = "";
        m_type = "";
        m_desc = "";
    }

    public GenWflStdStepDef(
        int cmpId,
        int id,
        int wflId,
        String name,
        String type,
        String desc)
    {
        m_cmpId = cmpId;
        m_id = id;
        m_wflId = wflId;
        // Each string gets checkString with an empty fallback, then checkStringLength with its
        // column width: 200 for name, 50 for type and 2000 for desc.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_type = StringUtils.checkStringLength(StringUtils.checkString(type, ""), 50);
        m_desc = StringUtils.checkStringLength(StringUtils.checkString(desc, ""), 2000);
    }

    public int getCmpId()
    {
        return m_cmpId;
    }

    public void setCmpId(int cmpId)
    {
        m_cmpId = cmpId;
    }

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public int getWflId()
    {
        return m_wflId;
    }

    public void setWflId(int wflId)
    {
        m_wflId = wflId;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        // The setters use the same widths as the constructor (200, 50 and 2000) through
        // checkStringLength.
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

    public String getDesc()
    {
        return m_desc;
    }

    public void setDesc(String desc)
    {
        m_desc = StringUtils.checkStringLength(desc, 2000);
    }

    public String toString() {
        return "<== object 'GenWflStdStepDef'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_wflId = '" + m_wflId + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_type = '" + m_type + "'\n" +
            "    m_desc = '" + m_desc + "'\n" +
            "==>\n";
    }

    /**
     * Shallow copy through Object.clone; the three Strings are shared with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
