/*
 * Holds one row of a category path record: company, tree and category ids, a path type, a path
 * string, and version and next-version ids. The no-argument constructor sets the ints to -1 and
 * the strings to empty. Strings pass through StringUtils.checkStringLength, with a limit of 100
 * for the type and 850 for the path. The seven-argument constructor first applies
 * StringUtils.checkString with an empty default, while the setters apply only the length check.
 */
package austin.gendb;

import austin.util.StringUtils;

public class GenCtgCfpCatFullPaths implements Cloneable
{

    /**
     * Shared zero-length array for typed toArray calls or empty results.
     */
    public static final GenCtgCfpCatFullPaths EMPTY_ARRAY[] = new GenCtgCfpCatFullPaths[0];
    protected int m_companyId;
    protected int m_catTreeId;
    protected int m_categoryId;
    /**
     * The two String fields are the only reference fields, so a clone starts out pointing at the
     * same strings as its source. A later setter call on either object replaces only that object's
     * reference.
     */
    protected String m_fullPathType;
    protected String m_fullPath;
    protected int m_versionId;
    protected int m_nextVersionId;

    /**
     * Ints start at -1 and both strings at empty, so toString on a fresh object prints no null.
     */
    public GenCtgCfpCatFullPaths()
    {
        m_companyId = -1;
        m_catTreeId = -1;
        m_categoryId = -1;
        m_fullPathType = "";
        m_fullPath = "";
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    /**
     * Each string is passed to checkString with an empty default before the length check, using
     * 100 for the type and 850 for the path; the ints are stored unchecked.
     */
    public GenCtgCfpCatFullPaths(int newCompanyId, int newCatTreeId, int newCategoryId, String newFullPathType, String newFullPath, int newVersionId, int newNextVersionId)
    {
        m_companyId = newCompanyId;
        m_catTreeId = newCatTreeId;
        m_categoryId = newCategoryId;
        m_fullPathType = StringUtils.checkStringLength(StringUtils.checkString(newFullPathType, ""), 100);
        m_fullPath = StringUtils.checkStringLength(StringUtils.checkString(newFullPath, ""), 850);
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

    public int getCatTreeId()
    {
        return m_catTreeId;
    }

    public void setCatTreeId(int newCatTreeId)
    {
        m_catTreeId = newCatTreeId;
    }

    public int getCategoryId()
    {
        return m_categoryId;
    }

    public void setCategoryId(int newCategoryId)
    {
        m_categoryId = newCategoryId;
    }

    public String getFullPathType()
    {
        return m_fullPathType;
    }

    public void setFullPathType(String newFullPathType)
    {
        // Applies the same 100 limit as the constructor, but without the checkString step.
        m_fullPathType = StringUtils.checkStringLength(newFullPathType, 100);
    }

    public String getFullPath()
    {
        return m_fullPath;
    }

    public void setFullPath(String newFullPath)
    {
        // Applies the constructor's 850 limit, again without the checkString step.
        m_fullPath = StringUtils.checkStringLength(newFullPath, 850);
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

    public String toString()
    {
        // Strings are printed between quotes, so an empty path shows as '' rather than
        // disappearing from the output.
        return "<== object 'GenCtgCfpCatFullPaths'\n    m_companyId = '" + m_companyId + "'\n" + "    m_catTreeId = '" + m_catTreeId + "'\n" + "    m_categoryId = '" + m_categoryId + "'\n" + "    m_fullPathType = '" + m_fullPathType + "'\n" + "    m_fullPath = '" + m_fullPath + "'\n" + "    m_versionId = '" + m_versionId + "'\n" + "    m_nextVersionId = '" + m_nextVersionId + "'\n" + "==>\n";
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        // Object.clone copies every field: the ints are independent in the copy, and the two
        // String references point at the same immutable strings.
        return super.clone();
    }
}
