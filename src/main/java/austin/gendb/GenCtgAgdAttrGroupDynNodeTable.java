/*
 * Describes the tctg_agd_attr_group_dyn_node table and turns its query results into
 * GenCtgAgdAttrGroupDynNode objects. A static initializer fills shared maps and lists with the six
 * column definitions, the table's drop, create and synonym SQL, and two non-unique indexes. The
 * IGenDBTable getters only read from those statics. For reading, one shared processor instance is
 * handed to IQuery.execute: process walks the ResultSet row by row and calls processRecord, which
 * reads columns by position and replaces SQL NULL with the -1 defaults. The static insert, delete
 * and get methods bind int parameters to named QueryXML statements through the context's DB
 * context.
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
 * Generated processor for <b>GenCtgAgdAttrGroupDynNode</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgAgdAttrGroupDynNodeTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgAgdAttrGroupDynNodeTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Holds index names in declaration order. The same upper-case names are the keys of both
     * indexes and indexInfo, so callers can iterate this list and look up either map.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one map per column, with NAME, TYPE and LENGTH keys, in table column order. LENGTH
     * holds precision and scale as text, such as "9, 0".
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Maps the keys DROP_STMT, CREATE_STMT and SYNONYM_STMT to the raw SQL text for the table.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps each upper-case index name to a map with TYPE, DROP_STMT and CREATE_STMT entries.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** agd_attr_group_id
            HashMap map = new HashMap();
            map.put("NAME", "agd_attr_group_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agd_company_id
            HashMap map = new HashMap();
            map.put("NAME", "agd_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agd_spec_id
            HashMap map = new HashMap();
            map.put("NAME", "agd_spec_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agd_node_id
            HashMap map = new HashMap();
            map.put("NAME", "agd_node_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agd_version_id
            HashMap map = new HashMap();
            map.put("NAME", "agd_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agd_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "agd_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_agd_attr_group_dyn_node cascade constraints;");
        // The statement ends with a {0} placeholder after the column list, so the text has to be
        // formatted before it can be executed.
        tableInfo.put("CREATE_STMT", "\n create table tctg_agd_attr_group_dyn_node\n ( \n     agd_attr_group_id             number(9, 0) not null,\n     agd_company_id                number(9, 0) not null,\n     agd_spec_id                   number(9, 0) not null,\n     agd_node_id                   number(9, 0) not null,\n     agd_version_id                number(9, 0) not null,\n     agd_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // Holds two statements: a drop of the agd synonym followed by its re-creation against the
        // table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym agd;\n create synonym agd for tctg_agd_attr_group_dyn_node;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("AGD_ATTR_GROUP_ID");
                columns.add("AGD_NEXT_VERSION_ID");
                columns.add("AGD_VERSION_ID");
                // Column names are stored upper case and in index key order, which differs from
                // table order: next version comes before version.
                indexes.put("ICTG_AGD_0", columns);
            }
            indexList.add("ICTG_AGD_0");
            HashMap map = new HashMap();
            // Only UNIQUE_INDEX or UNIQUE_KEY make isIndexUnique return true, so this index
            // reports false.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_agd_0;");
            map.put("CREATE_STMT", "create index ictg_agd_0 on tctg_agd_attr_group_dyn_node (\n         agd_attr_group_id,\n         agd_next_version_id,\n         agd_version_id\n )\n {0};");
            indexInfo.put("ICTG_AGD_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("AGD_SPEC_ID");
                columns.add("AGD_NODE_ID");
                columns.add("AGD_NEXT_VERSION_ID");
                columns.add("AGD_VERSION_ID");
                // This index leads with spec and node ids, then uses the same next-version and
                // version pair as ICTG_AGD_0.
                indexes.put("ICTG_AGD_1", columns);
            }
            indexList.add("ICTG_AGD_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_agd_1;");
            map.put("CREATE_STMT", "create index ictg_agd_1 on tctg_agd_attr_group_dyn_node (\n         agd_spec_id,\n         agd_node_id,\n         agd_next_version_id,\n         agd_version_id\n )\n {0};");
            indexInfo.put("ICTG_AGD_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_agd_attr_group_dyn_node";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, so a caller that changes it changes the metadata
        // seen by every instance.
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
        // The lookup uses an exact, case-sensitive key. A name not stored in indexInfo, for
        // example lower-case "ictg_agd_0", leaves type null.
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
        // An unknown index gives a null type, which fails both equals checks, so unknown names
        // count as non-unique.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null for an unknown index name; otherwise it returns the shared list built in
        // the static block.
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

    private Object[] _arrayTypeObj = GenCtgAgdAttrGroupDynNode.EMPTY_ARRAY;
    /**
     * This is the single shared processor returned by inst(). process keeps no per-call state in
     * fields, so one instance serves every query.
     */
    private static GenCtgAgdAttrGroupDynNodeTable _inst = new GenCtgAgdAttrGroupDynNodeTable();

    /**
     * These values replace a column that is SQL NULL. They are public, static and not final, so
     * reassigning one changes how every later row is read.
     */
    public static int ATTR_GROUP_ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int SPEC_ID_DEFAULT_VALUE = -1;
    public static int NODE_ID_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgAgdAttrGroupDynNode</b> records from recordset and return them as an array of <b>GenCtgAgdAttrGroupDynNode</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Rows are collected in a list first because the row count is unknown until the ResultSet
        // is exhausted.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        // Each next() advances the cursor and processRecord reads that current row. A null result
        // would be skipped, but processRecord as written always returns an object.
        while(rs.next()) {
            count++;
            GenCtgAgdAttrGroupDynNode obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes toArray allocate a GenCtgAgdAttrGroupDynNode[] of
        // the right size, so callers can cast the result to that array type. With no rows, the
        // array has length zero.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgAgdAttrGroupDynNode</b>
     */
    public static GenCtgAgdAttrGroupDynNode processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so the select list must return attr group, company, spec,
        // node, version and next version, in that order.
        int agdAttrGroupId = rs.getInt(1);
        // getInt returns 0 for SQL NULL, so wasNull is consulted only on a 0. A NULL becomes -1,
        // while a stored 0 stays 0.
        if(0 == agdAttrGroupId) {
           agdAttrGroupId = rs.wasNull() ? ATTR_GROUP_ID_DEFAULT_VALUE : agdAttrGroupId;
        }
        int agdCompanyId = rs.getInt(2);
        if(0 == agdCompanyId) {
           agdCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : agdCompanyId;
        }
        int agdSpecId = rs.getInt(3);
        if(0 == agdSpecId) {
           agdSpecId = rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : agdSpecId;
        }
        int agdNodeId = rs.getInt(4);
        if(0 == agdNodeId) {
           agdNodeId = rs.wasNull() ? NODE_ID_DEFAULT_VALUE : agdNodeId;
        }
        int agdVersionId = rs.getInt(5);
        if(0 == agdVersionId) {
           agdVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : agdVersionId;
        }
        int agdNextVersionId = rs.getInt(6);
        if(0 == agdNextVersionId) {
           agdNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : agdNextVersionId;
        }
        GenCtgAgdAttrGroupDynNode obj = new GenCtgAgdAttrGroupDynNode(
            agdAttrGroupId,
            agdCompanyId,
            agdSpecId,
            agdNodeId,
            agdVersionId,
            agdNextVersionId
        );
        return obj;
    }

    /**
     * Runs arbitrary SQL text through the shared processor. The select must follow the six-column
     * order that processRecord expects.
     */
    public static GenCtgAgdAttrGroupDynNode[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgAgdAttrGroupDynNode[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgAgdAttrGroupDynNode obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgAgdAttrGroupDynNode' object.";
        // The parameter order has to match the placeholders of the named insert statement. The
        // table has no string columns, so stringParams stays null.
        int[] intParams = new int [] {
            obj.getAttrGroupId(),
            obj.getCompanyId(),
            obj.getSpecId(),
            obj.getNodeId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_INSERT,
            intParams,
            stringParams,
            errMsg );
        // An insert that affects no rows is treated as a failure, so a normal return always
        // carries a non-zero count.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int delByAttrGroupId(AustinContext context,
        int attrGroupId ) throws AustinException {
        int[] intParams = new int[] {attrGroupId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByAttrGroupId' on 'GenCtgAgdAttrGroupDynNode'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_DELBYATTRGROUPID,
            intParams,
            stringParams,
            errMsg);
        // Unlike insert, deleting zero rows is not an error; the count is returned as is.
        return rowsUpdated;
    }

    public static int delByAttrGroupIdVerId(AustinContext context,
        int attrGroupId,
        int versionId,
        int nextVersionId ) throws AustinException {
        // The order is attr group, version, then next version, matching the argument list.
        int[] intParams = new int[] {attrGroupId, versionId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByAttrGroupIdVerId' on 'GenCtgAgdAttrGroupDynNode'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_DELBYATTRGROUPIDVERID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    public static int delByAttrGroupSpecNodeId(AustinContext context,
        int attrGroupId,
        int specId,
        int nodeId,
        int versionId,
        int nextVersionId ) throws AustinException {
        // All five keys are bound, so only rows matching every one of them are deleted.
        int[] intParams = new int[] {attrGroupId, specId, nodeId, versionId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByAttrGroupSpecNodeId' on 'GenCtgAgdAttrGroupDynNode'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_DELBYATTRGROUPSPECNODEID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    public static GenCtgAgdAttrGroupDynNode getByAttrGroupSpecNodeVersion(AustinContext context,
        int attrGroupId,
        int specId,
        int nodeId,
        int versionId,
        int nextVersionId ) throws AustinException {
        int[] intParams = new int[] {attrGroupId, specId, nodeId, versionId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByAttrGroupSpecNodeVersion' on 'GenCtgAgdAttrGroupDynNode'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_GETBYATTRGROUPSPECNODEVERSION, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenCtgAgdAttrGroupDynNode[] _arr = (GenCtgAgdAttrGroupDynNode[])iq.execute(GenCtgAgdAttrGroupDynNodeTable.inst());
        // More than one matching row is an error instead of picking one of them.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenCtgAgdAttrGroupDynNode.getByAttrGroupSpecNodeVersion(...).");
        }
        // No match returns null, so callers must check the result before using it.
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static GenCtgAgdAttrGroupDynNode[] getBySpecVersion(AustinContext context,
        int specId,
        int versionId,
        int nextVersionId ) throws AustinException {
        int[] intParams = new int[] {specId, versionId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getBySpecVersion' on 'GenCtgAgdAttrGroupDynNode'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_GETBYSPECVERSION, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // process builds a zero-length array when no row matches, so an empty result comes back as
        // an empty array.
        return (GenCtgAgdAttrGroupDynNode[])iq.execute(GenCtgAgdAttrGroupDynNodeTable.inst());
    }

}
