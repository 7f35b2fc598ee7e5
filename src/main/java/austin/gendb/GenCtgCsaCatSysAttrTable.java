/*
 * Describes tctg_csa_cat_sys_attr for schema tooling and maps its rows to GenCtgCsaCatSysAttr. A
 * static initializer builds shared column descriptions, table DDL and two four-column non-unique
 * index definitions, which the IGenDBTable getters read back. Queries go through execDynQuery with
 * the singleton from inst(), and process walks the ResultSet. processRecord reads the seven
 * columns by position, turning NULL ints into -1 and NULL strings into "". insert sends ints and
 * strings in two separate arrays to a named statement from QueryXML.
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
 * Generated processor for <b>GenCtgCsaCatSysAttr</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgCsaCatSysAttrTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgCsaCatSysAttrTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in creation order; each name is also a key of both indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Seven column maps in table order. LENGTH is "9, 0" for the number columns and the character
     * width ("200" or "2000") for the varchar2 ones.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Keyed by uppercase index name; each entry holds TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** csa_company_id
            HashMap map = new HashMap();
            map.put("NAME", "csa_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csa_cat_tree_id
            HashMap map = new HashMap();
            map.put("NAME", "csa_cat_tree_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csa_category_id
            HashMap map = new HashMap();
            map.put("NAME", "csa_category_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csa_name
            HashMap map = new HashMap();
            map.put("NAME", "csa_name");
            map.put("TYPE", "varchar2");
            // The same width that GenCtgCsaCatSysAttr enforces on the name.
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** csa_value
            HashMap map = new HashMap();
            map.put("NAME", "csa_value");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** csa_version_id
            HashMap map = new HashMap();
            map.put("NAME", "csa_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** csa_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "csa_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        // cascade constraints lets the drop run even if constraints in other tables point here.
        tableInfo.put("DROP_STMT", "\n drop table tctg_csa_cat_sys_attr cascade constraints;");
        // csa_value is the only column without not null. The trailing {0} is left unfilled here.
        tableInfo.put("CREATE_STMT", "\n create table tctg_csa_cat_sys_attr\n ( \n     csa_company_id                number(9, 0) not null,\n     csa_cat_tree_id               number(9, 0) not null,\n     csa_category_id               number(9, 0) not null,\n     csa_name                      varchar2(200) not null,\n     csa_value                     varchar2(2000),\n     csa_version_id                number(9, 0) not null,\n     csa_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // Drops the synonym csa and recreates it for this table, both in one string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym csa;\n create synonym csa for tctg_csa_cat_sys_attr;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column order counts in a composite index: the category id leads, followed by
                // next version, version and company.
                columns.add("CSA_CATEGORY_ID");
                columns.add("CSA_NEXT_VERSION_ID");
                columns.add("CSA_VERSION_ID");
                columns.add("CSA_COMPANY_ID");
                indexes.put("ICTG_CSA_0", columns);
            }
            indexList.add("ICTG_CSA_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_csa_0;");
            map.put("CREATE_STMT", "create index ictg_csa_0 on tctg_csa_cat_sys_attr (\n         csa_category_id,\n         csa_next_version_id,\n         csa_version_id,\n         csa_company_id\n )\n {0};");
            indexInfo.put("ICTG_CSA_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Same trailing three columns as ICTG_CSA_0, but led by the tree id.
                columns.add("CSA_CAT_TREE_ID");
                columns.add("CSA_NEXT_VERSION_ID");
                columns.add("CSA_VERSION_ID");
                columns.add("CSA_COMPANY_ID");
                indexes.put("ICTG_CSA_1", columns);
            }
            indexList.add("ICTG_CSA_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_csa_1;");
            map.put("CREATE_STMT", "create index ictg_csa_1 on tctg_csa_cat_sys_attr (\n         csa_cat_tree_id,\n         csa_next_version_id,\n         csa_version_id,\n         csa_company_id\n )\n {0};");
            indexInfo.put("ICTG_CSA_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_csa_cat_sys_attr";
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
     * Returns null when the name is not in indexInfo; keys are the uppercase names, such as
     * ICTG_CSA_1.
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
     * Both indexes here are NON_UNIQUE_INDEX, so this returns false for them, and also for unknown
     * names.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the shared list from indexes rather than a copy, or null for an unknown name.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // Guards against tableInfo, a public non-final field, having been set to null.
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
     * Returns the index's drop text from indexInfo, or null for an unknown name.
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

    private Object[] _arrayTypeObj = GenCtgCsaCatSysAttr.EMPTY_ARRAY;
    /**
     * One shared processor, built at class load and handed out by inst.
     */
    private static GenCtgCsaCatSysAttrTable _inst = new GenCtgCsaCatSysAttrTable();

    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int CAT_TREE_ID_DEFAULT_VALUE = -1;
    public static int CATEGORY_ID_DEFAULT_VALUE = -1;
    /**
     * These replace NULL strings read in processRecord. Because they are not final, reassigning
     * them changes all later reads.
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
     * Process <b>GenCtgCsaCatSysAttr</b> records from recordset and return them as an array of <b>GenCtgCsaCatSysAttr</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Rows are collected first, since their count is known only after rs.next returns false.
        ArrayList processed = new ArrayList();
        int count = 0;
        // This label is matched by endIteration after the loop.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgCsaCatSysAttr obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes the result a GenCtgCsaCatSysAttr[], so execDynQuery's cast
        // holds. No rows gives a zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgCsaCatSysAttr</b>
     */
    public static GenCtgCsaCatSysAttr processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt yields 0 for NULL, and wasNull tells the two apart: a stored 0 stays 0, while a
        // NULL becomes -1.
        int csaCompanyId = rs.getInt(1);
        if(0 == csaCompanyId) {
           csaCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : csaCompanyId;
        }
        int csaCatTreeId = rs.getInt(2);
        if(0 == csaCatTreeId) {
           csaCatTreeId = rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : csaCatTreeId;
        }
        int csaCategoryId = rs.getInt(3);
        if(0 == csaCategoryId) {
           csaCategoryId = rs.wasNull() ? CATEGORY_ID_DEFAULT_VALUE : csaCategoryId;
        }
        // getString returns null for SQL NULL, so no wasNull call is needed. A NULL name or value
        // comes back as "", which cannot be told apart from a stored empty string.
        String csaName = rs.getString(4);
        csaName = (null == csaName) ? NAME_DEFAULT_VALUE : csaName;
        String csaValue = rs.getString(5);
        csaValue = (null == csaValue) ? VALUE_DEFAULT_VALUE : csaValue;
        // The version columns sit at positions 6 and 7, after the two strings, matching table
        // order.
        int csaVersionId = rs.getInt(6);
        if(0 == csaVersionId) {
           csaVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : csaVersionId;
        }
        int csaNextVersionId = rs.getInt(7);
        if(0 == csaNextVersionId) {
           csaNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : csaNextVersionId;
        }
        // The constructor then runs both strings through the width checks.
        GenCtgCsaCatSysAttr obj = new GenCtgCsaCatSysAttr(
            csaCompanyId,
            csaCatTreeId,
            csaCategoryId,
            csaName,
            csaValue,
            csaVersionId,
            csaNextVersionId
        );
        return obj;
    }

    /**
     * The select list must give the seven columns in table order, because processRecord reads them
     * by position.
     */
    public static GenCtgCsaCatSysAttr[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgCsaCatSysAttr[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgCsaCatSysAttr obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgCsaCatSysAttr' object.";
        // The int array skips name and value, so its order is company, tree, category, version,
        // next version.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCatTreeId(),
            obj.getCategoryId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        // Name first, then value, both taken from the object as stored.
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getValue(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_CSA_CAT_SYS_ATTR_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero rows updated becomes an AustinException carrying the same message; otherwise the
        // row count is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
