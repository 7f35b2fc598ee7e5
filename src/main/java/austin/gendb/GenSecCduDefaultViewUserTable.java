/*
 * Maps rows of tsec_cdu_default_view_user to GenSecCduDefaultViewUser objects and back, and
 * describes the table's schema for DDL tooling. A static initializer fills shared collections with
 * column descriptions, drop/create/synonym SQL and one non-unique index on user and company, and
 * the IGenDBTable getters only read those collections. Queries built from the DB context run with
 * the singleton from inst() as row processor: process walks the result set, and processRecord
 * turns each row into an object, mapping SQL NULLs to the public default values. insert and
 * getByUser bind int and String parameters in separate arrays to named QueryXML statements.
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
 * Generated processor for <b>GenSecCduDefaultViewUser</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecCduDefaultViewUserTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecCduDefaultViewUserTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in declaration order; the indexes map gives each name's column list.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column with NAME, TYPE and LENGTH keys, kept in table column order.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Keyed by upper-case index name; each value map holds TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cdu_company_id
            HashMap map = new HashMap();
            map.put("NAME", "cdu_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cdu_user_id
            HashMap map = new HashMap();
            map.put("NAME", "cdu_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cdu_object_id
            HashMap map = new HashMap();
            map.put("NAME", "cdu_object_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cdu_object_type
            HashMap map = new HashMap();
            map.put("NAME", "cdu_object_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** cdu_view_id
            HashMap map = new HashMap();
            map.put("NAME", "cdu_view_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_cdu_default_view_user cascade constraints;");
        // The statement ends with a {0} placeholder after the closing parenthesis, and
        // getCreateSql returns it with the placeholder unfilled.
        tableInfo.put("CREATE_STMT", "\n create table tsec_cdu_default_view_user\n ( \n     cdu_company_id                number(9, 0) not null,\n     cdu_user_id                   number(9, 0) not null,\n     cdu_object_id                 number(9, 0) not null,\n     cdu_object_type               varchar2(50) not null,\n     cdu_view_id                   number(9, 0) not null\n ) {0};\n \n ");
        // Drops the short synonym cdu, then recreates it for this table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cdu;\n create synonym cdu for tsec_cdu_default_view_user;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CDU_USER_ID");
                columns.add("CDU_COMPANY_ID");
                // Column names are stored in upper case, while the matching CREATE_STMT lists them
                // in lower case with user id first.
                indexes.put("ISEC_CDU_0", columns);
            }
            indexList.add("ISEC_CDU_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_cdu_0;");
            map.put("CREATE_STMT", "create index isec_cdu_0 on tsec_cdu_default_view_user (\n         cdu_user_id,\n         cdu_company_id\n )\n {0};");
            indexInfo.put("ISEC_CDU_0", map);
        }
    }

    public String getTableName()
    {
        return "tsec_cdu_default_view_user";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, so a caller that changes it changes it for every
        // instance and later caller.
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
        // The lookup is case-sensitive on the upper-case key, so isec_cdu_0 yields null while
        // ISEC_CDU_0 yields NON_UNIQUE_INDEX.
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
        // Only UNIQUE_INDEX or UNIQUE_KEY count as unique. ISEC_CDU_0 is NON_UNIQUE_INDEX and an
        // unknown name gives a null type, so both return false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null for a name that is not in the indexes map.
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

    private Object[] _arrayTypeObj = GenSecCduDefaultViewUser.EMPTY_ARRAY;
    /**
     * Singleton returned by inst(). Its only instance state is the typed empty array, so one
     * object can serve every query.
     */
    private static GenSecCduDefaultViewUserTable _inst = new GenSecCduDefaultViewUserTable();

    /**
     * processRecord substitutes these values when a column is SQL NULL. They are public and not
     * final, so reassigning one changes what every later read produces.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int USER_ID_DEFAULT_VALUE = -1;
    public static int OBJECT_ID_DEFAULT_VALUE = -1;
    public static String OBJECT_TYPE_DEFAULT_VALUE = "";
    public static int VIEW_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecCduDefaultViewUser</b> records from recordset and return them as an array of <b>GenSecCduDefaultViewUser</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The read loop is timed between beginIteration and endIteration under the same label.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecCduDefaultViewUser obj = processRecord(context, rs);
            // processRecord as written always returns an object, so this check never drops a row
            // today.
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes toArray return a GenSecCduDefaultViewUser[], which
        // the casts of iq.execute results in this class need. With no rows the result is a
        // zero-length array, not null.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecCduDefaultViewUser</b>
     */
    public static GenSecCduDefaultViewUser processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 5, so the query's select list must follow the table's
        // column order.
        int cduCompanyId = rs.getInt(1);
        // JDBC getInt returns 0 for SQL NULL, so wasNull, called right after this read, separates
        // the two cases. A stored 0 is kept, and NULL becomes COMPANY_ID_DEFAULT_VALUE (-1).
        if(0 == cduCompanyId) {
           cduCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : cduCompanyId;
        }
        int cduUserId = rs.getInt(2);
        if(0 == cduUserId) {
           cduUserId = rs.wasNull() ? USER_ID_DEFAULT_VALUE : cduUserId;
        }
        int cduObjectId = rs.getInt(3);
        if(0 == cduObjectId) {
           cduObjectId = rs.wasNull() ? OBJECT_ID_DEFAULT_VALUE : cduObjectId;
        }
        String cduObjectType = rs.getString(4);
        // getString returns null for SQL NULL, which is replaced by the empty-string default.
        cduObjectType = (null == cduObjectType) ? OBJECT_TYPE_DEFAULT_VALUE : cduObjectType;
        int cduViewId = rs.getInt(5);
        if(0 == cduViewId) {
           cduViewId = rs.wasNull() ? VIEW_ID_DEFAULT_VALUE : cduViewId;
        }
        // The constructor then applies the 50-character check to the object type.
        GenSecCduDefaultViewUser obj = new GenSecCduDefaultViewUser(
            cduCompanyId,
            cduUserId,
            cduObjectId,
            cduObjectType,
            cduViewId
        );
        return obj;
    }

    public static GenSecCduDefaultViewUser[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // The SQL text runs exactly as given, with no bound parameters.
        return (GenSecCduDefaultViewUser[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenSecCduDefaultViewUser obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecCduDefaultViewUser' object.";
        // The ints go in column order without the object type, which travels alone in the String
        // array.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getUserId(),
            obj.getObjectId(),
            obj.getViewId(),
        };
        String[] stringParams = new String [] {
            obj.getObjectType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_CDU_DEFAULT_VIEW_USER_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero rows affected counts as a failure and is raised with the same message passed to
        // executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenSecCduDefaultViewUser[] getByUser(AustinContext context,
        int companyId,
        int userId ) throws AustinException {
        int[] intParams = new int[] {companyId, userId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByUser' on 'GenSecCduDefaultViewUser'.";
        // Company id and user id are bound as int parameters in that order; there are no String
        // parameters.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_CDU_DEFAULT_VIEW_USER_GETBYUSER, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenSecCduDefaultViewUser[])iq.execute(GenSecCduDefaultViewUserTable.inst());
    }

}
