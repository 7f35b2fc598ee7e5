/*
 * Reads, inserts and deletes rows of tctg_noh_node_hierarchy, and describes the table's DDL. A
 * static initializer fills shared static collections (column descriptions, index column lists,
 * index order, and drop/create/synonym SQL), and the IGenDBTable getters hand these out directly.
 * A single shared instance, returned by inst(), acts as the IRsProcessor. Its process method walks
 * a ResultSet and calls processRecord per row, which maps SQL NULLs to the -1 defaults and builds
 * GenCtgNohNodeHierarchy objects. execDynQuery runs arbitrary SQL through that processor, while
 * insert and the two delete methods send int parameters to statements named in QueryXML.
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
 * Generated processor for <b>GenCtgNohNodeHierarchy</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgNohNodeHierarchyTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgNohNodeHierarchyTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList records index names in creation order, because the indexes HashMap keeps no order.
     * indexInfo maps each name to its TYPE, DROP_STMT and CREATE_STMT, and tableInfo holds the
     * table-level statements. All of them are public, static and mutable, so any change is seen by
     * every user of the class.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** noh_company_id
            HashMap map = new HashMap();
            // Each column is a map with NAME, TYPE and LENGTH keys. The list order matches the
            // table's column order, which is also the 1-to-7 position order processRecord reads.
            map.put("NAME", "noh_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** noh_spec_id
            HashMap map = new HashMap();
            map.put("NAME", "noh_spec_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** noh_parent_node_id
            HashMap map = new HashMap();
            map.put("NAME", "noh_parent_node_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** noh_child_node_id
            HashMap map = new HashMap();
            map.put("NAME", "noh_child_node_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** noh_order
            HashMap map = new HashMap();
            // noh_order is the one column created without not null. Its descriptor has no
            // nullability key, so that difference exists only in CREATE_STMT.
            map.put("NAME", "noh_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** noh_version_id
            HashMap map = new HashMap();
            map.put("NAME", "noh_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** noh_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "noh_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_noh_node_hierarchy cascade constraints;");
        // The trailing {0} stays in the stored text as a placeholder, as it does in each index
        // CREATE_STMT below.
        tableInfo.put("CREATE_STMT", "\n create table tctg_noh_node_hierarchy\n ( \n     noh_company_id                number(9, 0) not null,\n     noh_spec_id                   number(9, 0) not null,\n     noh_parent_node_id            number(9, 0) not null,\n     noh_child_node_id             number(9, 0) not null,\n     noh_order                     number(9, 0),\n     noh_version_id                number(9, 0) not null,\n     noh_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // Drops and then recreates the short synonym noh for the table, with both statements kept
        // in one string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym noh;\n create synonym noh for tctg_noh_node_hierarchy;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Index column names are stored in upper case, while the SQL text is lower case.
                // All three indexes end with next version, version and company id, and differ only
                // in the leading column: parent node, child node or spec.
                columns.add("NOH_PARENT_NODE_ID");
                columns.add("NOH_NEXT_VERSION_ID");
                columns.add("NOH_VERSION_ID");
                columns.add("NOH_COMPANY_ID");
                indexes.put("ICTG_NOH_0", columns);
            }
            // Added to indexList right after its columns are registered, so the list order stays
            // ICTG_NOH_0, 1, 2.
            indexList.add("ICTG_NOH_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_noh_0;");
            map.put("CREATE_STMT", "create index ictg_noh_0 on tctg_noh_node_hierarchy (\n         noh_parent_node_id,\n         noh_next_version_id,\n         noh_version_id,\n         noh_company_id\n )\n {0};");
            indexInfo.put("ICTG_NOH_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("NOH_CHILD_NODE_ID");
                columns.add("NOH_NEXT_VERSION_ID");
                columns.add("NOH_VERSION_ID");
                columns.add("NOH_COMPANY_ID");
                indexes.put("ICTG_NOH_1", columns);
            }
            indexList.add("ICTG_NOH_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_noh_1;");
            map.put("CREATE_STMT", "create index ictg_noh_1 on tctg_noh_node_hierarchy (\n         noh_child_node_id,\n         noh_next_version_id,\n         noh_version_id,\n         noh_company_id\n )\n {0};");
            indexInfo.put("ICTG_NOH_1", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("NOH_SPEC_ID");
                columns.add("NOH_NEXT_VERSION_ID");
                columns.add("NOH_VERSION_ID");
                columns.add("NOH_COMPANY_ID");
                indexes.put("ICTG_NOH_2", columns);
            }
            indexList.add("ICTG_NOH_2");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_noh_2;");
            map.put("CREATE_STMT", "create index ictg_noh_2 on tctg_noh_node_hierarchy (\n         noh_spec_id,\n         noh_next_version_id,\n         noh_version_id,\n         noh_company_id\n )\n {0};");
            indexInfo.put("ICTG_NOH_2", map);
        }
    }

    public String getTableName()
    {
        return "tctg_noh_node_hierarchy";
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
     * Returns the TYPE string recorded in indexInfo, or null when the name is unknown. Names are
     * matched exactly, so the upper-case form such as ICTG_NOH_0 is required.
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
     * True only for UNIQUE_INDEX or UNIQUE_KEY. Every index here is NON_UNIQUE_INDEX and an
     * unknown name yields a null type, so this returns false for any name in this table.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the shared static list itself, or null for an unknown name. Changing the returned
     * list changes the metadata for all callers.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * Returns the stored statement text unchanged. getCreateSql and getSynonymSql work the same
     * way on their own keys.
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
     * Looks up the index's own map in indexInfo and returns null when the name was never
     * registered. getIndexCreateSql follows the same path for CREATE_STMT.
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

    private Object[] _arrayTypeObj = GenCtgNohNodeHierarchy.EMPTY_ARRAY;
    /**
     * Created during static initialization after the metadata block above, since static
     * initializers run in text order. inst() returns this one instance to every caller, and it
     * keeps no per-query state.
     */
    private static GenCtgNohNodeHierarchyTable _inst = new GenCtgNohNodeHierarchyTable();

    /**
     * Values substituted for SQL NULL in processRecord, matching the -1 defaults of the
     * no-argument GenCtgNohNodeHierarchy constructor. They are public and not final, so
     * reassigning one changes how NULL is read everywhere.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int SPEC_ID_DEFAULT_VALUE = -1;
    public static int PARENT_NODE_ID_DEFAULT_VALUE = -1;
    public static int CHILD_NODE_ID_DEFAULT_VALUE = -1;
    public static int ORDER_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgNohNodeHierarchy</b> records from recordset and return them as an array of <b>GenCtgNohNodeHierarchy</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Rows go into a list first, because the row count is not known until the ResultSet is
        // exhausted.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgNohNodeHierarchy obj = processRecord(context, rs);
            // A null result from processRecord is skipped rather than stored.
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray with a zero-length GenCtgNohNodeHierarchy array allocates a new array of that
        // runtime type and exact size, which lets callers cast the result to
        // GenCtgNohNodeHierarchy[]. With no rows the list fits in the passed array, so the shared
        // EMPTY_ARRAY itself is returned.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgNohNodeHierarchy</b>
     */
    public static GenCtgNohNodeHierarchy processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 7, so the query must select them in table column
        // order. getInt returns 0 for SQL NULL, so wasNull is checked only when the value is 0.
        // For example, a NULL noh_order becomes -1, while a stored 0 stays 0.
        int nohCompanyId = rs.getInt(1);
        if(0 == nohCompanyId) {
           nohCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : nohCompanyId;
        }
        int nohSpecId = rs.getInt(2);
        if(0 == nohSpecId) {
           nohSpecId = rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : nohSpecId;
        }
        int nohParentNodeId = rs.getInt(3);
        if(0 == nohParentNodeId) {
           nohParentNodeId = rs.wasNull() ? PARENT_NODE_ID_DEFAULT_VALUE : nohParentNodeId;
        }
        int nohChildNodeId = rs.getInt(4);
        if(0 == nohChildNodeId) {
           nohChildNodeId = rs.wasNull() ? CHILD_NODE_ID_DEFAULT_VALUE : nohChildNodeId;
        }
        int nohOrder = rs.getInt(5);
        if(0 == nohOrder) {
           nohOrder = rs.wasNull() ? ORDER_DEFAULT_VALUE : nohOrder;
        }
        int nohVersionId = rs.getInt(6);
        if(0 == nohVersionId) {
           nohVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : nohVersionId;
        }
        int nohNextVersionId = rs.getInt(7);
        if(0 == nohNextVersionId) {
           nohNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : nohNextVersionId;
        }
        GenCtgNohNodeHierarchy obj = new GenCtgNohNodeHierarchy(
            nohCompanyId,
            nohSpecId,
            nohParentNodeId,
            nohChildNodeId,
            nohOrder,
            nohVersionId,
            nohNextVersionId
        );
        return obj;
    }

    /**
     * Runs the SQL text as given, with no parameters, through this class's processor. The select
     * list must follow the column order processRecord expects.
     */
    public static GenCtgNohNodeHierarchy[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgNohNodeHierarchy[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgNohNodeHierarchy obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgNohNodeHierarchy' object.";
        // The seven values follow the table's column order. Every column is numeric, which is why
        // stringParams stays null.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getSpecId(),
            obj.getParentNodeId(),
            obj.getChildNodeId(),
            obj.getOrder(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_NOH_NODE_HIERARCHY_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Inserting zero rows counts as failure here and raises an AustinException with the same
        // message passed to executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Sends company, parent node and both version ids to the delete statement; these are the
     * columns of index ICTG_NOH_0. The affected row count is returned, and unlike insert, zero is
     * not treated as an error.
     */
    public static int delByParentNodeVersion(AustinContext context,
        int companyId,
        int parentNodeId,
        int versionId,
        int nextVersionId ) throws AustinException {
        int[] intParams = new int[] {companyId, parentNodeId, versionId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByParentNodeVersion' on 'GenCtgNohNodeHierarchy'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_NOH_NODE_HIERARCHY_DELBYPARENTNODEVERSION,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    /**
     * Works like delByParentNodeVersion but is keyed by child node, the columns of ICTG_NOH_1. A
     * zero row count is returned, not thrown.
     */
    public static int delByChildNodeVersion(AustinContext context,
        int companyId,
        int childNodeId,
        int versionId,
        int nextVersionId ) throws AustinException {
        int[] intParams = new int[] {companyId, childNodeId, versionId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByChildNodeVersion' on 'GenCtgNohNodeHierarchy'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_NOH_NODE_HIERARCHY_DELBYCHILDNODEVERSION,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
