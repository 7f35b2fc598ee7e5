/*
 * Maps the company-user-role table to and from GenSecUrmUserRoleMap objects and describes its
 * schema. A static block fills shared lists and maps with the three column definitions, the drop,
 * create and synonym SQL, and two non-unique indexes, and the IGenDBTable getters read these back
 * by key. One shared instance, returned by inst(), processes result sets: process runs each row
 * through processRecord and returns a typed array that execDynQuery and getByRole cast directly.
 * insert and delByUser pass bound int parameters to named update queries through the context's DB
 * context.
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
 * Generated processor for <b>GenSecUrmUserRoleMap</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecUrmUserRoleMapTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecUrmUserRoleMapTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Keeps index names in the order they are declared, because iterating the indexes HashMap
     * gives no defined order.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Each entry is a map with NAME, TYPE and LENGTH keys, added in table column order.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Keyed by uppercase index name; each value maps TYPE, DROP_STMT and CREATE_STMT to strings.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** urm_company_id
            HashMap map = new HashMap();
            map.put("NAME", "urm_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** urm_user_id
            HashMap map = new HashMap();
            map.put("NAME", "urm_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** urm_role_id
            HashMap map = new HashMap();
            map.put("NAME", "urm_role_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_urm_user_role_map cascade constraints;");
        // The literal {0} after the closing parenthesis stays in the text, so this string is a
        // template rather than finished SQL, and getCreateSql returns it unchanged.
        tableInfo.put("CREATE_STMT", "\n create table tsec_urm_user_role_map\n ( \n     urm_company_id                number(9, 0) not null,\n     urm_user_id                   number(9, 0) not null,\n     urm_role_id                   number(9, 0) not null\n ) {0};\n \n ");
        // Drops the short synonym urm and then recreates it, so this one string holds two
        // statements.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym urm;\n create synonym urm for tsec_urm_user_role_map;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column and index names are stored in uppercase here, while the SQL text uses
                // lowercase; all lookups by index name must use the uppercase form.
                columns.add("URM_USER_ID");
                indexes.put("ISEC_URM_0", columns);
            }
            indexList.add("ISEC_URM_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_urm_0;");
            map.put("CREATE_STMT", "create index isec_urm_0 on tsec_urm_user_role_map (\n         urm_user_id\n )\n {0};");
            indexInfo.put("ISEC_URM_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("URM_ROLE_ID");
                indexes.put("ISEC_URM_1", columns);
            }
            indexList.add("ISEC_URM_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_urm_1;");
            map.put("CREATE_STMT", "create index isec_urm_1 on tsec_urm_user_role_map (\n         urm_role_id\n )\n {0};");
            indexInfo.put("ISEC_URM_1", map);
        }
    }

    public String getTableName()
    {
        return "tsec_urm_user_role_map";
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
     * Returns null for any name that is not a key of indexInfo, including lowercase forms such as
     * isec_urm_0.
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
     * An unknown name gives a null type, which fails both equals checks. Both indexes declared
     * here are NON_UNIQUE_INDEX, so every call on this table returns false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the stored list itself, or null for an unknown index; for ISEC_URM_1 the list holds
     * the single entry URM_ROLE_ID.
     */
    public ArrayList getIndexColumns(String index)
    {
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

    /**
     * Null for unknown names; otherwise the plain drop statement for that index.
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

    private Object[] _arrayTypeObj = GenSecUrmUserRoleMap.EMPTY_ARRAY;
    private static GenSecUrmUserRoleMapTable _inst = new GenSecUrmUserRoleMapTable();

    /**
     * These are not final. processRecord reads them on each call, so changing one changes how SQL
     * NULL is mapped for every later row.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int USER_ID_DEFAULT_VALUE = -1;
    public static int ROLE_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecUrmUserRoleMap</b> records from recordset and return them as an array of <b>GenSecUrmUserRoleMap</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecUrmUserRoleMap obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes toArray return a GenSecUrmUserRoleMap[] instead of Object[],
        // which lets execDynQuery and getByRole cast the result. With no rows, the result is a
        // zero-length array of that type.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecUrmUserRoleMap</b>
     */
    public static GenSecUrmUserRoleMap processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 3, so any query fed to this processor must select
        // company, user and role ids in that order. JDBC getInt gives 0 for SQL NULL, so wasNull
        // is checked only when the value is 0: a NULL company id becomes -1, while a stored 0
        // stays 0.
        int urmCompanyId = rs.getInt(1);
        if(0 == urmCompanyId) {
           urmCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : urmCompanyId;
        }
        int urmUserId = rs.getInt(2);
        if(0 == urmUserId) {
           urmUserId = rs.wasNull() ? USER_ID_DEFAULT_VALUE : urmUserId;
        }
        int urmRoleId = rs.getInt(3);
        if(0 == urmRoleId) {
           urmRoleId = rs.wasNull() ? ROLE_ID_DEFAULT_VALUE : urmRoleId;
        }
        GenSecUrmUserRoleMap obj = new GenSecUrmUserRoleMap(
            urmCompanyId,
            urmUserId,
            urmRoleId
        );
        return obj;
    }

    /**
     * The SQL runs as given, with no bound parameters, and must return the three columns in the
     * order processRecord expects.
     */
    public static GenSecUrmUserRoleMap[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSecUrmUserRoleMap[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenSecUrmUserRoleMap obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecUrmUserRoleMap' object.";
        // Ids are bound in company, user, role order; there are no text columns, so stringParams
        // stays null.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getUserId(),
            obj.getRoleId(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_URM_USER_ROLE_MAP_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero-row insert becomes an AustinException that carries the same message.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenSecUrmUserRoleMap[] getByRole(AustinContext context,
        int roleId ) throws AustinException {
        int[] intParams = new int[] {roleId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByRole' on 'GenSecUrmUserRoleMap'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_URM_USER_ROLE_MAP_GETBYROLE, intParams, stringParams);
        // Set on the query so a failure names the lookup that broke.
        iq.setErrMsg(errMsg);
        return (GenSecUrmUserRoleMap[])iq.execute(GenSecUrmUserRoleMapTable.inst());
    }

    public static int delByUser(AustinContext context,
        int userId ) throws AustinException {
        int[] intParams = new int[] {userId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByUser' on 'GenSecUrmUserRoleMap'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_URM_USER_ROLE_MAP_DELBYUSER,
            intParams,
            stringParams,
            errMsg);
        // Unlike insert, a count of zero is returned as is and is not treated as an error.
        return rowsUpdated;
    }

}
