package austin.jspTools;

import austin.context.AustinContext;
import austin.enum_.gen.SearchPredicateEnum;
import austin.menu.Tools;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * An HTML table of a page: a title, column headers and rows of cells (HTML), with a message when
 * it has no row. The state a user changes (sort column and order, first row shown, search column,
 * function and text) comes from the request parameters table_sort_column, table_sort_order,
 * table_start_at_row, ds_table_start_at_row, table_do_search, table_search_column,
 * table_search_function, table_negate_search_function, table_search_string and table_hide_search;
 * the page's forms post them back. Column numbers are indexes of the header columns.
 * <p>
 * displayTable() shows rows held here (sorted by the table, paged when a page size is set);
 * displayPartialTable() shows one page of a larger set that the caller has fetched and sorted.
 */
public class TableBean
{
    /** a table nested in a cell of another one: no title bar, sort links, search or pager */
    public static final int TYPE_DETAIL = 1;

    public static final int DEFAULT_PAGE_SIZE = 20;

    private static final int MAX_PAGES_DISPLAYED = 10;

    protected HttpServletRequest request;
    public AustinContext ctx;
    public int subMenu;
    protected String m_sTitle;
    protected int m_nColumns;
    protected int m_nType = 0;
    protected String[] m_asHeaders;
    protected String[] m_asWidths;
    protected String[] m_asHeadersExtra;
    protected String m_sTableExtra;
    /** rows: Object[] {cells, cell attributes, Boolean header row} */
    protected ArrayList m_alRows = new ArrayList();
    protected ArrayList m_alFooterRows = new ArrayList();
    protected String m_sMsgIfEmpty = "";

    protected boolean[] m_abSortColumns;
    protected boolean[] m_abSearchColumns;
    protected boolean[] m_abRequiredColumns;
    protected boolean[] m_abHiddenColumns;
    protected boolean m_bConfigurable = false;
    protected boolean m_bSort = true;
    protected boolean m_bWithForm = true;
    protected boolean m_bPaged = false;

    protected int m_nSortColumn;
    protected int m_nSortOrder;
    protected int m_nDefaultSortColumn = -1;
    protected int m_nPageSize = DEFAULT_PAGE_SIZE;
    protected int m_nStartAtRow;
    protected int m_nDsStartAtRow;
    protected int m_nTotalRows = -1;

    protected boolean m_bDoSearch;
    protected int m_nSearchColumn;
    protected int m_nSearchFunction;
    protected boolean m_bNegateSearchFunction;
    protected String m_sSearchString;
    protected boolean m_bHideSearch;

    protected String m_sTableBeanFormName = "table_bean_form";
    protected String m_sReloadTableFormName = "reload_table_form";

    public TableBean(HttpServletRequest a_request, AustinContext a_ctx, int a_nSubMenu, String a_sTitle, int a_nColumns, String[] a_asHeaders,
                     String[] a_asWidths)
    {
        this(a_request, a_ctx, a_nSubMenu, a_sTitle, a_nColumns, a_asHeaders, a_asWidths, null, "");
    }

    public TableBean(HttpServletRequest a_request, AustinContext a_ctx, int a_nSubMenu, String a_sTitle, int a_nColumns, String[] a_asHeaders,
                     String[] a_asWidths, String a_sTableExtra)
    {
        this(a_request, a_ctx, a_nSubMenu, a_sTitle, a_nColumns, a_asHeaders, a_asWidths, null, a_sTableExtra);
    }

