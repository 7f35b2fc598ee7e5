package austin.jspTools;

/**
 * A pager of a result list shown page by page: it works out the page numbers around the current
 * page (at most maxPagesDisplayed of them) and links each to a script function of the page that
 * is called with the page index (0 the first page). Subclasses lay out the links.
 */
public abstract class AbstractResultPager
{
    private int m_nTotalResultCount;
    private int m_nResultsPerPage;
    private String m_sMethod;
    private int m_nCurrentPage;
    private int m_nMaxPagesDisplayed;
    private String[] m_asResultsName;

    /**
     * @param totalResultCount results in the whole list
     * @param resultsPerPage results on one page
     * @param method the script function a link calls with the page index
     * @param currentPage the index of the page shown
     * @param maxPagesDisplayed how many page numbers are listed at once
     * @param resultsName what a result is called (singular, plural)
     */
    public AbstractResultPager(int totalResultCount, int resultsPerPage, String method, int currentPage, int maxPagesDisplayed, String[] resultsName)
    {
        m_nTotalResultCount = Math.max(0, totalResultCount);
        m_nResultsPerPage = (resultsPerPage > 0) ? resultsPerPage : 1;
        m_sMethod = method;
        m_nMaxPagesDisplayed = (maxPagesDisplayed > 0) ? maxPagesDisplayed : 1;
        m_asResultsName = resultsName;
        m_nCurrentPage = Math.max(0, Math.min(currentPage, getMaxPage()));
    }

    /** @return the HTML of one page number */
    protected abstract String formatPageIndex(int i);

    /** @return a_buffer with the pager's cells appended (in an open table row), or "" for one page */
    protected abstract String formatPager(StringBuffer a_buffer);

    public int getCurrentPage()
    {
        return m_nCurrentPage;
    }

    /** @return the index of the last page (0 when everything fits on one page) */
    public int getMaxPage()
    {
        return (m_nTotalResultCount == 0) ? 0 : (m_nTotalResultCount - 1) / m_nResultsPerPage;
    }

    /** @return the page before the current one (negative on the first page) */
    public int getPreviousPage()
    {
        return m_nCurrentPage - 1;
    }

    /** @return the page after the current one (past getMaxPage on the last page) */
    public int getNextPage()
    {
        return m_nCurrentPage + 1;
    }

    /** @return the page halfway between the current and the last one */
    public int getMiddlePage()
    {
        return (m_nCurrentPage + getMaxPage() + 1) / 2;
    }

    /** @return the first page of the set of numbered pages that holds the current page */
    protected int getFirstPageOfSet()
    {
        return (m_nCurrentPage / m_nMaxPagesDisplayed) * m_nMaxPagesDisplayed;
    }

    /** @return the first page of the set of numbers before the listed one (negative: none) */
    public int getPreviousPageSet()
    {
        return getFirstPageOfSet() - m_nMaxPagesDisplayed;
    }

    /** @return the first page of the set of numbers after the listed one (past getMaxPage: none) */
    public int getNextPageSet()
    {
        return getFirstPageOfSet() + m_nMaxPagesDisplayed;
    }

    /** Appends the numbers of the listed set of pages, with links to the sets before and after it. */
    protected void genPageNumbers(StringBuffer a_buffer)
    {
        int nFirst = getFirstPageOfSet();
        int nLast = Math.min(getMaxPage(), nFirst + m_nMaxPagesDisplayed - 1);
        if (getPreviousPageSet() >= 0)
            a_buffer.append(wrapPageIndexWithJS(getPreviousPageSet(), "...")).append("&nbsp;");
        for (int i = nFirst; i <= nLast; i++)
            a_buffer.append(formatPageIndex(i));
        if (getNextPageSet() <= getMaxPage())
            a_buffer.append(wrapPageIndexWithJS(getNextPageSet(), "...")).append("&nbsp;");
        a_buffer.append("&nbsp;(").append(m_nTotalResultCount).append("&nbsp;").append(resultsName()).append(")");
    }

    private String resultsName()
    {
        if (m_asResultsName == null || m_asResultsName.length == 0)
            return "";
        return (m_nTotalResultCount == 1 || m_asResultsName.length == 1) ? m_asResultsName[0] : m_asResultsName[1];
    }

    /** @return a_sText as a link that calls the pager's function with the page index a_nPage */
    protected String wrapPageIndexWithJS(int a_nPage, String a_sText)
    {
        return "<a href='#' onclick='" + m_sMethod + "(" + a_nPage + "); return false;'>" + a_sText + "</a>";
    }

    /** @return the pager as a table, or "" when the list fits on one page */
    public String toString()
    {
        String s = formatPager(new StringBuffer("<table border=0 cellspacing=0 cellpadding=0 width='100%'><tr>"));
        return (s.length() == 0) ? "" : s + "</tr></table>\n";
    }
}
