/*
 * Reads and writes twfl_wfg_workflow_graph rows as GenWflWfgWorkflowGraph objects and publishes
 * the table's drop, create, synonym and index SQL for IGenDBTable. The static block fills the
 * shared column, table and index collections once when the class loads, and the getters look them
 * up by key. Loading goes through process and processRecord on the inst() singleton. insert,
 * getByWflId and delByWflId run named QueryXML statements keyed by company id and workflow id.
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
 * Generated processor for <b>GenWflWfgWorkflowGraph</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenWflWfgWorkflowGraphTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenWflWfgWorkflowGraphTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * After the static block this holds only IWFL_WFG_0, the key into indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Six column maps in table order, each with NAME, TYPE and LENGTH.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * DROP_STMT, CREATE_STMT and SYNONYM_STMT for the table.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Index name to a map of TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** wfg_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "wfg_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** wfg_wfl_id
            HashMap map = new HashMap();
            map.put("NAME", "wfg_wfl_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** wfg_src_step_id
            HashMap map = new HashMap();
            map.put("NAME", "wfg_src_step_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** wfg_exit_value
            HashMap map = new HashMap();
            // wfg_exit_value is the only varchar2 column; the other five are number(9, 0).
            map.put("NAME", "wfg_exit_value");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** wfg_dst_step_id
            HashMap map = new HashMap();
            map.put("NAME", "wfg_dst_step_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** wfg_order
            HashMap map = new HashMap();
            map.put("NAME", "wfg_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table twfl_wfg_workflow_graph cascade constraints;");
        // The table declares no constraint. The {0} after the column list is returned unreplaced
        // by getCreateSql.
        tableInfo.put("CREATE_STMT", "\n create table twfl_wfg_workflow_graph\n ( \n     wfg_cmp_id                    number(9, 0) not null,\n     wfg_wfl_id                    number(9, 0) not null,\n     wfg_src_step_id               number(9, 0) not null,\n     wfg_exit_value                varchar2(200),\n     wfg_dst_step_id               number(9, 0) not null,\n     wfg_order                     number(9, 0)\n ) {0};\n \n ");
        // Drops and recreates the short synonym wfg for the table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym wfg;\n create synonym wfg for twfl_wfg_workflow_graph;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Upper-case names in index order, workflow id before company id, matching the
                // create statement below.
                columns.add("WFG_WFL_ID");
                columns.add("WFG_CMP_ID");
                indexes.put("IWFL_WFG_0", columns);
            }
            indexList.add("IWFL_WFG_0");
            HashMap map = new HashMap();
            // The table's only index is non-unique, so isIndexUnique is false for every name
            // passed here.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_wfg_0;");
            map.put("CREATE_STMT", "create index iwfl_wfg_0 on twfl_wfg_workflow_graph (\n         wfg_wfl_id,\n         wfg_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_WFG_0", map);
        }
    }

    public String getTableName()
    {
        return "twfl_wfg_workflow_graph";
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
     * Case-sensitive lookup: only "IWFL_WFG_0" has a type, and any other name gives null.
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
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the live shared list, or null for an unknown name; changes to it are seen by every
     * caller.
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

    /**
     * Null for any name other than IWFL_WFG_0.
     */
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

    private Object[] _arrayTypeObj = GenWflWfgWorkflowGraph.EMPTY_ARRAY;
    /**
     * Shared processor returned by inst() and used by execDynQuery and getByWflId.
     */
    private static GenWflWfgWorkflowGraphTable _inst = new GenWflWfgWorkflowGraphTable();

    /**
     * processRecord substitutes these for SQL NULL columns. They are public and non-final, so a
     * change applies to all later reads.
     */
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static int WFL_ID_DEFAULT_VALUE = -1;
    public static int SRC_STEP_ID_DEFAULT_VALUE = -1;
    public static String EXIT_VALUE_DEFAULT_VALUE = "";
    public static int DST_STEP_ID_DEFAULT_VALUE = -1;
    public static int ORDER_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenWflWfgWorkflowGraph</b> records from recordset and return them as an array of <b>GenWflWfgWorkflowGraph</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            // Reads the current row, so it is called only after rs.next() returned true.
            GenWflWfgWorkflowGraph obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes the result a GenWflWfgWorkflowGraph[], which callers cast
        // to; an empty result set gives a zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenWflWfgWorkflowGraph</b>
     */
    public static GenWflWfgWorkflowGraph processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Positions 1 to 6 must be selected as company id, workflow id, source step, exit value,
        // destination step and order.
        int wfgCmpId = rs.getInt(1);
        // getInt yields 0 for NULL as well; wasNull separates the two, so NULL becomes -1 (the
        // initial default) while a stored 0 is kept.
        if(0 == wfgCmpId) {
           wfgCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : wfgCmpId;
        }
        int wfgWflId = rs.getInt(2);
        if(0 == wfgWflId) {
           wfgWflId = rs.wasNull() ? WFL_ID_DEFAULT_VALUE : wfgWflId;
        }
        int wfgSrcStepId = rs.getInt(3);
        if(0 == wfgSrcStepId) {
           wfgSrcStepId = rs.wasNull() ? SRC_STEP_ID_DEFAULT_VALUE : wfgSrcStepId;
        }
        String wfgExitValue = rs.getString(4);
        // A NULL exit value becomes EXIT_VALUE_DEFAULT_VALUE, "" unless reassigned.
        wfgExitValue = (null == wfgExitValue) ? EXIT_VALUE_DEFAULT_VALUE : wfgExitValue;
        int wfgDstStepId = rs.getInt(5);
        if(0 == wfgDstStepId) {
           wfgDstStepId = rs.wasNull() ? DST_STEP_ID_DEFAULT_VALUE : wfgDstStepId;
        }
        int wfgOrder = rs.getInt(6);
        // wfg_order is nullable in the table, so by default -1 marks a row that has no order.
        if(0 == wfgOrder) {
           wfgOrder = rs.wasNull() ? ORDER_DEFAULT_VALUE : wfgOrder;
        }
        // The values go to the constructor as read, with no length limit on the exit value.
        GenWflWfgWorkflowGraph obj = new GenWflWfgWorkflowGraph(
            wfgCmpId,
            wfgWflId,
            wfgSrcStepId,
            wfgExitValue,
            wfgDstStepId,
            wfgOrder
        );
        return obj;
    }

    /**
     * Accepts any SQL text; its select list must follow the six positions processRecord reads.
     */
    public static GenWflWfgWorkflowGraph[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenWflWfgWorkflowGraph[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenWflWfgWorkflowGraph obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflWfgWorkflowGraph' object.";
        // Int parameter order: cmpId, wflId, srcStepId, dstStepId, order. The exit value is the
        // single string parameter.
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getWflId(),
            obj.getSrcStepId(),
            obj.getDstStepId(),
            obj.getOrder(),
        };
        String[] stringParams = new String [] {
            obj.getExitValue(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_WFG_WORKFLOW_GRAPH_INSERT,
            intParams,
            stringParams,
            errMsg );
        // No inserted row raises AustinException with errMsg, so a normal return is never 0.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenWflWfgWorkflowGraph[] getByWflId(AustinContext context,
        int cmpId,
        int wflId ) throws AustinException {
        int[] intParams = new int[] {cmpId, wflId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByWflId' on 'GenWflWfgWorkflowGraph'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_WFG_WORKFLOW_GRAPH_GETBYWFLID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // Returns every row for the company and workflow as an array, zero-length if none; row
        // order is whatever the named statement yields.
        return (GenWflWfgWorkflowGraph[])iq.execute(GenWflWfgWorkflowGraphTable.inst());
    }

    public static int delByWflId(AustinContext context,
        int cmpId,
        int wflId ) throws AustinException {
        int[] intParams = new int[] {cmpId, wflId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByWflId' on 'GenWflWfgWorkflowGraph'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_WFG_WORKFLOW_GRAPH_DELBYWFLID,
            intParams,
            stringParams,
            errMsg);
        // The deleted row count is returned as is; unlike insert, 0 is not treated as an error.
        return rowsUpdated;
    }

}