    /**
     * @param a_nColumns the number of columns (when 0, the headers or widths tell it)
     * @param a_asHeadersExtra per header column, HTML shown after the header (may be null)
     */
    public TableBean(HttpServletRequest a_request, AustinContext a_ctx, int a_nSubMenu, String a_sTitle, int a_nColumns, String[] a_asHeaders,
                     String[] a_asWidths, String[] a_asHeadersExtra, String a_sTableExtra)
    {
        request = a_request;
        ctx = a_ctx;
        subMenu = a_nSubMenu;
        m_sTitle = a_sTitle;
        m_nColumns = a_nColumns;
        m_asHeaders = a_asHeaders;
        m_asWidths = a_asWidths;
        m_asHeadersExtra = a_asHeadersExtra;
        m_sTableExtra = (a_sTableExtra == null) ? "" : a_sTableExtra;

        m_nSortColumn = intParam("table_sort_column", -1);
        m_nSortOrder = intParam("table_sort_order", 0);
        m_nStartAtRow = Math.max(0, intParam("table_start_at_row", 0));
        m_nDsStartAtRow = Math.max(0, intParam("ds_table_start_at_row", 0));
        m_bDoSearch = boolParam("table_do_search");
        m_nSearchColumn = intParam("table_search_column", 0);
        m_nSearchFunction = intParam("table_search_function", SearchPredicateEnum.CONTAINS);
        m_bNegateSearchFunction = boolParam("table_negate_search_function");
        m_sSearchString = (request == null) ? "" : StringUtils.checkString(request.getParameter("table_search_string"), "");
        m_bHideSearch = boolParam("table_hide_search");
        if (m_nSearchFunction < 0 || m_nSearchFunction >= SearchPredicateEnum.getEnums().length)
            m_nSearchFunction = SearchPredicateEnum.CONTAINS;
    }

    private int intParam(String a_sName, int a_nDefault)
    {
        return (request == null) ? a_nDefault : StringUtils.checkInt(request.getParameter(a_sName), a_nDefault);
    }

    private boolean boolParam(String a_sName)
    {
        return request != null && "true".equalsIgnoreCase(request.getParameter(a_sName));
    }

    private int columnCount()
    {
        if (m_nColumns > 0)
            return m_nColumns;
        if (m_asHeaders != null)
            return m_asHeaders.length;
        if (m_asWidths != null)
            return m_asWidths.length;
        return 1;
    }

    public void setTitle(String a_sTitle)
    {
        m_sTitle = a_sTitle;
    }

    /** Sets the column headers, or, once rows are added, adds a header row where the next row goes. */
    public void addHeader(String[] a_asHeaders)
    {
        if (m_asHeaders == null && m_alRows.isEmpty())
            m_asHeaders = a_asHeaders.clone();
        else
            m_alRows.add(new Object[] {a_asHeaders.clone(), null, Boolean.TRUE});
    }

    public void setMsgIfEmpty(String a_sHtml)
    {
        m_sMsgIfEmpty = a_sHtml;
    }

    /** Adds a row of cells (HTML). */
    public void addRow(String[] a_asCells)
    {
        addRow(a_asCells, (int[]) null, false);
    }

    /** Adds a row of cells (HTML), cell i spanning a_anColSpans[i] columns. */
    public void addRow(String[] a_asCells, int[] a_anColSpans)
    {
        addRow(a_asCells, a_anColSpans, false);
    }

    /** Adds a row; a footer row (a_bFooter) comes after the rows, is never sorted and is shown even with no row. */
    public void addRow(String[] a_asCells, int[] a_anColSpans, boolean a_bFooter)
    {
        String[] asAttrs = null;
        if (a_anColSpans != null)
        {
            asAttrs = new String[a_anColSpans.length];
            for (int i = 0; i < a_anColSpans.length; i++)
                asAttrs[i] = "colspan=" + a_anColSpans[i];
        }
        (a_bFooter ? m_alFooterRows : m_alRows).add(new Object[] {a_asCells.clone(), asAttrs, Boolean.FALSE});
    }

    /** Adds a row, cell i with the attributes a_asCellAttrs[i] (e.g. "colspan=3"). */
    public void addRow(String[] a_asCells, String[] a_asCellAttrs)
    {
        m_alRows.add(new Object[] {a_asCells.clone(), a_asCellAttrs, Boolean.FALSE});
    }

    /** The kind of table: 0 a full one, TYPE_DETAIL a nested one with no sorting, search or pager. */
    public void setType(int a_nType)
    {
        m_nType = a_nType;
    }

    /**
     * Begins the table anew (rows added so far are dropped).
     *
     * @param a_bWithForm whether the table is drawn inside its own form, through which its sort
     *        and page links post back to the page
     */
    public void startTable(boolean a_bWithForm)
    {
        m_alRows.clear();
        m_alFooterRows.clear();
        m_bWithForm = a_bWithForm;
    }

    /** The table keeps the rows in the order they were added (they come sorted already). */
    public void dontSort()
    {
        m_bSort = false;
    }

