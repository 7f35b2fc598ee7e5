/*
 * Converts between twfl_wfa_workflow_attribute rows and GenWflWfaWorkflowAttribute objects, and
 * publishes the table's schema metadata and DDL through the IGenDBTable getters. A static block
 * fills shared structures: six column descriptors, the drop, create and synonym SQL, and one
 * index's columns, type and DDL. Reads go through the context's query layer with the inst()
 * singleton as processor. process iterates the result set and processRecord builds one object per
 * row, replacing SQL NULL with -1 or the empty string. insert, getByWflId and delByWflId bind
 * typed parameter arrays to statements named by QueryXML constants.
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
 * Generated processor for <b>GenWflWfaWorkflowAttribute</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenWflWfaWorkflowAttributeTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenWflWfaWorkflowAttributeTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Keeps index names in registration order; here it holds only IWFL_WFA_0.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds column descriptors with NAME, TYPE and LENGTH keys, in CREATE statement order. For
     * varchar2 columns LENGTH is a single size, such as "200" for wfa_name.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Holds detail maps keyed by the upper-case index name; HashMap keys are case-sensitive, so
     * iwfl_wfa_0 would not match.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** wfa_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "wfa_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** wfa_wfl_id
            HashMap map = new HashMap();
            map.put("NAME", "wfa_wfl_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** wfa_step_id
            HashMap map = new HashMap();
            map.put("NAME", "wfa_step_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** wfa_name
            HashMap map = new HashMap();
            map.put("NAME", "wfa_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** wfa_value
            HashMap map = new HashMap();
            map.put("NAME", "wfa_value");
            map.put("TYPE", "varchar2");
            // wfa_value allows up to 4000 and is nullable, whereas wfa_name is limited to 200 and
            // is declared not null.
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** wfa_order
            HashMap map = new HashMap();
            map.put("NAME", "wfa_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        // cascade constraints makes the drop also remove constraints elsewhere that point at this
        // table.
        tableInfo.put("DROP_STMT", "\n drop table twfl_wfa_workflow_attribute cascade constraints;");
        // The {0} after the closing parenthesis is left in place; getCreateSql returns this text
        // unformatted.
        tableInfo.put("CREATE_STMT", "\n create table twfl_wfa_workflow_attribute\n ( \n     wfa_cmp_id                    number(9, 0) not null,\n     wfa_wfl_id                    number(9, 0) not null,\n     wfa_step_id                   number(9, 0) not null,\n     wfa_name                      varchar2(200) not null,\n     wfa_value                     varchar2(4000),\n     wfa_order                     number(9, 0)\n ) {0};\n \n ");
        // Drops and recreates the short synonym wfa, so this one string holds two statements.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym wfa;\n create synonym wfa for twfl_wfa_workflow_attribute;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // This is the only index on the table: workflow id, then company id, the same pair
                // that getByWflId and delByWflId take.
                columns.add("WFA_WFL_ID");
                columns.add("WFA_CMP_ID");
                indexes.put("IWFL_WFA_0", columns);
            }
            // The name is registered in indexes, indexList and indexInfo, and each getter reads
            // only one of them, so all three must stay in step.
            indexList.add("IWFL_WFA_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_wfa_0;");
            map.put("CREATE_STMT", "create index iwfl_wfa_0 on twfl_wfa_workflow_attribute (\n         wfa_wfl_id,\n         wfa_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_WFA_0", map);
        }
    }

    public String getTableName()
    {
        return "twfl_wfa_workflow_attribute";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list directly, so changes made by a caller are seen by every
        // instance.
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
        // The only index is NON_UNIQUE_INDEX, so this returns false for it and for any unknown
        // name, whose type is null.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null for names that are not registered.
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
     * Returns null when the index name is unknown, the same as getIndexCreateSql.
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

    private Object[] _arrayTypeObj = GenWflWfaWorkflowAttribute.EMPTY_ARRAY;
    /**
     * Constructed after the static block, so the getters already see fully filled metadata; inst()
     * returns this same object to every caller.
     */
    private static GenWflWfaWorkflowAttributeTable _inst = new GenWflWfaWorkflowAttributeTable();

    /**
     * These are the NULL substitutes used by processRecord. They are public and not final, so
     * reassigning one alters the mapping for all later reads.
     */
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static int WFL_ID_DEFAULT_VALUE = -1;
    public static int STEP_ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String VALUE_DEFAULT_VALUE = "";
    public static int ORDER_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenWflWfaWorkflowAttribute</b> records from recordset and return them as an array of <b>GenWflWfaWorkflowAttribute</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenWflWfaWorkflowAttribute obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed toArray result is what makes the cast in execDynQuery and getByWflId valid.
        // With no rows the result is an empty GenWflWfaWorkflowAttribute[].
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenWflWfaWorkflowAttribute</b>
     */
    public static GenWflWfaWorkflowAttribute processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // For int columns, a 0 that was read is checked with wasNull right after getInt, before
        // any other column is read. A NULL becomes -1, while a real 0 is kept.
        int wfaCmpId = rs.getInt(1);
        if(0 == wfaCmpId) {
           wfaCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : wfaCmpId;
        }
        int wfaWflId = rs.getInt(2);
        if(0 == wfaWflId) {
           wfaWflId = rs.wasNull() ? WFL_ID_DEFAULT_VALUE : wfaWflId;
        }
        int wfaStepId = rs.getInt(3);
        if(0 == wfaStepId) {
           wfaStepId = rs.wasNull() ? STEP_ID_DEFAULT_VALUE : wfaStepId;
        }
        // getString returns null for SQL NULL, so no wasNull check is needed. A NULL wfa_value
        // becomes "", which cannot be told apart from an empty stored value.
        String wfaName = rs.getString(4);
        wfaName = (null == wfaName) ? NAME_DEFAULT_VALUE : wfaName;
        String wfaValue = rs.getString(5);
        wfaValue = (null == wfaValue) ? VALUE_DEFAULT_VALUE : wfaValue;
        // wfa_order is nullable, so a row without an order reads back as -1 rather than 0.
        int wfaOrder = rs.getInt(6);
        if(0 == wfaOrder) {
           wfaOrder = rs.wasNull() ? ORDER_DEFAULT_VALUE : wfaOrder;
        }
        GenWflWfaWorkflowAttribute obj = new GenWflWfaWorkflowAttribute(
            wfaCmpId,
            wfaWflId,
            wfaStepId,
            wfaName,
            wfaValue,
            wfaOrder
        );
        return obj;
    }

    public static GenWflWfaWorkflowAttribute[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // The caller's SQL must select the six columns in table order, since processRecord reads
        // them by index 1 to 6.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenWflWfaWorkflowAttribute[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenWflWfaWorkflowAttribute obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflWfaWorkflowAttribute' object.";
        // Int and string parameters travel in separate arrays, each in column order: cmp, wfl,
        // step and order here, then name and value.
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getWflId(),
            obj.getStepId(),
            obj.getOrder(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getValue(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_WFA_WORKFLOW_ATTRIBUTE_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows becomes an AustinException carrying the same message.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenWflWfaWorkflowAttribute[] getByWflId(AustinContext context,
        int cmpId,
        int wflId ) throws AustinException {
        // The company id comes first, then the workflow id, which is the order the keyed statement
        // receives them.
        int[] intParams = new int[] {cmpId, wflId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByWflId' on 'GenWflWfaWorkflowAttribute'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_WFA_WORKFLOW_ATTRIBUTE_GETBYWFLID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenWflWfaWorkflowAttribute[])iq.execute(GenWflWfaWorkflowAttributeTable.inst());
    }

    public static int delByWflId(AustinContext context,
        int cmpId,
        int wflId ) throws AustinException {
        int[] intParams = new int[] {cmpId, wflId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByWflId' on 'GenWflWfaWorkflowAttribute'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_WFA_WORKFLOW_ATTRIBUTE_DELBYWFLID,
            intParams,
            stringParams,
            errMsg);
        // Returns the deleted row count without checking it; 0 only means that no attribute rows
        // matched.
        return rowsUpdated;
    }

}
