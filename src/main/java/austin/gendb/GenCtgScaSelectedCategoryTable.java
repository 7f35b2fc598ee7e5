/*
 * Describes tctg_sca_selected_category and maps its rows to GenCtgScaSelectedCategory objects. A
 * static initializer fills shared maps with column metadata, the table's drop, create and synonym
 * DDL, and the DDL of two non-unique indexes; the IGenDBTable getters look entries up in those
 * maps. Reading goes through the singleton from inst(): a query's execute calls process, which
 * turns each row into an object with processRecord and returns a typed array. Writing goes through
 * insert and delBySelection, which bind int parameters positionally to statements named by
 * QueryXML constants.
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
 * Generated processor for <b>GenCtgScaSelectedCategory</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgScaSelectedCategoryTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgScaSelectedCategoryTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * These static collections exist once per class and are shared by every instance; the getters
     * hand out the same objects, so a caller that modifies one changes it for all users.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** sca_company_id
            HashMap map = new HashMap();
            map.put("NAME", "sca_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sca_selection_id
            HashMap map = new HashMap();
            map.put("NAME", "sca_selection_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sca_category_id
            HashMap map = new HashMap();
            map.put("NAME", "sca_category_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sca_cat_tree_id
            HashMap map = new HashMap();
            map.put("NAME", "sca_cat_tree_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sca_catalog_id
            HashMap map = new HashMap();
            map.put("NAME", "sca_catalog_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_sca_selected_category cascade constraints;");
        // The create text ends with a {0} marker after the closing parenthesis instead of a
        // finished clause, so it has to be substituted before it can be run; both index create
        // statements carry the same marker.
        tableInfo.put("CREATE_STMT", "\n create table tctg_sca_selected_category\n ( \n     sca_company_id                number(9, 0) not null,\n     sca_selection_id              number(9, 0) not null,\n     sca_category_id               number(9, 0) not null,\n     sca_cat_tree_id               number(9, 0),\n     sca_catalog_id                number(9, 0)\n ) {0};\n \n ");
        // The synonym text drops sca and then creates it again for this table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym sca;\n create synonym sca for tctg_sca_selected_category;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Index column names are kept upper-case and in index order, selection id before
                // company id, while the DDL strings use lower case.
                columns.add("SCA_SELECTION_ID");
                columns.add("SCA_COMPANY_ID");
                indexes.put("ICTG_SCA_0", columns);
            }
            indexList.add("ICTG_SCA_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_sca_0;");
            map.put("CREATE_STMT", "create index ictg_sca_0 on tctg_sca_selected_category (\n         sca_selection_id,\n         sca_company_id\n )\n {0};");
            indexInfo.put("ICTG_SCA_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("SCA_CATEGORY_ID");
                indexes.put("ICTG_SCA_1", columns);
            }
            indexList.add("ICTG_SCA_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_sca_1;");
            map.put("CREATE_STMT", "create index ictg_sca_1 on tctg_sca_selected_category (\n         sca_category_id\n )\n {0};");
            indexInfo.put("ICTG_SCA_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_sca_selected_category";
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
     * Returns the TYPE entry of the named index's info map, or null when the name is neither
     * ICTG_SCA_0 nor ICTG_SCA_1; the lookup is case-sensitive, so lower-case ictg_sca_0 also gives
     * null.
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
     * True only for the types UNIQUE_INDEX and UNIQUE_KEY; both indexes here are NON_UNIQUE_INDEX,
     * so the result is false for them and for any unknown name, whose type is null.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the shared column list itself, or null for an unknown index name.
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

    private Object[] _arrayTypeObj = GenCtgScaSelectedCategory.EMPTY_ARRAY;
    /**
     * Single shared processor handed out by inst(); it keeps no per-call state, so one instance
     * serves every query.
     */
    private static GenCtgScaSelectedCategoryTable _inst = new GenCtgScaSelectedCategoryTable();

    /**
     * Values processRecord substitutes for SQL NULL columns; they are public and not final, so
     * reassigning one changes what every later read yields.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int SELECTION_ID_DEFAULT_VALUE = -1;
    public static int CATEGORY_ID_DEFAULT_VALUE = -1;
    public static int CAT_TREE_ID_DEFAULT_VALUE = -1;
    public static int CATALOG_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgScaSelectedCategory</b> records from recordset and return them as an array of <b>GenCtgScaSelectedCategory</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // One object is collected per row, in result-set order.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgScaSelectedCategory obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes toArray return a GenCtgScaSelectedCategory[], which
        // is what lets execDynQuery cast the result; with no rows the result is a zero-length
        // array, not null.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgScaSelectedCategory</b>
     */
    public static GenCtgScaSelectedCategory processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // JDBC getInt returns 0 for SQL NULL, so wasNull is consulted only when the value is 0, to
        // tell a stored 0 from a NULL. Example: a NULL sca_cat_tree_id reads as 0, wasNull is true
        // and the field becomes -1, while a stored 0 stays 0. wasNull reports on the last column
        // read, so each check must stay directly after its own getInt.
        int scaCompanyId = rs.getInt(1);
        if(0 == scaCompanyId) {
           scaCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : scaCompanyId;
        }
        int scaSelectionId = rs.getInt(2);
        if(0 == scaSelectionId) {
           scaSelectionId = rs.wasNull() ? SELECTION_ID_DEFAULT_VALUE : scaSelectionId;
        }
        int scaCategoryId = rs.getInt(3);
        if(0 == scaCategoryId) {
           scaCategoryId = rs.wasNull() ? CATEGORY_ID_DEFAULT_VALUE : scaCategoryId;
        }
        int scaCatTreeId = rs.getInt(4);
        if(0 == scaCatTreeId) {
           scaCatTreeId = rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : scaCatTreeId;
        }
        int scaCatalogId = rs.getInt(5);
        if(0 == scaCatalogId) {
           scaCatalogId = rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : scaCatalogId;
        }
        // Columns are read by position 1 to 5, so the query must select company, selection,
        // category, tree and catalog ids in that order.
        GenCtgScaSelectedCategory obj = new GenCtgScaSelectedCategory(
            scaCompanyId,
            scaSelectionId,
            scaCategoryId,
            scaCatTreeId,
            scaCatalogId
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL through this table's processor; the cast holds because process
     * returns a GenCtgScaSelectedCategory[], and the select list must follow the column order
     * processRecord expects.
     */
    public static GenCtgScaSelectedCategory[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgScaSelectedCategory[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgScaSelectedCategory obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgScaSelectedCategory' object.";
        // Parameters are positional: the five ids in table column order, with no string parameters
        // since every column is numeric.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getSelectionId(),
            obj.getCategoryId(),
            obj.getCatTreeId(),
            obj.getCatalogId(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SCA_SELECTED_CATEGORY_INSERT,
            intParams,
            stringParams,
            errMsg );
        // An insert that touches no row is treated as a failure and raised with the same message
        // passed to executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Deletes the rows for one company and selection; unlike insert, zero affected rows is
     * returned as 0 rather than raised, so deleting an empty selection is not an error.
     */
    public static int delBySelection(AustinContext context,
        int companyId,
        int selectionId ) throws AustinException {
        int[] intParams = new int[] {companyId, selectionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delBySelection' on 'GenCtgScaSelectedCategory'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SCA_SELECTED_CATEGORY_DELBYSELECTION,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
