/*
 * Holds one row of tctg_dso_data_source as a mutable object with company id, id, name, type and
 * details. The no-arg constructor sets -1 for each number and "" for each string, matching the
 * values GenCtgDsoDataSourceTable.processRecord uses for SQL NULL. The full constructor runs each
 * string through StringUtils.checkString with a "" fallback and then checkStringLength with its
 * column width, and the setters apply only the length check. GenCtgDsoDataSourceTable.process
 * returns these objects directly, not wrapped.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgDsoDataSource</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_dso_data_source (
 *        dso_company_id                number(9, 0) not null,
 *        dso_id                        number(9, 0) not null,
 *        dso_name                      varchar2(200) not null,
 *        dso_type                      varchar2(50),
 *        dso_details                   varchar2(4000)
 *     )</b>
 * </pre>
 */
public class GenCtgDsoDataSource implements Cloneable {

    /**
     * GenCtgDsoDataSourceTable uses this array as its toArray type argument, so its query results
     * come back typed GenCtgDsoDataSource[].
     */
    public static final GenCtgDsoDataSource[] EMPTY_ARRAY = new GenCtgDsoDataSource [0];

    protected int      m_companyId;
    protected int      m_id;
    protected String   m_name;
    protected String   m_type;
    protected String   m_details;

    public GenCtgDsoDataSource()
    {
        m_companyId = -1;
        m_id = -1;
        m_name = "";
        m_type = "";
        m_details = "";
    }

    public GenCtgDsoDataSource(
        int companyId,
        int id,
        String name,
        String type,
        String details)
    {
        m_companyId = companyId;
        m_id = id;
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_type = StringUtils.checkStringLength(StringUtils.checkString(type, ""), 50);
        // 4000 is the varchar2(4000) width of dso_details; name and type use 200 and 50 in the
        // same way.
        m_details = StringUtils.checkStringLength(StringUtils.checkString(details, ""), 4000);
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

    public String getDetails()
    {
        return m_details;
    }

    public void setDetails(String details)
    {
        // As with the other string setters, the argument goes to checkStringLength without the ""
        // fallback that the constructor adds.
        m_details = StringUtils.checkStringLength(details, 4000);
    }

    public String toString() {
        return "<== object 'GenCtgDsoDataSource'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_type = '" + m_type + "'\n" +
            "    m_details = '" + m_details + "'\n" +
            "==>\n";
    }

    /**
     * The copy from Object.clone is independent of the original because every field is an int or
     * an immutable String.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
