/*
 * Describes the tsch_sch_schedule table and moves its rows to and from GenSchSchSchedule objects.
 * A static block fills shared maps and lists with column names and types, the drop, create and
 * synonym statements, and three index definitions, and the IGenDBTable getters hand these out
 * unchanged. Reads go through newQuery and the single shared instance from inst(), whose process
 * walks the result set and builds one object per row through processRecord, replacing SQL NULLs
 * with the *_DEFAULT_VALUE constants. Writes pack object fields into an int array and a String
 * array, format dates with the date context, and call executeUpdate with a QueryXML statement; all
 * of them except delById throw AustinException when no row changes.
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
 * Acts both as the row processor passed to queries and as the table description; every table fact
 * lives in static state, so all instances report the same values.
 */
public class GenSchSchScheduleTable implements IRsProcessor, IGenDBTable
{
    private static Logger logger = Logger.getLogger(GenSchSchScheduleTable.class.getName());

    /**
     * Maps an upper-case index name such as ISCH_SCH_2 to an ArrayList of its upper-case column
     * names; HashMap keys match exactly, so a lower-case name finds nothing.
     */
    public static HashMap indexes;
    /**
     * Index names in the order they are defined (0, 1, 2), for callers that need a fixed order,
     * which the indexes HashMap does not give.
     */
    public static ArrayList indexList;
    /**
     * One HashMap per column with NAME, TYPE and LENGTH keys, in table order; LENGTH is empty
     * except for the description's 1000.
     */
    public static ArrayList tableColumns;
    /**
     * Holds the DROP_STMT, CREATE_STMT and SYNONYM_STMT texts; the create text ends in a {0}
     * placeholder that nothing in this class fills.
     */
    public static HashMap tableInfo;
    /**
     * Maps an index name to its TYPE, DROP_STMT and CREATE_STMT, which getIndexType and the index
     * SQL getters read.
     */
    public static HashMap indexInfo;

    /**
     * A zero-length typed array passed to toArray so process returns a GenSchSchSchedule[] rather
     * than an Object[]; that is what makes the casts in the query methods succeed.
     */
    private Object[] _arrayTypeObj = GenSchSchSchedule.EMPTY_ARRAY;
    /**
     * The one processor instance that inst() returns and every query method here passes to
     * execute.
     */
    private static GenSchSchScheduleTable _inst = new GenSchSchScheduleTable();

    /**
     * These are the values processRecord uses in place of SQL NULL: -1 for the four id columns,
     * null for the two dates, empty strings for text, and char 0 for the enabled flag, all set at
     * the end of the static block.
     */
    public static int SCHEDULE_ID_DEFAULT_VALUE;
    public static Date NEXT_RUNNING_TIME_DEFAULT_VALUE;
    public static String DESCRIPTION_DEFAULT_VALUE;
    public static String SCH_TYPE_DEFAULT_VALUE;
    public static int JOB_ID_DEFAULT_VALUE;
    public static Date TIME_INFO_DEFAULT_VALUE;
    public static int COMPANY_ID_DEFAULT_VALUE;
    public static int USER_ID_DEFAULT_VALUE;
    public static char ENABLED_DEFAULT_VALUE;

