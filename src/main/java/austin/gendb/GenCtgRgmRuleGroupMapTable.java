/*
 * Reads and writes tctg_rgm_rule_group_map rows as GenCtgRgmRuleGroupMap objects. A static block
 * fills shared collections with the column list, the drop, create and synonym SQL, and one
 * non-unique index, and the IGenDBTable getters serve them. process runs through a ResultSet,
 * calling processRecord for each row, which maps SQL NULL to -1 defaults. execDynQuery and insert
 * are the ways into the DB context.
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
 * Generated processor for <b>GenCtgRgmRuleGroupMap</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgRgmRuleGroupMapTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgRgmRuleGroupMapTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Lists index names in declaration order. The HashMap indexes gives no iteration order, so
     * this list is what fixes one.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds seven column maps, in CREATE_STMT order, each keyed by NAME, TYPE and LENGTH.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps each index name to its TYPE, DROP_STMT and CREATE_STMT. The names must match indexes
     * and indexList.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** rgm_company_id
            HashMap map = new HashMap();
            map.put("NAME", "rgm_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rgm_rule_id
            HashMap map = new HashMap();
            map.put("NAME", "rgm_rule_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rgm_attr_group_id
            HashMap map = new HashMap();
            map.put("NAME", "rgm_attr_group_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rgm_src_ctg_id
            HashMap map = new HashMap();
            map.put("NAME", "rgm_src_ctg_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rgm_src_ctr_id
            HashMap map = new HashMap();
            map.put("NAME", "rgm_src_ctr_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rgm_version_id
            HashMap map = new HashMap();
            map.put("NAME", "rgm_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rgm_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "rgm_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_rgm_rule_group_map cascade constraints;");
        // rgm_src_ctg_id and rgm_src_ctr_id are the only columns without not null, so these are
        // the columns where NULL can come back on read.
        tableInfo.put("CREATE_STMT", "\n create table tctg_rgm_rule_group_map\n ( \n     rgm_company_id                number(9, 0) not null,\n     rgm_rule_id                   number(9, 0) not null,\n     rgm_attr_group_id             number(9, 0) not null,\n     rgm_src_ctg_id                number(9, 0),\n     rgm_src_ctr_id                number(9, 0),\n     rgm_version_id                number(9, 0) not null,\n     rgm_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym rgm;\n create synonym rgm for tctg_rgm_rule_group_map;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Upper-case column names, in the same order as the index CREATE_STMT, starting
                // with rgm_rule_id.
                columns.add("RGM_RULE_ID");
                columns.add("RGM_NEXT_VERSION_ID");
                columns.add("RGM_VERSION_ID");
                columns.add("RGM_COMPANY_ID");
                indexes.put("ICTG_RGM_0", columns);
            }
            // The same name is registered in indexes, indexList and indexInfo. If one of them
            // differs, lookups by that name return null.
            indexList.add("ICTG_RGM_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX makes isIndexUnique return false for this index.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_rgm_0;");
            map.put("CREATE_STMT", "create index ictg_rgm_0 on tctg_rgm_rule_group_map (\n         rgm_rule_id,\n         rgm_next_version_id,\n         rgm_version_id,\n         rgm_company_id\n )\n {0};");
            indexInfo.put("ICTG_RGM_0", map);
        }
    }

    public String getTableName()
    {
        return "tctg_rgm_rule_group_map";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself. Edits made by a caller affect every user of this
        // class.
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
        // An unknown index name gives a null type.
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
        // For example, ICTG_RGM_0 is non-unique, so this returns false. An unknown name also
        // returns false, because equals(null) is false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null for a name that is not in indexes.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // The null guard matters because tableInfo is public and not final, and can be set to
        // null.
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
        // Returns null if indexInfo has no entry for the name.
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

    private Object[] _arrayTypeObj = GenCtgRgmRuleGroupMap.EMPTY_ARRAY;
    /**
     * One shared instance is enough because process keeps all of its per-call state in local
     * variables.
     */
    private static GenCtgRgmRuleGroupMapTable _inst = new GenCtgRgmRuleGroupMapTable();

    /**
     * These defaults are public and not final, and processRecord reads them each time, so changing
     * one changes later reads.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int RULE_ID_DEFAULT_VALUE = -1;
    public static int ATTR_GROUP_ID_DEFAULT_VALUE = -1;
    public static int SRC_CTG_ID_DEFAULT_VALUE = -1;
    public static int SRC_CTR_ID_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgRgmRuleGroupMap</b> records from recordset and return them as an array of <b>GenCtgRgmRuleGroupMap</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgRgmRuleGroupMap obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed EMPTY_ARRAY makes the result a GenCtgRgmRuleGroupMap[], which execDynQuery
        // then casts. An empty result set gives an empty array of that type.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgRgmRuleGroupMap</b>
     */
    public static GenCtgRgmRuleGroupMap processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt turns SQL NULL into 0, so wasNull is checked only when the value is 0. That way a
        // stored 0 is kept and a NULL becomes -1.
        int rgmCompanyId = rs.getInt(1);
        if(0 == rgmCompanyId) {
           rgmCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : rgmCompanyId;
        }
        int rgmRuleId = rs.getInt(2);
        if(0 == rgmRuleId) {
           rgmRuleId = rs.wasNull() ? RULE_ID_DEFAULT_VALUE : rgmRuleId;
        }
        int rgmAttrGroupId = rs.getInt(3);
        if(0 == rgmAttrGroupId) {
           rgmAttrGroupId = rs.wasNull() ? ATTR_GROUP_ID_DEFAULT_VALUE : rgmAttrGroupId;
        }
        // In the nullable source columns, a NULL and a stored -1 both load as -1, so once read
        // they cannot be told apart.
        int rgmSrcCtgId = rs.getInt(4);
        if(0 == rgmSrcCtgId) {
           rgmSrcCtgId = rs.wasNull() ? SRC_CTG_ID_DEFAULT_VALUE : rgmSrcCtgId;
        }
        int rgmSrcCtrId = rs.getInt(5);
        if(0 == rgmSrcCtrId) {
           rgmSrcCtrId = rs.wasNull() ? SRC_CTR_ID_DEFAULT_VALUE : rgmSrcCtrId;
        }
        int rgmVersionId = rs.getInt(6);
        if(0 == rgmVersionId) {
           rgmVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : rgmVersionId;
        }
        int rgmNextVersionId = rs.getInt(7);
        if(0 == rgmNextVersionId) {
           rgmNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : rgmNextVersionId;
        }
        // The arguments follow result-set columns 1 to 7 by position, so the query's select list
        // must use the same order.
        GenCtgRgmRuleGroupMap obj = new GenCtgRgmRuleGroupMap(
            rgmCompanyId,
            rgmRuleId,
            rgmAttrGroupId,
            rgmSrcCtgId,
            rgmSrcCtrId,
            rgmVersionId,
            rgmNextVersionId
        );
        return obj;
    }

    public static GenCtgRgmRuleGroupMap[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // The cast depends on process having built the array with the GenCtgRgmRuleGroupMap
        // element type.
        return (GenCtgRgmRuleGroupMap[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgRgmRuleGroupMap obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgRgmRuleGroupMap' object.";
        // All seven fields are bound in column order. This class has no insertAll or getSequence.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getRuleId(),
            obj.getAttrGroupId(),
            obj.getSrcCtgId(),
            obj.getSrcCtrId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_RGM_RULE_GROUP_MAP_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Writing zero rows throws AustinException with the same message that was passed to
        // executeUpdate. Otherwise the row count is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
