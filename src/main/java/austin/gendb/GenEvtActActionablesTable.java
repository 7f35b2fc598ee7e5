/*
 * Maps tevt_act_actionables between database rows and GenEvtActActionables objects. A static
 * initializer builds the shared metadata (the column list, drop, create and synonym SQL, and two
 * index definitions) that the IGenDBTable getters expose. Reads run a query with the singleton
 * from inst() as the IRsProcessor; process loops over the ResultSet, and processRecord builds one
 * object per row by column position, replacing SQL NULL with the *_DEFAULT_VALUE sentinels. Writes
 * flatten an object into an int array and a String array for a named QueryXML statement, and
 * getSequence and getByRecipientStatus run further named queries through the same context.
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
 * Generated processor for <b>GenEvtActActionables</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenEvtActActionablesTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenEvtActActionablesTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList fixes the order of the two index names. indexes and indexInfo are keyed by the
     * same upper-case names and hold the column lists and the TYPE, DROP_STMT and CREATE_STMT
     * maps. All are public and static, and the getters return them directly.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one NAME/TYPE/LENGTH map per column, in the same order as the CREATE text and as
     * processRecord's positions: act_id at 1 through act_status at 13.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** act_id
            HashMap map = new HashMap();
            map.put("NAME", "act_id");
            map.put("TYPE", "number");
            // For number columns, LENGTH carries precision and scale as a single string.
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** act_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "act_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** act_type
            HashMap map = new HashMap();
            map.put("NAME", "act_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** act_desc_sub_id
            HashMap map = new HashMap();
            map.put("NAME", "act_desc_sub_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** act_recipient_type
            HashMap map = new HashMap();
            map.put("NAME", "act_recipient_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** act_recipient_id
            HashMap map = new HashMap();
            map.put("NAME", "act_recipient_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** act_level
            HashMap map = new HashMap();
            map.put("NAME", "act_level");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** act_event_group_name
            HashMap map = new HashMap();
            map.put("NAME", "act_event_group_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** act_event_name
            HashMap map = new HashMap();
            map.put("NAME", "act_event_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** act_name_values
            HashMap map = new HashMap();
            map.put("NAME", "act_name_values");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** act_time_stamp
            HashMap map = new HashMap();
            map.put("NAME", "act_time_stamp");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** act_message
            HashMap map = new HashMap();
            map.put("NAME", "act_message");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** act_status
            HashMap map = new HashMap();
            map.put("NAME", "act_status");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        // The cascade constraints clause lets the drop remove dependent constraints along with the
        // table.
        tableInfo.put("DROP_STMT", "\n drop table tevt_act_actionables cascade constraints;");
        // A {0} placeholder follows the column list, and getCreateSql returns the text with it
        // unfilled.
        tableInfo.put("CREATE_STMT", "\n create table tevt_act_actionables\n ( \n     act_id                        number(9, 0) not null,\n     act_cmp_id                    number(9, 0) not null,\n     act_type                      varchar2(50),\n     act_desc_sub_id               number(9, 0),\n     act_recipient_type            varchar2(50),\n     act_recipient_id              number(9, 0),\n     act_level                     varchar2(50),\n     act_event_group_name          varchar2(200),\n     act_event_name                varchar2(200),\n     act_name_values               varchar2(4000),\n     act_time_stamp                date,\n     act_message                   varchar2(4000),\n     act_status                    varchar2(50)\n ) {0};\n \n ");
        // Holds both the drop and the recreate of the short synonym act, as two statements in one
        // string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym act;\n create synonym act for tevt_act_actionables;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Names are upper case here and lower case in the CREATE_STMT. The order
                // (recipient id, recipient type, company id) is the column order of the index.
                columns.add("ACT_RECIPIENT_ID");
                columns.add("ACT_RECIPIENT_TYPE");
                columns.add("ACT_CMP_ID");
                indexes.put("IEVT_ACT_0", columns);
            }
            indexList.add("IEVT_ACT_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ievt_act_0;");
            // Covers the recipient id and type and the company id, three of the four values
            // getByRecipientStatus binds.
            map.put("CREATE_STMT", "create index ievt_act_0 on tevt_act_actionables (\n         act_recipient_id,\n         act_recipient_type,\n         act_cmp_id\n )\n {0};");
            indexInfo.put("IEVT_ACT_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The second index covers act_id alone, and it is also non-unique.
                columns.add("ACT_ID");
                indexes.put("IEVT_ACT_1", columns);
            }
            indexList.add("IEVT_ACT_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ievt_act_1;");
            map.put("CREATE_STMT", "create index ievt_act_1 on tevt_act_actionables (\n         act_id\n )\n {0};");
            indexInfo.put("IEVT_ACT_1", map);
        }
    }

    public String getTableName()
    {
        return "tevt_act_actionables";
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
     * This is an exact HashMap lookup: "IEVT_ACT_1" gives NON_UNIQUE_INDEX, while a lower-case or
     * unknown name gives null.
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
     * Returns true only for UNIQUE_INDEX or UNIQUE_KEY; both indexes here are NON_UNIQUE_INDEX,
     * and unknown names give null, so every call on this table returns false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the live shared list, not a copy; an unknown name returns null.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        // tableInfo is a public non-final field, so it is checked for null before the lookup.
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

    /**
     * Returns null when the name is not an exact key; otherwise the index text with its {0}
     * placeholder.
     */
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

    private Object[] _arrayTypeObj = GenEvtActActionables.EMPTY_ARRAY;
    /**
     * Built once when the class loads and shared by every query, since the processor holds no
     * per-query state.
     */
    private static GenEvtActActionablesTable _inst = new GenEvtActActionablesTable();

    /**
     * processRecord substitutes these for SQL NULL. Because they are public and not final,
     * reassigning one changes every later read.
     */
    public static int ID_DEFAULT_VALUE = -1;
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static String TYPE_DEFAULT_VALUE = "";
    public static int DESC_SUB_ID_DEFAULT_VALUE = -1;
    public static String RECIPIENT_TYPE_DEFAULT_VALUE = "";
    public static int RECIPIENT_ID_DEFAULT_VALUE = -1;
    public static String LEVEL_DEFAULT_VALUE = "";
    public static String EVENT_GROUP_NAME_DEFAULT_VALUE = "";
    public static String EVENT_NAME_DEFAULT_VALUE = "";
    public static String NAME_VALUES_DEFAULT_VALUE = "";
    public static Date TIME_STAMP_DEFAULT_VALUE = null;
    public static String MESSAGE_DEFAULT_VALUE = "";
    public static String STATUS_DEFAULT_VALUE = "";

    /**
     * The singleton is handed out as IRsProcessor, the type that IQuery.execute takes.
     */
    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenEvtActActionables</b> records from recordset and return them as an array of <b>GenEvtActActionables</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf-log label is the same one the other generated processors use.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            // Each row is converted while the cursor sits on it, because processRecord reads the
            // current row by position.
            GenEvtActActionables obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray with the typed empty array returns a GenEvtActActionables[] that is exactly as
        // long as the row count, which makes the casts in execDynQuery and getByRecipientStatus
        // valid. No rows gives a zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenEvtActActionables</b>
     */
    public static GenEvtActActionables processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt yields 0 for SQL NULL, so wasNull runs only on a 0. A NULL act_recipient_id
        // becomes -1, while a stored 0 stays 0; a nonzero value such as 42 skips the check
        // entirely.
        int actId = rs.getInt(1);
        if(0 == actId) {
           actId = rs.wasNull() ? ID_DEFAULT_VALUE : actId;
        }
        int actCmpId = rs.getInt(2);
        if(0 == actCmpId) {
           actCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : actCmpId;
        }
        String actType = rs.getString(3);
        // NULL strings become the empty string. Integer and string columns alternate here, so each
        // getter call must match its column's position.
        actType = (null == actType) ? TYPE_DEFAULT_VALUE : actType;
        int actDescSubId = rs.getInt(4);
        if(0 == actDescSubId) {
           actDescSubId = rs.wasNull() ? DESC_SUB_ID_DEFAULT_VALUE : actDescSubId;
        }
        String actRecipientType = rs.getString(5);
        actRecipientType = (null == actRecipientType) ? RECIPIENT_TYPE_DEFAULT_VALUE : actRecipientType;
        int actRecipientId = rs.getInt(6);
        if(0 == actRecipientId) {
           actRecipientId = rs.wasNull() ? RECIPIENT_ID_DEFAULT_VALUE : actRecipientId;
        }
        String actLevel = rs.getString(7);
        actLevel = (null == actLevel) ? LEVEL_DEFAULT_VALUE : actLevel;
        String actEventGroupName = rs.getString(8);
        actEventGroupName = (null == actEventGroupName) ? EVENT_GROUP_NAME_DEFAULT_VALUE : actEventGroupName;
        String actEventName = rs.getString(9);
        actEventName = (null == actEventName) ? EVENT_NAME_DEFAULT_VALUE : actEventName;
        String actNameValues = rs.getString(10);
        actNameValues = (null == actNameValues) ? NAME_VALUES_DEFAULT_VALUE : actNameValues;
        String s_actTimeStamp = rs.getString(11);
        // The date is read as text and parsed by dateFromDB. A NULL column gives null without
        // calling the parser.
        Date actTimeStamp = (null == s_actTimeStamp) ? TIME_STAMP_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_actTimeStamp);
        String actMessage = rs.getString(12);
        actMessage = (null == actMessage) ? MESSAGE_DEFAULT_VALUE : actMessage;
        String actStatus = rs.getString(13);
        actStatus = (null == actStatus) ? STATUS_DEFAULT_VALUE : actStatus;
        // The constructor then applies checkString and the width checks to each string.
        GenEvtActActionables obj = new GenEvtActActionables(
            actId,
            actCmpId,
            actType,
            actDescSubId,
            actRecipientType,
            actRecipientId,
            actLevel,
            actEventGroupName,
            actEventName,
            actNameValues,
            actTimeStamp,
            actMessage,
            actStatus
        );
        return obj;
    }

    public static GenEvtActActionables[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // The SQL text is run as given. It must select the thirteen columns in table order,
        // because they are read by position.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenEvtActActionables[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenEvtActActionables obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenEvtActActionables' object.";
        // Binds three ints (company, description sub-id and recipient id) and nine strings. The
        // object's own id is not bound, unlike in insertAll.
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getDescSubId(),
            obj.getRecipientId(),
        };
        String[] stringParams = new String [] {
            obj.getType(),
            obj.getRecipientType(),
            obj.getLevel(),
            obj.getEventGroupName(),
            obj.getEventName(),
            obj.getNameValues(),
            context.getDateContext().formatJava4DBDateTime(obj.getTimeStamp()),
            obj.getMessage(),
            obj.getStatus(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_EVT_ACT_ACTIONABLES_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero updated rows is raised as AustinException, so a normal return always carries a
        // nonzero count.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenEvtActActionables obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenEvtActActionables' object using insertAll().";
        // Identical to insert except that getId() heads the int array, giving four ints.
        int[] intParams = new int [] {
            obj.getId(),
            obj.getCmpId(),
            obj.getDescSubId(),
            obj.getRecipientId(),
        };
        String[] stringParams = new String [] {
            obj.getType(),
            obj.getRecipientType(),
            obj.getLevel(),
            obj.getEventGroupName(),
            obj.getEventName(),
            obj.getNameValues(),
            context.getDateContext().formatJava4DBDateTime(obj.getTimeStamp()),
            obj.getMessage(),
            obj.getStatus(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_EVT_ACT_ACTIONABLES_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenEvtActActionables'";
        // The query has no parameters, and its single-column result is read through
        // Int1DProcessor.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_EVT_ACT_ACTIONABLES_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Both an empty result and more than one value fail here; only exactly one value is
        // returned.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenEvtActActionables[] getByRecipientStatus(AustinContext context,
        int cmpId,
        String recipientType,
        int recipientId,
        String status ) throws AustinException {
        // Parameters are split by type, so the bind order is cmpId, recipientId for the ints and
        // recipientType, status for the strings, unlike the argument order of the method.
        int[] intParams = new int[] {cmpId, recipientId};
        String[] stringParams = new String[] {recipientType, status};
        String errMsg="Failed to execute 'getByRecipientStatus' on 'GenEvtActActionables'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_EVT_ACT_ACTIONABLES_GETBYRECIPIENTSTATUS, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // Returns every matching row, with no single-row check; no match gives an empty array,
        // never null.
        return (GenEvtActActionables[])iq.execute(GenEvtActActionablesTable.inst());
    }

}
