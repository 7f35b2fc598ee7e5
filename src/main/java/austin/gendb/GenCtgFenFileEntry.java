/*
 * Holds one tctg_fen_file_entry row as a mutable value: a file id, a company id and an attribute
 * name/value pair. The constructor and setters pass the text fields through StringUtils length
 * checks at their column widths of 200 and 4000.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgFenFileEntry</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_fen_file_entry (
 *        fen_file_id                   number(9, 0) not null,
 *        fen_company_id                number(9, 0) not null,
 *        fen_attr_name                 varchar2(200) not null,
 *        fen_attr_value                varchar2(4000)
 *     )</b>
 * </pre>
 */
public class GenCtgFenFileEntry implements Cloneable {

    /**
     * Shared zero-length array. GenCtgFenFileEntryTable uses it as the array type for toArray, so
     * an empty result is this same instance.
     */
    public static final GenCtgFenFileEntry[] EMPTY_ARRAY = new GenCtgFenFileEntry [0];

    protected int      m_fileId;
    protected int      m_companyId;
    protected String   m_attrName;
    protected String   m_attrValue;

    /**
     * The values -1 and "" match the DEFAULT_VALUE constants the table class substitutes for SQL
     * NULL.
     */
    public GenCtgFenFileEntry()
    {
        m_fileId = -1;
        m_companyId = -1;
        m_attrName = "";
        m_attrValue = "";
    }

    public GenCtgFenFileEntry(
        int fileId,
        int companyId,
        String attrName,
        String attrValue)
    {
        m_fileId = fileId;
        m_companyId = companyId;
        // Each string first passes StringUtils.checkString with an empty default, then
        // checkStringLength with its column width.
        m_attrName = StringUtils.checkStringLength(StringUtils.checkString(attrName, ""), 200);
        m_attrValue = StringUtils.checkStringLength(StringUtils.checkString(attrValue, ""), 4000);
    }

    public int getFileId()
    {
        return m_fileId;
    }

    public void setFileId(int fileId)
    {
        m_fileId = fileId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public String getAttrName()
    {
        return m_attrName;
    }

    public void setAttrName(String attrName)
    {
        // Setters apply only the length check, without the checkString step the constructor uses.
        m_attrName = StringUtils.checkStringLength(attrName, 200);
    }

    public String getAttrValue()
    {
        return m_attrValue;
    }

    public void setAttrValue(String attrValue)
    {
        m_attrValue = StringUtils.checkStringLength(attrValue, 4000);
    }

    public String toString() {
        return "<== object 'GenCtgFenFileEntry'\n" +
            "    m_fileId = '" + m_fileId + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_attrName = '" + m_attrName + "'\n" +
            "    m_attrValue = '" + m_attrValue + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        // A shallow copy suffices here, because the fields are ints and immutable Strings.
        return super.clone();
    }

}
