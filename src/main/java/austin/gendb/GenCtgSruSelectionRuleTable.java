/*
 * Maps rows of the selection-rule table to entity objects and also describes that table's schema.
 * A static block fills shared collections with the column descriptions, the drop, create and
 * synonym SQL, and one unique key over company id and selection id. The IGenDBTable getters hand
 * these collections out. The single instance from inst() is the result-set processor: process
 * walks the rows and processRecord turns each one into an entity, replacing NULLs with defaults.
 * execDynQuery and insert run their statements through the context's database layer.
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
 * Generated processor for <b>GenCtgSruSelectionRule</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgSruSelectionRuleTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgSruSelectionRuleTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    /**
     * Column descriptions in table order, each a map with NAME, TYPE and LENGTH keys. For example,
     * sru_rule is varchar2 with LENGTH "4000".
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Keyed by index name, each value being a map with TYPE, DROP_STMT and CREATE_STMT. The
     * upper-case names here must match those used in indexes and indexList, because lookups are
     * exact.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** sru_company_id
            HashMap map = new HashMap();
            map.put("NAME", "sru_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sru_selection_id
            HashMap map = new HashMap();
            map.put("NAME", "sru_selection_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sru_rule
            HashMap map = new HashMap();
            map.put("NAME", "sru_rule");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_sru_selection_rule cascade constraints;");
        // The create statement ends with a {0} placeholder after the closing parenthesis. It
        // declares the same unique key that the separate SRU_0_UK entry can add or drop on its
        // own.
        tableInfo.put("CREATE_STMT", "\n create table tctg_sru_selection_rule\n ( \n     sru_company_id                number(9, 0) not null,\n     sru_selection_id              number(9, 0) not null,\n     sru_rule                      varchar2(4000),\n     constraint sru_0_uk\n         unique (sru_company_id, sru_selection_id)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym sru;\n create synonym sru for tctg_sru_selection_rule;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("SRU_COMPANY_ID");
                columns.add("SRU_SELECTION_ID");
                // Column names are listed in key order and in upper case, unlike the lower-case
                // names in tableColumns.
                indexes.put("SRU_0_UK", columns);
            }
            indexList.add("SRU_0_UK");
            HashMap map = new HashMap();
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tctg_sru_selection_rule drop \n     constraint sru_0_uk;");
            map.put("CREATE_STMT", "alter table tctg_sru_selection_rule add \n     constraint sru_0_uk\n         unique (sru_company_id, sru_selection_id);");
            indexInfo.put("SRU_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tctg_sru_selection_rule";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, so any change made through it is seen by every
        // instance and every later caller.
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
     * Returns null for a name that is not a key in indexInfo. Because matching is exact, the
     * lower-case "sru_0_uk" also gives null.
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
        // An unknown index yields a null type and therefore false. SRU_0_UK yields UNIQUE_KEY and
        // therefore true.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null when the name is not a key of indexes.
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

    private Object[] _arrayTypeObj = GenCtgSruSelectionRule.EMPTY_ARRAY;
    private static GenCtgSruSelectionRuleTable _inst = new GenCtgSruSelectionRuleTable();

    /**
     * These values replace SQL NULL in processRecord and match the entity's no-arg defaults. They
     * are public and not final, so reassigning one changes what later reads produce.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int SELECTION_ID_DEFAULT_VALUE = -1;
    public static String RULE_DEFAULT_VALUE = "";

    /**
     * Returns the one shared processor. Its only instance field is the constant template array, so
     * concurrent callers share no per-call state.
     */
    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgSruSelectionRule</b> records from recordset and return them as an array of <b>GenCtgSruSelectionRule</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // processRecord is called once per row after next(). An empty result set therefore yields
        // a zero-length array, not null.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgSruSelectionRule obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the zero-length typed array makes toArray allocate a GenCtgSruSelectionRule[] of
        // the right size, which is what lets execDynQuery cast the Object result.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgSruSelectionRule</b>
     */
    public static GenCtgSruSelectionRule processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Reads columns by position, so the query must select company id, selection id and rule in
        // that order. getInt returns 0 for SQL NULL, so wasNull is checked only when the value is
        // 0: a NULL becomes -1, while a stored 0 stays 0.
        int sruCompanyId = rs.getInt(1);
        if(0 == sruCompanyId) {
           sruCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : sruCompanyId;
        }
        int sruSelectionId = rs.getInt(2);
        if(0 == sruSelectionId) {
           sruSelectionId = rs.wasNull() ? SELECTION_ID_DEFAULT_VALUE : sruSelectionId;
        }
        String sruRule = rs.getString(3);
        // A NULL rule becomes the empty string before it reaches the constructor.
        sruRule = (null == sruRule) ? RULE_DEFAULT_VALUE : sruRule;
        GenCtgSruSelectionRule obj = new GenCtgSruSelectionRule(
            sruCompanyId,
            sruSelectionId,
            sruRule
        );
        return obj;
    }

    /**
     * Runs the SQL text exactly as given. Its select list must follow the positional layout that
     * processRecord reads, or values land in the wrong fields.
     */
    public static GenCtgSruSelectionRule[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgSruSelectionRule[])iq.execute(inst());
    }

    /**
     * Binds the two ids as the integer parameters and the rule as the only string parameter of the
     * stored insert query.
     */
    public static int insert(AustinContext context, GenCtgSruSelectionRule obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgSruSelectionRule' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getSelectionId(),
        };
        String[] stringParams = new String [] {
            obj.getRule(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SRU_SELECTION_RULE_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count becomes an AustinException carrying the same message; otherwise the
        // count is returned to the caller.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
