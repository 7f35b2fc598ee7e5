/*
 * Describes tper_lft_leftnav and maps its rows to GenPerLftLeftnav objects in the same way as the
 * other generated table classes: static DDL and index metadata, plus a positional result-set
 * processor with NULL defaults. It also wraps the named queries for this table: insert with or
 * without the window id, fetching a sequence value, lookup and delete by company and window id,
 * and updates of the previous and next window ids and of the maximized state. Each wrapper sends
 * its int parameters and string parameters as separate arrays, and their order must match the
 * placeholders of the named query.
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
 * Generated processor for <b>GenPerLftLeftnav</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenPerLftLeftnavTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenPerLftLeftnavTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    /**
     * Column metadata in table order. processRecord depends on the same eight-column order.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** lft_window_id
            HashMap map = new HashMap();
            map.put("NAME", "lft_window_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** lft_company_id
            HashMap map = new HashMap();
            map.put("NAME", "lft_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** lft_user_id
            HashMap map = new HashMap();
            map.put("NAME", "lft_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** lft_module_moniker
            HashMap map = new HashMap();
            map.put("NAME", "lft_module_moniker");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** lft_params
            HashMap map = new HashMap();
            map.put("NAME", "lft_params");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** lft_maximized
            HashMap map = new HashMap();
            map.put("NAME", "lft_maximized");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1");
            tableColumns.add(map);
        }
        {
            // ** lft_window_prev
            HashMap map = new HashMap();
            map.put("NAME", "lft_window_prev");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** lft_window_next
            HashMap map = new HashMap();
            map.put("NAME", "lft_window_next");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tper_lft_leftnav cascade constraints;");
        tableInfo.put("CREATE_STMT", "\n create table tper_lft_leftnav\n ( \n     lft_window_id                 number(9, 0) not null,\n     lft_company_id                number(9, 0) not null,\n     lft_user_id                   number(9, 0) not null,\n     lft_module_moniker            varchar2(200),\n     lft_params                    varchar2(4000),\n     lft_maximized                 varchar2(1),\n     lft_window_prev               number(9, 0),\n     lft_window_next               number(9, 0)\n ) {0};\n \n ");
        // Drops and recreates the alias lft for the table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym lft;\n create synonym lft for tper_lft_leftnav;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Both indexes are composite and end with the company id, and both are non-unique.
                // Neither one stops two rows from having the same window id and company id.
                columns.add("LFT_WINDOW_ID");
                columns.add("LFT_COMPANY_ID");
                indexes.put("IPER_LFT_0", columns);
            }
            indexList.add("IPER_LFT_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iper_lft_0;");
            map.put("CREATE_STMT", "create index iper_lft_0 on tper_lft_leftnav (\n         lft_window_id,\n         lft_company_id\n )\n {0};");
            indexInfo.put("IPER_LFT_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("LFT_USER_ID");
                columns.add("LFT_COMPANY_ID");
                indexes.put("IPER_LFT_1", columns);
            }
            indexList.add("IPER_LFT_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iper_lft_1;");
            map.put("CREATE_STMT", "create index iper_lft_1 on tper_lft_leftnav (\n         lft_user_id,\n         lft_company_id\n )\n {0};");
            indexInfo.put("IPER_LFT_1", map);
        }
    }

    public String getTableName()
    {
        return "tper_lft_leftnav";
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

    private Object[] _arrayTypeObj = GenPerLftLeftnav.EMPTY_ARRAY;
    private static GenPerLftLeftnavTable _inst = new GenPerLftLeftnavTable();

    /**
     * Substituted for SQL NULL columns in processRecord. They match the defaults of the
     * no-argument constructor.
     */
    public static int WINDOW_ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int USER_ID_DEFAULT_VALUE = -1;
    public static String MODULE_MONIKER_DEFAULT_VALUE = "";
    public static String PARAMS_DEFAULT_VALUE = "";
    public static String MAXIMIZED_DEFAULT_VALUE = "";
    public static int WINDOW_PREV_DEFAULT_VALUE = -1;
    public static int WINDOW_NEXT_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenPerLftLeftnav</b> records from recordset and return them as an array of <b>GenPerLftLeftnav</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenPerLftLeftnav obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenPerLftLeftnav</b>
     */
    public static GenPerLftLeftnav processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        int lftWindowId = rs.getInt(1);
        if(0 == lftWindowId) {
           lftWindowId = rs.wasNull() ? WINDOW_ID_DEFAULT_VALUE : lftWindowId;
        }
        int lftCompanyId = rs.getInt(2);
        if(0 == lftCompanyId) {
           lftCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : lftCompanyId;
        }
        int lftUserId = rs.getInt(3);
        if(0 == lftUserId) {
           lftUserId = rs.wasNull() ? USER_ID_DEFAULT_VALUE : lftUserId;
        }
        String lftModuleMoniker = rs.getString(4);
        lftModuleMoniker = (null == lftModuleMoniker) ? MODULE_MONIKER_DEFAULT_VALUE : lftModuleMoniker;
        String lftParams = rs.getString(5);
        lftParams = (null == lftParams) ? PARAMS_DEFAULT_VALUE : lftParams;
        String lftMaximized = rs.getString(6);
        lftMaximized = (null == lftMaximized) ? MAXIMIZED_DEFAULT_VALUE : lftMaximized;
        int lftWindowPrev = rs.getInt(7);
        if(0 == lftWindowPrev) {
           lftWindowPrev = rs.wasNull() ? WINDOW_PREV_DEFAULT_VALUE : lftWindowPrev;
        }
        int lftWindowNext = rs.getInt(8);
        if(0 == lftWindowNext) {
           lftWindowNext = rs.wasNull() ? WINDOW_NEXT_DEFAULT_VALUE : lftWindowNext;
        }
        GenPerLftLeftnav obj = new GenPerLftLeftnav(
            lftWindowId,
            lftCompanyId,
            lftUserId,
            lftModuleMoniker,
            lftParams,
            lftMaximized,
            lftWindowPrev,
            lftWindowNext
        );
        return obj;
    }

    /**
     * Runs arbitrary caller SQL. The select list must produce all eight columns in table order for
     * the positional reads to line up.
     */
    public static GenPerLftLeftnav[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenPerLftLeftnav[])iq.execute(inst());
    }

    /**
     * Leaves the window id out and binds company id, user id, previous and next as ints, then
     * moniker, params and maximized as strings. A result of zero rows throws.
     */
    public static int insert(AustinContext context, GenPerLftLeftnav obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenPerLftLeftnav' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getUserId(),
            obj.getWindowPrev(),
            obj.getWindowNext(),
        };
        String[] stringParams = new String [] {
            obj.getModuleMoniker(),
            obj.getParams(),
            obj.getMaximized(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_PER_LFT_LEFTNAV_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Identical to insert except that the window id is bound as the first int parameter, so the
     * caller must set it on the object beforehand.
     */
    public static int insertAll(AustinContext context, GenPerLftLeftnav obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenPerLftLeftnav' object using insertAll().";
        int[] intParams = new int [] {
            obj.getWindowId(),
            obj.getCompanyId(),
            obj.getUserId(),
            obj.getWindowPrev(),
            obj.getWindowNext(),
        };
        String[] stringParams = new String [] {
            obj.getModuleMoniker(),
            obj.getParams(),
            obj.getMaximized(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_PER_LFT_LEFTNAV_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Runs the sequence query with no parameters through Int1DProcessor. Anything other than
     * exactly one value, including zero rows, raises AustinException.
     */
    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenPerLftLeftnav'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_PER_LFT_LEFTNAV_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    /**
     * The int parameters go in the order company id, then window id. Returns null when no row
     * matches. Because no unique index exists, duplicate rows are possible, and more than one
     * match throws instead of picking one.
     */
    public static GenPerLftLeftnav getByWindowId(AustinContext context,
        int companyId,
        int windowId ) throws AustinException {
        int[] intParams = new int[] {companyId, windowId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByWindowId' on 'GenPerLftLeftnav'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_PER_LFT_LEFTNAV_GETBYWINDOWID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenPerLftLeftnav[] _arr = (GenPerLftLeftnav[])iq.execute(GenPerLftLeftnavTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenPerLftLeftnav.getByWindowId(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Returns the number of rows deleted. Unlike the insert and update helpers, zero rows is not
     * treated as an error.
     */
    public static int delByWindowId(AustinContext context,
        int companyId,
        int windowId ) throws AustinException {
        int[] intParams = new int[] {companyId, windowId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByWindowId' on 'GenPerLftLeftnav'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_PER_LFT_LEFTNAV_DELBYWINDOWID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    /**
     * Binds the new previous and next ids first and the key (company id, then window id) last. If
     * no row matches the key, it throws instead of returning 0.
     */
    public static int updateWindowPrevNext(AustinContext context, GenPerLftLeftnav obj) throws AustinException
    {
        String errMsg="Failed to execute 'updateWindowPrevNext' on 'GenPerLftLeftnav'.";
        int[] intParams = new int [] {
            obj.getWindowPrev(),
            obj.getWindowNext(),
            obj.getCompanyId(),
            obj.getWindowId(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_PER_LFT_LEFTNAV_UPDATEWINDOWPREVNEXT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Writes params together with maximized, so the object's current params value replaces the
     * stored one even when only the flag was meant to change. The key ints are company id, then
     * window id. A result of zero rows throws.
     */
    public static int updateMaximizedState(AustinContext context, GenPerLftLeftnav obj) throws AustinException
    {
        String errMsg="Failed to execute 'updateMaximizedState' on 'GenPerLftLeftnav'.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getWindowId(),
        };
        String[] stringParams = new String [] {
            obj.getParams(),
            obj.getMaximized(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_PER_LFT_LEFTNAV_UPDATEMAXIMIZEDSTATE,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
