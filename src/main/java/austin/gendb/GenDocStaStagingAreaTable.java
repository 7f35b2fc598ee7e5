/*
 * Describes tdoc_sta_staging_area and turns its rows into GenDocStaStagingArea objects. A static
 * initializer fills shared collections with column descriptors, drop/create/synonym DDL and one
 * unique constraint, which the IGenDBTable getters expose. process iterates a ResultSet,
 * delegating each row to processRecord, which swaps SQL NULLs for the *_DEFAULT_VALUE constants.
 * execDynQuery runs given SQL through the inst() singleton, and insert sends an object's fields to
 * the statement named by QueryXML.GEN_DOC_STA_STAGING_AREA_INSERT.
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
 * Generated processor for <b>GenDocStaStagingArea</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenDocStaStagingAreaTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenDocStaStagingAreaTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Holds only STA_0_UK, the key used in both indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * NAME/TYPE/LENGTH maps in column order. A LENGTH of "9, 0" carries precision and scale as one
     * string.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Upper-case index name mapped to its TYPE and its DROP and CREATE statements.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** sta_id
            HashMap map = new HashMap();
            map.put("NAME", "sta_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sta_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "sta_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sta_name
            HashMap map = new HashMap();
            map.put("NAME", "sta_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** sta_path
            HashMap map = new HashMap();
            map.put("NAME", "sta_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tdoc_sta_staging_area cascade constraints;");
        // unique (sta_name, sta_cmp_id) allows one row per name within a company. The {0} token
        // stays in the stored text.
        tableInfo.put("CREATE_STMT", "\n create table tdoc_sta_staging_area\n ( \n     sta_id                        number(9, 0) not null,\n     sta_cmp_id                    number(9, 0) not null,\n     sta_name                      varchar2(200) not null,\n     sta_path                      varchar2(1000),\n     constraint sta_0_uk\n         unique (sta_name, sta_cmp_id)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym sta;\n create synonym sta for tdoc_sta_staging_area;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Name comes before company id, following the constraint definition.
                columns.add("STA_NAME");
                columns.add("STA_CMP_ID");
                indexes.put("STA_0_UK", columns);
            }
            indexList.add("STA_0_UK");
            HashMap map = new HashMap();
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tdoc_sta_staging_area drop \n     constraint sta_0_uk;");
            map.put("CREATE_STMT", "alter table tdoc_sta_staging_area add \n     constraint sta_0_uk\n         unique (sta_name, sta_cmp_id);");
            indexInfo.put("STA_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tdoc_sta_staging_area";
    }

    public ArrayList getColumns()
    {
        // Returns the static list itself, shared across all callers and instances.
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
        // null for any name missing from indexInfo, for example a lower-case "sta_0_uk".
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
        // STA_0_UK is typed UNIQUE_KEY, so this returns true for it.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the column list for the name, or null if the index is not in indexes.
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

    private Object[] _arrayTypeObj = GenDocStaStagingArea.EMPTY_ARRAY;
    /**
     * Single processor handed out by inst() and used by execDynQuery.
     */
    private static GenDocStaStagingAreaTable _inst = new GenDocStaStagingAreaTable();

    /**
     * Substitutes for SQL NULL in processRecord, matching the no-argument constructor of
     * GenDocStaStagingArea.
     */
    public static int ID_DEFAULT_VALUE = -1;
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String PATH_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenDocStaStagingArea</b> records from recordset and return them as an array of <b>GenDocStaStagingArea</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        // Rows are added in result set order. An empty result set yields a zero-length typed
        // array, not null.
        while(rs.next()) {
            count++;
            GenDocStaStagingArea obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed zero-length array makes toArray allocate a GenDocStaStagingArea[], so
        // execDynQuery's cast can succeed.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenDocStaStagingArea</b>
     */
    public static GenDocStaStagingArea processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Position 1 must be sta_id, and positions 2–4 must be company id, name and path.
        int staId = rs.getInt(1);
        if(0 == staId) {
           // wasNull separates NULL from a real 0. A NULL id becomes -1, while a stored 0 is kept.
           staId = rs.wasNull() ? ID_DEFAULT_VALUE : staId;
        }
        int staCmpId = rs.getInt(2);
        if(0 == staCmpId) {
           staCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : staCmpId;
        }
        String staName = rs.getString(3);
        staName = (null == staName) ? NAME_DEFAULT_VALUE : staName;
        String staPath = rs.getString(4);
        staPath = (null == staPath) ? PATH_DEFAULT_VALUE : staPath;
        GenDocStaStagingArea obj = new GenDocStaStagingArea(
            staId,
            staCmpId,
            staName,
            staPath
        );
        return obj;
    }

    public static GenDocStaStagingArea[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenDocStaStagingArea[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenDocStaStagingArea obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenDocStaStagingArea' object.";
        // Only the company id is bound as an int, followed by name then path as strings. sta_id is
        // not among the bound values.
        int[] intParams = new int [] {
            obj.getCmpId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getPath(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_DOC_STA_STAGING_AREA_INSERT,
            intParams,
            stringParams,
            errMsg );
        // An update count of 0 is raised as an AustinException with the same message.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
