/*
 * Describes tpgc_mod_module and maps its rows to GenPgcModModule objects. A static block fills
 * shared column, index and DDL maps that the IGenDBTable getters read back, including drop, create
 * and synonym statements. For queries, the IQuery returned by the DB context is executed with the
 * singleton from inst(), so process walks the ResultSet and calls processRecord once per row.
 * insert and getByClassName bind their values as separate int and String arrays against named
 * QueryXML statements.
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
 * Generated processor for <b>GenPgcModModule</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenPgcModModuleTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenPgcModModuleTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in the order they were registered, used as keys into indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column with NAME, TYPE and LENGTH keys, added in table column order. getColumns
     * returns this shared list itself, so changes made by a caller affect every instance.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** mod_company_id
            HashMap map = new HashMap();
            // LENGTH keeps precision and scale as one string, so "9, 0" means number(9, 0).
            map.put("NAME", "mod_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** mod_module_id
            HashMap map = new HashMap();
            map.put("NAME", "mod_module_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** mod_class_name
            HashMap map = new HashMap();
            map.put("NAME", "mod_class_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** mod_name
            HashMap map = new HashMap();
            map.put("NAME", "mod_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tpgc_mod_module cascade constraints;");
        // The {0} token after the column list stays in the text, and getCreateSql returns it
        // unreplaced.
        tableInfo.put("CREATE_STMT", "\n create table tpgc_mod_module\n ( \n     mod_company_id                number(9, 0) not null,\n     mod_module_id                 number(9, 0) not null,\n     mod_class_name                varchar2(1000) not null,\n     mod_name                      varchar2(200)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym mod;\n create synonym mod for tpgc_mod_module;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Index column names are stored in upper case, while the DDL text uses lower case.
                columns.add("MOD_CLASS_NAME");
                columns.add("MOD_COMPANY_ID");
                indexes.put("IPGC_MOD_0", columns);
            }
            indexList.add("IPGC_MOD_0");
            HashMap map = new HashMap();
            // The type string decides isIndexUnique. Only UNIQUE_INDEX and UNIQUE_KEY count as
            // unique, so this index reports false.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ipgc_mod_0;");
            map.put("CREATE_STMT", "create index ipgc_mod_0 on tpgc_mod_module (\n         mod_class_name,\n         mod_company_id\n )\n {0};");
            indexInfo.put("IPGC_MOD_0", map);
        }
    }

    public String getTableName()
    {
        return "tpgc_mod_module";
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
     * Returns null for any name not registered in indexInfo. The lookup matches case exactly, so
     * "ipgc_mod_0" gives null while "IPGC_MOD_0" gives NON_UNIQUE_INDEX.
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
     * Returns null for an unknown index name rather than an empty list.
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

    private Object[] _arrayTypeObj = GenPgcModModule.EMPTY_ARRAY;
    /**
     * Single stateless processor shared by every query. process keeps no per-call state in fields.
     */
    private static GenPgcModModuleTable _inst = new GenPgcModModuleTable();

    /**
     * Values written into the object when the matching column is SQL NULL. They are public and not
     * final, so assigning them changes how later rows are read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int MODULE_ID_DEFAULT_VALUE = -1;
    public static String CLASS_NAME_DEFAULT_VALUE = "";
    public static String NAME_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenPgcModModule</b> records from recordset and return them as an array of <b>GenPgcModModule</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf log iteration brackets the whole row loop, so the timing covers reading every
        // row.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenPgcModModule obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes toArray allocate a GenPgcModModule[] of the right
        // size, and that runtime type is what lets execDynQuery cast the result. With no rows the
        // result is an empty GenPgcModModule[].
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenPgcModModule</b>
     */
    public static GenPgcModModule processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so the query must select company id, module id, class name
        // and name in that order. JDBC getInt yields 0 for SQL NULL, so only a 0 is checked with
        // wasNull. A stored 0 stays 0, while NULL becomes -1.
        int modCompanyId = rs.getInt(1);
        if(0 == modCompanyId) {
           modCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : modCompanyId;
        }
        int modModuleId = rs.getInt(2);
        if(0 == modModuleId) {
           modModuleId = rs.wasNull() ? MODULE_ID_DEFAULT_VALUE : modModuleId;
        }
        String modClassName = rs.getString(3);
        // getString yields null for SQL NULL, and that null is replaced with an empty string.
        modClassName = (null == modClassName) ? CLASS_NAME_DEFAULT_VALUE : modClassName;
        String modName = rs.getString(4);
        modName = (null == modName) ? NAME_DEFAULT_VALUE : modName;
        GenPgcModModule obj = new GenPgcModModule(
            modCompanyId,
            modModuleId,
            modClassName,
            modName
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL as given. Its select list must match the column order processRecord
     * expects.
     */
    public static GenPgcModModule[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenPgcModModule[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenPgcModModule obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenPgcModModule' object.";
        // The module id is not bound, so only the company id plus the class name and name reach
        // the insert statement.
        int[] intParams = new int [] {
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getClassName(),
            obj.getName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_PGC_MOD_MODULE_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A statement that affects zero rows is reported as a failure with the same message.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Looks up one module by company id and class name.
     */
    public static GenPgcModModule getByClassName(AustinContext context,
        int companyId,
        String className ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {className};
        String errMsg="Failed to execute 'getByClassName' on 'GenPgcModModule'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_PGC_MOD_MODULE_GETBYCLASSNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenPgcModModule[] _arr = (GenPgcModModule[])iq.execute(GenPgcModModuleTable.inst());
        // The IPGC_MOD_0 index on these two columns is non-unique, so the single-row rule is
        // checked here. Two or more matches throw, one match is returned, and no match gives null.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenPgcModModule.getByClassName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
