/*
 * Describes the tctg_noa_node_attributes table and maps its rows to GenCtgNoaNodeAttributes
 * objects. A static block fills shared lists and maps with column descriptions, drop, create and
 * synonym SQL, and two non-unique index definitions, which the IGenDBTable getters hand out
 * directly. For reads, execDynQuery runs a query with the singleton from inst() as its
 * IRsProcessor; process walks the ResultSet, and processRecord turns each row into an object,
 * replacing SQL NULLs with the public default constants. Writes go through insert and
 * delByNodeVersion, which pass parameter arrays to executeUpdate under named QueryXML statements.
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
 * Generated processor for <b>GenCtgNoaNodeAttributes</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgNoaNodeAttributesTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgNoaNodeAttributesTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList keeps index names in the order they were defined, which the HashMap indexes does
     * not preserve; tableColumns holds one map per column with NAME, TYPE and LENGTH keys, in
     * table column order.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * tableInfo holds the table-level SQL under the DROP_STMT, CREATE_STMT and SYNONYM_STMT keys
     * read by the getters below.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps each index name to its own map of TYPE, DROP_STMT and CREATE_STMT; names are stored
     * upper case, such as ICTG_NOA_0, while the SQL uses lower case, so lookups must use the
     * upper-case form.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** noa_company_id
            HashMap map = new HashMap();
            map.put("NAME", "noa_company_id");
            map.put("TYPE", "number");
            // LENGTH holds precision and scale together as the single string "9, 0", copied from
            // number(9, 0); text columns hold just the width.
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** noa_spec_id
            HashMap map = new HashMap();
            map.put("NAME", "noa_spec_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** noa_node_id
            HashMap map = new HashMap();
            map.put("NAME", "noa_node_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** noa_name
            HashMap map = new HashMap();
            map.put("NAME", "noa_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "300");
            tableColumns.add(map);
        }
        {
            // ** noa_value
            HashMap map = new HashMap();
            map.put("NAME", "noa_value");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "3000");
            tableColumns.add(map);
        }
        {
            // ** noa_sub_seq
            HashMap map = new HashMap();
            map.put("NAME", "noa_sub_seq");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** noa_version_id
            HashMap map = new HashMap();
            map.put("NAME", "noa_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** noa_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "noa_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_noa_node_attributes cascade constraints;");
        // The statement ends with a {0} placeholder after the closing parenthesis, which
        // getCreateSql returns unfilled; the index CREATE_STMT strings carry the same placeholder.
        tableInfo.put("CREATE_STMT", "\n create table tctg_noa_node_attributes\n ( \n     noa_company_id                number(9, 0) not null,\n     noa_spec_id                   number(9, 0) not null,\n     noa_node_id                   number(9, 0) not null,\n     noa_name                      varchar2(300) not null,\n     noa_value                     varchar2(3000),\n     noa_sub_seq                   number(9, 0),\n     noa_version_id                number(9, 0) not null,\n     noa_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym noa;\n create synonym noa for tctg_noa_node_attributes;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column names are stored upper case and in index key order, node id first,
                // matching the column list in the CREATE_STMT below.
                columns.add("NOA_NODE_ID");
                columns.add("NOA_NEXT_VERSION_ID");
                columns.add("NOA_VERSION_ID");
                columns.add("NOA_COMPANY_ID");
                indexes.put("ICTG_NOA_0", columns);
            }
            indexList.add("ICTG_NOA_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_noa_0;");
            map.put("CREATE_STMT", "create index ictg_noa_0 on tctg_noa_node_attributes (\n         noa_node_id,\n         noa_next_version_id,\n         noa_version_id,\n         noa_company_id\n )\n {0};");
            indexInfo.put("ICTG_NOA_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Same key layout as ICTG_NOA_0 but led by the spec id instead of the node id.
                columns.add("NOA_SPEC_ID");
                columns.add("NOA_NEXT_VERSION_ID");
                columns.add("NOA_VERSION_ID");
                columns.add("NOA_COMPANY_ID");
                indexes.put("ICTG_NOA_1", columns);
            }
            indexList.add("ICTG_NOA_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_noa_1;");
            map.put("CREATE_STMT", "create index ictg_noa_1 on tctg_noa_node_attributes (\n         noa_spec_id,\n         noa_next_version_id,\n         noa_version_id,\n         noa_company_id\n )\n {0};");
            indexInfo.put("ICTG_NOA_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_noa_node_attributes";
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
     * Looks the name up in indexInfo; an unknown name gives null rather than an exception.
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
     * Both indexes defined above are NON_UNIQUE_INDEX, so this returns false for them, and also
     * for unknown names, since "UNIQUE_INDEX".equals(null) is false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the shared static list itself, or null for an unknown name; changes made to the list
     * are seen by every later caller.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * tableInfo is filled in the static block, so for this table the result is the DROP_STMT
     * string set there.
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

    private Object[] _arrayTypeObj = GenCtgNoaNodeAttributes.EMPTY_ARRAY;
    /**
     * Shared processor handed out by inst(); its only instance field is the empty typed array, so
     * calls do not store per-query data in it.
     */
    private static GenCtgNoaNodeAttributesTable _inst = new GenCtgNoaNodeAttributesTable();

    /**
     * Values substituted for SQL NULL in processRecord, matching the no-arg constructor defaults;
     * they are public and not final, so reassigning one changes what later reads produce.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int SPEC_ID_DEFAULT_VALUE = -1;
    public static int NODE_ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String VALUE_DEFAULT_VALUE = "";
    public static int SUB_SEQ_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgNoaNodeAttributes</b> records from recordset and return them as an array of <b>GenCtgNoaNodeAttributes</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Reads the cursor forward until rs.next() is false; with no rows the result is an empty
        // array of the entity type.
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf-log iteration brackets only the reading loop and the array conversion.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgNoaNodeAttributes obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray with the zero-length GenCtgNoaNodeAttributes array allocates a new array of that
        // runtime type, which lets execDynQuery cast the returned Object to
        // GenCtgNoaNodeAttributes[].
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgNoaNodeAttributes</b>
     */
    public static GenCtgNoaNodeAttributes processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 8, so any query fed to this processor must select them
        // in table order: company, spec, node, name, value, sub seq, version, next version.
        int noaCompanyId = rs.getInt(1);
        // JDBC getInt returns 0 for SQL NULL, so wasNull is checked only when 0 comes back: a NULL
        // noa_sub_seq becomes -1 while a stored 0 stays 0.
        if(0 == noaCompanyId) {
           noaCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : noaCompanyId;
        }
        int noaSpecId = rs.getInt(2);
        if(0 == noaSpecId) {
           noaSpecId = rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : noaSpecId;
        }
        int noaNodeId = rs.getInt(3);
        if(0 == noaNodeId) {
           noaNodeId = rs.wasNull() ? NODE_ID_DEFAULT_VALUE : noaNodeId;
        }
        String noaName = rs.getString(4);
        // getString returns null for SQL NULL, which is replaced by "" before the constructor
        // applies its own string checks.
        noaName = (null == noaName) ? NAME_DEFAULT_VALUE : noaName;
        String noaValue = rs.getString(5);
        noaValue = (null == noaValue) ? VALUE_DEFAULT_VALUE : noaValue;
        int noaSubSeq = rs.getInt(6);
        if(0 == noaSubSeq) {
           noaSubSeq = rs.wasNull() ? SUB_SEQ_DEFAULT_VALUE : noaSubSeq;
        }
        int noaVersionId = rs.getInt(7);
        if(0 == noaVersionId) {
           noaVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : noaVersionId;
        }
        int noaNextVersionId = rs.getInt(8);
        if(0 == noaNextVersionId) {
           noaNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : noaNextVersionId;
        }
        // The constructor applies the 300 and 3000 width checks to name and value.
        GenCtgNoaNodeAttributes obj = new GenCtgNoaNodeAttributes(
            noaCompanyId,
            noaSpecId,
            noaNodeId,
            noaName,
            noaValue,
            noaSubSeq,
            noaVersionId,
            noaNextVersionId
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL and maps every row with the processor from inst(); the select list
     * must follow the positional layout processRecord expects.
     */
    public static GenCtgNoaNodeAttributes[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgNoaNodeAttributes[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgNoaNodeAttributes obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgNoaNodeAttributes' object.";
        // Integer and string values travel in two separate arrays, so their order within each
        // array is what executeUpdate receives for the GEN_CTG_NOA_NODE_ATTRIBUTES_INSERT
        // statement.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getSpecId(),
            obj.getNodeId(),
            obj.getSubSeq(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getValue(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_NOA_NODE_ATTRIBUTES_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is treated as failure and raised with the same message passed to
        // executeUpdate; otherwise the count is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int delByNodeVersion(AustinContext context,
        int companyId,
        int nodeId,
        int versionId,
        int nextVersionId ) throws AustinException {
        // The four keys go in as ints only, with null for the string array; unlike insert, a count
        // of 0 is returned rather than thrown, so deleting nothing is not an error.
        int[] intParams = new int[] {companyId, nodeId, versionId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByNodeVersion' on 'GenCtgNoaNodeAttributes'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_NOA_NODE_ATTRIBUTES_DELBYNODEVERSION,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
