/*
 * Maps rows of tsec_cvt_ctg_view_tab to GenSecCvtCtgViewTab objects, writes them back, and
 * publishes the table's schema as static metadata. A static initializer fills in column
 * descriptions, drop, create and synonym SQL, and one non-unique index, and the IGenDBTable
 * getters hand out those shared collections. Reading goes through execDynQuery, which passes the
 * inst() singleton to a query; process walks the result set and calls processRecord for each row,
 * reading columns 1 to 6 by position. insert and getSequence run statements named by QueryXML keys
 * through the context's DB layer.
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
 * Generated processor for <b>GenSecCvtCtgViewTab</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecCvtCtgViewTabTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecCvtCtgViewTabTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexes maps an upper-case index name to its column list, indexList keeps index names in
     * definition order, tableColumns holds one NAME/TYPE/LENGTH map per column, and tableInfo and
     * indexInfo hold SQL text; all are public, static and mutable, so a change made through any
     * getter is seen by every user of the class.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cvt_company_id
            HashMap map = new HashMap();
            // Columns are added in the positions processRecord reads: company id 1, tab id 2, view
            // id 3, tab name 4, tab order 5, attribute group ids 6.
            map.put("NAME", "cvt_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cvt_tab_id
            HashMap map = new HashMap();
            map.put("NAME", "cvt_tab_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cvt_view_id
            HashMap map = new HashMap();
            map.put("NAME", "cvt_view_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cvt_tab_name
            HashMap map = new HashMap();
            map.put("NAME", "cvt_tab_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** cvt_tab_order
            HashMap map = new HashMap();
            map.put("NAME", "cvt_tab_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cvt_attr_group_ids
            HashMap map = new HashMap();
            map.put("NAME", "cvt_attr_group_ids");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_cvt_ctg_view_tab cascade constraints;");
        // {0} is left unfilled in this create statement, and in the index create statement below,
        // for whoever runs the SQL to substitute.
        tableInfo.put("CREATE_STMT", "\n create table tsec_cvt_ctg_view_tab\n ( \n     cvt_company_id                number(9, 0) not null,\n     cvt_tab_id                    number(9, 0) not null,\n     cvt_view_id                   number(9, 0) not null,\n     cvt_tab_name                  varchar2(200),\n     cvt_tab_order                 number(9, 0),\n     cvt_attr_group_ids            varchar2(2000)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cvt;\n create synonym cvt for tsec_cvt_ctg_view_tab;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The index lists view id first and then company id, the same order as in its
                // create statement.
                columns.add("CVT_VIEW_ID");
                columns.add("CVT_COMPANY_ID");
                indexes.put("ISEC_CVT_0", columns);
            }
            indexList.add("ISEC_CVT_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX is the only index type defined here, so isIndexUnique is false for
            // every index of this table.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_cvt_0;");
            map.put("CREATE_STMT", "create index isec_cvt_0 on tsec_cvt_ctg_view_tab (\n         cvt_view_id,\n         cvt_company_id\n )\n {0};");
            indexInfo.put("ISEC_CVT_0", map);
        }
    }

    public String getTableName()
    {
        return "tsec_cvt_ctg_view_tab";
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
     * Looks up by exact key, and names are stored in upper case, so an unknown or lower-case name
     * such as isec_cvt_0 gives null.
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
     * A null type from an unknown index simply fails both equals calls, so the result is false
     * with no null check needed.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns null for an unknown index; the cast holds because the static block stores only
     * ArrayList values in indexes.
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

    private Object[] _arrayTypeObj = GenSecCvtCtgViewTab.EMPTY_ARRAY;
    /**
     * Singleton returned by inst(); process keeps its working list local, and the only instance
     * field is the fixed element-type array.
     */
    private static GenSecCvtCtgViewTabTable _inst = new GenSecCvtCtgViewTabTable();

    /**
     * processRecord substitutes these values when a column is SQL NULL; they are public and not
     * final, so reassigning one changes what later reads produce.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int TAB_ID_DEFAULT_VALUE = -1;
    public static int VIEW_ID_DEFAULT_VALUE = -1;
    public static String TAB_NAME_DEFAULT_VALUE = "";
    public static int TAB_ORDER_DEFAULT_VALUE = -1;
    public static String ATTR_GROUP_IDS_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecCvtCtgViewTab</b> records from recordset and return them as an array of <b>GenSecCvtCtgViewTab</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecCvtCtgViewTab obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // When there are rows, toArray allocates a new GenSecCvtCtgViewTab[] sized to the list;
        // when there are none, the shared EMPTY_ARRAY itself is returned. Either way the runtime
        // type lets execDynQuery cast the result.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecCvtCtgViewTab</b>
     */
    public static GenSecCvtCtgViewTab processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // JDBC getInt returns 0 for SQL NULL, so wasNull is checked only when 0 comes back, and it
        // must be called before the next column is read; a stored 0 stays 0 while NULL becomes -1.
        int cvtCompanyId = rs.getInt(1);
        if(0 == cvtCompanyId) {
           cvtCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : cvtCompanyId;
        }
        int cvtTabId = rs.getInt(2);
        if(0 == cvtTabId) {
           cvtTabId = rs.wasNull() ? TAB_ID_DEFAULT_VALUE : cvtTabId;
        }
        int cvtViewId = rs.getInt(3);
        if(0 == cvtViewId) {
           cvtViewId = rs.wasNull() ? VIEW_ID_DEFAULT_VALUE : cvtViewId;
        }
        // getString gives null for SQL NULL, which becomes TAB_NAME_DEFAULT_VALUE before the
        // constructor applies its own length check.
        String cvtTabName = rs.getString(4);
        cvtTabName = (null == cvtTabName) ? TAB_NAME_DEFAULT_VALUE : cvtTabName;
        int cvtTabOrder = rs.getInt(5);
        if(0 == cvtTabOrder) {
           cvtTabOrder = rs.wasNull() ? TAB_ORDER_DEFAULT_VALUE : cvtTabOrder;
        }
        String cvtAttrGroupIds = rs.getString(6);
        cvtAttrGroupIds = (null == cvtAttrGroupIds) ? ATTR_GROUP_IDS_DEFAULT_VALUE : cvtAttrGroupIds;
        GenSecCvtCtgViewTab obj = new GenSecCvtCtgViewTab(
            cvtCompanyId,
            cvtTabId,
            cvtViewId,
            cvtTabName,
            cvtTabOrder,
            cvtAttrGroupIds
        );
        return obj;
    }

    /**
     * The select list of the given SQL must put the six columns in the positions processRecord
     * reads, and the cast needs execute to return the array built by process.
     */
    public static GenSecCvtCtgViewTab[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSecCvtCtgViewTab[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenSecCvtCtgViewTab obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecCvtCtgViewTab' object.";
        // Values are grouped by type rather than by column: the ints carry company, tab, view and
        // tab order, and the strings carry tab name and then attribute group ids. The statement
        // under the QueryXML key receives them in that order.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getTabId(),
            obj.getViewId(),
            obj.getTabOrder(),
        };
        String[] stringParams = new String [] {
            obj.getTabName(),
            obj.getAttrGroupIds(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_CVT_CTG_VIEW_TAB_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is raised as an AustinException carrying the same message.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException
    {
        String[][] rows = context.getDBContext().executeQuery(QueryXML.GEN_SEC_CVT_CTG_VIEW_TAB_GETSEQUENCE, new int[0], new String[0]);
        // Takes the first column of the first row; an empty result throws
        // ArrayIndexOutOfBoundsException and non-numeric text throws NumberFormatException.
        return Integer.parseInt(rows[0][0]);
    }

}