    /**
     * Runs once when the class loads. The tableColumns entries follow the CREATE statement's
     * column order, which is also the positional order processRecord reads.
     */
    static
    {     
        String indexName;
        ArrayList indexColumns;

        indexes = new HashMap();
        indexList = new ArrayList();
        tableColumns = new ArrayList();
        tableInfo = new HashMap();
        indexInfo = new HashMap();
        HashMap tableColumn;

        tableColumn = new HashMap();
        tableColumn.put("NAME", "sch_schedule_id");
        tableColumn.put("TYPE", "number");
        tableColumn.put("LENGTH", "");
        tableColumns.add(tableColumn);

        tableColumn = new HashMap();
        tableColumn.put("NAME", "sch_next_running_time");
        tableColumn.put("TYPE", "date");
        tableColumn.put("LENGTH", "");
        tableColumns.add(tableColumn);

        tableColumn = new HashMap();
        tableColumn.put("NAME", "sch_description");
        tableColumn.put("TYPE", "varchar2");
        tableColumn.put("LENGTH", "1000");
        tableColumns.add(tableColumn);

        tableColumn = new HashMap();
        tableColumn.put("NAME", "sch_sch_type");
        tableColumn.put("TYPE", "char");
        tableColumn.put("LENGTH", "");
        tableColumns.add(tableColumn);

        tableColumn = new HashMap();
        tableColumn.put("NAME", "sch_job_id");
        tableColumn.put("TYPE", "number");
        tableColumn.put("LENGTH", "");
        tableColumns.add(tableColumn);

        tableColumn = new HashMap();
        tableColumn.put("NAME", "sch_time_info");
        tableColumn.put("TYPE", "date");
        tableColumn.put("LENGTH", "");
        tableColumns.add(tableColumn);

        tableColumn = new HashMap();
        tableColumn.put("NAME", "sch_company_id");
        tableColumn.put("TYPE", "number");
        tableColumn.put("LENGTH", "");
        tableColumns.add(tableColumn);

        tableColumn = new HashMap();
        tableColumn.put("NAME", "sch_user_id");
        tableColumn.put("TYPE", "number");
        tableColumn.put("LENGTH", "");
        tableColumns.add(tableColumn);

        tableColumn = new HashMap();
        tableColumn.put("NAME", "sch_enabled");
        tableColumn.put("TYPE", "char");
        tableColumn.put("LENGTH", "");
        tableColumns.add(tableColumn);

        tableInfo.put("DROP_STMT", 		"\n"+ 
 		 " drop table tsch_sch_schedule cascade constraints;"
						);
        tableInfo.put("CREATE_STMT",
 		 "\n create table tsch_sch_schedule"+ 
 		 "\n ( "+ 
 		 "\n     sch_schedule_id               number,"+
 		 "\n     sch_next_running_time         date,"+
 		 "\n     sch_description               varchar2(1000),"+
 		 "\n     sch_sch_type                  char,"+
 		 "\n     sch_job_id                    number,"+
 		 "\n     sch_time_info                 date,"+
 		 "\n     sch_company_id                number,"+
 		 "\n     sch_user_id                   number,"+
 		 "\n     sch_enabled                   char"+
 		 "\n ) {0};"+
 		 "\n \n "
						);
        tableInfo.put("SYNONYM_STMT",
 		 "\n drop synonym sch;"+ 
 		 "\n create synonym sch for tsch_sch_schedule;"+ 
 		 "\n \n "
						);

        // Each index block creates a new column list and info map; reusing the previous ones would
        // leave every index sharing the last definition.
        indexName = "ISCH_SCH_0";
        indexColumns = new ArrayList();
        HashMap indexInfoDefinition = new HashMap();
        indexColumns.add("SCH_SCHEDULE_ID");
        indexes.put(indexName, indexColumns);
        indexList.add(indexName);
        indexInfoDefinition.put("TYPE", "NON_UNIQUE_INDEX");
        indexInfoDefinition.put("DROP_STMT", 		"drop index isch_sch_0;");
        indexInfoDefinition.put("CREATE_STMT",
 		 "create index isch_sch_0 on tsch_sch_schedule ("+ 
 		 "\n         sch_schedule_id"+
 		 "\n )"+ 
 		 "\n {0};"
						);
        indexInfo.put(indexName, indexInfoDefinition);

        indexName = "ISCH_SCH_1";
        indexColumns = new ArrayList();
        indexInfoDefinition = new HashMap();
        indexColumns.add("SCH_JOB_ID");
        indexes.put(indexName, indexColumns);
        indexList.add(indexName);
        indexInfoDefinition.put("TYPE", "NON_UNIQUE_INDEX");
        indexInfoDefinition.put("DROP_STMT", 		"drop index isch_sch_1;");
        indexInfoDefinition.put("CREATE_STMT",
 		 "create index isch_sch_1 on tsch_sch_schedule ("+ 
 		 "\n         sch_job_id"+
 		 "\n )"+ 
 		 "\n {0};"
						);
        indexInfo.put(indexName, indexInfoDefinition);

        // Two-column index; its columns appear in the same order in indexes and in the CREATE
        // text.
        indexName = "ISCH_SCH_2";
        indexColumns = new ArrayList();
        indexInfoDefinition = new HashMap();
        indexColumns.add("SCH_NEXT_RUNNING_TIME");
        indexColumns.add("SCH_ENABLED");
        indexes.put(indexName, indexColumns);
        indexList.add(indexName);
        indexInfoDefinition.put("TYPE", "NON_UNIQUE_INDEX");
        indexInfoDefinition.put("DROP_STMT", 		"drop index isch_sch_2;");
        indexInfoDefinition.put("CREATE_STMT",
 		 "create index isch_sch_2 on tsch_sch_schedule ("+ 
 		 "\n         sch_next_running_time,"+
 		 "\n         sch_enabled"+
 		 "\n )"+ 
 		 "\n {0};"
						);
        indexInfo.put(indexName, indexInfoDefinition);

        SCHEDULE_ID_DEFAULT_VALUE = -1;
        NEXT_RUNNING_TIME_DEFAULT_VALUE = null;
        DESCRIPTION_DEFAULT_VALUE = "";
        SCH_TYPE_DEFAULT_VALUE = "";
        JOB_ID_DEFAULT_VALUE = -1;
        TIME_INFO_DEFAULT_VALUE = null;
        COMPANY_ID_DEFAULT_VALUE = -1;
        USER_ID_DEFAULT_VALUE = -1;
        ENABLED_DEFAULT_VALUE = 0;
    }

