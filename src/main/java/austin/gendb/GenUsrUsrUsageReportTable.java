/*
 * Describes the tusr_usr_usage_report table for schema tooling and maps its rows to
 * GenUsrUsrUsageReport objects. A static initializer fills shared static collections with the four
 * columns, the table SQL and a three-column index, and the IGenDBTable getters read them. Queries
 * go through execDynQuery to process, which calls processRecord for each row of the ResultSet.
 * insert and update each bind one object's values to a named statement and throw if no row
 * changed.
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
 * Generated processor for <b>GenUsrUsrUsageReport</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenUsrUsrUsageReportTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenUsrUsrUsageReportTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Ordered list of index names; the HashMaps alongside it have no order.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One NAME/TYPE/LENGTH map per column in table order, where the date is second and the data
     * type third.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Per index name, a map with TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** usr_company_id
            HashMap map = new HashMap();
            map.put("NAME", "usr_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** usr_date
            HashMap map = new HashMap();
            map.put("NAME", "usr_date");
            map.put("TYPE", "date");
            // A date column has no size, so LENGTH is an empty string.
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** usr_data_type
            HashMap map = new HashMap();
            map.put("NAME", "usr_data_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** usr_count
            HashMap map = new HashMap();
            map.put("NAME", "usr_count");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tusr_usr_usage_report cascade constraints;");
        // usr_company_id and usr_data_type are not null; the {0} token after the column list is
        // not filled in here.
        tableInfo.put("CREATE_STMT", "\n create table tusr_usr_usage_report\n ( \n     usr_company_id                number(9, 0) not null,\n     usr_date                      date,\n     usr_data_type                 varchar2(50) not null,\n     usr_count                     number(9, 0)\n ) {0};\n \n ");
        // A drop and a create of the usr synonym in one string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym usr;\n create synonym usr for tusr_usr_usage_report;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Index column order is company id, data type, date, which differs from the
                // table's column order.
                columns.add("USR_COMPANY_ID");
                columns.add("USR_DATA_TYPE");
                columns.add("USR_DATE");
                indexes.put("IUSR_USR_0", columns);
            }
            // IUSR_USR_0 has to be present in indexList, indexes and indexInfo alike.
            indexList.add("IUSR_USR_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iusr_usr_0;");
            map.put("CREATE_STMT", "create index iusr_usr_0 on tusr_usr_usage_report (\n         usr_company_id,\n         usr_data_type,\n         usr_date\n )\n {0};");
            indexInfo.put("IUSR_USR_0", map);
        }
    }

    public String getTableName()
    {
        return "tusr_usr_usage_report";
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
     * Unknown names give null; otherwise the TYPE text, NON_UNIQUE_INDEX for IUSR_USR_0.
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
        // Calling equals on the constants gives false for a null type, so both IUSR_USR_0 and an
        // unknown name yield false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the stored list with no copy, so changes by the caller alter the shared
        // metadata; unknown names give null.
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

    private Object[] _arrayTypeObj = GenUsrUsrUsageReport.EMPTY_ARRAY;
    /**
     * The instance that inst() returns; process uses only local state, so one object handles all
     * calls.
     */
    private static GenUsrUsrUsageReportTable _inst = new GenUsrUsrUsageReportTable();

    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static Date DATE_DEFAULT_VALUE = null;
    public static String DATA_TYPE_DEFAULT_VALUE = "";
    public static int COUNT_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenUsrUsrUsageReport</b> records from recordset and return them as an array of <b>GenUsrUsrUsageReport</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The read of every row is bracketed by beginIteration and endIteration under one label.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenUsrUsrUsageReport obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Because the array passed in is a zero-length GenUsrUsrUsageReport[], toArray creates a
        // new array of that type sized to the list, e.g. length 4 for four rows or 0 for none, and
        // execDynQuery can cast it.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenUsrUsrUsageReport</b>
     */
    public static GenUsrUsrUsageReport processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull, called right after this getInt, tells the
        // cases apart: NULL becomes -1 and a stored 0 stays.
        int usrCompanyId = rs.getInt(1);
        if(0 == usrCompanyId) {
           usrCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : usrCompanyId;
        }
        // Here the date is column 2; it is read as text and parsed by the date context, and NULL
        // stays null.
        String s_usrDate = rs.getString(2);
        Date usrDate = (null == s_usrDate) ? DATE_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_usrDate);
        // A NULL data type becomes "", then the constructor checks it against 50.
        String usrDataType = rs.getString(3);
        usrDataType = (null == usrDataType) ? DATA_TYPE_DEFAULT_VALUE : usrDataType;
        // Count follows the same NULL rule as company id.
        int usrCount = rs.getInt(4);
        if(0 == usrCount) {
           usrCount = rs.wasNull() ? COUNT_DEFAULT_VALUE : usrCount;
        }
        GenUsrUsrUsageReport obj = new GenUsrUsrUsageReport(
            usrCompanyId,
            usrDate,
            usrDataType,
            usrCount
        );
        return obj;
    }

    public static GenUsrUsrUsageReport[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // The cast holds because process builds its array from GenUsrUsrUsageReport.EMPTY_ARRAY.
        return (GenUsrUsrUsageReport[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenUsrUsrUsageReport obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenUsrUsrUsageReport' object.";
        // Values are grouped by Java type: company id then count as ints, formatted date then data
        // type as strings.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCount(),
        };
        String[] stringParams = new String [] {
            context.getDateContext().formatJava4DBDateTime(obj.getDate()),
            obj.getDataType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_USR_USR_USAGE_REPORT_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A row count of zero is turned into an AustinException with errMsg; any other count is
        // returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int update(AustinContext context, GenUsrUsrUsageReport obj) throws AustinException
    {
        String errMsg="Failed to execute 'update' on 'GenUsrUsrUsageReport'.";
        // The ints are passed as count then companyId, the reverse of insert, while the strings
        // keep insert's order of date then data type.
        int[] intParams = new int [] {
            obj.getCount(),
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            context.getDateContext().formatJava4DBDateTime(obj.getDate()),
            obj.getDataType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_USR_USR_USAGE_REPORT_UPDATE,
            intParams,
            stringParams,
            errMsg );
        // No matching row means zero rows updated, which raises an AustinException instead of
        // returning 0.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
