/*
 * Maps tevt_acm_actionable_messages between database rows and GenEvtAcmActionableMessages objects.
 * A static initializer fills shared metadata (the column list, drop, create and synonym SQL, and
 * index definitions), which the IGenDBTable getters hand out. Reading goes through the singleton
 * from inst(). A query runs with it as the IRsProcessor, process walks the ResultSet, and
 * processRecord turns each row into an object by column position, mapping SQL NULL to the
 * *_DEFAULT_VALUE sentinels. Writing goes through the static insert and insertAll methods, which
 * flatten an object into an int array and a String array for a named QueryXML statement.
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
 * Generated processor for <b>GenEvtAcmActionableMessages</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenEvtAcmActionableMessagesTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenEvtAcmActionableMessagesTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList keeps index names in declaration order. indexes maps the same upper-case names to
     * their column lists, and indexInfo maps them to TYPE, DROP_STMT and CREATE_STMT. All of these
     * collections are public, static and returned directly by the getters, so a change made
     * through one caller is seen everywhere.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one map per column with NAME, TYPE and LENGTH, added in the same order as the CREATE
     * text and as the positions processRecord reads: acm_id at 1 through acm_key at 11.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** acm_id
            HashMap map = new HashMap();
            map.put("NAME", "acm_id");
            map.put("TYPE", "number");
            // For number columns, LENGTH holds precision and scale together as one string.
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** acm_company_id
            HashMap map = new HashMap();
            map.put("NAME", "acm_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** acm_queue_id
            HashMap map = new HashMap();
            map.put("NAME", "acm_queue_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** acm_msg_id
            HashMap map = new HashMap();
            map.put("NAME", "acm_msg_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** acm_description
            HashMap map = new HashMap();
            map.put("NAME", "acm_description");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** acm_message_type
            HashMap map = new HashMap();
            map.put("NAME", "acm_message_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** acm_user_ids
            HashMap map = new HashMap();
            map.put("NAME", "acm_user_ids");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** acm_recipient_type
            HashMap map = new HashMap();
            map.put("NAME", "acm_recipient_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** acm_status
            HashMap map = new HashMap();
            map.put("NAME", "acm_status");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** acm_time_stamp
            HashMap map = new HashMap();
            map.put("NAME", "acm_time_stamp");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** acm_key
            HashMap map = new HashMap();
            map.put("NAME", "acm_key");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        // cascade constraints also removes constraints that depend on the table, so the drop does
        // not fail on them.
        tableInfo.put("DROP_STMT", "\n drop table tevt_acm_actionable_messages cascade constraints;");
        // The text ends with a {0} placeholder after the closing parenthesis, and getCreateSql
        // returns it with the placeholder still in place.
        tableInfo.put("CREATE_STMT", "\n create table tevt_acm_actionable_messages\n ( \n     acm_id                        number(9, 0) not null,\n     acm_company_id                number(9, 0) not null,\n     acm_queue_id                  number(9, 0),\n     acm_msg_id                    number(9, 0),\n     acm_description               varchar2(4000),\n     acm_message_type              varchar2(50),\n     acm_user_ids                  varchar2(4000),\n     acm_recipient_type            varchar2(50),\n     acm_status                    varchar2(50),\n     acm_time_stamp                date,\n     acm_key                       varchar2(200)\n ) {0};\n \n ");
        // Two statements in one string: drop the short synonym acm, then recreate it for the
        // table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym acm;\n create synonym acm for tevt_acm_actionable_messages;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column names are stored upper case here, while the CREATE_STMT spells them lower
                // case.
                columns.add("ACM_ID");
                columns.add("ACM_COMPANY_ID");
                indexes.put("IEVT_ACM_0", columns);
            }
            indexList.add("IEVT_ACM_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ievt_acm_0;");
            // Covers acm_id and acm_company_id, the two values getById binds as parameters; this
            // statement also ends with a {0} placeholder.
            map.put("CREATE_STMT", "create index ievt_acm_0 on tevt_acm_actionable_messages (\n         acm_id,\n         acm_company_id\n )\n {0};");
            indexInfo.put("IEVT_ACM_0", map);
        }
    }

    public String getTableName()
    {
        return "tevt_acm_actionable_messages";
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
     * Keys are matched exactly by HashMap, so "IEVT_ACM_0" yields NON_UNIQUE_INDEX, while
     * "ievt_acm_0" or an unknown name yields null.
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
     * Returns true only for UNIQUE_INDEX or UNIQUE_KEY. An unknown name has a null type and gives
     * false, and so does this table's one index.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the shared column list itself, not a copy, or null for a name that is not a key.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        // tableInfo is public and not final, so the check covers the field having been reassigned
        // to null.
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
     * Uses the same lookup as getIndexType and returns null when the name is not an exact key of
     * indexInfo.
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

    private Object[] _arrayTypeObj = GenEvtAcmActionableMessages.EMPTY_ARRAY;
    /**
     * Created once at class load; the processor keeps no per-query state, so this single instance
     * serves every query.
     */
    private static GenEvtAcmActionableMessagesTable _inst = new GenEvtAcmActionableMessagesTable();

    /**
     * processRecord substitutes these values for SQL NULL. They are public and not final, so
     * reassigning one changes every later read.
     */
    public static int ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int QUEUE_ID_DEFAULT_VALUE = -1;
    public static int MSG_ID_DEFAULT_VALUE = -1;
    public static String DESCRIPTION_DEFAULT_VALUE = "";
    public static String MESSAGE_TYPE_DEFAULT_VALUE = "";
    public static String USER_IDS_DEFAULT_VALUE = "";
    public static String RECIPIENT_TYPE_DEFAULT_VALUE = "";
    public static String STATUS_DEFAULT_VALUE = "";
    public static Date TIME_STAMP_DEFAULT_VALUE = null;
    public static String KEY_DEFAULT_VALUE = "";

    /**
     * Returns the singleton typed as IRsProcessor, the type that IQuery.execute accepts.
     */
    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenEvtAcmActionableMessages</b> records from recordset and return them as an array of <b>GenEvtAcmActionableMessages</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // Brackets the whole row loop in the context's perf log under a fixed label; the matching
        // endIteration comes after the array is built.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            // processRecord reads from the row the cursor currently sits on, so each row is
            // converted before the next call to rs.next().
            GenEvtAcmActionableMessages obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes toArray return a GenEvtAcmActionableMessages[] sized
        // to the row count, which the casts in execDynQuery and getById rely on. An empty result
        // set gives a zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenEvtAcmActionableMessages</b>
     */
    public static GenEvtAcmActionableMessages processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull is checked only when the value is 0. A NULL
        // acm_queue_id, for example, reads as 0 with wasNull true and becomes -1, while a stored 0
        // stays 0.
        int acmId = rs.getInt(1);
        if(0 == acmId) {
           acmId = rs.wasNull() ? ID_DEFAULT_VALUE : acmId;
        }
        int acmCompanyId = rs.getInt(2);
        if(0 == acmCompanyId) {
           acmCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : acmCompanyId;
        }
        int acmQueueId = rs.getInt(3);
        if(0 == acmQueueId) {
           acmQueueId = rs.wasNull() ? QUEUE_ID_DEFAULT_VALUE : acmQueueId;
        }
        int acmMsgId = rs.getInt(4);
        if(0 == acmMsgId) {
           acmMsgId = rs.wasNull() ? MSG_ID_DEFAULT_VALUE : acmMsgId;
        }
        String acmDescription = rs.getString(5);
        // NULL text columns become the empty string before construction.
        acmDescription = (null == acmDescription) ? DESCRIPTION_DEFAULT_VALUE : acmDescription;
        String acmMessageType = rs.getString(6);
        acmMessageType = (null == acmMessageType) ? MESSAGE_TYPE_DEFAULT_VALUE : acmMessageType;
        String acmUserIds = rs.getString(7);
        acmUserIds = (null == acmUserIds) ? USER_IDS_DEFAULT_VALUE : acmUserIds;
        String acmRecipientType = rs.getString(8);
        acmRecipientType = (null == acmRecipientType) ? RECIPIENT_TYPE_DEFAULT_VALUE : acmRecipientType;
        String acmStatus = rs.getString(9);
        acmStatus = (null == acmStatus) ? STATUS_DEFAULT_VALUE : acmStatus;
        String s_acmTimeStamp = rs.getString(10);
        // The date is read as text and parsed by the context's dateFromDB. A NULL column yields a
        // null Date without calling the parser.
        Date acmTimeStamp = (null == s_acmTimeStamp) ? TIME_STAMP_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_acmTimeStamp);
        String acmKey = rs.getString(11);
        acmKey = (null == acmKey) ? KEY_DEFAULT_VALUE : acmKey;
        // The constructor then applies checkString and the column widths to every string.
        GenEvtAcmActionableMessages obj = new GenEvtAcmActionableMessages(
            acmId,
            acmCompanyId,
            acmQueueId,
            acmMsgId,
            acmDescription,
            acmMessageType,
            acmUserIds,
            acmRecipientType,
            acmStatus,
            acmTimeStamp,
            acmKey
        );
        return obj;
    }

    public static GenEvtAcmActionableMessages[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // The SQL text is used as given. Its select list must return the eleven columns in table
        // order, because processRecord reads them by position.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenEvtAcmActionableMessages[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenEvtAcmActionableMessages obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenEvtAcmActionableMessages' object.";
        // Binds three ints (company, queue and message id) and leaves the object's own id out,
        // unlike insertAll.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getQueueId(),
            obj.getMsgId(),
        };
        String[] stringParams = new String [] {
            obj.getDescription(),
            obj.getMessageType(),
            obj.getUserIds(),
            obj.getRecipientType(),
            obj.getStatus(),
            context.getDateContext().formatJava4DBDateTime(obj.getTimeStamp()),
            obj.getKey(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_EVT_ACM_ACTIONABLE_MESSAGES_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A count of zero rows becomes an AustinException, so any normal return carries a nonzero
        // count.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenEvtAcmActionableMessages obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenEvtAcmActionableMessages' object using insertAll().";
        // The same as insert, except that getId() leads the int array, giving four ints in all.
        int[] intParams = new int [] {
            obj.getId(),
            obj.getCompanyId(),
            obj.getQueueId(),
            obj.getMsgId(),
        };
        String[] stringParams = new String [] {
            obj.getDescription(),
            obj.getMessageType(),
            obj.getUserIds(),
            obj.getRecipientType(),
            obj.getStatus(),
            context.getDateContext().formatJava4DBDateTime(obj.getTimeStamp()),
            obj.getKey(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_EVT_ACM_ACTIONABLE_MESSAGES_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenEvtAcmActionableMessages'";
        // Runs with no int or string parameters, and the single-column result is read through
        // Int1DProcessor.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_EVT_ACM_ACTIONABLE_MESSAGES_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Anything other than exactly one value, including an empty result, raises
        // AustinException.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenEvtAcmActionableMessages getById(AustinContext context,
        int companyId,
        int id ) throws AustinException {
        // Bound in the order companyId, then id, which differs from nothing else here but must
        // match the named query's parameter order.
        int[] intParams = new int[] {companyId, id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenEvtAcmActionableMessages'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_EVT_ACM_ACTIONABLE_MESSAGES_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenEvtAcmActionableMessages[] _arr = (GenEvtAcmActionableMessages[])iq.execute(GenEvtAcmActionableMessagesTable.inst());
        // More than one matching row throws rather than returning one arbitrarily; zero rows gives
        // null, and exactly one gives that object.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenEvtAcmActionableMessages.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
