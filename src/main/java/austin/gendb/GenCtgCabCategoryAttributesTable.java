/*
 * Describes the tctg_cab_category_attributes table and maps its rows to and from
 * GenCtgCabCategoryAttributes. A static initializer fills shared collections with fifteen column
 * descriptions, the table and synonym SQL, and two index definitions, which the IGenDBTable
 * getters return by key. process reads a ResultSet row by row through processRecord, which reads
 * eleven positional columns, turns SQL NULL into the public default values and converts the date
 * column from text through the context's date helper. execDynQuery runs free SQL with the
 * singleton from inst(). insert sends an object's fields to a named query as an int array and a
 * string array, with the number and date passed as text.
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
 * Generated processor for <b>GenCtgCabCategoryAttributes</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgCabCategoryAttributesTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgCabCategoryAttributesTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in the order the static block adds them; use this rather than iterating indexes,
     * whose HashMap order is unspecified. indexes holds each name's column list and indexInfo its
     * TYPE, DROP_STMT and CREATE_STMT. All are public and static, and the getters return them
     * without copying, so a change made by one caller reaches every user.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Fifteen column maps in CREATE_STMT order; the last four, from cab_value_string_search to
     * cab_mod_date, have no field in GenCtgCabCategoryAttributes and are neither read by
     * processRecord nor written by insert.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cab_company_id
            HashMap map = new HashMap();
            // Each column map has NAME, TYPE and LENGTH keys; number columns keep their precision
            // and scale as text.
            map.put("NAME", "cab_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cab_category_tree_id
            HashMap map = new HashMap();
            map.put("NAME", "cab_category_tree_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cab_category_id
            HashMap map = new HashMap();
            map.put("NAME", "cab_category_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cab_node_id
            HashMap map = new HashMap();
            map.put("NAME", "cab_node_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cab_value_numeric
            HashMap map = new HashMap();
            map.put("NAME", "cab_value_numeric");
            map.put("TYPE", "number");
            // "38, 12" means 38 digits of precision with 12 after the decimal point; processRecord
            // reads this column into a double, which holds about 15 to 17 significant decimal
            // digits.
            map.put("LENGTH", "38, 12");
            tableColumns.add(map);
        }
        {
            // ** cab_value_string
            HashMap map = new HashMap();
            map.put("NAME", "cab_value_string");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** cab_value_date
            HashMap map = new HashMap();
            map.put("NAME", "cab_value_date");
            map.put("TYPE", "date");
            // Date columns carry an empty LENGTH, since a date type takes no size.
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** cab_version_id
            HashMap map = new HashMap();
            map.put("NAME", "cab_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cab_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "cab_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cab_order
            HashMap map = new HashMap();
            map.put("NAME", "cab_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cab_parent_order
            HashMap map = new HashMap();
            map.put("NAME", "cab_parent_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cab_value_string_search
            HashMap map = new HashMap();
            map.put("NAME", "cab_value_string_search");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** cab_row_order
            HashMap map = new HashMap();
            map.put("NAME", "cab_row_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cab_mod_user_id
            HashMap map = new HashMap();
            map.put("NAME", "cab_mod_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cab_mod_date
            HashMap map = new HashMap();
            map.put("NAME", "cab_mod_date");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_cab_category_attributes cascade constraints;");
        // The value, order and parent order columns and the four trailing columns may be NULL; the
        // other six are not null. The {0} marker stays in the text returned by getCreateSql.
        tableInfo.put("CREATE_STMT", "\n create table tctg_cab_category_attributes\n ( \n     cab_company_id                number(9, 0) not null,\n     cab_category_tree_id          number(9, 0) not null,\n     cab_category_id               number(9, 0) not null,\n     cab_node_id                   number(9, 0) not null,\n     cab_value_numeric             number(38, 12),\n     cab_value_string              varchar2(4000),\n     cab_value_date                date,\n     cab_version_id                number(9, 0) not null,\n     cab_next_version_id           number(9, 0) not null,\n     cab_order                     number(9, 0),\n     cab_parent_order              number(9, 0),\n     cab_value_string_search       varchar2(4000),\n     cab_row_order                 number(9, 0),\n     cab_mod_user_id               number(9, 0),\n     cab_mod_date                  date\n ) {0};\n \n ");
        // One string holds two statements: it drops synonym cab and then recreates it for this
        // table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cab;\n create synonym cab for tctg_cab_category_attributes;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Key order for ICTG_CAB_0, led by the category id. Names are upper case here but
                // lower case in tableColumns, so comparing them must ignore case.
                columns.add("CAB_CATEGORY_ID");
                columns.add("CAB_NEXT_VERSION_ID");
                columns.add("CAB_VERSION_ID");
                columns.add("CAB_COMPANY_ID");
                indexes.put("ICTG_CAB_0", columns);
            }
            indexList.add("ICTG_CAB_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_cab_0;");
            map.put("CREATE_STMT", "create index ictg_cab_0 on tctg_cab_category_attributes (\n         cab_category_id,\n         cab_next_version_id,\n         cab_version_id,\n         cab_company_id\n )\n {0};");
            indexInfo.put("ICTG_CAB_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // ICTG_CAB_1 leads with the tree and node ids and, unlike ICTG_CAB_0, has no
                // company id column.
                columns.add("CAB_CATEGORY_TREE_ID");
                columns.add("CAB_NODE_ID");
                columns.add("CAB_NEXT_VERSION_ID");
                columns.add("CAB_VERSION_ID");
                indexes.put("ICTG_CAB_1", columns);
            }
            indexList.add("ICTG_CAB_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_cab_1;");
            map.put("CREATE_STMT", "create index ictg_cab_1 on tctg_cab_category_attributes (\n         cab_category_tree_id,\n         cab_node_id,\n         cab_next_version_id,\n         cab_version_id\n )\n {0};");
            indexInfo.put("ICTG_CAB_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_cab_category_attributes";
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
        // An unknown index name returns null here, as it does from the two index SQL getters
        // below.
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
        // Both indexes here are NON_UNIQUE_INDEX, so this returns false for each of them and for
        // an unknown name.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the shared list itself, or null for an unknown name.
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

    private Object[] _arrayTypeObj = GenCtgCabCategoryAttributes.EMPTY_ARRAY;
    /**
     * Single processor created after the static block and handed out by inst(); it keeps no
     * per-call state.
     */
    private static GenCtgCabCategoryAttributesTable _inst = new GenCtgCabCategoryAttributesTable();

    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int CATEGORY_TREE_ID_DEFAULT_VALUE = -1;
    public static int CATEGORY_ID_DEFAULT_VALUE = -1;
    public static int NODE_ID_DEFAULT_VALUE = -1;
    /**
     * NULL placeholders used by processRecord. They are public and not final, so reassigning one
     * changes every later mapping; the numeric one is a double, so a NULL reads back as -1.0.
     */
    public static double VALUE_NUMERIC_DEFAULT_VALUE = -1;
    public static String VALUE_STRING_DEFAULT_VALUE = "";
    /**
     * A NULL date stays null instead of being parsed.
     */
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
     * Process <b>GenCtgCabCategoryAttributes</b> records from recordset and return them as an array of <b>GenCtgCabCategoryAttributes</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Rows keep their ResultSet order in the returned array, and an empty ResultSet yields a
        // zero-length array.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgCabCategoryAttributes obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The result's runtime type comes from _arrayTypeObj, which makes the cast to an array of
        // GenCtgCabCategoryAttributes in execDynQuery succeed.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgCabCategoryAttributes</b>
     */
    public static GenCtgCabCategoryAttributes processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Positions 1 to 11 follow the constructor's argument order, so the query has to return
        // company, tree, category, node, numeric, string, date, version, next version, order and
        // parent order in that order; any columns after the eleventh are ignored.
        int cabCompanyId = rs.getInt(1);
        // getInt gives 0 for NULL, and wasNull reports only on the last column read, so it is
        // consulted right away and only for 0. A NULL becomes -1 while a stored 0 stays 0;
        // checking it after a later getter would report on the wrong column.
        if(0 == cabCompanyId) {
           cabCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : cabCompanyId;
        }
        int cabCategoryTreeId = rs.getInt(2);
        if(0 == cabCategoryTreeId) {
           cabCategoryTreeId = rs.wasNull() ? CATEGORY_TREE_ID_DEFAULT_VALUE : cabCategoryTreeId;
        }
        int cabCategoryId = rs.getInt(3);
        if(0 == cabCategoryId) {
           cabCategoryId = rs.wasNull() ? CATEGORY_ID_DEFAULT_VALUE : cabCategoryId;
        }
        int cabNodeId = rs.getInt(4);
        if(0 == cabNodeId) {
           cabNodeId = rs.wasNull() ? NODE_ID_DEFAULT_VALUE : cabNodeId;
        }
        double cabValueNumeric = rs.getDouble(5);
        // The same test for the double: a NULL becomes -1.0, a stored 0 stays 0.0, and a stored -1
        // also gives -1.0.
        if(0 == cabValueNumeric) {
           cabValueNumeric = rs.wasNull() ? VALUE_NUMERIC_DEFAULT_VALUE : cabValueNumeric;
        }
        String cabValueString = rs.getString(6);
        cabValueString = (null == cabValueString) ? VALUE_STRING_DEFAULT_VALUE : cabValueString;
        // The date is read as text and converted by dateFromDB, so the conversion has to accept
        // the text getString returns for a date; a NULL skips the conversion and gives null.
        String s_cabValueDate = rs.getString(7);
        Date cabValueDate = (null == s_cabValueDate) ? VALUE_DATE_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_cabValueDate);
        int cabVersionId = rs.getInt(8);
        if(0 == cabVersionId) {
           cabVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : cabVersionId;
        }
        int cabNextVersionId = rs.getInt(9);
        if(0 == cabNextVersionId) {
           cabNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : cabNextVersionId;
        }
        int cabOrder = rs.getInt(10);
        if(0 == cabOrder) {
           cabOrder = rs.wasNull() ? ORDER_DEFAULT_VALUE : cabOrder;
        }
        int cabParentOrder = rs.getInt(11);
        if(0 == cabParentOrder) {
           cabParentOrder = rs.wasNull() ? PARENT_ORDER_DEFAULT_VALUE : cabParentOrder;
        }
        GenCtgCabCategoryAttributes obj = new GenCtgCabCategoryAttributes(
            cabCompanyId,
            cabCategoryTreeId,
            cabCategoryId,
            cabNodeId,
            cabValueNumeric,
            cabValueString,
            cabValueDate,
            cabVersionId,
            cabNextVersionId,
            cabOrder,
            cabParentOrder
        );
        return obj;
    }

    public static GenCtgCabCategoryAttributes[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // The SQL runs unchanged with no parameters, and every row is mapped by processRecord.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgCabCategoryAttributes[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgCabCategoryAttributes obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgCabCategoryAttributes' object.";
        // Eight int fields go in the int array in this order and the three value fields in the
        // string array, so reordering either array changes what each parameter of the named insert
        // receives.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCategoryTreeId(),
            obj.getCategoryId(),
            obj.getNodeId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
            obj.getOrder(),
            obj.getParentOrder(),
        };
        // The number is sent as String.valueOf text, so -1 becomes "-1.0", 0.5 becomes "0.5" and
        // 1e10 becomes "1.0E10"; the date goes through formatJava4DBDateTime.
        String[] stringParams = new String [] {
            String.valueOf(obj.getValueNumeric()),
            obj.getValueString(),
            context.getDateContext().formatJava4DBDateTime(obj.getValueDate()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_CAB_CATEGORY_ATTRIBUTES_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is raised as an AustinException with the same message; otherwise the
        // count is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
