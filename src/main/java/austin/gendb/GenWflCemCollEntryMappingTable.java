/*
 * Describes the twfl_cem_coll_entry_mapping table and turns its rows into
 * GenWflCemCollEntryMapping objects. A static initializer fills shared maps and lists with column
 * metadata and with the drop, create and synonym SQL for the table and its two indexes, which the
 * IGenDBTable getters hand out. Reads go through one shared instance: process walks a ResultSet,
 * calls processRecord for each row and returns a typed array, which execDynQuery and
 * getByCaEntryId cast back. Inserts and deletes pass int parameter arrays and QueryXML statement
 * keys to the context's DBContext.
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
 * Generated processor for <b>GenWflCemCollEntryMapping</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenWflCemCollEntryMappingTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenWflCemCollEntryMappingTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one map per column in table order, each with NAME, TYPE and LENGTH keys. getColumns
     * returns this same list, not a copy, so a change made through it reaches every caller.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cem_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "cem_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cem_ca_id
            HashMap map = new HashMap();
            map.put("NAME", "cem_ca_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cem_ca_entry_id
            HashMap map = new HashMap();
            map.put("NAME", "cem_ca_entry_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cem_src_container_id
            HashMap map = new HashMap();
            map.put("NAME", "cem_src_container_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cem_src_entry_id
            HashMap map = new HashMap();
            map.put("NAME", "cem_src_entry_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        // The three table statements are kept as text under DROP_STMT, CREATE_STMT and
        // SYNONYM_STMT. The create text leaves a {0} slot after the column list, and the synonym
        // text drops cem before it creates it again.
        tableInfo.put("DROP_STMT", "\n drop table twfl_cem_coll_entry_mapping cascade constraints;");
        tableInfo.put("CREATE_STMT", "\n create table twfl_cem_coll_entry_mapping\n ( \n     cem_cmp_id                    number(9, 0) not null,\n     cem_ca_id                     number(9, 0) not null,\n     cem_ca_entry_id               number(9, 0) not null,\n     cem_src_container_id          number(9, 0),\n     cem_src_entry_id              number(9, 0)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cem;\n create synonym cem for twfl_cem_coll_entry_mapping;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column names are stored upper-case in index order; IWFL_CEM_0 covers exactly the
                // three columns that getByCaEntryId and delByCaEntryId filter on.
                columns.add("CEM_CA_ENTRY_ID");
                columns.add("CEM_CA_ID");
                columns.add("CEM_CMP_ID");
                indexes.put("IWFL_CEM_0", columns);
            }
            // indexList keeps the index names in the order they are defined here. indexes and
            // indexInfo are keyed by the same upper-case name, so lookups must use that spelling.
            indexList.add("IWFL_CEM_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_cem_0;");
            map.put("CREATE_STMT", "create index iwfl_cem_0 on twfl_cem_coll_entry_mapping (\n         cem_ca_entry_id,\n         cem_ca_id,\n         cem_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_CEM_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CEM_SRC_ENTRY_ID");
                columns.add("CEM_SRC_CONTAINER_ID");
                indexes.put("IWFL_CEM_1", columns);
            }
            indexList.add("IWFL_CEM_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_cem_1;");
            map.put("CREATE_STMT", "create index iwfl_cem_1 on twfl_cem_coll_entry_mapping (\n         cem_src_entry_id,\n         cem_src_container_id\n )\n {0};");
            indexInfo.put("IWFL_CEM_1", map);
        }
    }

    public String getTableName()
    {
        return "twfl_cem_coll_entry_mapping";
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
     * Returns the TYPE entry of the index's info map, or null when the name is not a key in
     * indexInfo, for example the lower-case iwfl_cem_0.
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

    /**
     * Only UNIQUE_INDEX and UNIQUE_KEY count as unique. Both indexes here are NON_UNIQUE_INDEX,
     * and an unknown name yields a null type, so this returns false for every name in this table.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the stored list itself, or null for a name that is not a key of indexes.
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
     * Like getIndexType, this method and getIndexCreateSql return null for an index name that
     * indexInfo does not hold.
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

    private Object[] _arrayTypeObj = GenWflCemCollEntryMapping.EMPTY_ARRAY;
    /**
     * The single shared processor that inst() returns; process keeps its per-call state in locals,
     * so one instance serves every query.
     */
    private static GenWflCemCollEntryMappingTable _inst = new GenWflCemCollEntryMappingTable();

    /**
     * These values replace SQL NULL in processRecord. They are public and not final, so changing
     * one alters how every later read maps NULL in that column.
     */
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static int CA_ID_DEFAULT_VALUE = -1;
    public static int CA_ENTRY_ID_DEFAULT_VALUE = -1;
    public static int SRC_CONTAINER_ID_DEFAULT_VALUE = -1;
    public static int SRC_ENTRY_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenWflCemCollEntryMapping</b> records from recordset and return them as an array of <b>GenWflCemCollEntryMapping</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The timing iteration opens before the first row is read and closes after the array is
        // built, so on a normal return it covers the whole result set.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenWflCemCollEntryMapping obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the zero-length GenWflCemCollEntryMapping array makes toArray return an array of
        // that type, which lets callers cast the Object result to GenWflCemCollEntryMapping[].
        // Zero rows give an empty array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenWflCemCollEntryMapping</b>
     */
    public static GenWflCemCollEntryMapping processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 5 in table order, so any query that uses this
        // processor must select them in that order. getInt gives 0 for SQL NULL, so only a 0 needs
        // the wasNull check, which must follow the same column's getInt before the next read.
        int cemCmpId = rs.getInt(1);
        if(0 == cemCmpId) {
           cemCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : cemCmpId;
        }
        int cemCaId = rs.getInt(2);
        if(0 == cemCaId) {
           cemCaId = rs.wasNull() ? CA_ID_DEFAULT_VALUE : cemCaId;
        }
        int cemCaEntryId = rs.getInt(3);
        if(0 == cemCaEntryId) {
           cemCaEntryId = rs.wasNull() ? CA_ENTRY_ID_DEFAULT_VALUE : cemCaEntryId;
        }
        int cemSrcContainerId = rs.getInt(4);
        if(0 == cemSrcContainerId) {
           // Example: for a NULL cem_src_container_id, getInt reads 0, wasNull is true and the
           // field becomes -1; a stored 0 leaves wasNull false and stays 0.
           cemSrcContainerId = rs.wasNull() ? SRC_CONTAINER_ID_DEFAULT_VALUE : cemSrcContainerId;
        }
        int cemSrcEntryId = rs.getInt(5);
        if(0 == cemSrcEntryId) {
           cemSrcEntryId = rs.wasNull() ? SRC_ENTRY_ID_DEFAULT_VALUE : cemSrcEntryId;
        }
        GenWflCemCollEntryMapping obj = new GenWflCemCollEntryMapping(
            cemCmpId,
            cemCaId,
            cemCaEntryId,
            cemSrcContainerId,
            cemSrcEntryId
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL through this class's shared processor. The cast holds because
     * process returns a GenWflCemCollEntryMapping[], and the select list must follow the
     * five-column order that processRecord expects.
     */
    public static GenWflCemCollEntryMapping[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenWflCemCollEntryMapping[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenWflCemCollEntryMapping obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflCemCollEntryMapping' object.";
        // The values are listed in the table's column order, cmpId through srcEntryId, and no
        // string parameters are passed.
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getCaId(),
            obj.getCaEntryId(),
            obj.getSrcContainerId(),
            obj.getSrcEntryId(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CEM_COLL_ENTRY_MAPPING_INSERT,
            intParams,
            stringParams,
            errMsg );
        // An update that touches no row becomes an AustinException with the same message, so a
        // normal return never carries 0.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenWflCemCollEntryMapping getByCaEntryId(AustinContext context,
        int cmpId,
        int caId,
        int caEntryId ) throws AustinException {
        int[] intParams = new int[] {cmpId, caId, caEntryId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCaEntryId' on 'GenWflCemCollEntryMapping'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_CEM_COLL_ENTRY_MAPPING_GETBYCAENTRYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenWflCemCollEntryMapping[] _arr = (GenWflCemCollEntryMapping[])iq.execute(GenWflCemCollEntryMappingTable.inst());
        // Zero rows give null and one row gives that object. More than one throws, so duplicate
        // rows under the same three ids show up as an error here rather than as a silent pick.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenWflCemCollEntryMapping.getByCaEntryId(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static int delByCaEntryId(AustinContext context,
        int cmpId,
        int caId,
        int caEntryId ) throws AustinException {
        int[] intParams = new int[] {cmpId, caId, caEntryId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByCaEntryId' on 'GenWflCemCollEntryMapping'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CEM_COLL_ENTRY_MAPPING_DELBYCAENTRYID,
            intParams,
            stringParams,
            errMsg);
        // Unlike insert, a delete that matches nothing is not an error: the row count is returned
        // as it is, including 0.
        return rowsUpdated;
    }

}
