/*
 * Compares the indexes the generated tables declare with those the database's JDBC metadata
 * reports, and renders each comparison as a titled text report. declared() and actual() each build
 * a sorted map keyed by Index.key(), so a declared index and a database index on the same table
 * and columns match whatever their names. The report methods filter or pair the entries of these
 * maps and hand the result to report(). actual() and reportIndexStatistics() each borrow a fresh
 * connection from the context's database context and give it back in a finally block.
 */
package austin.util;

import austin.context.AustinContext;
import austin.db.DBSetup;
import austin.db.IGenDBTable;
import austin.error.AustinException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reports on the indexes of the database against those the generated tables declare (keys and
 * indexes alike). An index is known by its table and its column list; names may differ between
 * the declaration and the database.
 */
public class SystemDB {

    /**
     * Gives access to the database context that lends and takes back connections.
     */
    private AustinContext m_ctx;

    public SystemDB(AustinContext ctx) {
        m_ctx = ctx;
    }

    /** one index: table, name, columns (upper case, in order), unique **/
    static class Index {
        String table;
        String name;
        /**
         * Column names in index order; actual() leaves a null at any position the metadata never
         * reports.
         */
        List columns = new ArrayList();
        boolean unique;

        /**
         * Matching key made of the table and the ordered column list, leaving out name and
         * uniqueness, e.g. table ORDERS with columns ID, DATE gives "ORDERS([ID, DATE])"; the same
         * columns in another order give a different key.
         */
        String key() {
            return table + "(" + columns + ")";
        }

        /**
         * Report line such as "ORDERS.IX_DATE unique (ID, DATE)", with the word unique only for
         * unique indexes.
         */
        public String toString() {
            return table + "." + name + " " + (unique ? "unique " : "") + "(" + StringUtils.getDelimiterSeperatedEntryIds(columns, ", ") + ")";
        }
    }

    /** the indexes the generated tables declare, by table + columns **/
    Map declared() throws AustinException {
        Map ret = new TreeMap();
        List tables = DBSetup.getGenTables();
        for (int i = 0; i < tables.size(); i++) {
            IGenDBTable t = (IGenDBTable) tables.get(i);
            List names = t.getIndexList();
            // A table with a null index list adds nothing, and a null column list leaves the index
            // with no columns.
            for (int k = 0; names != null && k < names.size(); k++) {
                String n = (String) names.get(k);
                Index ix = new Index();
                ix.table = t.getTableName().toUpperCase();
                ix.name = n.toUpperCase();
                List cols = t.getIndexColumns(n);
                for (int c = 0; cols != null && c < cols.size(); c++) {
                    ix.columns.add(((String) cols.get(c)).toUpperCase());
                }
                String type = t.getIndexType(n);
                // A primary key counts as unique whatever isIndexUnique says, so it matches a
                // unique database index on the same columns.
                ix.unique = "PRIMARY_KEY".equals(type) || t.isIndexUnique(n);
                // Indexes of one table with the same column list share a key, so the one put last
                // replaces the others.
                ret.put(ix.key(), ix);
            }
        }
        return ret;
    }

    /** the indexes in the database on the generated tables, by table + columns **/
    Map actual() throws AustinException {
        Map ret = new TreeMap();
        List tables = DBSetup.getGenTables();
        Connection conn = m_ctx.getDBContext().getNewConnection();
        try {
            DatabaseMetaData md = conn.getMetaData();
            for (int i = 0; i < tables.size(); i++) {
                String table = ((IGenDBTable) tables.get(i)).getTableName().toUpperCase();
                // getIndexInfo returns one row per index column, so the rows are first gathered
                // per index under the name as reported.
                Map byName = new TreeMap();
                // unique=false asks for all indexes rather than only unique ones;
                // approximate=false asks for exact values.
                ResultSet rs = md.getIndexInfo(null, null, table, false, false);
                while (rs.next()) {
                    String name = rs.getString("INDEX_NAME");
                    // Rows without an index name, such as the table statistic rows JDBC may
                    // return, have no index to add a column to.
                    if (name == null) {
                        continue;
                    }
                    Index ix = (Index) byName.get(name);
                    if (ix == null) {
                        ix = new Index();
                        ix.table = table;
                        ix.name = name.toUpperCase();
                        // Uniqueness is taken from the first row seen for each index.
                        ix.unique = !rs.getBoolean("NON_UNIQUE");
                        byName.put(name, ix);
                    }
                    // Positions count from 1; the list is padded with nulls up to pos so set()
                    // works in any row order, e.g. position 2 seen first gives [null, COL].
                    int pos = rs.getInt("ORDINAL_POSITION");
                    while (ix.columns.size() < pos) ix.columns.add(null);
                    ix.columns.set(pos - 1, rs.getString("COLUMN_NAME").toUpperCase());
                }
                rs.close();
                for (Iterator it = byName.values().iterator(); it.hasNext();) {
                    Index ix = (Index) it.next();
                    // Re-keyed by table and columns so the result can be matched against
                    // declared().
                    ret.put(ix.key(), ix);
                }
            }
        } catch (SQLException e) {
            throw new AustinException("could not read the indexes of the database", e);
        } finally {
            // The connection goes back to the database context whether reading succeeded or threw.
            m_ctx.getDBContext().releaseNewConnection(conn);
        }
        return ret;
    }

