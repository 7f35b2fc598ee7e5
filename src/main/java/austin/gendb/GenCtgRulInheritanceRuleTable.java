/*
 * Reads and writes tctg_rul_inheritance_rule rows as GenCtgRulInheritanceRule objects. A static
 * block fills shared collections with eight column descriptions, the table and synonym SQL, and
 * two non-unique indexes, and the IGenDBTable getters serve them. process walks a ResultSet, and
 * processRecord maps each row, turning NULL ints into -1 and a NULL name into "". The insert
 * methods, getSequence, getBySrcObjectId and execDynQuery all go through the DB context, and the
 * query methods hand rows back through the shared instance.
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
 * Generated processor for <b>GenCtgRulInheritanceRule</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgRulInheritanceRuleTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgRulInheritanceRuleTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Holds the index names in declaration order, ICTG_RUL_0 then ICTG_RUL_1. The indexes HashMap
     * cannot give that order.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds eight column maps in CREATE_STMT order, each keyed by NAME, TYPE and LENGTH.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps each index name to its TYPE, DROP_STMT and CREATE_STMT. Its keys must match indexes and
     * indexList.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** rul_company_id
            HashMap map = new HashMap();
            map.put("NAME", "rul_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rul_id
            HashMap map = new HashMap();
            map.put("NAME", "rul_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rul_name
            HashMap map = new HashMap();
            map.put("NAME", "rul_name");
            map.put("TYPE", "varchar2");
            // For a varchar2 column, LENGTH is a single number of characters. Numeric columns
            // carry precision and scale instead, such as "9, 0".
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** rul_src_ctg_id
            HashMap map = new HashMap();
            map.put("NAME", "rul_src_ctg_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rul_src_ctr_id
            HashMap map = new HashMap();
            map.put("NAME", "rul_src_ctr_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rul_collab_id
            HashMap map = new HashMap();
            map.put("NAME", "rul_collab_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rul_version_id
            HashMap map = new HashMap();
            map.put("NAME", "rul_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rul_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "rul_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_rul_inheritance_rule cascade constraints;");
        // rul_name and rul_collab_id are the only nullable columns. The {0} after the column list
        // is a placeholder, so this text has to be filled in before it runs as a statement.
        tableInfo.put("CREATE_STMT", "\n create table tctg_rul_inheritance_rule\n ( \n     rul_company_id                number(9, 0) not null,\n     rul_id                        number(9, 0) not null,\n     rul_name                      varchar2(200),\n     rul_src_ctg_id                number(9, 0) not null,\n     rul_src_ctr_id                number(9, 0) not null,\n     rul_collab_id                 number(9, 0),\n     rul_version_id                number(9, 0) not null,\n     rul_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // The synonym is dropped before it is created again, so a rerun replaces rul.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym rul;\n create synonym rul for tctg_rul_inheritance_rule;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Upper-case names in the same order as the CREATE_STMT of ICTG_RUL_0, starting
                // with rul_src_ctg_id and rul_src_ctr_id.
                columns.add("RUL_SRC_CTG_ID");
                columns.add("RUL_SRC_CTR_ID");
                columns.add("RUL_NEXT_VERSION_ID");
                columns.add("RUL_VERSION_ID");
                columns.add("RUL_COMPANY_ID");
                indexes.put("ICTG_RUL_0", columns);
            }
            // The name ICTG_RUL_0 is the key in indexes, indexList and indexInfo. All three must
            // agree.
            indexList.add("ICTG_RUL_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_rul_0;");
            map.put("CREATE_STMT", "create index ictg_rul_0 on tctg_rul_inheritance_rule (\n         rul_src_ctg_id,\n         rul_src_ctr_id,\n         rul_next_version_id,\n         rul_version_id,\n         rul_company_id\n )\n {0};");
            indexInfo.put("ICTG_RUL_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The second index covers rul_id alone.
                columns.add("RUL_ID");
                indexes.put("ICTG_RUL_1", columns);
            }
            // It is added after ICTG_RUL_0, so getIndexList returns the two names in that order.
            indexList.add("ICTG_RUL_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_rul_1;");
            // Like the first index, it is typed NON_UNIQUE_INDEX, so isIndexUnique returns false
            // for both.
            map.put("CREATE_STMT", "create index ictg_rul_1 on tctg_rul_inheritance_rule (\n         rul_id\n )\n {0};");
            indexInfo.put("ICTG_RUL_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_rul_inheritance_rule";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list, not a copy, so changes made by a caller are visible
        // everywhere.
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
        // An index name that is not in indexInfo gives a null type.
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
        // For example, ICTG_RUL_1 gives NON_UNIQUE_INDEX, so the result is false. An unknown name
        // gives null, which also yields false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null when the name is not in indexes.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // tableInfo is public and not final, so the guard returns null if the field has been set
        // to null.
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
        // Returns null for a name that has no entry in indexInfo.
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

    private Object[] _arrayTypeObj = GenCtgRulInheritanceRule.EMPTY_ARRAY;
    /**
     * processRecord is static and process uses only local variables, so one instance serves every
     * query.
     */
    private static GenCtgRulInheritanceRuleTable _inst = new GenCtgRulInheritanceRuleTable();

    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    /**
     * Replaces a NULL rul_name on read. It is public and not final, and processRecord reads it
     * each time.
     */
    public static String NAME_DEFAULT_VALUE = "";
    public static int SRC_CTG_ID_DEFAULT_VALUE = -1;
    public static int SRC_CTR_ID_DEFAULT_VALUE = -1;
    /**
     * rul_collab_id is nullable, so a NULL there loads as -1 through this value.
     */
    public static int COLLAB_ID_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgRulInheritanceRule</b> records from recordset and return them as an array of <b>GenCtgRulInheritanceRule</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgRulInheritanceRule obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed EMPTY_ARRAY gives an array with the GenCtgRulInheritanceRule element type,
        // which the query methods cast. An empty result set gives an empty array of that type.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgRulInheritanceRule</b>
     */
    public static GenCtgRulInheritanceRule processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull is checked only on 0. For example, NULL
        // becomes -1 and a stored 0 stays 0.
        int rulCompanyId = rs.getInt(1);
        if(0 == rulCompanyId) {
           rulCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : rulCompanyId;
        }
        int rulId = rs.getInt(2);
        if(0 == rulId) {
           rulId = rs.wasNull() ? ID_DEFAULT_VALUE : rulId;
        }
        // getString returns null itself for SQL NULL, so no wasNull check is needed. A NULL name
        // becomes "", and an empty string stored in the column is kept as "".
        String rulName = rs.getString(3);
        rulName = (null == rulName) ? NAME_DEFAULT_VALUE : rulName;
        int rulSrcCtgId = rs.getInt(4);
        if(0 == rulSrcCtgId) {
           rulSrcCtgId = rs.wasNull() ? SRC_CTG_ID_DEFAULT_VALUE : rulSrcCtgId;
        }
        int rulSrcCtrId = rs.getInt(5);
        if(0 == rulSrcCtrId) {
           rulSrcCtrId = rs.wasNull() ? SRC_CTR_ID_DEFAULT_VALUE : rulSrcCtrId;
        }
        int rulCollabId = rs.getInt(6);
        if(0 == rulCollabId) {
           rulCollabId = rs.wasNull() ? COLLAB_ID_DEFAULT_VALUE : rulCollabId;
        }
        int rulVersionId = rs.getInt(7);
        if(0 == rulVersionId) {
           rulVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : rulVersionId;
        }
        int rulNextVersionId = rs.getInt(8);
        if(0 == rulNextVersionId) {
           rulNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : rulNextVersionId;
        }
        // The arguments follow result-set columns 1 to 8 by position, with the name third. The
        // select list of any query processed here must use that order.
        GenCtgRulInheritanceRule obj = new GenCtgRulInheritanceRule(
            rulCompanyId,
            rulId,
            rulName,
            rulSrcCtgId,
            rulSrcCtrId,
            rulCollabId,
            rulVersionId,
            rulNextVersionId
        );
        return obj;
    }

    public static GenCtgRulInheritanceRule[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // The cast holds because process builds its array with the GenCtgRulInheritanceRule
        // element type.
        return (GenCtgRulInheritanceRule[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgRulInheritanceRule obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgRulInheritanceRule' object.";
        // Binds six ints and leaves out getId(). The name goes separately in stringParams.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getSrcCtgId(),
            obj.getSrcCtrId(),
            obj.getCollabId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        // The name is bound as the only String parameter, apart from the int array.
        String[] stringParams = new String [] {
            obj.getName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_RUL_INHERITANCE_RULE_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero rows written throws AustinException with the same message that was passed to
        // executeUpdate. Otherwise the row count is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenCtgRulInheritanceRule obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgRulInheritanceRule' object using insertAll().";
        // Binds seven ints, with the id second. The name is still passed in stringParams.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getId(),
            obj.getSrcCtgId(),
            obj.getSrcCtrId(),
            obj.getCollabId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_RUL_INHERITANCE_RULE_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgRulInheritanceRule'";
        // The sequence query takes no int or String parameters.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_RUL_INHERITANCE_RULE_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Only a single value is accepted. For example, [7] returns 7, while an empty array or two
        // values throws.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenCtgRulInheritanceRule[] getBySrcObjectId(AustinContext context,
        int srcCtgId,
        int srcCtrId,
        int versionId,
        int nextVersionId ) throws AustinException {
        // The four ints are bound by position in this order: source category, source ctr, version,
        // next version. There are no String parameters.
        int[] intParams = new int[] {srcCtgId, srcCtrId, versionId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getBySrcObjectId' on 'GenCtgRulInheritanceRule'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_RUL_INHERITANCE_RULE_GETBYSRCOBJECTID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // Rows are mapped by this class's shared processor, so every returned rule has gone
        // through the same NULL-to-default rules as processRecord.
        return (GenCtgRulInheritanceRule[])iq.execute(GenCtgRulInheritanceRuleTable.inst());
    }

}
