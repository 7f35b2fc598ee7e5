/*
 * Maps tque_msg_message rows to and from GenQueMsgMessage objects and carries the table's schema
 * metadata. A static initializer fills shared maps and lists with each column's name, type and
 * length, the drop, create and synonym SQL, and two non-unique indexes, which the IGenDBTable
 * getters expose. As an IRsProcessor, the singleton from inst() turns each result-set row into a
 * GenQueMsgMessage through processRecord, and the static query methods pass it to IQuery.execute.
 * The insert and update methods unpack an object's getters into int and string parameter arrays
 * for named statements in QueryXML, and throw AustinException when no row changes.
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
 * Generated processor for <b>GenQueMsgMessage</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenQueMsgMessageTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenQueMsgMessageTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in declaration order; the indexes map holds the same names as keys but keeps no
     * order.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column with NAME, TYPE and LENGTH keys, added in table column order; date
     * columns carry an empty LENGTH.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Keyed by DROP_STMT, CREATE_STMT and SYNONYM_STMT, and read by getDropSql, getCreateSql and
     * getSynonymSql.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Per-index map of TYPE, DROP_STMT and CREATE_STMT, keyed by the upper-case index name used in
     * indexList.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** msg_msg_id
            HashMap map = new HashMap();
            map.put("NAME", "msg_msg_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** msg_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "msg_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** msg_user_id
            HashMap map = new HashMap();
            map.put("NAME", "msg_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** msg_queue_id
            HashMap map = new HashMap();
            map.put("NAME", "msg_queue_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** msg_processable
            HashMap map = new HashMap();
            map.put("NAME", "msg_processable");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "10");
            tableColumns.add(map);
        }
        {
            // ** msg_status
            HashMap map = new HashMap();
            map.put("NAME", "msg_status");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** msg_doc_path
            HashMap map = new HashMap();
            map.put("NAME", "msg_doc_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** msg_protocol_rsp_path
            HashMap map = new HashMap();
            map.put("NAME", "msg_protocol_rsp_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** msg_app_rsp_path
            HashMap map = new HashMap();
            map.put("NAME", "msg_app_rsp_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** msg_arrival_time
            HashMap map = new HashMap();
            map.put("NAME", "msg_arrival_time");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** msg_send_pickup_time
            HashMap map = new HashMap();
            map.put("NAME", "msg_send_pickup_time");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** msg_processed_time
            HashMap map = new HashMap();
            map.put("NAME", "msg_processed_time");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** msg_protocol
            HashMap map = new HashMap();
            map.put("NAME", "msg_protocol");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** msg_partner
            HashMap map = new HashMap();
            map.put("NAME", "msg_partner");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** msg_comments
            HashMap map = new HashMap();
            map.put("NAME", "msg_comments");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tque_msg_message cascade constraints;");
        // The statement ends with a {0} placeholder after the column list, so the stored text is a
        // template that needs that slot filled before it is run.
        tableInfo.put("CREATE_STMT", "\n create table tque_msg_message\n ( \n     msg_msg_id                    number(9, 0) not null,\n     msg_cmp_id                    number(9, 0) not null,\n     msg_user_id                   number(9, 0),\n     msg_queue_id                  number(9, 0) not null,\n     msg_processable               varchar2(10),\n     msg_status                    varchar2(50),\n     msg_doc_path                  varchar2(1000),\n     msg_protocol_rsp_path         varchar2(1000),\n     msg_app_rsp_path              varchar2(1000),\n     msg_arrival_time              date,\n     msg_send_pickup_time          date,\n     msg_processed_time            date,\n     msg_protocol                  varchar2(200),\n     msg_partner                   varchar2(200),\n     msg_comments                  varchar2(2000)\n ) {0};\n \n ");
        // One script that drops and then recreates the synonym msg for the table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym msg;\n create synonym msg for tque_msg_message;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column names are stored upper-case here, while the SQL text uses lower case; the
                // list order matches the column order in the index.
                columns.add("MSG_QUEUE_ID");
                columns.add("MSG_CMP_ID");
                columns.add("MSG_ARRIVAL_TIME");
                indexes.put("IQUE_MSG_0", columns);
            }
            indexList.add("IQUE_MSG_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ique_msg_0;");
            // Like the table statement, the index statement ends in a {0} placeholder to be filled
            // before use.
            map.put("CREATE_STMT", "create index ique_msg_0 on tque_msg_message (\n         msg_queue_id,\n         msg_cmp_id,\n         msg_arrival_time\n )\n {0};");
            indexInfo.put("IQUE_MSG_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("MSG_PROCESSABLE");
                indexes.put("IQUE_MSG_1", columns);
            }
            indexList.add("IQUE_MSG_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ique_msg_1;");
            map.put("CREATE_STMT", "create index ique_msg_1 on tque_msg_message (\n         msg_processable\n )\n {0};");
            indexInfo.put("IQUE_MSG_1", map);
        }
    }

    /**
     * Hard-coded and the same name as in the stored DDL strings.
     */
    public String getTableName()
    {
        return "tque_msg_message";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, not a copy, so a change one caller makes is seen
        // by every user of this class.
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
     * Index names are matched case-sensitively against upper-case keys: "IQUE_MSG_0" yields
     * "NON_UNIQUE_INDEX", while "ique_msg_0" or an unknown name yields null.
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
        // Both defined indexes have type NON_UNIQUE_INDEX, so this returns false for each of them
        // and also for an unknown name, whose type is null.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // HashMap.get gives null for a name not in the map; otherwise the shared column list
        // itself is returned.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // tableInfo is filled by the static initializer, so these three getters return the stored
        // statement strings.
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
     * Same lookup as getIndexType: null when the index name is unknown or not in upper case.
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

    private Object[] _arrayTypeObj = GenQueMsgMessage.EMPTY_ARRAY;
    /**
     * Single shared processor; process keeps its state in locals, so inst() can give the same
     * object to every query.
     */
    private static GenQueMsgMessageTable _inst = new GenQueMsgMessageTable();

    /**
     * Values processRecord substitutes for SQL NULLs; they match the no-argument GenQueMsgMessage
     * constructor, so a NULL column loads the same as an unset field.
     */
    public static int MSG_ID_DEFAULT_VALUE = -1;
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static int USER_ID_DEFAULT_VALUE = -1;
    public static int QUEUE_ID_DEFAULT_VALUE = -1;
    public static String PROCESSABLE_DEFAULT_VALUE = "";
    public static String STATUS_DEFAULT_VALUE = "";
    public static String DOC_PATH_DEFAULT_VALUE = "";
    public static String PROTOCOL_RSP_PATH_DEFAULT_VALUE = "";
    public static String APP_RSP_PATH_DEFAULT_VALUE = "";
    public static Date ARRIVAL_TIME_DEFAULT_VALUE = null;
    public static Date SEND_PICKUP_TIME_DEFAULT_VALUE = null;
    public static Date PROCESSED_TIME_DEFAULT_VALUE = null;
    public static String PROTOCOL_DEFAULT_VALUE = "";
    public static String PARTNER_DEFAULT_VALUE = "";
    public static String COMMENTS_DEFAULT_VALUE = "";

    /**
     * Typed as IRsProcessor so the result can be passed straight to IQuery.execute.
     */
    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenQueMsgMessage</b> records from recordset and return them as an array of <b>GenQueMsgMessage</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf-log iteration named RsProcessor::ReadingResultSet brackets the whole read loop
        // and the array conversion.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenQueMsgMessage obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the zero-length GenQueMsgMessage array makes toArray return a
        // GenQueMsgMessage[], which the casts in execDynQuery and getProcessable depend on; an
        // empty result set gives a zero-length array of that type.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenQueMsgMessage</b>
     */
    public static GenQueMsgMessage processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so any query using this processor must select the 15
        // columns in table order. getInt returns 0 for SQL NULL, so wasNull is checked only on 0:
        // a NULL msg_msg_id becomes -1, while a stored 0 stays 0.
        int msgMsgId = rs.getInt(1);
        if(0 == msgMsgId) {
           msgMsgId = rs.wasNull() ? MSG_ID_DEFAULT_VALUE : msgMsgId;
        }
        int msgCmpId = rs.getInt(2);
        if(0 == msgCmpId) {
           msgCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : msgCmpId;
        }
        int msgUserId = rs.getInt(3);
        if(0 == msgUserId) {
           msgUserId = rs.wasNull() ? USER_ID_DEFAULT_VALUE : msgUserId;
        }
        int msgQueueId = rs.getInt(4);
        if(0 == msgQueueId) {
           msgQueueId = rs.wasNull() ? QUEUE_ID_DEFAULT_VALUE : msgQueueId;
        }
        String msgProcessable = rs.getString(5);
        // NULL text columns become empty strings, so after loading, a NULL and a stored empty
        // value cannot be told apart.
        msgProcessable = (null == msgProcessable) ? PROCESSABLE_DEFAULT_VALUE : msgProcessable;
        String msgStatus = rs.getString(6);
        msgStatus = (null == msgStatus) ? STATUS_DEFAULT_VALUE : msgStatus;
        String msgDocPath = rs.getString(7);
        msgDocPath = (null == msgDocPath) ? DOC_PATH_DEFAULT_VALUE : msgDocPath;
        String msgProtocolRspPath = rs.getString(8);
        msgProtocolRspPath = (null == msgProtocolRspPath) ? PROTOCOL_RSP_PATH_DEFAULT_VALUE : msgProtocolRspPath;
        String msgAppRspPath = rs.getString(9);
        msgAppRspPath = (null == msgAppRspPath) ? APP_RSP_PATH_DEFAULT_VALUE : msgAppRspPath;
        // Dates are fetched as strings and parsed by the context's dateFromDB, not by the JDBC
        // driver's date mapping; a NULL gives null and skips parsing.
        String s_msgArrivalTime = rs.getString(10);
        Date msgArrivalTime = (null == s_msgArrivalTime) ? ARRIVAL_TIME_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_msgArrivalTime);
        String s_msgSendPickupTime = rs.getString(11);
        Date msgSendPickupTime = (null == s_msgSendPickupTime) ? SEND_PICKUP_TIME_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_msgSendPickupTime);
        String s_msgProcessedTime = rs.getString(12);
        Date msgProcessedTime = (null == s_msgProcessedTime) ? PROCESSED_TIME_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_msgProcessedTime);
        String msgProtocol = rs.getString(13);
        msgProtocol = (null == msgProtocol) ? PROTOCOL_DEFAULT_VALUE : msgProtocol;
        String msgPartner = rs.getString(14);
        msgPartner = (null == msgPartner) ? PARTNER_DEFAULT_VALUE : msgPartner;
        String msgComments = rs.getString(15);
        msgComments = (null == msgComments) ? COMMENTS_DEFAULT_VALUE : msgComments;
        // Built through the full constructor, so the loaded strings also pass its checkString and
        // length checks.
        GenQueMsgMessage obj = new GenQueMsgMessage(
            msgMsgId,
            msgCmpId,
            msgUserId,
            msgQueueId,
            msgProcessable,
            msgStatus,
            msgDocPath,
            msgProtocolRspPath,
            msgAppRspPath,
            msgArrivalTime,
            msgSendPickupTime,
            msgProcessedTime,
            msgProtocol,
            msgPartner,
            msgComments
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL text as given; its select list must match the positional layout
     * processRecord expects.
     */
    public static GenQueMsgMessage[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenQueMsgMessage[])iq.execute(inst());
    }

    /**
     * The message id is not among the parameters; insertAll is the variant that sends it. The
     * three ints and eleven strings must line up with the placeholders of the named INSERT
     * statement, and dates are turned into text by formatJava4DBDateTime.
     */
    public static int insert(AustinContext context, GenQueMsgMessage obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenQueMsgMessage' object.";
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getUserId(),
            obj.getQueueId(),
        };
        String[] stringParams = new String [] {
            obj.getProcessable(),
            obj.getStatus(),
            obj.getDocPath(),
            obj.getProtocolRspPath(),
            obj.getAppRspPath(),
            context.getDateContext().formatJava4DBDateTime(obj.getArrivalTime()),
            context.getDateContext().formatJava4DBDateTime(obj.getSendPickupTime()),
            context.getDateContext().formatJava4DBDateTime(obj.getProcessedTime()),
            obj.getProtocol(),
            obj.getPartner(),
            obj.getComments(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_QUE_MSG_MESSAGE_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count becomes an AustinException carrying the same message that was passed to
        // executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Same as insert, but getMsgId is added as the first int parameter, so the caller supplies the
     * id.
     */
    public static int insertAll(AustinContext context, GenQueMsgMessage obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenQueMsgMessage' object using insertAll().";
        int[] intParams = new int [] {
            obj.getMsgId(),
            obj.getCmpId(),
            obj.getUserId(),
            obj.getQueueId(),
        };
        String[] stringParams = new String [] {
            obj.getProcessable(),
            obj.getStatus(),
            obj.getDocPath(),
            obj.getProtocolRspPath(),
            obj.getAppRspPath(),
            context.getDateContext().formatJava4DBDateTime(obj.getArrivalTime()),
            context.getDateContext().formatJava4DBDateTime(obj.getSendPickupTime()),
            context.getDateContext().formatJava4DBDateTime(obj.getProcessedTime()),
            obj.getProtocol(),
            obj.getPartner(),
            obj.getComments(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_QUE_MSG_MESSAGE_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenQueMsgMessage'";
        // The casts on null select the newQuery overload that takes int and string parameter
        // arrays, here with no parameters.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_QUE_MSG_MESSAGE_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Exactly one integer must come back; zero or several values throw AustinException.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    /**
     * Sends the processable string as the only parameter of the named query and maps each returned
     * row through processRecord.
     */
    public static GenQueMsgMessage[] getProcessable(AustinContext context,
        String processable ) throws AustinException {
        int[] intParams = null;
        String[] stringParams = new String[] {processable};
        String errMsg="Failed to execute 'getProcessable' on 'GenQueMsgMessage'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_QUE_MSG_MESSAGE_GETPROCESSABLE, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenQueMsgMessage[])iq.execute(GenQueMsgMessageTable.inst());
    }

    /**
     * Writes back only processable, status, both response paths, pickup time and processed time,
     * with msgId as the only int parameter; other fields changed on the object are not sent.
     */
    public static int updateProcessed(AustinContext context, GenQueMsgMessage obj) throws AustinException
    {
        String errMsg="Failed to execute 'updateProcessed' on 'GenQueMsgMessage'.";
        int[] intParams = new int [] {
            obj.getMsgId(),
        };
        String[] stringParams = new String [] {
            obj.getProcessable(),
            obj.getStatus(),
            obj.getProtocolRspPath(),
            obj.getAppRspPath(),
            context.getDateContext().formatJava4DBDateTime(obj.getSendPickupTime()),
            context.getDateContext().formatJava4DBDateTime(obj.getProcessedTime()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_QUE_MSG_MESSAGE_UPDATEPROCESSED,
            intParams,
            stringParams,
            errMsg );
        // When no row is changed, this throws AustinException instead of returning 0.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
