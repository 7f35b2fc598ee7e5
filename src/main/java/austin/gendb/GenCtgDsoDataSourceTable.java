/*
 * Maps the tctg_dso_data_source table in two roles. Its static block fills shared metadata
 * collections (column descriptors, drop, create and synonym SQL, and per-index column lists and
 * statements), which the IGenDBTable getters return by reference. The single instance from inst()
 * is the IRsProcessor handed to IQuery.execute; its process method turns each row into a
 * GenCtgDsoDataSource through processRecord and returns them as a GenCtgDsoDataSource[]. The
 * static insert, sequence and list methods put int and string parameters in separate arrays and
 * run named QueryXML statements through the context's DB context.
 */
package austin.gendb;

import austin.context.AustinContext;
import austin.db.IGenDBTable;
import austin.db.IQuery;
import austin.db.IRsProcessor;
import austin.db.Int1DProcessor;
import austin.db.QueryXML;
import austin.error.AustinException;
import austin.logger.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Generated processor for <b>GenCtgDsoDataSource</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgDsoDataSourceTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgDsoDataSourceTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Keeps index names in registration order, ICTG_DSO_0 and then DSO_0_UK, an order the indexes
     * and indexInfo maps do not keep.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one NAME/TYPE/LENGTH map per column, in the same order as the CREATE text and as the
     * positions processRecord reads; dso_details carries LENGTH "4000".
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** dso_company_id
            HashMap map = new HashMap();
            map.put("NAME", "dso_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** dso_id
            HashMap map = new HashMap();
            map.put("NAME", "dso_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** dso_name
            HashMap map = new HashMap();
            map.put("NAME", "dso_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** dso_type
            HashMap map = new HashMap();
            map.put("NAME", "dso_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** dso_details
            HashMap map = new HashMap();
            map.put("NAME", "dso_details");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_dso_data_source cascade constraints;");
        // The unique constraint dso_0_uk on (dso_name, dso_company_id) is declared inline, and the
        // text keeps its {0} placeholder after the closing parenthesis; getCreateSql returns it
        // unfilled.
        tableInfo.put("CREATE_STMT", "\n create table tctg_dso_data_source\n ( \n     dso_company_id                number(9, 0) not null,\n     dso_id                        number(9, 0) not null,\n     dso_name                      varchar2(200) not null,\n     dso_type                      varchar2(50),\n     dso_details                   varchar2(4000),\n     constraint dso_0_uk\n         unique (dso_name, dso_company_id)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym dso;\n create synonym dso for tctg_dso_data_source;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // ICTG_DSO_0 covers dso_id alone; names in these lists are upper case, unlike the
                // lower-case NAME values in tableColumns.
                columns.add("DSO_ID");
                indexes.put("ICTG_DSO_0", columns);
            }
            indexList.add("ICTG_DSO_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_dso_0;");
            map.put("CREATE_STMT", "create index ictg_dso_0 on tctg_dso_data_source (\n         dso_id\n )\n {0};");
            indexInfo.put("ICTG_DSO_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("DSO_NAME");
                columns.add("DSO_COMPANY_ID");
                indexes.put("DSO_0_UK", columns);
            }
            indexList.add("DSO_0_UK");
            HashMap map = new HashMap();
            // UNIQUE_KEY entries use ALTER TABLE add and drop constraint statements and make
            // isIndexUnique return true, while ICTG_DSO_0, marked NON_UNIQUE_INDEX, returns false.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tctg_dso_data_source drop \n     constraint dso_0_uk;");
            map.put("CREATE_STMT", "alter table tctg_dso_data_source add \n     constraint dso_0_uk\n         unique (dso_name, dso_company_id);");
            indexInfo.put("DSO_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tctg_dso_data_source";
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
        // The lookup is by exact key, so a lower-case "ictg_dso_0" or any unregistered name yields
        // null.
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
        // Calling equals on the constants lets a null type from an unknown index return false
        // rather than throw.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the shared list stored in indexes, or null for an unknown index.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // tableInfo is public and not final; if it were reassigned to null, these getters would
        // return null instead of throwing.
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

    private Object[] _arrayTypeObj = GenCtgDsoDataSource.EMPTY_ARRAY;
    /**
     * Created during static initialisation, after the metadata block has run; inst() returns this
     * one object.
     */
    private static GenCtgDsoDataSourceTable _inst = new GenCtgDsoDataSourceTable();

    /**
     * These values replace SQL NULL in processRecord and equal the entity's no-arg defaults; being
     * public and not final, they are read afresh on each call, so changing one alters every later
     * read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String TYPE_DEFAULT_VALUE = "";
    public static String DETAILS_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgDsoDataSource</b> records from recordset and return them as an array of <b>GenCtgDsoDataSource</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Rows collect in a list because their count is known only once the result set is
        // exhausted.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgDsoDataSource obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // _arrayTypeObj is GenCtgDsoDataSource.EMPTY_ARRAY, so the result is typed
        // GenCtgDsoDataSource[], which the casts in execDynQuery and getDataSourcesList need; with
        // no rows, ArrayList.toArray returns that shared zero-length array itself.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgDsoDataSource</b>
     */
    public static GenCtgDsoDataSource processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by positions 1 to 5, so the select list must yield company id, id,
        // name, type and details in that order. getInt returns 0 for SQL NULL, and wasNull,
        // checked before the next read, separates a stored 0 (kept) from NULL (becomes -1).
        int dsoCompanyId = rs.getInt(1);
        if(0 == dsoCompanyId) {
           dsoCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : dsoCompanyId;
        }
        int dsoId = rs.getInt(2);
        if(0 == dsoId) {
           dsoId = rs.wasNull() ? ID_DEFAULT_VALUE : dsoId;
        }
        String dsoName = rs.getString(3);
        dsoName = (null == dsoName) ? NAME_DEFAULT_VALUE : dsoName;
        String dsoType = rs.getString(4);
        dsoType = (null == dsoType) ? TYPE_DEFAULT_VALUE : dsoType;
        // Example: a NULL dso_details gives null here and "" after the next line, before the
        // constructor applies its own length check.
        String dsoDetails = rs.getString(5);
        dsoDetails = (null == dsoDetails) ? DETAILS_DEFAULT_VALUE : dsoDetails;
        GenCtgDsoDataSource obj = new GenCtgDsoDataSource(
            dsoCompanyId,
            dsoId,
            dsoName,
            dsoType,
            dsoDetails
        );
        // The entity is returned bare, so process collects GenCtgDsoDataSource objects directly.
        return obj;
    }

    public static GenCtgDsoDataSource[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // The SQL string runs as given, with no parameter arrays, and its rows go through the
        // processor returned by inst().
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgDsoDataSource[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgDsoDataSource obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgDsoDataSource' object.";
        // Only company id travels as an int, with name, type and details as strings; the id is
        // left out, unlike insertAll.
        int[] intParams = new int [] {
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getType(),
            obj.getDetails(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_DSO_DATA_SOURCE_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A count of 0 becomes an AustinException carrying the same message, so callers never
        // receive 0.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenCtgDsoDataSource obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgDsoDataSource' object using insertAll().";
        // insertAll adds getId() after company id for the INSERTALL statement; the string array is
        // the same as in insert.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getType(),
            obj.getDetails(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_DSO_DATA_SOURCE_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgDsoDataSource'";
        // The sequence query takes no parameters, so both arrays are null; Int1DProcessor reads
        // the result as an int array.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_DSO_DATA_SOURCE_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // An empty result and a result with more than one value both raise the error; only a
        // single value is returned.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenCtgDsoDataSource[] getDataSourcesList(AustinContext context,
        int companyId ) throws AustinException {
        // The company id is the only parameter; every row the query yields for it comes back
        // through process.
        int[] intParams = new int[] {companyId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getDataSourcesList' on 'GenCtgDsoDataSource'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_DSO_DATA_SOURCE_GETDATASOURCESLIST, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenCtgDsoDataSource[])iq.execute(GenCtgDsoDataSourceTable.inst());
    }

}
