/*
 * Maps tque_mqu_queue rows to and from GenQueMquQueue objects, and exposes the table's DDL for
 * schema tools through IGenDBTable. A static initializer records six column descriptors, the table
 * drop/create/synonym SQL and a single unique key on name plus company id, and the metadata
 * getters read those shared maps. Reads build a query on the context's DB context and hand it the
 * shared instance. Its process method calls processRecord once per row and returns a typed array,
 * which the lookup methods cast and, for single-row lookups, check for at most one element.
 * Inserts and updates bind int and String arrays to named QueryXML statements and raise
 * AustinException when no row is affected.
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
 * Generated processor for <b>GenQueMquQueue</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenQueMquQueueTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenQueMquQueueTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one NAME/TYPE/LENGTH map per column, in the table's column order, which is also the
     * order processRecord reads by position.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps each index name to its TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** mqu_id
            HashMap map = new HashMap();
            map.put("NAME", "mqu_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** mqu_company_id
            HashMap map = new HashMap();
            map.put("NAME", "mqu_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** mqu_name
            HashMap map = new HashMap();
            map.put("NAME", "mqu_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** mqu_description
            HashMap map = new HashMap();
            map.put("NAME", "mqu_description");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** mqu_protocol
            HashMap map = new HashMap();
            map.put("NAME", "mqu_protocol");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** mqu_sync_script_path
            HashMap map = new HashMap();
            map.put("NAME", "mqu_sync_script_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tque_mqu_queue cascade constraints;");
        // The inline unique constraint on name plus company id is what getByName relies on to
        // expect at most one row. The {0} placeholder is left unfilled here.
        tableInfo.put("CREATE_STMT", "\n create table tque_mqu_queue\n ( \n     mqu_id                        number(9, 0) not null,\n     mqu_company_id                number(9, 0) not null,\n     mqu_name                      varchar2(200) not null,\n     mqu_description               varchar2(2000),\n     mqu_protocol                  varchar2(50),\n     mqu_sync_script_path          varchar2(1000),\n     constraint mqu_0_uk\n         unique (mqu_name, mqu_company_id)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym mqu;\n create synonym mqu for tque_mqu_queue;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("MQU_NAME");
                columns.add("MQU_COMPANY_ID");
                // This table has only one registered index: the unique key, with its columns in
                // upper case.
                indexes.put("MQU_0_UK", columns);
            }
            indexList.add("MQU_0_UK");
            HashMap map = new HashMap();
            // UNIQUE_KEY is one of the two types isIndexUnique accepts, so MQU_0_UK reports as
            // unique.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tque_mqu_queue drop \n     constraint mqu_0_uk;");
            map.put("CREATE_STMT", "alter table tque_mqu_queue add \n     constraint mqu_0_uk\n         unique (mqu_name, mqu_company_id);");
            indexInfo.put("MQU_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tque_mqu_queue";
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
     * Returns null for an unknown index name.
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
     * For example, MQU_0_UK gives true, and any other name gives false because its type is null.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the shared static list, or null for an unknown index.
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

    private Object[] _arrayTypeObj = GenQueMquQueue.EMPTY_ARRAY;
    /**
     * A single shared processor. process keeps its working state in locals.
     */
    private static GenQueMquQueueTable _inst = new GenQueMquQueueTable();

    /**
     * These values match the no-arg constructor's defaults and replace SQL NULLs in processRecord.
     */
    public static int ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String DESCRIPTION_DEFAULT_VALUE = "";
    public static String PROTOCOL_DEFAULT_VALUE = "";
    public static String SYNC_SCRIPT_PATH_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenQueMquQueue</b> records from recordset and return them as an array of <b>GenQueMquQueue</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf-log iteration spans reading every row and building the array.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenQueMquQueue obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Builds a typed array whose length equals the number of non-null records. With no rows,
        // it is a new empty GenQueMquQueue[].
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenQueMquQueue</b>
     */
    public static GenQueMquQueue processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt gives 0 for NULL, so wasNull is consulted only on 0. A NULL id becomes -1, while
        // a stored 0 stays 0.
        int mquId = rs.getInt(1);
        if(0 == mquId) {
           mquId = rs.wasNull() ? ID_DEFAULT_VALUE : mquId;
        }
        int mquCompanyId = rs.getInt(2);
        if(0 == mquCompanyId) {
           mquCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : mquCompanyId;
        }
        // Positions 3 to 6 are name, description, protocol and sync script path, so queries must
        // select columns in this order.
        String mquName = rs.getString(3);
        mquName = (null == mquName) ? NAME_DEFAULT_VALUE : mquName;
        String mquDescription = rs.getString(4);
        mquDescription = (null == mquDescription) ? DESCRIPTION_DEFAULT_VALUE : mquDescription;
        String mquProtocol = rs.getString(5);
        mquProtocol = (null == mquProtocol) ? PROTOCOL_DEFAULT_VALUE : mquProtocol;
        String mquSyncScriptPath = rs.getString(6);
        mquSyncScriptPath = (null == mquSyncScriptPath) ? SYNC_SCRIPT_PATH_DEFAULT_VALUE : mquSyncScriptPath;
        // Uses the six-argument constructor, so the null-to-empty step and the length checks run
        // again on values read from the database.
        GenQueMquQueue obj = new GenQueMquQueue(
            mquId,
            mquCompanyId,
            mquName,
            mquDescription,
            mquProtocol,
            mquSyncScriptPath
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL with the shared processor. The select list must match
     * processRecord's column order.
     */
    public static GenQueMquQueue[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenQueMquQueue[])iq.execute(inst());
    }

    /**
     * Binds only the company id as an int and the four text fields as strings. The id is not
     * passed here, unlike in insertAll.
     */
    public static int insert(AustinContext context, GenQueMquQueue obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenQueMquQueue' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getDescription(),
            obj.getProtocol(),
            obj.getSyncScriptPath(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_QUE_MQU_QUEUE_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Returns every queue for the company. No row count is checked, so the result may be an empty
     * array.
     */
    public static GenQueMquQueue[] getByCompany(AustinContext context,
        int companyId ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCompany' on 'GenQueMquQueue'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_QUE_MQU_QUEUE_GETBYCOMPANY, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenQueMquQueue[])iq.execute(GenQueMquQueueTable.inst());
    }

    /**
     * Binds the ints as id then company id, followed by the four strings in column order.
     */
    public static int insertAll(AustinContext context, GenQueMquQueue obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenQueMquQueue' object using insertAll().";
        int[] intParams = new int [] {
            obj.getId(),
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getDescription(),
            obj.getProtocol(),
            obj.getSyncScriptPath(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_QUE_MQU_QUEUE_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenQueMquQueue'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_QUE_MQU_QUEUE_GETSEQUENCE, null, null);
        iq.setErrMsg(errMsg);
        // Int1DProcessor yields one int per row. Anything but exactly one value, including none,
        // raises the error.
        int[] _arr = (int[])iq.execute(Int1DProcessor.inst());
        if(_arr.length != 1)
            throw new AustinException(errMsg);
        return _arr[0];
    }

    /**
     * Binds only the id as an int, then the four text fields, so company id is not changed by this
     * statement.
     */
    public static int update(AustinContext context, GenQueMquQueue obj) throws AustinException
    {
        String errMsg="Failed to execute 'update' on 'GenQueMquQueue'.";
        int[] intParams = new int [] {
            obj.getId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getDescription(),
            obj.getProtocol(),
            obj.getSyncScriptPath(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_QUE_MQU_QUEUE_UPDATE,
            intParams,
            stringParams,
            errMsg );
        // Zero rows updated, for example because the id does not exist, is reported as a failure.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenQueMquQueue getById(AustinContext context,
        int companyId, int id ) throws AustinException {
        // Binds company id before id, so the GETBYID statement's placeholders must follow that
        // order.
        int[] intParams = new int[] {companyId, id};
        String errMsg="Failed to execute 'getById' on 'GenQueMquQueue'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_QUE_MQU_QUEUE_GETBYID, intParams, null);
        iq.setErrMsg(errMsg);
        GenQueMquQueue[] _arr = (GenQueMquQueue[])iq.execute(GenQueMquQueueTable.inst());
        if(_arr.length > 1)
            throw new AustinException("Too many values returned by GenQueMquQueue.getById(...).");
        // No match returns null, and exactly one row returns that row.
        return _arr.length == 1 ? _arr[0] : null;
    }

    public static GenQueMquQueue getByName(AustinContext context,
        int companyId, String name ) throws AustinException {
        int[] intParams = new int[] {companyId};
        // Binds the company id as the int and the name as the string, which are the two columns of
        // MQU_0_UK.
        String[] stringParams = new String[] {name};
        String errMsg="Failed to execute 'getByName' on 'GenQueMquQueue'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_QUE_MQU_QUEUE_GETBYNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenQueMquQueue[] _arr = (GenQueMquQueue[])iq.execute(GenQueMquQueueTable.inst());
        // More than one row contradicts the unique key on name plus company id, so it is treated
        // as an error.
        if(_arr.length > 1)
            throw new AustinException("Too many values returned by GenQueMquQueue.getByName(...).");
        return _arr.length == 1 ? _arr[0] : null;
    }

}
