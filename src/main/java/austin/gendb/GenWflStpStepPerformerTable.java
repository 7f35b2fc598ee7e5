/*
 * Maps the twfl_stp_step_performer table between JDBC result sets and GenWflStpStepPerformer
 * objects, and exposes its schema metadata and DDL. The static block fills shared lookup
 * structures: column descriptors, the drop, create and synonym statements, and for each index its
 * columns, type and DDL. The IGenDBTable getters read these back. Queries run through the
 * context's DB layer with the inst() singleton as processor. process walks the result set and
 * calls processRecord once per row, which turns SQL NULLs into the -1 defaults. insert, getByWflId
 * and delByWflId bind their parameters to statements keyed by QueryXML constants.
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
 * Generated processor for <b>GenWflStpStepPerformer</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenWflStpStepPerformerTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenWflStpStepPerformerTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Holds index names in registration order (IWFL_STP_0, then IWFL_STP_1), because the indexes
     * HashMap keeps no order of its own.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one HashMap per column with NAME, TYPE and LENGTH keys, added in the same order as the
     * columns of the CREATE statement.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Holds the DROP_STMT, CREATE_STMT and SYNONYM_STMT strings that getDropSql, getCreateSql and
     * getSynonymSql return.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps each index name to a HashMap with TYPE, DROP_STMT and CREATE_STMT. Keys are the
     * upper-case names also used in indexes and indexList; HashMap keys are case-sensitive, so the
     * lower-case SQL name iwfl_stp_0 finds nothing.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** stp_cmp_id
            HashMap map = new HashMap();
            // LENGTH holds precision and scale together as one string, "9, 0", exactly as written
            // in the column type.
            map.put("NAME", "stp_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** stp_wfl_id
            HashMap map = new HashMap();
            map.put("NAME", "stp_wfl_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** stp_step_id
            HashMap map = new HashMap();
            map.put("NAME", "stp_step_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** stp_user_id
            HashMap map = new HashMap();
            map.put("NAME", "stp_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** stp_role_id
            HashMap map = new HashMap();
            map.put("NAME", "stp_role_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        // cascade constraints makes the drop also remove constraints in other tables that
        // reference this one.
        tableInfo.put("DROP_STMT", "\n drop table twfl_stp_step_performer cascade constraints;");
        // The column list is followed by a {0} placeholder that stays in the text; getCreateSql
        // returns the string with it unfilled.
        tableInfo.put("CREATE_STMT", "\n create table twfl_stp_step_performer\n ( \n     stp_cmp_id                    number(9, 0) not null,\n     stp_wfl_id                    number(9, 0) not null,\n     stp_step_id                   number(9, 0) not null,\n     stp_user_id                   number(9, 0),\n     stp_role_id                   number(9, 0)\n ) {0};\n \n ");
        // Drops the short synonym stp before recreating it, so this one string holds two
        // semicolon-terminated statements.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym stp;\n create synonym stp for twfl_stp_step_performer;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column names are upper-case here while the DDL uses lower case; the order (step
                // id, then company id) is the index key order.
                columns.add("STP_STEP_ID");
                columns.add("STP_CMP_ID");
                indexes.put("IWFL_STP_0", columns);
            }
            // Each index is registered under the same name in indexes for its columns, in
            // indexList for its order and in indexInfo for its type and DDL. The getters look each
            // up separately, so adding an index means updating all three.
            indexList.add("IWFL_STP_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_stp_0;");
            map.put("CREATE_STMT", "create index iwfl_stp_0 on twfl_stp_step_performer (\n         stp_step_id,\n         stp_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_STP_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // This index leads with the workflow id and adds the company id, the same pair of
                // values that getByWflId and delByWflId take.
                columns.add("STP_WFL_ID");
                columns.add("STP_CMP_ID");
                indexes.put("IWFL_STP_1", columns);
            }
            indexList.add("IWFL_STP_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_stp_1;");
            map.put("CREATE_STMT", "create index iwfl_stp_1 on twfl_stp_step_performer (\n         stp_wfl_id,\n         stp_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_STP_1", map);
        }
    }

    public String getTableName()
    {
        return "twfl_stp_step_performer";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, so a caller that modifies it changes the columns
        // every instance reports.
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
     * Looks up the index's detail map; an unknown name gives null rather than an exception.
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
        // Both indexes here are NON_UNIQUE_INDEX, so this returns false for them, and also for
        // unknown names, whose type is null.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null for an unregistered index name; otherwise it returns the list stored in
        // indexes, not a copy.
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
     * Unknown index names give null, as in getIndexType.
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

    private Object[] _arrayTypeObj = GenWflStpStepPerformer.EMPTY_ARRAY;
    /**
     * Static initializers run in textual order, so this singleton is created after the static
     * block has filled the metadata. inst() hands the same instance to every caller.
     */
    private static GenWflStpStepPerformerTable _inst = new GenWflStpStepPerformerTable();

    /**
     * These values are substituted when a column comes back SQL NULL. They are public and not
     * final, so any code that reassigns one changes what processRecord produces from then on.
     */
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static int WFL_ID_DEFAULT_VALUE = -1;
    public static int STEP_ID_DEFAULT_VALUE = -1;
    public static int USER_ID_DEFAULT_VALUE = -1;
    public static int ROLE_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenWflStpStepPerformer</b> records from recordset and return them as an array of <b>GenWflStpStepPerformer</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // Records timing around the row loop on the context's perf log under one fixed label,
        // which endIteration closes.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenWflStpStepPerformer obj = processRecord(context, rs);
            // processRecord either returns a new object or throws, so every row read is added
            // here.
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray with the typed empty array returns a new GenWflStpStepPerformer[], which is what
        // lets execDynQuery and getByWflId cast the result of execute. Zero rows give an empty
        // array, not null.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenWflStpStepPerformer</b>
     */
    public static GenWflStpStepPerformer processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so a 0 is checked with wasNull. That check must run
        // before the next column is read, because wasNull reports only the last read. Example: a
        // NULL stp_cmp_id gives -1, while a stored 0 stays 0.
        int stpCmpId = rs.getInt(1);
        if(0 == stpCmpId) {
           stpCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : stpCmpId;
        }
        int stpWflId = rs.getInt(2);
        if(0 == stpWflId) {
           stpWflId = rs.wasNull() ? WFL_ID_DEFAULT_VALUE : stpWflId;
        }
        int stpStepId = rs.getInt(3);
        if(0 == stpStepId) {
           stpStepId = rs.wasNull() ? STEP_ID_DEFAULT_VALUE : stpStepId;
        }
        // stp_user_id and stp_role_id are the nullable columns, so a row that has a role but no
        // user yields userId -1 here.
        int stpUserId = rs.getInt(4);
        if(0 == stpUserId) {
           stpUserId = rs.wasNull() ? USER_ID_DEFAULT_VALUE : stpUserId;
        }
        int stpRoleId = rs.getInt(5);
        if(0 == stpRoleId) {
           stpRoleId = rs.wasNull() ? ROLE_ID_DEFAULT_VALUE : stpRoleId;
        }
        GenWflStpStepPerformer obj = new GenWflStpStepPerformer(
            stpCmpId,
            stpWflId,
            stpStepId,
            stpUserId,
            stpRoleId
        );
        return obj;
    }

    public static GenWflStpStepPerformer[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // Runs the caller's SQL text as given. Its select list must put the five columns in table
        // order, because processRecord reads them by position 1 to 5.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenWflStpStepPerformer[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenWflStpStepPerformer obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflStpStepPerformer' object.";
        // Parameters follow the table's column order. There are no string columns, so stringParams
        // stays null.
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getWflId(),
            obj.getStepId(),
            obj.getUserId(),
            obj.getRoleId(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_STP_STEP_PERFORMER_INSERT,
            intParams,
            stringParams,
            errMsg );
        // An insert that affects zero rows is treated as a failure and raised as an
        // AustinException with the same message passed to executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenWflStpStepPerformer[] getByWflId(AustinContext context,
        int cmpId,
        int wflId ) throws AustinException {
        // cmpId comes first, then wflId; the statement under this key receives them in that order.
        int[] intParams = new int[] {cmpId, wflId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByWflId' on 'GenWflStpStepPerformer'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_STP_STEP_PERFORMER_GETBYWFLID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenWflStpStepPerformer[])iq.execute(GenWflStpStepPerformerTable.inst());
    }

    public static int delByWflId(AustinContext context,
        int cmpId,
        int wflId ) throws AustinException {
        int[] intParams = new int[] {cmpId, wflId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByWflId' on 'GenWflStpStepPerformer'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_STP_STEP_PERFORMER_DELBYWFLID,
            intParams,
            stringParams,
            errMsg);
        // Unlike insert, zero deleted rows is not an error; the count is returned as is, so 0
        // means no performer rows matched.
        return rowsUpdated;
    }

}
