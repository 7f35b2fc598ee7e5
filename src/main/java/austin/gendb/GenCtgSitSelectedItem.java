/*
 * Holds one tctg_sit_selected_item row as a mutable value object of four int ids, created empty
 * with -1 in every field or filled by GenCtgSitSelectedItemTable.processRecord; toString and a
 * shallow clone support logging and copying.
 */
package austin.gendb;

/**
 * <b>GenCtgSitSelectedItem</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_sit_selected_item (
 *        sit_company_id                number(9, 0) not null,
 *        sit_selection_id              number(9, 0) not null,
 *        sit_item_id                   number(9, 0) not null,
 *        sit_catalog_id                number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenCtgSitSelectedItem implements Cloneable {

    /**
     * Type hint for ArrayList.toArray in GenCtgSitSelectedItemTable.process, so results come back
     * as GenCtgSitSelectedItem[].
     */
    public static final GenCtgSitSelectedItem[] EMPTY_ARRAY = new GenCtgSitSelectedItem [0];

    protected int      m_companyId;
    protected int      m_selectionId;
    protected int      m_itemId;
    protected int      m_catalogId;

    /**
     * -1 matches the *_DEFAULT_VALUE constants used for SQL NULL, so an empty object equals a row
     * of NULLs field for field.
     */
    public GenCtgSitSelectedItem()
    {
        m_companyId = -1;
        m_selectionId = -1;
        m_itemId = -1;
        m_catalogId = -1;
    }

    /**
     * No range or sign checks; each id is stored exactly as given.
     */
    public GenCtgSitSelectedItem(
        int companyId,
        int selectionId,
        int itemId,
        int catalogId)
    {
        m_companyId = companyId;
        m_selectionId = selectionId;
        m_itemId = itemId;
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

    public int getItemId()
    {
        return m_itemId;
    }

    public void setItemId(int itemId)
    {
        m_itemId = itemId;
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
        return "<== object 'GenCtgSitSelectedItem'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_selectionId = '" + m_selectionId + "'\n" +
            "    m_itemId = '" + m_itemId + "'\n" +
            "    m_catalogId = '" + m_catalogId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies the four int fields, so the copy shares nothing with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
