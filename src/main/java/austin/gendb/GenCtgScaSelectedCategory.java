/*
 * Holds one row of tctg_sca_selected_category as five int fields, linking a company's selection to
 * a category along with its category tree and catalog ids. Instances are plain mutable value
 * objects. The no-argument constructor marks every id as -1, the five-argument one takes values in
 * the table's column order, and each setter stores its argument unchanged.
 * GenCtgScaSelectedCategoryTable builds these from result sets and reads them back through the
 * getters when inserting.
 */
package austin.gendb;

/**
 * <b>GenCtgScaSelectedCategory</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_sca_selected_category (
 *        sca_company_id                number(9, 0) not null,
 *        sca_selection_id              number(9, 0) not null,
 *        sca_category_id               number(9, 0) not null,
 *        sca_cat_tree_id               number(9, 0),
 *        sca_catalog_id                number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenCtgScaSelectedCategory implements Cloneable {

    /**
     * Shared zero-length array that GenCtgScaSelectedCategoryTable passes to toArray so its
     * results come back typed as GenCtgScaSelectedCategory[]; being empty it holds no state and
     * one instance serves every call.
     */
    public static final GenCtgScaSelectedCategory[] EMPTY_ARRAY = new GenCtgScaSelectedCategory [0];

    protected int      m_companyId;
    protected int      m_selectionId;
    protected int      m_categoryId;
    protected int      m_catTreeId;
    protected int      m_catalogId;

    public GenCtgScaSelectedCategory()
    {
        // -1 marks an unset id, the same value the table class substitutes when a column is SQL
        // NULL.
        m_companyId = -1;
        m_selectionId = -1;
        m_categoryId = -1;
        m_catTreeId = -1;
        m_catalogId = -1;
    }

    public GenCtgScaSelectedCategory(
        int companyId,
        int selectionId,
        int categoryId,
        int catTreeId,
        int catalogId)
    {
        m_companyId = companyId;
        m_selectionId = selectionId;
        m_categoryId = categoryId;
        m_catTreeId = catTreeId;
        m_catalogId = catalogId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getSelectionId()
    {
        return m_selectionId;
    }

    public void setSelectionId(int selectionId)
    {
        m_selectionId = selectionId;
    }

    public int getCategoryId()
    {
        return m_categoryId;
    }

    public void setCategoryId(int categoryId)
    {
        m_categoryId = categoryId;
    }

    public int getCatTreeId()
    {
        return m_catTreeId;
    }

    public void setCatTreeId(int catTreeId)
    {
        m_catTreeId = catTreeId;
    }

    public int getCatalogId()
    {
        return m_catalogId;
    }

    public void setCatalogId(int catalogId)
    {
        m_catalogId = catalogId;
    }

    public String toString() {
        return "<== object 'GenCtgScaSelectedCategory'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_selectionId = '" + m_selectionId + "'\n" +
            "    m_categoryId = '" + m_categoryId + "'\n" +
            "    m_catTreeId = '" + m_catTreeId + "'\n" +
            "    m_catalogId = '" + m_catalogId + "'\n" +
            "==>\n";
    }

    /**
     * Shallow copy through Object.clone, which works because the class implements Cloneable; every
     * field is an int, so the copy shares nothing with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
