/*
 * Holds one row of tctg_ord_ordering as six mutable int fields, each with a getter and a setter,
 * plus a text dump and a field-by-field copy.
 */
package austin.gendb;

/**
 * <b>GenCtgOrdOrdering</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_ord_ordering (
 *        ord_company_id                number(9, 0) not null,
 *        ord_id                        number(9, 0) not null,
 *        ord_catalog_id                number(9, 0) not null,
 *        ord_cat_tree_id               number(9, 0) not null,
 *        ord_version_id                number(9, 0) not null,
 *        ord_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgOrdOrdering implements Cloneable {

    /**
     * A shared zero-length array, usable as the type argument for a typed toArray so that the
     * result is a GenCtgOrdOrdering[].
     */
    public static final GenCtgOrdOrdering[] EMPTY_ARRAY = new GenCtgOrdOrdering [0];

    protected int      m_companyId;
    protected int      m_id;
    protected int      m_catalogId;
    protected int      m_catTreeId;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    /**
     * Every field starts at -1, the same marker the table processors in this package use for NULL
     * numbers.
     */
    public GenCtgOrdOrdering()
    {
        m_companyId = -1;
        m_id = -1;
        m_catalogId = -1;
        m_catTreeId = -1;
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCtgOrdOrdering(
        int companyId,
        int id,
        int catalogId,
        int catTreeId,
        int versionId,
        int nextVersionId)
    {
        // Values are stored exactly as passed, with no range or default check.
        m_companyId = companyId;
        m_id = id;
        m_catalogId = catalogId;
        m_catTreeId = catTreeId;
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

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public int getCatalogId()
    {
        return m_catalogId;
    }

    public void setCatalogId(int catalogId)
    {
        m_catalogId = catalogId;
    }

    public int getCatTreeId()
    {
        return m_catTreeId;
    }

    public void setCatTreeId(int catTreeId)
    {
        m_catTreeId = catTreeId;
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

    public String toString() {
        // Prints one quoted field per line between markers, so an unset field shows as '-1'.
        return "<== object 'GenCtgOrdOrdering'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_catalogId = '" + m_catalogId + "'\n" +
            "    m_catTreeId = '" + m_catTreeId + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies all six ints, so the copy is fully independent of the original.
        return super.clone();
    }

}
