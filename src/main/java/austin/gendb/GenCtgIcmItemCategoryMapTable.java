/*
 * Maps the item-to-category mapping table between the database and GenCtgIcmItemCategoryMap
 * objects, and describes the table for schema tooling. A static initializer fills shared maps and
 * lists with the column definitions, the table's drop, create and synonym SQL, and three
 * non-unique indexes; the IGenDBTable getters read these by name. On the read path, execDynQuery
 * hands the singleton from inst() to a query. process walks the ResultSet, and processRecord turns
 * each row into a GenCtgIcmItemCategoryMap wrapped in a DbEntryToEntryMap. insert and delByItemId
 * write through the database context with named statements and positional int parameters.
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

import cyvalor.common.DbEntryToEntryMap;

/**
 * Generated processor for <b>GenCtgIcmItemCategoryMap</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgIcmItemCategoryMapTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgIcmItemCategoryMapTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList keeps index names in the order they were registered, which the HashMap indexes
     * does not. tableColumns is an ordered list of per-column maps with NAME, TYPE and LENGTH
     * keys.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * tableInfo holds the table-level SQL under DROP_STMT, CREATE_STMT and SYNONYM_STMT. indexInfo
     * maps each index name to a map of TYPE, DROP_STMT and CREATE_STMT. All of these are public,
     * static and mutable, shared by every instance.
     */
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** icm_company_id
            HashMap map = new HashMap();
            map.put("NAME", "icm_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            // Columns are appended in table order, the same order in which processRecord reads
            // result-set positions 1 to 7.
            tableColumns.add(map);
        }
        {
            // ** icm_catalog_id
            HashMap map = new HashMap();
            map.put("NAME", "icm_catalog_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** icm_item_id
            HashMap map = new HashMap();
            map.put("NAME", "icm_item_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** icm_cat_tree_id
            HashMap map = new HashMap();
            map.put("NAME", "icm_cat_tree_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** icm_category_id
            HashMap map = new HashMap();
            map.put("NAME", "icm_category_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** icm_version_id
            HashMap map = new HashMap();
            map.put("NAME", "icm_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** icm_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "icm_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_icm_item_category_map cascade constraints;");
        // The CREATE text ends with a {0} placeholder after the column list; this class never
        // fills it, so callers of getCreateSql receive the text unchanged.
        tableInfo.put("CREATE_STMT", "\n create table tctg_icm_item_category_map\n ( \n     icm_company_id                number(9, 0) not null,\n     icm_catalog_id                number(9, 0) not null,\n     icm_item_id                   number(9, 0) not null,\n     icm_cat_tree_id               number(9, 0) not null,\n     icm_category_id               number(9, 0) not null,\n     icm_version_id                number(9, 0) not null,\n     icm_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // Two statements in one string: drop the short synonym, then recreate it pointing at the
        // table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym icm;\n create synonym icm for tctg_icm_item_category_map;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Index column names are stored upper case while the SQL text uses lower case, so
                // a caller testing membership with ArrayList.contains must use the upper-case
                // form. The order matches the CREATE INDEX column order.
                columns.add("ICM_ITEM_ID");
                columns.add("ICM_NEXT_VERSION_ID");
                columns.add("ICM_VERSION_ID");
                columns.add("ICM_COMPANY_ID");
                indexes.put("ICTG_ICM_0", columns);
            }
            // The same upper-case key registers the index in indexList, indexes and indexInfo,
            // keeping the three lookups consistent. Because the keys are upper case,
            // getIndexType("ictg_icm_0") returns null.
            indexList.add("ICTG_ICM_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_icm_0;");
            map.put("CREATE_STMT", "create index ictg_icm_0 on tctg_icm_item_category_map (\n         icm_item_id,\n         icm_next_version_id,\n         icm_version_id,\n         icm_company_id\n )\n {0};");
            indexInfo.put("ICTG_ICM_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Same trailing columns as ICTG_ICM_0; only the leading column differs, here the
                // category id.
                columns.add("ICM_CATEGORY_ID");
                columns.add("ICM_NEXT_VERSION_ID");
                columns.add("ICM_VERSION_ID");
                columns.add("ICM_COMPANY_ID");
                indexes.put("ICTG_ICM_1", columns);
            }
            indexList.add("ICTG_ICM_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_icm_1;");
            map.put("CREATE_STMT", "create index ictg_icm_1 on tctg_icm_item_category_map (\n         icm_category_id,\n         icm_next_version_id,\n         icm_version_id,\n         icm_company_id\n )\n {0};");
            indexInfo.put("ICTG_ICM_1", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Third index of the same shape, led by the catalog id.
                columns.add("ICM_CATALOG_ID");
                columns.add("ICM_NEXT_VERSION_ID");
                columns.add("ICM_VERSION_ID");
                columns.add("ICM_COMPANY_ID");
                indexes.put("ICTG_ICM_2", columns);
            }
            indexList.add("ICTG_ICM_2");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_icm_2;");
            map.put("CREATE_STMT", "create index ictg_icm_2 on tctg_icm_item_category_map (\n         icm_catalog_id,\n         icm_next_version_id,\n         icm_version_id,\n         icm_company_id\n )\n {0};");
            indexInfo.put("ICTG_ICM_2", map);
        }
    }

    public String getTableName()
    {
        return "tctg_icm_item_category_map";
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
     * Looks the name up in indexInfo and returns its TYPE entry, or null for an unregistered name.
     * Every index registered here is NON_UNIQUE_INDEX.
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
     * Only the UNIQUE_INDEX and UNIQUE_KEY types count as unique. A null type from an unknown name
     * yields false, because equals is called on the literals. Each index in this table returns
     * false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the shared static list itself, not a copy, so a change made by one caller is seen by
     * all others; returns null for an unknown name.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * Reads DROP_STMT from tableInfo and returns null only if that key is absent.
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
     * Per-index SQL comes from indexInfo; an unknown name gives null rather than an exception.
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

    private Object[] _arrayTypeObj = DbEntryToEntryMap.EMPTY_ARRAY;
    /**
     * Single shared instance created during class initialization, after the static block above has
     * filled the metadata.
     */
    private static GenCtgIcmItemCategoryMapTable _inst = new GenCtgIcmItemCategoryMapTable();

    /**
     * The value each column takes when the database returns NULL. These are public and not final,
     * so reassigning one changes what later reads produce.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int CATALOG_ID_DEFAULT_VALUE = -1;
    public static int ITEM_ID_DEFAULT_VALUE = -1;
    public static int CAT_TREE_ID_DEFAULT_VALUE = -1;
    public static int CATEGORY_ID_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgIcmItemCategoryMap</b> records from recordset and return them as an array of <b>DbEntryToEntryMap</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Collects every row the ResultSet yields from its current position, timing the loop with
        // the context's perf log between beginIteration and endIteration. An exception while
        // reading leaves the method before endIteration runs.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            DbEntryToEntryMap obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray with a zero-length array returns a new array of that array's runtime type, so
        // the result takes the component type DbEntryToEntryMap.EMPTY_ARRAY was created with.
        // execDynQuery's cast to DbEntryToEntryMap[] depends on this. An empty result set gives an
        // empty array, not null.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgIcmItemCategoryMap</b> wrapped in a <b>DbEntryToEntryMap</b>
     */
    public static DbEntryToEntryMap processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull is consulted only when 0 comes back: a NULL
        // company id becomes -1, while a stored 0 stays 0. Columns are read by position, so the
        // query must select them in table order.
        int icmCompanyId = rs.getInt(1);
        if(0 == icmCompanyId) {
           icmCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : icmCompanyId;
        }
        int icmCatalogId = rs.getInt(2);
        if(0 == icmCatalogId) {
           icmCatalogId = rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : icmCatalogId;
        }
        int icmItemId = rs.getInt(3);
        if(0 == icmItemId) {
           icmItemId = rs.wasNull() ? ITEM_ID_DEFAULT_VALUE : icmItemId;
        }
        int icmCatTreeId = rs.getInt(4);
        if(0 == icmCatTreeId) {
           icmCatTreeId = rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : icmCatTreeId;
        }
        int icmCategoryId = rs.getInt(5);
        if(0 == icmCategoryId) {
           icmCategoryId = rs.wasNull() ? CATEGORY_ID_DEFAULT_VALUE : icmCategoryId;
        }
        int icmVersionId = rs.getInt(6);
        if(0 == icmVersionId) {
           icmVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : icmVersionId;
        }
        int icmNextVersionId = rs.getInt(7);
        if(0 == icmNextVersionId) {
           icmNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : icmNextVersionId;
        }
        // Arguments follow the constructor's parameter order, which matches the column positions
        // read above.
        GenCtgIcmItemCategoryMap obj = new GenCtgIcmItemCategoryMap(
            icmCompanyId,
            icmCatalogId,
            icmItemId,
            icmCatTreeId,
            icmCategoryId,
            icmVersionId,
            icmNextVersionId
        );
        // The row is returned wrapped, so callers of process get DbEntryToEntryMap elements rather
        // than bare GenCtgIcmItemCategoryMap objects.
        return new DbEntryToEntryMap(obj);
    }

    /**
     * Runs caller-supplied SQL text as given through a new query, with this class's singleton as
     * the row processor.
     */
    public static DbEntryToEntryMap[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (DbEntryToEntryMap[])iq.execute(inst());
    }

    /**
     * Unwraps the mapping object from the DbEntryToEntryMap and binds its seven ids as int
     * parameters in column order; there are no string parameters.
     */
    public static int insert(AustinContext context, DbEntryToEntryMap t) throws AustinException
    {
        GenCtgIcmItemCategoryMap obj = t.getGenCtgIcmItemCategoryMap();
        String errMsg="Failed to insert 'cyvalor.common.DbEntryToEntryMap' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCatalogId(),
            obj.getItemId(),
            obj.getCatTreeId(),
            obj.getCategoryId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ICM_ITEM_CATEGORY_MAP_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows is treated as failure and raised with the same message given to
        // executeUpdate; otherwise the count is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Deletes by company id and item id, bound in that order. Unlike insert, zero deleted rows is
     * returned as 0 rather than raised.
     */
    public static int delByItemId(AustinContext context,
        int companyId,
        int itemId ) throws AustinException {
        int[] intParams = new int[] {companyId, itemId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByItemId' on 'cyvalor.common.DbEntryToEntryMap'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ICM_ITEM_CATEGORY_MAP_DELBYITEMID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
