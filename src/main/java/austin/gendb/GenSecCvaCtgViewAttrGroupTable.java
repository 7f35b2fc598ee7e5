/*
 * Describes the tsec_cva_ctg_view_attr_group table and reads its rows into
 * GenSecCvaCtgViewAttrGroup objects. The static block registers six column descriptors, the table
 * DDL and two composite indexes, each led by a different id and ending with the company id, and
 * the IGenDBTable getters read them back. IQuery.execute with inst() calls process, which loops
 * over the rows and builds each object through processRecord. A static insert binds four ints and
 * two strings to a named QueryXML statement.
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
 * Generated processor for <b>GenSecCvaCtgViewAttrGroup</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecCvaCtgViewAttrGroupTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecCvaCtgViewAttrGroupTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in the order they are added, each also a key in indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Six column descriptor maps in table order, matching positions 1 to 6 in processRecord.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps an uppercase index name to its TYPE and DDL strings.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cva_company_id
            HashMap map = new HashMap();
            map.put("NAME", "cva_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cva_view_id
            HashMap map = new HashMap();
            map.put("NAME", "cva_view_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cva_view_type
            HashMap map = new HashMap();
            map.put("NAME", "cva_view_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** cva_attr_group_id
            HashMap map = new HashMap();
            map.put("NAME", "cva_attr_group_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cva_viewable
            HashMap map = new HashMap();
            map.put("NAME", "cva_viewable");
            map.put("TYPE", "char");
            map.put("LENGTH", "1");
            tableColumns.add(map);
        }
        {
            // ** cva_order
            HashMap map = new HashMap();
            map.put("NAME", "cva_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_cva_ctg_view_attr_group cascade constraints;");
        // Only the company id, view id and attribute group id are not null, and no unique key is
        // declared; the {0} token is not replaced by this class.
        tableInfo.put("CREATE_STMT", "\n create table tsec_cva_ctg_view_attr_group\n ( \n     cva_company_id                number(9, 0) not null,\n     cva_view_id                   number(9, 0) not null,\n     cva_view_type                 varchar2(50),\n     cva_attr_group_id             number(9, 0) not null,\n     cva_viewable                  char(1),\n     cva_order                     number(9, 0)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cva;\n create synonym cva for tsec_cva_ctg_view_attr_group;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The view id comes first and the company id second, matching the create
                // statement.
                columns.add("CVA_VIEW_ID");
                columns.add("CVA_COMPANY_ID");
                indexes.put("ISEC_CVA_0", columns);
            }
            indexList.add("ISEC_CVA_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_cva_0;");
            map.put("CREATE_STMT", "create index isec_cva_0 on tsec_cva_ctg_view_attr_group (\n         cva_view_id,\n         cva_company_id\n )\n {0};");
            indexInfo.put("ISEC_CVA_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // This second index leads with the attribute group id and also ends with the
                // company id.
                columns.add("CVA_ATTR_GROUP_ID");
                columns.add("CVA_COMPANY_ID");
                indexes.put("ISEC_CVA_1", columns);
            }
            indexList.add("ISEC_CVA_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_cva_1;");
            map.put("CREATE_STMT", "create index isec_cva_1 on tsec_cva_ctg_view_attr_group (\n         cva_attr_group_id,\n         cva_company_id\n )\n {0};");
            indexInfo.put("ISEC_CVA_1", map);
        }
    }

    public String getTableName()
    {
        return "tsec_cva_ctg_view_attr_group";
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
        // Both indexes are NON_UNIQUE_INDEX, so this returns false for each of them and for
        // unknown names.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the shared static list, or null when the name is not registered.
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

    private Object[] _arrayTypeObj = GenSecCvaCtgViewAttrGroup.EMPTY_ARRAY;
    /**
     * Single shared processor passed to IQuery.execute.
     */
    private static GenSecCvaCtgViewAttrGroupTable _inst = new GenSecCvaCtgViewAttrGroupTable();

    /**
     * Public, non-final defaults that replace SQL NULLs in processRecord, -1 for ints and "" for
     * strings.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int VIEW_ID_DEFAULT_VALUE = -1;
    public static String VIEW_TYPE_DEFAULT_VALUE = "";
    public static int ATTR_GROUP_ID_DEFAULT_VALUE = -1;
    public static String VIEWABLE_DEFAULT_VALUE = "";
    public static int ORDER_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecCvaCtgViewAttrGroup</b> records from recordset and return them as an array of <b>GenSecCvaCtgViewAttrGroup</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf-log label is shared with the other table processors.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecCvaCtgViewAttrGroup obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes process return a GenSecCvaCtgViewAttrGroup[], and with zero
        // rows it returns that EMPTY_ARRAY itself.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecCvaCtgViewAttrGroup</b>
     */
    public static GenSecCvaCtgViewAttrGroup processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Each int column is checked with wasNull only when getInt gives 0; a NULL becomes -1
        // while a stored 0 is kept. The query must select the six columns in table order.
        int cvaCompanyId = rs.getInt(1);
        if(0 == cvaCompanyId) {
           cvaCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : cvaCompanyId;
        }
        int cvaViewId = rs.getInt(2);
        if(0 == cvaViewId) {
           cvaViewId = rs.wasNull() ? VIEW_ID_DEFAULT_VALUE : cvaViewId;
        }
        String cvaViewType = rs.getString(3);
        cvaViewType = (null == cvaViewType) ? VIEW_TYPE_DEFAULT_VALUE : cvaViewType;
        int cvaAttrGroupId = rs.getInt(4);
        if(0 == cvaAttrGroupId) {
           cvaAttrGroupId = rs.wasNull() ? ATTR_GROUP_ID_DEFAULT_VALUE : cvaAttrGroupId;
        }
        String cvaViewable = rs.getString(5);
        cvaViewable = (null == cvaViewable) ? VIEWABLE_DEFAULT_VALUE : cvaViewable;
        // cva_order is nullable, so a NULL order becomes -1, and 0 remains a real order value.
        int cvaOrder = rs.getInt(6);
        if(0 == cvaOrder) {
           cvaOrder = rs.wasNull() ? ORDER_DEFAULT_VALUE : cvaOrder;
        }
        GenSecCvaCtgViewAttrGroup obj = new GenSecCvaCtgViewAttrGroup(
            cvaCompanyId,
            cvaViewId,
            cvaViewType,
            cvaAttrGroupId,
            cvaViewable,
            cvaOrder
        );
        return obj;
    }

    public static GenSecCvaCtgViewAttrGroup[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // The array cast depends on process building a GenSecCvaCtgViewAttrGroup[].
        return (GenSecCvaCtgViewAttrGroup[])iq.execute(inst());
    }

    /**
     * The ints are sent as company id, view id, attribute group id, order, and the strings as view
     * type then viewable; the INSERT statement's placeholders must follow this order.
     */
    public static int insert(AustinContext context, GenSecCvaCtgViewAttrGroup obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecCvaCtgViewAttrGroup' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getViewId(),
            obj.getAttrGroupId(),
            obj.getOrder(),
        };
        String[] stringParams = new String [] {
            obj.getViewType(),
            obj.getViewable(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_CVA_CTG_VIEW_ATTR_GROUP_INSERT,
            intParams,
            stringParams,
            errMsg );
        // An insert that affects no rows is raised as AustinException.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