    public void setSortColumns(boolean[] a_abSortColumns)
    {
        m_abSortColumns = a_abSortColumns;
    }

    public void setSearchColumns(boolean[] a_abSearchColumns)
    {
        m_abSearchColumns = a_abSearchColumns;
    }

    /** Columns a user may not hide when the table is configurable. */
    public void setRequiredColumns(boolean[] a_abRequiredColumns)
    {
        m_abRequiredColumns = a_abRequiredColumns;
    }

    public void setConfigurable(boolean a_bConfigurable)
    {
        m_bConfigurable = a_bConfigurable;
    }

    /** Whether a column is hidden: only a configurable table hides columns, never a required one. */
    public boolean isColumnHidden(int a_nColumn)
    {
        if (!m_bConfigurable || m_abHiddenColumns == null || a_nColumn < 0 || a_nColumn >= m_abHiddenColumns.length)
            return false;
        if (m_abRequiredColumns != null && a_nColumn < m_abRequiredColumns.length && m_abRequiredColumns[a_nColumn])
            return false;
        return m_abHiddenColumns[a_nColumn];
    }

    /** The column sorted by when the request names none (-1: none). */
    public void setDefaultSortColumn(int a_nColumn)
    {
        m_nDefaultSortColumn = a_nColumn;
    }

    /** The column sorted by, as the request gives it (-1: none chosen; the default then applies). */
    public int getSortColumn()
    {
        return m_nSortColumn;
    }

    public void setSortColumn(int a_nColumn)
    {
        m_nSortColumn = a_nColumn;
    }

    /** 0 ascending, 1 descending */
    public int getSortOrder()
    {
        return m_nSortOrder;
    }

    public void setSortOrder(int a_nOrder)
    {
        m_nSortOrder = a_nOrder;
    }

    public int getPageSize()
    {
        return m_nPageSize;
    }

    /** Rows per page; displayTable pages its rows once this is set. */
    public void setPageSize(int a_nPageSize)
    {
        m_nPageSize = (a_nPageSize > 0) ? a_nPageSize : DEFAULT_PAGE_SIZE;
        m_bPaged = true;
    }

    /**
     * The first row of the page shown out of a larger set (ds_table_start_at_row), brought back to
     * the first row of the last page when the total row count is known and is smaller.
     */
    public int getDsStartAtRow()
    {
        int n = m_nDsStartAtRow;
        if (m_nTotalRows >= 0 && n >= m_nTotalRows)
            n = (m_nTotalRows == 0) ? 0 : ((m_nTotalRows - 1) / m_nPageSize) * m_nPageSize;
        return n - (n % m_nPageSize);
    }

    public void setTotalRows(int a_nTotalRows)
    {
        m_nTotalRows = a_nTotalRows;
    }

    public boolean doSearch()
    {
        return m_bDoSearch && isSearchAble();
    }

    public int getSearchColumn()
    {
        return m_nSearchColumn;
    }

    public void setSearchColumn(int a_nColumn)
    {
        m_nSearchColumn = a_nColumn;
    }

    /** an index of SearchPredicateEnum.getEnums() */
    public int getSearchFunction()
    {
        return m_nSearchFunction;
    }

    public void setSearchFunction(int a_nFunction)
    {
        m_nSearchFunction = a_nFunction;
    }

    public boolean isNegateSearchFunction()
    {
        return m_bNegateSearchFunction;
    }

    public void setNegateSearchFunction(boolean a_bNegate)
    {
        m_bNegateSearchFunction = a_bNegate;
    }

    public String getSearchString()
    {
        return m_sSearchString;
    }

    public void setSearchString(String a_sSearch)
    {
        m_sSearchString = (a_sSearch == null) ? "" : a_sSearch;
    }

    public boolean isHideSearch()
    {
        return m_bHideSearch;
    }

    /** Whether some column can be searched (and the chosen search column is one of them). */
    public boolean isSearchAble()
    {
        if (m_abSearchColumns == null || m_nType == TYPE_DETAIL)
            return false;
        for (int i = 0; i < m_abSearchColumns.length; i++)
            if (m_abSearchColumns[i])
                return true;
        return false;
    }

