/*
 * Describes tctg_sme_spec_map_entry for schema tooling and maps its rows to GenCtgSmeSpecMapEntry
 * objects. A static initializer fills shared collections with the column descriptions, the drop,
 * create and synonym statements, and one non-unique index; the IGenDBTable getters read from those
 * collections. For reading, execDynQuery runs a caller-supplied SQL string and hands the singleton
 * from inst() to the query, whose process method walks the result set and calls processRecord once
 * per row. For writing, insert spreads an object's fields into int and string parameter arrays for
 * a named QueryXML statement.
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
 * Generated processor for <b>GenCtgSmeSpecMapEntry</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgSmeSpecMapEntryTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgSmeSpecMapEntryTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * These collections are static and built once. Every getter below returns the same instances,
     * so a caller that modifies a returned list or map changes it for every user of this class.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** sme_company_id
            HashMap map = new HashMap();
            // Column entries are added in table order, each as a map with NAME, TYPE and LENGTH.
            // LENGTH keeps precision and scale together as one string, such as "9, 0".
            map.put("NAME", "sme_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sme_map_id
            HashMap map = new HashMap();
            map.put("NAME", "sme_map_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sme_order
            HashMap map = new HashMap();
            map.put("NAME", "sme_order");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sme_src_path
            HashMap map = new HashMap();
            map.put("NAME", "sme_src_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** sme_dst_path
            HashMap map = new HashMap();
            map.put("NAME", "sme_dst_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** sme_script
            HashMap map = new HashMap();
            map.put("NAME", "sme_script");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** sme_version_id
            HashMap map = new HashMap();
            map.put("NAME", "sme_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sme_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "sme_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_sme_spec_map_entry cascade constraints;");
        // The create text ends its column list with a {0} slot that nothing in this class fills,
        // so the string cannot be run as is.
        tableInfo.put("CREATE_STMT", "\n create table tctg_sme_spec_map_entry\n ( \n     sme_company_id                number(9, 0) not null,\n     sme_map_id                    number(9, 0) not null,\n     sme_order                     number(9, 0),\n     sme_src_path                  varchar2(2000),\n     sme_dst_path                  varchar2(2000),\n     sme_script                    varchar2(4000),\n     sme_version_id                number(9, 0) not null,\n     sme_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // The synonym text both drops and recreates sme, so this one string holds two statements.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym sme;\n create synonym sme for tctg_sme_spec_map_entry;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column names here are upper case, while the index DDL below uses lower case. The
                // order is the map id first, then the company id, the same as in the create
                // statement.
                columns.add("SME_MAP_ID");
                columns.add("SME_COMPANY_ID");
                indexes.put("ICTG_SME_0", columns);
            }
            // indexList keeps index names in the order they were added, which the HashMaps indexes
            // and indexInfo do not.
            indexList.add("ICTG_SME_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_sme_0;");
            map.put("CREATE_STMT", "create index ictg_sme_0 on tctg_sme_spec_map_entry (\n         sme_map_id,\n         sme_company_id\n )\n {0};");
            indexInfo.put("ICTG_SME_0", map);
        }
    }

    public String getTableName()
    {
        return "tctg_sme_spec_map_entry";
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
     * Looks the index up in indexInfo. An unknown name gives null rather than an exception.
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
     * Only UNIQUE_INDEX and UNIQUE_KEY count as unique. ICTG_SME_0 is NON_UNIQUE_INDEX, so it
     * yields false. An unknown name also yields false, because its null type matches neither
     * literal.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the stored column list, or null when the name is not a key of indexes. Names must
     * match exactly, so "ictg_sme_0" in lower case is not found.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * Reads DROP_STMT from tableInfo. The text starts with a newline and ends with a semicolon,
     * and cascade constraints drops dependent constraints along with the table.
     */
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
     * Follows the same lookup as getIndexType: an unknown index name gives null, as does an entry
     * without DROP_STMT.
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

    private Object[] _arrayTypeObj = GenCtgSmeSpecMapEntry.EMPTY_ARRAY;
    /**
     * Single shared processor handed out by inst(). process keeps its list and counter in local
     * variables, so the instance carries no per-call state.
     */
    private static GenCtgSmeSpecMapEntryTable _inst = new GenCtgSmeSpecMapEntryTable();

    /**
     * processRecord substitutes these values for SQL NULL, and they match the entity's no-argument
     * defaults. They are public and not final, so reassigning one changes how every later row is
     * read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int MAP_ID_DEFAULT_VALUE = -1;
    public static int ORDER_DEFAULT_VALUE = -1;
    public static String SRC_PATH_DEFAULT_VALUE = "";
    public static String DST_PATH_DEFAULT_VALUE = "";
    public static String SCRIPT_DEFAULT_VALUE = "";
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgSmeSpecMapEntry</b> records from recordset and return them as an array of <b>GenCtgSmeSpecMapEntry</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Reads rows until the result set is exhausted and builds one entry per row through
        // processRecord. The entries come back as a GenCtgSmeSpecMapEntry[], typed by
        // _arrayTypeObj and returned as Object. The perf log iteration opens before the loop and
        // closes only after the array is built.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgSmeSpecMapEntry obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgSmeSpecMapEntry</b>
     */
    public static GenCtgSmeSpecMapEntry processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 8, so the query must select them in table order.
        // getInt returns 0 for SQL NULL, so only a 0 triggers the wasNull check: a NULL sme_order
        // becomes -1, while a stored 0 stays 0. wasNull refers to the most recent read, which is
        // why each check sits directly after its own getInt.
        int smeCompanyId = rs.getInt(1);
        if(0 == smeCompanyId) {
           smeCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : smeCompanyId;
        }
        int smeMapId = rs.getInt(2);
        if(0 == smeMapId) {
           smeMapId = rs.wasNull() ? MAP_ID_DEFAULT_VALUE : smeMapId;
        }
        int smeOrder = rs.getInt(3);
        if(0 == smeOrder) {
           smeOrder = rs.wasNull() ? ORDER_DEFAULT_VALUE : smeOrder;
        }
        // String columns need no wasNull call, because getString returns null for SQL NULL; that
        // null is replaced by the empty default.
        String smeSrcPath = rs.getString(4);
        smeSrcPath = (null == smeSrcPath) ? SRC_PATH_DEFAULT_VALUE : smeSrcPath;
        String smeDstPath = rs.getString(5);
        smeDstPath = (null == smeDstPath) ? DST_PATH_DEFAULT_VALUE : smeDstPath;
        String smeScript = rs.getString(6);
        smeScript = (null == smeScript) ? SCRIPT_DEFAULT_VALUE : smeScript;
        int smeVersionId = rs.getInt(7);
        if(0 == smeVersionId) {
           smeVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : smeVersionId;
        }
        int smeNextVersionId = rs.getInt(8);
        if(0 == smeNextVersionId) {
           smeNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : smeNextVersionId;
        }
        // Passing the values through the full constructor gives them the same string checks that
        // any other caller's values get.
        GenCtgSmeSpecMapEntry obj = new GenCtgSmeSpecMapEntry(
            smeCompanyId,
            smeMapId,
            smeOrder,
            smeSrcPath,
            smeDstPath,
            smeScript,
            smeVersionId,
            smeNextVersionId
        );
        return obj;
    }

    /**
     * The cast holds only when execute returns the array built by process, whose runtime type is
     * GenCtgSmeSpecMapEntry[].
     */
    public static GenCtgSmeSpecMapEntry[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgSmeSpecMapEntry[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgSmeSpecMapEntry obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgSmeSpecMapEntry' object.";
        // Parameters are split by type and each array keeps a fixed order. The ints are company,
        // map, order, version and next version; the strings are source path, destination path and
        // script. Reordering either array changes which value the insert statement receives where.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getMapId(),
            obj.getOrder(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getSrcPath(),
            obj.getDstPath(),
            obj.getScript(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SME_SPEC_MAP_ENTRY_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count becomes an AustinException carrying the same message, so this method
        // never returns 0.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
