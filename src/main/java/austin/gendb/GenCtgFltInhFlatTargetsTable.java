/*
 * Describes the tctg_flt_inh_flat_targets table and maps its rows to GenCtgFltInhFlatTargets
 * objects. A static initialiser fills five shared collections with column definitions, index
 * column lists, index order, and the drop, create and synonym SQL, and the IGenDBTable getters
 * read straight from them. For reads, execDynQuery hands the singleton from inst() to a query, and
 * process walks the result set, calling processRecord for each row to turn thirteen positional int
 * columns into an object. insert goes the other way, flattening an object's getters into an int
 * array in column order for a named update.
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
 * Generated processor for <b>GenCtgFltInhFlatTargets</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgFltInhFlatTargetsTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgFltInhFlatTargetsTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * These collections are static and shared by every instance. getColumns, getIndexes and
     * getIndexList return these same objects, so a caller that modifies one changes it for all
     * users.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** flt_company_id
            HashMap map = new HashMap();
            // Each column is a map with NAME, TYPE and LENGTH keys, and LENGTH keeps precision and
            // scale as the text '9, 0' rather than as numbers. Columns are added in table order,
            // which matches the positions processRecord reads.
            map.put("NAME", "flt_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** flt_rule_id
            HashMap map = new HashMap();
            map.put("NAME", "flt_rule_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** flt_src_ctg_id
            HashMap map = new HashMap();
            map.put("NAME", "flt_src_ctg_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** flt_src_ctr_id
            HashMap map = new HashMap();
            map.put("NAME", "flt_src_ctr_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** flt_attr_group_id
            HashMap map = new HashMap();
            map.put("NAME", "flt_attr_group_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** flt_dst_ctg_id
            HashMap map = new HashMap();
            map.put("NAME", "flt_dst_ctg_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** flt_dst_ctr_id
            HashMap map = new HashMap();
            map.put("NAME", "flt_dst_ctr_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** flt_dst_ctr_ctg_id
            HashMap map = new HashMap();
            map.put("NAME", "flt_dst_ctr_ctg_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** flt_order
            HashMap map = new HashMap();
            map.put("NAME", "flt_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** flt_depth
            HashMap map = new HashMap();
            map.put("NAME", "flt_depth");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** flt_parent_order
            HashMap map = new HashMap();
            map.put("NAME", "flt_parent_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** flt_version_id
            HashMap map = new HashMap();
            map.put("NAME", "flt_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** flt_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "flt_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        // Table statements are stored under DROP_STMT, CREATE_STMT and SYNONYM_STMT, and
        // getDropSql, getCreateSql and getSynonymSql only look them up.
        tableInfo.put("DROP_STMT", "\n drop table tctg_flt_inh_flat_targets cascade constraints;");
        // The create statement ends with a {0} placeholder after the column list, so it is not
        // runnable until that placeholder is substituted.
        tableInfo.put("CREATE_STMT", "\n create table tctg_flt_inh_flat_targets\n ( \n     flt_company_id                number(9, 0) not null,\n     flt_rule_id                   number(9, 0) not null,\n     flt_src_ctg_id                number(9, 0),\n     flt_src_ctr_id                number(9, 0),\n     flt_attr_group_id             number(9, 0),\n     flt_dst_ctg_id                number(9, 0),\n     flt_dst_ctr_id                number(9, 0),\n     flt_dst_ctr_ctg_id            number(9, 0),\n     flt_order                     number(9, 0),\n     flt_depth                     number(9, 0),\n     flt_parent_order              number(9, 0),\n     flt_version_id                number(9, 0) not null,\n     flt_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // One string holds two statements, a drop of the synonym followed by its create.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym flt;\n create synonym flt for tctg_flt_inh_flat_targets;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Index column names are upper case and listed in index key order with rule id
                // first, the same order the CREATE_STMT below uses.
                columns.add("FLT_RULE_ID");
                columns.add("FLT_NEXT_VERSION_ID");
                columns.add("FLT_VERSION_ID");
                columns.add("FLT_COMPANY_ID");
                indexes.put("ICTG_FLT_0", columns);
            }
            // indexList is the only one of the three index collections that keeps definition
            // order; indexes and indexInfo are HashMaps with unspecified iteration order.
            indexList.add("ICTG_FLT_0");
            HashMap map = new HashMap();
            // TYPE is what getIndexType returns, and NON_UNIQUE_INDEX makes isIndexUnique false
            // for this index.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_flt_0;");
            map.put("CREATE_STMT", "create index ictg_flt_0 on tctg_flt_inh_flat_targets (\n         flt_rule_id,\n         flt_next_version_id,\n         flt_version_id,\n         flt_company_id\n )\n {0};");
            indexInfo.put("ICTG_FLT_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The second index leads with the source category and source ids, followed by the
                // same version and company columns as ICTG_FLT_0.
                columns.add("FLT_SRC_CTG_ID");
                columns.add("FLT_SRC_CTR_ID");
                columns.add("FLT_NEXT_VERSION_ID");
                columns.add("FLT_VERSION_ID");
                columns.add("FLT_COMPANY_ID");
                indexes.put("ICTG_FLT_1", columns);
            }
            indexList.add("ICTG_FLT_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_flt_1;");
            map.put("CREATE_STMT", "create index ictg_flt_1 on tctg_flt_inh_flat_targets (\n         flt_src_ctg_id,\n         flt_src_ctr_id,\n         flt_next_version_id,\n         flt_version_id,\n         flt_company_id\n )\n {0};");
            indexInfo.put("ICTG_FLT_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_flt_inh_flat_targets";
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
     * Returns null when the name is not a key of indexInfo. Lookups are case-sensitive, so
     * 'ictg_flt_0' finds nothing while 'ICTG_FLT_0' returns NON_UNIQUE_INDEX.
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
        // Only UNIQUE_INDEX and UNIQUE_KEY count as unique, and the null type of an unknown name
        // gives false. Both indexes here are NON_UNIQUE_INDEX, so every call on this table returns
        // false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the stored column list itself, and an unknown index name yields null rather than
        // an empty list.
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * Returns the statement string as stored, including its leading newline.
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
     * An unknown index name gives null, as in getIndexType; otherwise the result is the shared
     * stored SQL string.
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

    private Object[] _arrayTypeObj = GenCtgFltInhFlatTargets.EMPTY_ARRAY;
    /**
     * Created during static initialisation, after the static block has filled the metadata.
     * process keeps its working list in locals, which lets this one shared instance serve every
     * query.
     */
    private static GenCtgFltInhFlatTargetsTable _inst = new GenCtgFltInhFlatTargetsTable();

    /**
     * Values substituted when a column is SQL NULL. They are public and not final, so reassigning
     * one changes what every later processRecord call produces.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int RULE_ID_DEFAULT_VALUE = -1;
    public static int SRC_CTG_ID_DEFAULT_VALUE = -1;
    public static int SRC_CTR_ID_DEFAULT_VALUE = -1;
    public static int ATTR_GROUP_ID_DEFAULT_VALUE = -1;
    public static int DST_CTG_ID_DEFAULT_VALUE = -1;
    public static int DST_CTR_ID_DEFAULT_VALUE = -1;
    public static int DST_CTR_CTG_ID_DEFAULT_VALUE = -1;
    public static int ORDER_DEFAULT_VALUE = -1;
    public static int DEPTH_DEFAULT_VALUE = -1;
    public static int PARENT_ORDER_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgFltInhFlatTargets</b> records from recordset and return them as an array of <b>GenCtgFltInhFlatTargets</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // Brackets the whole read loop in a perf-log iteration. If rs.next or processRecord
        // throws, control leaves before endIteration runs.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        // Each rs.next moves the cursor one row; processRecord reads only the current row and does
        // not advance the cursor.
        while(rs.next()) {
            count++;
            GenCtgFltInhFlatTargets obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray with the typed empty array yields a GenCtgFltInhFlatTargets[], so the cast in
        // execDynQuery can succeed. With no rows, toArray returns EMPTY_ARRAY itself rather than a
        // new array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgFltInhFlatTargets</b>
     */
    public static GenCtgFltInhFlatTargets processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 13, so the select list must name them in table order.
        // JDBC getInt returns 0 for SQL NULL, so only a 0 needs the wasNull check: a NULL becomes
        // -1, a real 0 stays 0, and 42 is kept without calling wasNull.
        int fltCompanyId = rs.getInt(1);
        // wasNull refers to the last column read, so this check has to follow its own getInt
        // before the next column is fetched.
        if(0 == fltCompanyId) {
           fltCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : fltCompanyId;
        }
        int fltRuleId = rs.getInt(2);
        if(0 == fltRuleId) {
           fltRuleId = rs.wasNull() ? RULE_ID_DEFAULT_VALUE : fltRuleId;
        }
        int fltSrcCtgId = rs.getInt(3);
        if(0 == fltSrcCtgId) {
           fltSrcCtgId = rs.wasNull() ? SRC_CTG_ID_DEFAULT_VALUE : fltSrcCtgId;
        }
        int fltSrcCtrId = rs.getInt(4);
        if(0 == fltSrcCtrId) {
           fltSrcCtrId = rs.wasNull() ? SRC_CTR_ID_DEFAULT_VALUE : fltSrcCtrId;
        }
        int fltAttrGroupId = rs.getInt(5);
        if(0 == fltAttrGroupId) {
           fltAttrGroupId = rs.wasNull() ? ATTR_GROUP_ID_DEFAULT_VALUE : fltAttrGroupId;
        }
        int fltDstCtgId = rs.getInt(6);
        if(0 == fltDstCtgId) {
           fltDstCtgId = rs.wasNull() ? DST_CTG_ID_DEFAULT_VALUE : fltDstCtgId;
        }
        int fltDstCtrId = rs.getInt(7);
        if(0 == fltDstCtrId) {
           fltDstCtrId = rs.wasNull() ? DST_CTR_ID_DEFAULT_VALUE : fltDstCtrId;
        }
        int fltDstCtrCtgId = rs.getInt(8);
        if(0 == fltDstCtrCtgId) {
           fltDstCtrCtgId = rs.wasNull() ? DST_CTR_CTG_ID_DEFAULT_VALUE : fltDstCtrCtgId;
        }
        int fltOrder = rs.getInt(9);
        if(0 == fltOrder) {
           fltOrder = rs.wasNull() ? ORDER_DEFAULT_VALUE : fltOrder;
        }
        int fltDepth = rs.getInt(10);
        if(0 == fltDepth) {
           fltDepth = rs.wasNull() ? DEPTH_DEFAULT_VALUE : fltDepth;
        }
        int fltParentOrder = rs.getInt(11);
        if(0 == fltParentOrder) {
           fltParentOrder = rs.wasNull() ? PARENT_ORDER_DEFAULT_VALUE : fltParentOrder;
        }
        int fltVersionId = rs.getInt(12);
        if(0 == fltVersionId) {
           fltVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : fltVersionId;
        }
        int fltNextVersionId = rs.getInt(13);
        if(0 == fltNextVersionId) {
           fltNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : fltNextVersionId;
        }
        // The values go to the constructor positionally. Every parameter is an int, so swapping
        // two lines would put one column's value into another field without any error.
        GenCtgFltInhFlatTargets obj = new GenCtgFltInhFlatTargets(
            fltCompanyId,
            fltRuleId,
            fltSrcCtgId,
            fltSrcCtrId,
            fltAttrGroupId,
            fltDstCtgId,
            fltDstCtrId,
            fltDstCtrCtgId,
            fltOrder,
            fltDepth,
            fltParentOrder,
            fltVersionId,
            fltNextVersionId
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL through a new query using the shared processor, whose select list
     * must follow processRecord's positional layout. The cast relies on process building its array
     * from EMPTY_ARRAY.
     */
    public static GenCtgFltInhFlatTargets[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgFltInhFlatTargets[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgFltInhFlatTargets obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgFltInhFlatTargets' object.";
        // Values follow the table's column order, mirroring the positions processRecord reads.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getRuleId(),
            obj.getSrcCtgId(),
            obj.getSrcCtrId(),
            obj.getAttrGroupId(),
            obj.getDstCtgId(),
            obj.getDstCtrId(),
            obj.getDstCtrCtgId(),
            obj.getOrder(),
            obj.getDepth(),
            obj.getParentOrder(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        // The table has no text columns, so null is passed for the string parameters.
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_FLT_INH_FLAT_TARGETS_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows counts as failure and raises AustinException with the same message
        // given to executeUpdate; otherwise the row count is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
