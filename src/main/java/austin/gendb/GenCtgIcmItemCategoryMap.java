/*
 * Holds one row of the item-to-category mapping table as seven int fields, one per column in the
 * declared order. GenCtgIcmItemCategoryMapTable.processRecord builds instances with the full
 * constructor and wraps each one in a DbEntryToEntryMap. Its insert reads them back through the
 * getters in the same column order. The no-argument constructor and the table class both use -1 as
 * the value for an absent or NULL column.
 */
package austin.gendb;

/**
 * <b>GenCtgIcmItemCategoryMap</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_icm_item_category_map (
 *        icm_company_id                number(9, 0) not null,
 *        icm_catalog_id                number(9, 0) not null,
 *        icm_item_id                   number(9, 0) not null,
 *        icm_cat_tree_id               number(9, 0) not null,
 *        icm_category_id               number(9, 0) not null,
 *        icm_version_id                number(9, 0) not null,
 *        icm_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgIcmItemCategoryMap implements Cloneable {

    /**
     * Shared zero-length array; having no elements to change, the one instance can be handed to
     * every caller.
     */
    public static final GenCtgIcmItemCategoryMap[] EMPTY_ARRAY = new GenCtgIcmItemCategoryMap [0];

    protected int      m_companyId;
    protected int      m_catalogId;
    protected int      m_itemId;
    protected int      m_catTreeId;
    protected int      m_categoryId;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    /**
     * Sets every column to -1, the same value processRecord substitutes for a NULL column, so a
     * blank object and a row of NULLs hold identical values.
     */
    public GenCtgIcmItemCategoryMap()
    {
        m_companyId = -1;
        m_catalogId = -1;
        m_itemId = -1;
        m_catTreeId = -1;
        m_categoryId = -1;
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    /**
     * Takes the columns in table order and stores each argument as given, with no range check.
     */
    public GenCtgIcmItemCategoryMap(
        int companyId,
        int catalogId,
        int itemId,
        int catTreeId,
        int categoryId,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_catalogId = catalogId;
        m_itemId = itemId;
        m_catTreeId = catTreeId;
        m_categoryId = categoryId;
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

    public int getItemId()
    {
        return m_itemId;
    }

    public void setItemId(int itemId)
    {
        m_itemId = itemId;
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
     * Multi-line dump for logging, with each value in single quotes, e.g. m_itemId = '42'.
     */
    public String toString() {
        return "<== object 'GenCtgIcmItemCategoryMap'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_catalogId = '" + m_catalogId + "'\n" +
            "    m_itemId = '" + m_itemId + "'\n" +
            "    m_catTreeId = '" + m_catTreeId + "'\n" +
            "    m_categoryId = '" + m_categoryId + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies the fields one by one; all seven are ints, so the copy shares no state
     * with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
