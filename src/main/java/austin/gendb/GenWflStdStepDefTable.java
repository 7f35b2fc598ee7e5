/*
 * Describes the twfl_std_step_def table and maps its rows to GenWflStdStepDef objects. A static
 * block fills public static column, index and DDL metadata, and the IGenDBTable getters serve it
 * to every caller. The singleton from inst() is passed to IQuery.execute, and its process method
 * calls processRecord for each row. insert, insertAll and getSequence bind values from
 * GenWflStdStepDef and raise AustinException when the database returns nothing usable.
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
 * Generated processor for <b>GenWflStdStepDef</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenWflStdStepDefTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenWflStdStepDefTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in definition order, IWFL_STD_0 then IWFL_STD_1; the same upper-case names are
     * the keys of indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One HashMap per column with NAME, TYPE and LENGTH, in table column order; the varchar2
     * widths 200, 50 and 2000 match GenWflStdStepDef's length checks.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** std_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "std_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** std_id
            HashMap map = new HashMap();
            map.put("NAME", "std_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** std_wfl_id
            HashMap map = new HashMap();
            map.put("NAME", "std_wfl_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** std_name
            HashMap map = new HashMap();
            map.put("NAME", "std_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** std_type
            HashMap map = new HashMap();
            map.put("NAME", "std_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** std_desc
            HashMap map = new HashMap();
            map.put("NAME", "std_desc");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table twfl_std_step_def cascade constraints;");
        // The {0} after the column list is left in the text unfilled by this class; std_name is
        // declared not null here.
        tableInfo.put("CREATE_STMT", "\n create table twfl_std_step_def\n ( \n     std_cmp_id                    number(9, 0) not null,\n     std_id                        number(9, 0) not null,\n     std_wfl_id                    number(9, 0) not null,\n     std_name                      varchar2(200) not null,\n     std_type                      varchar2(50),\n     std_desc                      varchar2(2000)\n ) {0};\n \n ");
        // Drops and then recreates the synonym std for this table, both in one string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym std;\n create synonym std for twfl_std_step_def;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("STD_WFL_ID");
                columns.add("STD_CMP_ID");
                // Composite index with std_wfl_id leading and std_cmp_id second.
                indexes.put("IWFL_STD_0", columns);
            }
            indexList.add("IWFL_STD_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_std_0;");
            map.put("CREATE_STMT", "create index iwfl_std_0 on twfl_std_step_def (\n         std_wfl_id,\n         std_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_STD_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("STD_ID");
                // The second index covers std_id alone, with no company column.
                indexes.put("IWFL_STD_1", columns);
            }
            indexList.add("IWFL_STD_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_std_1;");
            map.put("CREATE_STMT", "create index iwfl_std_1 on twfl_std_step_def (\n         std_id\n )\n {0};");
            indexInfo.put("IWFL_STD_1", map);
        }
    }

    public String getTableName()
    {
        return "twfl_std_step_def";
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
     * True only for UNIQUE_INDEX or UNIQUE_KEY; both indexes here are NON_UNIQUE_INDEX, and an
     * unknown name yields a null type, so every call returns false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Hands out the live static list, or null for an unknown index; changing it changes the shared
     * metadata.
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
     * An unknown index name returns null.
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

    private Object[] _arrayTypeObj = GenWflStdStepDef.EMPTY_ARRAY;
    /**
     * Shared processor returned by inst(); process keeps its row list in locals, so concurrent
     * queries do not share rows.
     */
    private static GenWflStdStepDefTable _inst = new GenWflStdStepDefTable();

    /**
     * NULL substitutes used by processRecord, equal to the GenWflStdStepDef no-argument defaults;
     * they are public and not final.
     */
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static int WFL_ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String TYPE_DEFAULT_VALUE = "";
    public static String DESC_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenWflStdStepDef</b> records from recordset and return them as an array of <b>GenWflStdStepDef</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenWflStdStepDef obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The zero-length GenWflStdStepDef array makes toArray produce a GenWflStdStepDef[], so
        // execDynQuery's cast works; no rows gives an empty array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenWflStdStepDef</b>
     */
    public static GenWflStdStepDef processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Positional reads mean the select list must be cmp_id, id, wfl_id, name, type, desc in
        // that order. Because getInt maps NULL to 0, wasNull is checked only on 0: NULL gives -1,
        // while a real 0 stays 0.
        int stdCmpId = rs.getInt(1);
        if(0 == stdCmpId) {
           stdCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : stdCmpId;
        }
        int stdId = rs.getInt(2);
        if(0 == stdId) {
           stdId = rs.wasNull() ? ID_DEFAULT_VALUE : stdId;
        }
        int stdWflId = rs.getInt(3);
        if(0 == stdWflId) {
           stdWflId = rs.wasNull() ? WFL_ID_DEFAULT_VALUE : stdWflId;
        }
        String stdName = rs.getString(4);
        // Each NULL string column becomes the empty string before the constructor applies its
        // width checks.
        stdName = (null == stdName) ? NAME_DEFAULT_VALUE : stdName;
        String stdType = rs.getString(5);
        stdType = (null == stdType) ? TYPE_DEFAULT_VALUE : stdType;
        String stdDesc = rs.getString(6);
        stdDesc = (null == stdDesc) ? DESC_DEFAULT_VALUE : stdDesc;
        GenWflStdStepDef obj = new GenWflStdStepDef(
            stdCmpId,
            stdId,
            stdWflId,
            stdName,
            stdType,
            stdDesc
        );
        return obj;
    }

    /**
     * Executes the caller's SQL unchanged; its columns must line up with processRecord's
     * positions.
     */
    public static GenWflStdStepDef[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenWflStdStepDef[])iq.execute(inst());
    }

    /**
     * Binds cmpId and wflId, then name, type and desc, but no id, so the not-null std_id must be
     * filled by the GEN_WFL_STD_STEP_DEF_INSERT statement itself.
     */
    public static int insert(AustinContext context, GenWflStdStepDef obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflStdStepDef' object.";
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getWflId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getType(),
            obj.getDesc(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_STD_STEP_DEF_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count becomes an AustinException, so 0 is never returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Like insert, but the caller's id is bound second in intParams; a value from getSequence can
     * be used as that id.
     */
    public static int insertAll(AustinContext context, GenWflStdStepDef obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflStdStepDef' object using insertAll().";
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getId(),
            obj.getWflId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getType(),
            obj.getDesc(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_STD_STEP_DEF_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenWflStdStepDef'";
        // No parameters are bound, and Int1DProcessor reads the result as an int array.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_STD_STEP_DEF_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Anything other than exactly one value, an empty result included, throws with errMsg.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

}
