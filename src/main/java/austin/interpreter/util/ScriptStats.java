package austin.interpreter.util;

import austin.context.AustinContext;

/**
 * Counts kept while a script runs an import, an export or a lookup table load: lines read, items
 * processed, added, modified and deleted, errors and warnings. The job reports them at its end.
 */
public class ScriptStats
{
    private int m_nLinesProcessedCnt = 0;
    private int m_nItemsProcessedCnt = 0;
    private int m_nItemsAddedCnt = 0;
    private int m_nItemsModifiedCnt = 0;
    private int m_nItemsDeletedCnt = 0;
    private int m_nDupItemsFoundCnt = 0;
    private int m_nIcmsAddedCnt = 0;
    private int m_nItemsCheckedOut = 0;
    private int m_nItemsAlreadyCheckedOut = 0;
    private int m_nFailedValidationCnt = 0;
    private int m_nErrorCnt = 0;
    private int m_nWarningCnt = 0;

    public ScriptStats()
    {
    }

    public synchronized void incrLinesProcessedCnt()
    {
        m_nLinesProcessedCnt++;
    }

    public synchronized void incrItemsProcessedCnt()
    {
        m_nItemsProcessedCnt++;
    }

    public synchronized void incrErrorCnt()
    {
        m_nErrorCnt++;
    }

    public synchronized void incrErrorCnt(int n)
    {
        m_nErrorCnt += n;
    }

    synchronized void incrWarningCnt()
    {
        m_nWarningCnt++;
    }

    public synchronized void incrFailedValidationCnt()
    {
        m_nFailedValidationCnt++;
    }

    public synchronized void incrItemsCheckedOut()
    {
        m_nItemsCheckedOut++;
    }

    public synchronized void incrItemsAlreadyCheckedOut()
    {
        m_nItemsAlreadyCheckedOut++;
    }

    public void setItemsAddedCnt(int n)
    {
        m_nItemsAddedCnt = n;
    }

    public void setItemsModifiedCnt(int n)
    {
        m_nItemsModifiedCnt = n;
    }

    public void setItemsDeletedCnt(int n)
    {
        m_nItemsDeletedCnt = n;
    }

    public void setItemsProcessedCnt(int n)
    {
        m_nItemsProcessedCnt = n;
    }

    public void setDupItemsFoundCnt(int n)
    {
        m_nDupItemsFoundCnt = n;
    }

    public void setErrorCnt(int n)
    {
        m_nErrorCnt = n;
    }

    public void setIcmsAddedCnt(int n)
    {
        m_nIcmsAddedCnt = n;
    }

    /**
     * a list item telling how many errors the run had and where the error file is, or "" when
     * there were none
     */
    public String getErrorMsg(AustinContext ctx, String sDirPath)
    {
        return (0 == m_nErrorCnt ? ""
                : "<li>" + m_nErrorCnt + " error(s): see the error files in " + sDirPath + "</li>");
    }

    /**
     * a list item telling how many warnings the run had, or "" when there were none
     */
    public String getWarningMsg(AustinContext ctx, String sDirPath)
    {
        return (0 == m_nWarningCnt ? ""
                : "<li>" + m_nWarningCnt + " warning(s): see the warning file in " + sDirPath + "</li>");
    }

    public String toString()
    {
        return "lines processed: " + m_nLinesProcessedCnt + ", items processed: " + m_nItemsProcessedCnt
            + ", added: " + m_nItemsAddedCnt + ", modified: " + m_nItemsModifiedCnt + ", deleted: " + m_nItemsDeletedCnt
            + ", duplicates: " + m_nDupItemsFoundCnt + ", ICMs added: " + m_nIcmsAddedCnt
            + ", checked out: " + m_nItemsCheckedOut + ", already checked out: " + m_nItemsAlreadyCheckedOut
            + ", failed validations: " + m_nFailedValidationCnt + ", errors: " + m_nErrorCnt + ", warnings: " + m_nWarningCnt;
    }
}
