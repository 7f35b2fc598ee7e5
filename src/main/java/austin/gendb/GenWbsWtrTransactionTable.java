/*
 * Describes one database table and turns its rows into GenWbsWtrTransaction objects. A static
 * initializer fills shared lists and maps with column descriptors, the table's drop, create and
 * synonym statements, and one non-unique index, which the getters hand out. For reads, a query
 * runs with the shared instance from inst() as its row processor; process walks the ResultSet and
 * processRecord maps each row by column position, replacing SQL NULLs with the *_DEFAULT_VALUE
 * fields. Static helpers insert rows, read the id sequence and select by wbs id through named
 * queries.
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
 * Generated processor for <b>GenWbsWtrTransaction</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenWbsWtrTransactionTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenWbsWtrTransactionTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in the order they were declared; the same names are the keys of indexes and
     * indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column, in table order, each holding NAME, TYPE and LENGTH as strings.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** wtr_id
            HashMap map = new HashMap();
            map.put("NAME", "wtr_id");
            map.put("TYPE", "number");
            // LENGTH holds precision and scale as text, so "9, 0" matches number(9, 0) in the
            // create statement.
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** wtr_wbs_id
            HashMap map = new HashMap();
            map.put("NAME", "wtr_wbs_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** wtr_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "wtr_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** wtr_incoming_path
            HashMap map = new HashMap();
            map.put("NAME", "wtr_incoming_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** wtr_outgoing_path
            HashMap map = new HashMap();
            map.put("NAME", "wtr_outgoing_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** wtr_arrival_time
            HashMap map = new HashMap();
            map.put("NAME", "wtr_arrival_time");
            map.put("TYPE", "date");
            // Date columns take no size, so LENGTH is the empty string rather than absent.
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table twbs_wtr_transaction cascade constraints;");
        // The text keeps a {0} slot after the closing parenthesis, which is not valid SQL until it
        // is replaced; NOT NULL applies only to the three id columns.
        tableInfo.put("CREATE_STMT", "\n create table twbs_wtr_transaction\n ( \n     wtr_id                        number(9, 0) not null,\n     wtr_wbs_id                    number(9, 0) not null,\n     wtr_cmp_id                    number(9, 0) not null,\n     wtr_incoming_path             varchar2(2000),\n     wtr_outgoing_path             varchar2(2000),\n     wtr_arrival_time              date\n ) {0};\n \n ");
        // This one string holds two statements: it drops and then recreates the short alias wtr.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym wtr;\n create synonym wtr for twbs_wtr_transaction;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column and index names are stored upper case while the SQL text is lower case,
                // so lookups must use IWBS_WTR_0 exactly, since HashMap keys are case-sensitive.
                columns.add("WTR_WBS_ID");
                columns.add("WTR_CMP_ID");
                indexes.put("IWBS_WTR_0", columns);
            }
            indexList.add("IWBS_WTR_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwbs_wtr_0;");
            map.put("CREATE_STMT", "create index iwbs_wtr_0 on twbs_wtr_transaction (\n         wtr_wbs_id,\n         wtr_cmp_id\n )\n {0};");
            indexInfo.put("IWBS_WTR_0", map);
        }
    }

    public String getTableName()
    {
        return "twbs_wtr_transaction";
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

    public String getIndexType(String index)
    {
        // Returns null when the name is not a known index key, for example the lower-case
        // iwbs_wtr_0.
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
        // Only UNIQUE_INDEX and UNIQUE_KEY count as unique. IWBS_WTR_0 is NON_UNIQUE_INDEX, so it
        // gives false, and an unknown name (null type) also gives false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the shared list itself, so any change a caller makes is seen by every later
        // caller; gives null for an unknown name.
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

    private Object[] _arrayTypeObj = GenWbsWtrTransaction.EMPTY_ARRAY;
    /**
     * One shared processor is enough because process keeps its results in local variables; inst()
     * hands out this object.
     */
    private static GenWbsWtrTransactionTable _inst = new GenWbsWtrTransactionTable();

    /**
     * processRecord substitutes these values for SQL NULL. They are read on each call, so
     * reassigning them changes how later rows map.
     */
    public static int ID_DEFAULT_VALUE = -1;
    public static int WBS_ID_DEFAULT_VALUE = -1;
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static String INCOMING_PATH_DEFAULT_VALUE = "";
    public static String OUTGOING_PATH_DEFAULT_VALUE = "";
    public static Date ARRIVAL_TIME_DEFAULT_VALUE = null;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenWbsWtrTransaction</b> records from recordset and return them as an array of <b>GenWbsWtrTransaction</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // Timing starts before the first row is read and ends after the array is built.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenWbsWtrTransaction obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing a zero-length array makes toArray allocate a new array of that array's runtime
        // type, which execDynQuery and getTransactionByWbsId cast to GenWbsWtrTransaction[]. With
        // no rows, the result is an empty array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenWbsWtrTransaction</b>
     */
    public static GenWbsWtrTransaction processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 6, so any query used with this processor must select
        // them in table order: id, wbs id, cmp id, incoming path, outgoing path, arrival time.
        int wtrId = rs.getInt(1);
        // JDBC getInt returns 0 for SQL NULL, so wasNull is checked only when the value is 0. A
        // NULL id becomes -1, while a stored 0 stays 0.
        if(0 == wtrId) {
           wtrId = rs.wasNull() ? ID_DEFAULT_VALUE : wtrId;
        }
        int wtrWbsId = rs.getInt(2);
        if(0 == wtrWbsId) {
           wtrWbsId = rs.wasNull() ? WBS_ID_DEFAULT_VALUE : wtrWbsId;
        }
        int wtrCmpId = rs.getInt(3);
        if(0 == wtrCmpId) {
           wtrCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : wtrCmpId;
        }
        String wtrIncomingPath = rs.getString(4);
        wtrIncomingPath = (null == wtrIncomingPath) ? INCOMING_PATH_DEFAULT_VALUE : wtrIncomingPath;
        String wtrOutgoingPath = rs.getString(5);
        wtrOutgoingPath = (null == wtrOutgoingPath) ? OUTGOING_PATH_DEFAULT_VALUE : wtrOutgoingPath;
        String s_wtrArrivalTime = rs.getString(6);
        // The date is read as a string and parsed by the date context; NULL gives null without
        // calling the parser.
        Date wtrArrivalTime = (null == s_wtrArrivalTime) ? ARRIVAL_TIME_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_wtrArrivalTime);
        GenWbsWtrTransaction obj = new GenWbsWtrTransaction(
            wtrId,
            wtrWbsId,
            wtrCmpId,
            wtrIncomingPath,
            wtrOutgoingPath,
            wtrArrivalTime
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL text with this class as the row processor, so its select list must
     * match the column order that processRecord reads.
     */
    public static GenWbsWtrTransaction[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenWbsWtrTransaction[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenWbsWtrTransaction obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWbsWtrTransaction' object.";
        // Unlike insertAll, the id is not bound here. Ints are bound as wbs id then cmp id, and
        // strings as the two paths then the arrival time formatted by the date context.
        int[] intParams = new int [] {
            obj.getWbsId(),
            obj.getCmpId(),
        };
        String[] stringParams = new String [] {
            obj.getIncomingPath(),
            obj.getOutgoingPath(),
            context.getDateContext().formatJava4DBDateTime(obj.getArrivalTime()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WBS_WTR_TRANSACTION_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows counts as failure, so a normal return is always at least 1.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenWbsWtrTransaction obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWbsWtrTransaction' object using insertAll().";
        // Same as insert, but with the id bound first, giving three int parameters.
        int[] intParams = new int [] {
            obj.getId(),
            obj.getWbsId(),
            obj.getCmpId(),
        };
        String[] stringParams = new String [] {
            obj.getIncomingPath(),
            obj.getOutgoingPath(),
            context.getDateContext().formatJava4DBDateTime(obj.getArrivalTime()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WBS_WTR_TRANSACTION_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenWbsWtrTransaction'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WBS_WTR_TRANSACTION_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        // Int1DProcessor yields an int array. Any length other than exactly one, including no row
        // at all, raises the error.
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenWbsWtrTransaction[] getTransactionByWbsId(AustinContext context,
        int wbsId ) throws AustinException {
        // The wbs id is the only bound parameter; the result is an empty array when nothing
        // matches.
        int[] intParams = new int[] {wbsId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getTransactionByWbsId' on 'GenWbsWtrTransaction'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WBS_WTR_TRANSACTION_GETTRANSACTIONBYWBSID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenWbsWtrTransaction[])iq.execute(GenWbsWtrTransactionTable.inst());
    }

}
