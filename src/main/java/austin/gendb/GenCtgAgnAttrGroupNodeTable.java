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
 * Generated processor for <b>GenCtgAgnAttrGroupNode</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgAgnAttrGroupNodeTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgAgnAttrGroupNodeTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** agn_attr_group_id
            HashMap map = new HashMap();
            map.put("NAME", "agn_attr_group_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agn_company_id
            HashMap map = new HashMap();
            map.put("NAME", "agn_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agn_spec_id
            HashMap map = new HashMap();
            map.put("NAME", "agn_spec_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agn_node_id
            HashMap map = new HashMap();
            map.put("NAME", "agn_node_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agn_included
            HashMap map = new HashMap();
            map.put("NAME", "agn_included");
            map.put("TYPE", "char");
            map.put("LENGTH", "1");
            tableColumns.add(map);
        }
        {
            // ** agn_version_id
            HashMap map = new HashMap();
            map.put("NAME", "agn_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agn_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "agn_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_agn_attr_group_node cascade constraints;");
        tableInfo.put("CREATE_STMT", "\n create table tctg_agn_attr_group_node\n ( \n     agn_attr_group_id             number(9, 0) not null,\n     agn_company_id                number(9, 0) not null,\n     agn_spec_id                   number(9, 0) not null,\n     agn_node_id                   number(9, 0) not null,\n     agn_included                  char(1),\n     agn_version_id                number(9, 0) not null,\n     agn_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym agn;\n create synonym agn for tctg_agn_attr_group_node;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("AGN_ATTR_GROUP_ID");
                columns.add("AGN_NEXT_VERSION_ID");
                columns.add("AGN_VERSION_ID");
                indexes.put("ICTG_AGN_0", columns);
            }
            indexList.add("ICTG_AGN_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_agn_0;");
            map.put("CREATE_STMT", "create index ictg_agn_0 on tctg_agn_attr_group_node (\n         agn_attr_group_id,\n         agn_next_version_id,\n         agn_version_id\n )\n {0};");
            indexInfo.put("ICTG_AGN_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("AGN_SPEC_ID");
                columns.add("AGN_NODE_ID");
                columns.add("AGN_NEXT_VERSION_ID");
                columns.add("AGN_VERSION_ID");
                indexes.put("ICTG_AGN_1", columns);
            }
            indexList.add("ICTG_AGN_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_agn_1;");
            map.put("CREATE_STMT", "create index ictg_agn_1 on tctg_agn_attr_group_node (\n         agn_spec_id,\n         agn_node_id,\n         agn_next_version_id,\n         agn_version_id\n )\n {0};");
            indexInfo.put("ICTG_AGN_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_agn_attr_group_node";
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

    private Object[] _arrayTypeObj = GenCtgAgnAttrGroupNode.EMPTY_ARRAY;
    private static GenCtgAgnAttrGroupNodeTable _inst = new GenCtgAgnAttrGroupNodeTable();

    public static int ATTR_GROUP_ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int SPEC_ID_DEFAULT_VALUE = -1;
    public static int NODE_ID_DEFAULT_VALUE = -1;
    public static char INCLUDED_DEFAULT_VALUE = '\u0000';
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgAgnAttrGroupNode</b> records from recordset and return them as an array of <b>GenCtgAgnAttrGroupNode</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgAgnAttrGroupNode obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgAgnAttrGroupNode</b>
     */
    public static GenCtgAgnAttrGroupNode processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        int agnAttrGroupId = rs.getInt(1);
        if(0 == agnAttrGroupId) {
           agnAttrGroupId = rs.wasNull() ? ATTR_GROUP_ID_DEFAULT_VALUE : agnAttrGroupId;
        }
        int agnCompanyId = rs.getInt(2);
        if(0 == agnCompanyId) {
           agnCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : agnCompanyId;
        }
        int agnSpecId = rs.getInt(3);
        if(0 == agnSpecId) {
           agnSpecId = rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : agnSpecId;
        }
        int agnNodeId = rs.getInt(4);
        if(0 == agnNodeId) {
           agnNodeId = rs.wasNull() ? NODE_ID_DEFAULT_VALUE : agnNodeId;
        }
        String s_agnIncluded = rs.getString(5);
        char agnIncluded = (null == s_agnIncluded || s_agnIncluded.length() == 0) ? INCLUDED_DEFAULT_VALUE : s_agnIncluded.charAt(0);
        int agnVersionId = rs.getInt(6);
        if(0 == agnVersionId) {
           agnVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : agnVersionId;
        }
        int agnNextVersionId = rs.getInt(7);
        if(0 == agnNextVersionId) {
           agnNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : agnNextVersionId;
        }
        GenCtgAgnAttrGroupNode obj = new GenCtgAgnAttrGroupNode(
            agnAttrGroupId,
            agnCompanyId,
            agnSpecId,
            agnNodeId,
            agnIncluded,
            agnVersionId,
            agnNextVersionId
        );
        return obj;
    }

    public static GenCtgAgnAttrGroupNode[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgAgnAttrGroupNode[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgAgnAttrGroupNode obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgAgnAttrGroupNode' object.";
        int[] intParams = new int [] {
            obj.getAttrGroupId(),
            obj.getCompanyId(),
            obj.getSpecId(),
            obj.getNodeId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            String.valueOf(obj.getIncluded()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_AGN_ATTR_GROUP_NODE_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int delByAttrGroupId(AustinContext context,
        int attrGroupId ) throws AustinException {
        int[] intParams = new int[] {attrGroupId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByAttrGroupId' on 'GenCtgAgnAttrGroupNode'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_AGN_ATTR_GROUP_NODE_DELBYATTRGROUPID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    public static int delByAttrGroupIdVerId(AustinContext context,
        int attrGroupId,
        int versionId,
        int nextVersionId ) throws AustinException {
        int[] intParams = new int[] {attrGroupId, versionId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByAttrGroupIdVerId' on 'GenCtgAgnAttrGroupNode'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_AGN_ATTR_GROUP_NODE_DELBYATTRGROUPIDVERID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    public static int delByAttrGroupSpecId(AustinContext context,
        int attrGroupId,
        int specId,
        int nextVersionId ) throws AustinException {
        int[] intParams = new int[] {attrGroupId, specId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByAttrGroupSpecId' on 'GenCtgAgnAttrGroupNode'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_AGN_ATTR_GROUP_NODE_DELBYATTRGROUPSPECID,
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
        int[] intParams = new int[] {attrGroupId, specId, nodeId, versionId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByAttrGroupSpecNodeId' on 'GenCtgAgnAttrGroupNode'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_AGN_ATTR_GROUP_NODE_DELBYATTRGROUPSPECNODEID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
