/*
 * Maps the tevt_ald_alert_description table to GenEvtAldAlertDescription objects and describes its
 * schema. A static initializer fills shared static collections with seven column descriptions,
 * drop/create/synonym SQL and two non-unique indexes; the IGenDBTable getters read from those
 * collections. The singleton from inst() serves as the IRsProcessor, turning each row, by
 * position, into an entity through processRecord. The static helpers build IQuery objects from the
 * context and run them with that processor or with Int1DProcessor. They cover inserts with or
 * without the id, fetching a sequence value, and lookups by id, by company with enabled flag and
 * event name, and by user with company.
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
 * Generated processor for <b>GenEvtAldAlertDescription</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenEvtAldAlertDescriptionTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenEvtAldAlertDescriptionTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** ald_arl_desc_id
            HashMap map = new HashMap();
            map.put("NAME", "ald_arl_desc_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            // Column maps are appended in table order. processRecord reads positions 1 to 7 in
            // that same order.
            tableColumns.add(map);
        }
        {
            // ** ald_enabled
            HashMap map = new HashMap();
            map.put("NAME", "ald_enabled");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "10");
            tableColumns.add(map);
        }
        {
            // ** ald_user_id
            HashMap map = new HashMap();
            map.put("NAME", "ald_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ald_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "ald_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ald_event_name
            HashMap map = new HashMap();
            map.put("NAME", "ald_event_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** ald_condition
            HashMap map = new HashMap();
            map.put("NAME", "ald_condition");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** ald_alert_description
            HashMap map = new HashMap();
            map.put("NAME", "ald_alert_description");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tevt_ald_alert_description cascade constraints;");
        // The {0} token after the column list is left in place. This class never replaces it.
        tableInfo.put("CREATE_STMT", "\n create table tevt_ald_alert_description\n ( \n     ald_arl_desc_id               number(9, 0) not null,\n     ald_enabled                   varchar2(10),\n     ald_user_id                   number(9, 0),\n     ald_cmp_id                    number(9, 0) not null,\n     ald_event_name                varchar2(200),\n     ald_condition                 varchar2(4000),\n     ald_alert_description         varchar2(4000)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym ald;\n create synonym ald for tevt_ald_alert_description;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("ALD_ARL_DESC_ID");
                // IEVT_ALD_0 covers ald_arl_desc_id alone, and IEVT_ALD_1 covers (ald_event_name,
                // ald_cmp_id). Both are keyed by upper-case name, so lookups with the lower-case
                // names used in the SQL return null.
                indexes.put("IEVT_ALD_0", columns);
            }
            indexList.add("IEVT_ALD_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ievt_ald_0;");
            map.put("CREATE_STMT", "create index ievt_ald_0 on tevt_ald_alert_description (\n         ald_arl_desc_id\n )\n {0};");
            indexInfo.put("IEVT_ALD_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("ALD_EVENT_NAME");
                columns.add("ALD_CMP_ID");
                indexes.put("IEVT_ALD_1", columns);
            }
            indexList.add("IEVT_ALD_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ievt_ald_1;");
            map.put("CREATE_STMT", "create index ievt_ald_1 on tevt_ald_alert_description (\n         ald_event_name,\n         ald_cmp_id\n )\n {0};");
            indexInfo.put("IEVT_ALD_1", map);
        }
    }

    public String getTableName()
    {
        return "tevt_ald_alert_description";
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
        // Both indexes are NON_UNIQUE_INDEX, so this returns false for each of them and also for
        // any unknown name.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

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

    private Object[] _arrayTypeObj = GenEvtAldAlertDescription.EMPTY_ARRAY;
    /**
     * The singleton is created after the metadata block in static initialization order. It does
     * not depend on the DEFAULT_VALUE fields that follow.
     */
    private static GenEvtAldAlertDescriptionTable _inst = new GenEvtAldAlertDescriptionTable();

    public static int ARL_DESC_ID_DEFAULT_VALUE = -1;
    public static String ENABLED_DEFAULT_VALUE = "";
    public static int USER_ID_DEFAULT_VALUE = -1;
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static String EVENT_NAME_DEFAULT_VALUE = "";
    public static String CONDITION_DEFAULT_VALUE = "";
    public static String ALERT_DESCRIPTION_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenEvtAldAlertDescription</b> records from recordset and return them as an array of <b>GenEvtAldAlertDescription</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenEvtAldAlertDescription obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed zero-length template makes the returned Object a real
        // GenEvtAldAlertDescription[], which the static helpers cast to. With no rows, the
        // template itself is returned.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenEvtAldAlertDescription</b>
     */
    public static GenEvtAldAlertDescription processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt yields 0 for SQL NULL, so wasNull is checked only when the value is 0. NULL
        // becomes -1, while a stored 0 is kept.
        int aldArlDescId = rs.getInt(1);
        if(0 == aldArlDescId) {
           aldArlDescId = rs.wasNull() ? ARL_DESC_ID_DEFAULT_VALUE : aldArlDescId;
        }
        String aldEnabled = rs.getString(2);
        aldEnabled = (null == aldEnabled) ? ENABLED_DEFAULT_VALUE : aldEnabled;
        // For a row whose user column is NULL, getInt returns 0 and wasNull is true, so aldUserId
        // becomes USER_ID_DEFAULT_VALUE (-1).
        int aldUserId = rs.getInt(3);
        if(0 == aldUserId) {
           aldUserId = rs.wasNull() ? USER_ID_DEFAULT_VALUE : aldUserId;
        }
        int aldCmpId = rs.getInt(4);
        if(0 == aldCmpId) {
           aldCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : aldCmpId;
        }
        // String columns fall back to "" when getString returns null. The entity constructor then
        // applies its length checks.
        String aldEventName = rs.getString(5);
        aldEventName = (null == aldEventName) ? EVENT_NAME_DEFAULT_VALUE : aldEventName;
        String aldCondition = rs.getString(6);
        aldCondition = (null == aldCondition) ? CONDITION_DEFAULT_VALUE : aldCondition;
        String aldAlertDescription = rs.getString(7);
        aldAlertDescription = (null == aldAlertDescription) ? ALERT_DESCRIPTION_DEFAULT_VALUE : aldAlertDescription;
        GenEvtAldAlertDescription obj = new GenEvtAldAlertDescription(
            aldArlDescId,
            aldEnabled,
            aldUserId,
            aldCmpId,
            aldEventName,
            aldCondition,
            aldAlertDescription
        );
        return obj;
    }

    /**
     * The caller's SQL must select the seven columns in table order, since processRecord reads
     * them by position.
     */
    public static GenEvtAldAlertDescription[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenEvtAldAlertDescription[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenEvtAldAlertDescription obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenEvtAldAlertDescription' object.";
        // insert binds no arlDescId: the ints are userId and cmpId, and the strings are enabled,
        // eventName, condition and alertDescription. The object's id field is not sent.
        int[] intParams = new int [] {
            obj.getUserId(),
            obj.getCmpId(),
        };
        String[] stringParams = new String [] {
            obj.getEnabled(),
            obj.getEventName(),
            obj.getCondition(),
            obj.getAlertDescription(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_EVT_ALD_ALERT_DESCRIPTION_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count raises an AustinException, so only a nonzero count reaches the caller.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenEvtAldAlertDescription obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenEvtAldAlertDescription' object using insertAll().";
        // insertAll differs from insert only by sending arlDescId as the first int parameter,
        // ahead of userId and cmpId. It also uses the INSERTALL statement.
        int[] intParams = new int [] {
            obj.getArlDescId(),
            obj.getUserId(),
            obj.getCmpId(),
        };
        String[] stringParams = new String [] {
            obj.getEnabled(),
            obj.getEventName(),
            obj.getCondition(),
            obj.getAlertDescription(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_EVT_ALD_ALERT_DESCRIPTION_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenEvtAldAlertDescription'";
        // The casts fix the static types of the two null arguments, so the call resolves to the
        // three-argument newQuery.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_EVT_ALD_ALERT_DESCRIPTION_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Int1DProcessor returns an int array. Anything other than exactly one value, including an
        // empty result, raises the same error, so the caller always gets a single number.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenEvtAldAlertDescription getById(AustinContext context,
        int arlDescId ) throws AustinException {
        // The id matches IEVT_ALD_0, which is non-unique. Two or more rows therefore raise an
        // exception, one row is returned, and none give null.
        int[] intParams = new int[] {arlDescId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenEvtAldAlertDescription'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenEvtAldAlertDescription[] _arr = (GenEvtAldAlertDescription[])iq.execute(GenEvtAldAlertDescriptionTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenEvtAldAlertDescription.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static GenEvtAldAlertDescription[] getByEventType(AustinContext context,
        int cmpId,
        String enabled,
        String eventName ) throws AustinException {
        int[] intParams = new int[] {cmpId};
        // The ints are cmpId and the strings are enabled then eventName, in that order. The
        // query's columns event name and company match IEVT_ALD_1.
        String[] stringParams = new String[] {enabled, eventName};
        String errMsg="Failed to execute 'getByEventType' on 'GenEvtAldAlertDescription'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYEVENTTYPE, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // No row count check is made here. The result is an array that can be empty, not null,
        // when nothing matches.
        return (GenEvtAldAlertDescription[])iq.execute(GenEvtAldAlertDescriptionTable.inst());
    }

    public static GenEvtAldAlertDescription[] getByUserCmp(AustinContext context,
        int userId,
        int cmpId ) throws AustinException {
        // Both ids are passed as ints in the order userId, cmpId. As with getByEventType, every
        // matching row is returned as an array that can be empty.
        int[] intParams = new int[] {userId, cmpId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByUserCmp' on 'GenEvtAldAlertDescription'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYUSERCMP, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenEvtAldAlertDescription[])iq.execute(GenEvtAldAlertDescriptionTable.inst());
    }

}
