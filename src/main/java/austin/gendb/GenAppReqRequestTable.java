/*
 * Maps the tapp_req_request table to GenAppReqRequest objects and back. A static initializer fills
 * shared public collections with the column descriptions, the drop, create and synonym statements,
 * and three non-unique index definitions, which the IGenDBTable getters hand out. Reads build a
 * query from the context's DB context and run it with the singleton from inst(). Its process walks
 * the ResultSet and turns each row into an object through processRecord, replacing SQL NULLs with
 * the DEFAULT_VALUE fields. Writes pass positional int and string arrays to named QueryXML
 * statements, format dates through the context's date context, and throw AustinException when no
 * row changed.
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
 * Generated processor for <b>GenAppReqRequest</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenAppReqRequestTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenAppReqRequestTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in declaration order (IAPP_REQ_0, _1, _2), an order the HashMap-keyed indexes
     * and indexInfo do not keep.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one HashMap per column with NAME, TYPE and LENGTH keys. They are added in the column
     * order of the create statement, which is also the result-set order processRecord reads.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Holds the table-level DROP_STMT, CREATE_STMT and SYNONYM_STMT strings read by getDropSql,
     * getCreateSql and getSynonymSql.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps an upper-case index name to a HashMap with TYPE, DROP_STMT and CREATE_STMT. Every
     * per-index getter looks names up here, so keys are matched case-sensitively.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** req_id
            HashMap map = new HashMap();
            map.put("NAME", "req_id");
            map.put("TYPE", "number");
            // LENGTH holds precision and scale as text, here 9 digits with 0 decimals, matching
            // number(9, 0) in the create statement.
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** req_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "req_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** req_type
            HashMap map = new HashMap();
            map.put("NAME", "req_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** req_requester_id
            HashMap map = new HashMap();
            map.put("NAME", "req_requester_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** req_approver_id
            HashMap map = new HashMap();
            map.put("NAME", "req_approver_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** req_request_date
            HashMap map = new HashMap();
            map.put("NAME", "req_request_date");
            map.put("TYPE", "date");
            // Date columns carry an empty LENGTH because the date type takes no size in the DDL.
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** req_request_txt
            HashMap map = new HashMap();
            map.put("NAME", "req_request_txt");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** req_response_date
            HashMap map = new HashMap();
            map.put("NAME", "req_response_date");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** req_response_txt
            HashMap map = new HashMap();
            map.put("NAME", "req_response_txt");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** req_status
            HashMap map = new HashMap();
            map.put("NAME", "req_status");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** req_params
            HashMap map = new HashMap();
            map.put("NAME", "req_params");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tapp_req_request cascade constraints;");
        // req_id and req_cmp_id are the only not-null columns. The trailing {0} stays in the text
        // as a placeholder, and nothing in this class replaces it.
        tableInfo.put("CREATE_STMT", "\n create table tapp_req_request\n ( \n     req_id                        number(9, 0) not null,\n     req_cmp_id                    number(9, 0) not null,\n     req_type                      varchar2(50),\n     req_requester_id              number(9, 0),\n     req_approver_id               number(9, 0),\n     req_request_date              date,\n     req_request_txt               varchar2(4000),\n     req_response_date             date,\n     req_response_txt              varchar2(4000),\n     req_status                    varchar2(50),\n     req_params                    varchar2(4000)\n ) {0};\n \n ");
        // Holds two statements: drop synonym req, then create it again pointing at
        // tapp_req_request.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym req;\n create synonym req for tapp_req_request;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Index column names are stored upper-case here while the DDL text uses lower
                // case; getIndexColumns returns this list as is.
                columns.add("REQ_ID");
                columns.add("REQ_CMP_ID");
                indexes.put("IAPP_REQ_0", columns);
            }
            indexList.add("IAPP_REQ_0");
            HashMap map = new HashMap();
            // All three indexes of this table are NON_UNIQUE_INDEX, so isIndexUnique returns false
            // for each of them.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iapp_req_0;");
            map.put("CREATE_STMT", "create index iapp_req_0 on tapp_req_request (\n         req_id,\n         req_cmp_id\n )\n {0};");
            indexInfo.put("IAPP_REQ_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("REQ_APPROVER_ID");
                columns.add("REQ_CMP_ID");
                indexes.put("IAPP_REQ_1", columns);
            }
            indexList.add("IAPP_REQ_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iapp_req_1;");
            map.put("CREATE_STMT", "create index iapp_req_1 on tapp_req_request (\n         req_approver_id,\n         req_cmp_id\n )\n {0};");
            indexInfo.put("IAPP_REQ_1", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("REQ_REQUESTER_ID");
                columns.add("REQ_CMP_ID");
                indexes.put("IAPP_REQ_2", columns);
            }
            indexList.add("IAPP_REQ_2");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iapp_req_2;");
            map.put("CREATE_STMT", "create index iapp_req_2 on tapp_req_request (\n         req_requester_id,\n         req_cmp_id\n )\n {0};");
            indexInfo.put("IAPP_REQ_2", map);
        }
    }

    public String getTableName()
    {
        return "tapp_req_request";
    }

    /**
     * Returns the shared static list itself, so a change made by one caller is seen by every later
     * caller and every instance.
     */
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
     * Returns null when the name is not a key of indexInfo. That includes lower-case spellings
     * such as iapp_req_0, since HashMap lookup is case-sensitive.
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
     * Only the TYPE values UNIQUE_INDEX and UNIQUE_KEY count as unique. A null type from an
     * unknown name gives false, and so does NON_UNIQUE_INDEX, for example for IAPP_REQ_1.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Reads through getIndexes, so an override of getIndexes changes this result too; an unknown
     * name gives null.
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
     * Returns null for an index name missing from indexInfo rather than throwing.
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

    /**
     * The returned text still carries the {0} placeholder after the column list.
     */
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

    private Object[] _arrayTypeObj = GenAppReqRequest.EMPTY_ARRAY;
    /**
     * Single shared processor returned by inst(). Its only instance field is the typed empty array
     * used by toArray, and process keeps its rows in locals.
     */
    private static GenAppReqRequestTable _inst = new GenAppReqRequestTable();

    /**
     * These values stand in for SQL NULL in processRecord. The fields are public and not final, so
     * reassigning one changes what every later read returns for NULL.
     */
    public static int ID_DEFAULT_VALUE = -1;
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static String TYPE_DEFAULT_VALUE = "";
    public static int REQUESTER_ID_DEFAULT_VALUE = -1;
    public static int APPROVER_ID_DEFAULT_VALUE = -1;
    public static Date REQUEST_DATE_DEFAULT_VALUE = null;
    public static String REQUEST_TXT_DEFAULT_VALUE = "";
    public static Date RESPONSE_DATE_DEFAULT_VALUE = null;
    public static String RESPONSE_TXT_DEFAULT_VALUE = "";
    public static String STATUS_DEFAULT_VALUE = "";
    public static String PARAMS_DEFAULT_VALUE = "";

    /**
     * Typed as IRsProcessor so it can be passed straight to IQuery.execute.
     */
    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenAppReqRequest</b> records from recordset and return them as an array of <b>GenAppReqRequest</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        // Advances the cursor one row per pass and reads that row's columns by position; a result
        // set with no rows yields an empty array.
        while(rs.next()) {
            count++;
            GenAppReqRequest obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the zero-length GenAppReqRequest array makes toArray allocate an array of that
        // runtime type. That is why callers can cast the returned Object to GenAppReqRequest[].
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenAppReqRequest</b>
     */
    public static GenAppReqRequest processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so any query fed to this processor must select the eleven
        // columns in table order.
        int reqId = rs.getInt(1);
        // JDBC getInt returns 0 for SQL NULL, so wasNull, checked before any other getter, tells
        // the two apart. A NULL req_id becomes -1, while a stored 0 stays 0.
        if(0 == reqId) {
           reqId = rs.wasNull() ? ID_DEFAULT_VALUE : reqId;
        }
        int reqCmpId = rs.getInt(2);
        if(0 == reqCmpId) {
           reqCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : reqCmpId;
        }
        // getString gives null for SQL NULL, which is replaced by the empty-string default.
        String reqType = rs.getString(3);
        reqType = (null == reqType) ? TYPE_DEFAULT_VALUE : reqType;
        int reqRequesterId = rs.getInt(4);
        if(0 == reqRequesterId) {
           reqRequesterId = rs.wasNull() ? REQUESTER_ID_DEFAULT_VALUE : reqRequesterId;
        }
        int reqApproverId = rs.getInt(5);
        if(0 == reqApproverId) {
           reqApproverId = rs.wasNull() ? APPROVER_ID_DEFAULT_VALUE : reqApproverId;
        }
        // Dates are fetched as text and parsed by the context's date context; a NULL column skips
        // parsing and yields null.
        String s_reqRequestDate = rs.getString(6);
        Date reqRequestDate = (null == s_reqRequestDate) ? REQUEST_DATE_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_reqRequestDate);
        String reqRequestTxt = rs.getString(7);
        reqRequestTxt = (null == reqRequestTxt) ? REQUEST_TXT_DEFAULT_VALUE : reqRequestTxt;
        String s_reqResponseDate = rs.getString(8);
        Date reqResponseDate = (null == s_reqResponseDate) ? RESPONSE_DATE_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_reqResponseDate);
        String reqResponseTxt = rs.getString(9);
        reqResponseTxt = (null == reqResponseTxt) ? RESPONSE_TXT_DEFAULT_VALUE : reqResponseTxt;
        String reqStatus = rs.getString(10);
        reqStatus = (null == reqStatus) ? STATUS_DEFAULT_VALUE : reqStatus;
        String reqParams = rs.getString(11);
        reqParams = (null == reqParams) ? PARAMS_DEFAULT_VALUE : reqParams;
        // Arguments follow the constructor's parameter order, which matches column order.
        GenAppReqRequest obj = new GenAppReqRequest(
            reqId,
            reqCmpId,
            reqType,
            reqRequesterId,
            reqApproverId,
            reqRequestDate,
            reqRequestTxt,
            reqResponseDate,
            reqResponseTxt,
            reqStatus,
            reqParams
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL as given. Its select list must produce the columns in the positions
     * processRecord reads, or values land in the wrong fields.
     */
    public static GenAppReqRequest[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenAppReqRequest[])iq.execute(inst());
    }

    /**
     * Sends every field except the id; compare insertAll, which also sends getId().
     */
    public static int insert(AustinContext context, GenAppReqRequest obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenAppReqRequest' object.";
        // The int and string arrays are positional and must line up with the placeholders of the
        // named insert statement.
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getRequesterId(),
            obj.getApproverId(),
        };
        // Dates are turned into text by the date context so that they travel in the string array
        // with the other text fields.
        String[] stringParams = new String [] {
            obj.getType(),
            context.getDateContext().formatJava4DBDateTime(obj.getRequestDate()),
            obj.getRequestTxt(),
            context.getDateContext().formatJava4DBDateTime(obj.getResponseDate()),
            obj.getResponseTxt(),
            obj.getStatus(),
            obj.getParams(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_APP_REQ_REQUEST_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero changed rows is raised as AustinException carrying the same message that was given
        // to executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Same as insert but puts obj.getId() first in the int array, for callers that set the id
     * beforehand, for example from getSequence.
     */
    public static int insertAll(AustinContext context, GenAppReqRequest obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenAppReqRequest' object using insertAll().";
        int[] intParams = new int [] {
            obj.getId(),
            obj.getCmpId(),
            obj.getRequesterId(),
            obj.getApproverId(),
        };
        String[] stringParams = new String [] {
            obj.getType(),
            context.getDateContext().formatJava4DBDateTime(obj.getRequestDate()),
            obj.getRequestTxt(),
            context.getDateContext().formatJava4DBDateTime(obj.getResponseDate()),
            obj.getResponseTxt(),
            obj.getStatus(),
            obj.getParams(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_APP_REQ_REQUEST_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Runs the named sequence query with no parameters and reads one int column through
     * Int1DProcessor.
     */
    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenAppReqRequest'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_APP_REQ_REQUEST_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Anything other than exactly one value, including an empty result, throws.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    /**
     * Parameters go in the order cmpId, id. More than one matching row throws, no row returns
     * null, and exactly one row returns that object.
     */
    public static GenAppReqRequest getById(AustinContext context,
        int cmpId,
        int id ) throws AustinException {
        int[] intParams = new int[] {cmpId, id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenAppReqRequest'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_APP_REQ_REQUEST_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenAppReqRequest[] _arr = (GenAppReqRequest[])iq.execute(GenAppReqRequestTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenAppReqRequest.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * The parameter array holds approverId then cmpId, the same column order as index IAPP_REQ_1.
     */
    public static GenAppReqRequest[] getByApprover(AustinContext context,
        int approverId,
        int cmpId ) throws AustinException {
        int[] intParams = new int[] {approverId, cmpId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByApprover' on 'GenAppReqRequest'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_APP_REQ_REQUEST_GETBYAPPROVER, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenAppReqRequest[])iq.execute(GenAppReqRequestTable.inst());
    }

    /**
     * The parameter array holds requesterId then cmpId, the same column order as index IAPP_REQ_2.
     */
    public static GenAppReqRequest[] getByRequester(AustinContext context,
        int requesterId,
        int cmpId ) throws AustinException {
        int[] intParams = new int[] {requesterId, cmpId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByRequester' on 'GenAppReqRequest'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_APP_REQ_REQUEST_GETBYREQUESTER, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenAppReqRequest[])iq.execute(GenAppReqRequestTable.inst());
    }

    /**
     * Sends every field, with cmpId and id placed last among the ints after the requester and
     * approver ids. Both arrays must line up with the placeholders of the named update.
     */
    public static int updateAll(AustinContext context, GenAppReqRequest obj) throws AustinException
    {
        String errMsg="Failed to execute 'updateAll' on 'GenAppReqRequest'.";
        int[] intParams = new int [] {
            obj.getRequesterId(),
            obj.getApproverId(),
            obj.getCmpId(),
            obj.getId(),
        };
        String[] stringParams = new String [] {
            obj.getType(),
            context.getDateContext().formatJava4DBDateTime(obj.getRequestDate()),
            obj.getRequestTxt(),
            context.getDateContext().formatJava4DBDateTime(obj.getResponseDate()),
            obj.getResponseTxt(),
            obj.getStatus(),
            obj.getParams(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_APP_REQ_REQUEST_UPDATEALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Sends only the requester id, params, request date, status and request text, plus cmpId and
     * id. The type, approver and response fields are not passed.
     */
    public static int updateInfo(AustinContext context, GenAppReqRequest obj) throws AustinException
    {
        String errMsg="Failed to execute 'updateInfo' on 'GenAppReqRequest'.";
        int[] intParams = new int [] {
            obj.getRequesterId(),
            obj.getCmpId(),
            obj.getId(),
        };
        // The strings go in the order params, request date, status, request text, which differs
        // from the column order used elsewhere, so they must follow this statement's placeholders.
        String[] stringParams = new String [] {
            obj.getParams(),
            context.getDateContext().formatJava4DBDateTime(obj.getRequestDate()),
            obj.getStatus(),
            obj.getRequestTxt(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_APP_REQ_REQUEST_UPDATEINFO,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