    private boolean isSortable(int a_nColumn)
    {
        return m_nType != TYPE_DETAIL && m_abSortColumns != null && a_nColumn >= 0 && a_nColumn < m_abSortColumns.length
            && m_abSortColumns[a_nColumn];
    }

    /** the column rows are sorted by: the chosen one, else the default (-1: none) */
    private int effectiveSortColumn()
    {
        if (isSortable(m_nSortColumn))
            return m_nSortColumn;
        return isSortable(m_nDefaultSortColumn) ? m_nDefaultSortColumn : -1;
    }

    public String getTableBeanFormName()
    {
        return m_sTableBeanFormName;
    }

    public void setTableBeanFormName(String a_sName)
    {
        m_sTableBeanFormName = a_sName;
    }

    public String getReloadTableFormName()
    {
        return m_sReloadTableFormName;
    }

    public void setReloadTableFormName(String a_sName)
    {
        m_sReloadTableFormName = a_sName;
    }

    private String url()
    {
        try
        {
            return Tools.getURL(ctx, subMenu);
        }
        catch (RuntimeException e)
        {
            return "";
        }
    }

    /**
     * The rows held here, sorted by the sort column (unless dontSort) and, once a page size is
     * set, the page that starts at table_start_at_row.
     *
     * @return the table's HTML
     */
    public String displayTable()
    {
        ArrayList alRows = new ArrayList(m_alRows);
        int nSortColumn = effectiveSortColumn();
        if (m_bSort && nSortColumn >= 0 && !hasHeaderRows(alRows))
            Collections.sort(alRows, new CellComparator(nSortColumn, m_nSortColumn == nSortColumn && m_nSortOrder == 1));
        int nTotal = alRows.size();
        int nFrom = 0;
        boolean bPaged = m_bPaged && m_nType != TYPE_DETAIL && nTotal > m_nPageSize;
        if (bPaged)
        {
            nFrom = (m_nStartAtRow >= nTotal) ? ((nTotal - 1) / m_nPageSize) * m_nPageSize : m_nStartAtRow - m_nStartAtRow % m_nPageSize;
            alRows = new ArrayList(alRows.subList(nFrom, Math.min(nTotal, nFrom + m_nPageSize)));
        }
        boolean bLinks = request != null && m_bWithForm && (bPaged || nSortColumn >= 0 || hasSortable());
        StringBuffer sb = new StringBuffer();
        if (bLinks)
            sb.append(getReloadFormJS("table_start_at_row", m_nStartAtRow));
        sb.append(tableHTML(alRows, bLinks));
        if (bPaged)
            sb.append(pagerHTML(nTotal, nFrom, "submit_" + m_sTableBeanFormName + "_page"));
        if (bLinks)
            sb.append(ownReloadForm());
        return sb.toString();
    }

    /**
     * One page of a larger set whose rows were added here already sorted, with the search bar, the
     * sort links of the headers and a pager calling the page's script function a_sPagerFunction
     * (with a page index).
     *
     * @param a_nTotalRows rows in the whole set
     * @param a_nFirstRow the number of the page's first row in the set
     * @param a_sChangePageScript the script the page functions come from (getPartialReloadTableJS)
     */
    public String displayPartialTable(int a_nTotalRows, int a_nFirstRow, String a_sPagerFunction, String a_sChangePageScript)
    {
        m_nTotalRows = a_nTotalRows;
        StringBuffer sb = new StringBuffer();
        if (a_sChangePageScript != null)
            sb.append(a_sChangePageScript);
        if (isSearchAble())
            sb.append(searchBarHTML());
        sb.append(tableHTML(new ArrayList(m_alRows), true));
        if (a_nTotalRows > 0)
        {
            int nLast = Math.min(a_nTotalRows, a_nFirstRow + m_nPageSize);
            sb.append("<div class='table_count'>" + (a_nFirstRow + 1) + " - " + nLast + " of " + a_nTotalRows + "</div>\n");
        }
        sb.append(pagerHTML(a_nTotalRows, a_nFirstRow, a_sPagerFunction));
        return sb.toString();
    }

