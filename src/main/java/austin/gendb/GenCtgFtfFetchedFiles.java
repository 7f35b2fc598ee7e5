/*
 * Holds one row of tctg_ftf_fetched_files: two int ids, two text columns and a fetch date. The
 * full constructor runs both strings through StringUtils.checkString with an empty-string fallback
 * and then through checkStringLength with the column size of 1000. The setters apply only the
 * length check. The no-argument constructor uses -1, empty strings and a null date.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenCtgFtfFetchedFiles</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_ftf_fetched_files (
 *        ftf_company_id                number(9, 0) not null,
 *        ftf_feed_id                   number(9, 0) not null,
 *        ftf_filename                  varchar2(1000),
 *        ftf_doc_store_path            varchar2(1000),
 *        ftf_date_fetched              date
 *     )</b>
 * </pre>
 */
public class GenCtgFtfFetchedFiles implements Cloneable {

    public static final GenCtgFtfFetchedFiles[] EMPTY_ARRAY = new GenCtgFtfFetchedFiles [0];

    protected int      m_companyId;
    protected int      m_feedId;
    protected String   m_filename;
    protected String   m_docStorePath;
    protected Date     m_dateFetched;

    public GenCtgFtfFetchedFiles()
    {
        m_companyId = -1;
        m_feedId = -1;
        m_filename = "";
        m_docStorePath = "";
        m_dateFetched = null;
    }

    public GenCtgFtfFetchedFiles(
        int companyId,
        int feedId,
        String filename,
        String docStorePath,
        Date dateFetched)
    {
        m_companyId = companyId;
        m_feedId = feedId;
        // Order matters: checkString with the "" fallback runs first, and its result goes to
        // checkStringLength with 1000, the varchar2(1000) size.
        m_filename = StringUtils.checkStringLength(StringUtils.checkString(filename, ""), 1000);
        m_docStorePath = StringUtils.checkStringLength(StringUtils.checkString(docStorePath, ""), 1000);
        m_dateFetched = dateFetched;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getFeedId()
    {
        return m_feedId;
    }

    public void setFeedId(int feedId)
    {
        m_feedId = feedId;
    }

    public String getFilename()
    {
        return m_filename;
    }

    public void setFilename(String filename)
    {
        // Unlike the constructor, this setter runs no checkString step, so a null argument reaches
        // checkStringLength directly.
        m_filename = StringUtils.checkStringLength(filename, 1000);
    }

    public String getDocStorePath()
    {
        return m_docStorePath;
    }

    public void setDocStorePath(String docStorePath)
    {
        m_docStorePath = StringUtils.checkStringLength(docStorePath, 1000);
    }

    public Date getDateFetched()
    {
        return m_dateFetched;
    }

    public void setDateFetched(Date dateFetched)
    {
        m_dateFetched = dateFetched;
    }

    public String toString() {
        return "<== object 'GenCtgFtfFetchedFiles'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_feedId = '" + m_feedId + "'\n" +
            "    m_filename = '" + m_filename + "'\n" +
            "    m_docStorePath = '" + m_docStorePath + "'\n" +
            "    m_dateFetched = '" + m_dateFetched + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone is shallow: the ints are copied, but both String fields and the Date field
     * refer to the same objects as in the original, so a later change to that Date is seen through
     * both.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
