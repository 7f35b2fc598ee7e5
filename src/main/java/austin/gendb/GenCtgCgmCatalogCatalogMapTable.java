/*
 * Describes the tctg_cgm_catalog_catalog_map table and converts its rows to and from
 * GenCtgCgmCatalogCatalogMap objects. A static initializer fills shared collections once per class
 * load: per-column maps, the table drop, create and synonym SQL, and one index with its columns,
 * type and SQL. The IGenDBTable getters return these collections directly. Reads go through the
 * singleton from inst(): process walks a ResultSet, and processRecord maps each row's seven int
 * columns, turning SQL NULL into the *_DEFAULT_VALUE fields. Besides execDynQuery and insert, two
 * named QueryXML statements delete and select rows by company and source ctg id.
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
 * Generated processor for <b>GenCtgCgmCatalogCatalogMap</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgCgmCatalogCatalogMapTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgCgmCatalogCatalogMapTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in insertion order; here it holds the single entry ICTG_CGM_0.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Column maps in CREATE order, which is also the ResultSet position order processRecord
     * expects.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps an upper-case index name to its TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cgm_company_id
            HashMap map = new HashMap();
            // Each column map carries NAME, TYPE and LENGTH; every column here is number with
            // LENGTH "9, 0".
            map.put("NAME", "cgm_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cgm_src_ctg_id
            HashMap map = new HashMap();
            map.put("NAME", "cgm_src_ctg_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cgm_src_node_id
            HashMap map = new HashMap();
            map.put("NAME", "cgm_src_node_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cgm_dst_ctg_id
            HashMap map = new HashMap();
            map.put("NAME", "cgm_dst_ctg_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cgm_dst_node_id
            HashMap map = new HashMap();
            map.put("NAME", "cgm_dst_node_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cgm_version_id
            HashMap map = new HashMap();
            map.put("NAME", "cgm_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cgm_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "cgm_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        // cascade constraints makes the database drop constraints that refer to this table along
        // with it.
        tableInfo.put("DROP_STMT", "\n drop table tctg_cgm_catalog_catalog_map cascade constraints;");
        // Every column is declared not null here, yet processRecord still maps a NULL it reads to
        // -1. The trailing {0} is a slot the caller fills before execution.
        tableInfo.put("CREATE_STMT", "\n create table tctg_cgm_catalog_catalog_map\n ( \n     cgm_company_id                number(9, 0) not null,\n     cgm_src_ctg_id                number(9, 0) not null,\n     cgm_src_node_id               number(9, 0) not null,\n     cgm_dst_ctg_id                number(9, 0) not null,\n     cgm_dst_node_id               number(9, 0) not null,\n     cgm_version_id                number(9, 0) not null,\n     cgm_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // Holds two statements: drop synonym cgm, then create it again for this table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cgm;\n create synonym cgm for tctg_cgm_catalog_catalog_map;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Key order is src ctg id, next version, version and company. These are the same
                // four columns that getBySrcCtgId takes as parameters.
                columns.add("CGM_SRC_CTG_ID");
                columns.add("CGM_NEXT_VERSION_ID");
                columns.add("CGM_VERSION_ID");
                columns.add("CGM_COMPANY_ID");
                indexes.put("ICTG_CGM_0", columns);
            }
            indexList.add("ICTG_CGM_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX, so isIndexUnique reports false for this index.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_cgm_0;");
            map.put("CREATE_STMT", "create index ictg_cgm_0 on tctg_cgm_catalog_catalog_map (\n         cgm_src_ctg_id,\n         cgm_next_version_id,\n         cgm_version_id,\n         cgm_company_id\n )\n {0};");
            indexInfo.put("ICTG_CGM_0", map);
        }
    }

    public String getTableName()
    {
        return "tctg_cgm_catalog_catalog_map";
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
     * Returns null when the name is not an exact, upper-case key of indexInfo.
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
        // The literals receive equals, so an unknown index, whose type is null, yields false
        // without an exception.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null for an unknown name; otherwise it returns the static list itself, which a
        // caller's changes would alter for everyone.
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * The three table-level getters look up keys the static block always sets, so each returns its
     * stored statement.
     */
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
     * Returns null for an index name without an indexInfo entry, as getIndexCreateSql does.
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

    private Object[] _arrayTypeObj = GenCtgCgmCatalogCatalogMap.EMPTY_ARRAY;
    /**
     * Shared processor returned by inst(), used by execDynQuery and getBySrcCtgId.
     */
    private static GenCtgCgmCatalogCatalogMapTable _inst = new GenCtgCgmCatalogCatalogMapTable();

    /**
     * Substitutes for SQL NULL in processRecord. They are public and not final, so reassigning one
     * affects every later read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int SRC_CTG_ID_DEFAULT_VALUE = -1;
    public static int SRC_NODE_ID_DEFAULT_VALUE = -1;
    public static int DST_CTG_ID_DEFAULT_VALUE = -1;
    public static int DST_NODE_ID_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgCgmCatalogCatalogMap</b> records from recordset and return them as an array of <b>GenCtgCgmCatalogCatalogMap</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf-log iteration spans the loop and the array copy; endIteration is skipped if an
        // exception escapes.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgCgmCatalogCatalogMap obj = processRecord(context, rs);
            // processRecord always returns a new object, so every row is kept.
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes toArray return a GenCtgCgmCatalogCatalogMap[], which the
        // callers cast to. For zero rows, the shared EMPTY_ARRAY itself comes back.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgCgmCatalogCatalogMap</b>
     */
    public static GenCtgCgmCatalogCatalogMap processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt gives 0 for SQL NULL, so a 0 triggers a wasNull check: NULL becomes -1, while a
        // real 0 stays 0. Positions 1 to 7 must follow the table's column order.
        int cgmCompanyId = rs.getInt(1);
        if(0 == cgmCompanyId) {
           cgmCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : cgmCompanyId;
        }
        int cgmSrcCtgId = rs.getInt(2);
        if(0 == cgmSrcCtgId) {
           cgmSrcCtgId = rs.wasNull() ? SRC_CTG_ID_DEFAULT_VALUE : cgmSrcCtgId;
        }
        int cgmSrcNodeId = rs.getInt(3);
        if(0 == cgmSrcNodeId) {
           cgmSrcNodeId = rs.wasNull() ? SRC_NODE_ID_DEFAULT_VALUE : cgmSrcNodeId;
        }
        int cgmDstCtgId = rs.getInt(4);
        if(0 == cgmDstCtgId) {
           cgmDstCtgId = rs.wasNull() ? DST_CTG_ID_DEFAULT_VALUE : cgmDstCtgId;
        }
        int cgmDstNodeId = rs.getInt(5);
        if(0 == cgmDstNodeId) {
           cgmDstNodeId = rs.wasNull() ? DST_NODE_ID_DEFAULT_VALUE : cgmDstNodeId;
        }
        int cgmVersionId = rs.getInt(6);
        if(0 == cgmVersionId) {
           cgmVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : cgmVersionId;
        }
        int cgmNextVersionId = rs.getInt(7);
        if(0 == cgmNextVersionId) {
           cgmNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : cgmNextVersionId;
        }
        GenCtgCgmCatalogCatalogMap obj = new GenCtgCgmCatalogCatalogMap(
            cgmCompanyId,
            cgmSrcCtgId,
            cgmSrcNodeId,
            cgmDstCtgId,
            cgmDstNodeId,
            cgmVersionId,
            cgmNextVersionId
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL through this class's processor; the select list must give the seven
     * columns in table order.
     */
    public static GenCtgCgmCatalogCatalogMap[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgCgmCatalogCatalogMap[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgCgmCatalogCatalogMap obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgCgmCatalogCatalogMap' object.";
        // The seven ints follow getter order, from company to next version. How they bind is set
        // by the GEN_CTG_CGM_CATALOG_CATALOG_MAP_INSERT statement.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getSrcCtgId(),
            obj.getSrcNodeId(),
            obj.getDstCtgId(),
            obj.getDstNodeId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        // The row has no text columns, so no string parameters are sent.
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_CGM_CATALOG_CATALOG_MAP_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero count becomes an AustinException with the same message passed to executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Sends companyId and then srcCtgId to the named delete statement and returns its row count.
     * Unlike insert, a count of 0 is returned as is, not raised as an error.
     */
    public static int delBySrcCtgId(AustinContext context,
        int companyId,
        int srcCtgId ) throws AustinException {
        int[] intParams = new int[] {companyId, srcCtgId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delBySrcCtgId' on 'GenCtgCgmCatalogCatalogMap'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_CGM_CATALOG_CATALOG_MAP_DELBYSRCCTGID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    public static GenCtgCgmCatalogCatalogMap[] getBySrcCtgId(AustinContext context,
        int companyId,
        int srcCtgId,
        int versionId,
        int nextVersionId ) throws AustinException {
        // Parameters go in the order company, src ctg, version and next version. The error message
        // is set on the query before it runs.
        int[] intParams = new int[] {companyId, srcCtgId, versionId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getBySrcCtgId' on 'GenCtgCgmCatalogCatalogMap'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_CGM_CATALOG_CATALOG_MAP_GETBYSRCCTGID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // The cast relies on process returning a typed array; when no row matches, the result is
        // the shared empty array, not null.
        return (GenCtgCgmCatalogCatalogMap[])iq.execute(GenCtgCgmCatalogCatalogMapTable.inst());
    }

}
