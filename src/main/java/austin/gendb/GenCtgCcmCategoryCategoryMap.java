/*
 * Holds the seven int columns of one row of the category-map table: company, source tree, source
 * category, destination tree, destination category, version and next version. The no-argument
 * constructor marks every field unset with -1. That is the same value the table class substitutes
 * for SQL NULL. The seven-argument constructor and the setters store values without any check.
 * clone gives a field-by-field copy that shares nothing with the original, because every field is
 * a primitive.
 */
package austin.gendb;

public class GenCtgCcmCategoryCategoryMap implements Cloneable
{

    /**
     * Shared zero-length array that can serve as a typed argument to toArray or as an empty
     * result; having no elements, it cannot be altered through indexing.
     */
    public static final GenCtgCcmCategoryCategoryMap EMPTY_ARRAY[] = new GenCtgCcmCategoryCategoryMap[0];

    /**
     * Every field is a primitive int, and -1 stands for a field with no value; zero is stored as
     * an ordinary value.
     */
    protected int m_companyId;
    protected int m_srcCatTreeId;
    protected int m_srcCategoryId;
    protected int m_dstCatTreeId;
    protected int m_dstCategoryId;
    protected int m_versionId;
    protected int m_nextVersionId;

    /**
     * Every field starts at -1, so a fresh object looks the same as a row read with all seven
     * columns NULL.
     */
    public GenCtgCcmCategoryCategoryMap()
    {
        m_companyId = -1;
        m_srcCatTreeId = -1;
        m_srcCategoryId = -1;
        m_dstCatTreeId = -1;
        m_dstCategoryId = -1;
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    /**
     * Arguments are stored as given, with no range check. The parameter order is the same order in
     * which the table class's processRecord fills columns 1 to 7.
     */
    public GenCtgCcmCategoryCategoryMap(int newCompanyId, int newSrcCatTreeId, int newSrcCategoryId, int newDstCatTreeId, int newDstCategoryId, int newVersionId, int newNextVersionId)
    {
        m_companyId = newCompanyId;
        m_srcCatTreeId = newSrcCatTreeId;
        m_srcCategoryId = newSrcCategoryId;
        m_dstCatTreeId = newDstCatTreeId;
        m_dstCategoryId = newDstCategoryId;
        m_versionId = newVersionId;
        m_nextVersionId = newNextVersionId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int newCompanyId)
    {
        m_companyId = newCompanyId;
    }

    public int getSrcCatTreeId()
    {
        return m_srcCatTreeId;
    }

    public void setSrcCatTreeId(int newSrcCatTreeId)
    {
        m_srcCatTreeId = newSrcCatTreeId;
    }

    public int getSrcCategoryId()
    {
        return m_srcCategoryId;
    }

    public void setSrcCategoryId(int newSrcCategoryId)
    {
        m_srcCategoryId = newSrcCategoryId;
    }

    public int getDstCatTreeId()
    {
        return m_dstCatTreeId;
    }

    public void setDstCatTreeId(int newDstCatTreeId)
    {
        m_dstCatTreeId = newDstCatTreeId;
    }

    public int getDstCategoryId()
    {
        return m_dstCategoryId;
    }

    public void setDstCategoryId(int newDstCategoryId)
    {
        m_dstCategoryId = newDstCategoryId;
    }

    public int getVersionId()
    {
        return m_versionId;
    }

    public void setVersionId(int newVersionId)
    {
        m_versionId = newVersionId;
    }

    public int getNextVersionId()
    {
        return m_nextVersionId;
    }

    public void setNextVersionId(int newNextVersionId)
    {
        m_nextVersionId = newNextVersionId;
    }

    /**
     * Builds a multi-line dump for logs, with each field on its own line and its value quoted,
     * framed by '<==' and '==>' markers; -1 shows a field that was never set.
     */
    public String toString()
    {
        return "<== object 'GenCtgCcmCategoryCategoryMap'\n    m_companyId = '" + m_companyId + "'\n" + "    m_srcCatTreeId = '" + m_srcCatTreeId + "'\n" + "    m_srcCategoryId = '" + m_srcCategoryId + "'\n" + "    m_dstCatTreeId = '" + m_dstCatTreeId + "'\n" + "    m_dstCategoryId = '" + m_dstCategoryId + "'\n" + "    m_versionId = '" + m_versionId + "'\n" + "    m_nextVersionId = '" + m_nextVersionId + "'\n" + "==>\n";
    }

    /**
     * Object.clone copies each field, and since all seven are ints the copy is independent. The
     * class implements Cloneable, so Object.clone does not throw here, though callers must still
     * handle the checked exception.
     */
    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }
}
