/*
 * Holds one row of tdoc_dct_doc_content as a mutable pair of document id and cmp id, with a
 * toString that prints one field per line and a clone that copies both int fields.
 */
package austin.gendb;

/**
 * <b>GenDocDctDocContent</b> table definition
 * <pre>
 *     <b>CREATE TABLE tdoc_dct_doc_content (
 *        dct_doc_id                    number(10) not null,
 *        dct_cmp_id                    number(10) not null
 *     )</b>
 * </pre>
 */
public class GenDocDctDocContent implements Cloneable {

    public static final GenDocDctDocContent[] EMPTY_ARRAY = new GenDocDctDocContent [0];

    protected int      m_docId;
    protected int      m_cmpId;

    /**
     * Both ids start at -1, the same value the table processor substitutes when a column is SQL
     * NULL, so -1 marks an unset id rather than a real one.
     */
    public GenDocDctDocContent()
    {
        m_docId = -1;
        m_cmpId = -1;
    }

    public GenDocDctDocContent(
        int docId,
        int cmpId)
    {
        m_docId = docId;
        m_cmpId = cmpId;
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

    public String toString() {
        return "<== object 'GenDocDctDocContent'\n" +
            "    m_docId = '" + m_docId + "'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
