/*
 * Maps the item attribute table between the database and GenCtgItaItemAttributes objects, and
 * describes the table for schema tooling. A static initializer records fifteen column definitions,
 * the drop, create and synonym SQL, and two non-unique indexes in shared static collections that
 * the IGenDBTable getters read by name. Reads go through execDynQuery, which passes the singleton
 * from inst() to a query. process loops over the ResultSet, and processRecord converts each row,
 * turning NULL columns into defaults and parsing the date through the context's date handling.
 * insert and delByItem write through the database context with named statements.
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
import java.util.Date;
import java.util.HashMap;

/**
 * Generated processor for <b>GenCtgItaItemAttributes</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgItaItemAttributesTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgItaItemAttributesTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList preserves the order in which indexes were registered, which the HashMap indexes
     * does not. tableColumns holds one NAME/TYPE/LENGTH map per column.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * tableInfo keeps the table-level SQL, and indexInfo keeps the per-index TYPE and SQL, keyed
     * by upper-case index name. All of these are public, static and mutable.
     */
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** ita_company_id
            HashMap map = new HashMap();
            map.put("NAME", "ita_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ita_catalog_id
            HashMap map = new HashMap();
            map.put("NAME", "ita_catalog_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ita_item_id
            HashMap map = new HashMap();
            map.put("NAME", "ita_item_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ita_node_id
            HashMap map = new HashMap();
            map.put("NAME", "ita_node_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ita_value_numeric
            HashMap map = new HashMap();
            map.put("NAME", "ita_value_numeric");
            map.put("TYPE", "number");
            map.put("LENGTH", "38, 12");
            // LENGTH holds precision and scale together as one string, here "38, 12", not as a
            // single number.
            tableColumns.add(map);
        }
        {
            // ** ita_value_string
            HashMap map = new HashMap();
            map.put("NAME", "ita_value_string");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** ita_value_date
            HashMap map = new HashMap();
            map.put("NAME", "ita_value_date");
            map.put("TYPE", "date");
            // Date columns have no length, so the entry is present but empty; get("LENGTH")
            // therefore returns a string, not null.
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** ita_version_id
            HashMap map = new HashMap();
            map.put("NAME", "ita_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ita_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "ita_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ita_order
            HashMap map = new HashMap();
            map.put("NAME", "ita_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ita_parent_order
            HashMap map = new HashMap();
            map.put("NAME", "ita_parent_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ita_value_string_search
            HashMap map = new HashMap();
            // This column and the next three appear in the metadata and the CREATE statement.
            // processRecord does not read them, insert does not write them, and
            // GenCtgItaItemAttributes has no field for them.
            map.put("NAME", "ita_value_string_search");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** ita_row_order
            HashMap map = new HashMap();
            map.put("NAME", "ita_row_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ita_mod_user_id
            HashMap map = new HashMap();
            map.put("NAME", "ita_mod_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ita_mod_date
            HashMap map = new HashMap();
            map.put("NAME", "ita_mod_date");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_ita_item_attributes cascade constraints;");
        // The CREATE text lists all fifteen columns, including the four the data class does not
        // carry, and ends with a {0} placeholder this class never fills.
        tableInfo.put("CREATE_STMT", "\n create table tctg_ita_item_attributes\n ( \n     ita_company_id                number(9, 0) not null,\n     ita_catalog_id                number(9, 0) not null,\n     ita_item_id                   number(9, 0) not null,\n     ita_node_id                   number(9, 0) not null,\n     ita_value_numeric             number(38, 12),\n     ita_value_string              varchar2(4000),\n     ita_value_date                date,\n     ita_version_id                number(9, 0) not null,\n     ita_next_version_id           number(9, 0) not null,\n     ita_order                     number(9, 0),\n     ita_parent_order              number(9, 0),\n     ita_value_string_search       varchar2(4000),\n     ita_row_order                 number(9, 0),\n     ita_mod_user_id               number(9, 0),\n     ita_mod_date                  date\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym ita;\n create synonym ita for tctg_ita_item_attributes;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Index columns are stored in upper case and in the same order as in the CREATE
                // INDEX text; lookups with ArrayList.contains need the upper-case form.
                columns.add("ITA_ITEM_ID");
                columns.add("ITA_NEXT_VERSION_ID");
                columns.add("ITA_VERSION_ID");
                columns.add("ITA_COMPANY_ID");
                indexes.put("ICTG_ITA_0", columns);
            }
            indexList.add("ICTG_ITA_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_ita_0;");
            map.put("CREATE_STMT", "create index ictg_ita_0 on tctg_ita_item_attributes (\n         ita_item_id,\n         ita_next_version_id,\n         ita_version_id,\n         ita_company_id\n )\n {0};");
            indexInfo.put("ICTG_ITA_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Unlike ICTG_ITA_0, this index leads with the catalog and node ids and does not
                // include the company id.
                columns.add("ITA_CATALOG_ID");
                columns.add("ITA_NODE_ID");
                columns.add("ITA_NEXT_VERSION_ID");
                columns.add("ITA_VERSION_ID");
                indexes.put("ICTG_ITA_1", columns);
            }
            indexList.add("ICTG_ITA_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_ita_1;");
            map.put("CREATE_STMT", "create index ictg_ita_1 on tctg_ita_item_attributes (\n         ita_catalog_id,\n         ita_node_id,\n         ita_next_version_id,\n         ita_version_id\n )\n {0};");
            indexInfo.put("ICTG_ITA_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_ita_item_attributes";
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
     * Returns the TYPE entry registered in indexInfo, or null for a name not registered here.
     * Names are matched exactly, so the lower-case name from the SQL text finds nothing.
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
     * True only for UNIQUE_INDEX or UNIQUE_KEY. Both indexes here are NON_UNIQUE_INDEX, and the
     * null type of an unknown name also gives false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Hands back the static list itself, so any change a caller makes to it persists for every
     * user of the class; returns null for an unknown name.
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

    /**
     * Reads CREATE_STMT for the named index; the text still contains the unfilled {0} placeholder.
     */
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

    private Object[] _arrayTypeObj = GenCtgItaItemAttributes.EMPTY_ARRAY;
    /**
     * Created during class initialization after the static block, so the metadata is complete
     * before inst() can return it.
     */
    private static GenCtgItaItemAttributesTable _inst = new GenCtgItaItemAttributesTable();

    /**
     * Replacements processRecord uses when a column is NULL. They are public and not final, so
     * reassigning one affects every later read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int CATALOG_ID_DEFAULT_VALUE = -1;
    public static int ITEM_ID_DEFAULT_VALUE = -1;
    public static int NODE_ID_DEFAULT_VALUE = -1;
    public static double VALUE_NUMERIC_DEFAULT_VALUE = -1;
    public static String VALUE_STRING_DEFAULT_VALUE = "";
    public static Date VALUE_DATE_DEFAULT_VALUE = null;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;
    public static int ORDER_DEFAULT_VALUE = -1;
    public static int PARENT_ORDER_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgItaItemAttributes</b> records from recordset and return them as an array of <b>GenCtgItaItemAttributes</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Reads every remaining row from the ResultSet, timing the loop in the perf log; an empty
        // result yields an empty array.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgItaItemAttributes obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray with GenCtgItaItemAttributes.EMPTY_ARRAY returns a new GenCtgItaItemAttributes[]
        // of the list's size, which is what lets execDynQuery cast the result.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgItaItemAttributes</b>
     */
    public static GenCtgItaItemAttributes processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt yields 0 for SQL NULL, so wasNull is checked only on 0: NULL becomes -1, while a
        // real 0 is kept. Positions 1 to 11 must follow the column order of the data class.
        int itaCompanyId = rs.getInt(1);
        if(0 == itaCompanyId) {
           itaCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : itaCompanyId;
        }
        int itaCatalogId = rs.getInt(2);
        if(0 == itaCatalogId) {
           itaCatalogId = rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : itaCatalogId;
        }
        int itaItemId = rs.getInt(3);
        if(0 == itaItemId) {
           itaItemId = rs.wasNull() ? ITEM_ID_DEFAULT_VALUE : itaItemId;
        }
        int itaNodeId = rs.getInt(4);
        if(0 == itaNodeId) {
           itaNodeId = rs.wasNull() ? NODE_ID_DEFAULT_VALUE : itaNodeId;
        }
        // The same NULL test applies to the double, comparing against 0.0: a NULL value becomes
        // -1.0, while a stored 0 stays 0.0.
        double itaValueNumeric = rs.getDouble(5);
        if(0 == itaValueNumeric) {
           itaValueNumeric = rs.wasNull() ? VALUE_NUMERIC_DEFAULT_VALUE : itaValueNumeric;
        }
        // getString returns null for SQL NULL directly, so no wasNull call is needed; NULL text
        // becomes the "" default.
        String itaValueString = rs.getString(6);
        itaValueString = (null == itaValueString) ? VALUE_STRING_DEFAULT_VALUE : itaValueString;
        // The date is read as text and converted by the context's dateFromDB; a NULL column skips
        // the conversion and yields null.
        String s_itaValueDate = rs.getString(7);
        Date itaValueDate = (null == s_itaValueDate) ? VALUE_DATE_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_itaValueDate);
        int itaVersionId = rs.getInt(8);
        if(0 == itaVersionId) {
           itaVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : itaVersionId;
        }
        int itaNextVersionId = rs.getInt(9);
        if(0 == itaNextVersionId) {
           itaNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : itaNextVersionId;
        }
        // ita_order and ita_parent_order are the only int columns here declared without not null
        // in the CREATE text, so these are the two whose -1 default can come from the database.
        int itaOrder = rs.getInt(10);
        if(0 == itaOrder) {
           itaOrder = rs.wasNull() ? ORDER_DEFAULT_VALUE : itaOrder;
        }
        int itaParentOrder = rs.getInt(11);
        if(0 == itaParentOrder) {
           itaParentOrder = rs.wasNull() ? PARENT_ORDER_DEFAULT_VALUE : itaParentOrder;
        }
        GenCtgItaItemAttributes obj = new GenCtgItaItemAttributes(
            itaCompanyId,
            itaCatalogId,
            itaItemId,
            itaNodeId,
            itaValueNumeric,
            itaValueString,
            itaValueDate,
            itaVersionId,
            itaNextVersionId,
            itaOrder,
            itaParentOrder
        );
        // Returned bare, unlike the item-category processor, which wraps its rows in
        // DbEntryToEntryMap.
        return obj;
    }

    /**
     * Runs caller-supplied SQL as given, using the singleton as row processor; the cast relies on
     * process building its array from GenCtgItaItemAttributes.EMPTY_ARRAY.
     */
    public static GenCtgItaItemAttributes[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgItaItemAttributes[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgItaItemAttributes obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgItaItemAttributes' object.";
        // The eight int values go in this order, which is not the table's column order: the three
        // value fields are left out here and sent as strings instead.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCatalogId(),
            obj.getItemId(),
            obj.getNodeId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
            obj.getOrder(),
            obj.getParentOrder(),
        };
        // The numeric value is sent as String.valueOf text, e.g. 2.5 becomes "2.5" and the default
        // -1 becomes "-1.0". The date goes through formatJava4DBDateTime even when it is null.
        String[] stringParams = new String [] {
            String.valueOf(obj.getValueNumeric()),
            obj.getValueString(),
            context.getDateContext().formatJava4DBDateTime(obj.getValueDate()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ITA_ITEM_ATTRIBUTES_INSERT,
            intParams,
            stringParams,
            errMsg );
        // No affected rows raises an AustinException with the same message; otherwise the count is
        // returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Deletes by company id and item id, in that order; the count, possibly 0, is returned without
     * raising.
     */
    public static int delByItem(AustinContext context,
        int companyId,
        int itemId ) throws AustinException {
        int[] intParams = new int[] {companyId, itemId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByItem' on 'GenCtgItaItemAttributes'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ITA_ITEM_ATTRIBUTES_DELBYITEM,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
