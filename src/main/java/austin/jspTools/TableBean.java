package austin.jspTools;

import austin.context.AustinContext;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * An HTML table of a page: a title, column headers and rows of cells (HTML), with a message when
 * it has no row.
 */
public class TableBean
{
    protected HttpServletRequest request;
    public AustinContext ctx;
    public int subMenu;
    protected String m_sTitle;
    protected int m_nType;
    protected String[] m_asHeaders;
    protected String[] m_asWidths;
    protected String m_sTableExtra;
    protected ArrayList m_alRows = new ArrayList();
    protected ArrayList m_alFooterRows = new ArrayList();
    protected String m_sMsgIfEmpty = "";

    public TableBean(HttpServletRequest a_request, AustinContext a_ctx, int a_nSubMenu, String a_sTitle, int a_nType, String[] a_asHeaders,
                     String[] a_asWidths)
    {
        this(a_request, a_ctx, a_nSubMenu, a_sTitle, a_nType, a_asHeaders, a_asWidths, "");
    }

    public TableBean(HttpServletRequest a_request, AustinContext a_ctx, int a_nSubMenu, String a_sTitle, int a_nType, String[] a_asHeaders,
                     String[] a_asWidths, String a_sTableExtra)
    {
        request = a_request;
        ctx = a_ctx;
        subMenu = a_nSubMenu;
        m_sTitle = a_sTitle;
        m_nType = a_nType;
        m_asHeaders = a_asHeaders;
        m_asWidths = a_asWidths;
        m_sTableExtra = (a_sTableExtra == null) ? "" : a_sTableExtra;
    }

    public void setTitle(String a_sTitle)
    {
        m_sTitle = a_sTitle;
    }

    public void addHeader(String[] a_asHeaders)
    {
        m_asHeaders = a_asHeaders;
    }

    public void setMsgIfEmpty(String a_sHtml)
    {
        m_sMsgIfEmpty = a_sHtml;
    }

    /** Adds a row of cells (HTML). */
    public void addRow(String[] a_asCells)
    {
        addRow(a_asCells, null, false);
    }

    /** Adds a row of cells (HTML), cell i spanning a_anColSpans[i] columns. */
    public void addRow(String[] a_asCells, int[] a_anColSpans)
    {
        addRow(a_asCells, a_anColSpans, false);
    }

    /** Adds a row; a footer row (a_bFooter) comes after the rows and is shown even with no row. */
    public void addRow(String[] a_asCells, int[] a_anColSpans, boolean a_bFooter)
    {
        String[] asAttrs = null;
        if (a_anColSpans != null)
        {
            asAttrs = new String[a_anColSpans.length];
            for (int i = 0; i < a_anColSpans.length; i++)
                asAttrs[i] = "colspan=" + a_anColSpans[i];
        }
        (a_bFooter ? m_alFooterRows : m_alRows).add(new Object[] {a_asCells.clone(), asAttrs});
    }

    /** Adds a row, cell i with the attributes a_asCellAttrs[i] (e.g. "colspan=3"). */
    public void addRow(String[] a_asCells, String[] a_asCellAttrs)
    {
        m_alRows.add(new Object[] {a_asCells.clone(), a_asCellAttrs});
    }

    /** The kind of table (0 a plain one); kept for the page. */
    public void setType(int a_nType)
    {
        m_nType = a_nType;
    }

    /** @return the table's HTML */
    public String displayTable()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<table border=0 cellspacing=1 cellpadding=2 bgcolor='#c4c4c4' " + m_sTableExtra + ">");
        int nCols = (m_asHeaders != null) ? m_asHeaders.length : (m_asWidths != null) ? m_asWidths.length : 1;
        if (m_sTitle != null)
            sb.append("<tr><td colspan=" + nCols + " bgcolor='#848484' style='color:#ffffff; font-weight:bold'>" + m_sTitle + "</td></tr>");
        if (m_asHeaders != null)
        {
            sb.append("<tr bgcolor='#dfdfdf'>");
            for (int i = 0; i < m_asHeaders.length; i++)
                sb.append("<th align=left" + width(i) + ">" + m_asHeaders[i] + "</th>");
            sb.append("</tr>");
        }
        if (m_alRows.isEmpty())
            sb.append("<tr bgcolor='#ffffff'><td colspan=" + nCols + ">" + m_sMsgIfEmpty + "</td></tr>");
        ArrayList alRows = new ArrayList(m_alRows);
        alRows.addAll(m_alFooterRows);
        for (int r = 0; r < alRows.size(); r++)
        {
            String[] asCells = (String[]) ((Object[]) alRows.get(r))[0];
            String[] asAttrs = (String[]) ((Object[]) alRows.get(r))[1];
            sb.append("<tr bgcolor='" + ((r % 2 == 0) ? "#ffffff" : "#eeeeee") + "'>");
            for (int i = 0; i < asCells.length; i++)
                sb.append("<td" + width(i) + ((asAttrs != null && i < asAttrs.length && asAttrs[i] != null) ? " " + asAttrs[i] : "") + ">"
                          + ((asCells[i] == null) ? "&nbsp;" : asCells[i]) + "</td>");
            sb.append("</tr>");
        }
        sb.append("</table>");
        return sb.toString();
    }

    private String width(int a_n)
    {
        return (m_asWidths != null && a_n < m_asWidths.length && m_asWidths[a_n] != null) ? " width='" + m_asWidths[a_n] + "'" : "";
    }
}
