/*
 * Maps rows of tctg_ule_user_log_entry to GenCtgUleUserLogEntry objects, and holds the table's DDL
 * metadata for the IGenDBTable getters. The static block fills only the column and table entries
 * and registers no index, so the index list and maps stay empty and every index lookup gives null
 * or false. The shared inst() object is the IRsProcessor: process walks the result set and calls
 * processRecord for each row. processRecord reads columns 1 to 8 by position, maps SQL NULLs to
 * the DEFAULT_VALUE fields, and converts the date column through the context's date conversion.
 * execDynQuery is the only query entry point.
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
 * Generated processor for <b>GenCtgUleUserLogEntry</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgUleUserLogEntryTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgUleUserLogEntryTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Nothing in this class adds to it, so getIndexList returns an empty list.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One NAME/TYPE/LENGTH map per column, in the order of the CREATE statement and of the
     * positions processRecord reads.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** ule_log_entry_id
            HashMap map = new HashMap();
            map.put("NAME", "ule_log_entry_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ule_date
            HashMap map = new HashMap();
            map.put("NAME", "ule_date");
            map.put("TYPE", "date");
            // A date column has no width, so its LENGTH entry is the empty string rather than a
            // number.
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** ule_container_type
            HashMap map = new HashMap();
            map.put("NAME", "ule_container_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** ule_container_id
            HashMap map = new HashMap();
            map.put("NAME", "ule_container_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ule_entry_type
            HashMap map = new HashMap();
            map.put("NAME", "ule_entry_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** ule_entry_id
            HashMap map = new HashMap();
            map.put("NAME", "ule_entry_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ule_log
            HashMap map = new HashMap();
            map.put("NAME", "ule_log");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "3000");
            tableColumns.add(map);
        }
        {
            // ** ule_multi_row_order
            HashMap map = new HashMap();
            map.put("NAME", "ule_multi_row_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_ule_user_log_entry cascade constraints;");
        // The statement ends with a {0} placeholder after the column list that this class does not
        // fill, and it declares no constraints.
        tableInfo.put("CREATE_STMT", "\n create table tctg_ule_user_log_entry\n ( \n     ule_log_entry_id              number(9, 0) not null,\n     ule_date                      date,\n     ule_container_type            varchar2(50),\n     ule_container_id              number(9, 0),\n     ule_entry_type                varchar2(50),\n     ule_entry_id                  number(9, 0),\n     ule_log                       varchar2(3000),\n     ule_multi_row_order           number(9, 0)\n ) {0};\n \n ");
        // Drops the synonym before recreating it, so the text can be re-run when the synonym
        // already exists.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym ule;\n create synonym ule for tctg_ule_user_log_entry;\n \n ");
    }

    public String getTableName()
    {
        return "tctg_ule_user_log_entry";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, not a copy, so any change a caller makes is seen
        // by every later call.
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
        // indexInfo stays empty here, so this returns null for any name, and isIndexUnique
        // therefore returns false.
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
        // The indexes map is empty in this class, so the result is null for every name.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        if(null != tableInfo) {
            // Returns null only when the key is absent; tableInfo is filled once at class load.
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
        // With no registered indexes, this and getIndexCreateSql return null for any name.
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

    private Object[] _arrayTypeObj = GenCtgUleUserLogEntry.EMPTY_ARRAY;
    /**
     * One shared processor, created at class load and returned by inst(); process keeps no
     * per-call state in fields.
     */
    private static GenCtgUleUserLogEntryTable _inst = new GenCtgUleUserLogEntryTable();

    /**
     * processRecord substitutes these for SQL NULL columns: -1 for ints, "" for strings and null
     * for the date, the same values the entity's no-argument constructor uses.
     */
    public static int LOG_ENTRY_ID_DEFAULT_VALUE = -1;
    public static Date DATE_DEFAULT_VALUE = null;
    public static String CONTAINER_TYPE_DEFAULT_VALUE = "";
    public static int CONTAINER_ID_DEFAULT_VALUE = -1;
    public static String ENTRY_TYPE_DEFAULT_VALUE = "";
    public static int ENTRY_ID_DEFAULT_VALUE = -1;
    public static String LOG_DEFAULT_VALUE = "";
    public static int MULTI_ROW_ORDER_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgUleUserLogEntry</b> records from recordset and return them as an array of <b>GenCtgUleUserLogEntry</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // Brackets the row loop in a perf-log iteration named RsProcessor::ReadingResultSet,
        // closed after the array is built.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgUleUserLogEntry obj = processRecord(context, rs);
            // processRecord always builds a new object, so no row is dropped by this check.
            if(null != obj) {
                processed.add(obj);
            }
        }
        // EMPTY_ARRAY has length 0, so n rows produce a new GenCtgUleUserLogEntry[n]; with zero
        // rows the list fits into it and the shared EMPTY_ARRAY itself is returned.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgUleUserLogEntry</b>
     */
    public static GenCtgUleUserLogEntry processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull is checked only on 0: a NULL id becomes -1,
        // while a stored 0 stays 0.
        int uleLogEntryId = rs.getInt(1);
        if(0 == uleLogEntryId) {
           uleLogEntryId = rs.wasNull() ? LOG_ENTRY_ID_DEFAULT_VALUE : uleLogEntryId;
        }
        // The date is read as text and handed unchanged to the context's dateFromDB; a NULL column
        // skips that call and yields a null Date.
        String s_uleDate = rs.getString(2);
        Date uleDate = (null == s_uleDate) ? DATE_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_uleDate);
        String uleContainerType = rs.getString(3);
        // A NULL string becomes "", and the entity constructor then applies the column's width
        // limit.
        uleContainerType = (null == uleContainerType) ? CONTAINER_TYPE_DEFAULT_VALUE : uleContainerType;
        int uleContainerId = rs.getInt(4);
        if(0 == uleContainerId) {
           uleContainerId = rs.wasNull() ? CONTAINER_ID_DEFAULT_VALUE : uleContainerId;
        }
        String uleEntryType = rs.getString(5);
        uleEntryType = (null == uleEntryType) ? ENTRY_TYPE_DEFAULT_VALUE : uleEntryType;
        int uleEntryId = rs.getInt(6);
        if(0 == uleEntryId) {
           uleEntryId = rs.wasNull() ? ENTRY_ID_DEFAULT_VALUE : uleEntryId;
        }
        String uleLog = rs.getString(7);
        uleLog = (null == uleLog) ? LOG_DEFAULT_VALUE : uleLog;
        // A NULL ordering value becomes -1, the same value the seven-argument entity constructor
        // supplies.
        int uleMultiRowOrder = rs.getInt(8);
        if(0 == uleMultiRowOrder) {
           uleMultiRowOrder = rs.wasNull() ? MULTI_ROW_ORDER_DEFAULT_VALUE : uleMultiRowOrder;
        }
        // Arguments follow the column positions 1 to 8 read above.
        GenCtgUleUserLogEntry obj = new GenCtgUleUserLogEntry(
            uleLogEntryId,
            uleDate,
            uleContainerType,
            uleContainerId,
            uleEntryType,
            uleEntryId,
            uleLog,
            uleMultiRowOrder
        );
        return obj;
    }

    public static GenCtgUleUserLogEntry[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // The caller's SQL is run as given, so its select list must return the eight columns in
        // the order processRecord reads them.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgUleUserLogEntry[])iq.execute(inst());
    }

}
