/*
 * Holds one row of tctg_csm_category_spec_map as seven int fields, one per number(9,0) column,
 * with getters, setters, a debug toString and a field-copy clone. The no-arg constructor sets
 * every field to -1, and the full constructor stores its arguments unchanged.
 */
package austin.gendb;

/**
 * <b>GenCtgCsmCategorySpecMap</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_csm_category_spec_map (
 *        csm_company_id                number(9, 0) not null,
 *        csm_cat_tree_id               number(9, 0) not null,
 *        csm_category_id               number(9, 0) not null,
 *        csm_spec_id                   number(9, 0) not null,
 *        csm_filter_catalog_id         number(9, 0),
 *        csm_version_id                number(9, 0) not null,
 *        csm_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgCsmCategorySpecMap implements Cloneable {

    /**
     * Shared zero-length array, usable as a typed toArray target without allocating a fresh empty
     * array each time.
     */
    public static final GenCtgCsmCategorySpecMap[] EMPTY_ARRAY = new GenCtgCsmCategorySpecMap [0];

    protected int      m_companyId;
    protected int      m_catTreeId;
    protected int      m_categoryId;
    protected int      m_specId;
    /**
     * csm_filter_catalog_id is the only nullable column, yet it still maps to a primitive int. An
     * absent filter catalog can therefore only be shown by a chosen value, such as the -1 the
     * no-arg constructor sets.
     */
    protected int      m_filterCatalogId;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    /**
     * Every field starts at -1, so a default-built object differs from one read with all-zero ids.
     */
    public GenCtgCsmCategorySpecMap()
    {
        m_companyId = -1;
        m_catTreeId = -1;
        m_categoryId = -1;
        m_specId = -1;
        m_filterCatalogId = -1;
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    /**
     * All parameters are primitive, so there is no null handling, and none are checked against the
     * nine-digit column width.
     */
    public GenCtgCsmCategorySpecMap(
        int companyId,
        int catTreeId,
        int categoryId,
        int specId,
        int filterCatalogId,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_catTreeId = catTreeId;
        m_categoryId = categoryId;
        m_specId = specId;
        m_filterCatalogId = filterCatalogId;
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

    public int getCatTreeId()
    {
        return m_catTreeId;
    }

    public void setCatTreeId(int catTreeId)
    {
        m_catTreeId = catTreeId;
    }

    public int getCategoryId()
    {
        return m_categoryId;
    }

    public void setCategoryId(int categoryId)
    {
        m_categoryId = categoryId;
    }

    public int getSpecId()
    {
        return m_specId;
    }

    public void setSpecId(int specId)
    {
        m_specId = specId;
    }

    public int getFilterCatalogId()
    {
        return m_filterCatalogId;
    }

    /**
     * Stores any int as given, including -1 or 0.
     */
    public void setFilterCatalogId(int filterCatalogId)
    {
        m_filterCatalogId = filterCatalogId;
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
     * Prints each of the seven fields on its own quoted line between "<==" and "==>".
     */
    public String toString() {
        return "<== object 'GenCtgCsmCategorySpecMap'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_catTreeId = '" + m_catTreeId + "'\n" +
            "    m_categoryId = '" + m_categoryId + "'\n" +
            "    m_specId = '" + m_specId + "'\n" +
            "    m_filterCatalogId = '" + m_filterCatalogId + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies all seven ints; implementing Cloneable is what keeps it from throwing.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
