/*
 * Wraps a TableBean for console list pages. The constructor builds the table and turns off its own
 * sorting. The setters turn int flag arrays into boolean arrays or pass values straight through.
 * display renders one page using the total row count stored here. startReloadForm opens an HTML
 * form and writes the table's sort, paging and search state into hidden fields through
 * getConsoleParameters, so that state comes back on reload. endReloadForm must follow, because
 * only it closes the div, table, row and form that startReloadForm leaves open.
 */
package fenririo.common;

import austin.context.AustinContext;
import austin.jspTools.TableBean;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class ConsoleTableBean {

    private static Logger logger = Logger.getLogger(ConsoleTableBean.class.getName());


    private TableBean m_tableBean = null;

    /**
     * Set only by setTotalRows and handed to displayPartialTable. It stays 0 until that call.
     */
    private int m_iTotalRows = 0;




    public ConsoleTableBean(AustinContext context,
                            HttpServletRequest request,
                            String sFormName,
                            int iColumns,
                            String[] sTableNames,
                            String[] sTableSort,
                            String[] sNames,
                            int iPageSize) {

        m_tableBean = new TableBean(request,
                                    context,
                                    iPageSize,
                                    sFormName,
                                    iColumns,
                                    sTableNames,
                                    sTableSort,
                                    sNames,
                                    "");
        // The table bean's own sorting is turned off right after construction. The sort column and
        // order can still be set here and are carried in the reload form.
        m_tableBean.dontSort();
    }

    public TableBean getTableBean() {
        return m_tableBean;
    }


    /**
     * This is the table bean's data-set start row. display uses it for the page, and the hidden
     * field ds_table_start_at_row carries it.
     */
    public int getFirstRowNumberForCurrentPage() {

        return m_tableBean.getDsStartAtRow();
    }


    /**
     * Nonzero entries become true and zeros become false; for example {0,3,1} becomes
     * {false,true,true}. If every entry is zero, or the array is empty, nothing is forwarded and
     * the table bean keeps its earlier search columns. A null array fails at .length.
     */
    public void setSearchColumns(int[] value_Camel) {

                boolean hasOneTrue = false; //only applied when at least one column is enabled

                boolean[] new_search_value_Camel = new boolean[value_Camel.length];
                for (int i = 0; i < value_Camel.length; i++) {
                    if (value_Camel[i] == 0) {
                        new_search_value_Camel[i] = false;
                    } else {
                        new_search_value_Camel[i] = true;
                        hasOneTrue = true;
                    }
                }

                if (hasOneTrue) {
                    m_tableBean.setSearchColumns(new_search_value_Camel);
                }
    }



    public int getSearchColumn() {
        return m_tableBean.getSearchColumn();
    }

    public void setSearchColumn(int iCol_Camel) {
        m_tableBean.setSearchColumn(iCol_Camel);
    }


    public boolean isNegateSearchFunction() {
        return m_tableBean.isNegateSearchFunction();
    }

    public void setNegateSearchFunction(boolean value_Camel) {
        m_tableBean.setNegateSearchFunction(value_Camel);
    }



    public int getSearchFunction() {

        return m_tableBean.getSearchFunction();
    }

    public void setSearchFunction(int iFunction_Camel) {

        m_tableBean.setSearchFunction(iFunction_Camel);
    }

    public String getSearchString() {
        return m_tableBean.getSearchString();
    }

    public void setSearchString(String value_Camel) {
        m_tableBean.setSearchString(value_Camel);
    }


    public int getSortColumn() {
        return m_tableBean.getSortColumn();
    }

    public void setSortColumn(int value_Camel) {
        m_tableBean.setSortColumn(value_Camel);
    }


    /**
     * Uses the same zero-to-false mapping as setSearchColumns, but forwards the result even when
     * every flag is false.
     */
    public void setSortColumns(int[] new_sort_value_Camel) {

        boolean[] sort_value_Camel = new boolean[new_sort_value_Camel.length];
        for (int i = 0; i < new_sort_value_Camel.length; i++) {
            sort_value_Camel[i] = new_sort_value_Camel[i] != 0;
        }
        m_tableBean.setSortColumns(sort_value_Camel);
    }


    public int getSortOrder() {
        return m_tableBean.getSortOrder();
    }

    public void setSortOrder(int value_Camel) {

        m_tableBean.setSortOrder(value_Camel);
    }


    /**
     * Passes the position of iColumn_Camel within sortable_columns, not the column value. For
     * example, 7 with {3,7,9} gives 1. A value of 0, or one not in the array, gives -1. When the
     * value appears twice, the first match wins.
     */
    public void setDefaultSortColumn(int iColumn_Camel, int[] sortable_columns) {

        int iSortCol = -1;
        if (iColumn_Camel != 0){
             int i;
             for (i = 0; i < sortable_columns.length; i++) {
                if (sortable_columns[i] == iColumn_Camel)
                    break;
            }
            // The loop ends with i equal to the length only when no entry matched.
            iSortCol = (i == sortable_columns.length ? -1 : i);
        }

        m_tableBean.setDefaultSortColumn(iSortCol);
    }


    public void setTitle(String value_Camel) {
        m_tableBean.setTitle(value_Camel);
    }


    public void setRequiredColumns(boolean[] value_Camel) {
        m_tableBean.setRequiredColumns(value_Camel);
    }


    /**
     * Sets the same message as setMessageForEmptyData.
     */
    public void setEmptyMessage(String value_Camel) {
        m_tableBean.setMsgIfEmpty(value_Camel);
    }


    public void setConfigurable(boolean value_Camel) {
        m_tableBean.setConfigurable(value_Camel);
    }




    public void setPageSize(int value_Camel) {

        m_tableBean.setPageSize(value_Camel);
    }

    public int getPageSize() {
        return m_tableBean.getPageSize();
    }

    public void addRow(String [] cells) {
        m_tableBean.addRow(cells);
    }

    public void addRow(String [] cells, String [] style) {
        m_tableBean.addRow(cells, style);
    }


    /**
     * Whether the table is searchable decides if the reload script adds a div. setTotalRows should
     * be called before this, or the pager is drawn with a total of 0.
     */
    public String display() {

        StringBuffer htmlOut = new StringBuffer();

        boolean bAddDiv = isSearchAble();



        // The pager is given this script and the submit name
        // "submit_reload_table_form_from_pager", so changing pages goes through a partial reload
        // of the table.
        String changePageScript = m_tableBean.getPartialReloadTableJS(bAddDiv);
        htmlOut.append(m_tableBean.displayPartialTable(m_iTotalRows,
                                                       getFirstRowNumberForCurrentPage(),
                                                        "submit_reload_table_form_from_pager",
                                                        changePageScript));

        return htmlOut.toString();

    }

    private boolean isSearchAble() {
        return  m_tableBean.isSearchAble();
    }



    /**
     * A copy is kept here so that getTotalRows and display read it without asking the table bean.
     */
    public void setTotalRows(int value_Camel) {

        m_iTotalRows = value_Camel;
        m_tableBean.setTotalRows(value_Camel);

    }

    public boolean doSearch() {
        return m_tableBean.doSearch();
    }

    public int getTotalRows() {
        return m_iTotalRows;
    }



    public void setMessageForEmptyData(String value_Camel) {

        m_tableBean.setMsgIfEmpty(value_Camel);
    }


    public void setTableBeanFormName(String value_Camel) {

        m_tableBean.setTableBeanFormName(value_Camel);
    }

    public String getTableBeanFormName() {

        return m_tableBean.getTableBeanFormName();
    }


    public void setReloadTableFormName(String value_Camel) {

        m_tableBean.setReloadTableFormName(value_Camel);
    }

    public String getReloadTableFormName() {

        return m_tableBean.getReloadTableFormName();
    }


    public boolean isColumnHidden(int iColumn_Camel) {
        return m_tableBean.isColumnHidden(iColumn_Camel);
    }



    //opens the reload form and writes the current table state as hidden fields
    public String startReloadForm() {

        StringBuffer text = new StringBuffer();

        // Both the div id and the form name come from the reload form name, so
        // setReloadTableFormName must run before this for a custom name to take effect.
        text.append(
                "<div id=\"reloadFormDiv_" + m_tableBean.getReloadTableFormName() + "\"><table border='0' cellspacing='0' cellpadding='0'><tr>\n" +
                "<form method=post name=" + m_tableBean.getReloadTableFormName());

        // The action URL is built from the table bean's context and sub-menu, so the form posts
        // back to the same console page.
        text.append(" action='"+Tools.getURL(m_tableBean.ctx,m_tableBean.subMenu)+"'>\n" );
        getConsoleParameters((text));
        return text.toString();
    }


    public String endReloadForm() {

        // Closes the form first, then adds an empty cell and closes the row, table and div opened
        // by startReloadForm.
        return "</form>\n<td></td></tr></table></div>\n";
    }


    public void getConsoleParameters(StringBuffer theString) {



        // Appends to the caller's buffer rather than returning a string, so startReloadForm can
        // write it in the middle of the form tag.
        theString.append("<input type=hidden name='doit' value=''>\n" ) ;
        theString.append("<input type=hidden name='table_sort_order' value='");theString.append(m_tableBean.getSortOrder());theString.append("'>\n");
        theString.append("  <input type=hidden name='table_sort_column' value='");theString.append(m_tableBean.getSortColumn());theString.append("'>\n");
        // The current data-set start row travels in ds_table_start_at_row, while
        // table_start_at_row is always sent as 0.
        theString.append("  <input type=hidden name='ds_table_start_at_row' value='");theString.append(m_tableBean.getDsStartAtRow());theString.append("'>\n");
        theString.append("  <input type=hidden name='table_start_at_row' value='0'>\n");

        theString.append("  <input type=hidden name='table_do_search' value='");theString.append(m_tableBean.doSearch()) ;theString.append("'>\n");
        theString.append("  <input type=hidden name='table_search_column' value='") ;theString.append(m_tableBean.getSearchColumn());theString.append("'>\n");
        theString.append("  <input type=hidden name='table_negate_search_function' value='") ;theString.append(m_tableBean.isNegateSearchFunction());theString.append("'>\n");
        theString.append("  <input type=hidden name='table_search_function' value='") ;theString.append(m_tableBean.getSearchFunction());theString.append("'>\n");
        // Only the search string is HTML-escaped, because it is free text placed inside a quoted
        // attribute. The other fields are numbers or booleans.
        theString.append("  <input type=hidden name='table_search_string' value='") ;theString.append(StringUtils.escapeForHTML(m_tableBean.getSearchString()));theString.append("'>\n");
        theString.append("  <input type=hidden name='table_hide_search' value='") ;theString.append(m_tableBean.isHideSearch());theString.append("'>\n");

    }


}
