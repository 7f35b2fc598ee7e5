/*
 * Holds one row of tctg_sel_selection, a named selection belonging to a company, with its catalog,
 * version, category tree and object group ids and two short text attributes. The no-argument
 * constructor sets ids to -1 and strings to empty. The full constructor and the string setters
 * pass text through StringUtils with the column widths from the table: 200 for the name and 50 for
 * the type and hidden flag. GenCtgSelSelectionTable creates these from rows and reads them back
 * for inserts.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgSelSelection</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_sel_selection (
 *        sel_company_id                number(9, 0) not null,
 *        sel_catalog_id                number(9, 0),
 *        sel_version_id                number(9, 0),
 *        sel_selection_name            varchar2(200) not null,
 *        sel_selection_id              number(9, 0) not null,
 *        sel_selection_type            varchar2(50),
 *        sel_cat_tree_id               number(9, 0),
 *        sel_hidden_flag               varchar2(50),
 *        sel_object_group_id           number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenCtgSelSelection implements Cloneable {

    /**
     * Typed zero-length array used by GenCtgSelSelectionTable so its query results come back as
     * GenCtgSelSelection[].
     */
    public static final GenCtgSelSelection[] EMPTY_ARRAY = new GenCtgSelSelection [0];

    protected int      m_companyId;
    protected int      m_catalogId;
    protected int      m_versionId;
    protected String   m_selectionName;
    protected int      m_selectionId;
    protected String   m_selectionType;
    protected int      m_catTreeId;
    protected String   m_hiddenFlag;
    protected int      m_objectGroupId;

    /**
     * Defaults match those the table class substitutes for NULL columns: -1 for ids and an empty
     * string for text.
     */
    public GenCtgSelSelection()
    {
        m_companyId = -1;
        m_catalogId = -1;
        m_versionId = -1;
        m_selectionName = "";
        m_selectionId = -1;
        m_selectionType = "";
        m_catTreeId = -1;
        m_hiddenFlag = "";
        m_objectGroupId = -1;
    }

    /**
     * Parameters follow the table's column order, which puts the name between version id and
     * selection id.
     */
    public GenCtgSelSelection(
        int companyId,
        int catalogId,
        int versionId,
        String selectionName,
        int selectionId,
        String selectionType,
        int catTreeId,
        String hiddenFlag,
        int objectGroupId)
    {
        m_companyId = companyId;
        m_catalogId = catalogId;
        m_versionId = versionId;
        // Each string is passed to StringUtils.checkString together with an empty string and then
        // to checkStringLength with the width of its varchar2 column, 200 here and 50 for the two
        // below.
        m_selectionName = StringUtils.checkStringLength(StringUtils.checkString(selectionName, ""), 200);
        m_selectionId = selectionId;
        m_selectionType = StringUtils.checkStringLength(StringUtils.checkString(selectionType, ""), 50);
        m_catTreeId = catTreeId;
        m_hiddenFlag = StringUtils.checkStringLength(StringUtils.checkString(hiddenFlag, ""), 50);
        m_objectGroupId = objectGroupId;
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

    public int getVersionId()
    {
        return m_versionId;
    }

    public void setVersionId(int versionId)
    {
        m_versionId = versionId;
    }

    public String getSelectionName()
    {
        return m_selectionName;
    }

    public void setSelectionName(String selectionName)
    {
        // The setter goes straight to checkStringLength with limit 200, without the checkString
        // step the constructor applies first; the other two string setters do the same with 50.
        m_selectionName = StringUtils.checkStringLength(selectionName, 200);
    }

    public int getSelectionId()
    {
        return m_selectionId;
    }

    public void setSelectionId(int selectionId)
    {
        m_selectionId = selectionId;
    }

    public String getSelectionType()
    {
        return m_selectionType;
    }

    public void setSelectionType(String selectionType)
    {
        m_selectionType = StringUtils.checkStringLength(selectionType, 50);
    }

    public int getCatTreeId()
    {
        return m_catTreeId;
    }

    public void setCatTreeId(int catTreeId)
    {
        m_catTreeId = catTreeId;
    }

    public String getHiddenFlag()
    {
        return m_hiddenFlag;
    }

    public void setHiddenFlag(String hiddenFlag)
    {
        m_hiddenFlag = StringUtils.checkStringLength(hiddenFlag, 50);
    }

    public int getObjectGroupId()
    {
        return m_objectGroupId;
    }

    public void setObjectGroupId(int objectGroupId)
    {
        m_objectGroupId = objectGroupId;
    }

    public String toString() {
        return "<== object 'GenCtgSelSelection'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_catalogId = '" + m_catalogId + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_selectionName = '" + m_selectionName + "'\n" +
            "    m_selectionId = '" + m_selectionId + "'\n" +
            "    m_selectionType = '" + m_selectionType + "'\n" +
            "    m_catTreeId = '" + m_catTreeId + "'\n" +
            "    m_hiddenFlag = '" + m_hiddenFlag + "'\n" +
            "    m_objectGroupId = '" + m_objectGroupId + "'\n" +
            "==>\n";
    }

    /**
     * Shallow copy through Object.clone; the String fields refer to the same immutable String
     * objects as the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
