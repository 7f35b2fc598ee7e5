/*
 * Describes tctg_chi_category_hierarchy for schema tooling and turns its query results into
 * GenCtgChiCategoryHierarchy objects. A static initializer fills five shared static collections
 * once per class load: column descriptions, table DDL, index column lists, index names in order,
 * and per-index DDL. The IGenDBTable getters only read those collections. On the data side,
 * execDynQuery sends SQL through the context's query object with the singleton from inst() as
 * processor, and process walks the ResultSet, calling processRecord for each row. insert writes
 * one object through a named statement from QueryXML, and all per-row mapping is by column
 * position.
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
 * Generated processor for <b>GenCtgChiCategoryHierarchy</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgChiCategoryHierarchyTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgChiCategoryHierarchyTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in creation order. The same uppercase names key indexes and indexInfo, so
     * walking this list and looking up each name yields every index's columns and DDL.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column, in table order, holding NAME, TYPE and LENGTH strings. LENGTH carries
     * precision and scale as "9, 0" for these number columns.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Holds DROP_STMT, CREATE_STMT and SYNONYM_STMT for the table itself.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Keyed by uppercase index name; each value is a map holding TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** chi_company_id
            HashMap map = new HashMap();
            map.put("NAME", "chi_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** chi_cat_tree_id
            HashMap map = new HashMap();
            map.put("NAME", "chi_cat_tree_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** chi_parent_id
            HashMap map = new HashMap();
            map.put("NAME", "chi_parent_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** chi_child_id
            HashMap map = new HashMap();
            map.put("NAME", "chi_child_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** chi_version_id
            HashMap map = new HashMap();
            map.put("NAME", "chi_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** chi_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "chi_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        // cascade constraints lets the drop go through even when constraints in other tables refer
        // to this one.
        tableInfo.put("DROP_STMT", "\n drop table tctg_chi_category_hierarchy cascade constraints;");
        // The text ends with a literal {0} after the column list, left unfilled here; getCreateSql
        // returns it exactly as stored.
        tableInfo.put("CREATE_STMT", "\n create table tctg_chi_category_hierarchy\n ( \n     chi_company_id                number(9, 0) not null,\n     chi_cat_tree_id               number(9, 0) not null,\n     chi_parent_id                 number(9, 0) not null,\n     chi_child_id                  number(9, 0) not null,\n     chi_version_id                number(9, 0) not null,\n     chi_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // One string holding two statements: it drops the synonym chi and then recreates it for
        // this table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym chi;\n create synonym chi for tctg_chi_category_hierarchy;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column names here are uppercase while CREATE_STMT uses lowercase. The order
                // (tree, child, next version) matches the index definition.
                columns.add("CHI_CAT_TREE_ID");
                columns.add("CHI_CHILD_ID");
                columns.add("CHI_NEXT_VERSION_ID");
                indexes.put("ICTG_CHI_0", columns);
            }
            indexList.add("ICTG_CHI_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX makes isIndexUnique return false for this index.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_chi_0;");
            // Like the table's create statement, this also ends with an unfilled {0}.
            map.put("CREATE_STMT", "create index ictg_chi_0 on tctg_chi_category_hierarchy (\n         chi_cat_tree_id,\n         chi_child_id,\n         chi_next_version_id\n )\n {0};");
            indexInfo.put("ICTG_CHI_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Same shape as ICTG_CHI_0, but with the parent id in place of the child id as the
                // second column.
                columns.add("CHI_CAT_TREE_ID");
                columns.add("CHI_PARENT_ID");
                columns.add("CHI_NEXT_VERSION_ID");
                indexes.put("ICTG_CHI_1", columns);
            }
            indexList.add("ICTG_CHI_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_chi_1;");
            map.put("CREATE_STMT", "create index ictg_chi_1 on tctg_chi_category_hierarchy (\n         chi_cat_tree_id,\n         chi_parent_id,\n         chi_next_version_id\n )\n {0};");
            indexInfo.put("ICTG_CHI_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_chi_category_hierarchy";
    }

    /**
     * Returns the shared static list itself, not a copy, so a caller's changes are seen by every
     * later caller.
     */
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
     * Returns null when the name is not a key of indexInfo. The lookup is case-sensitive:
     * "ictg_chi_0" finds nothing, while "ICTG_CHI_0" yields NON_UNIQUE_INDEX.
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

    /**
     * equals is called on the constants, so a null type from an unknown index simply gives false.
     * The result is true only for UNIQUE_INDEX or UNIQUE_KEY, which neither index here has.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Reads through getIndexes and returns the shared column list, or null for an unknown name.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // tableInfo is public and not final, so this check covers a caller having set it to null.
        // Otherwise the stored string is returned, or null if the key is absent.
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
     * Returns null for an unknown index name, using the same lookup as getIndexType.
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

    private Object[] _arrayTypeObj = GenCtgChiCategoryHierarchy.EMPTY_ARRAY;
    /**
     * Built during class initialisation, so every call to inst hands out this one instance.
     */
    private static GenCtgChiCategoryHierarchyTable _inst = new GenCtgChiCategoryHierarchyTable();

    /**
     * These are public and not final: reassigning one changes what processRecord stores for a NULL
     * in that column from then on.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int CAT_TREE_ID_DEFAULT_VALUE = -1;
    public static int PARENT_ID_DEFAULT_VALUE = -1;
    public static int CHILD_ID_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgChiCategoryHierarchy</b> records from recordset and return them as an array of <b>GenCtgChiCategoryHierarchy</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Rows are gathered in a list first, because their number is known only once rs.next
        // returns false.
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf-log iteration brackets the whole read loop, and endIteration below uses the
        // same label.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgChiCategoryHierarchy obj = processRecord(context, rs);
            // processRecord as shown never returns null, so every row read is kept.
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes toArray return a GenCtgChiCategoryHierarchy[], which lets
        // execDynQuery cast the result. With no rows, the result has length zero.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgChiCategoryHierarchy</b>
     */
    public static GenCtgChiCategoryHierarchy processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull is consulted only when 0 comes back. A stored
        // 0 stays 0, a NULL becomes -1, and any other value passes through. wasNull reports on the
        // last column read, so it must run before the next getter.
        int chiCompanyId = rs.getInt(1);
        if(0 == chiCompanyId) {
           chiCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : chiCompanyId;
        }
        // The same NULL handling repeats for each remaining column, read by positions 2 to 6.
        int chiCatTreeId = rs.getInt(2);
        if(0 == chiCatTreeId) {
           chiCatTreeId = rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : chiCatTreeId;
        }
        int chiParentId = rs.getInt(3);
        if(0 == chiParentId) {
           chiParentId = rs.wasNull() ? PARENT_ID_DEFAULT_VALUE : chiParentId;
        }
        int chiChildId = rs.getInt(4);
        if(0 == chiChildId) {
           chiChildId = rs.wasNull() ? CHILD_ID_DEFAULT_VALUE : chiChildId;
        }
        int chiVersionId = rs.getInt(5);
        if(0 == chiVersionId) {
           chiVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : chiVersionId;
        }
        int chiNextVersionId = rs.getInt(6);
        if(0 == chiNextVersionId) {
           chiNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : chiNextVersionId;
        }
        // The constructor stores these six values unchanged.
        GenCtgChiCategoryHierarchy obj = new GenCtgChiCategoryHierarchy(
            chiCompanyId,
            chiCatTreeId,
            chiParentId,
            chiChildId,
            chiVersionId,
            chiNextVersionId
        );
        return obj;
    }

    /**
     * The SQL runs as given. Its select list must supply the six columns in table order, because
     * processRecord reads them by position. The cast holds because process builds a typed array.
     */
    public static GenCtgChiCategoryHierarchy[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgChiCategoryHierarchy[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgChiCategoryHierarchy obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgChiCategoryHierarchy' object.";
        // Values are listed in column order; the trailing comma is legal in a Java array
        // initializer.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCatTreeId(),
            obj.getParentId(),
            obj.getChildId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        // Null because this table has no string columns.
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_CHI_CATEGORY_HIERARCHY_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count becomes an AustinException carrying the same message; otherwise the
        // count from executeUpdate is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
