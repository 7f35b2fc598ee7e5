/*
 * Describes one database table and its three indexes as static metadata, and turns query rows for
 * that table into DbEntryToEntryMap objects. A static initializer fills five shared collections
 * once, when the class loads: column descriptions, table DDL text, index column lists, index order
 * and per-index DDL. The IGenDBTable getters hand out those live collections or strings from them.
 * On the read side, execDynQuery runs caller SQL through the singleton from inst(), whose process
 * loops the ResultSet and calls processRecord for each row, mapping SQL NULLs to the
 * *_DEFAULT_VALUE fields. insert goes the other way, unwrapping a DbEntryToEntryMap into parameter
 * arrays for a named update.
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

import cyvalor.common.DbEntryToEntryMap;

/**
 * Generated processor for <b>GenCntEemEntryEntryMap</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCntEemEntryEntryMapTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCntEemEntryEntryMapTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in the order they were added, ICNT_EEM_0 to ICNT_EEM_2; indexes and indexInfo
     * are keyed by these same names, so a new index needs an entry in all three.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column with NAME, TYPE and LENGTH keys, in the same order as the CREATE_STMT
     * columns and as positions 1 to 8 read by processRecord.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Holds the table-level DROP_STMT, CREATE_STMT and SYNONYM_STMT text read by getDropSql,
     * getCreateSql and getSynonymSql.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps each index name to a map of TYPE, DROP_STMT and CREATE_STMT; the lookup methods return
     * null for a name that is not a key here.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** eem_company_id
            HashMap map = new HashMap();
            map.put("NAME", "eem_company_id");
            map.put("TYPE", "number");
            // LENGTH keeps precision and scale together as one string, "9, 0" for number(9, 0),
            // while the varchar2 column below stores only its width.
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** eem_src_entry_id
            HashMap map = new HashMap();
            map.put("NAME", "eem_src_entry_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** eem_src_container_id
            HashMap map = new HashMap();
            map.put("NAME", "eem_src_container_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** eem_dst_entry_id
            HashMap map = new HashMap();
            map.put("NAME", "eem_dst_entry_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** eem_dst_container_id
            HashMap map = new HashMap();
            map.put("NAME", "eem_dst_container_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** eem_version_id
            HashMap map = new HashMap();
            map.put("NAME", "eem_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** eem_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "eem_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** eem_map_type
            HashMap map = new HashMap();
            map.put("NAME", "eem_map_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tcnt_eem_entry_entry_map cascade constraints;");
        // Only the company, source entry, version and next version columns are not null; the {0}
        // token after the closing parenthesis stays in the stored text, so getCreateSql returns it
        // unreplaced.
        tableInfo.put("CREATE_STMT", "\n create table tcnt_eem_entry_entry_map\n ( \n     eem_company_id                number(9, 0) not null,\n     eem_src_entry_id              number(9, 0) not null,\n     eem_src_container_id          number(9, 0),\n     eem_dst_entry_id              number(9, 0),\n     eem_dst_container_id          number(9, 0),\n     eem_version_id                number(9, 0) not null,\n     eem_next_version_id           number(9, 0) not null,\n     eem_map_type                  varchar2(50)\n ) {0};\n \n ");
        // Two statements in one string: drop the eem synonym, then create it again pointing at the
        // table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym eem;\n create synonym eem for tcnt_eem_entry_entry_map;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column names are upper case here while CREATE_STMT spells them in lower case;
                // the order, source entry first and company last, matches the create statement.
                columns.add("EEM_SRC_ENTRY_ID");
                columns.add("EEM_NEXT_VERSION_ID");
                columns.add("EEM_VERSION_ID");
                columns.add("EEM_COMPANY_ID");
                indexes.put("ICNT_EEM_0", columns);
            }
            indexList.add("ICNT_EEM_0");
            HashMap map = new HashMap();
            // All three indexes are NON_UNIQUE_INDEX, so isIndexUnique returns false for every
            // index of this table.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index icnt_eem_0;");
            map.put("CREATE_STMT", "create index icnt_eem_0 on tcnt_eem_entry_entry_map (\n         eem_src_entry_id,\n         eem_next_version_id,\n         eem_version_id,\n         eem_company_id\n )\n {0};");
            indexInfo.put("ICNT_EEM_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Same layout as ICNT_EEM_0, led by the destination entry column instead of the
                // source one.
                columns.add("EEM_DST_ENTRY_ID");
                columns.add("EEM_NEXT_VERSION_ID");
                columns.add("EEM_VERSION_ID");
                columns.add("EEM_COMPANY_ID");
                indexes.put("ICNT_EEM_1", columns);
            }
            indexList.add("ICNT_EEM_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index icnt_eem_1;");
            map.put("CREATE_STMT", "create index icnt_eem_1 on tcnt_eem_entry_entry_map (\n         eem_dst_entry_id,\n         eem_next_version_id,\n         eem_version_id,\n         eem_company_id\n )\n {0};");
            indexInfo.put("ICNT_EEM_1", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Third index, led by the destination container column, with the same three
                // trailing columns.
                columns.add("EEM_DST_CONTAINER_ID");
                columns.add("EEM_NEXT_VERSION_ID");
                columns.add("EEM_VERSION_ID");
                columns.add("EEM_COMPANY_ID");
                indexes.put("ICNT_EEM_2", columns);
            }
            indexList.add("ICNT_EEM_2");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index icnt_eem_2;");
            map.put("CREATE_STMT", "create index icnt_eem_2 on tcnt_eem_entry_entry_map (\n         eem_dst_container_id,\n         eem_next_version_id,\n         eem_version_id,\n         eem_company_id\n )\n {0};");
            indexInfo.put("ICNT_EEM_2", map);
        }
    }

    public String getTableName()
    {
        return "tcnt_eem_entry_entry_map";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, so a caller that changes it changes the metadata
        // seen by every instance and every later call.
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
     * Looks the name up in indexInfo and returns its TYPE string, or null when the name is
     * unknown; isIndexUnique is built on this.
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
        // Calling equals on the literals keeps a null type from throwing: an unknown index gives
        // null, both tests fail and the result is false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Goes through getIndexes rather than the field, and returns null for a name that is not a
        // key.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // tableInfo is public and not final, so it can be reassigned; if it is null this returns
        // null instead of throwing.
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
        // Returns null both for an unknown index and for one whose map has no DROP_STMT.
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

    private Object[] _arrayTypeObj = DbEntryToEntryMap.EMPTY_ARRAY;
    /**
     * Single shared processor handed out by inst(); since the metadata is static, its only
     * instance state is the typed empty array used by process.
     */
    private static GenCntEemEntryEntryMapTable _inst = new GenCntEemEntryEntryMapTable();

    /**
     * Values processRecord stores in place of SQL NULL; they are public and not final, so changing
     * one affects every later read. A stored 0 is kept as 0, so -1 is what tells a NULL apart from
     * a real zero.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int SRC_ENTRY_ID_DEFAULT_VALUE = -1;
    public static int SRC_CONTAINER_ID_DEFAULT_VALUE = -1;
    public static int DST_ENTRY_ID_DEFAULT_VALUE = -1;
    public static int DST_CONTAINER_ID_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;
    public static String MAP_TYPE_DEFAULT_VALUE = "";

    /**
     * Returns the singleton typed as IRsProcessor, the form IQuery.execute receives in
     * execDynQuery.
     */
    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCntEemEntryEntryMap</b> records from recordset and return them as an array of <b>DbEntryToEntryMap</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Rows are appended in ResultSet order, so the returned array keeps the query's ordering.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            DbEntryToEntryMap obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // A zero-length array passed to toArray makes it allocate a new array of that array's
        // runtime type; the cast in execDynQuery depends on the result having that type.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCntEemEntryEntryMap</b> wrapped in a <b>DbEntryToEntryMap</b>
     */
    public static DbEntryToEntryMap processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull is consulted only when the value is 0, and
        // before the next column is read, since it reports on the last column read. Example: NULL
        // in column 1 gives 0, wasNull is true and the id becomes -1; a stored 0 gives 0, wasNull
        // is false and it stays 0.
        int eemCompanyId = rs.getInt(1);
        if(0 == eemCompanyId) {
           eemCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : eemCompanyId;
        }
        int eemSrcEntryId = rs.getInt(2);
        if(0 == eemSrcEntryId) {
           eemSrcEntryId = rs.wasNull() ? SRC_ENTRY_ID_DEFAULT_VALUE : eemSrcEntryId;
        }
        int eemSrcContainerId = rs.getInt(3);
        if(0 == eemSrcContainerId) {
           eemSrcContainerId = rs.wasNull() ? SRC_CONTAINER_ID_DEFAULT_VALUE : eemSrcContainerId;
        }
        int eemDstEntryId = rs.getInt(4);
        if(0 == eemDstEntryId) {
           eemDstEntryId = rs.wasNull() ? DST_ENTRY_ID_DEFAULT_VALUE : eemDstEntryId;
        }
        int eemDstContainerId = rs.getInt(5);
        if(0 == eemDstContainerId) {
           eemDstContainerId = rs.wasNull() ? DST_CONTAINER_ID_DEFAULT_VALUE : eemDstContainerId;
        }
        int eemVersionId = rs.getInt(6);
        if(0 == eemVersionId) {
           eemVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : eemVersionId;
        }
        int eemNextVersionId = rs.getInt(7);
        if(0 == eemNextVersionId) {
           eemNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : eemNextVersionId;
        }
        // getString returns null for SQL NULL directly, so a null check replaces the wasNull step
        // and the empty default is used.
        String eemMapType = rs.getString(8);
        eemMapType = (null == eemMapType) ? MAP_TYPE_DEFAULT_VALUE : eemMapType;
        // Constructor arguments follow column positions 1 to 8 in order; the result is wrapped so
        // callers receive a DbEntryToEntryMap.
        GenCntEemEntryEntryMap obj = new GenCntEemEntryEntryMap(
            eemCompanyId,
            eemSrcEntryId,
            eemSrcContainerId,
            eemDstEntryId,
            eemDstContainerId,
            eemVersionId,
            eemNextVersionId,
            eemMapType
        );
        return new DbEntryToEntryMap(obj);
    }

    /**
     * Runs caller-supplied SQL with the singleton as row processor; because processRecord reads by
     * position, the query has to select the eight columns in table order.
     */
    public static DbEntryToEntryMap[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (DbEntryToEntryMap[])iq.execute(inst());
    }

    /**
     * Unwraps the GenCntEemEntryEntryMap and sends its seven ints and its one string to the named
     * insert; ints and strings travel in separate arrays, each in column order, with map type the
     * only string.
     */
    public static int insert(AustinContext context, DbEntryToEntryMap t) throws AustinException
    {
        GenCntEemEntryEntryMap obj = t.getGenCntEemEntryEntryMap();
        String errMsg="Failed to insert 'cyvalor.common.DbEntryToEntryMap' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getSrcEntryId(),
            obj.getSrcContainerId(),
            obj.getDstEntryId(),
            obj.getDstContainerId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getMapType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CNT_EEM_ENTRY_ENTRY_MAP_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A count of 0 from executeUpdate becomes an AustinException carrying the same errMsg; any
        // other count is returned unchanged.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
