/*
 * Maps the tsec_obt_object_type table, with the same two-sided layout as the other table classes.
 * Static metadata lists four columns and one unique key and is returned by the IGenDBTable
 * getters. Row reading goes from process through processRecord into GenSecObtObjectType objects.
 * Writing is limited to a single insert, with no sequence, insertAll or lookup helpers.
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
 * Generated processor for <b>GenSecObtObjectType</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecObtObjectTypeTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecObtObjectTypeTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Holds the single name OBT_0_UK; this table has no non-unique index.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** obt_id
            HashMap map = new HashMap();
            map.put("NAME", "obt_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** obt_name
            HashMap map = new HashMap();
            map.put("NAME", "obt_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** obt_desc
            HashMap map = new HashMap();
            map.put("NAME", "obt_desc");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** obt_default_obg
            HashMap map = new HashMap();
            map.put("NAME", "obt_default_obg");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_obt_object_type cascade constraints;");
        // The unique constraint covers obt_name alone, with no company column, so a type name can
        // appear only once in the whole table; the {0} still has to be replaced before this runs.
        tableInfo.put("CREATE_STMT", "\n create table tsec_obt_object_type\n ( \n     obt_id                        number(9, 0) not null,\n     obt_name                      varchar2(200) not null,\n     obt_desc                      varchar2(2000),\n     obt_default_obg               varchar2(200),\n     constraint obt_0_uk\n         unique (obt_name)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym obt;\n create synonym obt for tsec_obt_object_type;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Upper-case column name, as in the other index entries; tableColumns holds it as
                // obt_name.
                columns.add("OBT_NAME");
                indexes.put("OBT_0_UK", columns);
            }
            indexList.add("OBT_0_UK");
            HashMap map = new HashMap();
            // UNIQUE_KEY, so isIndexUnique returns true for OBT_0_UK and false for any other name,
            // since no other index is listed.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tsec_obt_object_type drop \n     constraint obt_0_uk;");
            map.put("CREATE_STMT", "alter table tsec_obt_object_type add \n     constraint obt_0_uk\n         unique (obt_name);");
            indexInfo.put("OBT_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tsec_obt_object_type";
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
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Goes through getIndexes rather than the field, so an override of getIndexes in a
        // subclass would also change this result.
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

    private Object[] _arrayTypeObj = GenSecObtObjectType.EMPTY_ARRAY;
    /**
     * Shared processor passed to IQuery.execute by execDynQuery; it has no per-query state.
     */
    private static GenSecObtObjectTypeTable _inst = new GenSecObtObjectTypeTable();

    public static int ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String DESC_DEFAULT_VALUE = "";
    /**
     * Default for obt_default_obg when that column is NULL; like the others it is public and can
     * be changed at run time.
     */
    public static String DEFAULT_OBG_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecObtObjectType</b> records from recordset and return them as an array of <b>GenSecObtObjectType</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // Starts the perf-log iteration that endIteration closes after the rows are turned into an
        // array.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecObtObjectType obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array fixes the runtime element type as GenSecObtObjectType, so the cast
        // in execDynQuery holds; zero rows return the shared EMPTY_ARRAY.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecObtObjectType</b>
     */
    public static GenSecObtObjectType processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // wasNull refers to the last column read, so it must come right after this getInt; a NULL
        // id becomes -1 and a real 0 stays 0.
        int obtId = rs.getInt(1);
        if(0 == obtId) {
           obtId = rs.wasNull() ? ID_DEFAULT_VALUE : obtId;
        }
        // NULL strings become ""; the constructor then applies its own string checks to the
        // result.
        String obtName = rs.getString(2);
        obtName = (null == obtName) ? NAME_DEFAULT_VALUE : obtName;
        String obtDesc = rs.getString(3);
        obtDesc = (null == obtDesc) ? DESC_DEFAULT_VALUE : obtDesc;
        String obtDefaultObg = rs.getString(4);
        obtDefaultObg = (null == obtDefaultObg) ? DEFAULT_OBG_DEFAULT_VALUE : obtDefaultObg;
        GenSecObtObjectType obj = new GenSecObtObjectType(
            obtId,
            obtName,
            obtDesc,
            obtDefaultObg
        );
        return obj;
    }

    /**
     * The caller's SQL must return id, name, description and default group in that order, since
     * processRecord reads columns 1 to 4 by position.
     */
    public static GenSecObtObjectType[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSecObtObjectType[])iq.execute(inst());
    }

    /**
     * Unlike the object-group insert, this binds the id, so obj must carry its id before the call.
     */
    public static int insert(AustinContext context, GenSecObtObjectType obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecObtObjectType' object.";
        int[] intParams = new int [] {
            obj.getId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getDesc(),
            obj.getDefaultObg(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_OBT_OBJECT_TYPE_INSERT,
            intParams,
            stringParams,
            errMsg );
        // An update of zero rows is turned into an AustinException, so the caller never sees 0.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
