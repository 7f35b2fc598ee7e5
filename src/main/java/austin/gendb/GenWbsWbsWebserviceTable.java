/*
 * Maps rows of the twbs_wbs_webservice table to GenWbsWbsWebservice records and holds that table's
 * schema metadata. The static block fills the column, index and DDL maps once, at class load, and
 * the IGenDBTable getters only read those shared maps. Query helpers get a named statement from
 * the DB context and pass the shared instance from inst() as the row processor. Its process method
 * walks the ResultSet and builds one record per row through processRecord. Write helpers bind an
 * int array and a String array separately, so each array must stay in the order its named
 * statement expects.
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
 * The only per-instance state is the typed empty array used to size results, so the single eager
 * instance from inst() can serve every query.
 */
public class GenWbsWbsWebserviceTable implements IRsProcessor, IGenDBTable {
    private static Logger logger = Logger.getLogger(GenWbsWbsWebserviceTable.class.getName());

    public String getTableName() {
        return "twbs_wbs_webservice";
    }

    public ArrayList getColumns() {
        return GenWbsWbsWebserviceTable.tableColumns;
    }

    public HashMap getIndexes() {
        return GenWbsWbsWebserviceTable.indexes;
    }

    public ArrayList getIndexList() {
        return GenWbsWbsWebserviceTable.indexList;
    }

    /**
     * Looks up the per-constraint map built in the static block. For example, "WBS_0_PK" yields
     * "PRIMARY_KEY", and an unknown name yields null.
     */
    public String getIndexType(String indexName) {
        HashMap indexValue = (HashMap)GenWbsWbsWebserviceTable.indexInfo.get(indexName);
        if (null != indexValue) {
            return (String)indexValue.get("TYPE");
        }
        return null;
    }

