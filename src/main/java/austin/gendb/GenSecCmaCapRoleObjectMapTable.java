/*
 * Maps rows of tsec_cma_cap_role_object_map to GenSecCmaCapRoleObjectMap objects and back, and
 * describes the table's schema for DDL tooling. A static initializer fills shared collections with
 * five column descriptions, drop/create/synonym SQL and two non-unique indexes, one on object id,
 * object type and role and one on cap id, which the IGenDBTable getters read. The singleton from
 * inst() is the row processor for every select here: process loops over the result set, and
 * processRecord builds one object per row with NULL columns mapped to the public defaults. The
 * remaining static methods bind int and String parameters in separate arrays to named QueryXML
 * statements for inserts, a sequence read, lookups and a delete.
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
 * Generated processor for <b>GenSecCmaCapRoleObjectMap</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecCmaCapRoleObjectMapTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecCmaCapRoleObjectMapTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in the order declared below: ISEC_CMA_0, then ISEC_CMA_1.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One NAME/TYPE/LENGTH map per column, in table column order.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Keyed by upper-case index name; each value map holds TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cma_company_id
            HashMap map = new HashMap();
            map.put("NAME", "cma_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cma_role_id
            HashMap map = new HashMap();
            map.put("NAME", "cma_role_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cma_object_id
            HashMap map = new HashMap();
            map.put("NAME", "cma_object_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cma_object_type
            HashMap map = new HashMap();
            map.put("NAME", "cma_object_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** cma_cap_id
            HashMap map = new HashMap();
            map.put("NAME", "cma_cap_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_cma_cap_role_object_map cascade constraints;");
        // The trailing {0} after the column list is returned unfilled by getCreateSql.
        tableInfo.put("CREATE_STMT", "\n create table tsec_cma_cap_role_object_map\n ( \n     cma_company_id                number(9, 0) not null,\n     cma_role_id                   number(9, 0) not null,\n     cma_object_id                 number(9, 0) not null,\n     cma_object_type               varchar2(50) not null,\n     cma_cap_id                    number(9, 0) not null\n ) {0};\n \n ");
        // Drops the short synonym cma, then recreates it for this table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cma;\n create synonym cma for tsec_cma_cap_role_object_map;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CMA_OBJECT_ID");
                columns.add("CMA_OBJECT_TYPE");
                columns.add("CMA_ROLE_ID");
                // Column order here matches the CREATE_STMT below: object id, object type, then
                // role id.
                indexes.put("ISEC_CMA_0", columns);
            }
            indexList.add("ISEC_CMA_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_cma_0;");
            map.put("CREATE_STMT", "create index isec_cma_0 on tsec_cma_cap_role_object_map (\n         cma_object_id,\n         cma_object_type,\n         cma_role_id\n )\n {0};");
            indexInfo.put("ISEC_CMA_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CMA_CAP_ID");
                // This single-column index on cap id is kept in the same three collections as
                // ISEC_CMA_0.
                indexes.put("ISEC_CMA_1", columns);
            }
            indexList.add("ISEC_CMA_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_cma_1;");
            map.put("CREATE_STMT", "create index isec_cma_1 on tsec_cma_cap_role_object_map (\n         cma_cap_id\n )\n {0};");
            indexInfo.put("ISEC_CMA_1", map);
        }
    }

    public String getTableName()
    {
        return "tsec_cma_cap_role_object_map";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, so a caller's changes are visible to every
        // caller.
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
        // The lookup is case-sensitive on upper-case keys, so only ISEC_CMA_0 and ISEC_CMA_1 find
        // a map; other names give null.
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
        // Both indexes here are NON_UNIQUE_INDEX, so this returns false for them and for unknown
        // names.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null for a name that is not in the indexes map.
        return (ArrayList)getIndexes().get(index);
    }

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

    private Object[] _arrayTypeObj = GenSecCmaCapRoleObjectMap.EMPTY_ARRAY;
    /**
     * Singleton returned by inst(). It holds only the typed empty array, so sharing it across
     * queries is enough.
     */
    private static GenSecCmaCapRoleObjectMapTable _inst = new GenSecCmaCapRoleObjectMapTable();

    /**
     * processRecord uses these when a column is SQL NULL. They are public and not final, so
     * changing one affects all later reads.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ROLE_ID_DEFAULT_VALUE = -1;
    public static int OBJECT_ID_DEFAULT_VALUE = -1;
    public static String OBJECT_TYPE_DEFAULT_VALUE = "";
    public static int CAP_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecCmaCapRoleObjectMap</b> records from recordset and return them as an array of <b>GenSecCmaCapRoleObjectMap</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The read loop is timed between matching beginIteration and endIteration calls.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecCmaCapRoleObjectMap obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes toArray return GenSecCmaCapRoleObjectMap[], which the casts
        // of iq.execute results below depend on. No rows gives a zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecCmaCapRoleObjectMap</b>
     */
    public static GenSecCmaCapRoleObjectMap processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Reads columns by position 1 to 5, so the select list must be in table column order.
        int cmaCompanyId = rs.getInt(1);
        // getInt gives 0 for SQL NULL, so wasNull is checked right after the read. A real 0 stays
        // 0, and NULL becomes COMPANY_ID_DEFAULT_VALUE (-1).
        if(0 == cmaCompanyId) {
           cmaCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : cmaCompanyId;
        }
        int cmaRoleId = rs.getInt(2);
        if(0 == cmaRoleId) {
           cmaRoleId = rs.wasNull() ? ROLE_ID_DEFAULT_VALUE : cmaRoleId;
        }
        int cmaObjectId = rs.getInt(3);
        if(0 == cmaObjectId) {
           cmaObjectId = rs.wasNull() ? OBJECT_ID_DEFAULT_VALUE : cmaObjectId;
        }
        String cmaObjectType = rs.getString(4);
        // A NULL object type arrives as null from getString and becomes the empty-string default.
        cmaObjectType = (null == cmaObjectType) ? OBJECT_TYPE_DEFAULT_VALUE : cmaObjectType;
        int cmaCapId = rs.getInt(5);
        if(0 == cmaCapId) {
           cmaCapId = rs.wasNull() ? CAP_ID_DEFAULT_VALUE : cmaCapId;
        }
        // The constructor then applies the 50-character check to the object type.
        GenSecCmaCapRoleObjectMap obj = new GenSecCmaCapRoleObjectMap(
            cmaCompanyId,
            cmaRoleId,
            cmaObjectId,
            cmaObjectType,
            cmaCapId
        );
        return obj;
    }

    public static GenSecCmaCapRoleObjectMap[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // Runs the caller's SQL text as is, with no bound parameters.
        return (GenSecCmaCapRoleObjectMap[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenSecCmaCapRoleObjectMap obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecCmaCapRoleObjectMap' object.";
        // Only company, role and object ids go in the int array here; insertAll also passes the
        // cap id.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getRoleId(),
            obj.getObjectId(),
        };
        String[] stringParams = new String [] {
            obj.getObjectType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_CMA_CAP_ROLE_OBJECT_MAP_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is treated as failure and raised with errMsg.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenSecCmaCapRoleObjectMap obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecCmaCapRoleObjectMap' object using insertAll().";
        // Same as insert but with the cap id as the fourth int, bound to the separate INSERTALL
        // statement.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getRoleId(),
            obj.getObjectId(),
            obj.getCapId(),
        };
        String[] stringParams = new String [] {
            obj.getObjectType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_CMA_CAP_ROLE_OBJECT_MAP_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenSecCmaCapRoleObjectMap'";
        // The statement takes no parameters, so both arrays are passed as typed nulls to pick the
        // right newQuery overload.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_CMA_CAP_ROLE_OBJECT_MAP_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Int1DProcessor yields an int array, and anything other than exactly one value is raised
        // as an error. For example, an empty result throws rather than returning a default.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenSecCmaCapRoleObjectMap[] getByCompany(AustinContext context,
        int companyId ) throws AustinException {
        // The single int parameter is the company id; there are no String parameters.
        int[] intParams = new int[] {companyId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCompany' on 'GenSecCmaCapRoleObjectMap'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_CMA_CAP_ROLE_OBJECT_MAP_GETBYCOMPANY, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenSecCmaCapRoleObjectMap[])iq.execute(GenSecCmaCapRoleObjectMapTable.inst());
    }

    public static GenSecCmaCapRoleObjectMap getByObjectRole(AustinContext context,
        int objectId,
        String objectType,
        int roleId ) throws AustinException {
        // Ints and Strings travel separately: object id and role id as ints, object type as the
        // only String.
        int[] intParams = new int[] {objectId, roleId};
        String[] stringParams = new String[] {objectType};
        String errMsg="Failed to execute 'getByObjectRole' on 'GenSecCmaCapRoleObjectMap'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_CMA_CAP_ROLE_OBJECT_MAP_GETBYOBJECTROLE, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenSecCmaCapRoleObjectMap[] _arr = (GenSecCmaCapRoleObjectMap[])iq.execute(GenSecCmaCapRoleObjectMapTable.inst());
        // At most one row is expected for an object, type and role. Two or more rows throw, one
        // row is returned, and none gives null.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenSecCmaCapRoleObjectMap.getByObjectRole(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static int delByObjectRole(AustinContext context,
        int objectId,
        String objectType,
        int roleId ) throws AustinException {
        int[] intParams = new int[] {objectId, roleId};
        String[] stringParams = new String[] {objectType};
        String errMsg="Failed to execute 'delByObjectRole' on 'GenSecCmaCapRoleObjectMap'.";
        // Same parameter split as getByObjectRole. The affected row count is returned, and zero
        // rows is not treated as an error here, unlike in insert.
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_CMA_CAP_ROLE_OBJECT_MAP_DELBYOBJECTROLE,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
