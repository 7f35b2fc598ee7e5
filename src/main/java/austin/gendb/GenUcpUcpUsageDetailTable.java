/*
 * Describes the tucp_ucp_usage_detail table to schema tooling and turns its query rows into
 * GenUcpUcpUsageDetail objects. A static initializer fills shared static maps and lists with
 * column, table and index metadata once, when the class loads, and the IGenDBTable getters read
 * from them. Reads go from execDynQuery, which runs the given SQL with the shared processor from
 * inst(), into process, which walks the ResultSet and builds one object per row through
 * processRecord. insert writes one object through a named statement and throws if no row changed.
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
 * Generated processor for <b>GenUcpUcpUsageDetail</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenUcpUcpUsageDetailTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenUcpUcpUsageDetailTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * The HashMaps keep no order, so this list is the only ordered record of index names.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column with NAME, TYPE and LENGTH keys, added in the table's column order.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** ucp_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "ucp_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ucp_usage_name
            HashMap map = new HashMap();
            map.put("NAME", "ucp_usage_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** ucp_date
            HashMap map = new HashMap();
            map.put("NAME", "ucp_date");
            map.put("TYPE", "date");
            // A date column takes no size, so LENGTH is an empty string rather than absent.
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** ucp_count
            HashMap map = new HashMap();
            map.put("NAME", "ucp_count");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tucp_ucp_usage_detail cascade constraints;");
        // The text keeps a {0} token after the closing parenthesis and ends in a semicolon;
        // nothing in this class fills in the token.
        tableInfo.put("CREATE_STMT", "\n create table tucp_ucp_usage_detail\n ( \n     ucp_cmp_id                    number(9, 0) not null,\n     ucp_usage_name                varchar2(200) not null,\n     ucp_date                      date,\n     ucp_count                     number(9, 0)\n ) {0};\n \n ");
        // One string holds two statements: a drop, then a create of the ucp synonym.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym ucp;\n create synonym ucp for tucp_ucp_usage_detail;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("UCP_CMP_ID");
                columns.add("UCP_USAGE_NAME");
                indexes.put("IUCP_UCP_0", columns);
            }
            // The key IUCP_UCP_0 ties together indexList, indexes and indexInfo, so any added
            // index needs an entry in all three.
            indexList.add("IUCP_UCP_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iucp_ucp_0;");
            map.put("CREATE_STMT", "create index iucp_ucp_0 on tucp_ucp_usage_detail (\n         ucp_cmp_id,\n         ucp_usage_name\n )\n {0};");
            indexInfo.put("IUCP_UCP_0", map);
        }
    }

    public String getTableName()
    {
        return "tucp_ucp_usage_detail";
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
     * Gives null for a name not in indexInfo, otherwise its TYPE string, which is NON_UNIQUE_INDEX
     * for the one index here.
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
        // Calling equals on the constants makes a null type yield false; IUCP_UCP_0 is
        // NON_UNIQUE_INDEX, so it gives false, as does an unknown name.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // The list comes straight out of the static map with no copy, so a caller that changes it
        // changes the shared metadata; an unknown name gives null.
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

    private Object[] _arrayTypeObj = GenUcpUcpUsageDetail.EMPTY_ARRAY;
    /**
     * Shared instance returned by inst(); process keeps its working list in locals, so one object
     * serves every call.
     */
    private static GenUcpUcpUsageDetailTable _inst = new GenUcpUcpUsageDetailTable();

    /**
     * Values that processRecord puts in place of SQL NULL. They match the no-argument
     * constructor's defaults, and since they are public and not final, changing one alters later
     * reads.
     */
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static String USAGE_NAME_DEFAULT_VALUE = "";
    public static Date DATE_DEFAULT_VALUE = null;
    public static int COUNT_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenUcpUcpUsageDetail</b> records from recordset and return them as an array of <b>GenUcpUcpUsageDetail</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The whole read loop sits between beginIteration and endIteration under the same label.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenUcpUcpUsageDetail obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The zero-length GenUcpUcpUsageDetail array makes toArray allocate a new array of that
        // type sized to the list, for example length 3 for three rows or 0 for none, which is what
        // lets execDynQuery cast the result.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenUcpUcpUsageDetail</b>
     */
    public static GenUcpUcpUsageDetail processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so a 0 is checked with wasNull, which has to follow this
        // getInt before any other getter runs: NULL becomes -1 while a stored 0 stays 0.
        int ucpCmpId = rs.getInt(1);
        if(0 == ucpCmpId) {
           ucpCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : ucpCmpId;
        }
        String ucpUsageName = rs.getString(2);
        ucpUsageName = (null == ucpUsageName) ? USAGE_NAME_DEFAULT_VALUE : ucpUsageName;
        // The date is read as text and parsed by the date context; a NULL column yields null
        // without any parsing.
        String s_ucpDate = rs.getString(3);
        Date ucpDate = (null == s_ucpDate) ? DATE_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_ucpDate);
        int ucpCount = rs.getInt(4);
        if(0 == ucpCount) {
           ucpCount = rs.wasNull() ? COUNT_DEFAULT_VALUE : ucpCount;
        }
        GenUcpUcpUsageDetail obj = new GenUcpUcpUsageDetail(
            ucpCmpId,
            ucpUsageName,
            ucpDate,
            ucpCount
        );
        return obj;
    }

    public static GenUcpUcpUsageDetail[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // The cast holds because process builds its array from GenUcpUcpUsageDetail.EMPTY_ARRAY.
        return (GenUcpUcpUsageDetail[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenUcpUcpUsageDetail obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenUcpUcpUsageDetail' object.";
        // Values are grouped by Java type, not by column order: cmpId then count as ints, usage
        // name then formatted date as strings.
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getCount(),
        };
        String[] stringParams = new String [] {
            obj.getUsageName(),
            context.getDateContext().formatJava4DBDateTime(obj.getDate()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_UCP_UCP_USAGE_DETAIL_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A row count of zero becomes an AustinException carrying errMsg; any other count is
        // returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
