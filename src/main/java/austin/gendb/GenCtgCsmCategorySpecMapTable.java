/*
 * Describes the tctg_csm_category_spec_map table and maps its rows to GenCtgCsmCategorySpecMap
 * objects. A static initializer fills shared lists and maps with column descriptors, the drop,
 * create and synonym SQL, and two non-unique indexes, and the IGenDBTable getters read those
 * structures. On the query side, process walks a ResultSet and turns each row into an object
 * through processRecord. execDynQuery runs ad-hoc SQL through the singleton returned by inst, and
 * insert writes one object through a named query. All seven columns are integers, so every value
 * crosses as an int.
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
 * Generated processor for <b>GenCtgCsmCategorySpecMap</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgCsmCategorySpecMapTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgCsmCategorySpecMapTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in the order they were registered. indexes maps the same upper-case names to
     * their column lists, and indexInfo maps them to type and SQL. The three must stay in step,
     * because getIndexColumns, getIndexType and the SQL getters each look a name up separately.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column, with NAME, TYPE and LENGTH, in table order. This is the same order as
     * the 1-based positions processRecord reads.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Public, mutable and static: the getters hand out these very objects, so a caller that
     * changes them changes the metadata for every user of the class.
     */
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** csm_company_id
            HashMap map = new HashMap();
            // Column maps keep names in lower case and LENGTH as text, e.g. "9, 0" for number(9,
            // 0). The index column lists below use upper case.
            map.put("NAME", "csm_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csm_cat_tree_id
            HashMap map = new HashMap();
            map.put("NAME", "csm_cat_tree_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csm_category_id
            HashMap map = new HashMap();
            map.put("NAME", "csm_category_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csm_spec_id
            HashMap map = new HashMap();
            map.put("NAME", "csm_spec_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csm_filter_catalog_id
            HashMap map = new HashMap();
            map.put("NAME", "csm_filter_catalog_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csm_version_id
            HashMap map = new HashMap();
            map.put("NAME", "csm_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csm_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "csm_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_csm_category_spec_map cascade constraints;");
        // Only csm_filter_catalog_id is left nullable in this definition. The statement ends with
        // a {0} placeholder, as the index create statements do.
        tableInfo.put("CREATE_STMT", "\n create table tctg_csm_category_spec_map\n ( \n     csm_company_id                number(9, 0) not null,\n     csm_cat_tree_id               number(9, 0) not null,\n     csm_category_id               number(9, 0) not null,\n     csm_spec_id                   number(9, 0) not null,\n     csm_filter_catalog_id         number(9, 0),\n     csm_version_id                number(9, 0) not null,\n     csm_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // Drops and recreates the short alias csm, with both statements in one string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym csm;\n create synonym csm for tctg_csm_category_spec_map;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The column order here follows the index definition, with csm_category_id
                // leading, not the table's column order.
                columns.add("CSM_CATEGORY_ID");
                columns.add("CSM_CAT_TREE_ID");
                columns.add("CSM_NEXT_VERSION_ID");
                columns.add("CSM_VERSION_ID");
                columns.add("CSM_COMPANY_ID");
                indexes.put("ICTG_CSM_0", columns);
            }
            indexList.add("ICTG_CSM_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_csm_0;");
            map.put("CREATE_STMT", "create index ictg_csm_0 on tctg_csm_category_spec_map (\n         csm_category_id,\n         csm_cat_tree_id,\n         csm_next_version_id,\n         csm_version_id,\n         csm_company_id\n )\n {0};");
            indexInfo.put("ICTG_CSM_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CSM_SPEC_ID");
                indexes.put("ICTG_CSM_1", columns);
            }
            indexList.add("ICTG_CSM_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_csm_1;");
            map.put("CREATE_STMT", "create index ictg_csm_1 on tctg_csm_category_spec_map (\n         csm_spec_id\n )\n {0};");
            indexInfo.put("ICTG_CSM_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_csm_category_spec_map";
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
     * Looks the name up in indexInfo and returns its TYPE. Matching is exact, so "ictg_csm_0" in
     * lower case returns null, as does any unregistered name.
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
     * True only for UNIQUE_INDEX or UNIQUE_KEY. Both registered indexes are NON_UNIQUE_INDEX, so
     * every registered name and every unknown name give false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the stored list itself, e.g. ICTG_CSM_1 gives [CSM_SPEC_ID]. An unknown name gives
     * null.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * tableInfo is public and non-final, so it is checked for null before DROP_STMT is read. A
     * missing key also yields null.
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

    private Object[] _arrayTypeObj = GenCtgCsmCategorySpecMap.EMPTY_ARRAY;
    /**
     * Shared instance returned by inst(). process keeps its working list in local variables, so
     * concurrent calls share only the private _arrayTypeObj, which is never reassigned.
     */
    private static GenCtgCsmCategorySpecMapTable _inst = new GenCtgCsmCategorySpecMapTable();

    /**
     * processRecord substitutes these values when a column is SQL NULL. They are public and
     * non-final, so changing one changes how NULL reads for every later row.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int CAT_TREE_ID_DEFAULT_VALUE = -1;
    public static int CATEGORY_ID_DEFAULT_VALUE = -1;
    public static int SPEC_ID_DEFAULT_VALUE = -1;
    public static int FILTER_CATALOG_ID_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgCsmCategorySpecMap</b> records from recordset and return them as an array of <b>GenCtgCsmCategorySpecMap</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // Timing of the whole read loop is recorded under one iteration label, the same label the
        // other table processors use.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            // processRecord as written always returns an object, so each row read yields one
            // element of the result.
            GenCtgCsmCategorySpecMap obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the zero-length GenCtgCsmCategorySpecMap array makes toArray return an array of
        // that runtime type, which lets execDynQuery cast the result to
        // GenCtgCsmCategorySpecMap[]. With no rows, the shared empty array itself is returned.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgCsmCategorySpecMap</b>
     */
    public static GenCtgCsmCategorySpecMap processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so a query must select all seven columns in table order.
        // JDBC getInt returns 0 for SQL NULL, so wasNull is consulted only when the value is 0,
        // right after the read it refers to. A NULL csm_company_id becomes -1, while a stored 0
        // stays 0.
        int csmCompanyId = rs.getInt(1);
        if(0 == csmCompanyId) {
           csmCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : csmCompanyId;
        }
        int csmCatTreeId = rs.getInt(2);
        if(0 == csmCatTreeId) {
           csmCatTreeId = rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : csmCatTreeId;
        }
        int csmCategoryId = rs.getInt(3);
        if(0 == csmCategoryId) {
           csmCategoryId = rs.wasNull() ? CATEGORY_ID_DEFAULT_VALUE : csmCategoryId;
        }
        int csmSpecId = rs.getInt(4);
        if(0 == csmSpecId) {
           csmSpecId = rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : csmSpecId;
        }
        // This is the only column the create statement leaves nullable, so it is the one where a
        // NULL can legitimately arrive.
        int csmFilterCatalogId = rs.getInt(5);
        if(0 == csmFilterCatalogId) {
           csmFilterCatalogId = rs.wasNull() ? FILTER_CATALOG_ID_DEFAULT_VALUE : csmFilterCatalogId;
        }
        int csmVersionId = rs.getInt(6);
        if(0 == csmVersionId) {
           csmVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : csmVersionId;
        }
        int csmNextVersionId = rs.getInt(7);
        if(0 == csmNextVersionId) {
           csmNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : csmNextVersionId;
        }
        GenCtgCsmCategorySpecMap obj = new GenCtgCsmCategorySpecMap(
            csmCompanyId,
            csmCatTreeId,
            csmCategoryId,
            csmSpecId,
            csmFilterCatalogId,
            csmVersionId,
            csmNextVersionId
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL and decodes it with the shared processor. The cast relies on
     * process building its array from the typed empty array.
     */
    public static GenCtgCsmCategorySpecMap[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgCsmCategorySpecMap[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgCsmCategorySpecMap obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgCsmCategorySpecMap' object.";
        // All seven fields, including both version ids, go as ints in column order. The table has
        // no text columns, hence the null string array.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCatTreeId(),
            obj.getCategoryId(),
            obj.getSpecId(),
            obj.getFilterCatalogId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_CSM_CATEGORY_SPEC_MAP_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is turned into an AustinException carrying the same message passed to
        // executeUpdate, so 0 is never returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
