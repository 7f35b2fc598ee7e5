/*
 * Describes the tsec_rsm_role_to_script_map table and maps its rows to GenSecRsmRoleToScriptMap
 * objects. A static block fills shared maps with column metadata, drop/create/synonym SQL and one
 * non-unique index, and the IGenDBTable getters read them back by key. The single instance from
 * inst() is the IRsProcessor that IQuery.execute drives: process walks the ResultSet and
 * processRecord turns each row into an object. The static insert and getByRoleId methods send
 * named QueryXML statements through the context's DB context and pass ints and strings as separate
 * arrays.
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
 * Generated processor for <b>GenSecRsmRoleToScriptMap</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecRsmRoleToScriptMapTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecRsmRoleToScriptMapTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList keeps index names in insertion order, which the HashMaps do not. Callers that need
     * a stable order walk this list and look each name up in indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * tableInfo holds the table-level statements under DROP_STMT, CREATE_STMT and SYNONYM_STMT.
     * indexInfo maps each index name to its own map with TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** rsm_company_id
            HashMap map = new HashMap();
            map.put("NAME", "rsm_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rsm_role_id
            HashMap map = new HashMap();
            map.put("NAME", "rsm_role_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rsm_script_name
            HashMap map = new HashMap();
            map.put("NAME", "rsm_script_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_rsm_role_to_script_map cascade constraints;");
        // The create statement keeps a {0} placeholder after the column list, and getCreateSql
        // returns it unexpanded.
        tableInfo.put("CREATE_STMT", "\n create table tsec_rsm_role_to_script_map\n ( \n     rsm_company_id                number(9, 0) not null,\n     rsm_role_id                   number(9, 0) not null,\n     rsm_script_name               varchar2(1000) not null\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym rsm;\n create synonym rsm for tsec_rsm_role_to_script_map;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("RSM_ROLE_ID");
                columns.add("RSM_COMPANY_ID");
                // Index keys are upper case and HashMap lookups are case-sensitive, so
                // "isec_rsm_0" finds nothing in indexes or indexInfo.
                indexes.put("ISEC_RSM_0", columns);
            }
            indexList.add("ISEC_RSM_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_rsm_0;");
            map.put("CREATE_STMT", "create index isec_rsm_0 on tsec_rsm_role_to_script_map (\n         rsm_role_id,\n         rsm_company_id\n )\n {0};");
            indexInfo.put("ISEC_RSM_0", map);
        }
    }

    public String getTableName()
    {
        return "tsec_rsm_role_to_script_map";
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
     * Returns null when the name is not a key of indexInfo, so a misspelled index yields no type
     * rather than an error.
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
     * Only UNIQUE_INDEX and UNIQUE_KEY count as unique. The one index defined here is
     * NON_UNIQUE_INDEX, so this is false for every name, and also false for an unknown name
     * because getIndexType gives null.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the shared list stored in the static map, or null for an unknown name.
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

    private Object[] _arrayTypeObj = GenSecRsmRoleToScriptMap.EMPTY_ARRAY;
    /**
     * Static initializers run in text order, so this instance is created after the metadata block
     * above has run.
     */
    private static GenSecRsmRoleToScriptMapTable _inst = new GenSecRsmRoleToScriptMapTable();

    /**
     * These defaults equal the no-argument constructor values of GenSecRsmRoleToScriptMap, so a
     * NULL column reads back the same as a field that was never set.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ROLE_ID_DEFAULT_VALUE = -1;
    public static String SCRIPT_NAME_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecRsmRoleToScriptMap</b> records from recordset and return them as an array of <b>GenSecRsmRoleToScriptMap</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf log iteration brackets only the ResultSet walk and the array conversion.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecRsmRoleToScriptMap obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the zero-length typed array makes toArray allocate a GenSecRsmRoleToScriptMap[],
        // which lets callers cast the Object result. When no rows were read, the shared
        // EMPTY_ARRAY itself is returned.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecRsmRoleToScriptMap</b>
     */
    public static GenSecRsmRoleToScriptMap processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so the query must select company id, role id and script
        // name in that order. JDBC getInt returns 0 for SQL NULL, so wasNull is consulted only on
        // 0. For example, NULL becomes -1, while a stored 0 stays 0.
        int rsmCompanyId = rs.getInt(1);
        if(0 == rsmCompanyId) {
           rsmCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : rsmCompanyId;
        }
        int rsmRoleId = rs.getInt(2);
        if(0 == rsmRoleId) {
           rsmRoleId = rs.wasNull() ? ROLE_ID_DEFAULT_VALUE : rsmRoleId;
        }
        // getString returns null for SQL NULL, and that null is replaced by the empty-string
        // default before construction.
        String rsmScriptName = rs.getString(3);
        rsmScriptName = (null == rsmScriptName) ? SCRIPT_NAME_DEFAULT_VALUE : rsmScriptName;
        GenSecRsmRoleToScriptMap obj = new GenSecRsmRoleToScriptMap(
            rsmCompanyId,
            rsmRoleId,
            rsmScriptName
        );
        return obj;
    }

    /**
     * The SQL text is run as given. Its select list must follow the positional layout
     * processRecord expects, or values land in the wrong fields.
     */
    public static GenSecRsmRoleToScriptMap[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSecRsmRoleToScriptMap[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenSecRsmRoleToScriptMap obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecRsmRoleToScriptMap' object.";
        // Ints and strings go in separate arrays, and the order within each array must match the
        // parameters of the named insert statement.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getRoleId(),
        };
        String[] stringParams = new String [] {
            obj.getScriptName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_RSM_ROLE_TO_SCRIPT_MAP_INSERT,
            intParams,
            stringParams,
            errMsg );
        // An insert that reports zero rows is raised as an AustinException with the same message
        // given to executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenSecRsmRoleToScriptMap[] getByRoleId(AustinContext context,
        int companyId,
        int roleId ) throws AustinException {
        // companyId is passed before roleId, both as ints, and the query gets no string
        // parameters.
        int[] intParams = new int[] {companyId, roleId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByRoleId' on 'GenSecRsmRoleToScriptMap'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_RSM_ROLE_TO_SCRIPT_MAP_GETBYROLEID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // The result may be empty but is still an array, never a single object, because many
        // scripts can map to one role.
        return (GenSecRsmRoleToScriptMap[])iq.execute(GenSecRsmRoleToScriptMapTable.inst());
    }

}
