/*
 * Describes the tctg_nod_node table and maps its rows to GenCtgNodNode objects. The static block
 * fills shared column, SQL and index structures, including two non-unique indexes, that the
 * IGenDBTable getters return directly. Reads run through execDynQuery, which hands the singleton
 * from inst() to the query; process walks the ResultSet and processRecord builds one object per
 * row, with NULLs replaced by the default constants. Writes go through insert, insertAll and
 * delByIdVersion under named QueryXML statements, and getSequence fetches a single int through
 * Int1DProcessor.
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
 * Generated processor for <b>GenCtgNodNode</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgNodNodeTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgNodNodeTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList records index names in definition order, which the HashMap indexes does not keep;
     * tableColumns holds one NAME/TYPE/LENGTH map per column in table order.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * tableInfo holds the table-level DROP_STMT, CREATE_STMT and SYNONYM_STMT strings read by the
     * getters below.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps each upper-case index name, such as ICTG_NOD_0, to its TYPE, DROP_STMT and CREATE_STMT;
     * the lower-case names inside the SQL are not valid keys.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** nod_company_id
            HashMap map = new HashMap();
            map.put("NAME", "nod_company_id");
            map.put("TYPE", "number");
            // For number columns LENGTH stores precision and scale together as "9, 0"; for
            // varchar2 columns it stores only the width, such as 50 for nod_type.
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** nod_spec_id
            HashMap map = new HashMap();
            map.put("NAME", "nod_spec_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** nod_id
            HashMap map = new HashMap();
            map.put("NAME", "nod_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** nod_type
            HashMap map = new HashMap();
            map.put("NAME", "nod_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** nod_name
            HashMap map = new HashMap();
            map.put("NAME", "nod_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "3000");
            tableColumns.add(map);
        }
        {
            // ** nod_version_id
            HashMap map = new HashMap();
            map.put("NAME", "nod_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** nod_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "nod_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_nod_node cascade constraints;");
        // Only the nod_type and nod_name columns are nullable; the trailing {0} is left in the
        // string that getCreateSql returns.
        tableInfo.put("CREATE_STMT", "\n create table tctg_nod_node\n ( \n     nod_company_id                number(9, 0) not null,\n     nod_spec_id                   number(9, 0) not null,\n     nod_id                        number(9, 0) not null,\n     nod_type                      varchar2(50),\n     nod_name                      varchar2(3000),\n     nod_version_id                number(9, 0) not null,\n     nod_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // Drops and recreates the short synonym nod for the table in one script.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym nod;\n create synonym nod for tctg_nod_node;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Upper-case names in key order, node id first, the same order as the CREATE_STMT
                // column list.
                columns.add("NOD_ID");
                columns.add("NOD_NEXT_VERSION_ID");
                columns.add("NOD_VERSION_ID");
                columns.add("NOD_COMPANY_ID");
                indexes.put("ICTG_NOD_0", columns);
            }
            indexList.add("ICTG_NOD_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_nod_0;");
            map.put("CREATE_STMT", "create index ictg_nod_0 on tctg_nod_node (\n         nod_id,\n         nod_next_version_id,\n         nod_version_id,\n         nod_company_id\n )\n {0};");
            indexInfo.put("ICTG_NOD_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Second key, led by the spec id, with the same version and company columns after
                // it.
                columns.add("NOD_SPEC_ID");
                columns.add("NOD_NEXT_VERSION_ID");
                columns.add("NOD_VERSION_ID");
                columns.add("NOD_COMPANY_ID");
                indexes.put("ICTG_NOD_1", columns);
            }
            indexList.add("ICTG_NOD_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_nod_1;");
            map.put("CREATE_STMT", "create index ictg_nod_1 on tctg_nod_node (\n         nod_spec_id,\n         nod_next_version_id,\n         nod_version_id,\n         nod_company_id\n )\n {0};");
            indexInfo.put("ICTG_NOD_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_nod_node";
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
     * Unknown names give null, as indexInfo.get returns null for them.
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
     * Both indexes here are NON_UNIQUE_INDEX, so the result is false for them and for names not in
     * indexInfo.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Hands back the shared static list, or null when the name is not a key.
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

    private Object[] _arrayTypeObj = GenCtgNodNode.EMPTY_ARRAY;
    /**
     * Shared processor returned by inst(); apart from the empty typed array it holds no instance
     * state.
     */
    private static GenCtgNodNodeTable _inst = new GenCtgNodNodeTable();

    /**
     * Replacements for SQL NULL used in processRecord, equal to the GenCtgNodNode no-arg defaults;
     * they are public and not final, so reassigning one alters later reads.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int SPEC_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static String TYPE_DEFAULT_VALUE = "";
    public static String NAME_DEFAULT_VALUE = "";
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgNodNode</b> records from recordset and return them as an array of <b>GenCtgNodNode</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Walks the cursor until rs.next() is false; an empty result gives a zero-length
        // GenCtgNodNode[].
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgNodNode obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes toArray allocate a GenCtgNodNode[], which
        // execDynQuery then casts.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgNodNode</b>
     */
    public static GenCtgNodNode processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 7, so the select list must be company, spec, id, type,
        // name, version, next version.
        int nodCompanyId = rs.getInt(1);
        // getInt gives 0 for SQL NULL, so wasNull is checked only when 0 comes back: a NULL nod_id
        // becomes -1 while a stored 0 stays 0.
        if(0 == nodCompanyId) {
           nodCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : nodCompanyId;
        }
        int nodSpecId = rs.getInt(2);
        if(0 == nodSpecId) {
           nodSpecId = rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : nodSpecId;
        }
        int nodId = rs.getInt(3);
        if(0 == nodId) {
           nodId = rs.wasNull() ? ID_DEFAULT_VALUE : nodId;
        }
        String nodType = rs.getString(4);
        // A NULL type or name becomes "" here; the constructor then applies the 50 and 3000 width
        // checks.
        nodType = (null == nodType) ? TYPE_DEFAULT_VALUE : nodType;
        String nodName = rs.getString(5);
        nodName = (null == nodName) ? NAME_DEFAULT_VALUE : nodName;
        int nodVersionId = rs.getInt(6);
        if(0 == nodVersionId) {
           nodVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : nodVersionId;
        }
        int nodNextVersionId = rs.getInt(7);
        if(0 == nodNextVersionId) {
           nodNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : nodNextVersionId;
        }
        GenCtgNodNode obj = new GenCtgNodNode(
            nodCompanyId,
            nodSpecId,
            nodId,
            nodType,
            nodName,
            nodVersionId,
            nodNextVersionId
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL through the singleton processor; the select list must follow the
     * positional order processRecord reads.
     */
    public static GenCtgNodNode[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgNodNode[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgNodNode obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgNodNode' object.";
        // The id is not among the parameters here; insertAll is the variant that passes getId().
        // Values go in two separate arrays, ints and strings, in the order shown.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getSpecId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getType(),
            obj.getName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_NOD_NODE_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero rows counts as failure and raises AustinException with the same message.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenCtgNodNode obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgNodNode' object using insertAll().";
        // Same as insert but with getId() third among the ints, run under
        // GEN_CTG_NOD_NODE_INSERTALL.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getSpecId(),
            obj.getId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getType(),
            obj.getName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_NOD_NODE_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is raised as AustinException; otherwise the count is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgNodNode'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_NOD_NODE_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Any length other than exactly one, whether zero or several, raises AustinException
        // before seq[0] is read.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static int delByIdVersion(AustinContext context,
        int companyId,
        int id,
        int versionId,
        int nextVersionId ) throws AustinException {
        // Ints only, in the order company, id, version, next version, with null strings; a count
        // of 0 is returned rather than thrown.
        int[] intParams = new int[] {companyId, id, versionId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByIdVersion' on 'GenCtgNodNode'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_NOD_NODE_DELBYIDVERSION,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
