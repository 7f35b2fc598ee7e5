/*
 * Describes the tutl_jhb_jvm_heartbeat table and moves its rows between JDBC and
 * GenUtlJhbJvmHeartbeat objects. A static initializer fills shared collections with the column
 * descriptions, the drop, create and synonym SQL, and one unique key, and the IGenDBTable getters
 * read these back. Reads go through the singleton from inst(): process walks a ResultSet and calls
 * processRecord for each row, which maps columns by position. Writes call DBContext.executeUpdate
 * with a QueryXML statement id and parameter arrays built from the object's getters.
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
 * Generated processor for <b>GenUtlJhbJvmHeartbeat</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenUtlJhbJvmHeartbeatTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenUtlJhbJvmHeartbeatTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * All five collections are static and are returned directly by the getters, so every caller
     * sees the same mutable objects. They sit above the static block because Java runs static
     * initializers in text order, so they must exist before the block fills them.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** jhb_jvm_id
            HashMap map = new HashMap();
            // Each column is one map with NAME, TYPE and LENGTH. LENGTH is the text inside the SQL
            // type's parentheses, or empty for date.
            map.put("NAME", "jhb_jvm_id");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** jhb_heartbeat
            HashMap map = new HashMap();
            map.put("NAME", "jhb_heartbeat");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tutl_jhb_jvm_heartbeat cascade constraints;");
        // The {0} token after the closing parenthesis stays in the text, and getCreateSql returns
        // it unchanged.
        tableInfo.put("CREATE_STMT", "\n create table tutl_jhb_jvm_heartbeat\n ( \n     jhb_jvm_id                    varchar2(200) not null,\n     jhb_heartbeat                 date,\n     constraint jhb_0_uk\n         unique (jhb_jvm_id)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym jhb;\n create synonym jhb for tutl_jhb_jvm_heartbeat;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("JHB_JVM_ID");
                // Index columns are stored upper-case under the same upper-case key used in
                // indexList and indexInfo, so lookups by index name must use that case, e.g.
                // "JHB_0_UK".
                indexes.put("JHB_0_UK", columns);
            }
            indexList.add("JHB_0_UK");
            HashMap map = new HashMap();
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tutl_jhb_jvm_heartbeat drop \n     constraint jhb_0_uk;");
            map.put("CREATE_STMT", "alter table tutl_jhb_jvm_heartbeat add \n     constraint jhb_0_uk\n         unique (jhb_jvm_id);");
            indexInfo.put("JHB_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tutl_jhb_jvm_heartbeat";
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
        // Returns null when the name is not a key of indexInfo, e.g. the lower-case "jhb_0_uk".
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
        // For JHB_0_UK the type is UNIQUE_KEY, so this returns true. An unknown name gives null,
        // which equals neither constant, so the result is false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // tableInfo is public and non-final, so this check makes a null field give a null result
        // instead of throwing.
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

    private Object[] _arrayTypeObj = GenUtlJhbJvmHeartbeat.EMPTY_ARRAY;
    /**
     * Created after the static block has filled the metadata; inst() hands out this one instance.
     */
    private static GenUtlJhbJvmHeartbeatTable _inst = new GenUtlJhbJvmHeartbeatTable();

    /**
     * processRecord reads these on every row. They are public and non-final, so changing one
     * changes what a NULL column becomes.
     */
    public static String JVM_ID_DEFAULT_VALUE = "";
    public static Date HEARTBEAT_DEFAULT_VALUE = null;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenUtlJhbJvmHeartbeat</b> records from recordset and return them as an array of <b>GenUtlJhbJvmHeartbeat</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // An SQLException from rs.next or processRecord leaves the method before endIteration is
        // called.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenUtlJhbJvmHeartbeat obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes the result's runtime type GenUtlJhbJvmHeartbeat[].
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenUtlJhbJvmHeartbeat</b>
     */
    public static GenUtlJhbJvmHeartbeat processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so the select list must have the JVM id first and the
        // heartbeat second. A NULL id becomes JVM_ID_DEFAULT_VALUE.
        String jhbJvmId = rs.getString(1);
        jhbJvmId = (null == jhbJvmId) ? JVM_ID_DEFAULT_VALUE : jhbJvmId;
        String s_jhbHeartbeat = rs.getString(2);
        // The heartbeat is read as text and turned into a Date by the context's DateContext. A
        // NULL column skips the conversion and yields HEARTBEAT_DEFAULT_VALUE.
        Date jhbHeartbeat = (null == s_jhbHeartbeat) ? HEARTBEAT_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_jhbHeartbeat);
        GenUtlJhbJvmHeartbeat obj = new GenUtlJhbJvmHeartbeat(
            jhbJvmId,
            jhbHeartbeat
        );
        return obj;
    }

    public static GenUtlJhbJvmHeartbeat[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // The cast holds when the returned object is the array built by process.
        return (GenUtlJhbJvmHeartbeat[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenUtlJhbJvmHeartbeat obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenUtlJhbJvmHeartbeat' object.";
        int[] intParams = null;
        // Only string parameters are sent: the id, then the heartbeat formatted by the
        // DateContext. intParams stays null.
        String[] stringParams = new String [] {
            obj.getJvmId(),
            context.getDateContext().formatJava4DBDateTime(obj.getHeartbeat()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_UTL_JHB_JVM_HEARTBEAT_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows counts as failure and is raised with the same message passed to
        // executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int delByJVMId(AustinContext context,
        String jvmId ) throws AustinException {
        int[] intParams = null;
        String[] stringParams = new String[] {jvmId};
        String errMsg="Failed to execute 'delByJVMId' on 'GenUtlJhbJvmHeartbeat'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_UTL_JHB_JVM_HEARTBEAT_DELBYJVMID,
            intParams,
            stringParams,
            errMsg);
        // There is no row-count check here, so deleting an id that has no row returns 0 instead of
        // throwing.
        return rowsUpdated;
    }

    public static int updByJVMId(AustinContext context, GenUtlJhbJvmHeartbeat obj) throws AustinException
    {
        String errMsg="Failed to execute 'updByJVMId' on 'GenUtlJhbJvmHeartbeat'.";
        int[] intParams = null;
        // The heartbeat comes first and the id second, the reverse of the order in insert.
        String[] stringParams = new String [] {
            context.getDateContext().formatJava4DBDateTime(obj.getHeartbeat()),
            obj.getJvmId(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_UTL_JHB_JVM_HEARTBEAT_UPDBYJVMID,
            intParams,
            stringParams,
            errMsg );
        // An id with no matching row gives 0 rows and throws, so this never creates a missing row;
        // insert must run first.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
