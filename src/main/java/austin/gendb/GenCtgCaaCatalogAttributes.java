/*
 * Holds one row of tctg_caa_catalog_attributes: company and catalog ids, a name and value string
 * pair, and a version id with a next version id. Every field can be changed through its setter.
 * Strings are capped at the varchar2 widths from the table definition: 200 characters for the name
 * and 2000 for the value.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgCaaCatalogAttributes</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_caa_catalog_attributes (
 *        caa_company_id                number(9, 0) not null,
 *        caa_catalog_id                number(9, 0) not null,
 *        caa_name                      varchar2(200) not null,
 *        caa_value                     varchar2(2000),
 *        caa_version_id                number(9, 0) not null,
 *        caa_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgCaaCatalogAttributes implements Cloneable {

    public static final GenCtgCaaCatalogAttributes[] EMPTY_ARRAY = new GenCtgCaaCatalogAttributes [0];

    protected int      m_companyId;
    protected int      m_catalogId;
    protected String   m_name;
    protected String   m_value;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    /**
     * The no-argument defaults are -1 for every int field and empty strings for the name and
     * value.
     */
    public GenCtgCaaCatalogAttributes()
    {
        m_companyId = -1;
        m_catalogId = -1;
        m_name = "";
        m_value = "";
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCtgCaaCatalogAttributes(
        int companyId,
        int catalogId,
        String name,
        String value,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_catalogId = catalogId;
        // Strings pass through checkString with an empty fallback, then through checkStringLength;
        // the caps of 200 and 2000 match caa_name and caa_value.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_value = StringUtils.checkStringLength(StringUtils.checkString(value, ""), 2000);
        m_versionId = versionId;
        m_nextVersionId = nextVersionId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getCatalogId()
    {
        return m_catalogId;
    }

    public void setCatalogId(int catalogId)
    {
        m_catalogId = catalogId;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        // Only the length check runs here; the constructor's checkString fallback is not applied
        // to setter input.
        m_name = StringUtils.checkStringLength(name, 200);
    }

    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        m_value = StringUtils.checkStringLength(value, 2000);
    }

    public int getVersionId()
    {
        return m_versionId;
    }

    public void setVersionId(int versionId)
    {
        m_versionId = versionId;
    }

    public int getNextVersionId()
    {
        return m_nextVersionId;
    }

    public void setNextVersionId(int nextVersionId)
    {
        m_nextVersionId = nextVersionId;
    }

    /**
     * Produces a multi-line debug form that lists every field in declaration order, with each
     * value wrapped in single quotes.
     */
    public String toString() {
        return "<== object 'GenCtgCaaCatalogAttributes'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_catalogId = '" + m_catalogId + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_value = '" + m_value + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow copy; the fields are ints and immutable Strings, so copies
     * share nothing mutable.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
