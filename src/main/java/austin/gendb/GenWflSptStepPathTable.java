/*
 * Describes the twfl_spt_step_path table and turns its rows into GenWflSptStepPath objects. A
 * static block fills shared column, index and DDL metadata, and the IGenDBTable getters serve that
 * metadata. A singleton IRsProcessor from inst() is handed to IQuery.execute, and its process
 * method calls processRecord once per row. insert, insertAll, getSequence and getById bind
 * parameters from GenWflSptStepPath values and turn empty or zero results into AustinException.
 * All metadata lives in public static collections, so every instance and caller shares the same
 * maps.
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
 * Generated processor for <b>GenWflSptStepPath</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenWflSptStepPathTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenWflSptStepPathTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in the order the static block defines them, IWFL_SPT_0 then IWFL_SPT_1; the same
     * upper-case names are the keys of indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One HashMap per column with NAME, TYPE and LENGTH entries, in table column order; LENGTH
     * holds precision and scale as the text "9, 0".
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** spt_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "spt_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** spt_id
            HashMap map = new HashMap();
            map.put("NAME", "spt_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** spt_root_wfl_id
            HashMap map = new HashMap();
            map.put("NAME", "spt_root_wfl_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** spt_leaf_step_id
            HashMap map = new HashMap();
            map.put("NAME", "spt_leaf_step_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** spt_path
            HashMap map = new HashMap();
            map.put("NAME", "spt_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table twfl_spt_step_path cascade constraints;");
        // The CREATE text ends with a {0} placeholder after the column list, which this class
        // leaves unfilled; the widths match the LENGTH entries above and the 2000 limit in
        // GenWflSptStepPath.
        tableInfo.put("CREATE_STMT", "\n create table twfl_spt_step_path\n ( \n     spt_cmp_id                    number(9, 0) not null,\n     spt_id                        number(9, 0) not null,\n     spt_root_wfl_id               number(9, 0) not null,\n     spt_leaf_step_id              number(9, 0) not null,\n     spt_path                      varchar2(2000)\n ) {0};\n \n ");
        // One string holds both statements: drop the short synonym spt, then create it again for
        // this table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym spt;\n create synonym spt for twfl_spt_step_path;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("SPT_ID");
                columns.add("SPT_CMP_ID");
                // In this composite index spt_id leads and spt_cmp_id follows; these are the same
                // two columns getById binds.
                indexes.put("IWFL_SPT_0", columns);
            }
            indexList.add("IWFL_SPT_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_spt_0;");
            map.put("CREATE_STMT", "create index iwfl_spt_0 on twfl_spt_step_path (\n         spt_id,\n         spt_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_SPT_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("SPT_ROOT_WFL_ID");
                columns.add("SPT_CMP_ID");
                indexes.put("IWFL_SPT_1", columns);
            }
            indexList.add("IWFL_SPT_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_spt_1;");
            map.put("CREATE_STMT", "create index iwfl_spt_1 on twfl_spt_step_path (\n         spt_root_wfl_id,\n         spt_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_SPT_1", map);
        }
    }

    public String getTableName()
    {
        return "twfl_spt_step_path";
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

    /**
     * Only UNIQUE_INDEX and UNIQUE_KEY count as unique. Both indexes here are NON_UNIQUE_INDEX, so
     * this returns false for them, and also for an unknown name, whose type is null.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the live static list from indexes, or null for an unknown name; changing the list
     * changes the shared metadata.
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
     * An unknown index name gives null, the same as in getIndexType.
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

    private Object[] _arrayTypeObj = GenWflSptStepPath.EMPTY_ARRAY;
    /**
     * Single processor returned by inst(); process keeps its rows in local variables, so the
     * shared instance carries no per-query data.
     */
    private static GenWflSptStepPathTable _inst = new GenWflSptStepPathTable();

    /**
     * Values processRecord substitutes when a column is SQL NULL; they match the GenWflSptStepPath
     * no-argument defaults. They are public and not final, so reassigning one changes every later
     * read.
     */
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static int ROOT_WFL_ID_DEFAULT_VALUE = -1;
    public static int LEAF_STEP_ID_DEFAULT_VALUE = -1;
    public static String PATH_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenWflSptStepPath</b> records from recordset and return them as an array of <b>GenWflSptStepPath</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf-log iteration brackets the whole cursor walk, and endIteration is reached only
        // after the last row is read.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenWflSptStepPath obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the zero-length GenWflSptStepPath array makes toArray return a
        // GenWflSptStepPath[], which is what lets execDynQuery and getById cast the result. An
        // empty result set gives a zero-length array, not null.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenWflSptStepPath</b>
     */
    public static GenWflSptStepPath processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so the select list must be cmp_id, id, root_wfl_id,
        // leaf_step_id, path in that order. getInt returns 0 for SQL NULL, so wasNull is checked
        // only on 0: a NULL becomes -1, while a stored 0 stays 0.
        int sptCmpId = rs.getInt(1);
        if(0 == sptCmpId) {
           sptCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : sptCmpId;
        }
        int sptId = rs.getInt(2);
        if(0 == sptId) {
           sptId = rs.wasNull() ? ID_DEFAULT_VALUE : sptId;
        }
        int sptRootWflId = rs.getInt(3);
        if(0 == sptRootWflId) {
           sptRootWflId = rs.wasNull() ? ROOT_WFL_ID_DEFAULT_VALUE : sptRootWflId;
        }
        int sptLeafStepId = rs.getInt(4);
        if(0 == sptLeafStepId) {
           sptLeafStepId = rs.wasNull() ? LEAF_STEP_ID_DEFAULT_VALUE : sptLeafStepId;
        }
        String sptPath = rs.getString(5);
        // A NULL path becomes the empty string; the constructor then applies the 2000-character
        // check.
        sptPath = (null == sptPath) ? PATH_DEFAULT_VALUE : sptPath;
        GenWflSptStepPath obj = new GenWflSptStepPath(
            sptCmpId,
            sptId,
            sptRootWflId,
            sptLeafStepId,
            sptPath
        );
        return obj;
    }

    /**
     * Runs the caller's SQL text as given with this processor; its select list must follow
     * processRecord's column order.
     */
    public static GenWflSptStepPath[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenWflSptStepPath[])iq.execute(inst());
    }

    /**
     * Binds cmpId, rootWflId, leafStepId and path but not the id, so the not-null spt_id column
     * must be filled by the GEN_WFL_SPT_STEP_PATH_INSERT statement itself. Array order must match
     * that statement's placeholders.
     */
    public static int insert(AustinContext context, GenWflSptStepPath obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflSptStepPath' object.";
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getRootWflId(),
            obj.getLeafStepId(),
        };
        String[] stringParams = new String [] {
            obj.getPath(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_SPT_STEP_PATH_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is raised as AustinException with errMsg, so callers never get 0 back.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Works like insert but also binds the caller's id, second in intParams; a value from
     * getSequence can serve as that id.
     */
    public static int insertAll(AustinContext context, GenWflSptStepPath obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflSptStepPath' object using insertAll().";
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getId(),
            obj.getRootWflId(),
            obj.getLeafStepId(),
        };
        String[] stringParams = new String [] {
            obj.getPath(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_SPT_STEP_PATH_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenWflSptStepPath'";
        // The query takes no parameters, and Int1DProcessor returns the result as an int array.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_SPT_STEP_PATH_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Any count other than exactly one value, including an empty result, raises errMsg.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenWflSptStepPath getById(AustinContext context,
        int cmpId,
        int id ) throws AustinException {
        // cmpId is bound before id, so the placeholders of GEN_WFL_SPT_STEP_PATH_GETBYID must
        // follow that order.
        int[] intParams = new int[] {cmpId, id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenWflSptStepPath'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_SPT_STEP_PATH_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenWflSptStepPath[] _arr = (GenWflSptStepPath[])iq.execute(GenWflSptStepPathTable.inst());
        // The (spt_id, spt_cmp_id) index is non-unique, so duplicate rows are possible and make
        // this throw; no matching row returns null instead of throwing.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenWflSptStepPath.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
