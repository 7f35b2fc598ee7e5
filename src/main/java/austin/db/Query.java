/*
 * Holds one SQL text and the ordered values for its '?' markers. It runs either as a read on the
 * context's IDBContext connection or as an update on a connection the caller gives. Derived
 * queries (count, range, order, selection) wrap the text in an outer SELECT and copy the values
 * through the protected copy constructor, so the '?' order holds. Named queries get their values
 * from bindValues, which matches int and String arrays against a QueryXML kind string; bind then
 * sets each value on a PreparedStatement by its Java type.
 */
package austin.db;

import austin.context.AustinContext;
import austin.context.interfaces.IDBContext;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.DBConst;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * A SQL statement with its bound values, run on the context's database connection (the
 * transaction's connection while one is open). A named query (a QueryXML id) takes its SQL and
 * the kind of each '?' (next int or next String) from QueryXML.
 */
public class Query implements IQuery {
    private static Logger logger = Logger.getLogger(Query.class.getName());

    /** search functions of getSelectionQuery **/
    public static final int SEARCH_EQUALS = 0;
    public static final int SEARCH_CONTAINS = 1;
    public static final int SEARCH_STARTS_WITH = 2;
    public static final int SEARCH_ENDS_WITH = 3;

    protected AustinContext m_ctx;
    protected String m_sql;
    /** Integer, String or byte[] values, one per '?' in order **/
    protected List m_binds = new ArrayList();
    protected String m_resourceName;
    protected String m_errMsg;
    /**
     * Forward-only and read-only unless the five-argument constructor sets other JDBC options;
     * executeUpdate does not apply them.
     */
    protected int m_resultSetType = ResultSet.TYPE_FORWARD_ONLY;
    protected int m_resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;

    public Query(AustinContext ctx, String sql, String resourceName) {
        m_ctx = ctx;
        // Every SQL text goes through DBConst.adaptSql before it is stored, derived texts
        // included, since the copy constructor also comes through here.
        m_sql = DBConst.adaptSql(sql);
        m_resourceName = resourceName;
    }

    public Query(AustinContext ctx, String sql, String resourceName, int resultSetType, int resultSetConcurrency) {
        this(ctx, sql, resourceName);
        m_resultSetType = resultSetType;
        m_resultSetConcurrency = resultSetConcurrency;
    }

    public Query(AustinContext ctx, int sqlId, int[] ints, String[] strs) {
        this(ctx, QueryXML.getSql(sqlId), QueryXML.getName(sqlId));
        try {
            // Values are matched at construction. A mismatch is rethrown as
            // IllegalArgumentException with the AustinException as its cause, since this
            // constructor declares no checked exception.
            m_binds = bindValues(ints, strs, sqlId);
        } catch (AustinException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /** a copy of q running another SQL text with the same values **/
    protected Query(Query q, String sql) {
        this(q.m_ctx, sql, q.m_resourceName, q.m_resultSetType, q.m_resultSetConcurrency);
        // The values list is copied, so a derived query that adds a value, as getSelectionQuery
        // does, leaves this one unchanged; the error message carries over too.
        m_binds = new ArrayList(q.m_binds);
        m_errMsg = q.m_errMsg;
    }

    public void setBytes(byte[] bytes, int offset, int length) {
        byte[] b = new byte[length];
        // Only the slice is kept: for a 10-byte array with offset 2 and length 3, bytes[2..4] are
        // kept. The copy binds to the next '?' after the values already held.
        System.arraycopy(bytes, offset, b, 0, length);
        m_binds.add(b);
    }

    public void setErrMsg(String errMsg) {
        m_errMsg = errMsg;
    }

    public String getSql() {
        return m_sql;
    }

    public String toString() {
        return m_sql + (m_binds.isEmpty() ? "" : " " + bindsToString(m_binds));
    }

    public String[][] execute() throws AustinException {
        return (String[][]) execute(String2DProcessor.inst());
    }

    public Object execute(IRsProcessor processor) throws AustinException {
        IDBContext db = m_ctx.getDBContext();
        Connection conn = db.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(m_sql, m_resultSetType, m_resultSetConcurrency);
            bind(ps, m_binds);
            rs = ps.executeQuery();
            // The processor runs while the result set is open. The finally block closes the result
            // set and the statement, then releases the connection, so a processor must copy out
            // all it needs before it returns.
            return processor.process(m_ctx, rs);
        } catch (SQLException e) {
            // Only SQLException is wrapped here, with errText; an AustinException from the
            // processor passes through unchanged.
            throw new AustinException(errText(), e);
        } finally {
            close(rs, ps);
            db.releaseConnection(conn);
        }
    }

    /**
     * Runs on the caller's connection and leaves it open and unreleased, so commit and release
     * stay with the caller.
     */
    public int executeUpdate(Connection conn) throws AustinException {
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(m_sql);
            bind(ps, m_binds);
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new AustinException(errText(), e);
        } finally {
            close(null, ps);
        }
    }

