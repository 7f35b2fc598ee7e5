/*
 * Creates and drops one database table from a create-statement template, and contains two JUnit
 * cases that exercise it against a live database. Creation runs either on a caller-supplied
 * Statement or through the context's DB connection. It can replace an existing table by dropping
 * it and retrying. Afterwards it applies a lock-size ALTER statement whenever SQLConstJava
 * supplies one. Dropping always goes through the context and can be told to report failure as
 * false instead of throwing.
 */
package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.DBConst;
import austin.util.SQLConstJava;
import austin.util.StringUtils;

import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * this class represents a table that can be created and teared down
 * again.    <p>
 *
 * @see SqlEntity
**/
public class SqlTable extends SqlEntity {
    private static Logger logger=Logger.getLogger(SqlTable.class.getName());

    // @todo not public
    public AustinContext _ctx;

    private String _createSql;

    /**
     * All arguments are required. {0} in createSql is replaced by the table name through
     * MessageFormat, which treats apostrophes as quoting, so literal apostrophes in the SQL must
     * be doubled.
     */
    public SqlTable(AustinContext ctx, String tableName, String createSql) {
        if (ctx == null || tableName == null || createSql == null) {
            throw new IllegalArgumentException(
                                               "[ctx:" + ctx + "]"
                                               + "[tableName:" + tableName + "]"
                                               + " [createSql"+ createSql + "]"
                                               );
        }
        _ctx = ctx;
        _tableName = tableName;
        _createSql = MessageFormat.format(createSql, tableName);
    }

    public String getName() {
        return _tableName;
    }

    /** gets populated in the constructor **/
    private String _tableName;

    public void create(boolean createOrReplace) throws AustinException {
    	create(createOrReplace, null);
    }
    /**
     * A non-null stmt runs the DDL on the caller's statement; null uses the context's DB
     * connection. Every exception, SQL or otherwise, leaves this method wrapped in an
     * AustinException.
     */
    public void create(boolean createOrReplace, Statement stmt) throws AustinException {
        if (_tableName == null) throw new AustinException("tableName not set!" + this);
        String logErr = "Coundn't create table [{0}] [createOrReplace: {1}]";
        try {
        	if (stmt != null) stmt.executeUpdate(_createSql);
        	else _ctx.getDBContext().executeUpdate(_createSql);
        } catch (Exception ex) {
            // Without replacement, the first failure is logged and rethrown, wrapped.
            if (!createOrReplace) {
                logger.error(MessageFormat.format(logErr, getName(), createOrReplace + ""), ex);
                throw new AustinException(ex);
            } else {
                logger.warn("Error trying to creating table [" + _tableName + "]" + " without having dropped it first", ex);
                // This drop always runs through the context, even when stmt is given. As
                // drop(false), it throws when there is nothing to drop, so the retry happens only
                // after a successful drop.
                try {
                    drop();
                    if (stmt != null) stmt.executeUpdate(_createSql);
                    else _ctx.getDBContext().executeUpdate(_createSql);
                } catch (Exception ex2) {
                    // drop or recreate failed
                    logger.error(MessageFormat.format(logErr, getName(), createOrReplace + ""), ex2);
                    throw new AustinException(ex2);
                }
            }
        }
        // This step runs only once the table exists. A null or empty statement from SQLConstJava
        // means there is nothing to alter. A failing alter aborts create with an AustinException,
        // but the newly created table is left in place.
        try {
        	String alterTableLockSizeStr = SQLConstJava.alterTableLockSizeStr(this._tableName);
        	if(null != alterTableLockSizeStr && !"".equals(alterTableLockSizeStr)) {
	        	if (stmt != null) stmt.executeUpdate(alterTableLockSizeStr);
	        	else _ctx.getDBContext().executeUpdate(alterTableLockSizeStr);
        	}
        } catch (Exception e) {
            logger.error("Could not alter table locksize to TABLE for table=[" + this._tableName + "]", e);
            throw new AustinException(e);
        }
    }

    /**
     * @see SqlEntity#drop()
    **/
    public boolean drop() throws AustinException {
        return drop(false);
    }

    /**
     * ifExists turns any drop failure into a false return instead of a thrown exception.
     */
    public boolean drop(boolean ifExists) throws AustinException {
        if (_tableName == null) throw new AustinException("tableName not set!" + this);
        boolean ret = true;
        try {
            _ctx.getDBContext().executeUpdate(DBConst.getDropTableStr(_tableName));
        } catch (AustinException ex) {
            if (!ifExists) {
                logger.error("Coundn't drop table", ex);
                throw ex;
            } else ret = false;
        }
        return ret;
    }

    public AustinContext getContext() {
        return _ctx;
    }

    /**
     * The "not set" exception messages include this text: the object identity, the table name and
     * the already formatted create SQL.
     */
    public String toString() {
        return (new StringBuffer())
            .append("[[id: ").append(super.toString()).append("]\n")
            .append("[_tableName: ").append(_tableName).append("]\n")
            .append("[_createSql: ").append(_createSql).append("]").
            append("]")
            .toString();
    }

    /**
     * Stores each UTF-16 code unit as a one-character varchar and reads it back twice: by exact
     * match and by a LIKE pattern. This exercises the two escaping helpers in StringUtils.
     */
    public static class UnitTest02 extends TestCase {
        private AustinContext _ctx = new AustinContext();

        public UnitTest02(String s) {
            super(s);
        }

