/*
 * Maps the taud_alo_audit_log table to GenAudAloAuditLog objects. A static initializer fills
 * shared public collections with the column descriptions, the drop, create and synonym statements,
 * and one non-unique index on company id and time stamp, which the IGenDBTable getters return. The
 * singleton from inst() processes result sets: process walks the rows, processRecord converts each
 * one and replaces SQL NULLs with the DEFAULT_VALUE fields, and the result is a
 * GenAudAloAuditLog[] that execDynQuery casts. insert is the only write, sending every field but
 * the id to a named QueryXML statement.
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
import java.util.Date;
import java.util.HashMap;

/**
 * Generated processor for <b>GenAudAloAuditLog</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenAudAloAuditLogTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenAudAloAuditLogTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in declaration order; here the only entry is IAUD_ALO_0.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Column descriptions with NAME, TYPE and LENGTH, in the order of the create statement and of
     * the positions processRecord reads.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps an upper-case index name to its TYPE, DROP_STMT and CREATE_STMT; lookups are
     * case-sensitive.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** alo_id
            HashMap map = new HashMap();
            map.put("NAME", "alo_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** alo_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "alo_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** alo_event_name
            HashMap map = new HashMap();
            map.put("NAME", "alo_event_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** alo_time_stamp
            HashMap map = new HashMap();
            map.put("NAME", "alo_time_stamp");
            map.put("TYPE", "date");
            // LENGTH is empty because the date type takes no size.
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** alo_user_id
            HashMap map = new HashMap();
            map.put("NAME", "alo_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** alo_message
            HashMap map = new HashMap();
            map.put("NAME", "alo_message");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table taud_alo_audit_log cascade constraints;");
        // alo_id and alo_cmp_id are the only not-null columns. The {0} after the column list stays
        // in the text as a placeholder.
        tableInfo.put("CREATE_STMT", "\n create table taud_alo_audit_log\n ( \n     alo_id                        number(9, 0) not null,\n     alo_cmp_id                    number(9, 0) not null,\n     alo_event_name                varchar2(200),\n     alo_time_stamp                date,\n     alo_user_id                   number(9, 0),\n     alo_message                   varchar2(4000)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym alo;\n create synonym alo for taud_alo_audit_log;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Company id comes first and the time stamp second, the same order as in the
                // index's create statement.
                columns.add("ALO_CMP_ID");
                columns.add("ALO_TIME_STAMP");
                indexes.put("IAUD_ALO_0", columns);
            }
            indexList.add("IAUD_ALO_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iaud_alo_0;");
            map.put("CREATE_STMT", "create index iaud_alo_0 on taud_alo_audit_log (\n         alo_cmp_id,\n         alo_time_stamp\n )\n {0};");
            indexInfo.put("IAUD_ALO_0", map);
        }
    }

    public String getTableName()
    {
        return "taud_alo_audit_log";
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
        // IAUD_ALO_0 is NON_UNIQUE_INDEX, so this returns false for it, and also for any unknown
        // name, whose type is null.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // An unknown index name gives null.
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

    private Object[] _arrayTypeObj = GenAudAloAuditLog.EMPTY_ARRAY;
    /**
     * Shared processor handed to IQuery.execute; its only instance field is the typed empty array.
     */
    private static GenAudAloAuditLogTable _inst = new GenAudAloAuditLogTable();

    /**
     * Public, non-final substitutes for SQL NULL that processRecord reads; reassigning one affects
     * every later read.
     */
    public static int ID_DEFAULT_VALUE = -1;
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static String EVENT_NAME_DEFAULT_VALUE = "";
    public static Date TIME_STAMP_DEFAULT_VALUE = null;
    public static int USER_ID_DEFAULT_VALUE = -1;
    public static String MESSAGE_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenAudAloAuditLog</b> records from recordset and return them as an array of <b>GenAudAloAuditLog</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        // Builds one object per row; a result set with no rows gives an empty array.
        while(rs.next()) {
            count++;
            GenAudAloAuditLog obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed zero-length array makes toArray return a real GenAudAloAuditLog[], so the cast
        // in execDynQuery holds.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenAudAloAuditLog</b>
     */
    public static GenAudAloAuditLog processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt yields 0 for SQL NULL, so wasNull is consulted only when the value is 0. A NULL
        // alo_id becomes -1, while a stored 0 stays 0.
        int aloId = rs.getInt(1);
        if(0 == aloId) {
           aloId = rs.wasNull() ? ID_DEFAULT_VALUE : aloId;
        }
        int aloCmpId = rs.getInt(2);
        if(0 == aloCmpId) {
           aloCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : aloCmpId;
        }
        String aloEventName = rs.getString(3);
        aloEventName = (null == aloEventName) ? EVENT_NAME_DEFAULT_VALUE : aloEventName;
        // The time stamp is read as text and parsed by the date context; NULL gives null without
        // parsing.
        String s_aloTimeStamp = rs.getString(4);
        Date aloTimeStamp = (null == s_aloTimeStamp) ? TIME_STAMP_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_aloTimeStamp);
        int aloUserId = rs.getInt(5);
        if(0 == aloUserId) {
           aloUserId = rs.wasNull() ? USER_ID_DEFAULT_VALUE : aloUserId;
        }
        String aloMessage = rs.getString(6);
        aloMessage = (null == aloMessage) ? MESSAGE_DEFAULT_VALUE : aloMessage;
        // The constructor applies the length checks to the event name and the message.
        GenAudAloAuditLog obj = new GenAudAloAuditLog(
            aloId,
            aloCmpId,
            aloEventName,
            aloTimeStamp,
            aloUserId,
            aloMessage
        );
        return obj;
    }

    /**
     * The SQL must return the six columns in table order, since processRecord reads them by
     * position.
     */
    public static GenAudAloAuditLog[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenAudAloAuditLog[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenAudAloAuditLog obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenAudAloAuditLog' object.";
        // The id is not sent. The int array holds the company and user ids, and the strings hold
        // the event name, the formatted time stamp and the message; both must line up with the
        // named statement's placeholders.
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getUserId(),
        };
        String[] stringParams = new String [] {
            obj.getEventName(),
            context.getDateContext().formatJava4DBDateTime(obj.getTimeStamp()),
            obj.getMessage(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_AUD_ALO_AUDIT_LOG_INSERT,
            intParams,
            stringParams,
            errMsg );
        // When no row changes, AustinException is raised with the same message.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
