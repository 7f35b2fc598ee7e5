/*
 * Describes the tctg_odd_ord_detail table and turns its rows into GenCtgOddOrdDetail objects. A
 * static initializer fills shared collections once, when the class loads, with ten column
 * descriptors, the table's drop, create and synonym SQL, and one non-unique index with its columns
 * and SQL; the IGenDBTable getters only read these. Reads go through the single instance from
 * inst, whose process method walks a result set and calls processRecord for each row. The static
 * insert and delete helpers pass int and string parameters to named QueryXML statements. insert
 * throws when no row changes, while the delete returns its count, zero included.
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
 * Generated processor for <b>GenCtgOddOrdDetail</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgOddOrdDetailTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgOddOrdDetailTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList keeps index names in insertion order, and indexes maps each name to its column
     * list. All these collections are public and mutable and are returned directly, so a change by
     * one caller is visible to all.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * tableInfo holds the table SQL under DROP_STMT, CREATE_STMT and SYNONYM_STMT; indexInfo maps
     * an index name to its TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** odd_company_id
            HashMap map = new HashMap();
            // Each descriptor maps NAME, TYPE and LENGTH; numeric LENGTH is precision and scale as
            // text, for example "9, 0", and list order matches the read positions in
            // processRecord.
            map.put("NAME", "odd_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** odd_ordering_id
            HashMap map = new HashMap();
            map.put("NAME", "odd_ordering_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** odd_child_id
            HashMap map = new HashMap();
            map.put("NAME", "odd_child_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** odd_child_container_id
            HashMap map = new HashMap();
            // This column and the next four are nullable in the create script; processRecord maps
            // their NULLs to the defaults declared below.
            map.put("NAME", "odd_child_container_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** odd_parent_id
            HashMap map = new HashMap();
            map.put("NAME", "odd_parent_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** odd_order
            HashMap map = new HashMap();
            map.put("NAME", "odd_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** odd_type
            HashMap map = new HashMap();
            map.put("NAME", "odd_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** odd_parent_order
            HashMap map = new HashMap();
            map.put("NAME", "odd_parent_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** odd_version_id
            HashMap map = new HashMap();
            map.put("NAME", "odd_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** odd_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "odd_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_odd_ord_detail cascade constraints;");
        // Ends with an unfilled {0} after the column list, which getCreateSql returns unchanged.
        tableInfo.put("CREATE_STMT", "\n create table tctg_odd_ord_detail\n ( \n     odd_company_id                number(9, 0) not null,\n     odd_ordering_id               number(9, 0) not null,\n     odd_child_id                  number(9, 0) not null,\n     odd_child_container_id        number(9, 0),\n     odd_parent_id                 number(9, 0),\n     odd_order                     number(9, 0),\n     odd_type                      varchar2(50),\n     odd_parent_order              number(9, 0),\n     odd_version_id                number(9, 0) not null,\n     odd_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // Drops the odd synonym and then recreates it, two statements in one string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym odd;\n create synonym odd for tctg_odd_ord_detail;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Key order is ordering id, parent id, type, next version, version, company: the
                // same six fields the delete helper takes as parameters, upper case here and lower
                // case in the SQL.
                columns.add("ODD_ORDERING_ID");
                columns.add("ODD_PARENT_ID");
                columns.add("ODD_TYPE");
                columns.add("ODD_NEXT_VERSION_ID");
                columns.add("ODD_VERSION_ID");
                columns.add("ODD_COMPANY_ID");
                indexes.put("ICTG_ODD_0", columns);
            }
            // The name has to match the keys in indexes and indexInfo, because the per-index
            // getters look up both maps with it.
            indexList.add("ICTG_ODD_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_odd_0;");
            map.put("CREATE_STMT", "create index ictg_odd_0 on tctg_odd_ord_detail (\n         odd_ordering_id,\n         odd_parent_id,\n         odd_type,\n         odd_next_version_id,\n         odd_version_id,\n         odd_company_id\n )\n {0};");
            indexInfo.put("ICTG_ODD_0", map);
        }
    }

    public String getTableName()
    {
        return "tctg_odd_ord_detail";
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
     * Yields null for a name missing from indexInfo; ICTG_ODD_0 gives NON_UNIQUE_INDEX.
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
        // A null type compares false without throwing, so both unknown names and ICTG_ODD_0 report
        // not unique.
        String type = getIndexType(index);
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
        // tableInfo is public and not final; if it has been set to null, this getter and the two
        // after it return null instead of throwing.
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
     * As in getIndexDropSql, an unknown name yields null.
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

    private Object[] _arrayTypeObj = GenCtgOddOrdDetail.EMPTY_ARRAY;
    /**
     * inst always returns this one instance. Because _arrayTypeObj is a GenCtgOddOrdDetail[0],
     * process returns a GenCtgOddOrdDetail[], and that is what the cast in execDynQuery relies on.
     */
    private static GenCtgOddOrdDetailTable _inst = new GenCtgOddOrdDetailTable();

    /**
     * The values processRecord uses for SQL NULL: -1 for numbers and an empty string for odd_type.
     * They are public and not final, so changing one changes every later read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ORDERING_ID_DEFAULT_VALUE = -1;
    public static int CHILD_ID_DEFAULT_VALUE = -1;
    public static int CHILD_CONTAINER_ID_DEFAULT_VALUE = -1;
    public static int PARENT_ID_DEFAULT_VALUE = -1;
    public static int ORDER_DEFAULT_VALUE = -1;
    public static String TYPE_DEFAULT_VALUE = "";
    public static int PARENT_ORDER_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgOddOrdDetail</b> records from recordset and return them as an array of <b>GenCtgOddOrdDetail</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The row loop sits between a begin and end call on the context's performance log under
        // one label.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgOddOrdDetail obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // A typed toArray sizes a fresh array to the rows read, for example two rows give length
        // 2; an empty result gives a length-0 array, not null.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgOddOrdDetail</b>
     */
    public static GenCtgOddOrdDetail processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // JDBC getInt returns 0 for NULL, so wasNull is checked only when 0 comes back, right
        // after that column is read: a stored 0 parent id stays 0, while NULL becomes -1. Reading
        // by position 1 to 10 means the select list has to follow the table's column order.
        int oddCompanyId = rs.getInt(1);
        if(0 == oddCompanyId) {
           oddCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : oddCompanyId;
        }
        int oddOrderingId = rs.getInt(2);
        if(0 == oddOrderingId) {
           oddOrderingId = rs.wasNull() ? ORDERING_ID_DEFAULT_VALUE : oddOrderingId;
        }
        int oddChildId = rs.getInt(3);
        if(0 == oddChildId) {
           oddChildId = rs.wasNull() ? CHILD_ID_DEFAULT_VALUE : oddChildId;
        }
        int oddChildContainerId = rs.getInt(4);
        if(0 == oddChildContainerId) {
           oddChildContainerId = rs.wasNull() ? CHILD_CONTAINER_ID_DEFAULT_VALUE : oddChildContainerId;
        }
        int oddParentId = rs.getInt(5);
        if(0 == oddParentId) {
           oddParentId = rs.wasNull() ? PARENT_ID_DEFAULT_VALUE : oddParentId;
        }
        int oddOrder = rs.getInt(6);
        if(0 == oddOrder) {
           oddOrder = rs.wasNull() ? ORDER_DEFAULT_VALUE : oddOrder;
        }
        // getString gives null for NULL, which becomes the empty-string default.
        String oddType = rs.getString(7);
        oddType = (null == oddType) ? TYPE_DEFAULT_VALUE : oddType;
        int oddParentOrder = rs.getInt(8);
        if(0 == oddParentOrder) {
           oddParentOrder = rs.wasNull() ? PARENT_ORDER_DEFAULT_VALUE : oddParentOrder;
        }
        int oddVersionId = rs.getInt(9);
        if(0 == oddVersionId) {
           oddVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : oddVersionId;
        }
        int oddNextVersionId = rs.getInt(10);
        if(0 == oddNextVersionId) {
           oddNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : oddNextVersionId;
        }
        // The constructor then runs oddType through the StringUtils checks in GenCtgOddOrdDetail
        // with a limit of 50.
        GenCtgOddOrdDetail obj = new GenCtgOddOrdDetail(
            oddCompanyId,
            oddOrderingId,
            oddChildId,
            oddChildContainerId,
            oddParentId,
            oddOrder,
            oddType,
            oddParentOrder,
            oddVersionId,
            oddNextVersionId
        );
        return obj;
    }

    public static GenCtgOddOrdDetail[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // Runs the given SQL as is, mapping rows by position through the shared processor.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgOddOrdDetail[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgOddOrdDetail obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgOddOrdDetail' object.";
        // All nine ints go in field order, with type as the only string.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getOrderingId(),
            obj.getChildId(),
            obj.getChildContainerId(),
            obj.getParentId(),
            obj.getOrder(),
            obj.getParentOrder(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ODD_ORD_DETAIL_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows throws with the same message, so a normal return is non-zero.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int delByOrderingVersionAndTypeAndParentId(AustinContext context,
        int companyId,
        int orderingId,
        String type,
        int parentId,
        int versionId,
        int nextVersionId ) throws AustinException {
        // type goes in the string array, and the other five go as ints in signature order without
        // it: company, ordering, parent, version, next version.
        int[] intParams = new int[] {companyId, orderingId, parentId, versionId, nextVersionId};
        String[] stringParams = new String[] {type};
        String errMsg="Failed to execute 'delByOrderingVersionAndTypeAndParentId' on 'GenCtgOddOrdDetail'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ODD_ORD_DETAIL_DELBYORDERINGVERSIONANDTYPEANDPARENTID,
            intParams,
            stringParams,
            errMsg);
        // The count is returned unchecked, so a delete that matches nothing returns 0 rather than
        // throwing, unlike insert.
        return rowsUpdated;
    }

}
