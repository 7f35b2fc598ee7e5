/*
 * Describes the tutl_lck_lock table and maps its rows between JDBC and GenUtlLckLock objects. A
 * static initializer records six column descriptions, the drop, create and synonym SQL, and one
 * non-unique index on entity id plus entity type. All of this is kept in static collections that
 * the IGenDBTable getters return. The singleton from inst() is the ResultSet processor: process
 * loops over the rows, and processRecord builds one object per row by column position. insert
 * sends the object's two ints and four strings to DBContext.executeUpdate under a QueryXML
 * statement id.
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
 * Generated processor for <b>GenUtlLckLock</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenUtlLckLockTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenUtlLckLockTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** lck_entity_id
            HashMap map = new HashMap();
            map.put("NAME", "lck_entity_id");
            map.put("TYPE", "number");
            // For number columns, LENGTH holds precision and scale, here "9, 0".
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** lck_entity_type
            HashMap map = new HashMap();
            map.put("NAME", "lck_entity_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "400");
            tableColumns.add(map);
        }
        {
            // ** lck_lock_type
            HashMap map = new HashMap();
            map.put("NAME", "lck_lock_type");
            map.put("TYPE", "char");
            map.put("LENGTH", "1");
            tableColumns.add(map);
        }
        {
            // ** lck_hold_count
            HashMap map = new HashMap();
            map.put("NAME", "lck_hold_count");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** lck_jvm_id
            HashMap map = new HashMap();
            map.put("NAME", "lck_jvm_id");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "300");
            tableColumns.add(map);
        }
        {
            // ** lck_thread_id
            HashMap map = new HashMap();
            map.put("NAME", "lck_thread_id");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "100");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tutl_lck_lock cascade constraints;");
        tableInfo.put("CREATE_STMT", "\n create table tutl_lck_lock\n ( \n     lck_entity_id                 number(9, 0) not null,\n     lck_entity_type               varchar2(400) not null,\n     lck_lock_type                 char(1) not null,\n     lck_hold_count                number(9, 0) not null,\n     lck_jvm_id                    varchar2(300) not null,\n     lck_thread_id                 varchar2(100) not null\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym lck;\n create synonym lck for tutl_lck_lock;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("LCK_ENTITY_ID");
                columns.add("LCK_ENTITY_TYPE");
                // The list follows the index definition: entity id, then entity type.
                indexes.put("IUTL_LCK_0", columns);
            }
            indexList.add("IUTL_LCK_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX matches neither constant checked in isIndexUnique, so that method
            // returns false for IUTL_LCK_0.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iutl_lck_0;");
            // Like the table's create text, this keeps a {0} token after the column list.
            map.put("CREATE_STMT", "create index iutl_lck_0 on tutl_lck_lock (\n         lck_entity_id,\n         lck_entity_type\n )\n {0};");
            indexInfo.put("IUTL_LCK_0", map);
        }
    }

    public String getTableName()
    {
        return "tutl_lck_lock";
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
        // Lookups use the exact upper-case key, e.g. "IUTL_LCK_0"; any other name gives null.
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
        // Returns the shared list itself, or null for an unknown index name.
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

    private Object[] _arrayTypeObj = GenUtlLckLock.EMPTY_ARRAY;
    /**
     * Created after the static block, so the metadata is filled before this instance can be handed
     * out.
     */
    private static GenUtlLckLockTable _inst = new GenUtlLckLockTable();

    /**
     * processRecord uses these values for NULL columns. They are public and non-final, so changing
     * one changes every later read.
     */
    public static int ENTITY_ID_DEFAULT_VALUE = -1;
    public static String ENTITY_TYPE_DEFAULT_VALUE = "";
    public static String LOCK_TYPE_DEFAULT_VALUE = "";
    public static int HOLD_COUNT_DEFAULT_VALUE = -1;
    public static String JVM_ID_DEFAULT_VALUE = "";
    public static String THREAD_ID_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenUtlLckLock</b> records from recordset and return them as an array of <b>GenUtlLckLock</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // Begin and end bracket the whole loop, and an SQLException inside the loop skips
        // endIteration.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenUtlLckLock obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes the result a GenUtlLckLock[] at runtime, so the cast in
        // execDynQuery succeeds.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenUtlLckLock</b>
     */
    public static GenUtlLckLock processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // JDBC getInt returns 0 for an SQL NULL, so a 0 is checked with wasNull: NULL becomes -1,
        // while a stored 0 stays 0. wasNull must come right after this getInt, before any other
        // column is read.
        int lckEntityId = rs.getInt(1);
        if(0 == lckEntityId) {
           lckEntityId = rs.wasNull() ? ENTITY_ID_DEFAULT_VALUE : lckEntityId;
        }
        String lckEntityType = rs.getString(2);
        lckEntityType = (null == lckEntityType) ? ENTITY_TYPE_DEFAULT_VALUE : lckEntityType;
        String lckLockType = rs.getString(3);
        lckLockType = (null == lckLockType) ? LOCK_TYPE_DEFAULT_VALUE : lckLockType;
        // Uses the same NULL test as the entity id. For example, a NULL hold count becomes
        // HOLD_COUNT_DEFAULT_VALUE, -1, while a real 0 is kept.
        int lckHoldCount = rs.getInt(4);
        if(0 == lckHoldCount) {
           lckHoldCount = rs.wasNull() ? HOLD_COUNT_DEFAULT_VALUE : lckHoldCount;
        }
        // Columns 5 and 6 must be the JVM id and the thread id, in that order. A NULL in either
        // becomes an empty string.
        String lckJvmId = rs.getString(5);
        lckJvmId = (null == lckJvmId) ? JVM_ID_DEFAULT_VALUE : lckJvmId;
        String lckThreadId = rs.getString(6);
        lckThreadId = (null == lckThreadId) ? THREAD_ID_DEFAULT_VALUE : lckThreadId;
        GenUtlLckLock obj = new GenUtlLckLock(
            lckEntityId,
            lckEntityType,
            lckLockType,
            lckHoldCount,
            lckJvmId,
            lckThreadId
        );
        return obj;
    }

    public static GenUtlLckLock[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // Any SQL passed here must select the six columns in table order, because processRecord
        // reads them by position.
        return (GenUtlLckLock[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenUtlLckLock obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenUtlLckLock' object.";
        // Ints and strings go in separate arrays, each in table column order: entity id then hold
        // count, and entity type, lock type, JVM id, thread id.
        int[] intParams = new int [] {
            obj.getEntityId(),
            obj.getHoldCount(),
        };
        String[] stringParams = new String [] {
            obj.getEntityType(),
            obj.getLockType(),
            obj.getJvmId(),
            obj.getThreadId(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_UTL_LCK_LOCK_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero inserted rows raises AustinException with the same message given to executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