    /** every index of the generated tables in the database **/
    public String reportAllTableIndexes() throws AustinException {
        return report("Indexes of the tables", actual().values());
    }

    /** declared indexes the database lacks **/
    public String reportMissingIndexes() throws AustinException {
        // A declared index counts as present when the database has any index on the same table and
        // columns, whatever its name or uniqueness.
        Map act = actual();
        List l = new ArrayList();
        for (Iterator it = declared().values().iterator(); it.hasNext();) {
            Index ix = (Index) it.next();
            if (!act.containsKey(ix.key())) l.add(ix);
        }
        return report("Missing indexes", l);
    }

    /** indexes in the database that no table declares **/
    public String reportExtraIndexes() throws AustinException {
        Map decl = declared();
        List l = new ArrayList();
        for (Iterator it = actual().values().iterator(); it.hasNext();) {
            Index ix = (Index) it.next();
            // An index on a column list no table declares is listed even when a declared index of
            // the same name exists on other columns.
            if (!decl.containsKey(ix.key())) l.add(ix);
        }
        return report("Extra indexes", l);
    }

    /** indexes on the declared columns whose uniqueness differs from the declaration **/
    public String reportChangedIndexes() throws AustinException {
        Map act = actual();
        List l = new ArrayList();
        for (Iterator it = declared().values().iterator(); it.hasNext();) {
            Index ix = (Index) it.next();
            Index a = (Index) act.get(ix.key());
            // Only indexes found on both sides are compared; those the database lacks are left to
            // reportMissingIndexes.
            if (a != null && a.unique != ix.unique) {
                l.add("declared " + ix + ", in the database " + a);
            }
        }
        return report("Changed indexes", l);
    }

    /** per index: the rows of its table and the distinct values of its columns **/
    public String reportIndexStatistics() throws AustinException {
        List l = new ArrayList();
        Connection conn = m_ctx.getDBContext().getNewConnection();
        try {
            Statement st = conn.createStatement();
            // actual() borrows and releases its own connection while this one is still held.
            for (Iterator it = actual().values().iterator(); it.hasNext();) {
                Index ix = (Index) it.next();
                // One column gives count(distinct COL), several give count(distinct (A, B));
                // comparing the two counts shows selectivity, e.g. 1000 rows and 1000 distinct
                // keys for a key column.
                ResultSet rs = st.executeQuery("select count(*), count(distinct " + (ix.columns.size() == 1
                    ? (String) ix.columns.get(0) : "(" + StringUtils.getDelimiterSeperatedEntryIds(ix.columns, ", ") + ")") + ") from " + ix.table);
                // A count query returns one row, so the result of next() is not checked.
                rs.next();
                l.add(ix + ": " + rs.getLong(1) + " rows, " + rs.getLong(2) + " distinct keys");
                rs.close();
            }
            st.close();
        } catch (SQLException e) {
            throw new AustinException("could not read index statistics", e);
        } finally {
            m_ctx.getDBContext().releaseNewConnection(conn);
        }
        return report("Index statistics", l);
    }

    private static String report(String title, java.util.Collection lines) {
        // Heading with the entry count, then one indented line per entry from its toString, e.g.
        // "Missing indexes (1):\n  ORDERS.IX1 (ID)\n"; an empty collection gives only the heading.
        StringBuffer sb = new StringBuffer(title).append(" (").append(lines.size()).append("):\n");
        for (Iterator it = lines.iterator(); it.hasNext();) {
            sb.append("  ").append(it.next()).append('\n');
        }
        return sb.toString();
    }
}
