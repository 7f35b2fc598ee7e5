/*
 * Maps rows of twfl_ceh_coll_entry_history to GenWflCehCollEntryHistory objects and runs the named
 * queries that read and write that table. A static initializer fills shared metadata collections:
 * the column descriptions, the drop, create and synonym DDL, and two index definitions, which the
 * IGenDBTable getters hand out directly. A single shared instance, returned by inst(), is passed
 * to IQuery.execute, which calls process to walk the result set and turn each row into an object
 * through processRecord. The static insert, insertAll, getSequence and lookup methods bind int and
 * string parameter arrays to QueryXML statement constants and check the row counts that come back.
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
 * Generated processor for <b>GenWflCehCollEntryHistory</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenWflCehCollEntryHistoryTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenWflCehCollEntryHistoryTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexes maps each index name to its column list, indexList keeps the names in the order they
     * were added, and indexInfo maps the same names to TYPE, DROP_STMT and CREATE_STMT. All three
     * use upper-case keys such as IWFL_CEH_0, and HashMap lookups are case-sensitive.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column, in table order, with NAME, TYPE and LENGTH stored as strings; LENGTH is
     * empty for the date column.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * These collections are static and mutable, and the getters return the same objects without
     * copying them, so any change a caller makes is seen by every instance.
     */
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** ceh_company_id
            HashMap map = new HashMap();
            map.put("NAME", "ceh_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ceh_id
            HashMap map = new HashMap();
            map.put("NAME", "ceh_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ceh_date
            HashMap map = new HashMap();
            map.put("NAME", "ceh_date");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** ceh_entry_key
            HashMap map = new HashMap();
            map.put("NAME", "ceh_entry_key");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "300");
            tableColumns.add(map);
        }
        {
            // ** ceh_ca_name
            HashMap map = new HashMap();
            map.put("NAME", "ceh_ca_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** ceh_wfl_name
            HashMap map = new HashMap();
            map.put("NAME", "ceh_wfl_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** ceh_user_name
            HashMap map = new HashMap();
            map.put("NAME", "ceh_user_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** ceh_step_path
            HashMap map = new HashMap();
            map.put("NAME", "ceh_step_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** ceh_event
            HashMap map = new HashMap();
            map.put("NAME", "ceh_event");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** ceh_data
            HashMap map = new HashMap();
            map.put("NAME", "ceh_data");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table twfl_ceh_coll_entry_history cascade constraints;");
        // The create statement ends with a {0} placeholder after the column list, and it is not
        // filled in here.
        tableInfo.put("CREATE_STMT", "\n create table twfl_ceh_coll_entry_history\n ( \n     ceh_company_id                number(9, 0) not null,\n     ceh_id                        number(9, 0) not null,\n     ceh_date                      date,\n     ceh_entry_key                 varchar2(300),\n     ceh_ca_name                   varchar2(200),\n     ceh_wfl_name                  varchar2(200),\n     ceh_user_name                 varchar2(200),\n     ceh_step_path                 varchar2(2000),\n     ceh_event                     varchar2(50),\n     ceh_data                      varchar2(4000)\n ) {0};\n \n ");
        // The synonym text drops ceh before creating it again, so the string holds two statements.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym ceh;\n create synonym ceh for twfl_ceh_coll_entry_history;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CEH_CA_NAME");
                columns.add("CEH_WFL_NAME");
                columns.add("CEH_COMPANY_ID");
                // Column lists are stored in upper case while the index DDL uses lower case; the
                // list order matches the column order in that index's create statement.
                indexes.put("IWFL_CEH_0", columns);
            }
            indexList.add("IWFL_CEH_0");
            HashMap map = new HashMap();
            // Both indexes are NON_UNIQUE_INDEX, so isIndexUnique returns false for each of them.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_ceh_0;");
            map.put("CREATE_STMT", "create index iwfl_ceh_0 on twfl_ceh_coll_entry_history (\n         ceh_ca_name,\n         ceh_wfl_name,\n         ceh_company_id\n )\n {0};");
            indexInfo.put("IWFL_CEH_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CEH_ENTRY_KEY");
                columns.add("CEH_COMPANY_ID");
                indexes.put("IWFL_CEH_1", columns);
            }
            indexList.add("IWFL_CEH_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_ceh_1;");
            map.put("CREATE_STMT", "create index iwfl_ceh_1 on twfl_ceh_coll_entry_history (\n         ceh_entry_key,\n         ceh_company_id\n )\n {0};");
            indexInfo.put("IWFL_CEH_1", map);
        }
    }

    public String getTableName()
    {
        return "twfl_ceh_coll_entry_history";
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
     * Returns null for a name that is not a key of indexInfo, for example the lower-case
     * iwfl_ceh_0.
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
     * Only the type strings UNIQUE_INDEX and UNIQUE_KEY count as unique; an unknown index gives a
     * null type and so returns false.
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
     * Returns null when the index name is unknown; getIndexCreateSql behaves the same way for
     * CREATE_STMT.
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

    private Object[] _arrayTypeObj = GenWflCehCollEntryHistory.EMPTY_ARRAY;
    /**
     * The single processor that inst() returns and every query method passes to IQuery.execute.
     * process keeps its rows in a local list rather than in a field, so calls do not share results
     * through this instance.
     */
    private static GenWflCehCollEntryHistoryTable _inst = new GenWflCehCollEntryHistoryTable();

    /**
     * processRecord substitutes these values for SQL NULL. They are public and not final, so
     * reassigning one changes what every later read produces.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static Date DATE_DEFAULT_VALUE = null;
    public static String ENTRY_KEY_DEFAULT_VALUE = "";
    public static String CA_NAME_DEFAULT_VALUE = "";
    public static String WFL_NAME_DEFAULT_VALUE = "";
    public static String USER_NAME_DEFAULT_VALUE = "";
    public static String STEP_PATH_DEFAULT_VALUE = "";
    public static String EVENT_DEFAULT_VALUE = "";
    public static String DATA_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenWflCehCollEntryHistory</b> records from recordset and return them as an array of <b>GenWflCehCollEntryHistory</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The performance-log iteration opened here is closed only after the result array is
        // built.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenWflCehCollEntryHistory obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the zero-length typed array makes toArray allocate a GenWflCehCollEntryHistory[]
        // of the list's size, which is what lets callers cast the returned Object. An empty result
        // set yields a zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenWflCehCollEntryHistory</b>
     */
    public static GenWflCehCollEntryHistory processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so the query's select list must give the ten columns in
        // table order.
        int cehCompanyId = rs.getInt(1);
        // getInt returns 0 for SQL NULL, so wasNull is checked only when 0 comes back. A NULL
        // company id becomes -1, while a stored 0 stays 0.
        if(0 == cehCompanyId) {
           cehCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : cehCompanyId;
        }
        int cehId = rs.getInt(2);
        if(0 == cehId) {
           cehId = rs.wasNull() ? ID_DEFAULT_VALUE : cehId;
        }
        // The date is fetched as text and parsed by the context's date handling; a NULL column
        // skips parsing and leaves the date null.
        String s_cehDate = rs.getString(3);
        Date cehDate = (null == s_cehDate) ? DATE_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_cehDate);
        String cehEntryKey = rs.getString(4);
        // Each NULL text column becomes its empty-string default before the constructor applies
        // its string checks.
        cehEntryKey = (null == cehEntryKey) ? ENTRY_KEY_DEFAULT_VALUE : cehEntryKey;
        String cehCaName = rs.getString(5);
        cehCaName = (null == cehCaName) ? CA_NAME_DEFAULT_VALUE : cehCaName;
        String cehWflName = rs.getString(6);
        cehWflName = (null == cehWflName) ? WFL_NAME_DEFAULT_VALUE : cehWflName;
        String cehUserName = rs.getString(7);
        cehUserName = (null == cehUserName) ? USER_NAME_DEFAULT_VALUE : cehUserName;
        String cehStepPath = rs.getString(8);
        cehStepPath = (null == cehStepPath) ? STEP_PATH_DEFAULT_VALUE : cehStepPath;
        String cehEvent = rs.getString(9);
        cehEvent = (null == cehEvent) ? EVENT_DEFAULT_VALUE : cehEvent;
        String cehData = rs.getString(10);
        cehData = (null == cehData) ? DATA_DEFAULT_VALUE : cehData;
        GenWflCehCollEntryHistory obj = new GenWflCehCollEntryHistory(
            cehCompanyId,
            cehId,
            cehDate,
            cehEntryKey,
            cehCaName,
            cehWflName,
            cehUserName,
            cehStepPath,
            cehEvent,
            cehData
        );
        return obj;
    }

    /**
     * Runs the caller's SQL text as given; the cast relies on process returning a typed array.
     */
    public static GenWflCehCollEntryHistory[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenWflCehCollEntryHistory[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenWflCehCollEntryHistory obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflCehCollEntryHistory' object.";
        // Only the company id and the eight string values are bound, not the id, so ceh_id comes
        // from whatever the INSERT statement named by this constant does. insertAll is the variant
        // that binds the id.
        int[] intParams = new int [] {
            obj.getCompanyId(),
        };
        // The date is sent as a formatted string. The order of the entries in each array must
        // match the placeholders of the named statement.
        String[] stringParams = new String [] {
            context.getDateContext().formatJava4DBDateTime(obj.getDate()),
            obj.getEntryKey(),
            obj.getCaName(),
            obj.getWflName(),
            obj.getUserName(),
            obj.getStepPath(),
            obj.getEvent(),
            obj.getData(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CEH_COLL_ENTRY_HISTORY_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows counts as a failure and is raised with the same message that was
        // given to executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenWflCehCollEntryHistory obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflCehCollEntryHistory' object using insertAll().";
        // Binds the caller's id as the second int parameter, for example a value taken from
        // getSequence first.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getId(),
        };
        String[] stringParams = new String [] {
            context.getDateContext().formatJava4DBDateTime(obj.getDate()),
            obj.getEntryKey(),
            obj.getCaName(),
            obj.getWflName(),
            obj.getUserName(),
            obj.getStepPath(),
            obj.getEvent(),
            obj.getData(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CEH_COLL_ENTRY_HISTORY_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenWflCehCollEntryHistory'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        // Int1DProcessor yields one int per row. Anything other than exactly one row, including an
        // empty result, raises the exception.
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenWflCehCollEntryHistory[] getByCaEntry(AustinContext context,
        int companyId,
        String caName,
        String wflName,
        String entryKey ) throws AustinException {
        int[] intParams = new int[] {companyId};
        // String parameters go in the order entryKey, caName, wflName, which differs from the
        // argument order. This order must match the placeholders of the GETBYCAENTRY statement.
        String[] stringParams = new String[] {entryKey, caName, wflName};
        String errMsg="Failed to execute 'getByCaEntry' on 'GenWflCehCollEntryHistory'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAENTRY, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenWflCehCollEntryHistory[])iq.execute(GenWflCehCollEntryHistoryTable.inst());
    }

    public static GenWflCehCollEntryHistory[] getByCaStep(AustinContext context,
        int companyId,
        String caName,
        String wflName,
        String stepPath ) throws AustinException {
        int[] intParams = new int[] {companyId};
        // Here the string order follows the arguments: caName, wflName, stepPath.
        String[] stringParams = new String[] {caName, wflName, stepPath};
        String errMsg="Failed to execute 'getByCaStep' on 'GenWflCehCollEntryHistory'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCASTEP, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenWflCehCollEntryHistory[])iq.execute(GenWflCehCollEntryHistoryTable.inst());
    }

    public static GenWflCehCollEntryHistory getById(AustinContext context,
        int companyId,
        int id ) throws AustinException {
        int[] intParams = new int[] {companyId, id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenWflCehCollEntryHistory'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenWflCehCollEntryHistory[] _arr = (GenWflCehCollEntryHistory[])iq.execute(GenWflCehCollEntryHistoryTable.inst());
        // Zero rows return null and one row returns that object; more than one row raises an
        // exception rather than picking one.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenWflCehCollEntryHistory.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
