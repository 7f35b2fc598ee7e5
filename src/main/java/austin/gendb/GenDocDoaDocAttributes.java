/*
 * Holds one row of the tdoc_doa_doc_attributes table as a mutable value object: a document id, a
 * company id and a name/value pair. The companion table class builds instances from result set
 * rows through the four-argument constructor, and its insert reads them back through the getters.
 * String fields pass through StringUtils checks sized to the column widths, 255 for the name and
 * 4000 for the value.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenDocDoaDocAttributes</b> table definition
 * <pre>
 *     <b>CREATE TABLE tdoc_doa_doc_attributes (
 *        doa_doc_id                    number(10) not null,
 *        doa_cmp_id                    number(10) not null,
 *        doa_name                      varchar2(255) not null,
 *        doa_value                     varchar2(4000)
 *     )</b>
 * </pre>
 */
public class GenDocDoaDocAttributes implements Cloneable {

    /**
     * Zero-length array that the table class passes to toArray so that result arrays are typed as
     * this class.
     */
    public static final GenDocDoaDocAttributes[] EMPTY_ARRAY = new GenDocDoaDocAttributes [0];

    protected int      m_docId;
    protected int      m_cmpId;
    protected String   m_name;
    protected String   m_value;

    public GenDocDoaDocAttributes()
    {
        // -1 ids and empty strings match the *_DEFAULT_VALUE constants the table class substitutes
        // for SQL NULL.
        m_docId = -1;
        m_cmpId = -1;
        m_name = "";
        m_value = "";
    }

    public GenDocDoaDocAttributes(
        int docId,
        int cmpId,
        String name,
        String value)
    {
        m_docId = docId;
        m_cmpId = cmpId;
        // The "" fallback is applied by checkString before the length check against the 255-wide
        // column.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 255);
        m_value = StringUtils.checkStringLength(StringUtils.checkString(value, ""), 4000);
    }

    public int getDocId()
    {
        return m_docId;
    }

    public void setDocId(int docId)
    {
        m_docId = docId;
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
        // Unlike the constructor, this skips checkString, so a null name goes straight to
        // checkStringLength.
        m_name = StringUtils.checkStringLength(name, 255);
    }

    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        m_value = StringUtils.checkStringLength(value, 4000);
    }

    public String toString() {
        return "<== object 'GenDocDoaDocAttributes'\n" +
            "    m_docId = '" + m_docId + "'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_value = '" + m_value + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Shallow copy: the ints and the immutable String references carry over unchanged.
        return super.clone();
    }

}