    /**
     * The script of a partial table: submit_reload_table_form_from_pager(page),
     * sort_reload_table_form(column), search_reload_table_form() and clear_search_reload_table_form(),
     * which write the table state into the reload form (getReloadTableFormName) and post it.
     *
     * @param a_bAddDiv whether the search bar can be shown and hidden (toggle_table_search())
     */
    public String getPartialReloadTableJS(boolean a_bAddDiv)
    {
        String f = "document." + m_sReloadTableFormName;
        StringBuffer sb = new StringBuffer();
        sb.append("<script language=\"JavaScript\">\n");
        sb.append("function submit_reload_table_form_from_pager(page)\n{\n    var f = " + f + ";\n");
        sb.append("    f.ds_table_start_at_row.value = page * " + m_nPageSize + ";\n    f.doit.value = '';\n    f.submit();\n    return false;\n}\n");
        sb.append("function sort_reload_table_form(col)\n{\n    var f = " + f + ";\n");
        sb.append("    f.table_sort_order.value = (f.table_sort_column.value == col && f.table_sort_order.value == '0') ? '1' : '0';\n");
        sb.append("    f.table_sort_column.value = col;\n    f.ds_table_start_at_row.value = 0;\n    f.doit.value = '';\n    f.submit();\n    return false;\n}\n");
        sb.append("function search_reload_table_form()\n{\n    var f = " + f + ";\n    var s = document.getElementById('table_search_bar');\n");
        sb.append("    f.table_do_search.value = 'true';\n");
        sb.append("    f.table_search_column.value = s.querySelector('[name=search_column]').value;\n");
        sb.append("    f.table_search_function.value = s.querySelector('[name=search_function]').value;\n");
        sb.append("    f.table_negate_search_function.value = s.querySelector('[name=search_negate]').checked ? 'true' : 'false';\n");
        sb.append("    f.table_search_string.value = s.querySelector('[name=search_string]').value;\n");
        sb.append("    f.ds_table_start_at_row.value = 0;\n    f.doit.value = '';\n    f.submit();\n    return false;\n}\n");
        sb.append("function clear_search_reload_table_form()\n{\n    var f = " + f + ";\n");
        sb.append("    f.table_do_search.value = 'false';\n    f.table_search_string.value = '';\n    f.ds_table_start_at_row.value = 0;\n");
        sb.append("    f.doit.value = '';\n    f.submit();\n    return false;\n}\n");
        if (a_bAddDiv)
        {
            sb.append("function toggle_table_search()\n{\n    var d = document.getElementById('table_search_bar');\n");
            sb.append("    var f = " + f + ";\n    var hide = d.style.display != 'none';\n    d.style.display = hide ? 'none' : 'block';\n");
            sb.append("    f.table_hide_search.value = hide ? 'true' : 'false';\n    return false;\n}\n");
        }
        sb.append("</script>\n");
        return sb.toString();
    }

