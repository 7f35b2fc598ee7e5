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
 * Generated processor for <b>GenSchScjJob</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSchScjJobTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSchScjJobTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** scj_job_id
            HashMap map = new HashMap();
            map.put("NAME", "scj_job_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** scj_description
            HashMap map = new HashMap();
            map.put("NAME", "scj_description");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** scj_user_id
            HashMap map = new HashMap();
            map.put("NAME", "scj_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** scj_executable
            HashMap map = new HashMap();
            map.put("NAME", "scj_executable");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "100");
            tableColumns.add(map);
        }
        {
            // ** scj_company_id
            HashMap map = new HashMap();
            map.put("NAME", "scj_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** scj_recurring
            HashMap map = new HashMap();
            map.put("NAME", "scj_recurring");
            map.put("TYPE", "char");
            map.put("LENGTH", "1");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsch_scj_job cascade constraints;");
        tableInfo.put("CREATE_STMT", "\n create table tsch_scj_job\n ( \n     scj_job_id                    number(9, 0),\n     scj_description               varchar2(1000),\n     scj_user_id                   number(9, 0),\n     scj_executable                varchar2(100),\n     scj_company_id                number(9, 0),\n     scj_recurring                 char(1)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym scj;\n create synonym scj for tsch_scj_job;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("SCJ_JOB_ID");
                indexes.put("ISCH_SCJ_0", columns);
            }
            indexList.add("ISCH_SCJ_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isch_scj_0;");
            map.put("CREATE_STMT", "create index isch_scj_0 on tsch_scj_job (\n         scj_job_id\n )\n {0};");
            indexInfo.put("ISCH_SCJ_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("SCJ_COMPANY_ID");
                indexes.put("ISCH_SCJ_1", columns);
            }
            indexList.add("ISCH_SCJ_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isch_scj_1;");
            map.put("CREATE_STMT", "create index isch_scj_1 on tsch_scj_job (\n         scj_company_id\n )\n {0};");
            indexInfo.put("ISCH_SCJ_1", map);
        }
    }

    public String getTableName()
    {
        return "tsch_scj_job";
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

    private Object[] _arrayTypeObj = GenSchScjJob.EMPTY_ARRAY;
    private static GenSchScjJobTable _inst = new GenSchScjJobTable();

    public static int JOB_ID_DEFAULT_VALUE = -1;
    public static String DESCRIPTION_DEFAULT_VALUE = "";
    public static int USER_ID_DEFAULT_VALUE = -1;
    public static String EXECUTABLE_DEFAULT_VALUE = "";
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static char RECURRING_DEFAULT_VALUE = '\u0000';

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSchScjJob</b> records from recordset and return them as an array of <b>GenSchScjJob</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSchScjJob obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSchScjJob</b>
     */
    public static GenSchScjJob processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        int scjJobId = rs.getInt(1);
        if(0 == scjJobId) {
           scjJobId = rs.wasNull() ? JOB_ID_DEFAULT_VALUE : scjJobId;
        }
        String scjDescription = rs.getString(2);
        scjDescription = (null == scjDescription) ? DESCRIPTION_DEFAULT_VALUE : scjDescription;
        int scjUserId = rs.getInt(3);
        if(0 == scjUserId) {
           scjUserId = rs.wasNull() ? USER_ID_DEFAULT_VALUE : scjUserId;
        }
        String scjExecutable = rs.getString(4);
        scjExecutable = (null == scjExecutable) ? EXECUTABLE_DEFAULT_VALUE : scjExecutable;
        int scjCompanyId = rs.getInt(5);
        if(0 == scjCompanyId) {
           scjCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : scjCompanyId;
        }
        String s_scjRecurring = rs.getString(6);
        char scjRecurring = (null == s_scjRecurring || s_scjRecurring.length() == 0) ? RECURRING_DEFAULT_VALUE : s_scjRecurring.charAt(0);
        GenSchScjJob obj = new GenSchScjJob(
            scjJobId,
            scjDescription,
            scjUserId,
            scjExecutable,
            scjCompanyId,
            scjRecurring
        );
        return obj;
    }

    public static GenSchScjJob[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSchScjJob[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenSchScjJob obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSchScjJob' object.";
        int[] intParams = new int [] {
            obj.getUserId(),
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getDescription(),
            obj.getExecutable(),
            String.valueOf(obj.getRecurring()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SCJ_JOB_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenSchScjJob obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSchScjJob' object using insertAll().";
        int[] intParams = new int [] {
            obj.getJobId(),
            obj.getUserId(),
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getDescription(),
            obj.getExecutable(),
            String.valueOf(obj.getRecurring()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SCJ_JOB_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenSchScjJob'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SCH_SCJ_JOB_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenSchScjJob getByJobDescCmpId(AustinContext context,
        int companyId,
        String description ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {description};
        String errMsg="Failed to execute 'getByJobDescCmpId' on 'GenSchScjJob'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SCH_SCJ_JOB_GETBYJOBDESCCMPID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenSchScjJob[] _arr = (GenSchScjJob[])iq.execute(GenSchScjJobTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenSchScjJob.getByJobDescCmpId(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
