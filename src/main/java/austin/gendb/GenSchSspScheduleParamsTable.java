/*
 * Describes the tsch_ssp_schedule_params table and maps its rows to and from
 * GenSchSspScheduleParams objects. The static block fills shared column, table-SQL and index
 * collections at class load, and the IGenDBTable methods read from them. insert, getByScheduleId
 * and delByScheduleId pass int and String parameter arrays with a named QueryXML statement to the
 * context's DB context. Reads use the inst() singleton as the processor, so process and
 * processRecord turn result rows into a typed array.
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
import java.util.HashMap;

/**
 * Generated processor for <b>GenSchSspScheduleParams</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSchSspScheduleParamsTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSchSspScheduleParamsTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList keeps index names in the order they are added. indexes maps each name to its
     * column names, and indexInfo maps each name to its TYPE, DROP_STMT and CREATE_STMT.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** ssp_schedule_id
            HashMap map = new HashMap();
            // Each column gets its own map of NAME, TYPE and LENGTH. They are added in table
            // order, which matches the positions processRecord reads.
            map.put("NAME", "ssp_schedule_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ssp_company_id
            HashMap map = new HashMap();
            map.put("NAME", "ssp_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ssp_param_name
            HashMap map = new HashMap();
            map.put("NAME", "ssp_param_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** ssp_param_value
            HashMap map = new HashMap();
            map.put("NAME", "ssp_param_value");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsch_ssp_schedule_params cascade constraints;");
        // Apart from the column definitions, the create text ends with a literal {0} after the
        // closing parenthesis, and getCreateSql returns it unchanged.
        tableInfo.put("CREATE_STMT", "\n create table tsch_ssp_schedule_params\n ( \n     ssp_schedule_id               number(9, 0) not null,\n     ssp_company_id                number(9, 0) not null,\n     ssp_param_name                varchar2(200) not null,\n     ssp_param_value               varchar2(4000)\n ) {0};\n \n ");
        // Two statements in one string: the synonym ssp is dropped and then created again.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym ssp;\n create synonym ssp for tsch_ssp_schedule_params;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("SSP_SCHEDULE_ID");
                // The map key is upper-case ISCH_SSP_0, while the DDL uses lower-case, so lookups
                // by the lower-case name return null.
                indexes.put("ISCH_SSP_0", columns);
            }
            indexList.add("ISCH_SSP_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isch_ssp_0;");
            map.put("CREATE_STMT", "create index isch_ssp_0 on tsch_ssp_schedule_params (\n         ssp_schedule_id\n )\n {0};");
            indexInfo.put("ISCH_SSP_0", map);
        }
    }

    public String getTableName()
    {
        return "tsch_ssp_schedule_params";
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
        // Only UNIQUE_INDEX and UNIQUE_KEY count as unique. ISCH_SSP_0 is NON_UNIQUE_INDEX, and an
        // unknown name yields a null type, so both give false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // The result is null if tableInfo is null or has no DROP_STMT entry.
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

    private Object[] _arrayTypeObj = GenSchSspScheduleParams.EMPTY_ARRAY;
    /**
     * Created after the static block, so the metadata collections are already filled when the
     * singleton exists.
     */
    private static GenSchSspScheduleParamsTable _inst = new GenSchSspScheduleParamsTable();

    /**
     * Used by processRecord only when a column comes back SQL NULL. They are mutable public
     * statics shared by every read.
     */
    public static int SCHEDULE_ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static String PARAM_NAME_DEFAULT_VALUE = "";
    public static String PARAM_VALUE_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSchSspScheduleParams</b> records from recordset and return them as an array of <b>GenSchSspScheduleParams</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSchSspScheduleParams obj = processRecord(context, rs);
            // As written, processRecord returns a new object on every call, so this check skips no
            // rows.
            if(null != obj) {
                processed.add(obj);
            }
        }
        // EMPTY_ARRAY has length zero, so toArray allocates a new GenSchSspScheduleParams[] of the
        // list's size. Three rows give a length-3 array, and no rows give a fresh empty one.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSchSspScheduleParams</b>
     */
    public static GenSchSspScheduleParams processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt maps SQL NULL to 0, so a 0 is followed by wasNull, called before the next column
        // is read, to tell NULL (becomes -1) from a stored 0 (kept).
        int sspScheduleId = rs.getInt(1);
        if(0 == sspScheduleId) {
           sspScheduleId = rs.wasNull() ? SCHEDULE_ID_DEFAULT_VALUE : sspScheduleId;
        }
        int sspCompanyId = rs.getInt(2);
        if(0 == sspCompanyId) {
           sspCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : sspCompanyId;
        }
        // A NULL name or value becomes "" before the constructor runs its own checks.
        String sspParamName = rs.getString(3);
        sspParamName = (null == sspParamName) ? PARAM_NAME_DEFAULT_VALUE : sspParamName;
        String sspParamValue = rs.getString(4);
        sspParamValue = (null == sspParamValue) ? PARAM_VALUE_DEFAULT_VALUE : sspParamValue;
        GenSchSspScheduleParams obj = new GenSchSspScheduleParams(
            sspScheduleId,
            sspCompanyId,
            sspParamName,
            sspParamValue
        );
        return obj;
    }

    /**
     * The SQL text comes from the caller as given. Its select list must return schedule id,
     * company id, name and value in that order, because processRecord reads by position.
     */
    public static GenSchSspScheduleParams[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSchSspScheduleParams[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenSchSspScheduleParams obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSchSspScheduleParams' object.";
        // The ints go in schedule id then company id order, and the strings name then value, each
        // array in its own fixed order for executeUpdate.
        int[] intParams = new int [] {
            obj.getScheduleId(),
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getParamName(),
            obj.getParamValue(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SSP_SCHEDULE_PARAMS_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is raised as an AustinException with errMsg instead of being returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenSchSspScheduleParams[] getByScheduleId(AustinContext context,
        int scheduleId ) throws AustinException {
        int[] intParams = new int[] {scheduleId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByScheduleId' on 'GenSchSspScheduleParams'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SCH_SSP_SCHEDULE_PARAMS_GETBYSCHEDULEID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenSchSspScheduleParams[])iq.execute(GenSchSspScheduleParamsTable.inst());
    }

    public static int delByScheduleId(AustinContext context,
        int companyId,
        int scheduleId ) throws AustinException {
        // Company id is passed before schedule id. A zero count is returned as is, not thrown,
        // unlike in insert.
        int[] intParams = new int[] {companyId, scheduleId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByScheduleId' on 'GenSchSspScheduleParams'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SSP_SCHEDULE_PARAMS_DELBYSCHEDULEID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
