/*
 * Describes tpgc_pfr_preferences and turns its rows into GenPgcPfrPreferences objects. A static
 * block fills shared column, index and DDL maps that the IGenDBTable getters read back. For
 * queries, the singleton from inst() is passed to IQuery.execute, and process then calls
 * processRecord for each row. insert, insertAll and getSequence run named QueryXML statements
 * through the DB context, binding only int parameters because every column is numeric.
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
 * Generated processor for <b>GenPgcPfrPreferences</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenPgcPfrPreferencesTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenPgcPfrPreferencesTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Names of registered indexes in order, each a key into indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Column maps with NAME, TYPE and LENGTH keys, in table order. getColumns hands out this
     * shared static list itself, not a copy.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** pfr_company_id
            HashMap map = new HashMap();
            // All five columns share the type number with precision and scale "9, 0", kept
            // together as one LENGTH string.
            map.put("NAME", "pfr_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** pfr_pref_id
            HashMap map = new HashMap();
            map.put("NAME", "pfr_pref_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** pfr_page_id
            HashMap map = new HashMap();
            map.put("NAME", "pfr_page_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** pfr_module_id
            HashMap map = new HashMap();
            map.put("NAME", "pfr_module_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** pfr_position
            HashMap map = new HashMap();
            map.put("NAME", "pfr_position");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tpgc_pfr_preferences cascade constraints;");
        // The {0} token after the column list is left in the text, and getCreateSql returns it as
        // is. Only pfr_position lacks a not null constraint.
        tableInfo.put("CREATE_STMT", "\n create table tpgc_pfr_preferences\n ( \n     pfr_company_id                number(9, 0) not null,\n     pfr_pref_id                   number(9, 0) not null,\n     pfr_page_id                   number(9, 0) not null,\n     pfr_module_id                 number(9, 0) not null,\n     pfr_position                  number(9, 0)\n ) {0};\n \n ");
        // Drops the synonym pfr and then recreates it for tpgc_pfr_preferences, so the text
        // assumes a synonym already exists to drop.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym pfr;\n create synonym pfr for tpgc_pfr_preferences;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Upper-case column names, page id first and company id second, in index key
                // order.
                columns.add("PFR_PAGE_ID");
                columns.add("PFR_COMPANY_ID");
                indexes.put("IPGC_PFR_0", columns);
            }
            indexList.add("IPGC_PFR_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX makes isIndexUnique return false for this table's only index.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ipgc_pfr_0;");
            map.put("CREATE_STMT", "create index ipgc_pfr_0 on tpgc_pfr_preferences (\n         pfr_page_id,\n         pfr_company_id\n )\n {0};");
            indexInfo.put("IPGC_PFR_0", map);
        }
    }

    public String getTableName()
    {
        return "tpgc_pfr_preferences";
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
     * Returns null for an unregistered index name. Matching is case-sensitive, so only
     * "IPGC_PFR_0" is found.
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
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Gives null, not an empty list, for an index name with no entry.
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

    private Object[] _arrayTypeObj = GenPgcPfrPreferences.EMPTY_ARRAY;
    /**
     * One shared processor instance. It holds only the empty typed array, so concurrent queries
     * can share it.
     */
    private static GenPgcPfrPreferencesTable _inst = new GenPgcPfrPreferencesTable();

    /**
     * Replacement values for SQL NULL columns. They are public and not final, so changing one
     * alters how every later row is read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int PREF_ID_DEFAULT_VALUE = -1;
    public static int PAGE_ID_DEFAULT_VALUE = -1;
    public static int MODULE_ID_DEFAULT_VALUE = -1;
    public static int POSITION_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenPgcPfrPreferences</b> records from recordset and return them as an array of <b>GenPgcPfrPreferences</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        // Each row becomes one object. processRecord always builds a new object, so every row read
        // is added to the list.
        while(rs.next()) {
            count++;
            GenPgcPfrPreferences obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes toArray return a GenPgcPfrPreferences[] sized to the row
        // count. That array type is what execDynQuery casts to, and no rows gives a zero-length
        // array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenPgcPfrPreferences</b>
     */
    public static GenPgcPfrPreferences processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position in the order company id, pref id, page id, module id,
        // position. getInt returns 0 for SQL NULL, so wasNull is checked only after a 0. For
        // example, a NULL pfr_position becomes -1 while a stored 0 stays 0.
        int pfrCompanyId = rs.getInt(1);
        if(0 == pfrCompanyId) {
           pfrCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : pfrCompanyId;
        }
        int pfrPrefId = rs.getInt(2);
        if(0 == pfrPrefId) {
           pfrPrefId = rs.wasNull() ? PREF_ID_DEFAULT_VALUE : pfrPrefId;
        }
        int pfrPageId = rs.getInt(3);
        if(0 == pfrPageId) {
           pfrPageId = rs.wasNull() ? PAGE_ID_DEFAULT_VALUE : pfrPageId;
        }
        int pfrModuleId = rs.getInt(4);
        if(0 == pfrModuleId) {
           pfrModuleId = rs.wasNull() ? MODULE_ID_DEFAULT_VALUE : pfrModuleId;
        }
        int pfrPosition = rs.getInt(5);
        if(0 == pfrPosition) {
           pfrPosition = rs.wasNull() ? POSITION_DEFAULT_VALUE : pfrPosition;
        }
        GenPgcPfrPreferences obj = new GenPgcPfrPreferences(
            pfrCompanyId,
            pfrPrefId,
            pfrPageId,
            pfrModuleId,
            pfrPosition
        );
        return obj;
    }

    /**
     * The caller's SQL must select the five columns in processRecord's positional order, or the
     * values land in the wrong fields.
     */
    public static GenPgcPfrPreferences[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenPgcPfrPreferences[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenPgcPfrPreferences obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenPgcPfrPreferences' object.";
        // The pref id is left out of the bound values, so this statement gets company, page,
        // module and position only, in that order.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getPageId(),
            obj.getModuleId(),
            obj.getPosition(),
        };
        // No String parameters exist because every column of this table is numeric.
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_PGC_PFR_PREFERENCES_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows is treated as a failure and thrown with the same message.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenPgcPfrPreferences obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenPgcPfrPreferences' object using insertAll().";
        // Unlike insert, this binds the pref id as the second int parameter, so all five fields
        // reach the statement.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getPrefId(),
            obj.getPageId(),
            obj.getModuleId(),
            obj.getPosition(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_PGC_PFR_PREFERENCES_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Runs the sequence statement with no parameters and reads the result through Int1DProcessor
     * as an int array.
     */
    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenPgcPfrPreferences'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_PGC_PFR_PREFERENCES_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Exactly one value is accepted. An empty result or more than one value throws with the
        // same message.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

}