    public static int executeUpdate(AustinContext ctx, String sql, Connection conn) throws AustinException {
        return new Query(ctx, sql, null).executeUpdate(conn);
    }

    protected String errText() {
        // With the message "load failed" and the resource "Q1", this gives "load failed [Q1] SQL:
        // " followed by toString, which appends the values, e.g. ['a', 3].
        return (m_errMsg != null ? m_errMsg + " " : "")
            + (m_resourceName != null ? "[" + m_resourceName + "] " : "") + "SQL: " + this;
    }

    // ---- derived queries ----

    public IQuery getCountQuery() {
        // The original SQL becomes a derived table, so its '?' keep their order and the copied
        // values still fit.
        return new Query(this, "SELECT COUNT(1) FROM ( " + m_sql + " ) cnt_q");
    }

    /** rows from (inclusive) to (exclusive), counted from 0 **/
    public IQuery getRangeQuery(int from, int to) {
        // A negative span is clamped: from 20 to 30 asks DBConst for 10 rows starting at 20, while
        // from 5 to 3 asks for 0.
        int count = Math.max(0, to - from);
        return new Query(this, m_sql + "\n" + DBConst.getRangeClause(from, count));
    }

    public IQuery getOrderByQuery(String expression, boolean isDESC) {
        return new Query(this, "SELECT * FROM ( " + m_sql + " ) ord_q ORDER BY " + expression + (isDESC ? " DESC" : ""));
    }

    /** columns counted from 0, as QueryDataSource does **/
    public IQuery getOrderByQuery(int column, boolean isDESC) {
        return getOrderByQuery(new int[] { column }, isDESC);
    }

