/*
 * Describes the tctg_cta_categ_tree_attribute table and converts its rows into
 * GenCtgCtaCategTreeAttribute objects. The column descriptors, the drop, create and synonym SQL,
 * and one non-unique index are built once in a static initializer and read through the IGenDBTable
 * getters. process iterates a ResultSet through processRecord, and execDynQuery runs ad-hoc SQL
 * through the shared processor from inst. insert writes an object through a named query, passing
 * ints and strings in separate arrays.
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
 * Generated processor for <b>GenCtgCtaCategTreeAttribute</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgCtaCategTreeAttributeTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgCtaCategTreeAttributeTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList, indexes and indexInfo are keyed by the same upper-case index name and must be
     * kept in step when an index is added.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * These structures are public, static and mutable, and the getters return them directly, so
     * any change is seen by every caller.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cta_company_id
            HashMap map = new HashMap();
            map.put("NAME", "cta_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cta_cat_tree_id
            HashMap map = new HashMap();
            map.put("NAME", "cta_cat_tree_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cta_name
            HashMap map = new HashMap();
            map.put("NAME", "cta_name");
            map.put("TYPE", "varchar2");
            // Text columns record their size as LENGTH, e.g. "200" for varchar2(200), while number
            // columns use "9, 0".
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** cta_value
            HashMap map = new HashMap();
            map.put("NAME", "cta_value");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** cta_version_id
            HashMap map = new HashMap();
            map.put("NAME", "cta_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cta_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "cta_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_cta_categ_tree_attribute cascade constraints;");
        // cta_value is the only nullable column here. The definition ends with a {0} placeholder.
        tableInfo.put("CREATE_STMT", "\n create table tctg_cta_categ_tree_attribute\n ( \n     cta_company_id                number(9, 0) not null,\n     cta_cat_tree_id               number(9, 0) not null,\n     cta_name                      varchar2(200) not null,\n     cta_value                     varchar2(2000),\n     cta_version_id                number(9, 0) not null,\n     cta_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // Drops, then recreates, the alias cta, with both statements in one string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cta;\n create synonym cta for tctg_cta_categ_tree_attribute;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The index leads with cta_cat_tree_id and leaves out the name and value columns.
                columns.add("CTA_CAT_TREE_ID");
                columns.add("CTA_NEXT_VERSION_ID");
                columns.add("CTA_VERSION_ID");
                columns.add("CTA_COMPANY_ID");
                indexes.put("ICTG_CTA_0", columns);
            }
            indexList.add("ICTG_CTA_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_cta_0;");
            map.put("CREATE_STMT", "create index ictg_cta_0 on tctg_cta_categ_tree_attribute (\n         cta_cat_tree_id,\n         cta_next_version_id,\n         cta_version_id,\n         cta_company_id\n )\n {0};");
            indexInfo.put("ICTG_CTA_0", map);
        }
    }

    public String getTableName()
    {
        return "tctg_cta_categ_tree_attribute";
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
     * The lookup is exact and case-sensitive: ICTG_CTA_0 gives NON_UNIQUE_INDEX, and any other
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

    /**
     * Returns false for ICTG_CTA_0 and for unknown names, since only UNIQUE_INDEX and UNIQUE_KEY
     * count as unique.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the live list, e.g. [CTA_CAT_TREE_ID, CTA_NEXT_VERSION_ID, CTA_VERSION_ID,
     * CTA_COMPANY_ID] for ICTG_CTA_0, or null for an unknown name.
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

    /**
     * Both index SQL getters return null, rather than throwing, when the name is not in indexInfo.
     */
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

    private Object[] _arrayTypeObj = GenCtgCtaCategTreeAttribute.EMPTY_ARRAY;
    private static GenCtgCtaCategTreeAttributeTable _inst = new GenCtgCtaCategTreeAttributeTable();

    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int CAT_TREE_ID_DEFAULT_VALUE = -1;
    /**
     * Text columns fall back to an empty string when they are SQL NULL, matching the entity's
     * no-argument constructor.
     */
    public static String NAME_DEFAULT_VALUE = "";
    public static String VALUE_DEFAULT_VALUE = "";
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgCtaCategTreeAttribute</b> records from recordset and return them as an array of <b>GenCtgCtaCategTreeAttribute</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Rows are added in ResultSet order. An empty result set gives the shared empty array.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgCtaCategTreeAttribute obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array from GenCtgCtaCategTreeAttribute makes the result a
        // GenCtgCtaCategTreeAttribute[], and execDynQuery's cast depends on this.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgCtaCategTreeAttribute</b>
     */
    public static GenCtgCtaCategTreeAttribute processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 6 in table order. For ints, a 0 triggers a wasNull
        // check, so NULL becomes -1 but a stored 0 is kept.
        int ctaCompanyId = rs.getInt(1);
        if(0 == ctaCompanyId) {
           ctaCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : ctaCompanyId;
        }
        int ctaCatTreeId = rs.getInt(2);
        if(0 == ctaCatTreeId) {
           ctaCatTreeId = rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : ctaCatTreeId;
        }
        // getString already returns null for SQL NULL, so no wasNull call is needed. A NULL
        // cta_value becomes "".
        String ctaName = rs.getString(3);
        ctaName = (null == ctaName) ? NAME_DEFAULT_VALUE : ctaName;
        String ctaValue = rs.getString(4);
        ctaValue = (null == ctaValue) ? VALUE_DEFAULT_VALUE : ctaValue;
        int ctaVersionId = rs.getInt(5);
        if(0 == ctaVersionId) {
           ctaVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : ctaVersionId;
        }
        int ctaNextVersionId = rs.getInt(6);
        if(0 == ctaNextVersionId) {
           ctaNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : ctaNextVersionId;
        }
        // The constructor then applies the 200 and 2000 length checks to name and value.
        GenCtgCtaCategTreeAttribute obj = new GenCtgCtaCategTreeAttribute(
            ctaCompanyId,
            ctaCatTreeId,
            ctaName,
            ctaValue,
            ctaVersionId,
            ctaNextVersionId
        );
        return obj;
    }

    /**
     * Ad-hoc SQL must select the six columns in table order, because processRecord reads them by
     * position.
     */
    public static GenCtgCtaCategTreeAttribute[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgCtaCategTreeAttribute[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgCtaCategTreeAttribute obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgCtaCategTreeAttribute' object.";
        // The integer fields go in column order, with name and value split out into the string
        // array. The two arrays are handed to executeUpdate separately.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCatTreeId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getValue(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_CTA_CATEG_TREE_ATTRIBUTE_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is reported as an AustinException carrying the same message.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