    private String searchBarHTML()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<div id='table_search_bar'" + (m_bHideSearch ? " style='display:none'" : "") + "><table border=0 cellpadding=2><tr><td>Search");
        sb.append(" <select name=search_column>");
        for (int i = 0; i < m_abSearchColumns.length; i++)
            if (m_abSearchColumns[i])
                sb.append("<option value=" + i + ((i == m_nSearchColumn) ? " selected" : "") + ">" + StringUtils.removeHTML(header(i)) + "</option>");
        sb.append("</select> <input type=checkbox name=search_negate value=true" + (m_bNegateSearchFunction ? " checked" : "") + ">not");
        sb.append(" <select name=search_function>");
        SearchPredicateEnum[] aPredicates = SearchPredicateEnum.getEnums();
        for (int i = 0; i < aPredicates.length; i++)
            sb.append("<option value=" + i + ((i == m_nSearchFunction) ? " selected" : "") + ">" + predicateText(aPredicates[i]) + "</option>");
        sb.append("</select> <input type=text name=search_string size=20 value='" + StringUtils.escapeForHTML(m_sSearchString)
                  + "' onkeydown='if (event.keyCode == 13) return search_reload_table_form();'>");
        sb.append(" <input type=button value='Search' onclick='return search_reload_table_form();'>");
        if (m_bDoSearch)
            sb.append(" <input type=button value='Show all' onclick='return clear_search_reload_table_form();'>");
        sb.append("</td></tr></table></div>\n");
        return sb.toString();
    }

    private String predicateText(SearchPredicateEnum a_enum)
    {
        try
        {
            if (ctx != null)
                return StringUtils.escapeForHTML(a_enum.toString(ctx));
        }
        catch (RuntimeException e)
        {
            // the plain name below
        }
        return a_enum.getDbName().toLowerCase().replace('_', ' ');
    }

    private String header(int a_n)
    {
        return (m_asHeaders != null && a_n < m_asHeaders.length && m_asHeaders[a_n] != null) ? m_asHeaders[a_n] : "";
    }

    private boolean hasSortable()
    {
        for (int i = 0; i < columnCount(); i++)
            if (isSortable(i))
                return true;
        return false;
    }

    private static boolean hasHeaderRows(ArrayList a_alRows)
    {
        for (int i = 0; i < a_alRows.size(); i++)
            if (Boolean.TRUE.equals(((Object[]) a_alRows.get(i))[2]))
                return true;
        return false;
    }

    /** the table itself; with a_bSortLinks the sortable headers call sort_<reload form>(column) */
    private String tableHTML(ArrayList a_alRows, boolean a_bSortLinks)
    {
        boolean bDetail = m_nType == TYPE_DETAIL;
        StringBuffer sb = new StringBuffer();
        sb.append(bDetail ? "<table border=0 cellspacing=1 cellpadding=1 " + m_sTableExtra + ">"
                          : "<table border=0 cellspacing=1 cellpadding=2 bgcolor='#c4c4c4' " + m_sTableExtra + ">");
        int nCols = columnCount();
        if (m_sTitle != null && m_sTitle.length() > 0 && !bDetail)
            sb.append("<tr><td colspan=" + nCols + " bgcolor='#848484' style='color:#ffffff; font-weight:bold'>" + m_sTitle + "</td></tr>");
        if (m_asHeaders != null)
        {
            int nSortColumn = effectiveSortColumn();
            sb.append("<tr bgcolor='#dfdfdf'>");
            for (int i = 0; i < m_asHeaders.length; i++)
            {
                if (isColumnHidden(i))
                    continue;
                String sExtra = (m_asHeadersExtra != null && i < m_asHeadersExtra.length && m_asHeadersExtra[i] != null) ? m_asHeadersExtra[i] : "";
                String sHeader = (m_asHeaders[i] == null || m_asHeaders[i].length() == 0) ? ((sExtra.length() == 0) ? "&nbsp;" : "") : m_asHeaders[i];
                if (a_bSortLinks && isSortable(i))
                {
                    String sArrow = (i == nSortColumn) ? ((i == m_nSortColumn && m_nSortOrder == 1) ? " &#9660;" : " &#9650;") : "";
                    sHeader = "<a href='#' onclick='return " + sortFunction() + "(" + i + ");'>" + sHeader + "</a>" + sArrow;
                }
                sb.append("<th align=left" + width(i) + ">" + sHeader + sExtra + "</th>");
            }
            sb.append("</tr>");
        }
        if (a_alRows.isEmpty())
            sb.append("<tr bgcolor='#ffffff'><td colspan=" + nCols + ">" + m_sMsgIfEmpty + "</td></tr>");
        ArrayList alRows = new ArrayList(a_alRows);
        alRows.addAll(m_alFooterRows);
        int nDataRow = 0;
        for (int r = 0; r < alRows.size(); r++)
        {
            Object[] row = (Object[]) alRows.get(r);
            String[] asCells = (String[]) row[0];
            String[] asAttrs = (String[]) row[1];
            boolean bHeader = Boolean.TRUE.equals(row[2]);
            sb.append(bHeader ? "<tr bgcolor='#dfdfdf'>" : "<tr bgcolor='" + ((nDataRow++ % 2 == 0) ? "#ffffff" : "#eeeeee") + "'>");
            for (int i = 0; i < asCells.length; i++)
            {
                if (isColumnHidden(i))
                    continue;
                String sTag = bHeader ? "th align=left" : "td";
                sb.append("<" + sTag + width(i) + ((asAttrs != null && i < asAttrs.length && asAttrs[i] != null && asAttrs[i].length() > 0) ? " " + asAttrs[i] : "")
                          + ">" + ((asCells[i] == null) ? "&nbsp;" : asCells[i]) + "</" + (bHeader ? "th" : "td") + ">");
            }
            sb.append("</tr>");
        }
        sb.append("</table>\n");
        return sb.toString();
    }

    private String sortFunction()
    {
        return m_nTotalRows >= 0 ? "sort_reload_table_form" : "sort_" + m_sTableBeanFormName;
    }

    private String pagerHTML(int a_nTotalRows, int a_nFirstRow, String a_sFunction)
    {
        if (m_nType == TYPE_DETAIL || a_nTotalRows <= m_nPageSize)
            return "";
        BasicResultPager pager = new BasicResultPager(a_nTotalRows, m_nPageSize, a_sFunction, a_nFirstRow / m_nPageSize, MAX_PAGES_DISPLAYED,
                                                      new String[] {"row", "rows"});
        return pager.toString();
    }

    /** the script of displayTable's own form: sort_<form>(column) and submit_<form>_page(page) */
    private String getReloadFormJS(String a_sStartParam, int a_nStart)
    {
        String f = "document." + m_sTableBeanFormName;
        StringBuffer sb = new StringBuffer();
        sb.append("<script language=\"JavaScript\">\n");
        sb.append("function sort_" + m_sTableBeanFormName + "(col)\n{\n    var f = " + f + ";\n");
        sb.append("    f.table_sort_order.value = (f.table_sort_column.value == col && f.table_sort_order.value == '0') ? '1' : '0';\n");
        sb.append("    f.table_sort_column.value = col;\n    f." + a_sStartParam + ".value = 0;\n    f.submit();\n    return false;\n}\n");
        sb.append("function submit_" + m_sTableBeanFormName + "_page(page)\n{\n    var f = " + f + ";\n");
        sb.append("    f." + a_sStartParam + ".value = page * " + m_nPageSize + ";\n    f.submit();\n    return false;\n}\n");
        sb.append("</script>\n");
        return sb.toString();
    }

    /** displayTable's form: the page's other parameters but its action (doit) stay, the table's state is posted with them */
    private String ownReloadForm()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<form method=post name=" + m_sTableBeanFormName + " action='" + url() + "'>\n");
        for (Enumeration e = request.getParameterNames(); e != null && e.hasMoreElements();)
        {
            String sName = (String) e.nextElement();
            if (sName.startsWith("table_") || "doit".equals(sName))
                continue;
            String[] asValues = request.getParameterValues(sName);
            for (int i = 0; asValues != null && i < asValues.length; i++)
                sb.append("<input type=hidden name='" + StringUtils.escapeForHTML(sName) + "' value='" + StringUtils.escapeForHTML(asValues[i]) + "'>\n");
        }
        sb.append("<input type=hidden name=table_sort_column value='" + m_nSortColumn + "'>\n");
        sb.append("<input type=hidden name=table_sort_order value='" + m_nSortOrder + "'>\n");
        sb.append("<input type=hidden name=table_start_at_row value='" + m_nStartAtRow + "'>\n");
        sb.append("</form>\n");
        return sb.toString();
    }

    private String width(int a_n)
    {
        return (m_asWidths != null && a_n < m_asWidths.length && m_asWidths[a_n] != null) ? " width='" + m_asWidths[a_n] + "'" : "";
    }

    /** Orders rows by the text of one cell (tags left out), as numbers when both are numbers. */
    static class CellComparator implements Comparator
    {
        private int m_nColumn;
        private boolean m_bDescending;

        CellComparator(int a_nColumn, boolean a_bDescending)
        {
            m_nColumn = a_nColumn;
            m_bDescending = a_bDescending;
        }

        public int compare(Object a_o1, Object a_o2)
        {
            String s1 = text((Object[]) a_o1);
            String s2 = text((Object[]) a_o2);
            int n;
            try
            {
                n = Double.compare(Double.parseDouble(s1), Double.parseDouble(s2));
            }
            catch (NumberFormatException e)
            {
                n = s1.compareToIgnoreCase(s2);
            }
            return m_bDescending ? -n : n;
        }

        private String text(Object[] a_row)
        {
            String[] asCells = (String[]) a_row[0];
            if (m_nColumn >= asCells.length || asCells[m_nColumn] == null)
                return "";
            return StringUtils.removeHTML(asCells[m_nColumn]).replace("&nbsp;", " ").trim();
        }
    }
}
