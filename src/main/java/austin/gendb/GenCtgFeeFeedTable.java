/*
 * Maps the tctg_fee_feed table to GenCtgFeeFeed objects, and also describes that table. A static
 * block fills shared column, table and index metadata, including the drop, create and synonym SQL,
 * which the IGenDBTable getters hand out. On the read side, execDynQuery, getById and getByName
 * each run an IQuery through the single instance from inst(). Its process method walks the result
 * set and calls processRecord for each row, which replaces SQL NULLs with the DEFAULT_VALUE
 * constants. insert and insertAll bind an object's ints and strings to named QueryXML statements
 * and throw when no row is written, and getSequence reads exactly one int.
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
 * Generated processor for <b>GenCtgFeeFeed</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgFeeFeedTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgFeeFeedTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in declaration order, ICTG_FEE_0 then FEE_0_UK. The HashMaps indexes and
     * indexInfo keep no order, so code that walks the indexes in sequence depends on this list.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column, each with NAME, TYPE and LENGTH keys. They are added in the same order
     * as the create statement and as the positions processRecord reads, so entry 1 is
     * fee_company_id and entry 17 is fee_request_id.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Holds the DROP_STMT, CREATE_STMT and SYNONYM_STMT texts, which getDropSql, getCreateSql and
     * getSynonymSql return as stored.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps each index name to a map with TYPE, DROP_STMT and CREATE_STMT keys. getIndexType,
     * getIndexDropSql and getIndexCreateSql read from it and return null for a name it does not
     * hold.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** fee_company_id
            HashMap map = new HashMap();
            // For number columns LENGTH holds the precision and scale text "9, 0", exactly as it
            // appears inside number(...) in the create statement; varchar2 columns hold only their
            // width.
            map.put("NAME", "fee_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** fee_feed_id
            HashMap map = new HashMap();
            map.put("NAME", "fee_feed_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** fee_name
            HashMap map = new HashMap();
            map.put("NAME", "fee_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** fee_feed_type
            HashMap map = new HashMap();
            map.put("NAME", "fee_feed_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** fee_feed_semantics
            HashMap map = new HashMap();
            map.put("NAME", "fee_feed_semantics");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** fee_ctg_id
            HashMap map = new HashMap();
            map.put("NAME", "fee_ctg_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** fee_ctr_id
            HashMap map = new HashMap();
            map.put("NAME", "fee_ctr_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** fee_spec_map_id
            HashMap map = new HashMap();
            map.put("NAME", "fee_spec_map_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** fee_file_spec_id
            HashMap map = new HashMap();
            map.put("NAME", "fee_file_spec_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** fee_data_source_id
            HashMap map = new HashMap();
            map.put("NAME", "fee_data_source_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** fee_fetch_job_id
            HashMap map = new HashMap();
            map.put("NAME", "fee_fetch_job_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** fee_load_job_id
            HashMap map = new HashMap();
            map.put("NAME", "fee_load_job_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** fee_script_path
            HashMap map = new HashMap();
            map.put("NAME", "fee_script_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** fee_charset_name
            HashMap map = new HashMap();
            map.put("NAME", "fee_charset_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** fee_extra_attribs
            HashMap map = new HashMap();
            map.put("NAME", "fee_extra_attribs");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** fee_object_group_id
            HashMap map = new HashMap();
            map.put("NAME", "fee_object_group_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** fee_request_id
            HashMap map = new HashMap();
            map.put("NAME", "fee_request_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        // The drop cascades constraints, so the fee_0_uk unique key is removed along with the
        // table.
        tableInfo.put("DROP_STMT", "\n drop table tctg_fee_feed cascade constraints;");
        // Only fee_company_id, fee_feed_id and fee_name are not null. The unique key fee_0_uk on
        // (fee_name, fee_company_id) is declared inside this table text and is also listed in
        // indexInfo. The text keeps a {0} placeholder after the closing parenthesis.
        tableInfo.put("CREATE_STMT", "\n create table tctg_fee_feed\n ( \n     fee_company_id                number(9, 0) not null,\n     fee_feed_id                   number(9, 0) not null,\n     fee_name                      varchar2(200) not null,\n     fee_feed_type                 varchar2(50),\n     fee_feed_semantics            varchar2(50),\n     fee_ctg_id                    number(9, 0),\n     fee_ctr_id                    number(9, 0),\n     fee_spec_map_id               number(9, 0),\n     fee_file_spec_id              number(9, 0),\n     fee_data_source_id            number(9, 0),\n     fee_fetch_job_id              number(9, 0),\n     fee_load_job_id               number(9, 0),\n     fee_script_path               varchar2(1000),\n     fee_charset_name              varchar2(50),\n     fee_extra_attribs             varchar2(4000),\n     fee_object_group_id           number(9, 0),\n     fee_request_id                number(9, 0),\n     constraint fee_0_uk\n         unique (fee_name, fee_company_id)\n ) {0};\n \n ");
        // Drops and then recreates the synonym fee for the table, as two statements in one string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym fee;\n create synonym fee for tctg_fee_feed;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column names in the index metadata are upper case, while the SQL texts use lower
                // case.
                columns.add("FEE_FEED_ID");
                indexes.put("ICTG_FEE_0", columns);
            }
            indexList.add("ICTG_FEE_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX is neither of the two types isIndexUnique accepts, so this index
            // reports false.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_fee_0;");
            // Like the table text, this index text keeps a {0} placeholder after the column list.
            map.put("CREATE_STMT", "create index ictg_fee_0 on tctg_fee_feed (\n         fee_feed_id\n )\n {0};");
            indexInfo.put("ICTG_FEE_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("FEE_NAME");
                columns.add("FEE_COMPANY_ID");
                // The order FEE_NAME then FEE_COMPANY_ID matches the column order of the unique
                // clause.
                indexes.put("FEE_0_UK", columns);
            }
            indexList.add("FEE_0_UK");
            HashMap map = new HashMap();
            // UNIQUE_KEY makes isIndexUnique return true. The drop and create texts alter the
            // table's constraint instead of acting on a standalone index.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tctg_fee_feed drop \n     constraint fee_0_uk;");
            map.put("CREATE_STMT", "alter table tctg_fee_feed add \n     constraint fee_0_uk\n         unique (fee_name, fee_company_id);");
            indexInfo.put("FEE_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tctg_fee_feed";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, not a copy, so any change made through it alters
        // the metadata seen by every caller.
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
        // Stays null when the name is unknown. The lookup is case-sensitive against the upper-case
        // keys, so "ictg_fee_0" finds nothing.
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
        // Examples: FEE_0_UK has type UNIQUE_KEY and returns true. ICTG_FEE_0 has type
        // NON_UNIQUE_INDEX and returns false. An unknown name gives a null type, and
        // "UNIQUE_INDEX".equals(null) is false, so it also returns false.
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the shared list of upper-case column names from the static block, or null for an
        // unknown index name.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // The result is null if tableInfo has been set to null or lacks DROP_STMT; otherwise it is
        // the text from the static block.
        if(null != tableInfo) {
            sql = (String)tableInfo.get("DROP_STMT");
        }
        return sql;
    }

    public String getCreateSql()
    {
        String sql = null;
        // Same guard as getDropSql, reading CREATE_STMT with its {0} placeholder left in place.
        if(null != tableInfo) {
            sql = (String)tableInfo.get("CREATE_STMT");
        }
        return sql;
    }

    public String getSynonymSql()
    {
        String sql = null;
        // Same guard, reading the two-statement synonym text.
        if(null != tableInfo) {
            sql = (String)tableInfo.get("SYNONYM_STMT");
        }
        return sql;
    }

    public String getIndexDropSql(String index)
    {
        String sql = null;
        // Returns null for an index name not in indexInfo, compared case-sensitively.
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

    private Object[] _arrayTypeObj = GenCtgFeeFeed.EMPTY_ARRAY;
    /**
     * Single shared instance returned by inst(), and the IRsProcessor that every query in this
     * class passes to execute.
     */
    private static GenCtgFeeFeedTable _inst = new GenCtgFeeFeedTable();

    /**
     * Values processRecord substitutes when a column is SQL NULL: -1 for number columns and "" for
     * text columns. These fields are public and not final, so changing one changes what later
     * reads produce.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int FEED_ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String FEED_TYPE_DEFAULT_VALUE = "";
    public static String FEED_SEMANTICS_DEFAULT_VALUE = "";
    public static int CTG_ID_DEFAULT_VALUE = -1;
    public static int CTR_ID_DEFAULT_VALUE = -1;
    public static int SPEC_MAP_ID_DEFAULT_VALUE = -1;
    public static int FILE_SPEC_ID_DEFAULT_VALUE = -1;
    public static int DATA_SOURCE_ID_DEFAULT_VALUE = -1;
    public static int FETCH_JOB_ID_DEFAULT_VALUE = -1;
    public static int LOAD_JOB_ID_DEFAULT_VALUE = -1;
    public static String SCRIPT_PATH_DEFAULT_VALUE = "";
    public static String CHARSET_NAME_DEFAULT_VALUE = "";
    public static String EXTRA_ATTRIBS_DEFAULT_VALUE = "";
    public static int OBJECT_GROUP_ID_DEFAULT_VALUE = -1;
    public static int REQUEST_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgFeeFeed</b> records from recordset and return them as an array of <b>GenCtgFeeFeed</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Rows are collected in result-set order. count tallies the rows read, while the returned
        // array holds only the non-null records.
        ArrayList processed = new ArrayList();
        int count = 0;
        // The begin and end calls bracket the read loop under the same label in the context's perf
        // log.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgFeeFeed obj = processRecord(context, rs);
            // processRecord here always builds a new object, so in practice every row is kept.
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray fills an array of the same runtime type as _arrayTypeObj. That is what lets
        // execDynQuery, getById and getByName cast the result to GenCtgFeeFeed[]. With no rows,
        // the given empty array itself is returned.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgFeeFeed</b>
     */
    public static GenCtgFeeFeed processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 17, so any query fed to this processor must select
        // them in table order. getInt returns 0 for SQL NULL, so wasNull is checked only when the
        // value is 0, and before the next column is read. A NULL company id becomes -1, while a
        // stored 0 stays 0.
        int feeCompanyId = rs.getInt(1);
        if(0 == feeCompanyId) {
           feeCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : feeCompanyId;
        }
        int feeFeedId = rs.getInt(2);
        if(0 == feeFeedId) {
           feeFeedId = rs.wasNull() ? FEED_ID_DEFAULT_VALUE : feeFeedId;
        }
        // getString returns null for SQL NULL, which is replaced here by the "" default.
        String feeName = rs.getString(3);
        feeName = (null == feeName) ? NAME_DEFAULT_VALUE : feeName;
        String feeFeedType = rs.getString(4);
        feeFeedType = (null == feeFeedType) ? FEED_TYPE_DEFAULT_VALUE : feeFeedType;
        String feeFeedSemantics = rs.getString(5);
        feeFeedSemantics = (null == feeFeedSemantics) ? FEED_SEMANTICS_DEFAULT_VALUE : feeFeedSemantics;
        int feeCtgId = rs.getInt(6);
        if(0 == feeCtgId) {
           feeCtgId = rs.wasNull() ? CTG_ID_DEFAULT_VALUE : feeCtgId;
        }
        int feeCtrId = rs.getInt(7);
        if(0 == feeCtrId) {
           feeCtrId = rs.wasNull() ? CTR_ID_DEFAULT_VALUE : feeCtrId;
        }
        int feeSpecMapId = rs.getInt(8);
        if(0 == feeSpecMapId) {
           feeSpecMapId = rs.wasNull() ? SPEC_MAP_ID_DEFAULT_VALUE : feeSpecMapId;
        }
        int feeFileSpecId = rs.getInt(9);
        if(0 == feeFileSpecId) {
           feeFileSpecId = rs.wasNull() ? FILE_SPEC_ID_DEFAULT_VALUE : feeFileSpecId;
        }
        int feeDataSourceId = rs.getInt(10);
        if(0 == feeDataSourceId) {
           feeDataSourceId = rs.wasNull() ? DATA_SOURCE_ID_DEFAULT_VALUE : feeDataSourceId;
        }
        int feeFetchJobId = rs.getInt(11);
        if(0 == feeFetchJobId) {
           feeFetchJobId = rs.wasNull() ? FETCH_JOB_ID_DEFAULT_VALUE : feeFetchJobId;
        }
        int feeLoadJobId = rs.getInt(12);
        if(0 == feeLoadJobId) {
           feeLoadJobId = rs.wasNull() ? LOAD_JOB_ID_DEFAULT_VALUE : feeLoadJobId;
        }
        String feeScriptPath = rs.getString(13);
        feeScriptPath = (null == feeScriptPath) ? SCRIPT_PATH_DEFAULT_VALUE : feeScriptPath;
        String feeCharsetName = rs.getString(14);
        feeCharsetName = (null == feeCharsetName) ? CHARSET_NAME_DEFAULT_VALUE : feeCharsetName;
        String feeExtraAttribs = rs.getString(15);
        feeExtraAttribs = (null == feeExtraAttribs) ? EXTRA_ATTRIBS_DEFAULT_VALUE : feeExtraAttribs;
        int feeObjectGroupId = rs.getInt(16);
        if(0 == feeObjectGroupId) {
           feeObjectGroupId = rs.wasNull() ? OBJECT_GROUP_ID_DEFAULT_VALUE : feeObjectGroupId;
        }
        int feeRequestId = rs.getInt(17);
        if(0 == feeRequestId) {
           feeRequestId = rs.wasNull() ? REQUEST_ID_DEFAULT_VALUE : feeRequestId;
        }
        // Arguments follow the column order, and every value has already been defaulted, so no
        // string passed is null.
        GenCtgFeeFeed obj = new GenCtgFeeFeed(
            feeCompanyId,
            feeFeedId,
            feeName,
            feeFeedType,
            feeFeedSemantics,
            feeCtgId,
            feeCtrId,
            feeSpecMapId,
            feeFileSpecId,
            feeDataSourceId,
            feeFetchJobId,
            feeLoadJobId,
            feeScriptPath,
            feeCharsetName,
            feeExtraAttribs,
            feeObjectGroupId,
            feeRequestId
        );
        return obj;
    }

    public static GenCtgFeeFeed[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // The caller's SQL runs as given. Its select list must match the 17 positions
        // processRecord reads, or values land in the wrong fields or a read fails.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgFeeFeed[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgFeeFeed obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgFeeFeed' object.";
        // Ten ints in this order, with no feed id; insertAll sends the same list with getFeedId()
        // in second place. The arrays go to executeUpdate in this order, so reordering entries
        // changes what the statement receives.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCtgId(),
            obj.getCtrId(),
            obj.getSpecMapId(),
            obj.getFileSpecId(),
            obj.getDataSourceId(),
            obj.getFetchJobId(),
            obj.getLoadJobId(),
            obj.getObjectGroupId(),
            obj.getRequestId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getFeedType(),
            obj.getFeedSemantics(),
            obj.getScriptPath(),
            obj.getCharsetName(),
            obj.getExtraAttribs(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_FEE_FEED_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count becomes an AustinException carrying the same message; any other count
        // is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenCtgFeeFeed obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgFeeFeed' object using insertAll().";
        // Eleven ints, with the feed id second after the company id, followed by the same six
        // strings that insert sends.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getFeedId(),
            obj.getCtgId(),
            obj.getCtrId(),
            obj.getSpecMapId(),
            obj.getFileSpecId(),
            obj.getDataSourceId(),
            obj.getFetchJobId(),
            obj.getLoadJobId(),
            obj.getObjectGroupId(),
            obj.getRequestId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getFeedType(),
            obj.getFeedSemantics(),
            obj.getScriptPath(),
            obj.getCharsetName(),
            obj.getExtraAttribs(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_FEE_FEED_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        // As in insert, writing no row is an error rather than a zero return.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgFeeFeed'";
        // Runs without parameters; Int1DProcessor turns the result into an int array.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_FEE_FEED_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Exactly one value is required. An empty result or more than one row throws with errMsg.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenCtgFeeFeed getById(AustinContext context,
        int feedId ) throws AustinException {
        // Only the feed id is bound; no company id is passed to this query.
        int[] intParams = new int[] {feedId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenCtgFeeFeed'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_FEE_FEED_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenCtgFeeFeed[] _arr = (GenCtgFeeFeed[])iq.execute(GenCtgFeeFeedTable.inst());
        // More than one row throws. One row is returned. No rows returns null, so callers must
        // handle a null result.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenCtgFeeFeed.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static GenCtgFeeFeed getByName(AustinContext context,
        int companyId,
        String name ) throws AustinException {
        // The company id goes in the int array and the name in the string array. That pair forms
        // the unique key fee_0_uk, so at most one row is expected; more than one throws and none
        // returns null.
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {name};
        String errMsg="Failed to execute 'getByName' on 'GenCtgFeeFeed'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_FEE_FEED_GETBYNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenCtgFeeFeed[] _arr = (GenCtgFeeFeed[])iq.execute(GenCtgFeeFeedTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenCtgFeeFeed.getByName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