        /** checks whether we can store all (byte-order sorted) characters as a varchar **/
        public void testSqlString() throws Exception {
            String tableName = "testsqlstring";
            // create(true) replaces any table left behind by an earlier run.
            SqlTable st = new SqlTable(_ctx, tableName,
                                       "create table {0} (key varchar2(10))"
                                       );
            st.create(true);
            Statement stmt= null;
            ResultSet rs = null;
            stmt = _ctx.getDBContext().getConnection().createStatement();
            try {

            // Runs up to 0xFFFE. Rows accumulate, one per character, so each lookup must single
            // out the row just inserted among all earlier ones.
            for (int i = 0; i < 0xFFFF; i++) {
                char ch = (char) i;
                // Prints progress every 1024 characters, since each character costs one insert and
                // two queries.
                if (i % 1024 == 0) System.err.println("> " + i);
                String query = "insert into " + tableName + " values(" +
                    "'" + StringUtils.escapeSqlExact(ch + "") + "')";
                stmt.executeUpdate(query);
                {
                    query = "select * from " + tableName +
                        " where key = '" + StringUtils.escapeSqlExact(ch + "") + "'";
                    rs = stmt.executeQuery(query);
                    // The exact-match query must find at least one row, and its first character
                    // must equal the inserted one.
                    Assert.assertTrue("insertion/retrival of character [" + ch + "(" + i + ")] failed", rs.next());
                    char retr = rs.getString(1).charAt(0);
                    Assert.assertTrue("character retrieved [" + retr + "(" + (int) retr + ")]"
                                      + " not the same as inserted[" + ch + "(" + i + ")] "
                                      + " for SqlExact", ch == retr);
                    rs.close(); rs = null;
                }
                {
                    // '/' is declared as the LIKE escape character in the ESCAPE clause. Exactly
                    // one row must match; a second row would mean the escaped pattern also matched
                    // other stored characters.
                    query = "select * from " + tableName +
                        " where key like '" + StringUtils.escapeSqlLike(ch + "", '/') + "' escape '/'";
                    rs = stmt.executeQuery(query);
                    Assert.assertTrue("like query for character [" + ch + "(" + i + ")] failed", rs.next());
                    char retr = rs.getString(1).charAt(0);
                    Assert.assertTrue("like query for character [" + ch + "(" + i + ")] failed", ! rs.next());
                    Assert.assertTrue("character retrieved [" + retr + "(" + (int) retr + ")]"
                                      + " not the same as inserted[" + ch + "(" + i + ")] "
                                      + " for SqlLike", ch == retr);
                    rs.close(); rs = null;
                }
            }
            } finally {
                // The statement is closed even when an assertion fails. The table is dropped only
                // if the whole loop succeeds.
                stmt.close();
            }
            st.drop();
        }
    }

    /**
     * Checks the create and drop rules inside a transaction. tearDown rolls back and then drops
     * the table with ifExists, so the next test starts without it.
     */
    public static class UnitTest01 extends TestCase {
        private AustinContext _ctx;
        private String _tableName = "my_temp_table";
        /**
         * Oracle-style DDL template whose {0} receives the table name. A TABLESPACE clause is
         * added when configuration db_tablespaces is "true", which is the default. The tablespace
         * name comes from user_tablespace_name, or " USERS " if that is not set.
         */
        private String _createSql =
    "\n CREATE TABLE {0}\n ( \n"+
    "   ITT_PRIMARY_KEY               VARCHAR2(300)  NOT NULL, \n"+
    "   ITT_DELETED                   NUMBER(1, 0)   NOT NULL, \n"+
    "   ITT_MOVE_ICM                  NUMBER(1, 0)   NOT NULL, \n"+
    "   ITT_SEQ                       NUMBER(9, 0)   NOT NULL \n"+
    " ) "+
    ( "true".equalsIgnoreCase(Configuration.getValue("db_tablespaces","true")) ?
      "\n TABLESPACE " + Configuration.getValue("user_tablespace_name"," USERS ") : "") +"\n"+
    " NOLOGGING ";

        public void setUp() {
            _ctx = new AustinContext();
            // Opens the transaction that tearDown rolls back.
            _ctx.getDBContext().useTransaction();
        }

        public void tearDown() {
            // Rolls back first, then drops with ifExists, so an absent table does not fail the
            // teardown.
            _ctx.getDBContext().rollback();
            SqlTable st = new SqlTable(_ctx, _tableName, _createSql);
            try {
                st.drop(true);
            } catch (AustinException ex) {
                Assert.fail("" + ex);
            }
        }

        public UnitTest01(String s) {
            super(s);
        }


        /** drop should fail if table not there. drop it, then drop it
         * again with dropIfExists, then drop it without.
        **/
        public void testDrop() {
            SqlTable st = new SqlTable(_ctx, _tableName, _createSql);
            try {
                // The sequence is: create, then a drop that must succeed, then drop(true) on the
                // now-missing table, which returns false without throwing. A final plain drop must
                // throw.
                st.create();
                st.drop();
                st.drop(true);

                try {
                    st.drop();
                    Assert.fail("drop non existant table and no exception was thrown");
                } catch (AustinException ex) {
                    // expected
                }
            } catch (AustinException ex) {
                Assert.fail("" + ex);
            }
        }

        /** a successful create has to be torn down, and then
         * the table could be created again. creating the same table
         * twice without having it dropped first has to fail.
        **/
        public void testCreate() {
            SqlTable st = new SqlTable(_ctx, _tableName, _createSql);
            try {
                // create(true) on the existing table takes the replace path: the first create
                // fails, the table is dropped, and it is created again.
                st.create();
                st.create(true);
                st.drop();
                st.create();

                try {
                    // A second plain create must fail because the table already exists.
                    st.create();
                    Assert.fail("created table 2x  and no exception was thrown");
                } catch (AustinException ex) {
                    // expected
                }
            } catch (AustinException ex) {
                Assert.fail("" + ex);
            }
        }
    }
}
