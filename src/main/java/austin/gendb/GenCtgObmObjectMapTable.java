/*
 * Describes the tctg_obm_object_map table and turns its rows into GenCtgObmObjectMap objects. A
 * static initializer fills five shared collections once, when the class loads: column descriptors,
 * the table's drop, create and synonym SQL, and one named index with its columns, type and SQL.
 * The IGenDBTable getters only read from these collections. For reads, the single instance from
 * inst is handed to IQuery.execute, and its process method turns each row into an object through
 * processRecord. The static insert, insertAll, getSequence and getByIdVersion helpers pass int and
 * string parameters to named QueryXML statements and throw AustinException when the row count is
 * not what they expect.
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
 * Generated processor for <b>GenCtgObmObjectMap</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgObmObjectMapTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgObmObjectMapTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList keeps index names in insertion order, while indexes above maps each name to its
     * upper-case column list. Like the other metadata collections, both are public, mutable and
     * returned directly by the getters, so a change made by any caller is seen by every other
     * caller.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Holds the three table-level SQL strings under the keys DROP_STMT, CREATE_STMT and
     * SYNONYM_STMT.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps an index name to its own map with the keys TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** obm_company_id
            HashMap map = new HashMap();
            // Each column descriptor is a map with NAME, TYPE and LENGTH; for number columns,
            // LENGTH holds precision and scale as text, for example "9, 0".
            map.put("NAME", "obm_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            // Columns are added in the table's declared order, which is the same order
            // processRecord reads as positions 1 to 8.
            tableColumns.add(map);
        }
        {
            // ** obm_id
            HashMap map = new HashMap();
            map.put("NAME", "obm_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** obm_src_object_id
            HashMap map = new HashMap();
            map.put("NAME", "obm_src_object_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** obm_src_object_type
            HashMap map = new HashMap();
            map.put("NAME", "obm_src_object_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** obm_dst_object_id
            HashMap map = new HashMap();
            map.put("NAME", "obm_dst_object_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** obm_dst_object_type
            HashMap map = new HashMap();
            map.put("NAME", "obm_dst_object_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** obm_version_id
            HashMap map = new HashMap();
            map.put("NAME", "obm_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** obm_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "obm_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_obm_object_map cascade constraints;");
        // The text ends with an unfilled {0} after the closing parenthesis, and getCreateSql
        // returns it with the placeholder still in place. Only the two object type columns are
        // nullable here.
        tableInfo.put("CREATE_STMT", "\n create table tctg_obm_object_map\n ( \n     obm_company_id                number(9, 0) not null,\n     obm_id                        number(9, 0) not null,\n     obm_src_object_id             number(9, 0) not null,\n     obm_src_object_type           varchar2(50),\n     obm_dst_object_id             number(9, 0) not null,\n     obm_dst_object_type           varchar2(50),\n     obm_version_id                number(9, 0) not null,\n     obm_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // The synonym script drops obm before it recreates it, so this one string holds two
        // statements.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym obm;\n create synonym obm for tctg_obm_object_map;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column names are stored upper case and in index key order (id, next version,
                // version, company), which is not the table's column order.
                columns.add("OBM_ID");
                columns.add("OBM_NEXT_VERSION_ID");
                columns.add("OBM_VERSION_ID");
                columns.add("OBM_COMPANY_ID");
                indexes.put("ICTG_OBM_0", columns);
            }
            // Every name in indexList needs matching entries in indexes and indexInfo, because the
            // per-index getters look up both maps with this same key.
            indexList.add("ICTG_OBM_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_obm_0;");
            map.put("CREATE_STMT", "create index ictg_obm_0 on tctg_obm_object_map (\n         obm_id,\n         obm_next_version_id,\n         obm_version_id,\n         obm_company_id\n )\n {0};");
            indexInfo.put("ICTG_OBM_0", map);
        }
    }

    public String getTableName()
    {
        return "tctg_obm_object_map";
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
     * Returns null for a name that is not in indexInfo; the only known name here is ICTG_OBM_0,
     * whose type is NON_UNIQUE_INDEX.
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
        // Putting the constants first makes a null type give false instead of throwing, so both
        // unknown names and ICTG_OBM_0 report as not unique.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the shared list itself, so changes to it affect every caller; an unknown name
        // gives null.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // tableInfo is public and not final, so this check turns a reassigned null into a null
        // result rather than an exception; getCreateSql and getSynonymSql do the same.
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
     * As in getIndexType, a name with no entry in indexInfo yields null; getIndexCreateSql behaves
     * the same way.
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

    private Object[] _arrayTypeObj = GenCtgObmObjectMap.EMPTY_ARRAY;
    /**
     * inst always hands out this one instance. process only reads _arrayTypeObj, whose runtime
     * type comes from GenCtgObmObjectMap.EMPTY_ARRAY and becomes the element type of the array
     * process returns; the casts in execDynQuery and getByIdVersion depend on that type.
     */
    private static GenCtgObmObjectMapTable _inst = new GenCtgObmObjectMapTable();

    /**
     * processRecord uses these values when a column is SQL NULL: -1 for numbers and an empty
     * string for text. They are public and not final, so changing one changes what every later
     * read yields for NULL.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static int SRC_OBJECT_ID_DEFAULT_VALUE = -1;
    public static String SRC_OBJECT_TYPE_DEFAULT_VALUE = "";
    public static int DST_OBJECT_ID_DEFAULT_VALUE = -1;
    public static String DST_OBJECT_TYPE_DEFAULT_VALUE = "";
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgObmObjectMap</b> records from recordset and return them as an array of <b>GenCtgObmObjectMap</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The row loop sits between a begin and end call on the context's performance log, both
        // under the same label.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            // processRecord as written always returns a new object, so each row becomes exactly
            // one array element.
            GenCtgObmObjectMap obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray with a typed empty array allocates a new array of that runtime type sized to the
        // list: three rows give a length-3 array, and no rows give a length-0 array, never null.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgObmObjectMap</b>
     */
    public static GenCtgObmObjectMap processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // JDBC getInt returns 0 for SQL NULL, so wasNull is checked only when 0 comes back, right
        // after that column is read: a stored 0 stays 0, while NULL becomes -1. Columns are read
        // by position 1 to 8, so the query's select list has to follow the table's column order.
        int obmCompanyId = rs.getInt(1);
        if(0 == obmCompanyId) {
           obmCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : obmCompanyId;
        }
        int obmId = rs.getInt(2);
        if(0 == obmId) {
           obmId = rs.wasNull() ? ID_DEFAULT_VALUE : obmId;
        }
        int obmSrcObjectId = rs.getInt(3);
        if(0 == obmSrcObjectId) {
           obmSrcObjectId = rs.wasNull() ? SRC_OBJECT_ID_DEFAULT_VALUE : obmSrcObjectId;
        }
        // getString yields null for SQL NULL, and that null is replaced by the default empty
        // string.
        String obmSrcObjectType = rs.getString(4);
        obmSrcObjectType = (null == obmSrcObjectType) ? SRC_OBJECT_TYPE_DEFAULT_VALUE : obmSrcObjectType;
        int obmDstObjectId = rs.getInt(5);
        if(0 == obmDstObjectId) {
           obmDstObjectId = rs.wasNull() ? DST_OBJECT_ID_DEFAULT_VALUE : obmDstObjectId;
        }
        String obmDstObjectType = rs.getString(6);
        obmDstObjectType = (null == obmDstObjectType) ? DST_OBJECT_TYPE_DEFAULT_VALUE : obmDstObjectType;
        int obmVersionId = rs.getInt(7);
        if(0 == obmVersionId) {
           obmVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : obmVersionId;
        }
        int obmNextVersionId = rs.getInt(8);
        if(0 == obmNextVersionId) {
           obmNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : obmNextVersionId;
        }
        GenCtgObmObjectMap obj = new GenCtgObmObjectMap(
            obmCompanyId,
            obmId,
            obmSrcObjectId,
            obmSrcObjectType,
            obmDstObjectId,
            obmDstObjectType,
            obmVersionId,
            obmNextVersionId
        );
        return obj;
    }

    public static GenCtgObmObjectMap[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // The given SQL runs as is, and the shared processor maps its rows by position, so the
        // select list has to supply the eight columns in table order.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgObmObjectMap[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgObmObjectMap obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgObmObjectMap' object.";
        // insert sends five ints and leaves out getId, unlike insertAll. The two type strings go
        // in a separate array, and each array keeps its own order.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getSrcObjectId(),
            obj.getDstObjectId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getSrcObjectType(),
            obj.getDstObjectType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_OBM_OBJECT_MAP_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count counts as failure and is thrown with the same message, so a normal
        // return is always non-zero.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenCtgObmObjectMap obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgObmObjectMap' object using insertAll().";
        // Same as insert, but the id is bound as well, second among the ints after the company id.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getId(),
            obj.getSrcObjectId(),
            obj.getDstObjectId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getSrcObjectType(),
            obj.getDstObjectType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_OBM_OBJECT_MAP_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgObmObjectMap'";
        // Runs the sequence statement with no parameters and reads its result through
        // Int1DProcessor as an int array.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_OBM_OBJECT_MAP_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Any count other than exactly one value, none included, is an error; otherwise that
        // single value is returned.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenCtgObmObjectMap getByIdVersion(AustinContext context,
        int companyId,
        int id,
        int versionId,
        int nextVersionId ) throws AustinException {
        // The ints follow the signature order (company, id, version, next version), and there are
        // no string parameters.
        int[] intParams = new int[] {companyId, id, versionId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByIdVersion' on 'GenCtgObmObjectMap'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_OBM_OBJECT_MAP_GETBYIDVERSION, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenCtgObmObjectMap[] _arr = (GenCtgObmObjectMap[])iq.execute(GenCtgObmObjectMapTable.inst());
        // More than one matching row throws, one row is returned as is, and no row yields null, so
        // callers have to handle null.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenCtgObmObjectMap.getByIdVersion(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
