/*
 * Maps tctg_ver_version between the database and GenCtgVerVersion objects, and carries the table's
 * schema metadata. A static block fills shared column, index and DDL collections once at class
 * load, and the IGenDBTable getters hand those same collections out. As a result-set processor, a
 * single shared instance turns each row into a GenCtgVerVersion through processRecord and returns
 * the rows as a typed array. Static helpers build int and string parameter arrays from an object
 * and pass them, with a QueryXML key, to the context's database layer.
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
import java.util.Date;
import java.util.HashMap;

/**
 * Generated processor for <b>GenCtgVerVersion</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgVerVersionTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgVerVersionTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList keeps the index names in declaration order. indexes maps each name to its
     * upper-case column list, and indexInfo maps it to its TYPE, DROP_STMT and CREATE_STMT.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one map per column, in table order, each with NAME, TYPE and LENGTH; LENGTH is "9, 0"
     * for numbers and empty for the date column.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** ver_company_id
            HashMap map = new HashMap();
            map.put("NAME", "ver_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ver_object_id
            HashMap map = new HashMap();
            map.put("NAME", "ver_object_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ver_object_type
            HashMap map = new HashMap();
            map.put("NAME", "ver_object_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** ver_id
            HashMap map = new HashMap();
            map.put("NAME", "ver_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ver_name
            HashMap map = new HashMap();
            map.put("NAME", "ver_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** ver_type
            HashMap map = new HashMap();
            map.put("NAME", "ver_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** ver_date
            HashMap map = new HashMap();
            map.put("NAME", "ver_date");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_ver_version cascade constraints;");
        // The {0} after the closing parenthesis is not filled in here, so the stored text needs
        // that substitution before it can run.
        tableInfo.put("CREATE_STMT", "\n create table tctg_ver_version\n ( \n     ver_company_id                number(9, 0) not null,\n     ver_object_id                 number(9, 0) not null,\n     ver_object_type               varchar2(50) not null,\n     ver_id                        number(9, 0) not null,\n     ver_name                      varchar2(200),\n     ver_type                      varchar2(50),\n     ver_date                      date\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym ver;\n create synonym ver for tctg_ver_version;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The columns follow the create statement below: object id, object type, then
                // company id. These are the same three values getByObjectIdType sends as
                // parameters.
                columns.add("VER_OBJECT_ID");
                columns.add("VER_OBJECT_TYPE");
                columns.add("VER_COMPANY_ID");
                indexes.put("ICTG_VER_0", columns);
            }
            indexList.add("ICTG_VER_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_ver_0;");
            map.put("CREATE_STMT", "create index ictg_ver_0 on tctg_ver_version (\n         ver_object_id,\n         ver_object_type,\n         ver_company_id\n )\n {0};");
            indexInfo.put("ICTG_VER_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("VER_ID");
                indexes.put("ICTG_VER_1", columns);
            }
            indexList.add("ICTG_VER_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_ver_1;");
            map.put("CREATE_STMT", "create index ictg_ver_1 on tctg_ver_version (\n         ver_id\n )\n {0};");
            indexInfo.put("ICTG_VER_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_ver_version";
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
     * Returns null for an index name not in indexInfo; both indexes defined above report
     * NON_UNIQUE_INDEX.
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
     * Only UNIQUE_INDEX and UNIQUE_KEY count as unique. NON_UNIQUE_INDEX, and the null returned
     * for an unknown name, both give false, so ICTG_VER_0 and ICTG_VER_1 return false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the stored list itself, or null for an unknown name, so a caller that changes the
     * list changes the shared metadata.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * tableInfo is assigned at class load and is not reassigned in this class, so the null check
     * only matters if outside code reassigns the public field.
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
     * An unknown index name gives null rather than an exception.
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

    private Object[] _arrayTypeObj = GenCtgVerVersion.EMPTY_ARRAY;
    /**
     * Single processor returned by inst(). Its only instance state is the typed empty array, so
     * every query can share it.
     */
    private static GenCtgVerVersionTable _inst = new GenCtgVerVersionTable();

    /**
     * processRecord substitutes these values for SQL NULL. They are public, non-final and read on
     * every row, so reassigning one changes how later NULLs are reported.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int OBJECT_ID_DEFAULT_VALUE = -1;
    public static String OBJECT_TYPE_DEFAULT_VALUE = "";
    public static int ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String TYPE_DEFAULT_VALUE = "";
    public static Date DATE_DEFAULT_VALUE = null;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgVerVersion</b> records from recordset and return them as an array of <b>GenCtgVerVersion</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf-log iteration begins before the loop and ends after the array is built, so it
        // times the whole read.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgVerVersion obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes toArray allocate a GenCtgVerVersion[], which lets
        // callers cast the Object result; with no rows the result is a zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgVerVersion</b>
     */
    public static GenCtgVerVersion processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so the query must select company id, object id, object
        // type, id, name, type and date in that order. getInt yields 0 for SQL NULL, so wasNull is
        // checked only when 0 comes back: a NULL company id becomes -1, while a stored 0 stays 0.
        int verCompanyId = rs.getInt(1);
        if(0 == verCompanyId) {
           verCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : verCompanyId;
        }
        int verObjectId = rs.getInt(2);
        if(0 == verObjectId) {
           verObjectId = rs.wasNull() ? OBJECT_ID_DEFAULT_VALUE : verObjectId;
        }
        String verObjectType = rs.getString(3);
        verObjectType = (null == verObjectType) ? OBJECT_TYPE_DEFAULT_VALUE : verObjectType;
        int verId = rs.getInt(4);
        if(0 == verId) {
           verId = rs.wasNull() ? ID_DEFAULT_VALUE : verId;
        }
        String verName = rs.getString(5);
        verName = (null == verName) ? NAME_DEFAULT_VALUE : verName;
        String verType = rs.getString(6);
        verType = (null == verType) ? TYPE_DEFAULT_VALUE : verType;
        // The date is read as text and converted by the context's date context. NULL maps to
        // DATE_DEFAULT_VALUE, which is null unless reassigned.
        String s_verDate = rs.getString(7);
        Date verDate = (null == s_verDate) ? DATE_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_verDate);
        // The constructor then applies its string checks to the values read.
        GenCtgVerVersion obj = new GenCtgVerVersion(
            verCompanyId,
            verObjectId,
            verObjectType,
            verId,
            verName,
            verType,
            verDate
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL text through the shared processor; the cast holds because process
     * builds a GenCtgVerVersion[].
     */
    public static GenCtgVerVersion[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgVerVersion[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgVerVersion obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgVerVersion' object.";
        // Unlike insertAll, the id is not sent. Both arrays are positional and must match the
        // parameter order of the GEN_CTG_VER_VERSION_INSERT query.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getObjectId(),
        };
        String[] stringParams = new String [] {
            obj.getObjectType(),
            obj.getName(),
            obj.getType(),
            context.getDateContext().formatJava4DBDateTime(obj.getDate()),
        };
        // Zero affected rows is treated as failure, so a successful call never returns 0.
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_VER_VERSION_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Works like insert, but also sends the object's id as the third int parameter.
     */
    public static int insertAll(AustinContext context, GenCtgVerVersion obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgVerVersion' object using insertAll().";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getObjectId(),
            obj.getId(),
        };
        String[] stringParams = new String [] {
            obj.getObjectType(),
            obj.getName(),
            obj.getType(),
            context.getDateContext().formatJava4DBDateTime(obj.getDate()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_VER_VERSION_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Int1DProcessor returns an int array. Anything other than exactly one value, including an
     * empty result, raises the error.
     */
    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgVerVersion'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_VER_VERSION_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    /**
     * companyId and objectId go as int parameters and objectType as the only string, the same
     * three columns that index ICTG_VER_0 covers.
     */
    public static GenCtgVerVersion[] getByObjectIdType(AustinContext context,
        int companyId,
        int objectId,
        String objectType ) throws AustinException {
        int[] intParams = new int[] {companyId, objectId};
        String[] stringParams = new String[] {objectType};
        String errMsg="Failed to execute 'getByObjectIdType' on 'GenCtgVerVersion'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_VER_VERSION_GETBYOBJECTIDTYPE, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenCtgVerVersion[])iq.execute(GenCtgVerVersionTable.inst());
    }

    /**
     * Sends only the id and the name; no other field of obj is passed. An id that matches no row
     * makes the update touch zero rows, which is raised as an exception.
     */
    public static int updById(AustinContext context, GenCtgVerVersion obj) throws AustinException
    {
        String errMsg="Failed to execute 'updById' on 'GenCtgVerVersion'.";
        int[] intParams = new int [] {
            obj.getId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_VER_VERSION_UPDBYID,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
