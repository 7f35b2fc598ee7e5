package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Serves rows of a query page by page, keeping only the last fetched window of m_fetchSize rows;
 * searchFor and both orderBy methods drop that window so the next get runs the changed query.
 */
public class QueryDataSource implements IRowDataSource {
    /** last fetch started at this row **/
    private int m_startAt;

    /** result from last fetch **/
    private Object[] m_rows;

    /** postprocess rs after query execution (in tx!) **/
    private IRsProcessor m_rsProcessor = String2DProcessor.inst();

    /** query executed **/
    private IQuery m_query;

    /** rows fetched with a query execute @todo from Configuration **/
    private int m_fetchSize = Integer.parseInt("20");

    /** private constant indicating error when test on m_searchFunction != -1 **/
    private static final int INVALID_COLUMN = -1;

    /** last used sort expression **/
    private String m_sortExpression = null;

    /** last used sort order (ASC/DESC)**/
    private boolean m_sortOrder;

    /**
     * last used search column:
     *
     * is null if no search is combined with querying data
     **/
    private String m_searchColumn = null;

    /** whether (last) search was inverted **/
    private boolean m_negateSearchFunction = false;

    /** (last) used search function **/
    private int m_searchFunction = INVALID_COLUMN;

    /** (last) used search string **/
    private String m_searchString = null;

    public void searchFor(String column, boolean isSearchFunctionInverted, int searchFunction, String searchString) {
        // A search needs a function other than -1 and a non-empty column; the search string itself
        // may be null.
        if (searchFunction == INVALID_COLUMN || column == null || column.length() == 0) {
            throw new IllegalArgumentException("got non-positive int as function or column to search for [" + column + "]");
        }

        m_searchColumn = column;
        m_negateSearchFunction = isSearchFunctionInverted;
        m_searchFunction = searchFunction;
        m_searchString = searchString;

        // no records cached any more.
        m_rows = null;
    }


    public QueryDataSource(IQuery query) {
        m_query = query;
    }

    /**
     * if we want to influence processing of query resultSets: default is String2DProcessor
     **/
    public void setRsProcessor(IRsProcessor processor) {
        m_rsProcessor = processor;
    }

    public Object[] get(int row) throws AustinException {
        Object[] ret = null;

        // _get returns null when the row lies outside the cached window, which counts as a cache
        // miss.
        if (null != m_rows) ret = _get(row);

        if (null == ret) {
            // After a fetch the row can still be null when it lies past the end of the result; the
            // unit test relies on get(size) returning null.
            fetch(row);
            ret = _get(row);
        }
        return ret;
    }

    /**
     * set order column and switch query
     **/
    public void orderBy(int column, boolean isDESC) {
        if (column < 0) throw new IllegalArgumentException("got non-positive int as column to sort on [" + column + "]");

        m_sortExpression = getSortExpression(column);
        m_sortOrder = isDESC;

        // invalidate caches
        m_rows = null;
    }

    /**
     * get the expression to put into the orderby.
     **/
    protected String getSortExpression(int column) {
        // Columns are 0-based here, while SQL ordinal positions are 1-based, so column 0 sorts by
        // "1".
        return "" + (column + 1);
    }

    public void orderBy(String expression, boolean isDESC) {
        if (expression == null || "".equals(expression)) throw new IllegalArgumentException("got empty expression to sort on [" + expression + "]");

        m_sortExpression = expression;
        m_sortOrder = isDESC;

        // invalidate cache
        m_rows = null;
    }

    public int size() throws AustinException {
        IQuery countQuery = m_query;
        if (m_searchColumn != null) {
            countQuery = m_query.getSelectionQuery(m_searchColumn, m_negateSearchFunction, m_searchFunction, m_searchString);
        }
        // Only the search affects the count, so the sort is left off; the count comes back as the
        // first element of an int array.
        return ((int[]) countQuery.getCountQuery().execute(Int1DProcessor.inst()))[0];
    }

    public void setFetchSize(int fetchSize) {
        m_fetchSize = fetchSize;
    }

    /**
     * With a fetch size of 20, a request for row 45 starts the window at 40 and asks for the range
     * 40 to 60. A fetch size of 0 makes the % throw ArithmeticException.
     */
    private void fetch(int startAt) throws AustinException {
        // align the fetch window to a multiple of the fetch size
        m_startAt = startAt - (startAt % m_fetchSize);

        IQuery query = m_query;
        // Sort and search together use the combined query; either one alone uses its own query;
        // with neither, the base query runs unchanged.
        if (m_sortExpression != null && m_searchColumn != null) {
            query = m_query.getSelectionOrderByQuery(m_searchColumn,
                                                     m_negateSearchFunction,
                                                     m_searchFunction,
                                                     m_searchString,
                                                     m_sortExpression, m_sortOrder);
        } else if (m_sortExpression != null) {
            query = m_query.getOrderByQuery(m_sortExpression, m_sortOrder);
        } else if (m_searchColumn != null) {
            query = m_query.getSelectionQuery(m_searchColumn, m_negateSearchFunction, m_searchFunction, m_searchString);
        }
        m_rows = (Object[])
            query.getRangeQuery(m_startAt, m_startAt + m_fetchSize)
            .execute(m_rsProcessor);

        // Post-processing runs only after the fetched rows have been stored in m_rows.
        if (m_rsProcessor instanceof IPostProcessor) {
            ((IPostProcessor)m_rsProcessor).postProcess();
        }
    }

    private Object[] _get(int row) {
        Object[] ret = null;

        if (row >= m_startAt) {
            int idx = row - m_startAt;
            // Each element of the fetched array must itself be an array. The default
            // String2DProcessor yields String[][], whose rows pass this cast.
            if (idx < m_rows.length) ret = (Object[])m_rows[idx];
        }
        return ret;
    }

    public static class UnitTest01 extends TestCase {

        public UnitTest01(String s) {
            super(s);
        }


        /**
         * Reads every row up to size(), then expects null one row past the end.
         */
        public void testQuery() {
            try {
                AustinContext ctx = AustinContext.getInitializedContext("acme", "Admin");

                IQuery q = ctx.getDBContext().newQuery("select * from ctg");
                IRowDataSource ds = new QueryDataSource(q);
                int size = ds.size();
                int i = 0;
                for (; i < size; i++) {
                    ds.get(i);
                }
                Assert.assertNull("got more results than expected", ds.get(i));
            } catch (AustinException ex) {
                ex.printStackTrace();
                Assert.fail("");
            }
        }
    }
}
