/*
 * Holds one row of the tctg_seq_sequence table as a mutable value object, built either empty with
 * -1 and "" placeholders or from column values read by GenCtgSeqSequenceTable.processRecord. The
 * constructor and the string setters pass text through StringUtils with the widths 50 and 200,
 * which match the varchar2 columns in the table definition. toString and a shallow clone support
 * logging and copying.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgSeqSequence</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_seq_sequence (
 *        seq_company_id                number(9, 0) not null,
 *        seq_object_id                 number(9, 0) not null,
 *        seq_object_type               varchar2(50) not null,
 *        seq_name                      varchar2(200) not null,
 *        seq_increment                 number(18, 0),
 *        seq_value                     number(18, 0)
 *     )</b>
 * </pre>
 */
public class GenCtgSeqSequence implements Cloneable {

    /**
     * Zero-length typed array that GenCtgSeqSequenceTable passes to ArrayList.toArray, so query
     * results come back as GenCtgSeqSequence[] rather than Object[].
     */
    public static final GenCtgSeqSequence[] EMPTY_ARRAY = new GenCtgSeqSequence [0];

    protected int      m_companyId;
    protected int      m_objectId;
    protected String   m_objectType;
    protected String   m_name;
    protected long     m_increment;
    protected long     m_value;

    /**
     * The -1 and "" placeholders equal the *_DEFAULT_VALUE constants that GenCtgSeqSequenceTable
     * substitutes for SQL NULL, so an empty object and a row of NULLs hold the same values.
     */
    public GenCtgSeqSequence()
    {
        m_companyId = -1;
        m_objectId = -1;
        m_objectType = "";
        m_name = "";
        m_increment = -1;
        m_value = -1;
    }

    public GenCtgSeqSequence(
        int companyId,
        int objectId,
        String objectType,
        String name,
        long increment,
        long value)
    {
        m_companyId = companyId;
        m_objectId = objectId;
        // Text first goes through checkString with "" as the fallback argument, then through
        // checkStringLength with the column width.
        m_objectType = StringUtils.checkStringLength(StringUtils.checkString(objectType, ""), 50);
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_increment = increment;
        m_value = value;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getObjectId()
    {
        return m_objectId;
    }

    public void setObjectId(int objectId)
    {
        m_objectId = objectId;
    }

    public String getObjectType()
    {
        return m_objectType;
    }

    public void setObjectType(String objectType)
    {
        // Unlike the constructor, only checkStringLength is applied here, with the varchar2(50)
        // width.
        m_objectType = StringUtils.checkStringLength(objectType, 50);
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        // Same single step as setObjectType, using the varchar2(200) width of seq_name.
        m_name = StringUtils.checkStringLength(name, 200);
    }

    public long getIncrement()
    {
        return m_increment;
    }

    public void setIncrement(long increment)
    {
        m_increment = increment;
    }

    public long getValue()
    {
        return m_value;
    }

    public void setValue(long value)
    {
        m_value = value;
    }

    public String toString() {
        return "<== object 'GenCtgSeqSequence'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_objectId = '" + m_objectId + "'\n" +
            "    m_objectType = '" + m_objectType + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_increment = '" + m_increment + "'\n" +
            "    m_value = '" + m_value + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies each field; the two String fields in the copy refer to the same
     * immutable strings as the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
