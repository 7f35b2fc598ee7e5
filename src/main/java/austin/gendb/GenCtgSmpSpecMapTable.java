/*
 * Describes tctg_smp_spec_map for schema tooling, maps its rows to GenCtgSmpSpecMap objects,
 * inserts such objects and reads a sequence value. A static initializer fills shared collections
 * with the ten column descriptions, the drop, create and synonym statements, and two non-unique
 * indexes; the IGenDBTable getters read from those collections. execDynQuery runs caller-supplied
 * SQL with the singleton from inst(), whose process method calls processRecord once per row.
 * insert and getSequence each run a named QueryXML statement through the context's DB access.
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
 * Generated processor for <b>GenCtgSmpSpecMap</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgSmpSpecMapTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgSmpSpecMapTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * These collections are static and filled once in the block below. Getters return the same
     * instances, so changing a returned collection affects every caller.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** smp_company_id
            HashMap map = new HashMap();
            // Each column is a map with NAME, TYPE and LENGTH, added in table order. Numbers keep
            // precision and scale as one string, "9, 0"; varchar2 lengths are plain numbers such
            // as "200".
            map.put("NAME", "smp_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** smp_id
            HashMap map = new HashMap();
            map.put("NAME", "smp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** smp_name
            HashMap map = new HashMap();
            map.put("NAME", "smp_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** smp_type
            HashMap map = new HashMap();
            map.put("NAME", "smp_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** smp_src_object_id
            HashMap map = new HashMap();
            map.put("NAME", "smp_src_object_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** smp_src_object_type
            HashMap map = new HashMap();
            map.put("NAME", "smp_src_object_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** smp_dst_object_id
            HashMap map = new HashMap();
            map.put("NAME", "smp_dst_object_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** smp_dst_object_type
            HashMap map = new HashMap();
            map.put("NAME", "smp_dst_object_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** smp_version_id
            HashMap map = new HashMap();
            map.put("NAME", "smp_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** smp_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "smp_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_smp_spec_map cascade constraints;");
        // The create text ends with a {0} slot after the column list that nothing in this class
        // fills.
        tableInfo.put("CREATE_STMT", "\n create table tctg_smp_spec_map\n ( \n     smp_company_id                number(9, 0) not null,\n     smp_id                        number(9, 0) not null,\n     smp_name                      varchar2(200),\n     smp_type                      varchar2(50),\n     smp_src_object_id             number(9, 0),\n     smp_src_object_type           varchar2(50),\n     smp_dst_object_id             number(9, 0),\n     smp_dst_object_type           varchar2(50),\n     smp_version_id                number(9, 0) not null,\n     smp_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // The synonym text drops and then recreates smp, so this one string holds two statements.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym smp;\n create synonym smp for tctg_smp_spec_map;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The first index lists smp_id before smp_company_id, in upper case here and in
                // lower case in its DDL.
                columns.add("SMP_ID");
                columns.add("SMP_COMPANY_ID");
                indexes.put("ICTG_SMP_0", columns);
            }
            indexList.add("ICTG_SMP_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_smp_0;");
            map.put("CREATE_STMT", "create index ictg_smp_0 on tctg_smp_spec_map (\n         smp_id,\n         smp_company_id\n )\n {0};");
            indexInfo.put("ICTG_SMP_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The second index pairs smp_name with smp_company_id. Because it is
                // NON_UNIQUE_INDEX, it lets several rows share one name within a company.
                columns.add("SMP_NAME");
                columns.add("SMP_COMPANY_ID");
                indexes.put("ICTG_SMP_1", columns);
            }
            // indexList keeps insertion order, ICTG_SMP_0 then ICTG_SMP_1, which the HashMaps do
            // not.
            indexList.add("ICTG_SMP_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_smp_1;");
            map.put("CREATE_STMT", "create index ictg_smp_1 on tctg_smp_spec_map (\n         smp_name,\n         smp_company_id\n )\n {0};");
            indexInfo.put("ICTG_SMP_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_smp_spec_map";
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
     * Looks the index up in indexInfo. An unknown name gives null rather than throwing.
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
     * Only UNIQUE_INDEX and UNIQUE_KEY count as unique, so both indexes here yield false. An
     * unknown name also yields false, because its null type matches neither literal.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * For example, "ICTG_SMP_1" gives [SMP_NAME, SMP_COMPANY_ID]. An unknown or lower-case name
     * gives null, because keys are matched exactly.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * Reads DROP_STMT from tableInfo. The text starts with a newline, ends with a semicolon and
     * uses cascade constraints.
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
     * The index DDL lookups share one pattern: find the index map in indexInfo by exact name and
     * return the requested entry, or null when the name is unknown.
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

    private Object[] _arrayTypeObj = GenCtgSmpSpecMap.EMPTY_ARRAY;
    /**
     * Single shared processor handed out by inst(). process keeps its working list in local
     * variables, so calls do not share state through this instance.
     */
    private static GenCtgSmpSpecMapTable _inst = new GenCtgSmpSpecMapTable();

    /**
     * processRecord substitutes these values for SQL NULL, matching the entity's no-argument
     * defaults. They are public and not final, so reassigning one alters how every later row is
     * mapped.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String TYPE_DEFAULT_VALUE = "";
    public static int SRC_OBJECT_ID_DEFAULT_VALUE = -1;
    public static String SRC_OBJECT_TYPE_DEFAULT_VALUE = "";
    public static int DST_OBJECT_ID_DEFAULT_VALUE = -1;
    public static String DST_OBJECT_TYPE_DEFAULT_VALUE = "";
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgSmpSpecMap</b> records from recordset and return them as an array of <b>GenCtgSmpSpecMap</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Walks the result set to its end with one processRecord call per row. The entries are
        // returned as a GenCtgSmpSpecMap[] typed by _arrayTypeObj, and the perf log iteration
        // spans the loop plus the array conversion.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgSmpSpecMap obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgSmpSpecMap</b>
     */
    public static GenCtgSmpSpecMap processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 10, so the query must select them in table order.
        // getInt gives 0 for SQL NULL, so wasNull is consulted only on a 0, straight after that
        // read.
        int smpCompanyId = rs.getInt(1);
        if(0 == smpCompanyId) {
           smpCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : smpCompanyId;
        }
        int smpId = rs.getInt(2);
        if(0 == smpId) {
           smpId = rs.wasNull() ? ID_DEFAULT_VALUE : smpId;
        }
        // getString already returns null for SQL NULL, so a null check alone picks the empty
        // default.
        String smpName = rs.getString(3);
        smpName = (null == smpName) ? NAME_DEFAULT_VALUE : smpName;
        String smpType = rs.getString(4);
        smpType = (null == smpType) ? TYPE_DEFAULT_VALUE : smpType;
        // smp_src_object_id may be NULL in the table. A NULL reads as 0, wasNull is true, and the
        // field becomes -1; a stored 0 keeps 0.
        int smpSrcObjectId = rs.getInt(5);
        if(0 == smpSrcObjectId) {
           smpSrcObjectId = rs.wasNull() ? SRC_OBJECT_ID_DEFAULT_VALUE : smpSrcObjectId;
        }
        String smpSrcObjectType = rs.getString(6);
        smpSrcObjectType = (null == smpSrcObjectType) ? SRC_OBJECT_TYPE_DEFAULT_VALUE : smpSrcObjectType;
        int smpDstObjectId = rs.getInt(7);
        if(0 == smpDstObjectId) {
           smpDstObjectId = rs.wasNull() ? DST_OBJECT_ID_DEFAULT_VALUE : smpDstObjectId;
        }
        String smpDstObjectType = rs.getString(8);
        smpDstObjectType = (null == smpDstObjectType) ? DST_OBJECT_TYPE_DEFAULT_VALUE : smpDstObjectType;
        int smpVersionId = rs.getInt(9);
        if(0 == smpVersionId) {
           smpVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : smpVersionId;
        }
        int smpNextVersionId = rs.getInt(10);
        if(0 == smpNextVersionId) {
           smpNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : smpNextVersionId;
        }
        // The full constructor applies the same string checks here as for any other caller.
        GenCtgSmpSpecMap obj = new GenCtgSmpSpecMap(
            smpCompanyId,
            smpId,
            smpName,
            smpType,
            smpSrcObjectId,
            smpSrcObjectType,
            smpDstObjectId,
            smpDstObjectType,
            smpVersionId,
            smpNextVersionId
        );
        return obj;
    }

    /**
     * The cast holds only when execute returns the array built by process, whose runtime type is
     * GenCtgSmpSpecMap[].
     */
    public static GenCtgSmpSpecMap[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgSmpSpecMap[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgSmpSpecMap obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgSmpSpecMap' object.";
        // Parameters are split by type and each array keeps a fixed order. The ints are company,
        // id, source id, destination id, version and next version; the strings are name, type,
        // source type and destination type. Reordering either array changes what the insert
        // statement receives.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getId(),
            obj.getSrcObjectId(),
            obj.getDstObjectId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getType(),
            obj.getSrcObjectType(),
            obj.getDstObjectType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SMP_SPEC_MAP_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is raised as an AustinException with the same message, so a normal
        // return is never 0.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Runs the GETSEQUENCE statement with empty parameter arrays and parses the first cell of the
     * first row as an int. An empty result throws ArrayIndexOutOfBoundsException, and a
     * non-numeric cell throws NumberFormatException; neither is wrapped in AustinException.
     */
    public static int getSequence(AustinContext context) throws AustinException
    {
        String[][] rows = context.getDBContext().executeQuery(QueryXML.GEN_CTG_SMP_SPEC_MAP_GETSEQUENCE, new int[0], new String[0]);
        return Integer.parseInt(rows[0][0]);
    }

}
