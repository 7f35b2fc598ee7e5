/*
 * Describes the tctg_caa_catalog_attributes table and reads and writes its rows. A static
 * initializer fills shared collections with column metadata, the table and synonym SQL, and two
 * index definitions, and the IGenDBTable getters hand those back by key. On the read side, process
 * walks a ResultSet and turns each row into a GenCtgCaaCatalogAttributes through processRecord,
 * which maps SQL NULL to the public default values. execDynQuery and getByNameValueVersion run a
 * query with the singleton from inst() as the row processor. insert sends one object's fields to a
 * named QueryXML query as an int array and a string array.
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
 * Generated processor for <b>GenCtgCaaCatalogAttributes</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgCaaCatalogAttributesTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgCaaCatalogAttributesTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in the order the static block adds them; use this rather than iterating indexes,
     * whose HashMap order is unspecified. indexes maps each name to its column list and indexInfo
     * maps it to TYPE, DROP_STMT and CREATE_STMT. All of these collections are public, static and
     * mutable, and the getters return them without copying, so a change made by one caller is seen
     * by every user.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column, in CREATE_STMT order, with NAME, TYPE and LENGTH keys; LENGTH is text,
     * such as "9, 0" for precision 9 and scale 0, or "200" for a varchar2 width.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Holds the DROP_STMT, CREATE_STMT and SYNONYM_STMT text read by getDropSql, getCreateSql and
     * getSynonymSql.
     */
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** caa_company_id
            HashMap map = new HashMap();
            map.put("NAME", "caa_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** caa_catalog_id
            HashMap map = new HashMap();
            map.put("NAME", "caa_catalog_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** caa_name
            HashMap map = new HashMap();
            map.put("NAME", "caa_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** caa_value
            HashMap map = new HashMap();
            map.put("NAME", "caa_value");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** caa_version_id
            HashMap map = new HashMap();
            map.put("NAME", "caa_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** caa_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "caa_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_caa_catalog_attributes cascade constraints;");
        // Only caa_value may be NULL; the other five columns are not null. The {0} marker after
        // the column list stays in the text that getCreateSql returns.
        tableInfo.put("CREATE_STMT", "\n create table tctg_caa_catalog_attributes\n ( \n     caa_company_id                number(9, 0) not null,\n     caa_catalog_id                number(9, 0) not null,\n     caa_name                      varchar2(200) not null,\n     caa_value                     varchar2(2000),\n     caa_version_id                number(9, 0) not null,\n     caa_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // One string holds two statements: it drops synonym caa and then recreates it for this
        // table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym caa;\n create synonym caa for tctg_caa_catalog_attributes;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The list order is the index key order, led by the catalog id. Names here are
                // upper case while the tableColumns NAME values are lower case, so matching the
                // two must ignore case.
                columns.add("CAA_CATALOG_ID");
                columns.add("CAA_NEXT_VERSION_ID");
                columns.add("CAA_VERSION_ID");
                columns.add("CAA_COMPANY_ID");
                indexes.put("ICTG_CAA_0", columns);
            }
            indexList.add("ICTG_CAA_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_caa_0;");
            map.put("CREATE_STMT", "create index ictg_caa_0 on tctg_caa_catalog_attributes (\n         caa_catalog_id,\n         caa_next_version_id,\n         caa_version_id,\n         caa_company_id\n )\n {0};");
            indexInfo.put("ICTG_CAA_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // ICTG_CAA_1 shares its last three key columns with ICTG_CAA_0 but leads with
                // caa_name.
                columns.add("CAA_NAME");
                columns.add("CAA_NEXT_VERSION_ID");
                columns.add("CAA_VERSION_ID");
                columns.add("CAA_COMPANY_ID");
                indexes.put("ICTG_CAA_1", columns);
            }
            indexList.add("ICTG_CAA_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_caa_1;");
            map.put("CREATE_STMT", "create index ictg_caa_1 on tctg_caa_catalog_attributes (\n         caa_name,\n         caa_next_version_id,\n         caa_version_id,\n         caa_company_id\n )\n {0};");
            indexInfo.put("ICTG_CAA_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_caa_catalog_attributes";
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
        // An unknown index name finds no map and yields null rather than an exception.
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
        // Both indexes here are NON_UNIQUE_INDEX, so this is false for each of them and for an
        // unknown name, whose type is null.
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

    private Object[] _arrayTypeObj = GenCtgCaaCatalogAttributes.EMPTY_ARRAY;
    /**
     * Single processor created during class initialization, after the static block, and returned
     * by inst() for every query; it keeps no per-call state.
     */
    private static GenCtgCaaCatalogAttributesTable _inst = new GenCtgCaaCatalogAttributesTable();

    /**
     * Values processRecord substitutes for SQL NULL. They are public and not final, so reassigning
     * one changes how every later row is mapped.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int CATALOG_ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String VALUE_DEFAULT_VALUE = "";
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgCaaCatalogAttributes</b> records from recordset and return them as an array of <b>GenCtgCaaCatalogAttributes</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgCaaCatalogAttributes obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The result takes its runtime element type from _arrayTypeObj, which lets execDynQuery
        // and getByNameValueVersion cast the returned Object to an array of
        // GenCtgCaaCatalogAttributes; no rows gives a zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgCaaCatalogAttributes</b>
     */
    public static GenCtgCaaCatalogAttributes processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 6, so the query has to return company, catalog, name,
        // value, version and next version in that order.
        int caaCompanyId = rs.getInt(1);
        // getInt gives 0 for SQL NULL, so wasNull, which reports on the column read just before,
        // is checked only when the value is 0. A NULL becomes -1 while a stored 0 stays 0, and a
        // stored -1 then looks the same as a NULL.
        if(0 == caaCompanyId) {
           caaCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : caaCompanyId;
        }
        int caaCatalogId = rs.getInt(2);
        if(0 == caaCatalogId) {
           caaCatalogId = rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : caaCatalogId;
        }
        // A NULL name or value becomes "" through the default values.
        String caaName = rs.getString(3);
        caaName = (null == caaName) ? NAME_DEFAULT_VALUE : caaName;
        String caaValue = rs.getString(4);
        caaValue = (null == caaValue) ? VALUE_DEFAULT_VALUE : caaValue;
        int caaVersionId = rs.getInt(5);
        if(0 == caaVersionId) {
           caaVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : caaVersionId;
        }
        int caaNextVersionId = rs.getInt(6);
        if(0 == caaNextVersionId) {
           caaNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : caaNextVersionId;
        }
        GenCtgCaaCatalogAttributes obj = new GenCtgCaaCatalogAttributes(
            caaCompanyId,
            caaCatalogId,
            caaName,
            caaValue,
            caaVersionId,
            caaNextVersionId
        );
        return obj;
    }

    public static GenCtgCaaCatalogAttributes[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // The SQL text runs as given, with no parameters, and each row goes through processRecord.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgCaaCatalogAttributes[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgCaaCatalogAttributes obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgCaaCatalogAttributes' object.";
        // The four ints and the two strings travel in separate arrays, each in the order listed,
        // so reordering either array changes what each parameter of the named insert receives.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCatalogId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getValue(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_CAA_CATALOG_ATTRIBUTES_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is raised as an AustinException with the same message; otherwise the
        // count is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenCtgCaaCatalogAttributes[] getByNameValueVersion(AustinContext context,
        int companyId,
        String name,
        String value,
        int versionId,
        int nextVersionId ) throws AustinException {
        // companyId, versionId and nextVersionId go in the int array and name and value in the
        // string array, so the parameter order differs from the argument order.
        int[] intParams = new int[] {companyId, versionId, nextVersionId};
        String[] stringParams = new String[] {name, value};
        String errMsg="Failed to execute 'getByNameValueVersion' on 'GenCtgCaaCatalogAttributes'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_CAA_CATALOG_ATTRIBUTES_GETBYNAMEVALUEVERSION, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenCtgCaaCatalogAttributes[])iq.execute(GenCtgCaaCatalogAttributesTable.inst());
    }

}
