/*
 * Maps rows of tctg_udl_user_defined_logs to GenCtgUdlUserDefinedLogs objects, and holds the
 * table's column, table and index DDL metadata in static collections that the IGenDBTable getters
 * read. Each static query method builds an IQuery or an update through the context's DB context,
 * names a QueryXML statement, and binds int and String parameters in separate arrays. Result sets
 * go to the shared inst() processor, whose process method loops over the rows and calls
 * processRecord for each one. processRecord reads columns 1 to 8 by position, so every select
 * routed here must list them in table-column order. Lookups by id or by the unique name key return
 * at most one object and throw if more come back.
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
 * Generated processor for <b>GenCtgUdlUserDefinedLogs</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgUdlUserDefinedLogsTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgUdlUserDefinedLogsTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in registration order; each name here is also a key of indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column with NAME, TYPE and LENGTH keys, in the same order as the CREATE
     * statement and the positions processRecord reads; number columns keep precision and scale
     * together as one "9, 0" string.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Holds the table-level SQL under the keys DROP_STMT, CREATE_STMT and SYNONYM_STMT, read by
     * getDropSql, getCreateSql and getSynonymSql.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps an upper-case index name to a map with TYPE, DROP_STMT and CREATE_STMT entries, which
     * getIndexType and the index SQL getters look up.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** udl_company_id
            HashMap map = new HashMap();
            map.put("NAME", "udl_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** udl_id
            HashMap map = new HashMap();
            map.put("NAME", "udl_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** udl_name
            HashMap map = new HashMap();
            map.put("NAME", "udl_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** udl_container_id
            HashMap map = new HashMap();
            map.put("NAME", "udl_container_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** udl_container_type
            HashMap map = new HashMap();
            map.put("NAME", "udl_container_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** udl_description
            HashMap map = new HashMap();
            map.put("NAME", "udl_description");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** udl_running_log
            HashMap map = new HashMap();
            map.put("NAME", "udl_running_log");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1");
            tableColumns.add(map);
        }
        {
            // ** udl_table_name
            HashMap map = new HashMap();
            map.put("NAME", "udl_table_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "100");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_udl_user_defined_logs cascade constraints;");
        // The statement ends with a {0} placeholder after the column list that nothing in this
        // class fills, so getCreateSql returns it unformatted; it also declares the udl_0_uk
        // unique constraint inline, which is registered again below as the UDL_0_UK entry.
        tableInfo.put("CREATE_STMT", "\n create table tctg_udl_user_defined_logs\n ( \n     udl_company_id                number(9, 0) not null,\n     udl_id                        number(9, 0) not null,\n     udl_name                      varchar2(200) not null,\n     udl_container_id              number(9, 0) not null,\n     udl_container_type            varchar2(50) not null,\n     udl_description               varchar2(2000),\n     udl_running_log               varchar2(1),\n     udl_table_name                varchar2(100),\n     constraint udl_0_uk\n         unique (udl_name, udl_container_id, udl_container_type, udl_company_id)\n ) {0};\n \n ");
        // Drops the short synonym before recreating it, so the text as a whole can be re-run on a
        // schema that already has it.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym udl;\n create synonym udl for tctg_udl_user_defined_logs;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column names are stored upper-case here although the DDL is lower-case;
                // ICTG_UDL_0 covers the same columns as the unique key except udl_name.
                columns.add("UDL_CONTAINER_ID");
                columns.add("UDL_CONTAINER_TYPE");
                columns.add("UDL_COMPANY_ID");
                indexes.put("ICTG_UDL_0", columns);
            }
            indexList.add("ICTG_UDL_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX is neither of the two types isIndexUnique accepts, so
            // isIndexUnique("ICTG_UDL_0") is false.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_udl_0;");
            map.put("CREATE_STMT", "create index ictg_udl_0 on tctg_udl_user_defined_logs (\n         udl_container_id,\n         udl_container_type,\n         udl_company_id\n )\n {0};");
            indexInfo.put("ICTG_UDL_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("UDL_NAME");
                columns.add("UDL_CONTAINER_ID");
                columns.add("UDL_CONTAINER_TYPE");
                columns.add("UDL_COMPANY_ID");
                indexes.put("UDL_0_UK", columns);
            }
            indexList.add("UDL_0_UK");
            HashMap map = new HashMap();
            // A UNIQUE_KEY is dropped and added through ALTER TABLE constraint statements instead
            // of drop/create index, and isIndexUnique("UDL_0_UK") returns true.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tctg_udl_user_defined_logs drop \n     constraint udl_0_uk;");
            map.put("CREATE_STMT", "alter table tctg_udl_user_defined_logs add \n     constraint udl_0_uk\n         unique (udl_name, udl_container_id, udl_container_type, udl_company_id);");
            indexInfo.put("UDL_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tctg_udl_user_defined_logs";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, not a copy, so any change a caller makes is seen
        // by every later call.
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
        // Keys are case-sensitive upper-case names: "ICTG_UDL_0" gives "NON_UNIQUE_INDEX", but
        // "ictg_udl_0" or any unknown name gives null.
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
        // A null type from an unknown name matches neither constant, so the result is false rather
        // than an exception.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the stored column list (for example four names for UDL_0_UK), or null when the
        // name is not registered.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // Returns null only when the key is absent; tableInfo is set once at class load.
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
        // Null for an unregistered name, so callers must check before running the result.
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
        // Same lookup as getIndexDropSql, but reads the CREATE_STMT entry.
        Object obj = indexInfo.get(index);
        if(null != obj) {
            HashMap map = (HashMap)obj;
            sql = (String)map.get("CREATE_STMT");
        }
        return sql;
    }
    // end of the generated meta content

    private Object[] _arrayTypeObj = GenCtgUdlUserDefinedLogs.EMPTY_ARRAY;
    /**
     * One shared processor, created at class load, that all query methods pass to IQuery.execute;
     * process keeps no per-call state in fields.
     */
    private static GenCtgUdlUserDefinedLogsTable _inst = new GenCtgUdlUserDefinedLogsTable();

    /**
     * processRecord substitutes these when a column is SQL NULL: -1 for ints and "" for strings,
     * so a stored 0 can still be told apart from NULL. The fields are not final, so reassigning
     * one changes what every later read produces.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static int CONTAINER_ID_DEFAULT_VALUE = -1;
    public static String CONTAINER_TYPE_DEFAULT_VALUE = "";
    public static String DESCRIPTION_DEFAULT_VALUE = "";
    public static String RUNNING_LOG_DEFAULT_VALUE = "";
    public static String TABLE_NAME_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgUdlUserDefinedLogs</b> records from recordset and return them as an array of <b>GenCtgUdlUserDefinedLogs</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // Brackets the row loop in a perf-log iteration named RsProcessor::ReadingResultSet,
        // closed after the array is built.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgUdlUserDefinedLogs obj = processRecord(context, rs);
            // processRecord always builds a new object, so the null check never drops a row here.
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes toArray return an array whose runtime element type
        // is GenCtgUdlUserDefinedLogs, which is what lets callers cast the returned Object to
        // GenCtgUdlUserDefinedLogs[].
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgUdlUserDefinedLogs</b>
     */
    public static GenCtgUdlUserDefinedLogs processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull is checked only when the value is 0: a NULL
        // becomes -1, while a stored 0 stays 0.
        int udlCompanyId = rs.getInt(1);
        if(0 == udlCompanyId) {
           udlCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : udlCompanyId;
        }
        int udlId = rs.getInt(2);
        if(0 == udlId) {
           udlId = rs.wasNull() ? ID_DEFAULT_VALUE : udlId;
        }
        String udlName = rs.getString(3);
        // A NULL string becomes NAME_DEFAULT_VALUE; the same pattern is repeated for each string
        // column below.
        udlName = (null == udlName) ? NAME_DEFAULT_VALUE : udlName;
        int udlContainerId = rs.getInt(4);
        if(0 == udlContainerId) {
           udlContainerId = rs.wasNull() ? CONTAINER_ID_DEFAULT_VALUE : udlContainerId;
        }
        String udlContainerType = rs.getString(5);
        udlContainerType = (null == udlContainerType) ? CONTAINER_TYPE_DEFAULT_VALUE : udlContainerType;
        String udlDescription = rs.getString(6);
        udlDescription = (null == udlDescription) ? DESCRIPTION_DEFAULT_VALUE : udlDescription;
        String udlRunningLog = rs.getString(7);
        udlRunningLog = (null == udlRunningLog) ? RUNNING_LOG_DEFAULT_VALUE : udlRunningLog;
        String udlTableName = rs.getString(8);
        udlTableName = (null == udlTableName) ? TABLE_NAME_DEFAULT_VALUE : udlTableName;
        // Arguments follow the column positions 1 to 8 read above.
        GenCtgUdlUserDefinedLogs obj = new GenCtgUdlUserDefinedLogs(
            udlCompanyId,
            udlId,
            udlName,
            udlContainerId,
            udlContainerType,
            udlDescription,
            udlRunningLog,
            udlTableName
        );
        return obj;
    }

    public static GenCtgUdlUserDefinedLogs[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // The caller's SQL text is run as given, so its select list must return the eight columns
        // in the positions processRecord expects.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgUdlUserDefinedLogs[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgUdlUserDefinedLogs obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgUdlUserDefinedLogs' object.";
        // Only company and container ids are passed here; getId() is not among the parameters,
        // whereas insertAll places it between them.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getContainerId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getContainerType(),
            obj.getDescription(),
            obj.getRunningLog(),
            obj.getTableName(),
        };
        // Parameters are handed over in array order within each type, so the int and string arrays
        // must match the named statement's expectations.
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_UDL_USER_DEFINED_LOGS_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows is treated as failure and raises an exception with the same message;
        // otherwise the count is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenCtgUdlUserDefinedLogs obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgUdlUserDefinedLogs' object using insertAll().";
        // Also passes getId(), so the caller supplies the id, for example one obtained from
        // getSequence.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getId(),
            obj.getContainerId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getContainerType(),
            obj.getDescription(),
            obj.getRunningLog(),
            obj.getTableName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_UDL_USER_DEFINED_LOGS_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgUdlUserDefinedLogs'";
        // The statement takes no parameters, so both arrays are passed as typed nulls.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_UDL_USER_DEFINED_LOGS_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Exactly one value must come back; an empty or multi-row result throws with errMsg.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenCtgUdlUserDefinedLogs getById(AustinContext context,
        int companyId,
        int id ) throws AustinException {
        int[] intParams = new int[] {companyId, id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenCtgUdlUserDefinedLogs'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_UDL_USER_DEFINED_LOGS_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // Zero rows returns null and one row returns that object; more than one throws below.
        GenCtgUdlUserDefinedLogs[] _arr = (GenCtgUdlUserDefinedLogs[])iq.execute(GenCtgUdlUserDefinedLogsTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenCtgUdlUserDefinedLogs.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static GenCtgUdlUserDefinedLogs getByNameContainerIdType(AustinContext context,
        int companyId,
        String name,
        int containerId,
        String containerType ) throws AustinException {
        // Company and container ids go in the int array and name and type in the string array,
        // each in argument order; these four columns form the udl_0_uk unique key.
        int[] intParams = new int[] {companyId, containerId};
        String[] stringParams = new String[] {name, containerType};
        String errMsg="Failed to execute 'getByNameContainerIdType' on 'GenCtgUdlUserDefinedLogs'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_UDL_USER_DEFINED_LOGS_GETBYNAMECONTAINERIDTYPE, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenCtgUdlUserDefinedLogs[] _arr = (GenCtgUdlUserDefinedLogs[])iq.execute(GenCtgUdlUserDefinedLogsTable.inst());
        if(_arr.length > 1) {
            // The unique key means a match is at most one row, so a second row is reported as an
            // error instead of being silently dropped.
            throw new AustinException("Too many values returned by GenCtgUdlUserDefinedLogs.getByNameContainerIdType(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static GenCtgUdlUserDefinedLogs[] getByContainerIdContainerType(AustinContext context,
        int companyId,
        int containerId,
        String containerType ) throws AustinException {
        int[] intParams = new int[] {companyId, containerId};
        String[] stringParams = new String[] {containerType};
        String errMsg="Failed to execute 'getByContainerIdContainerType' on 'GenCtgUdlUserDefinedLogs'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_UDL_USER_DEFINED_LOGS_GETBYCONTAINERIDCONTAINERTYPE, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // Returns every matching row, or an empty array when nothing matches; it never returns
        // null.
        return (GenCtgUdlUserDefinedLogs[])iq.execute(GenCtgUdlUserDefinedLogsTable.inst());
    }

    public static int delById(AustinContext context,
        int companyId,
        int id ) throws AustinException {
        int[] intParams = new int[] {companyId, id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delById' on 'GenCtgUdlUserDefinedLogs'.";
        // Returns the affected-row count, which is 0 when nothing matched; unlike insert, a zero
        // count raises no exception.
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_UDL_USER_DEFINED_LOGS_DELBYID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