    /**
     * Must stay in step with the table name used in the drop, create, synonym and index statements
     * above.
     */
    public String getTableName()
    {
        return "tsch_sch_schedule";
    }

    /**
     * Returns the shared static list itself, so a change a caller makes is seen by every later
     * caller; the same holds for getIndexes and getIndexList.
     */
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
     * Returns the TYPE string of a defined index, or null for a name that indexInfo does not hold.
     */
    public String getIndexType(String indexName)
    {
        String indexType = null;
        HashMap indexInfoDefinition = (HashMap)indexInfo.get(indexName);

        if (null != indexInfoDefinition)
        {
            indexType = (String)indexInfoDefinition.get("TYPE");
        }

        return indexType;
    }

    /**
     * True only for UNIQUE_INDEX or UNIQUE_KEY. All three indexes defined here are
     * NON_UNIQUE_INDEX, so each returns false, as does an unknown name whose type is null.
     */
    public boolean isIndexUnique(String indexName)
    {
        String indexType = getIndexType(indexName);
        return ("UNIQUE_INDEX".equals(indexType) || "UNIQUE_KEY".equals(indexType));
    }

    /**
     * An unknown name, or one in a different case, returns null.
     */
    public ArrayList getIndexColumns(String indexName)
    {
        return (ArrayList)getIndexes().get(indexName);
    }

    public String getDropSql()
    {
        // tableInfo is set in the static block, so this check only matters if someone later
        // assigns the public field to null.
        if (null != tableInfo)
        {
            return (String)tableInfo.get("DROP_STMT");
        }
        
        return null;
    }
    
    public String getCreateSql()
    {
        if (null != tableInfo)
        {
            return (String)tableInfo.get("CREATE_STMT");
        }
        
        return null;
    }

    public String getSynonymSql()
    {
        if (null != tableInfo)
        {
            return (String)tableInfo.get("SYNONYM_STMT");
        }
        
        return null;
    }

    /**
     * Returns null for an index name not defined in indexInfo; getIndexCreateSql below behaves the
     * same way.
     */
    public String getIndexDropSql(String indexName)
    {
        HashMap indexInfoDefinition = (HashMap)indexInfo.get(indexName);

        if (null != indexInfoDefinition)
        {
            return (String)indexInfoDefinition.get("DROP_STMT");
        }
        
        return null;
    }

    public String getIndexCreateSql(String indexName)
    {
        HashMap indexInfoDefinition = (HashMap)indexInfo.get(indexName);

        if (null != indexInfoDefinition)
        {
            return (String)indexInfoDefinition.get("CREATE_STMT");
        }
        
        return null;
    }

