/*
 * Maps the tsec_cvr_ctg_view_tab_row table in the same pattern as the view table class: static
 * metadata for six columns and one non-unique index, then a row processor and static helpers.
 * IQuery.execute calls process on the shared inst(), which turns each row into a
 * GenSecCvrCtgViewTabRow via processRecord. insert binds all five ints and the flag to a named
 * QueryXML statement. All metadata lives in static collections filled once when the class loads.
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
 * Generated processor for <b>GenSecCvrCtgViewTabRow</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecCvrCtgViewTabRowTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecCvrCtgViewTabRowTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList holds only ISEC_CVR_0, so isIndexUnique is false for every name listed here.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Six NAME/TYPE/LENGTH maps in table column order; cvr_flag is the only char column, with
     * LENGTH "1".
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cvr_company_id
            HashMap map = new HashMap();
            map.put("NAME", "cvr_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cvr_tab_id
            HashMap map = new HashMap();
            map.put("NAME", "cvr_tab_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cvr_row_order
            HashMap map = new HashMap();
            map.put("NAME", "cvr_row_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cvr_spec_id
            HashMap map = new HashMap();
            map.put("NAME", "cvr_spec_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cvr_node_id
            HashMap map = new HashMap();
            map.put("NAME", "cvr_node_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cvr_flag
            HashMap map = new HashMap();
            map.put("NAME", "cvr_flag");
            map.put("TYPE", "char");
            map.put("LENGTH", "1");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_cvr_ctg_view_tab_row cascade constraints;");
        // Only company id and tab id are declared not null, and no key constraint is created; the
        // text ends with a {0} placeholder that must be replaced before it can run.
        tableInfo.put("CREATE_STMT", "\n create table tsec_cvr_ctg_view_tab_row\n ( \n     cvr_company_id                number(9, 0) not null,\n     cvr_tab_id                    number(9, 0) not null,\n     cvr_row_order                 number(9, 0),\n     cvr_spec_id                   number(9, 0),\n     cvr_node_id                   number(9, 0),\n     cvr_flag                      char(1)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cvr;\n create synonym cvr for tsec_cvr_ctg_view_tab_row;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Tab id is listed before company id, the same order as in the index create
                // statement.
                columns.add("CVR_TAB_ID");
                columns.add("CVR_COMPANY_ID");
                indexes.put("ISEC_CVR_0", columns);
            }
            indexList.add("ISEC_CVR_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_cvr_0;");
            map.put("CREATE_STMT", "create index isec_cvr_0 on tsec_cvr_ctg_view_tab_row (\n         cvr_tab_id,\n         cvr_company_id\n )\n {0};");
            indexInfo.put("ISEC_CVR_0", map);
        }
    }

    public String getTableName()
    {
        return "tsec_cvr_ctg_view_tab_row";
    }

    public ArrayList getColumns()
    {
        return tableColumns;
    }

    /**
     * Returns the shared static map, not a copy, so changes made by a caller are seen everywhere.
     */
    public HashMap getIndexes()
    {
        return indexes;
    }

    public ArrayList getIndexList()
    {
        return indexList;
    }

    /**
     * Null for any name other than the upper-case ISEC_CVR_0, which yields NON_UNIQUE_INDEX.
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
     * With only a NON_UNIQUE_INDEX defined, this returns false for every name, including unknown
     * ones.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * Each table SQL getter returns null only if the public, non-final tableInfo field has been
     * set to null.
     */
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
            // The ISEC_CVR_0 create text keeps its {0} placeholder.
            HashMap map = (HashMap)obj;
            sql = (String)map.get("CREATE_STMT");
        }
        return sql;
    }
    // end of the generated meta content

    private Object[] _arrayTypeObj = GenSecCvrCtgViewTabRow.EMPTY_ARRAY;
    /**
     * Shared processor returned by inst() and passed to IQuery.execute by execDynQuery.
     */
    private static GenSecCvrCtgViewTabRowTable _inst = new GenSecCvrCtgViewTabRowTable();

    /**
     * NULL substitutes used by processRecord; they are public and not final, so changing one
     * affects all later reads. A row order, spec id or node id of -1 is how a NULL column shows
     * up.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int TAB_ID_DEFAULT_VALUE = -1;
    public static int ROW_ORDER_DEFAULT_VALUE = -1;
    public static int SPEC_ID_DEFAULT_VALUE = -1;
    public static int NODE_ID_DEFAULT_VALUE = -1;
    public static String FLAG_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecCvrCtgViewTabRow</b> records from recordset and return them as an array of <b>GenSecCvrCtgViewTabRow</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Walks the result set and delegates each row to processRecord, keeping non-null results,
        // between the begin and end of the RsProcessor::ReadingResultSet perf-log iteration.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecCvrCtgViewTabRow obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Typed toArray yields a GenSecCvrCtgViewTabRow[] that callers may cast; with no rows the
        // shared EMPTY_ARRAY itself is returned.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecCvrCtgViewTabRow</b>
     */
    public static GenSecCvrCtgViewTabRow processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt gives 0 for SQL NULL, so wasNull is checked right after each read and before the
        // next column: a NULL cvr_spec_id becomes -1, while a stored 0 stays 0.
        int cvrCompanyId = rs.getInt(1);
        if(0 == cvrCompanyId) {
           cvrCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : cvrCompanyId;
        }
        int cvrTabId = rs.getInt(2);
        if(0 == cvrTabId) {
           cvrTabId = rs.wasNull() ? TAB_ID_DEFAULT_VALUE : cvrTabId;
        }
        int cvrRowOrder = rs.getInt(3);
        if(0 == cvrRowOrder) {
           cvrRowOrder = rs.wasNull() ? ROW_ORDER_DEFAULT_VALUE : cvrRowOrder;
        }
        int cvrSpecId = rs.getInt(4);
        if(0 == cvrSpecId) {
           cvrSpecId = rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : cvrSpecId;
        }
        int cvrNodeId = rs.getInt(5);
        if(0 == cvrNodeId) {
           cvrNodeId = rs.wasNull() ? NODE_ID_DEFAULT_VALUE : cvrNodeId;
        }
        String cvrFlag = rs.getString(6);
        // A NULL flag becomes the empty string.
        cvrFlag = (null == cvrFlag) ? FLAG_DEFAULT_VALUE : cvrFlag;
        // Columns are read by position 1 to 6, so a query feeding this processor must select
        // company, tab, row order, spec, node and flag in that order.
        GenSecCvrCtgViewTabRow obj = new GenSecCvrCtgViewTabRow(
            cvrCompanyId,
            cvrTabId,
            cvrRowOrder,
            cvrSpecId,
            cvrNodeId,
            cvrFlag
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL through process; the cast holds because process builds a
     * GenSecCvrCtgViewTabRow[].
     */
    public static GenSecCvrCtgViewTabRow[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSecCvrCtgViewTabRow[])iq.execute(inst());
    }

    /**
     * Binds all five ints in column order and the flag as the one string; a row count of 0 becomes
     * an AustinException with errMsg, so a normal return is nonzero.
     */
    public static int insert(AustinContext context, GenSecCvrCtgViewTabRow obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecCvrCtgViewTabRow' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getTabId(),
            obj.getRowOrder(),
            obj.getSpecId(),
            obj.getNodeId(),
        };
        String[] stringParams = new String [] {
            obj.getFlag(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_CVR_CTG_VIEW_TAB_ROW_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
