/*
 * Describes the tsch_sjp_job_params table and reads, inserts and deletes its rows as
 * GenSchSjpJobParams objects. At class load a static block fills shared collections with column
 * maps, drop, create and synonym SQL, and one index keyed by its upper-case name, and the
 * IGenDBTable getters only look these up. The static data methods build a query or update through
 * the context's DB context. Reads hand over the singleton from inst(), whose process walks the
 * result set and builds each object through processRecord.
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
 * Generated processor for <b>GenSchSjpJobParams</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSchSjpJobParamsTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSchSjpJobParamsTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * All five collections are static and public, so every instance shares them, and the getters
     * below return these same objects, not copies.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** sjp_job_id
            HashMap map = new HashMap();
            // Each column map stores LENGTH as text, such as "9, 0" for number(9, 0). The list
            // keeps the column order of CREATE_STMT, which is also the order processRecord reads
            // positions 1 to 4.
            map.put("NAME", "sjp_job_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sjp_company_id
            HashMap map = new HashMap();
            map.put("NAME", "sjp_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sjp_param_name
            HashMap map = new HashMap();
            map.put("NAME", "sjp_param_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** sjp_param_value
            HashMap map = new HashMap();
            map.put("NAME", "sjp_param_value");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsch_sjp_job_params cascade constraints;");
        // The statement keeps a literal {0} after the closing parenthesis, and getCreateSql
        // returns it with that marker still in place.
        tableInfo.put("CREATE_STMT", "\n create table tsch_sjp_job_params\n ( \n     sjp_job_id                    number(9, 0) not null,\n     sjp_company_id                number(9, 0) not null,\n     sjp_param_name                varchar2(200) not null,\n     sjp_param_value               varchar2(4000)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym sjp;\n create synonym sjp for tsch_sjp_job_params;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("SJP_JOB_ID");
                // The key is upper-case while the SQL names isch_sjp_0. Every index lookup here is
                // a case-sensitive HashMap get, so callers must pass "ISCH_SJP_0".
                indexes.put("ISCH_SJP_0", columns);
            }
            indexList.add("ISCH_SJP_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isch_sjp_0;");
            map.put("CREATE_STMT", "create index isch_sjp_0 on tsch_sjp_job_params (\n         sjp_job_id\n )\n {0};");
            indexInfo.put("ISCH_SJP_0", map);
        }
    }

    public String getTableName()
    {
        return "tsch_sjp_job_params";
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
        // An unknown name gives a null type, and "UNIQUE_INDEX".equals(null) is false, so the
        // result is false rather than an exception. ISCH_SJP_0 is typed NON_UNIQUE_INDEX and also
        // gives false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // For "ISCH_SJP_0" this returns the live list ["SJP_JOB_ID"]; any other name returns null.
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

    private Object[] _arrayTypeObj = GenSchSjpJobParams.EMPTY_ARRAY;
    /**
     * Built once after the static block has run, this one processor is what inst() returns to
     * every read in this class.
     */
    private static GenSchSjpJobParamsTable _inst = new GenSchSjpJobParamsTable();

    /**
     * processRecord substitutes these when a column is SQL NULL. They are public and not final, so
     * a change here affects every later read.
     */
    public static int JOB_ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static String PARAM_NAME_DEFAULT_VALUE = "";
    public static String PARAM_VALUE_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSchSjpJobParams</b> records from recordset and return them as an array of <b>GenSchSjpJobParams</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSchSjpJobParams obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray gives the result the runtime type of _arrayTypeObj, here a GenSchSjpJobParams[].
        // The casts in execDynQuery and getByJobId need that type, and a plain Object[] would
        // throw ClassCastException there.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSchSjpJobParams</b>
     */
    public static GenSchSjpJobParams processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so the query must select job id, company id, name and
        // value in that order. getInt returns 0 for SQL NULL, so wasNull is checked only on 0, and
        // it must run before the next column is read. A NULL id becomes -1, a stored 0 stays 0,
        // and 42 skips the check.
        int sjpJobId = rs.getInt(1);
        if(0 == sjpJobId) {
           sjpJobId = rs.wasNull() ? JOB_ID_DEFAULT_VALUE : sjpJobId;
        }
        int sjpCompanyId = rs.getInt(2);
        if(0 == sjpCompanyId) {
           sjpCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : sjpCompanyId;
        }
        // getString returns null for SQL NULL, which becomes "" here, so the constructor is never
        // passed null strings.
        String sjpParamName = rs.getString(3);
        sjpParamName = (null == sjpParamName) ? PARAM_NAME_DEFAULT_VALUE : sjpParamName;
        String sjpParamValue = rs.getString(4);
        sjpParamValue = (null == sjpParamValue) ? PARAM_VALUE_DEFAULT_VALUE : sjpParamValue;
        GenSchSjpJobParams obj = new GenSchSjpJobParams(
            sjpJobId,
            sjpCompanyId,
            sjpParamName,
            sjpParamValue
        );
        return obj;
    }

    public static GenSchSjpJobParams[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // Takes caller-built SQL text instead of a named QueryXML statement. Rows still pass
        // through process, so the select list must match processRecord's column order.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSchSjpJobParams[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenSchSjpJobParams obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSchSjpJobParams' object.";
        int[] intParams = new int [] {
            obj.getJobId(),
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getParamName(),
            obj.getParamValue(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SJP_JOB_PARAMS_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero count becomes an AustinException with the same message, so a normal return
        // carries a nonzero count.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenSchSjpJobParams[] getByJobId(AustinContext context,
        int jobId ) throws AustinException {
        int[] intParams = new int[] {jobId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByJobId' on 'GenSchSjpJobParams'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SCH_SJP_JOB_PARAMS_GETBYJOBID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenSchSjpJobParams[])iq.execute(GenSchSjpJobParamsTable.inst());
    }

    public static int delByJobId(AustinContext context,
        int companyId,
        int jobId ) throws AustinException {
        // Company id comes first, then job id. Unlike insert, this method does not throw when zero
        // rows are deleted and simply returns the count.
        int[] intParams = new int[] {companyId, jobId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByJobId' on 'GenSchSjpJobParams'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SCH_SJP_JOB_PARAMS_DELBYJOBID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