    /**
     * Declared as IRsProcessor so it can be passed straight to IQuery.execute.
     */
    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     *  Reads every row of the result set into a GenSchSchSchedule
     *    and returns them as an array.
     */
    public Object process(AustinContext context, ResultSet rs)
        throws AustinException, SQLException
    {
        Object obj;
        GenSchSchSchedule gSchSchSchedule;
        ArrayList listContainer = new ArrayList();

        int count = 0;
        // The begin and end calls bracket the whole read loop under the same label in the
        // context's performance log.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

        while (rs.next())
        {
            count++;

            gSchSchSchedule = processRecord(context, rs);

            // A null record would be skipped, so the array can be shorter than the number of rows
            // read.
            if (gSchSchSchedule != null)
            {
                listContainer.add(gSchSchSchedule);
            }
        }

        // When the list is longer than zero, toArray creates a new GenSchSchSchedule[] of the
        // list's size; when no rows were read, it returns the empty typed array itself.
        obj = listContainer.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

        return obj;
    }

    /**
     * Builds one object from the current row by reading columns 1 to 9 by position: schedule id,
     * next running time, description, type, job id, time info, company id, user id, enabled. Any
     * query used with this processor must select the columns in that order.
     */
    public static GenSchSchSchedule processRecord(AustinContext context,
						  ResultSet rs)
        throws AustinException, SQLException
    {        
        int    i_schScheduleId = 0;
        String s_schNextRunningTime = null;
        String s_schDescription = null;
        String s_schSchType = null;
        int    i_schJobId = 0;
        String s_schTimeInfo = null;
        int    i_schCompanyId = 0;
        int    i_schUserId = 0;
        String s_schEnabled = null;
        
        // getInt returns 0 for SQL NULL, so a 0 is checked with wasNull straight after the read. A
        // NULL job id reads as 0, wasNull is true, and the field gets -1; a stored 0 stays 0.
        // Dates are read as strings and parsed by the date context, and the enabled flag keeps
        // only its first character.
        GenSchSchSchedule gSchSchSchedule = new GenSchSchSchedule(
            (0 == (i_schScheduleId = rs.getInt(1))) ? 
                ((rs.wasNull()) ? SCHEDULE_ID_DEFAULT_VALUE : i_schScheduleId) : i_schScheduleId,
            (null == (s_schNextRunningTime = rs.getString(2))) ?
                NEXT_RUNNING_TIME_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_schNextRunningTime + ""),
            (null == (s_schDescription = rs.getString(3))) ? DESCRIPTION_DEFAULT_VALUE : s_schDescription,
            (null == (s_schSchType = rs.getString(4))) ? SCH_TYPE_DEFAULT_VALUE : s_schSchType,
            (0 == (i_schJobId = rs.getInt(5))) ? 
                ((rs.wasNull()) ? JOB_ID_DEFAULT_VALUE : i_schJobId) : i_schJobId,
            (null == (s_schTimeInfo = rs.getString(6))) ?
                TIME_INFO_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_schTimeInfo + ""),
            (0 == (i_schCompanyId = rs.getInt(7))) ? 
                ((rs.wasNull()) ? COMPANY_ID_DEFAULT_VALUE : i_schCompanyId) : i_schCompanyId,
            (0 == (i_schUserId = rs.getInt(8))) ? 
                ((rs.wasNull()) ? USER_ID_DEFAULT_VALUE : i_schUserId) : i_schUserId,
            (null == (s_schEnabled = rs.getString(9))) ?
                ENABLED_DEFAULT_VALUE : s_schEnabled.charAt(0));
				
        {
        // Reads every column again after the object is built, only to write debug log lines; this
        // does not change the returned object.
        logger.debug("GenSchSchScheduleTable:processRecord-rs.getInt(1): "+ rs.getInt(1));
        logger.debug("GenSchSchScheduleTable:processRecord-rs.getString(2): "+ rs.getString(2));
        logger.debug("GenSchSchScheduleTable:processRecord-rs.getString(3)): "+ rs.getString(3));
        logger.debug("GenSchSchScheduleTable:processRecord-rs.getString(4)): "+ rs.getString(4));
        logger.debug("GenSchSchScheduleTable:processRecord-rs.getInt(5)): "+ rs.getInt(5));
        logger.debug("GenSchSchScheduleTable:processRecord-rs.getString(6)): "+ rs.getString(6));
        logger.debug("GenSchSchScheduleTable:processRecord-rs.getInt(7)): "+ rs.getInt(7));
        logger.debug("GenSchSchScheduleTable:processRecord-rs.getInt(8)): "+ rs.getInt(8));
        logger.debug("GenSchSchScheduleTable:processRecord-rs.getString(9)): "+ rs.getString(9));
        }

        return gSchSchSchedule;
    }

    /**
     * Runs caller-supplied SQL through the shared processor. The cast holds because process
     * returns a GenSchSchSchedule[], and that requires the query to select columns in
     * processRecord's order.
     */
    public static GenSchSchSchedule[] execDynQuery(
        AustinContext context, String sqlStmt)
        throws AustinException
    {
        IQuery dbQuery = context.getDBContext().newQuery(sqlStmt);
        return (GenSchSchSchedule[]) dbQuery.execute(inst());
    }

    /**
     * Sends every field except the schedule id, which appears in neither array. Dates go as
     * strings formatted by the date context, and the enabled char goes as a one-character string.
     */
    public static int insert(AustinContext context, GenSchSchSchedule gSchSchSchedule)
        throws AustinException
    {
        int rowsAffected = 0;
        int[] intParams = {
            // m_schScheduleId removed from insert
            gSchSchSchedule.getJobId(), gSchSchSchedule.getCompanyId(), 
            gSchSchSchedule.getUserId()
        };

        String[] stringParams = {
            context.getDateContext().formatJava4DBDateTime(gSchSchSchedule.getNextRunningTime()), 
            gSchSchSchedule.getDescription(), gSchSchSchedule.getSchType(), 
            context.getDateContext().formatJava4DBDateTime(gSchSchSchedule.getTimeInfo()),
            String.valueOf(gSchSchSchedule.getEnabled())
        };

        String errMsg = "Failed to insert \'GenSchSchSchedule\' object.";
        rowsAffected = context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SCH_SCHEDULE_INSERT, 
        intParams, stringParams, errMsg);

        // A result of zero changed rows is raised as a failure, using the same message given to
        // executeUpdate.
        if (0 == rowsAffected)
        {
            throw new AustinException(errMsg);
        }

        return rowsAffected;
    }

    /**
     * Works like insert but also sends the object's schedule id, as the first entry of the int
     * array.
     */
    public static int insertAll(AustinContext context, GenSchSchSchedule gSchSchSchedule)
        throws AustinException
    {
        int rowsAffected = 0;
        
        int[] intParams = {
            gSchSchSchedule.getScheduleId(), gSchSchSchedule.getJobId(), 
            gSchSchSchedule.getCompanyId(), gSchSchSchedule.getUserId()
        };

        String[] stringParams = {
            context.getDateContext().formatJava4DBDateTime(gSchSchSchedule.getNextRunningTime()), 
            gSchSchSchedule.getDescription(), gSchSchSchedule.getSchType(), 
            context.getDateContext().formatJava4DBDateTime(gSchSchSchedule.getTimeInfo()),
            String.valueOf(gSchSchSchedule.getEnabled())
        };

        String errMsg = "Failed to insert \'GenSchSchSchedule\' object using insertAll().";
        rowsAffected = context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SCH_SCHEDULE_INSERTALL, 
        intParams, stringParams, errMsg);

        if (0 == rowsAffected)
        {
            throw new AustinException(errMsg);
        }

        return rowsAffected;
    }

    /**
     * Reads int values through Int1DProcessor and expects exactly one; zero or several values both
     * raise AustinException with errMsg.
     */
    public static int getSequence(AustinContext context)
        throws AustinException
    {
        String errMsg = "Failed to get sequence for 'GenSchSchSchedule'";
        IQuery q = context.getDBContext().newQuery(
            QueryXML.GEN_SCH_SCH_SCHEDULE_GETSEQUENCE, null, null);
        q.setErrMsg(errMsg);
        int[] rc = (int[]) q.execute(Int1DProcessor.inst());
        if (rc.length != 1)
        {
            throw new AustinException(errMsg);
        }
        else
        {
            return rc[0];
        }
    }

    /**
     * Returns every schedule with the given job id; when nothing matches, the result is an empty
     * array, not null.
     */
    public static GenSchSchSchedule[] getByJobId(AustinContext context, int jobId)
        throws AustinException
    {
        int[] intParams = {
            jobId
        };
        String[] stringParams = null;
        String errMsg = "Failed to execute 'getByJobId' on 'GenSchSchSchedule'.";

        IQuery query = context.getDBContext().newQuery(
             QueryXML.GEN_SCH_SCH_SCHEDULE_GETBYJOBID, 
             intParams, stringParams);

        query.setErrMsg(errMsg);

        return (GenSchSchSchedule[]) query.execute(inst());
    }

    /**
     * Returns null when no row matches and the single object when one row does; more than one
     * match throws AustinException.
     */
    public static GenSchSchSchedule getById(AustinContext context, int scheduleId)
        throws AustinException
    {
        GenSchSchSchedule nr = null;
        GenSchSchSchedule[] result = null;
        
        int[] intParams = {
            scheduleId
        };
        String[] stringParams = null;
        String errMsg = "Failed to execute 'getById' on 'GenSchSchSchedule'.";

        IQuery query = context.getDBContext().newQuery(
             QueryXML.GEN_SCH_SCH_SCHEDULE_GETBYID, 
             intParams, stringParams);

        query.setErrMsg(errMsg);

        result = (GenSchSchSchedule[]) query.execute(inst());

        if (result.length > 1)
        {
            throw new AustinException("Too many values returned by " +
                "GenSchSchSchedule.getById(...).");
        }
        else if (result.length == 1)
        {
            nr = result[0];
        }

        return nr;
    }
    
    /**
     * Both filters are sent as strings; the enabled char becomes a one-character string.
     */
    public static GenSchSchSchedule[] getByScheduleType(AustinContext context, 
                                                        String schType, 
                                                        char isEnabled)
        throws AustinException
    {
        int[] intParams = null;
        String[] stringParams = {
            schType, 
            String.valueOf(isEnabled)
        };
        String errMsg = "Failed to execute 'getByScheduleType' on 'GenSchSchSchedule'.";

        IQuery query = context.getDBContext().newQuery(
             QueryXML.GEN_SCH_SCH_SCHEDULE_GETBYSCHEDULETYPE, 
             intParams, stringParams);

        query.setErrMsg(errMsg);

        return (GenSchSchSchedule[]) query.execute(inst());
    }
    
    /**
     * Returns the changed-row count directly; unlike every other write here, zero rows does not
     * raise an error.
     */
    public static int delById(AustinContext context, int scheduleId)
        throws AustinException
    {
        int[] intParams = {
            scheduleId
        };
        String[] stringParams = null;
        String errMsg = "Failed to execute 'delById' on 'GenSchSchSchedule'.";

        return context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SCH_SCHEDULE_DELBYID, 
            intParams, stringParams, errMsg);
    }

    /**
     * Sends only the schedule id as an int, so job, company and user ids are not part of this
     * update. The strings are the two formatted dates, the description, the type and the enabled
     * flag.
     */
    public static int update(AustinContext context, GenSchSchSchedule gSchSchSchedule)
        throws AustinException
    {
        int rowsAffected = 0;

        int[] intParams = {
            gSchSchSchedule.getScheduleId() // m_schJobId removed from update
            // m_schCompanyId removed from update
            // m_schUserId removed from update
        };

        String[] stringParams = {
            context.getDateContext().formatJava4DBDateTime(gSchSchSchedule.getNextRunningTime()), 
            gSchSchSchedule.getDescription(), gSchSchSchedule.getSchType(), 
            context.getDateContext().formatJava4DBDateTime(gSchSchSchedule.getTimeInfo()),
            String.valueOf(gSchSchSchedule.getEnabled())
        };

        String errMsg = "Failed to execute 'update' on 'GenSchSchSchedule'.";
        rowsAffected = context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SCH_SCHEDULE_UPDATE, 
            intParams, stringParams, errMsg);

        if (0 == rowsAffected)
        {
            throw new AustinException(errMsg);
        }

        return rowsAffected;
    }
    
    /**
     * Sends the schedule id together with the type and the formatted time info; other fields are
     * not passed.
     */
    public static int updTimeInfo(AustinContext context, GenSchSchSchedule gSchSchSchedule)
        throws AustinException
    {
        int rowsAffected = 0;

        int[] intParams = {
            gSchSchSchedule.getScheduleId(),
        };

        String[] stringParams = {
            gSchSchSchedule.getSchType(),
            context.getDateContext().formatJava4DBDateTime(gSchSchSchedule.getTimeInfo())
        };

        String errMsg = "Failed to execute 'updTimeInfo' on 'GenSchSchSchedule'.";
        rowsAffected = context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SCH_SCHEDULE_UPDTIMEINFO, 
            intParams, stringParams, errMsg);

        if (0 == rowsAffected)
        {
            throw new AustinException(errMsg);
        }

        return rowsAffected;
    }
    
    /**
     * The int sent is the object's job id, not its schedule id, and the type is the only string.
     */
    public static int updTypeForJobId(AustinContext context, GenSchSchSchedule gSchSchSchedule)
        throws AustinException
    {
        int rowsAffected = 0;

        int[] intParams = {
            gSchSchSchedule.getJobId(),
        };

        String[] stringParams = {
            gSchSchSchedule.getSchType()
        };

        String errMsg = "Failed to execute 'updTypeForJobId' on 'GenSchSchSchedule'.";
        rowsAffected = context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SCH_SCHEDULE_UPDTYPEFORJOBID, 
            intParams, stringParams, errMsg);

        if (0 == rowsAffected)
        {
            throw new AustinException(errMsg);
        }

        return rowsAffected;
    }
    
    /**
     * Sends the formatted next running time and the enabled flag, keyed by schedule id; the
     * schedule type is not among the values sent.
     */
    public static int updTypeNextRunningTime(AustinContext context, GenSchSchSchedule gSchSchSchedule)
        throws AustinException
    {
        int rowsAffected = 0;

        int[] intParams = {
            gSchSchSchedule.getScheduleId()
        };

        String[] stringParams = {
    	context.getDateContext().formatJava4DBDateTime(gSchSchSchedule.getNextRunningTime()),
            String.valueOf(gSchSchSchedule.getEnabled())
        };

        String errMsg = "Failed to execute 'updTypeNextRunningTime' on 'GenSchSchSchedule'.";
        rowsAffected = context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SCH_SCHEDULE_UPDTYPENEXTRUNNINGTIME, 
            intParams, stringParams, errMsg);

        if (0 == rowsAffected)
        {
            throw new AustinException(errMsg);
        }

        return rowsAffected;
    }
    
    /**
     * Keyed by job id; the enabled flag is the only value sent.
     */
    public static int updEnabledDisabledByJobId(AustinContext context, GenSchSchSchedule gSchSchSchedule)
        throws AustinException
    {
        int rowsAffected = 0;

        int[] intParams = {
            gSchSchSchedule.getJobId(),
        };

        String[] stringParams = {
            String.valueOf(gSchSchSchedule.getEnabled())
        };

        String errMsg = "Failed to execute 'updEnabledDisabledByJobId' on 'GenSchSchSchedule'.";
        rowsAffected = context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SCH_SCHEDULE_UPDENABLEDDISABLEDBYJOBID, 
            intParams, stringParams, errMsg);

        if (0 == rowsAffected)
        {
            throw new AustinException(errMsg);
        }

        return rowsAffected;
    }
    
    /**
     * Keyed by schedule id; the enabled flag is the only value sent.
     */
    public static int updEnabledDisabled(AustinContext context, GenSchSchSchedule gSchSchSchedule)
        throws AustinException
    {
        int rowsAffected = 0;

        int[] intParams = {
            gSchSchSchedule.getScheduleId()
        };

        String[] stringParams = {
            String.valueOf(gSchSchSchedule.getEnabled())
        };

        String errMsg = "Failed to execute 'updEnabledDisabled' on 'GenSchSchSchedule'.";
        rowsAffected = context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SCH_SCHEDULE_UPDENABLEDDISABLED, 
            intParams, stringParams, errMsg);

        if (0 == rowsAffected)
        {
            throw new AustinException(errMsg);
        }

        return rowsAffected;
    }

    
} // End of class
