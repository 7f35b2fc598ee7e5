/*
 * Describes the tctg_tar_inheritance_targets table and maps its rows to objects. A static block
 * fills shared metadata once at class load: one NAME/TYPE/LENGTH map per column, drop, create and
 * synonym SQL, and one four-column non-unique index. The IGenDBTable getters read that metadata
 * back. For data, process walks a result set and calls processRecord on each row, which reads
 * seven int columns by position and turns SQL NULL into -1. execDynQuery runs caller-supplied SQL
 * through the singleton returned by inst(), and insert writes one object as seven positional int
 * parameters.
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
 * Generated processor for <b>GenCtgTarInheritanceTargets</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgTarInheritanceTargetsTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgTarInheritanceTargetsTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Alongside indexes, which maps an index name to its column list, indexList keeps index names
     * in declaration order. All of these maps and lists are static, so every instance and every
     * getter returns the same shared objects.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One HashMap per column, added in CREATE TABLE order, with keys NAME, TYPE and LENGTH.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Table-level SQL text keyed by DROP_STMT, CREATE_STMT and SYNONYM_STMT.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Per-index map keyed by the upper-case index name, holding TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** tar_company_id
            HashMap map = new HashMap();
            map.put("NAME", "tar_company_id");
            map.put("TYPE", "number");
            // LENGTH holds precision and scale together as the text "9, 0", not as a number.
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** tar_rule_id
            HashMap map = new HashMap();
            map.put("NAME", "tar_rule_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** tar_dst_ctg_id
            HashMap map = new HashMap();
            map.put("NAME", "tar_dst_ctg_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** tar_dst_ctr_id
            HashMap map = new HashMap();
            map.put("NAME", "tar_dst_ctr_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** tar_order
            HashMap map = new HashMap();
            map.put("NAME", "tar_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** tar_version_id
            HashMap map = new HashMap();
            map.put("NAME", "tar_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** tar_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "tar_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_tar_inheritance_targets cascade constraints;");
        // The {0} after the closing parenthesis is left in the text; getCreateSql returns it
        // unchanged, so whoever runs the statement must substitute it first.
        tableInfo.put("CREATE_STMT", "\n create table tctg_tar_inheritance_targets\n ( \n     tar_company_id                number(9, 0) not null,\n     tar_rule_id                   number(9, 0) not null,\n     tar_dst_ctg_id                number(9, 0),\n     tar_dst_ctr_id                number(9, 0),\n     tar_order                     number(9, 0),\n     tar_version_id                number(9, 0) not null,\n     tar_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // One string holds two statements, dropping synonym tar before recreating it.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym tar;\n create synonym tar for tctg_tar_inheritance_targets;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column order here matches the index definition (rule, next version, version,
                // company), and that order decides which leading column combinations the index can
                // serve. Names are upper case, unlike the lower-case CREATE_STMT text.
                columns.add("TAR_RULE_ID");
                columns.add("TAR_NEXT_VERSION_ID");
                columns.add("TAR_VERSION_ID");
                columns.add("TAR_COMPANY_ID");
                indexes.put("ICTG_TAR_0", columns);
            }
            // Lookups use HashMap string keys, which are case-sensitive:
            // getIndexType("ICTG_TAR_0") finds this entry, while "ictg_tar_0" returns null.
            indexList.add("ICTG_TAR_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX makes isIndexUnique return false for this table's only index.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_tar_0;");
            map.put("CREATE_STMT", "create index ictg_tar_0 on tctg_tar_inheritance_targets (\n         tar_rule_id,\n         tar_next_version_id,\n         tar_version_id,\n         tar_company_id\n )\n {0};");
            indexInfo.put("ICTG_TAR_0", map);
        }
    }

    public String getTableName()
    {
        return "tctg_tar_inheritance_targets";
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
     * Returns null when the name is not a key of indexInfo.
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
        // True only for UNIQUE_INDEX or UNIQUE_KEY. An unknown index yields a null type, and
        // equals on the constant then gives false rather than throwing.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null for an unknown index name.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        if(null != tableInfo) {
            // Returned as stored, with its leading newline and trailing semicolon.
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

    private Object[] _arrayTypeObj = GenCtgTarInheritanceTargets.EMPTY_ARRAY;
    /**
     * Created eagerly at class load. Its only field is the fixed typed template array, so one
     * instance can serve every process call.
     */
    private static GenCtgTarInheritanceTargetsTable _inst = new GenCtgTarInheritanceTargetsTable();

    /**
     * processRecord reads these each time a column comes back NULL. They share the -1 that the
     * record class's no-argument constructor uses.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int RULE_ID_DEFAULT_VALUE = -1;
    public static int DST_CTG_ID_DEFAULT_VALUE = -1;
    public static int DST_CTR_ID_DEFAULT_VALUE = -1;
    public static int ORDER_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgTarInheritanceTargets</b> records from recordset and return them as an array of <b>GenCtgTarInheritanceTargets</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf log iteration brackets the whole row loop and the array conversion, not each
        // row.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgTarInheritanceTargets obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // With a zero-length template, toArray allocates a new GenCtgTarInheritanceTargets[] of
        // the list's size. For example, three rows give a length-3 array. With no rows it returns
        // the template itself. The runtime type is what lets execDynQuery cast the result.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgTarInheritanceTargets</b>
     */
    public static GenCtgTarInheritanceTargets processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // ResultSet.getInt returns 0 for SQL NULL, so only a 0 needs wasNull, which must follow
        // this column's getInt before the next read. A NULL tar_dst_ctg_id becomes -1, while a
        // stored 0 stays 0. Columns are read by position, so any query fed here must select the
        // seven columns in table order.
        int tarCompanyId = rs.getInt(1);
        if(0 == tarCompanyId) {
           tarCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : tarCompanyId;
        }
        int tarRuleId = rs.getInt(2);
        if(0 == tarRuleId) {
           tarRuleId = rs.wasNull() ? RULE_ID_DEFAULT_VALUE : tarRuleId;
        }
        int tarDstCtgId = rs.getInt(3);
        if(0 == tarDstCtgId) {
           tarDstCtgId = rs.wasNull() ? DST_CTG_ID_DEFAULT_VALUE : tarDstCtgId;
        }
        int tarDstCtrId = rs.getInt(4);
        if(0 == tarDstCtrId) {
           tarDstCtrId = rs.wasNull() ? DST_CTR_ID_DEFAULT_VALUE : tarDstCtrId;
        }
        int tarOrder = rs.getInt(5);
        if(0 == tarOrder) {
           tarOrder = rs.wasNull() ? ORDER_DEFAULT_VALUE : tarOrder;
        }
        int tarVersionId = rs.getInt(6);
        if(0 == tarVersionId) {
           tarVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : tarVersionId;
        }
        int tarNextVersionId = rs.getInt(7);
        if(0 == tarNextVersionId) {
           tarNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : tarNextVersionId;
        }
        GenCtgTarInheritanceTargets obj = new GenCtgTarInheritanceTargets(
            tarCompanyId,
            tarRuleId,
            tarDstCtgId,
            tarDstCtrId,
            tarOrder,
            tarVersionId,
            tarNextVersionId
        );
        // Never null, so the null check in process never drops a row built here.
        return obj;
    }

    public static GenCtgTarInheritanceTargets[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // The SQL text is run as given, and the singleton maps its rows. Its select list must
        // supply the seven columns in table order for the positional reads to line up.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgTarInheritanceTargets[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgTarInheritanceTargets obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgTarInheritanceTargets' object.";
        // Values are passed by position in table column order. Unset fields go in as -1, because
        // nothing here maps them back to NULL.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getRuleId(),
            obj.getDstCtgId(),
            obj.getDstCtrId(),
            obj.getOrder(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        // No string parameters, since every column of this table is numeric.
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_TAR_INHERITANCE_TARGETS_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows counts as failure and throws with the same message passed to
        // executeUpdate. Otherwise the count from executeUpdate is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
