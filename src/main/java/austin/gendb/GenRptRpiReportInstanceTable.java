/*
 * Describes the trpt_rpi_report_instance table and maps its rows to GenRptRpiReportInstance
 * objects. A static initializer fills shared maps with the columns, the drop, create and synonym
 * SQL, and two index entries, which the IGenDBTable accessors then read. Queries are built from
 * the context's DB context and run with the singleton from inst(), whose process method walks the
 * ResultSet and calls processRecord once per row. The static helpers cover insert, sequence fetch,
 * lookup by id or name, and delete by id.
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
 * Generated processor for <b>GenRptRpiReportInstance</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenRptRpiReportInstanceTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenRptRpiReportInstanceTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in definition order; each name is also a key in indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column with NAME, TYPE and LENGTH keys, in the same order processRecord reads
     * result columns 1 to 6.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Holds the DROP_STMT, CREATE_STMT and SYNONYM_STMT strings for the table.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps an uppercase index name to a map holding its TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** rpi_company_id
            HashMap map = new HashMap();
            map.put("NAME", "rpi_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rpi_report_instance_id
            HashMap map = new HashMap();
            map.put("NAME", "rpi_report_instance_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rpi_name
            HashMap map = new HashMap();
            map.put("NAME", "rpi_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** rpi_type
            HashMap map = new HashMap();
            map.put("NAME", "rpi_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** rpi_destination_id
            HashMap map = new HashMap();
            map.put("NAME", "rpi_destination_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rpi_job_id
            HashMap map = new HashMap();
            map.put("NAME", "rpi_job_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table trpt_rpi_report_instance cascade constraints;");
        // The {0} after the column list is a literal slot, so this string is not runnable SQL as
        // stored; the rpi_0_uk constraint declared here is also listed as the RPI_0_UK entry
        // below.
        tableInfo.put("CREATE_STMT", "\n create table trpt_rpi_report_instance\n ( \n     rpi_company_id                number(9, 0) not null,\n     rpi_report_instance_id        number(9, 0) not null,\n     rpi_name                      varchar2(200) not null,\n     rpi_type                      varchar2(200),\n     rpi_destination_id            number(9, 0),\n     rpi_job_id                    number(9, 0),\n     constraint rpi_0_uk\n         unique (rpi_name, rpi_company_id)\n ) {0};\n \n ");
        // Drops the short alias rpi, then recreates it for the table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym rpi;\n create synonym rpi for trpt_rpi_report_instance;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column and index names are stored uppercase, while the SQL text is lowercase;
                // HashMap keys are case-sensitive, so lookups must use the uppercase form.
                columns.add("RPI_REPORT_INSTANCE_ID");
                columns.add("RPI_COMPANY_ID");
                indexes.put("IRPT_RPI_0", columns);
            }
            indexList.add("IRPT_RPI_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX makes isIndexUnique return false for this entry.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index irpt_rpi_0;");
            map.put("CREATE_STMT", "create index irpt_rpi_0 on trpt_rpi_report_instance (\n         rpi_report_instance_id,\n         rpi_company_id\n )\n {0};");
            indexInfo.put("IRPT_RPI_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("RPI_NAME");
                columns.add("RPI_COMPANY_ID");
                indexes.put("RPI_0_UK", columns);
            }
            indexList.add("RPI_0_UK");
            HashMap map = new HashMap();
            // UNIQUE_KEY makes isIndexUnique return true; it is built with ALTER TABLE ... ADD
            // CONSTRAINT rather than CREATE INDEX.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table trpt_rpi_report_instance drop \n     constraint rpi_0_uk;");
            map.put("CREATE_STMT", "alter table trpt_rpi_report_instance add \n     constraint rpi_0_uk\n         unique (rpi_name, rpi_company_id);");
            indexInfo.put("RPI_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "trpt_rpi_report_instance";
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
     * Returns null for a name that is not a key, including a lowercase spelling such as
     * irpt_rpi_0.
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
     * True only for the UNIQUE_INDEX and UNIQUE_KEY types: RPI_0_UK gives true, IRPT_RPI_0 gives
     * false, and an unknown name gives a null type and so false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the shared static list itself, or null for an unknown name; changing the returned
     * list changes the metadata for every caller.
     */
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

    /**
     * Returns null when the index name is not in indexInfo.
     */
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

    private Object[] _arrayTypeObj = GenRptRpiReportInstance.EMPTY_ARRAY;
    /**
     * A single shared processor, which holds no per-call state.
     */
    private static GenRptRpiReportInstanceTable _inst = new GenRptRpiReportInstanceTable();

    /**
     * Values used when a column is SQL NULL. They are public and non-final, so reassigning one
     * changes every later read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int REPORT_INSTANCE_ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String TYPE_DEFAULT_VALUE = "";
    public static int DESTINATION_ID_DEFAULT_VALUE = -1;
    public static int JOB_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenRptRpiReportInstance</b> records from recordset and return them as an array of <b>GenRptRpiReportInstance</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Rows are collected in ResultSet order.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenRptRpiReportInstance obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes the result a GenRptRpiReportInstance[], which the
        // casts in the static helpers need. An empty ResultSet returns that shared empty array
        // itself.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenRptRpiReportInstance</b>
     */
    public static GenRptRpiReportInstance processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull is checked only when the value is 0. A stored
        // 0 stays 0, while NULL becomes -1.
        int rpiCompanyId = rs.getInt(1);
        if(0 == rpiCompanyId) {
           rpiCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : rpiCompanyId;
        }
        int rpiReportInstanceId = rs.getInt(2);
        if(0 == rpiReportInstanceId) {
           rpiReportInstanceId = rs.wasNull() ? REPORT_INSTANCE_ID_DEFAULT_VALUE : rpiReportInstanceId;
        }
        // A NULL string becomes NAME_DEFAULT_VALUE (an empty string); the same pattern applies to
        // rpi_type.
        String rpiName = rs.getString(3);
        rpiName = (null == rpiName) ? NAME_DEFAULT_VALUE : rpiName;
        String rpiType = rs.getString(4);
        rpiType = (null == rpiType) ? TYPE_DEFAULT_VALUE : rpiType;
        int rpiDestinationId = rs.getInt(5);
        if(0 == rpiDestinationId) {
           rpiDestinationId = rs.wasNull() ? DESTINATION_ID_DEFAULT_VALUE : rpiDestinationId;
        }
        int rpiJobId = rs.getInt(6);
        if(0 == rpiJobId) {
           rpiJobId = rs.wasNull() ? JOB_ID_DEFAULT_VALUE : rpiJobId;
        }
        GenRptRpiReportInstance obj = new GenRptRpiReportInstance(
            rpiCompanyId,
            rpiReportInstanceId,
            rpiType,
            rpiName,
            rpiDestinationId,
            rpiJobId
        );
        return obj;
    }

    /**
     * The caller's SQL must select the six columns in the order processRecord reads them.
     */
    public static GenRptRpiReportInstance[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenRptRpiReportInstance[])iq.execute(inst());
    }

    /**
     * Binds company, destination and job ids plus name and type. The report instance id is not
     * bound, and order within each array must match the placeholders of the named INSERT query.
     * Zero affected rows raises an AustinException.
     */
    public static int insert(AustinContext context, GenRptRpiReportInstance obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenRptRpiReportInstance' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getDestinationId(),
            obj.getJobId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_RPT_RPI_REPORT_INSTANCE_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Differs from insert only by also binding the report instance id as the second int parameter.
     */
    public static int insertAll(AustinContext context, GenRptRpiReportInstance obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenRptRpiReportInstance' object using insertAll().";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getReportInstanceId(),
            obj.getDestinationId(),
            obj.getJobId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_RPT_RPI_REPORT_INSTANCE_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Int1DProcessor yields an int array; any length other than one raises an AustinException.
     */
    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenRptRpiReportInstance'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_RPT_RPI_REPORT_INSTANCE_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    /**
     * Returns null when no row matches. The key (company, report instance id) is covered only by
     * the non-unique index IRPT_RPI_0, so more than one row is possible, and that case throws.
     */
    public static GenRptRpiReportInstance getById(AustinContext context,
        int companyId,
        int reportInstanceId ) throws AustinException {
        int[] intParams = new int[] {companyId, reportInstanceId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenRptRpiReportInstance'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_RPT_RPI_REPORT_INSTANCE_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenRptRpiReportInstance[] _arr = (GenRptRpiReportInstance[])iq.execute(GenRptRpiReportInstanceTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenRptRpiReportInstance.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Looks up by the (name, company) pair, which the rpi_0_uk unique constraint covers. It
     * returns null for no match and throws for more than one row.
     */
    public static GenRptRpiReportInstance getByName(AustinContext context,
        int companyId,
        String name ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {name};
        String errMsg="Failed to execute 'getByName' on 'GenRptRpiReportInstance'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_RPT_RPI_REPORT_INSTANCE_GETBYNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenRptRpiReportInstance[] _arr = (GenRptRpiReportInstance[])iq.execute(GenRptRpiReportInstanceTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenRptRpiReportInstance.getByName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Returns the number of deleted rows; unlike insert, zero rows is not treated as an error.
     */
    public static int delById(AustinContext context,
        int companyId,
        int reportInstanceId ) throws AustinException {
        int[] intParams = new int[] {companyId, reportInstanceId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delById' on 'GenRptRpiReportInstance'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_RPT_RPI_REPORT_INSTANCE_DELBYID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
