/*
 * Describes the tusg_usg_usage_event table for schema tooling and maps its rows to
 * GenUsgUsgUsageEvent objects. At class load a static initializer builds the column list, table
 * SQL and the single index entry into shared static collections, and the IGenDBTable getters read
 * from them. For queries, execDynQuery makes an IQuery from raw SQL and runs it with the instance
 * from inst(); process then loops over the ResultSet and calls processRecord once per row. insert
 * binds one object's values to a named statement and throws if the row count is zero.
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
 * Generated processor for <b>GenUsgUsgUsageEvent</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenUsgUsgUsageEventTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenUsgUsgUsageEventTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in insertion order, since the HashMaps beside it keep none.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Five maps, one per column, each with NAME, TYPE and LENGTH, in the table's column order.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps each index name to its TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** usg_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "usg_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** usg_event_name
            HashMap map = new HashMap();
            map.put("NAME", "usg_event_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** usg_date
            HashMap map = new HashMap();
            map.put("NAME", "usg_date");
            map.put("TYPE", "date");
            // No size applies to a date column, so LENGTH holds an empty string.
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** usg_user_id
            HashMap map = new HashMap();
            map.put("NAME", "usg_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** usg_message
            HashMap map = new HashMap();
            map.put("NAME", "usg_message");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tusg_usg_usage_event cascade constraints;");
        // In this table only usg_cmp_id is not null; the {0} token after the column list stays
        // unfilled in this class.
        tableInfo.put("CREATE_STMT", "\n create table tusg_usg_usage_event\n ( \n     usg_cmp_id                    number(9, 0) not null,\n     usg_event_name                varchar2(200),\n     usg_date                      date,\n     usg_user_id                   number(9, 0),\n     usg_message                   varchar2(4000)\n ) {0};\n \n ");
        // Drops and recreates the usg synonym in one string of two statements.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym usg;\n create synonym usg for tusg_usg_usage_event;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Index columns are kept in upper case, while the SQL text names them in lower
                // case.
                columns.add("USG_CMP_ID");
                columns.add("USG_DATE");
                indexes.put("IUSG_USG_0", columns);
            }
            // The same key must appear in indexList, indexes and indexInfo for the getters to
            // agree.
            indexList.add("IUSG_USG_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iusg_usg_0;");
            map.put("CREATE_STMT", "create index iusg_usg_0 on tusg_usg_usage_event (\n         usg_cmp_id,\n         usg_date\n )\n {0};");
            indexInfo.put("IUSG_USG_0", map);
        }
    }

    public String getTableName()
    {
        return "tusg_usg_usage_event";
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
     * Yields null when the name is not a key of indexInfo, else the stored TYPE text.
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
        // Only UNIQUE_INDEX and UNIQUE_KEY count as unique; for IUSG_USG_0, NON_UNIQUE_INDEX gives
        // false, and a null type from an unknown name also gives false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the shared list itself, so edits by the caller reach the static metadata; an
        // unknown name gives null.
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

    private Object[] _arrayTypeObj = GenUsgUsgUsageEvent.EMPTY_ARRAY;
    /**
     * Single processor handed out by inst(); process holds no state in fields, so one instance is
     * reused for every query.
     */
    private static GenUsgUsgUsageEventTable _inst = new GenUsgUsgUsageEventTable();

    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static String EVENT_NAME_DEFAULT_VALUE = "";
    public static Date DATE_DEFAULT_VALUE = null;
    public static int USER_ID_DEFAULT_VALUE = -1;
    public static String MESSAGE_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenUsgUsgUsageEvent</b> records from recordset and return them as an array of <b>GenUsgUsgUsageEvent</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // beginIteration and endIteration under one label bracket the read of every row.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenUsgUsgUsageEvent obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes toArray return a new GenUsgUsgUsageEvent[] of the list's
        // size, say 2 for two rows, so the cast in execDynQuery succeeds.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenUsgUsgUsageEvent</b>
     */
    public static GenUsgUsgUsageEvent processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // A 0 from getInt may mean SQL NULL, so wasNull, called before any other getter, decides:
        // NULL gives -1 and a real 0 is kept.
        int usgCmpId = rs.getInt(1);
        if(0 == usgCmpId) {
           usgCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : usgCmpId;
        }
        String usgEventName = rs.getString(2);
        usgEventName = (null == usgEventName) ? EVENT_NAME_DEFAULT_VALUE : usgEventName;
        // The date arrives as text and goes through dateFromDB of the date context; NULL skips
        // parsing and stays null.
        String s_usgDate = rs.getString(3);
        Date usgDate = (null == s_usgDate) ? DATE_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_usgDate);
        int usgUserId = rs.getInt(4);
        if(0 == usgUserId) {
           usgUserId = rs.wasNull() ? USER_ID_DEFAULT_VALUE : usgUserId;
        }
        // Column 5 is the message; a NULL becomes "" and the constructor then checks it against
        // 4000.
        String usgMessage = rs.getString(5);
        usgMessage = (null == usgMessage) ? MESSAGE_DEFAULT_VALUE : usgMessage;
        GenUsgUsgUsageEvent obj = new GenUsgUsgUsageEvent(
            usgCmpId,
            usgEventName,
            usgDate,
            usgUserId,
            usgMessage
        );
        return obj;
    }

    public static GenUsgUsgUsageEvent[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // Safe to cast because process fills its array from GenUsgUsgUsageEvent.EMPTY_ARRAY.
        return (GenUsgUsgUsageEvent[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenUsgUsgUsageEvent obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenUsgUsgUsageEvent' object.";
        // Split by Java type: cmpId and userId as ints; event name, formatted date and message as
        // strings.
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getUserId(),
        };
        String[] stringParams = new String [] {
            obj.getEventName(),
            context.getDateContext().formatJava4DBDateTime(obj.getDate()),
            obj.getMessage(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_USG_USG_USAGE_EVENT_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero rows changed raises an AustinException with errMsg; otherwise the count is
        // returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