    public IQuery getOrderByQuery(int[] columns, boolean isDESC) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) sb.append(", ");
            // Columns count from 0 here and from 1 in ORDER BY, so columns {0, 2} with isDESC give
            // "ORDER BY 1 DESC, 3 DESC".
            sb.append(columns[i] + 1).append(isDESC ? " DESC" : "");
        }
        return new Query(this, "SELECT * FROM ( " + m_sql + " ) ord_q ORDER BY " + sb);
    }

    public IQuery getSelectionQuery(String column, boolean negate, int searchFunction, String searchString) {
        // The column text is pasted into the SQL, but the search value becomes a new '?' at the
        // very end, after any '?' from m_sql. Appending it last to the copied values therefore
        // keeps the order.
        Query q = new Query(this, "SELECT * FROM ( " + m_sql + " ) sel_q WHERE "
                            + (negate ? "NOT " : "") + "( " + column + (searchFunction == SEARCH_EQUALS ? " = ?" : " LIKE ?") + " )");
        String s = searchString == null ? "" : searchString;
        // SEARCH_EQUALS and any unlisted function value bind the text as given. CONTAINS turns
        // "ab" into "%ab%", STARTS_WITH into "ab%" and ENDS_WITH into "%ab"; a null text counts as
        // empty.
        switch (searchFunction) {
            case SEARCH_CONTAINS: s = "%" + s + "%"; break;
            case SEARCH_STARTS_WITH: s = s + "%"; break;
            case SEARCH_ENDS_WITH: s = "%" + s; break;
            default: break;
        }
        q.m_binds.add(s);
        return q;
    }

    public IQuery getSelectionOrderByQuery(String column, boolean negate, int searchFunction, String searchString,
                                           String orderExpression, boolean isDESC) {
        // The ordering wraps the selection query, whose copied values already include the search
        // value.
        return getSelectionQuery(column, negate, searchFunction, searchString).getOrderByQuery(orderExpression, isDESC);
    }

    // ---- named queries ----

    public static PreparedStatement getStatement(int sqlId, Connection conn) throws SQLException {
        String sql = QueryXML.getSql(sqlId);
        if (sql == null) {
            throw new SQLException("no SQL for query " + QueryXML.getName(sqlId));
        }
        return conn.prepareStatement(sql);
    }

    public static void populateStmt(PreparedStatement ps, int[] ints, String[] strs, int sqlId) throws SQLException {
        try {
            bind(ps, bindValues(ints, strs, sqlId));
        } catch (AustinException e) {
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * The values for each '?' of a named query, in order: an 'i' takes the next int, an 's' the
     * next String. Too few values, or values left over, are errors.
     */
    public static List bindValues(int[] ints, String[] strs, int sqlId) throws AustinException {
        String kinds = QueryXML.getParamKinds(sqlId);
        if (kinds == null) {
            throw new AustinException("no SQL for query " + QueryXML.getName(sqlId));
        }
        int ni = ints == null ? 0 : ints.length;
        int ns = strs == null ? 0 : strs.length;
        List ret = new ArrayList(kinds.length());
        int ii = 0, is = 0;
        // Every character other than 'i' takes a String, so kinds "isi" with ints {7, 9} and
        // Strings {"x"} give [7, "x", 9].
        for (int k = 0; k < kinds.length(); k++) {
            char c = kinds.charAt(k);
            if (c == 'i') {
                if (ii >= ni) throw new AustinException("query " + QueryXML.getName(sqlId) + ": too few int values (" + ni + ")");
                ret.add(Integer.valueOf(ints[ii++]));
            } else {
                if (is >= ns) throw new AustinException("query " + QueryXML.getName(sqlId) + ": too few String values (" + ns + ")");
                ret.add(strs[is++]);
            }
        }
        // Leftover values are errors too: kinds "i" with ints {1, 2} uses one of the two ints and
        // fails here.
        if (ii != ni || is != ns) {
            throw new AustinException("query " + QueryXML.getName(sqlId) + " takes " + ii + " ints and " + is
                                      + " Strings, got " + ni + " and " + ns);
        }
        return ret;
    }

    static void bind(PreparedStatement ps, List binds) throws SQLException {
        for (int i = 0; i < binds.size(); i++) {
            Object o = binds.get(i);
            if (o instanceof Integer) {
                // JDBC indexes start at 1. Anything that is neither an Integer nor a byte[] is
                // cast to String, so a null String value goes to setString.
                ps.setInt(i + 1, ((Integer) o).intValue());
            } else if (o instanceof byte[]) {
                ps.setBytes(i + 1, (byte[]) o);
            } else {
                ps.setString(i + 1, (String) o);
            }
        }
    }

    static String bindsToString(List binds) {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < binds.size(); i++) {
            if (i > 0) sb.append(", ");
            Object o = binds.get(i);
            // Strings are quoted and byte arrays appear only as <bytes>, so binary content never
            // enters the text.
            sb.append(o instanceof String ? "'" + o + "'" : o instanceof byte[] ? "<bytes>" : String.valueOf(o));
        }
        return sb.append("]").toString();
    }

    static void close(ResultSet rs, Statement st) {
        // Each close has its own try, so a failed result set close still lets the statement close;
        // failures are only logged.
        try {
            if (rs != null) rs.close();
        } catch (SQLException e) {
            logger.warn("could not close result set", e);
        }
        try {
            if (st != null) st.close();
        } catch (SQLException e) {
            logger.warn("could not close statement", e);
        }
    }
}
