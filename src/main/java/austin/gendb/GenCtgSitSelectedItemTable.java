/*
 * Describes the tctg_sit_selected_item table and maps its rows to GenCtgSitSelectedItem objects. A
 * static block fills shared column, table and two-index metadata that the IGenDBTable getters
 * return. A singleton instance serves as the IRsProcessor: process loops over the result set, and
 * processRecord builds one object per row from four int columns, replacing SQL NULL with -1.
 * insert and delBySelection bind only int parameters to named QueryXML statements.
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
 * Generated processor for <b>GenCtgSitSelectedItem</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgSitSelectedItemTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgSitSelectedItemTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in declaration order, ICTG_SIT_0 then ICTG_SIT_1; the indexes HashMap keeps no
     * order of its own.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column in table order with NAME, TYPE and LENGTH keys; all four columns are
     * number with LENGTH "9, 0".
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** sit_company_id
            HashMap map = new HashMap();
            map.put("NAME", "sit_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sit_selection_id
            HashMap map = new HashMap();
            map.put("NAME", "sit_selection_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sit_item_id
            HashMap map = new HashMap();
            map.put("NAME", "sit_item_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sit_catalog_id
            HashMap map = new HashMap();
            map.put("NAME", "sit_catalog_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_sit_selected_item cascade constraints;");
        // The {0} after the column list is not replaced in this class; sit_catalog_id is the only
        // column declared without not null.
        tableInfo.put("CREATE_STMT", "\n create table tctg_sit_selected_item\n ( \n     sit_company_id                number(9, 0) not null,\n     sit_selection_id              number(9, 0) not null,\n     sit_item_id                   number(9, 0) not null,\n     sit_catalog_id                number(9, 0)\n ) {0};\n \n ");
        // One string holding two statements that drop the synonym sit and create it again over the
        // table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym sit;\n create synonym sit for tctg_sit_selected_item;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Selection id comes before company id, the same order as in this index's
                // CREATE_STMT.
                columns.add("SIT_SELECTION_ID");
                columns.add("SIT_COMPANY_ID");
                indexes.put("ICTG_SIT_0", columns);
            }
            indexList.add("ICTG_SIT_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_sit_0;");
            map.put("CREATE_STMT", "create index ictg_sit_0 on tctg_sit_selected_item (\n         sit_selection_id,\n         sit_company_id\n )\n {0};");
            indexInfo.put("ICTG_SIT_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // A single-column index on item id, kept apart from the selection and company
                // index.
                columns.add("SIT_ITEM_ID");
                indexes.put("ICTG_SIT_1", columns);
            }
            indexList.add("ICTG_SIT_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_sit_1;");
            map.put("CREATE_STMT", "create index ictg_sit_1 on tctg_sit_selected_item (\n         sit_item_id\n )\n {0};");
            indexInfo.put("ICTG_SIT_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_sit_selected_item";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list, not a copy, so any change a caller makes is seen
        // everywhere; getIndexes and getIndexList do the same.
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
     * Case-sensitive lookup: "ICTG_SIT_1" gives "NON_UNIQUE_INDEX", while an unknown or lower-case
     * name gives null.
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
        // Both indexes here are NON_UNIQUE_INDEX, so this returns false for them and for any
        // unknown name.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Gives null for an unknown index, otherwise the live shared column list.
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

    private Object[] _arrayTypeObj = GenCtgSitSelectedItem.EMPTY_ARRAY;
    /**
     * Built after the static metadata block, since static initializers run in source order; every
     * query method uses this one processor.
     */
    private static GenCtgSitSelectedItemTable _inst = new GenCtgSitSelectedItemTable();

    /**
     * Public, non-final defaults read by processRecord on each call; reassigning one changes how
     * later NULL values are decoded.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int SELECTION_ID_DEFAULT_VALUE = -1;
    public static int ITEM_ID_DEFAULT_VALUE = -1;
    public static int CATALOG_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgSitSelectedItem</b> records from recordset and return them as an array of <b>GenCtgSitSelectedItem</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // If rs.next or processRecord throws, the loop is left before endIteration is called.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgSitSelectedItem obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The zero-length GenCtgSitSelectedItem array makes toArray return that runtime type, so
        // the casts in the query methods succeed; no rows give a zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgSitSelectedItem</b>
     */
    public static GenCtgSitSelectedItem processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Read by position: company id, selection id, item id, catalog id, so a query's select
        // list has to use this order.
        int sitCompanyId = rs.getInt(1);
        // getInt returns 0 for SQL NULL; only a 0 triggers the wasNull check, so a stored 0 is
        // kept and a NULL becomes -1.
        if(0 == sitCompanyId) {
           sitCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : sitCompanyId;
        }
        int sitSelectionId = rs.getInt(2);
        if(0 == sitSelectionId) {
           sitSelectionId = rs.wasNull() ? SELECTION_ID_DEFAULT_VALUE : sitSelectionId;
        }
        int sitItemId = rs.getInt(3);
        if(0 == sitItemId) {
           sitItemId = rs.wasNull() ? ITEM_ID_DEFAULT_VALUE : sitItemId;
        }
        int sitCatalogId = rs.getInt(4);
        if(0 == sitCatalogId) {
           // sit_catalog_id is the one column CREATE_STMT allows to be NULL; such a row gets -1
           // here, while a stored 0 stays 0.
           sitCatalogId = rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : sitCatalogId;
        }
        GenCtgSitSelectedItem obj = new GenCtgSitSelectedItem(
            sitCompanyId,
            sitSelectionId,
            sitItemId,
            sitCatalogId
        );
        return obj;
    }

    public static GenCtgSitSelectedItem[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // The SQL text is sent unchanged; its four columns must come in the order processRecord
        // reads.
        IQuery iq = context.getDBContext().newQuery(sql);
        // The cast relies on process producing a GenCtgSitSelectedItem[] array.
        return (GenCtgSitSelectedItem[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgSitSelectedItem obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgSitSelectedItem' object.";
        // All four fields go as ints in column order; a catalog id of -1 is passed to
        // executeUpdate as -1, and nothing here turns it back into NULL.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getSelectionId(),
            obj.getItemId(),
            obj.getCatalogId(),
        };
        // The table has no text columns, so no string parameters are passed.
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SIT_SELECTED_ITEM_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is raised as an AustinException with the same message handed to
        // executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int delBySelection(AustinContext context,
        int companyId,
        int selectionId ) throws AustinException {
        // Bound in argument order: company id first, then selection id.
        int[] intParams = new int[] {companyId, selectionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delBySelection' on 'GenCtgSitSelectedItem'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SIT_SELECTED_ITEM_DELBYSELECTION,
            intParams,
            stringParams,
            errMsg);
        // Unlike insert, deleting zero rows is not treated as an error; the count, possibly 0, is
        // returned to the caller.
        return rowsUpdated;
    }

}
