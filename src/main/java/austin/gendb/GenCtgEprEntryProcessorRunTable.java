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
 * Generated processor for <b>GenCtgEprEntryProcessorRun</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgEprEntryProcessorRunTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgEprEntryProcessorRunTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** epr_run_id
            HashMap map = new HashMap();
            map.put("NAME", "epr_run_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** epr_company_id
            HashMap map = new HashMap();
            map.put("NAME", "epr_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** epr_user_id
            HashMap map = new HashMap();
            map.put("NAME", "epr_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** epr_processor_type
            HashMap map = new HashMap();
            map.put("NAME", "epr_processor_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "100");
            tableColumns.add(map);
        }
        {
            // ** epr_entry_count
            HashMap map = new HashMap();
            map.put("NAME", "epr_entry_count");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** epr_start_time
            HashMap map = new HashMap();
            map.put("NAME", "epr_start_time");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** epr_completion_time
            HashMap map = new HashMap();
            map.put("NAME", "epr_completion_time");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** epr_digest
            HashMap map = new HashMap();
            map.put("NAME", "epr_digest");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** epr_status
            HashMap map = new HashMap();
            map.put("NAME", "epr_status");
            map.put("TYPE", "char");
            map.put("LENGTH", "1");
            tableColumns.add(map);
        }
        {
            // ** epr_container_type
            HashMap map = new HashMap();
            map.put("NAME", "epr_container_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** epr_container_id
            HashMap map = new HashMap();
            map.put("NAME", "epr_container_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_epr_entry_processor_run cascade constraints;");
        tableInfo.put("CREATE_STMT", "\n create table tctg_epr_entry_processor_run\n ( \n     epr_run_id                    number(9, 0) not null,\n     epr_company_id                number(9, 0) not null,\n     epr_user_id                   number(9, 0),\n     epr_processor_type            varchar2(100),\n     epr_entry_count               number(9, 0),\n     epr_start_time                date,\n     epr_completion_time           date,\n     epr_digest                    varchar2(4000),\n     epr_status                    char(1),\n     epr_container_type            varchar2(50),\n     epr_container_id              number(9, 0)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym epr;\n create synonym epr for tctg_epr_entry_processor_run;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("EPR_RUN_ID");
                columns.add("EPR_COMPANY_ID");
                indexes.put("ICTG_EPR_0", columns);
            }
            indexList.add("ICTG_EPR_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_epr_0;");
            map.put("CREATE_STMT", "create index ictg_epr_0 on tctg_epr_entry_processor_run (\n         epr_run_id,\n         epr_company_id\n )\n {0};");
            indexInfo.put("ICTG_EPR_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("EPR_START_TIME");
                columns.add("EPR_COMPANY_ID");
                indexes.put("ICTG_EPR_1", columns);
            }
            indexList.add("ICTG_EPR_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_epr_1;");
            map.put("CREATE_STMT", "create index ictg_epr_1 on tctg_epr_entry_processor_run (\n         epr_start_time,\n         epr_company_id\n )\n {0};");
            indexInfo.put("ICTG_EPR_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_epr_entry_processor_run";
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

    private Object[] _arrayTypeObj = GenCtgEprEntryProcessorRun.EMPTY_ARRAY;
    private static GenCtgEprEntryProcessorRunTable _inst = new GenCtgEprEntryProcessorRunTable();

    public static int RUN_ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int USER_ID_DEFAULT_VALUE = -1;
    public static String PROCESSOR_TYPE_DEFAULT_VALUE = "";
    public static int ENTRY_COUNT_DEFAULT_VALUE = -1;
    public static Date START_TIME_DEFAULT_VALUE = null;
    public static Date COMPLETION_TIME_DEFAULT_VALUE = null;
    public static String DIGEST_DEFAULT_VALUE = "";
    public static char STATUS_DEFAULT_VALUE = '\u0000';
    public static String CONTAINER_TYPE_DEFAULT_VALUE = "";
    public static int CONTAINER_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgEprEntryProcessorRun</b> records from recordset and return them as an array of <b>GenCtgEprEntryProcessorRun</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgEprEntryProcessorRun obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgEprEntryProcessorRun</b>
     */
    public static GenCtgEprEntryProcessorRun processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        int eprRunId = rs.getInt(1);
        if(0 == eprRunId) {
           eprRunId = rs.wasNull() ? RUN_ID_DEFAULT_VALUE : eprRunId;
        }
        int eprCompanyId = rs.getInt(2);
        if(0 == eprCompanyId) {
           eprCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : eprCompanyId;
        }
        int eprUserId = rs.getInt(3);
        if(0 == eprUserId) {
           eprUserId = rs.wasNull() ? USER_ID_DEFAULT_VALUE : eprUserId;
        }
        String eprProcessorType = rs.getString(4);
        eprProcessorType = (null == eprProcessorType) ? PROCESSOR_TYPE_DEFAULT_VALUE : eprProcessorType;
        int eprEntryCount = rs.getInt(5);
        if(0 == eprEntryCount) {
           eprEntryCount = rs.wasNull() ? ENTRY_COUNT_DEFAULT_VALUE : eprEntryCount;
        }
        String s_eprStartTime = rs.getString(6);
        Date eprStartTime = (null == s_eprStartTime) ? START_TIME_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_eprStartTime);
        String s_eprCompletionTime = rs.getString(7);
        Date eprCompletionTime = (null == s_eprCompletionTime) ? COMPLETION_TIME_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_eprCompletionTime);
        String eprDigest = rs.getString(8);
        eprDigest = (null == eprDigest) ? DIGEST_DEFAULT_VALUE : eprDigest;
        String s_eprStatus = rs.getString(9);
        char eprStatus = (null == s_eprStatus || s_eprStatus.length() == 0) ? STATUS_DEFAULT_VALUE : s_eprStatus.charAt(0);
        String eprContainerType = rs.getString(10);
        eprContainerType = (null == eprContainerType) ? CONTAINER_TYPE_DEFAULT_VALUE : eprContainerType;
        int eprContainerId = rs.getInt(11);
        if(0 == eprContainerId) {
           eprContainerId = rs.wasNull() ? CONTAINER_ID_DEFAULT_VALUE : eprContainerId;
        }
        GenCtgEprEntryProcessorRun obj = new GenCtgEprEntryProcessorRun(
            eprRunId,
            eprCompanyId,
            eprUserId,
            eprProcessorType,
            eprEntryCount,
            eprStartTime,
            eprCompletionTime,
            eprDigest,
            eprStatus,
            eprContainerType,
            eprContainerId
        );
        return obj;
    }

    public static GenCtgEprEntryProcessorRun[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgEprEntryProcessorRun[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgEprEntryProcessorRun obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgEprEntryProcessorRun' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getUserId(),
            obj.getEntryCount(),
            obj.getContainerId(),
        };
        String[] stringParams = new String [] {
            obj.getProcessorType(),
            context.getDateContext().formatJava4DBDateTime(obj.getStartTime()),
            context.getDateContext().formatJava4DBDateTime(obj.getCompletionTime()),
            obj.getDigest(),
            String.valueOf(obj.getStatus()),
            obj.getContainerType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenCtgEprEntryProcessorRun obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgEprEntryProcessorRun' object using insertAll().";
        int[] intParams = new int [] {
            obj.getRunId(),
            obj.getCompanyId(),
            obj.getUserId(),
            obj.getEntryCount(),
            obj.getContainerId(),
        };
        String[] stringParams = new String [] {
            obj.getProcessorType(),
            context.getDateContext().formatJava4DBDateTime(obj.getStartTime()),
            context.getDateContext().formatJava4DBDateTime(obj.getCompletionTime()),
            obj.getDigest(),
            String.valueOf(obj.getStatus()),
            obj.getContainerType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgEprEntryProcessorRun'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static int delById(AustinContext context,
        int companyId,
        int runId ) throws AustinException {
        int[] intParams = new int[] {companyId, runId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delById' on 'GenCtgEprEntryProcessorRun'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_DELBYID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    public static int updOnCompletionInfo(AustinContext context, GenCtgEprEntryProcessorRun obj) throws AustinException
    {
        String errMsg="Failed to execute 'updOnCompletionInfo' on 'GenCtgEprEntryProcessorRun'.";
        int[] intParams = new int [] {
            obj.getRunId(),
        };
        String[] stringParams = new String [] {
            context.getDateContext().formatJava4DBDateTime(obj.getCompletionTime()),
            obj.getDigest(),
            String.valueOf(obj.getStatus()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_UPDONCOMPLETIONINFO,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
