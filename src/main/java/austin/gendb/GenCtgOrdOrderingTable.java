/*
 * Maps rows of tctg_ord_ordering to GenCtgOrdOrdering objects and writes them back through named
 * queries in QueryXML. A static block fills five shared collections with column, table and index
 * metadata, and the IGenDBTable getters read from them. On the read side, process walks a
 * ResultSet and calls processRecord once per row, turning SQL NULLs into the public default
 * values. execDynQuery runs a raw SQL string through the shared instance from inst(). insert,
 * insertAll and getSequence go through the DB context with int parameters.
 */
package austin.gendb;

import austin.context.AustinContext;
import austin.db.IGenDBTable;
import austin.db.IQuery;
import austin.db.IRsProcessor;
import austin.db.Int1DProcessor;
import austin.db.QueryXML;
import austin.error.AustinException;
import austin.logger.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Generated processor for <b>GenCtgOrdOrdering</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgOrdOrderingTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgOrdOrderingTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Holds the index names in the order they were declared. The indexes map is a HashMap, which
     * has no defined iteration order, so a caller that needs a stable order walks this list and
     * looks each name up in indexes.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one map per column, added in the same order as the CREATE_STMT columns. Each map has
     * the keys NAME, TYPE and LENGTH. LENGTH keeps precision and scale as text, for example "9, 0"
     * for number(9, 0).
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Holds the DROP_STMT, CREATE_STMT and SYNONYM_STMT texts that getDropSql, getCreateSql and
     * getSynonymSql read.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps each index name to its own map with the keys TYPE, DROP_STMT and CREATE_STMT. Its keys
     * must match the names in indexes and indexList, or the per-index getters return null.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** ord_company_id
            HashMap map = new HashMap();
            // Each column block builds a new map, so no two entries in tableColumns share a map.
            map.put("NAME", "ord_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ord_id
            HashMap map = new HashMap();
            map.put("NAME", "ord_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ord_catalog_id
            HashMap map = new HashMap();
            map.put("NAME", "ord_catalog_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ord_cat_tree_id
            HashMap map = new HashMap();
            map.put("NAME", "ord_cat_tree_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ord_version_id
            HashMap map = new HashMap();
            map.put("NAME", "ord_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ord_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "ord_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_ord_ordering cascade constraints;");
        // Every column is declared not null. The {0} after the closing parenthesis is a
        // placeholder, so this text is a template that has to be filled in before it can run as a
        // statement.
        tableInfo.put("CREATE_STMT", "\n create table tctg_ord_ordering\n ( \n     ord_company_id                number(9, 0) not null,\n     ord_id                        number(9, 0) not null,\n     ord_catalog_id                number(9, 0) not null,\n     ord_cat_tree_id               number(9, 0) not null,\n     ord_version_id                number(9, 0) not null,\n     ord_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // The synonym is dropped before it is created again, so running the script again replaces
        // the existing ord synonym.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym ord;\n create synonym ord for tctg_ord_ordering;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Index columns are stored in upper case, in the same order as in the index
                // CREATE_STMT, starting with ord_catalog_id.
                columns.add("ORD_CATALOG_ID");
                columns.add("ORD_CAT_TREE_ID");
                columns.add("ORD_NEXT_VERSION_ID");
                columns.add("ORD_VERSION_ID");
                columns.add("ORD_COMPANY_ID");
                indexes.put("ICTG_ORD_0", columns);
            }
            // The name ICTG_ORD_0 is used as the key in three places: indexes, indexList and
            // indexInfo. It must match in all of them.
            indexList.add("ICTG_ORD_0");
            HashMap map = new HashMap();
            // Because this value is NON_UNIQUE_INDEX, isIndexUnique returns false for ICTG_ORD_0.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_ord_0;");
            map.put("CREATE_STMT", "create index ictg_ord_0 on tctg_ord_ordering (\n         ord_catalog_id,\n         ord_cat_tree_id,\n         ord_next_version_id,\n         ord_version_id,\n         ord_company_id\n )\n {0};");
            indexInfo.put("ICTG_ORD_0", map);
        }
    }

    public String getTableName()
    {
        return "tctg_ord_ordering";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, not a copy. Any change a caller makes is seen
        // through every instance.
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

    public String getIndexType(String index)
    {
        String type = null;
        // If the index name is unknown, indexInfo.get returns null and the method returns a null
        // type.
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
        // Only UNIQUE_INDEX and UNIQUE_KEY count as unique. For example, ICTG_ORD_0 gives
        // NON_UNIQUE_INDEX, so the result is false. An unknown name gives null, and equals(null)
        // is false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Reads through getIndexes, so an unknown index name returns null. Casting null does not
        // throw.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // tableInfo is public and not final, so this guard returns null if the field has been set
        // to null.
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
        // Returns null when the index name is not a key in indexInfo.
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

    private Object[] _arrayTypeObj = GenCtgOrdOrdering.EMPTY_ARRAY;
    /**
     * Created once when the class is initialised. process keeps its per-call state in local
     * variables, so this one instance serves every query.
     */
    private static GenCtgOrdOrderingTable _inst = new GenCtgOrdOrderingTable();

    /**
     * These defaults are public and not final. processRecord reads them on every call, so changing
     * one changes how later NULLs are mapped.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static int CATALOG_ID_DEFAULT_VALUE = -1;
    public static int CAT_TREE_ID_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgOrdOrdering</b> records from recordset and return them as an array of <b>GenCtgOrdOrdering</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgOrdOrdering obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the entity's typed EMPTY_ARRAY makes toArray build an array of that element
        // type. That is what lets execDynQuery cast the result. An empty result set yields an
        // empty array of the same type.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgOrdOrdering</b>
     */
    public static GenCtgOrdOrdering processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull is checked only when the value is 0. For
        // example, NULL becomes -1, while a stored 0 stays 0.
        int ordCompanyId = rs.getInt(1);
        if(0 == ordCompanyId) {
           ordCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : ordCompanyId;
        }
        int ordId = rs.getInt(2);
        if(0 == ordId) {
           ordId = rs.wasNull() ? ID_DEFAULT_VALUE : ordId;
        }
        int ordCatalogId = rs.getInt(3);
        if(0 == ordCatalogId) {
           ordCatalogId = rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : ordCatalogId;
        }
        int ordCatTreeId = rs.getInt(4);
        if(0 == ordCatTreeId) {
           ordCatTreeId = rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : ordCatTreeId;
        }
        int ordVersionId = rs.getInt(5);
        if(0 == ordVersionId) {
           ordVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : ordVersionId;
        }
        int ordNextVersionId = rs.getInt(6);
        if(0 == ordNextVersionId) {
           ordNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : ordNextVersionId;
        }
        // The constructor arguments are positional and follow result-set columns 1 to 6. A query
        // whose select list is in a different order would fill the wrong fields.
        GenCtgOrdOrdering obj = new GenCtgOrdOrdering(
            ordCompanyId,
            ordId,
            ordCatalogId,
            ordCatTreeId,
            ordVersionId,
            ordNextVersionId
        );
        return obj;
    }

    public static GenCtgOrdOrdering[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // process types its result array through _arrayTypeObj, so the array it builds can be cast
        // to GenCtgOrdOrdering[] here.
        return (GenCtgOrdOrdering[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgOrdOrdering obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgOrdOrdering' object.";
        // Binds five ints and leaves out getId(). insertAll binds the id as well.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCatalogId(),
            obj.getCatTreeId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ORD_ORDERING_INSERT,
            intParams,
            stringParams,
            errMsg );
        // If no row is written, the method throws AustinException with the same message that was
        // passed to executeUpdate. Otherwise it returns the row count.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenCtgOrdOrdering obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgOrdOrdering' object using insertAll().";
        // Binds six ints, with the id second, right after the company id.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getId(),
            obj.getCatalogId(),
            obj.getCatTreeId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ORD_ORDERING_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgOrdOrdering'";
        // The query takes no int or String parameters.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_ORD_ORDERING_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Exactly one value is accepted. For example, [42] returns 42, while an empty array or two
        // values throws.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

}
