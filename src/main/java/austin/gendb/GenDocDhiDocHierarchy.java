package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenDocDhiDocHierarchy</b> table definition
 * <pre>
 *     <b>CREATE TABLE tdoc_dhi_doc_hierarchy (
 *        dhi_doc_id                    number(10) not null,
 *        dhi_cmp_id                    number(10) not null,
 *        dhi_doc_path                  varchar2(2000) not null,
 *        dhi_parent_path               varchar2(2000),
 *        dhi_is_dir                    char(1) not null,
 *        dhi_last_modified             date
 *     )</b>
 * </pre>
 */
public class GenDocDhiDocHierarchy implements Cloneable {

    public static final GenDocDhiDocHierarchy[] EMPTY_ARRAY = new GenDocDhiDocHierarchy [0];

    protected int      m_docId;
    protected int      m_cmpId;
    protected String   m_docPath;
    protected String   m_parentPath;
    protected char     m_isDir;
    protected Date     m_lastModified;

    public GenDocDhiDocHierarchy()
    {
        m_docId = -1;
        m_cmpId = -1;
        m_docPath = "";
        m_parentPath = "";
        m_isDir = '\u0000';
        m_lastModified = null;
    }

    public GenDocDhiDocHierarchy(
        int docId,
        int cmpId,
        String docPath,
        String parentPath,
        char isDir,
        Date lastModified)
    {
        m_docId = docId;
        m_cmpId = cmpId;
        m_docPath = StringUtils.checkStringLength(StringUtils.checkString(docPath, ""), 2000);
        m_parentPath = StringUtils.checkStringLength(StringUtils.checkString(parentPath, ""), 2000);
        m_isDir = isDir;
        m_lastModified = lastModified;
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

    public String getDocPath()
    {
        return m_docPath;
    }

    public void setDocPath(String docPath)
    {
        m_docPath = StringUtils.checkStringLength(docPath, 2000);
    }

    public String getParentPath()
    {
        return m_parentPath;
    }

    public void setParentPath(String parentPath)
    {
        m_parentPath = StringUtils.checkStringLength(parentPath, 2000);
    }

    public char getIsDir()
    {
        return m_isDir;
    }

    public void setIsDir(char isDir)
    {
        m_isDir = isDir;
    }

    public Date getLastModified()
    {
        return m_lastModified;
    }

    public void setLastModified(Date lastModified)
    {
        m_lastModified = lastModified;
    }

    public String toString() {
        return "<== object 'GenDocDhiDocHierarchy'\n" +
            "    m_docId = '" + m_docId + "'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_docPath = '" + m_docPath + "'\n" +
            "    m_parentPath = '" + m_parentPath + "'\n" +
            "    m_isDir = '" + m_isDir + "'\n" +
            "    m_lastModified = '" + m_lastModified + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