    /**
     * Only the UNIQUE_INDEX and UNIQUE_KEY types count as unique. WBS_1_UK returns true, while
     * WBS_0_PK, typed PRIMARY_KEY, returns false, as does any unknown name whose type comes back
     * null.
     */
    public boolean isIndexUnique(String indexName) {
        String indexType = this.getIndexType(indexName);
        if ("UNIQUE_INDEX".equals(indexType) || "UNIQUE_KEY".equals(indexType)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the indexes map rather than indexInfo, so it returns the upper-case column names. For
     * example, WBS_1_UK gives [WBS_NAME], and an unknown name gives null.
     */
    public ArrayList getIndexColumns(String indexName) {
        return (ArrayList)this.getIndexes().get(indexName);
    }

    /**
     * The static block always sets tableInfo, so null is returned only if the public field has
     * since been cleared.
     */
    public String getDropSql() {
        if (null != GenWbsWbsWebserviceTable.tableInfo) {
            return (String)GenWbsWbsWebserviceTable.tableInfo.get("DROP_STMT");
        }
        return null;
    }

    /**
     * The returned statement still holds a {0} placeholder after the closing parenthesis of the
     * column list.
     */
    public String getCreateSql() {
        if (null != GenWbsWbsWebserviceTable.tableInfo) {
            return (String)GenWbsWbsWebserviceTable.tableInfo.get("CREATE_STMT");
        }
        return null;
    }

    /**
     * The returned text holds two statements: it drops the synonym wbs and then recreates it for
     * twbs_wbs_webservice.
     */
    public String getSynonymSql() {
        if (null != GenWbsWbsWebserviceTable.tableInfo) {
            return (String)GenWbsWbsWebserviceTable.tableInfo.get("SYNONYM_STMT");
        }
        return null;
    }

    public String getIndexDropSql(String indexName) {
        HashMap indexValue = (HashMap)GenWbsWbsWebserviceTable.indexInfo.get(indexName);
        if (null != indexValue) {
            return (String)indexValue.get("DROP_STMT");
        }
        return null;
    }

    public String getIndexCreateSql(String indexName) {
        HashMap indexValue = (HashMap)GenWbsWbsWebserviceTable.indexInfo.get(indexName);
        if (null != indexValue) {
            return (String)indexValue.get("CREATE_STMT");
        }
        return null;
    }

    public static IRsProcessor inst() {
        return GenWbsWbsWebserviceTable._inst;
    }

    /**
     * Wraps the row loop in a perf-log iteration and keeps only non-null records, so the returned
     * array can be shorter than the number of rows read.
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException {
        ArrayList resultArray = new ArrayList();
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        int count = 0;
        while (rs.next()) {
            ++count;
            GenWbsWbsWebservice current = GenWbsWbsWebserviceTable.processRecord(context, rs);
            if (null != current) {
                resultArray.add(current);
            }
        }
        // toArray with the zero-length typed array produces a GenWbsWbsWebservice[] whose runtime
        // type lets the query helpers cast the result. An empty result set gives a zero-length
        // array, not null.
        Object[] returnArray = resultArray.toArray(this._arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return returnArray;
    }

    /**
     * Reads the current row by position, 1 through 13, so every query run through this processor
     * must select the columns in this order. Any SQL NULL is replaced by the matching
     * *_DEFAULT_VALUE field, read at the time of each call.
     */
    public static GenWbsWbsWebservice processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException {
        // getInt returns 0 for SQL NULL, so wasNull decides whether the default applies
        int _id = rs.getInt(1);
        // Example: a NULL wbs_id reads as 0 with wasNull true and becomes -1, while a stored 0
        // reads as 0 with wasNull false and stays 0.
        if (_id == 0) {
            _id = (rs.wasNull() ? GenWbsWbsWebserviceTable.ID_DEFAULT_VALUE : _id);
        }
        int _cmpId = rs.getInt(2);
        if (_cmpId == 0) {
            _cmpId = (rs.wasNull() ? GenWbsWbsWebserviceTable.CMP_ID_DEFAULT_VALUE : _cmpId);
        }
        // getString returns null for SQL NULL, so each string column falls back to its default,
        // which is "" for all of them.
        String _name = rs.getString(3);
        _name = ((_name != null) ? _name : GenWbsWbsWebserviceTable.NAME_DEFAULT_VALUE);
        String _desc = rs.getString(4);
        _desc = ((_desc != null) ? _desc : GenWbsWbsWebserviceTable.DESC_DEFAULT_VALUE);
        String _url = rs.getString(5);
        _url = ((_url != null) ? _url : GenWbsWbsWebserviceTable.URL_DEFAULT_VALUE);
        String _wsdlUrl = rs.getString(6);
        _wsdlUrl = ((_wsdlUrl != null) ? _wsdlUrl : GenWbsWbsWebserviceTable.WSDL_URL_DEFAULT_VALUE);
        String _wsdlDocPath = rs.getString(7);
        _wsdlDocPath = ((_wsdlDocPath != null) ? _wsdlDocPath : GenWbsWbsWebserviceTable.WSDL_DOC_PATH_DEFAULT_VALUE);
        String _protocol = rs.getString(8);
        _protocol = ((_protocol != null) ? _protocol : GenWbsWbsWebserviceTable.PROTOCOL_DEFAULT_VALUE);
        String _style = rs.getString(9);
        _style = ((_style != null) ? _style : GenWbsWbsWebserviceTable.STYLE_DEFAULT_VALUE);
        String _implScriptPath = rs.getString(10);
        _implScriptPath = ((_implScriptPath != null) ? _implScriptPath : GenWbsWbsWebserviceTable.IMPL_SCRIPT_PATH_DEFAULT_VALUE);
        String _storeIncoming = rs.getString(11);
        _storeIncoming = ((_storeIncoming != null) ? _storeIncoming : GenWbsWbsWebserviceTable.STORE_INCOMING_DEFAULT_VALUE);
        String _storeOutgoing = rs.getString(12);
        _storeOutgoing = ((_storeOutgoing != null) ? _storeOutgoing : GenWbsWbsWebserviceTable.STORE_OUTGOING_DEFAULT_VALUE);
        String _deployed = rs.getString(13);
        _deployed = ((_deployed != null) ? _deployed : GenWbsWbsWebserviceTable.DEPLOYED_DEFAULT_VALUE);
        GenWbsWbsWebservice retVal = new GenWbsWbsWebservice(_id, _cmpId, _name, _desc, _url, _wsdlUrl, _wsdlDocPath, _protocol, _style, _implScriptPath, _storeIncoming, _storeOutgoing, _deployed);
        return retVal;
    }

    /**
     * Uses the one-argument newQuery, so no parameters are bound. The named query must still
     * return the 13 columns processRecord expects.
     */
    public static GenWbsWbsWebservice[] execDynQuery(AustinContext context, String queryName) throws AustinException {
        IQuery query = context.getDBContext().newQuery(queryName);
        return (GenWbsWbsWebservice[])query.execute(GenWbsWbsWebserviceTable.inst());
    }

    /**
     * The id is not bound here; only cmp id goes in the int array, followed by eleven strings in
     * field order. A row count of zero is turned into an AustinException carrying the same
     * message.
     */
    public static int insert(AustinContext context, GenWbsWbsWebservice instance) throws AustinException {
        String errMsg = "Failed to insert 'GenWbsWbsWebservice' object.";
        int[] params1 = { instance.getCmpId() };
        String[] params2 = { instance.getName(), instance.getDesc(), instance.getUrl(), instance.getWsdlUrl(), instance.getWsdlDocPath(), instance.getProtocol(), instance.getStyle(), instance.getImplScriptPath(), instance.getStoreIncoming(), instance.getStoreOutgoing(), instance.getDeployed() };
        int ret = context.getDBContext().executeUpdate(QueryXML.GEN_WBS_WBS_WEBSERVICE_INSERT, params1, params2, errMsg);
        if (ret == 0) {
            throw new AustinException(errMsg);
        }
        return ret;
    }

    /**
     * Unlike insert, this binds the record's own id before cmp id, so the caller supplies the key,
     * for example one taken from getSequence.
     */
    public static int insertAll(AustinContext context, GenWbsWbsWebservice instance) throws AustinException {
        String errMsg = "Failed to insert 'GenWbsWbsWebservice' object using insertAll().";
        int[] params1 = { instance.getId(), instance.getCmpId() };
        String[] params2 = { instance.getName(), instance.getDesc(), instance.getUrl(), instance.getWsdlUrl(), instance.getWsdlDocPath(), instance.getProtocol(), instance.getStyle(), instance.getImplScriptPath(), instance.getStoreIncoming(), instance.getStoreOutgoing(), instance.getDeployed() };
        int ret = context.getDBContext().executeUpdate(QueryXML.GEN_WBS_WBS_WEBSERVICE_INSERTALL, params1, params2, errMsg);
        if (ret == 0) {
            throw new AustinException(errMsg);
        }
        return ret;
    }

    /**
     * Runs the sequence query with no parameters through the one-column int processor. Any result
     * length other than exactly one, including zero, throws, so a single value is the only thing
     * returned.
     */
    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg = "Failed to get sequence for 'GenWbsWbsWebservice'";
        IQuery query = context.getDBContext().newQuery(QueryXML.GEN_WBS_WBS_WEBSERVICE_GETSEQUENCE, null, null);
        query.setErrMsg(errMsg);
        int[] ret = (int[])query.execute(Int1DProcessor.inst());
        if (ret.length != 1) {
            throw new AustinException(errMsg);
        }
        return ret[0];
    }

    /**
     * Binds cmp id first, then wbs id. No row returns null, one row returns that record, and more
     * than one row throws.
     */
    public static GenWbsWbsWebservice getWebServiceByCompanyAndId(AustinContext context, int cmpId, int wbsId) throws AustinException {
        int[] params1 = { cmpId, wbsId };
        String[] params2 = null;
        String errMsg = "Failed to execute 'getWebServiceByCompanyAndId' on 'GenWbsWbsWebservice'.";
        IQuery query = context.getDBContext().newQuery(QueryXML.GEN_WBS_WBS_WEBSERVICE_GETWEBSERVICEBYCOMPANYANDID, params1, params2);
        query.setErrMsg(errMsg);
        GenWbsWbsWebservice[] ret = (GenWbsWbsWebservice[])query.execute(GenWbsWbsWebserviceTable.inst());
        if (ret.length > 1) {
            throw new AustinException("Too many values returned by GenWbsWbsWebservice.getWebServiceByCompanyAndId(...).");
        }
        if (ret.length == 1) {
            return ret[0];
        }
        return null;
    }

    /**
     * Binds only the name, as a string. The WBS_1_UK unique constraint on wbs_name is why at most
     * one row is expected; zero rows return null.
     */
    public static GenWbsWbsWebservice getWebServiceByName(AustinContext context, String wbsName) throws AustinException {
        int[] params1 = null;
        String[] params2 = { wbsName };
        String errMsg = "Failed to execute 'getWebServiceByName' on 'GenWbsWbsWebservice'.";
        IQuery query = context.getDBContext().newQuery(QueryXML.GEN_WBS_WBS_WEBSERVICE_GETWEBSERVICEBYNAME, params1, params2);
        query.setErrMsg(errMsg);
        GenWbsWbsWebservice[] ret = (GenWbsWbsWebservice[])query.execute(GenWbsWbsWebserviceTable.inst());
        if (ret.length > 1) {
            throw new AustinException("Too many values returned by GenWbsWbsWebservice.getWebServiceByName(...).");
        }
        if (ret.length == 1) {
            return ret[0];
        }
        return null;
    }

    /**
     * The int array puts cmp id before id, and the string array binds ten values, with style not
     * among them, in the order the update statement expects. If no row is updated, the method
     * throws.
     */
    public static int updateAllById(AustinContext context, GenWbsWbsWebservice instance) throws AustinException {
        int[] params1 = { instance.getCmpId(), instance.getId() };
        String[] params2 = { instance.getName(), instance.getDesc(), instance.getUrl(), instance.getWsdlUrl(), instance.getWsdlDocPath(), instance.getProtocol(), instance.getImplScriptPath(), instance.getStoreIncoming(), instance.getStoreOutgoing(), instance.getDeployed() };
        String errMsg = "Failed to execute 'updateAllById' on 'GenWbsWbsWebservice'.";
        int ret = context.getDBContext().executeUpdate(QueryXML.GEN_WBS_WBS_WEBSERVICE_UPDATEALLBYID, params1, params2, errMsg);
        if (ret == 0) {
            throw new AustinException(errMsg);
        }
        return ret;
    }

    /**
     * Returns every record for the company and may return an empty array. There is no row-count
     * check here.
     */
    public static GenWbsWbsWebservice[] getByCompany(AustinContext context, int cmpId) throws AustinException {
        int[] params1 = { cmpId };
        String[] params2 = null;
        String errMsg = "Failed to execute 'getByCompany' on 'GenWbsWbsWebservice'.";
        IQuery query = context.getDBContext().newQuery(QueryXML.GEN_WBS_WBS_WEBSERVICE_GETBYCOMPANY, params1, params2);
        query.setErrMsg(errMsg);
        return (GenWbsWbsWebservice[])query.execute(GenWbsWbsWebserviceTable.inst());
    }

    /**
     * The row count from executeUpdate is returned without a check, so a call that deletes nothing
     * returns 0 rather than throwing.
     */
    public static int delByCompanyAndId(AustinContext context, int cmpId, int wbsId) throws AustinException {
        int[] params1 = { cmpId, wbsId };
        String errMsg = "Failed to execute 'delByCompanyAndId' on 'GenWbsWbsWebservice'.";
        int ret = context.getDBContext().executeUpdate(QueryXML.GEN_WBS_WBS_WEBSERVICE_DELBYCOMPANYANDID, params1, null, errMsg);
        return ret;
    }

    /**
     * These defaults are public and not final, and processRecord reads them on every row.
     * Reassigning one changes how NULLs are mapped from then on: -1 for the int columns and "" for
     * the string columns.
     */
    public static int ID_DEFAULT_VALUE = -1;
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String DESC_DEFAULT_VALUE = "";
    public static String URL_DEFAULT_VALUE = "";
    public static String WSDL_URL_DEFAULT_VALUE = "";
    public static String WSDL_DOC_PATH_DEFAULT_VALUE = "";
    public static String PROTOCOL_DEFAULT_VALUE = "";
    public static String STYLE_DEFAULT_VALUE = "";
    public static String IMPL_SCRIPT_PATH_DEFAULT_VALUE = "";
    public static String STORE_INCOMING_DEFAULT_VALUE = "";
    public static String STORE_OUTGOING_DEFAULT_VALUE = "";
    public static String DEPLOYED_DEFAULT_VALUE = "";
    /**
     * A zero-length typed array; process passes it to toArray only to fix the element type of the
     * result.
     */
    private Object[] _arrayTypeObj = GenWbsWbsWebservice.EMPTY_ARRAY;
    /**
     * Created during class initialization, before the static block below runs. The constructor
     * only sets the typed array, so it does not depend on the metadata maps.
     */
    private static GenWbsWbsWebserviceTable _inst = new GenWbsWbsWebserviceTable();
    /**
     * This field and the four maps below are public, mutable and shared by every caller. The
     * getters hand out these same objects.
     */
    public static ArrayList tableColumns;
    public static HashMap indexes;
    public static ArrayList indexList;
    public static HashMap indexInfo;
    public static HashMap tableInfo;

    static {
        // All five containers are created before any entry is added, because the code that follows
        // puts entries straight into them.
        GenWbsWbsWebserviceTable.indexes = new HashMap();
        GenWbsWbsWebserviceTable.indexList = new ArrayList();
        GenWbsWbsWebserviceTable.tableColumns = new ArrayList();
        GenWbsWbsWebserviceTable.tableInfo = new HashMap();
        GenWbsWbsWebserviceTable.indexInfo = new HashMap();
        // Each constraint gets its own map with the keys TYPE, DROP_STMT and CREATE_STMT, stored
        // in indexInfo under its upper-case name. The getIndex* methods look up these keys.
        HashMap indexValue = new HashMap();
        indexValue.put("TYPE", "PRIMARY_KEY");
        indexValue.put("DROP_STMT", "alter table twbs_wbs_webservice drop \n     constraint wbs_0_pk;");
        indexValue.put("CREATE_STMT", "alter table twbs_wbs_webservice add \n     constraint wbs_0_pk\n         primary key (wbs_id);");
        GenWbsWbsWebserviceTable.indexInfo.put("WBS_0_PK", indexValue);
        indexValue = new HashMap();
        indexValue.put("TYPE", "UNIQUE_KEY");
        indexValue.put("DROP_STMT", "alter table twbs_wbs_webservice drop \n     constraint wbs_1_uk;");
        indexValue.put("CREATE_STMT", "alter table twbs_wbs_webservice add \n     constraint wbs_1_uk\n         unique (wbs_name);");
        GenWbsWbsWebserviceTable.indexInfo.put("WBS_1_UK", indexValue);
        // Each column is described by a map with the keys NAME, TYPE and LENGTH. The add order
        // gives the column order, which matches positions 1 to 13 in processRecord.
        HashMap columnValue1 = new HashMap();
        columnValue1.put("NAME", "wbs_id");
        columnValue1.put("TYPE", "number");
        columnValue1.put("LENGTH", "9, 0");
        GenWbsWbsWebserviceTable.tableColumns.add(columnValue1);
        HashMap columnValue2 = new HashMap();
        columnValue2.put("NAME", "wbs_cmp_id");
        columnValue2.put("TYPE", "number");
        columnValue2.put("LENGTH", "9, 0");
        GenWbsWbsWebserviceTable.tableColumns.add(columnValue2);
        HashMap columnValue3 = new HashMap();
        columnValue3.put("NAME", "wbs_name");
        columnValue3.put("TYPE", "varchar2");
        columnValue3.put("LENGTH", "100");
        GenWbsWbsWebserviceTable.tableColumns.add(columnValue3);
        HashMap columnValue4 = new HashMap();
        columnValue4.put("NAME", "wbs_desc");
        columnValue4.put("TYPE", "varchar2");
        columnValue4.put("LENGTH", "2000");
        GenWbsWbsWebserviceTable.tableColumns.add(columnValue4);
        HashMap columnValue5 = new HashMap();
        columnValue5.put("NAME", "wbs_url");
        columnValue5.put("TYPE", "varchar2");
        columnValue5.put("LENGTH", "2000");
        GenWbsWbsWebserviceTable.tableColumns.add(columnValue5);
        HashMap columnValue6 = new HashMap();
        columnValue6.put("NAME", "wbs_wsdl_url");
        columnValue6.put("TYPE", "varchar2");
        columnValue6.put("LENGTH", "2000");
        GenWbsWbsWebserviceTable.tableColumns.add(columnValue6);
        HashMap columnValue7 = new HashMap();
        columnValue7.put("NAME", "wbs_wsdl_doc_path");
        columnValue7.put("TYPE", "varchar2");
        columnValue7.put("LENGTH", "100");
        GenWbsWbsWebserviceTable.tableColumns.add(columnValue7);
        HashMap columnValue8 = new HashMap();
        columnValue8.put("NAME", "wbs_protocol");
        columnValue8.put("TYPE", "varchar2");
        columnValue8.put("LENGTH", "50");
        GenWbsWbsWebserviceTable.tableColumns.add(columnValue8);
        HashMap columnValue9 = new HashMap();
        columnValue9.put("NAME", "wbs_style");
        columnValue9.put("TYPE", "varchar2");
        columnValue9.put("LENGTH", "50");
        GenWbsWbsWebserviceTable.tableColumns.add(columnValue9);
        HashMap columnValue10 = new HashMap();
        columnValue10.put("NAME", "wbs_impl_script_path");
        columnValue10.put("TYPE", "varchar2");
        columnValue10.put("LENGTH", "2000");
        GenWbsWbsWebserviceTable.tableColumns.add(columnValue10);
        HashMap columnValue11 = new HashMap();
        columnValue11.put("NAME", "wbs_store_incoming");
        columnValue11.put("TYPE", "char");
        // The char columns store an empty LENGTH, as the create statement declares them as plain
        // char with no size.
        columnValue11.put("LENGTH", "");
        GenWbsWbsWebserviceTable.tableColumns.add(columnValue11);
        HashMap columnValue12 = new HashMap();
        columnValue12.put("NAME", "wbs_store_outgoing");
        columnValue12.put("TYPE", "char");
        columnValue12.put("LENGTH", "");
        GenWbsWbsWebserviceTable.tableColumns.add(columnValue12);
        HashMap columnValue13 = new HashMap();
        columnValue13.put("NAME", "wbs_deployed");
        columnValue13.put("TYPE", "char");
        columnValue13.put("LENGTH", "");
        GenWbsWbsWebserviceTable.tableColumns.add(columnValue13);
        GenWbsWbsWebserviceTable.tableInfo.put("DROP_STMT", "\n drop table twbs_wbs_webservice cascade constraints;");
        GenWbsWbsWebserviceTable.tableInfo.put("CREATE_STMT", "\n create table twbs_wbs_webservice\n ( \n     wbs_id                        number(9, 0) not null,\n     wbs_cmp_id                    number(9, 0),\n     wbs_name                      varchar2(100) not null,\n     wbs_desc                      varchar2(2000),\n     wbs_url                       varchar2(2000),\n     wbs_wsdl_url                  varchar2(2000),\n     wbs_wsdl_doc_path             varchar2(100),\n     wbs_protocol                  varchar2(50),\n     wbs_style                     varchar2(50),\n     wbs_impl_script_path          varchar2(2000),\n     wbs_store_incoming            char,\n     wbs_store_outgoing            char,\n     wbs_deployed                  char,\n     constraint wbs_0_pk\n         primary key (wbs_id),\n     constraint wbs_1_uk\n         unique (wbs_name)\n ) {0};\n \n ");
        GenWbsWbsWebserviceTable.tableInfo.put("SYNONYM_STMT", "\n drop synonym wbs;\n create synonym wbs for twbs_wbs_webservice;\n \n ");
        // The indexes map holds column lists keyed by the same upper-case constraint names.
        // indexList keeps the primary key first and the unique key second.
        ArrayList columnList = new ArrayList();
        columnList.add("WBS_ID");
        GenWbsWbsWebserviceTable.indexes.put("WBS_0_PK", columnList);
        GenWbsWbsWebserviceTable.indexList.add("WBS_0_PK");
        columnList = new ArrayList();
        columnList.add("WBS_NAME");
        GenWbsWbsWebserviceTable.indexes.put("WBS_1_UK", columnList);
        GenWbsWbsWebserviceTable.indexList.add("WBS_1_UK");
    }
}
