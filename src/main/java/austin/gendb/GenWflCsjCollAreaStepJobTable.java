/*
 * Maps the twfl_csj_coll_area_step_job table for the generic database layer: a static initializer
 * records the column metadata, the drop, create and synonym SQL and the single index IWFL_CSJ_0,
 * and the IGenDBTable getters read from those shared static collections. The singleton returned by
 * inst() is the IRsProcessor that process uses to turn each result-set row into a
 * GenWflCsjCollAreaStepJob through processRecord, replacing SQL NULLs with the default constants.
 * Static helpers insert a row, fetch or delete rows by company and schedule id, or run
 * caller-supplied SQL, all through the AustinContext database context and named queries from
 * QueryXML.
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
 * Generated processor for <b>GenWflCsjCollAreaStepJob</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenWflCsjCollAreaStepJobTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenWflCsjCollAreaStepJobTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in the order they were registered; the same name is the key used in indexes and
     * indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column, in table order, with NAME, TYPE and LENGTH; LENGTH holds precision and
     * scale such as "9, 0", a width such as "200", or an empty string for the date column.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Keyed by index name, each value is a map holding TYPE, DROP_STMT and CREATE_STMT for that
     * index.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** csj_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "csj_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csj_ca_id
            HashMap map = new HashMap();
            map.put("NAME", "csj_ca_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csj_entry_id
            HashMap map = new HashMap();
            map.put("NAME", "csj_entry_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csj_step_path_id
            HashMap map = new HashMap();
            map.put("NAME", "csj_step_path_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csj_job_id
            HashMap map = new HashMap();
            map.put("NAME", "csj_job_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csj_job_name
            HashMap map = new HashMap();
            map.put("NAME", "csj_job_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** csj_job_type
            HashMap map = new HashMap();
            map.put("NAME", "csj_job_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** csj_schedule_date
            HashMap map = new HashMap();
            map.put("NAME", "csj_schedule_date");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** csj_schedule_id
            HashMap map = new HashMap();
            map.put("NAME", "csj_schedule_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table twfl_csj_coll_area_step_job cascade constraints;");
        tableInfo.put("CREATE_STMT", "\n create table twfl_csj_coll_area_step_job\n ( \n     csj_cmp_id                    number(9, 0) not null,\n     csj_ca_id                     number(9, 0) not null,\n     csj_entry_id                  number(9, 0) not null,\n     csj_step_path_id              number(9, 0) not null,\n     csj_job_id                    number(9, 0),\n     csj_job_name                  varchar2(200),\n     csj_job_type                  varchar2(50),\n     csj_schedule_date             date,\n     csj_schedule_id               number(9, 0) not null\n ) {0};\n \n ");
        // Drops the short name csj and then creates it again for the full table name.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym csj;\n create synonym csj for twfl_csj_coll_area_step_job;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Columns are stored in upper case, schedule id first and company id second, under
                // the same key "IWFL_CSJ_0" that indexList and indexInfo use, so getIndexColumns
                // and getIndexType resolve the same index.
                columns.add("CSJ_SCHEDULE_ID");
                columns.add("CSJ_CMP_ID");
                indexes.put("IWFL_CSJ_0", columns);
            }
            indexList.add("IWFL_CSJ_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_csj_0;");
            map.put("CREATE_STMT", "create index iwfl_csj_0 on twfl_csj_coll_area_step_job (\n         csj_schedule_id,\n         csj_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_CSJ_0", map);
        }
    }

    public String getTableName()
    {
        return "twfl_csj_coll_area_step_job";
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
     * Returns null when the name is not a key in indexInfo, for example when it is given in lower
     * case.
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
        // The only index here is NON_UNIQUE_INDEX, so this returns false for IWFL_CSJ_0. It also
        // returns false for an unknown name, whose type is null.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the stored list itself, or null for an unknown index name.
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

    private Object[] _arrayTypeObj = GenWflCsjCollAreaStepJob.EMPTY_ARRAY;
    private static GenWflCsjCollAreaStepJobTable _inst = new GenWflCsjCollAreaStepJobTable();

    /**
     * processRecord substitutes these values when a column is SQL NULL: -1 for the ids, an empty
     * string for the texts and null for the date. They are public and non-final, so changing one
     * changes what every later read produces.
     */
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static int CA_ID_DEFAULT_VALUE = -1;
    public static int ENTRY_ID_DEFAULT_VALUE = -1;
    public static int STEP_PATH_ID_DEFAULT_VALUE = -1;
    public static int JOB_ID_DEFAULT_VALUE = -1;
    public static String JOB_NAME_DEFAULT_VALUE = "";
    public static String JOB_TYPE_DEFAULT_VALUE = "";
    public static Date SCHEDULE_DATE_DEFAULT_VALUE = null;
    public static int SCHEDULE_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenWflCsjCollAreaStepJob</b> records from recordset and return them as an array of <b>GenWflCsjCollAreaStepJob</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenWflCsjCollAreaStepJob obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // With the zero-length EMPTY_ARRAY as template, ArrayList.toArray allocates a
        // GenWflCsjCollAreaStepJob[] of the right size. For an empty result set the list fits, so
        // the shared EMPTY_ARRAY itself is returned.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenWflCsjCollAreaStepJob</b>
     */
    public static GenWflCsjCollAreaStepJob processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 9, so a query must select them in table order. getInt
        // returns 0 for NULL, so wasNull is checked only when the value is 0. A stored 0 stays 0,
        // while NULL becomes -1.
        int csjCmpId = rs.getInt(1);
        if(0 == csjCmpId) {
           csjCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : csjCmpId;
        }
        int csjCaId = rs.getInt(2);
        if(0 == csjCaId) {
           csjCaId = rs.wasNull() ? CA_ID_DEFAULT_VALUE : csjCaId;
        }
        int csjEntryId = rs.getInt(3);
        if(0 == csjEntryId) {
           csjEntryId = rs.wasNull() ? ENTRY_ID_DEFAULT_VALUE : csjEntryId;
        }
        int csjStepPathId = rs.getInt(4);
        if(0 == csjStepPathId) {
           csjStepPathId = rs.wasNull() ? STEP_PATH_ID_DEFAULT_VALUE : csjStepPathId;
        }
        int csjJobId = rs.getInt(5);
        if(0 == csjJobId) {
           csjJobId = rs.wasNull() ? JOB_ID_DEFAULT_VALUE : csjJobId;
        }
        // A NULL text column becomes an empty string here; the constructor then caps it at 200
        // characters, or 50 for the job type.
        String csjJobName = rs.getString(6);
        csjJobName = (null == csjJobName) ? JOB_NAME_DEFAULT_VALUE : csjJobName;
        String csjJobType = rs.getString(7);
        csjJobType = (null == csjJobType) ? JOB_TYPE_DEFAULT_VALUE : csjJobType;
        // The date is read as text and parsed by the context's dateFromDB; a NULL keeps the null
        // default, so dateFromDB never receives null.
        String s_csjScheduleDate = rs.getString(8);
        Date csjScheduleDate = (null == s_csjScheduleDate) ? SCHEDULE_DATE_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_csjScheduleDate);
        int csjScheduleId = rs.getInt(9);
        if(0 == csjScheduleId) {
           csjScheduleId = rs.wasNull() ? SCHEDULE_ID_DEFAULT_VALUE : csjScheduleId;
        }
        GenWflCsjCollAreaStepJob obj = new GenWflCsjCollAreaStepJob(
            csjCmpId,
            csjCaId,
            csjEntryId,
            csjStepPathId,
            csjJobId,
            csjJobName,
            csjJobType,
            csjScheduleDate,
            csjScheduleId
        );
        return obj;
    }

    /**
     * The SQL runs as given, so it must return the nine columns in the order processRecord reads
     * them; the cast relies on process building its array from EMPTY_ARRAY.
     */
    public static GenWflCsjCollAreaStepJob[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenWflCsjCollAreaStepJob[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenWflCsjCollAreaStepJob obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflCsjCollAreaStepJob' object.";
        // Integer values go in one array and text values in another, with the schedule date
        // formatted by formatJava4DBDateTime. Both arrays are handed with the named insert query
        // to executeUpdate.
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getCaId(),
            obj.getEntryId(),
            obj.getStepPathId(),
            obj.getJobId(),
            obj.getScheduleId(),
        };
        String[] stringParams = new String [] {
            obj.getJobName(),
            obj.getJobType(),
            context.getDateContext().formatJava4DBDateTime(obj.getScheduleDate()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CSJ_COLL_AREA_STEP_JOB_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is treated as a failed insert and raised with the same message passed
        // to executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenWflCsjCollAreaStepJob[] getByScheduleId(AustinContext context,
        int cmpId,
        int scheduleId ) throws AustinException {
        // The company id comes before the schedule id, matching the leading columns of IWFL_CSJ_0
        // in reverse order.
        int[] intParams = new int[] {cmpId, scheduleId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByScheduleId' on 'GenWflCsjCollAreaStepJob'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_CSJ_COLL_AREA_STEP_JOB_GETBYSCHEDULEID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // Every row for the company and schedule is returned; with no match, process yields the
        // shared empty array.
        return (GenWflCsjCollAreaStepJob[])iq.execute(GenWflCsjCollAreaStepJobTable.inst());
    }

    public static int delByScheduleId(AustinContext context,
        int cmpId,
        int scheduleId ) throws AustinException {
        int[] intParams = new int[] {cmpId, scheduleId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByScheduleId' on 'GenWflCsjCollAreaStepJob'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CSJ_COLL_AREA_STEP_JOB_DELBYSCHEDULEID,
            intParams,
            stringParams,
            errMsg);
        // Unlike insert, a count of zero rows is returned to the caller and not raised as an
        // error.
        return rowsUpdated;
    }

}
