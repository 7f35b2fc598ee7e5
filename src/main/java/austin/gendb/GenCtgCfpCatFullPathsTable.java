/*
 * Describes the tctg_cfp_cat_full_paths table and maps its rows to GenCtgCfpCatFullPaths objects.
 * A static initializer fills shared collections once per class load: per-column name, type and
 * length maps, the table drop, create and synonym SQL, and, for each of the two indexes, its
 * column list, type and SQL. The IGenDBTable getters return these collections directly. Reads go
 * through the singleton from inst(): process walks a ResultSet, and processRecord builds one
 * object per row, replacing SQL NULLs with the *_DEFAULT_VALUE fields. execDynQuery runs arbitrary
 * SQL through that path, and insert writes one object through a named QueryXML statement.
 */
package austin.gendb;

import austin.context.AustinContext;
import austin.db.IGenDBTable;
import austin.db.IQuery;
import austin.db.IRsProcessor;
import austin.db.QueryXML;
import austin.error.AustinException;
import austin.logger.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Generated processor for <b>GenCtgCfpCatFullPaths</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgCfpCatFullPathsTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgCfpCatFullPathsTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in the order they were added; walk this list rather than the keys of indexes or
     * indexInfo, whose HashMap order is unspecified.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column, in the same order as the CREATE statement and as the ResultSet positions
     * 1 to 7 that processRecord reads.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Keyed by DROP_STMT, CREATE_STMT and SYNONYM_STMT; the three table-level SQL getters read
     * from it.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps an upper-case index name to its own map of TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cfp_company_id
            HashMap map = new HashMap();
            // Every column map has the keys NAME, TYPE and LENGTH. LENGTH is the text inside the
            // type's parentheses: "9, 0" for number columns and the width for varchar2 columns.
            map.put("NAME", "cfp_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cfp_cat_tree_id
            HashMap map = new HashMap();
            map.put("NAME", "cfp_cat_tree_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cfp_category_id
            HashMap map = new HashMap();
            map.put("NAME", "cfp_category_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cfp_full_path_type
            HashMap map = new HashMap();
            map.put("NAME", "cfp_full_path_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "100");
            tableColumns.add(map);
        }
        {
            // ** cfp_full_path
            HashMap map = new HashMap();
            map.put("NAME", "cfp_full_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "850");
            tableColumns.add(map);
        }
        {
            // ** cfp_version_id
            HashMap map = new HashMap();
            map.put("NAME", "cfp_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cfp_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "cfp_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_cfp_cat_full_paths cascade constraints;");
        // A template, not a ready statement: the {0} after the closing parenthesis is left for the
        // caller to fill before execution.
        tableInfo.put("CREATE_STMT", "\n create table tctg_cfp_cat_full_paths\n ( \n     cfp_company_id                number(9, 0),\n     cfp_cat_tree_id               number(9, 0),\n     cfp_category_id               number(9, 0),\n     cfp_full_path_type            varchar2(100),\n     cfp_full_path                 varchar2(850),\n     cfp_version_id                number(9, 0),\n     cfp_next_version_id           number(9, 0)\n ) {0};\n \n ");
        // Holds two statements in one string: drop synonym cfp, then create it again for this
        // table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cfp;\n create synonym cfp for tctg_cfp_cat_full_paths;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column names are upper case and listed in index key order: category id first,
                // then next version, version and company. The list is stored under the same key as
                // the matching indexInfo entry.
                columns.add("CFP_CATEGORY_ID");
                columns.add("CFP_NEXT_VERSION_ID");
                columns.add("CFP_VERSION_ID");
                columns.add("CFP_COMPANY_ID");
                indexes.put("ICTG_CFP_0", columns);
            }
            // Also recorded in indexList, so callers can walk the indexes in a fixed order.
            indexList.add("ICTG_CFP_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_cfp_0;");
            // Like the table CREATE, the index CREATE ends with a {0} slot for the caller to fill.
            map.put("CREATE_STMT", "create index ictg_cfp_0 on tctg_cfp_cat_full_paths (\n         cfp_category_id,\n         cfp_next_version_id,\n         cfp_version_id,\n         cfp_company_id\n )\n {0};");
            indexInfo.put("ICTG_CFP_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The second index leads with the tree id instead of the category id and has the
                // same three trailing columns.
                columns.add("CFP_CAT_TREE_ID");
                columns.add("CFP_NEXT_VERSION_ID");
                columns.add("CFP_VERSION_ID");
                columns.add("CFP_COMPANY_ID");
                indexes.put("ICTG_CFP_1", columns);
            }
            indexList.add("ICTG_CFP_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_cfp_1;");
            map.put("CREATE_STMT", "create index ictg_cfp_1 on tctg_cfp_cat_full_paths (\n         cfp_cat_tree_id,\n         cfp_next_version_id,\n         cfp_version_id,\n         cfp_company_id\n )\n {0};");
            indexInfo.put("ICTG_CFP_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_cfp_cat_full_paths";
    }

    public ArrayList getColumns()
    {
        return tableColumns;
    }

    public HashMap getIndexes()
    {
        return indexes;
    }

    public ArrayList getIndexList()
    {
        return indexList;
    }

    /**
     * Returns null when the name is not a key of indexInfo. Matching is exact and the keys are
     * upper case, so "ictg_cfp_0" finds nothing.
     */
    public String getIndexType(String index)
    {
        String type = null;
        Object obj = indexInfo.get(index);
        if(null != obj) {
            HashMap map = (HashMap)obj;
            type = (String)map.get("TYPE");
        }
        return type;
    }

    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        // The string literals are the receivers of equals, so the null type of an unknown index
        // gives false. Both indexes here are NON_UNIQUE_INDEX, so every known name also gives
        // false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null for an unknown name; otherwise it returns the list held in the static map
        // itself, so a caller's change to it is seen by every other caller.
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * Each table-level getter looks up a fixed key that the static block always sets, so it
     * returns the stored string.
     */
    public String getDropSql()
    {
        String sql = null;
        if(null != tableInfo) {
            sql = (String)tableInfo.get("DROP_STMT");
        }
        return sql;
    }

    public String getCreateSql()
    {
        String sql = null;
        if(null != tableInfo) {
            sql = (String)tableInfo.get("CREATE_STMT");
        }
        return sql;
    }

    public String getSynonymSql()
    {
        String sql = null;
        if(null != tableInfo) {
            sql = (String)tableInfo.get("SYNONYM_STMT");
        }
        return sql;
    }

    /**
     * Returns null for a name with no indexInfo entry, as getIndexCreateSql does.
     */
    public String getIndexDropSql(String index)
    {
        String sql = null;
        Object obj = indexInfo.get(index);
        if(null != obj) {
            HashMap map = (HashMap)obj;
            sql = (String)map.get("DROP_STMT");
        }
        return sql;
    }

    public String getIndexCreateSql(String index)
    {
        String sql = null;
        Object obj = indexInfo.get(index);
        if(null != obj) {
            HashMap map = (HashMap)obj;
            sql = (String)map.get("CREATE_STMT");
        }
        return sql;
    }
    // end of the generated meta content

    private Object[] _arrayTypeObj = GenCtgCfpCatFullPaths.EMPTY_ARRAY;
    /**
     * One shared instance, handed out by inst(). process keeps its per-call state in locals and
     * only reads _arrayTypeObj.
     */
    private static GenCtgCfpCatFullPathsTable _inst = new GenCtgCfpCatFullPathsTable();

    /**
     * Values substituted for SQL NULL in processRecord. They are public and not final, so
     * assigning one changes every later read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int CAT_TREE_ID_DEFAULT_VALUE = -1;
    public static int CATEGORY_ID_DEFAULT_VALUE = -1;
    public static String FULL_PATH_TYPE_DEFAULT_VALUE = "";
    public static String FULL_PATH_DEFAULT_VALUE = "";
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgCfpCatFullPaths</b> records from recordset and return them as an array of <b>GenCtgCfpCatFullPaths</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf-log iteration spans the read loop and the toArray copy; endIteration runs only
        // when no exception escapes the loop.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgCfpCatFullPaths obj = processRecord(context, rs);
            // processRecord always returns a newly built object, so this check never drops a row.
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes toArray return a GenCtgCfpCatFullPaths[], which is
        // what lets execDynQuery cast the result. With zero rows, toArray returns the shared
        // EMPTY_ARRAY itself, since a zero-length array is large enough.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgCfpCatFullPaths</b>
     */
    public static GenCtgCfpCatFullPaths processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so the SELECT must list them in table order. getInt yields
        // 0 for SQL NULL, so only a 0 is checked with wasNull: NULL becomes -1, a stored 0 stays
        // 0, and a value such as 42 skips the check.
        int cfpCompanyId = rs.getInt(1);
        if(0 == cfpCompanyId) {
           cfpCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : cfpCompanyId;
        }
        int cfpCatTreeId = rs.getInt(2);
        if(0 == cfpCatTreeId) {
           cfpCatTreeId = rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : cfpCatTreeId;
        }
        int cfpCategoryId = rs.getInt(3);
        if(0 == cfpCategoryId) {
           cfpCategoryId = rs.wasNull() ? CATEGORY_ID_DEFAULT_VALUE : cfpCategoryId;
        }
        // getString returns null for SQL NULL, and that null is replaced with "" directly, with no
        // wasNull call needed.
        String cfpFullPathType = rs.getString(4);
        cfpFullPathType = (null == cfpFullPathType) ? FULL_PATH_TYPE_DEFAULT_VALUE : cfpFullPathType;
        String cfpFullPath = rs.getString(5);
        cfpFullPath = (null == cfpFullPath) ? FULL_PATH_DEFAULT_VALUE : cfpFullPath;
        int cfpVersionId = rs.getInt(6);
        if(0 == cfpVersionId) {
           cfpVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : cfpVersionId;
        }
        int cfpNextVersionId = rs.getInt(7);
        if(0 == cfpNextVersionId) {
           cfpNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : cfpNextVersionId;
        }
        GenCtgCfpCatFullPaths obj = new GenCtgCfpCatFullPaths(
            cfpCompanyId,
            cfpCatTreeId,
            cfpCategoryId,
            cfpFullPathType,
            cfpFullPath,
            cfpVersionId,
            cfpNextVersionId
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL text through newQuery and this class's processor. Its select list
     * must give the seven columns in table order, because processRecord reads them by position.
     */
    public static GenCtgCfpCatFullPaths[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgCfpCatFullPaths[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgCfpCatFullPaths obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgCfpCatFullPaths' object.";
        // Ints and strings go in separate arrays, each in getter order: company, tree, category,
        // version and next version, then path type and path. How they bind to placeholders is set
        // by the GEN_CTG_CFP_CAT_FULL_PATHS_INSERT statement.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCatTreeId(),
            obj.getCategoryId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getFullPathType(),
            obj.getFullPath(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_CFP_CAT_FULL_PATHS_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero count becomes an AustinException carrying the same message given to
        // executeUpdate; any other count is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
