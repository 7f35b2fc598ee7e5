/*
 * Reads and writes twfl_cel_coll_entry_lock rows as GenWflCelCollEntryLock objects through named
 * queries. Static metadata built once at class load describes the eight columns, the drop, create
 * and synonym DDL and two non-unique indexes, and the IGenDBTable getters return those shared
 * collections. The singleton from inst() is the result-set processor passed to IQuery.execute; its
 * process method converts each row with processRecord and returns them as a typed array. The
 * static methods bind int and string parameter arrays to QueryXML statements to insert, fetch a
 * sequence value, look up by entry and step, and delete by id.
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
import java.util.Date;
import java.util.HashMap;

/**
 * Generated processor for <b>GenWflCelCollEntryLock</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenWflCelCollEntryLockTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenWflCelCollEntryLockTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexes and indexInfo are keyed by upper-case names such as IWFL_CEL_0, and indexList keeps
     * those names in the order they were added.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Eight column maps with NAME, TYPE and LENGTH. Each number column has length 9, 0, and the
     * date column has an empty length.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cel_id
            HashMap map = new HashMap();
            map.put("NAME", "cel_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cel_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "cel_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cel_container_id
            HashMap map = new HashMap();
            map.put("NAME", "cel_container_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cel_container_type
            HashMap map = new HashMap();
            map.put("NAME", "cel_container_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** cel_entry_id
            HashMap map = new HashMap();
            map.put("NAME", "cel_entry_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cel_step_path_id
            HashMap map = new HashMap();
            map.put("NAME", "cel_step_path_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cel_user_id
            HashMap map = new HashMap();
            map.put("NAME", "cel_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cel_time_acquired
            HashMap map = new HashMap();
            map.put("NAME", "cel_time_acquired");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table twfl_cel_coll_entry_lock cascade constraints;");
        // The create text leaves a {0} placeholder after the column list unfilled. The not null
        // columns are cel_id, cel_cmp_id, cel_container_id and cel_entry_id.
        tableInfo.put("CREATE_STMT", "\n create table twfl_cel_coll_entry_lock\n ( \n     cel_id                        number(9, 0) not null,\n     cel_cmp_id                    number(9, 0) not null,\n     cel_container_id              number(9, 0) not null,\n     cel_container_type            varchar2(50),\n     cel_entry_id                  number(9, 0) not null,\n     cel_step_path_id              number(9, 0),\n     cel_user_id                   number(9, 0),\n     cel_time_acquired             date\n ) {0};\n \n ");
        // Drops the cel synonym and recreates it for the table, two statements in one string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cel;\n create synonym cel for twfl_cel_coll_entry_lock;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CEL_ENTRY_ID");
                columns.add("CEL_STEP_PATH_ID");
                columns.add("CEL_CONTAINER_ID");
                columns.add("CEL_CMP_ID");
                // The first index's columns run entry, step path, container, company, matching its
                // CREATE_STMT.
                indexes.put("IWFL_CEL_0", columns);
            }
            indexList.add("IWFL_CEL_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_cel_0;");
            map.put("CREATE_STMT", "create index iwfl_cel_0 on twfl_cel_coll_entry_lock (\n         cel_entry_id,\n         cel_step_path_id,\n         cel_container_id,\n         cel_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_CEL_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CEL_ID");
                // The second index covers only cel_id and is also NON_UNIQUE_INDEX, so
                // isIndexUnique is false for both indexes.
                indexes.put("IWFL_CEL_1", columns);
            }
            indexList.add("IWFL_CEL_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_cel_1;");
            map.put("CREATE_STMT", "create index iwfl_cel_1 on twfl_cel_coll_entry_lock (\n         cel_id\n )\n {0};");
            indexInfo.put("IWFL_CEL_1", map);
        }
    }

    public String getTableName()
    {
        return "twfl_cel_coll_entry_lock";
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
     * Returns null when the name is not a key in indexInfo. Lookups are case-sensitive, so
     * iwfl_cel_0 is not found.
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
     * An unknown index gives a null type, which matches neither string and so yields false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns null for an unknown index name.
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
     * Returns null for an unknown name, as getIndexCreateSql does.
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

    private Object[] _arrayTypeObj = GenWflCelCollEntryLock.EMPTY_ARRAY;
    private static GenWflCelCollEntryLockTable _inst = new GenWflCelCollEntryLockTable();

    /**
     * processRecord uses these as fallbacks for NULL columns. They are public and not final, so
     * reassigning one changes later reads for every caller.
     */
    public static int ID_DEFAULT_VALUE = -1;
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static int CONTAINER_ID_DEFAULT_VALUE = -1;
    public static String CONTAINER_TYPE_DEFAULT_VALUE = "";
    public static int ENTRY_ID_DEFAULT_VALUE = -1;
    public static int STEP_PATH_ID_DEFAULT_VALUE = -1;
    public static int USER_ID_DEFAULT_VALUE = -1;
    public static Date TIME_ACQUIRED_DEFAULT_VALUE = null;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenWflCelCollEntryLock</b> records from recordset and return them as an array of <b>GenWflCelCollEntryLock</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The iteration is opened before the first row is fetched and closed after the array is
        // built, so it covers the whole read.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenWflCelCollEntryLock obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The zero-length template makes toArray allocate a GenWflCelCollEntryLock[] sized to the
        // list, which the casts in the query methods depend on. No rows give a zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenWflCelCollEntryLock</b>
     */
    public static GenWflCelCollEntryLock processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // All eight columns are read by position, so the select list must be in table order.
        int celId = rs.getInt(1);
        // getInt gives 0 for NULL, so wasNull is checked only on 0: a NULL cel_id becomes -1, and
        // a stored 0 is kept.
        if(0 == celId) {
           celId = rs.wasNull() ? ID_DEFAULT_VALUE : celId;
        }
        int celCmpId = rs.getInt(2);
        if(0 == celCmpId) {
           celCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : celCmpId;
        }
        int celContainerId = rs.getInt(3);
        if(0 == celContainerId) {
           celContainerId = rs.wasNull() ? CONTAINER_ID_DEFAULT_VALUE : celContainerId;
        }
        String celContainerType = rs.getString(4);
        celContainerType = (null == celContainerType) ? CONTAINER_TYPE_DEFAULT_VALUE : celContainerType;
        int celEntryId = rs.getInt(5);
        if(0 == celEntryId) {
           celEntryId = rs.wasNull() ? ENTRY_ID_DEFAULT_VALUE : celEntryId;
        }
        // cel_step_path_id and cel_user_id are nullable in the table, so a resulting -1 comes
        // either from NULL or from a stored -1.
        int celStepPathId = rs.getInt(6);
        if(0 == celStepPathId) {
           celStepPathId = rs.wasNull() ? STEP_PATH_ID_DEFAULT_VALUE : celStepPathId;
        }
        int celUserId = rs.getInt(7);
        if(0 == celUserId) {
           celUserId = rs.wasNull() ? USER_ID_DEFAULT_VALUE : celUserId;
        }
        // The date arrives as text and is parsed by the context's date handling; if the column is
        // NULL, the date stays null.
        String s_celTimeAcquired = rs.getString(8);
        Date celTimeAcquired = (null == s_celTimeAcquired) ? TIME_ACQUIRED_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_celTimeAcquired);
        GenWflCelCollEntryLock obj = new GenWflCelCollEntryLock(
            celId,
            celCmpId,
            celContainerId,
            celContainerType,
            celEntryId,
            celStepPathId,
            celUserId,
            celTimeAcquired
        );
        return obj;
    }

    public static GenWflCelCollEntryLock[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // Runs caller-supplied SQL as given; its select list must follow the column order that
        // processRecord expects.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenWflCelCollEntryLock[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenWflCelCollEntryLock obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflCelCollEntryLock' object.";
        // cel_id is not bound, and the five ints must follow the placeholder order of the INSERT
        // statement. insertAll is the variant that binds the id first.
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getContainerId(),
            obj.getEntryId(),
            obj.getStepPathId(),
            obj.getUserId(),
        };
        // In the string parameters the container type comes before the formatted date.
        String[] stringParams = new String [] {
            obj.getContainerType(),
            context.getDateContext().formatJava4DBDateTime(obj.getTimeAcquired()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CEL_COLL_ENTRY_LOCK_INSERT,
            intParams,
            stringParams,
            errMsg );
        // No affected row raises an exception carrying the same message.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenWflCelCollEntryLock obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflCelCollEntryLock' object using insertAll().";
        // Same as insert, but with the id as the first int parameter, for example one obtained
        // from getSequence.
        int[] intParams = new int [] {
            obj.getId(),
            obj.getCmpId(),
            obj.getContainerId(),
            obj.getEntryId(),
            obj.getStepPathId(),
            obj.getUserId(),
        };
        String[] stringParams = new String [] {
            obj.getContainerType(),
            context.getDateContext().formatJava4DBDateTime(obj.getTimeAcquired()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CEL_COLL_ENTRY_LOCK_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenWflCelCollEntryLock'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_CEL_COLL_ENTRY_LOCK_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        // Exactly one int is expected; an empty result or several rows raises the exception.
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenWflCelCollEntryLock getByEntryStep(AustinContext context,
        int cmpId,
        int containerId,
        String containerType,
        int entryId,
        int stepPathId ) throws AustinException {
        // Int and string parameters are bound separately: cmpId, containerId, entryId and
        // stepPathId as ints, and containerType as the only string.
        int[] intParams = new int[] {cmpId, containerId, entryId, stepPathId};
        String[] stringParams = new String[] {containerType};
        String errMsg="Failed to execute 'getByEntryStep' on 'GenWflCelCollEntryLock'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_CEL_COLL_ENTRY_LOCK_GETBYENTRYSTEP, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenWflCelCollEntryLock[] _arr = (GenWflCelCollEntryLock[])iq.execute(GenWflCelCollEntryLockTable.inst());
        // More than one matching row raises an exception; no match returns null.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenWflCelCollEntryLock.getByEntryStep(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Unlike the insert methods, a delete that matches no row is not an error: the row count is
     * returned, which is 0 in that case.
     */
    public static int delById(AustinContext context,
        int cmpId,
        int id ) throws AustinException {
        int[] intParams = new int[] {cmpId, id};
        // No string parameters are bound, only the company id and the row id.
        String[] stringParams = null;
        String errMsg="Failed to execute 'delById' on 'GenWflCelCollEntryLock'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CEL_COLL_ENTRY_LOCK_DELBYID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
