/*
 * Describes the tcnt_ent_entry table and its two indexes as static metadata, and reads query rows
 * into GenCntEntEntry objects. A static initializer fills shared collections with column
 * descriptions, table DDL, index column lists, index order and per-index DDL, which the
 * IGenDBTable getters return directly. execDynQuery runs caller SQL through the singleton from
 * inst(); its process calls processRecord per row, turning SQL NULLs into the *_DEFAULT_VALUE
 * fields, and returns a GenCntEntEntry[]. insert splits a GenCntEntEntry into int and string
 * parameter arrays for a named update and fails when no row changes.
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
 * Generated processor for <b>GenCntEntEntry</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCntEntEntryTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCntEntEntryTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in insertion order, ICNT_ENT_0 then ICNT_ENT_1; indexes and indexInfo use the
     * same names as keys.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One NAME/TYPE/LENGTH map per column, in the same order as the create statement and the
     * positions processRecord reads.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Table-level DROP_STMT, CREATE_STMT and SYNONYM_STMT text.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Per-index TYPE, DROP_STMT and CREATE_STMT, keyed by index name; unknown names make the
     * lookups return null.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** ent_company_id
            HashMap map = new HashMap();
            map.put("NAME", "ent_company_id");
            map.put("TYPE", "number");
            // "9, 0" is precision and scale as one string, matching number(9, 0);
            // ent_container_type stores only its width.
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ent_id
            HashMap map = new HashMap();
            map.put("NAME", "ent_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ent_container_id
            HashMap map = new HashMap();
            map.put("NAME", "ent_container_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ent_container_type
            HashMap map = new HashMap();
            map.put("NAME", "ent_container_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** ent_version_id
            HashMap map = new HashMap();
            map.put("NAME", "ent_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ent_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "ent_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tcnt_ent_entry cascade constraints;");
        // Every column but ent_container_type is not null; the {0} token is kept in the stored
        // text, so getCreateSql returns it unreplaced.
        tableInfo.put("CREATE_STMT", "\n create table tcnt_ent_entry\n ( \n     ent_company_id                number(9, 0) not null,\n     ent_id                        number(9, 0) not null,\n     ent_container_id              number(9, 0) not null,\n     ent_container_type            varchar2(50),\n     ent_version_id                number(9, 0) not null,\n     ent_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // Drops the ent synonym and recreates it for the table, two statements in one string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym ent;\n create synonym ent for tcnt_ent_entry;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Upper-case names here, lower case in the create statement; ent_id leads and
                // company id comes last.
                columns.add("ENT_ID");
                columns.add("ENT_NEXT_VERSION_ID");
                columns.add("ENT_VERSION_ID");
                columns.add("ENT_COMPANY_ID");
                indexes.put("ICNT_ENT_0", columns);
            }
            indexList.add("ICNT_ENT_0");
            HashMap map = new HashMap();
            // Both indexes are NON_UNIQUE_INDEX, so isIndexUnique is false for each.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index icnt_ent_0;");
            map.put("CREATE_STMT", "create index icnt_ent_0 on tcnt_ent_entry (\n         ent_id,\n         ent_next_version_id,\n         ent_version_id,\n         ent_company_id\n )\n {0};");
            indexInfo.put("ICNT_ENT_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Second index has the same three trailing columns but is led by the container id.
                columns.add("ENT_CONTAINER_ID");
                columns.add("ENT_NEXT_VERSION_ID");
                columns.add("ENT_VERSION_ID");
                columns.add("ENT_COMPANY_ID");
                indexes.put("ICNT_ENT_1", columns);
            }
            indexList.add("ICNT_ENT_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index icnt_ent_1;");
            map.put("CREATE_STMT", "create index icnt_ent_1 on tcnt_ent_entry (\n         ent_container_id,\n         ent_next_version_id,\n         ent_version_id,\n         ent_company_id\n )\n {0};");
            indexInfo.put("ICNT_ENT_1", map);
        }
    }

    public String getTableName()
    {
        return "tcnt_ent_entry";
    }

    public ArrayList getColumns()
    {
        // Returns the live static list, so any change a caller makes is visible to every later
        // call.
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
     * Reads TYPE from the indexInfo entry, giving null when the name is not a key.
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
        // Literal-first equals keeps a null type from throwing; an unknown index name therefore
        // yields false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null for an index name not present in the map.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // Guards against tableInfo, public and not final, having been set to null; the getter then
        // returns null.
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

    private Object[] _arrayTypeObj = GenCntEntEntry.EMPTY_ARRAY;
    /**
     * Singleton returned by inst(); the metadata is static, so the only per-instance state is the
     * GenCntEntEntry.EMPTY_ARRAY type token.
     */
    private static GenCntEntEntryTable _inst = new GenCntEntEntryTable();

    /**
     * Substitutes for SQL NULL in processRecord; they match the -1 and "" the GenCntEntEntry
     * no-argument constructor uses. They are public and not final, so a change affects every later
     * read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static int CONTAINER_ID_DEFAULT_VALUE = -1;
    public static String CONTAINER_TYPE_DEFAULT_VALUE = "";
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCntEntEntry</b> records from recordset and return them as an array of <b>GenCntEntEntry</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCntEntEntry obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing GenCntEntEntry.EMPTY_ARRAY makes toArray build a GenCntEntEntry[], which is what
        // lets execDynQuery cast the result.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCntEntEntry</b>
     */
    public static GenCntEntEntry processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt gives 0 for SQL NULL, so wasNull is checked only on 0 and before the next column
        // is read. Example: NULL yields 0 with wasNull true, so -1 is stored; a real 0 leaves
        // wasNull false and stays 0.
        int entCompanyId = rs.getInt(1);
        if(0 == entCompanyId) {
           entCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : entCompanyId;
        }
        int entId = rs.getInt(2);
        if(0 == entId) {
           entId = rs.wasNull() ? ID_DEFAULT_VALUE : entId;
        }
        int entContainerId = rs.getInt(3);
        if(0 == entContainerId) {
           entContainerId = rs.wasNull() ? CONTAINER_ID_DEFAULT_VALUE : entContainerId;
        }
        // getString already returns null for SQL NULL, so the plain null test picks the ""
        // default.
        String entContainerType = rs.getString(4);
        entContainerType = (null == entContainerType) ? CONTAINER_TYPE_DEFAULT_VALUE : entContainerType;
        int entVersionId = rs.getInt(5);
        if(0 == entVersionId) {
           entVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : entVersionId;
        }
        int entNextVersionId = rs.getInt(6);
        if(0 == entNextVersionId) {
           entNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : entNextVersionId;
        }
        // Arguments are in column positions 1 to 6 order, the same order as the constructor's
        // parameters.
        GenCntEntEntry obj = new GenCntEntEntry(
            entCompanyId,
            entId,
            entContainerId,
            entContainerType,
            entVersionId,
            entNextVersionId
        );
        return obj;
    }

    /**
     * Runs caller SQL with the singleton processor; since processRecord reads by position, the
     * select list has to follow table column order.
     */
    public static GenCntEntEntry[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCntEntEntry[])iq.execute(inst());
    }

    /**
     * The int array holds five of the six columns in table order with ent_container_type left out,
     * and that column travels alone in the string array.
     */
    public static int insert(AustinContext context, GenCntEntEntry obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCntEntEntry' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getId(),
            obj.getContainerId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getContainerType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CNT_ENT_ENTRY_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A count of 0 becomes an AustinException with the same errMsg; otherwise the count is
        // returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
