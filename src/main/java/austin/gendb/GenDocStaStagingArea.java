/*
 * Holds one row of tdoc_sta_staging_area as a mutable value object: an id, a company id, a name
 * and a path. GenDocStaStagingAreaTable creates it from result set rows and reads it through the
 * getters when inserting. The string fields pass through StringUtils length checks sized to the
 * columns, 200 for the name and 1000 for the path.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenDocStaStagingArea</b> table definition
 * <pre>
 *     <b>CREATE TABLE tdoc_sta_staging_area (
 *        sta_id                        number(9, 0) not null,
 *        sta_cmp_id                    number(9, 0) not null,
 *        sta_name                      varchar2(200) not null,
 *        sta_path                      varchar2(1000)
 *     )</b>
 * </pre>
 */
public class GenDocStaStagingArea implements Cloneable {

    /**
     * Shared zero-length array that the table class uses as the toArray type, so results come back
     * as this class's array type.
     */
    public static final GenDocStaStagingArea[] EMPTY_ARRAY = new GenDocStaStagingArea [0];

    protected int      m_id;
    protected int      m_cmpId;
    protected String   m_name;
    protected String   m_path;

    public GenDocStaStagingArea()
    {
        // The -1 ids and empty strings match the *_DEFAULT_VALUE constants that the table class
        // uses for SQL NULL.
        m_id = -1;
        m_cmpId = -1;
        m_name = "";
        m_path = "";
    }

    public GenDocStaStagingArea(
        int id,
        int cmpId,
        String name,
        String path)
    {
        m_id = id;
        m_cmpId = cmpId;
        // checkString supplies "" for null before the length check against the 200-wide column.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_path = StringUtils.checkStringLength(StringUtils.checkString(path, ""), 1000);
    }

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public int getCmpId()
    {
        return m_cmpId;
    }

    public void setCmpId(int cmpId)
    {
        m_cmpId = cmpId;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = StringUtils.checkStringLength(name, 200);
    }

    public String getPath()
    {
        return m_path;
    }

    public void setPath(String path)
    {
        // Unlike the constructor, this does not call checkString first, so null reaches
        // checkStringLength directly.
        m_path = StringUtils.checkStringLength(path, 1000);
    }

    public String toString() {
        return "<== object 'GenDocStaStagingArea'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_path = '" + m_path + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Shallow copy, which is enough because every field is an int or an immutable String.
        return super.clone();
    }

}
