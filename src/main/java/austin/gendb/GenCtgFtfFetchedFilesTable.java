/*
 * Describes the tctg_ftf_fetched_files table and converts between its rows and
 * GenCtgFtfFetchedFiles objects. The static initialiser fills shared column, index and SQL
 * collections that the IGenDBTable getters expose directly. execDynQuery and getByFeedId pass the
 * singleton processor to an IQuery. process then loops over the result set, and processRecord
 * builds one object per row, turning NULL ints into -1 and NULL strings into empty strings, and
 * reading the date as text through the context's date converter. insert sends the ids as int
 * parameters and the text and date values as string parameters.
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
import java.util.Date;
import java.util.HashMap;

/**
 * Generated processor for <b>GenCtgFtfFetchedFiles</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgFtfFetchedFilesTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgFtfFetchedFilesTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * These collections are static and returned as-is by the getters, so a change made through any
     * caller is seen by all.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** ftf_company_id
            HashMap map = new HashMap();
            map.put("NAME", "ftf_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ftf_feed_id
            HashMap map = new HashMap();
            map.put("NAME", "ftf_feed_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ftf_filename
            HashMap map = new HashMap();
            map.put("NAME", "ftf_filename");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** ftf_doc_store_path
            HashMap map = new HashMap();
            map.put("NAME", "ftf_doc_store_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** ftf_date_fetched
            HashMap map = new HashMap();
            map.put("NAME", "ftf_date_fetched");
            map.put("TYPE", "date");
            // The date column has an empty LENGTH, unlike the '9, 0' of the numeric columns and
            // the '1000' of the varchar2 columns.
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_ftf_fetched_files cascade constraints;");
        // The create statement ends with a {0} placeholder, so it has to be substituted before it
        // can run.
        tableInfo.put("CREATE_STMT", "\n create table tctg_ftf_fetched_files\n ( \n     ftf_company_id                number(9, 0) not null,\n     ftf_feed_id                   number(9, 0) not null,\n     ftf_filename                  varchar2(1000),\n     ftf_doc_store_path            varchar2(1000),\n     ftf_date_fetched              date\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym ftf;\n create synonym ftf for tctg_ftf_fetched_files;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The single index keys on feed id, then company id, the two values getByFeedId
                // passes as parameters.
                columns.add("FTF_FEED_ID");
                columns.add("FTF_COMPANY_ID");
                indexes.put("ICTG_FTF_0", columns);
            }
            indexList.add("ICTG_FTF_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_ftf_0;");
            map.put("CREATE_STMT", "create index ictg_ftf_0 on tctg_ftf_fetched_files (\n         ftf_feed_id,\n         ftf_company_id\n )\n {0};");
            indexInfo.put("ICTG_FTF_0", map);
        }
    }

    public String getTableName()
    {
        return "tctg_ftf_fetched_files";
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
     * Returns null for a name not in indexInfo, using a case-sensitive lookup; ICTG_FTF_0 gives
     * NON_UNIQUE_INDEX, so isIndexUnique is false for it.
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
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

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

    private Object[] _arrayTypeObj = GenCtgFtfFetchedFiles.EMPTY_ARRAY;
    /**
     * Built once at class initialisation and shared by every query; process keeps its state in
     * locals, so the sharing is harmless.
     */
    private static GenCtgFtfFetchedFilesTable _inst = new GenCtgFtfFetchedFilesTable();

    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int FEED_ID_DEFAULT_VALUE = -1;
    /**
     * String defaults are empty strings and the date default is null. They are public and not
     * final, so reassigning one changes every later processRecord result.
     */
    public static String FILENAME_DEFAULT_VALUE = "";
    public static String DOC_STORE_PATH_DEFAULT_VALUE = "";
    public static Date DATE_FETCHED_DEFAULT_VALUE = null;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgFtfFetchedFiles</b> records from recordset and return them as an array of <b>GenCtgFtfFetchedFiles</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgFtfFetchedFiles obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray with the typed empty array makes the result castable to GenCtgFtfFetchedFiles[],
        // and with no rows the result is EMPTY_ARRAY itself.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgFtfFetchedFiles</b>
     */
    public static GenCtgFtfFetchedFiles processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so the query must select them in table order. getInt gives
        // 0 for NULL, so wasNull is checked only then: NULL becomes -1 and a stored 0 stays 0.
        int ftfCompanyId = rs.getInt(1);
        if(0 == ftfCompanyId) {
           ftfCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : ftfCompanyId;
        }
        int ftfFeedId = rs.getInt(2);
        if(0 == ftfFeedId) {
           ftfFeedId = rs.wasNull() ? FEED_ID_DEFAULT_VALUE : ftfFeedId;
        }
        // getString returns null for SQL NULL, so null maps to the empty default, and any other
        // value is kept as read. The constructor then applies the StringUtils checks to it.
        String ftfFilename = rs.getString(3);
        ftfFilename = (null == ftfFilename) ? FILENAME_DEFAULT_VALUE : ftfFilename;
        String ftfDocStorePath = rs.getString(4);
        ftfDocStorePath = (null == ftfDocStorePath) ? DOC_STORE_PATH_DEFAULT_VALUE : ftfDocStorePath;
        // The date is read as a string and parsed by dateFromDB. A NULL column skips parsing and
        // yields null, so this code never hands null to dateFromDB.
        String s_ftfDateFetched = rs.getString(5);
        Date ftfDateFetched = (null == s_ftfDateFetched) ? DATE_FETCHED_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_ftfDateFetched);
        GenCtgFtfFetchedFiles obj = new GenCtgFtfFetchedFiles(
            ftfCompanyId,
            ftfFeedId,
            ftfFilename,
            ftfDocStorePath,
            ftfDateFetched
        );
        return obj;
    }

    public static GenCtgFtfFetchedFiles[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgFtfFetchedFiles[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgFtfFetchedFiles obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgFtfFetchedFiles' object.";
        // The int parameters are the two ids in column order.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getFeedId(),
        };
        // The string parameters are filename, path, then the fetch date formatted by
        // formatJava4DBDateTime. The formatter is called even when the date is null, and what that
        // yields depends on the date context.
        String[] stringParams = new String [] {
            obj.getFilename(),
            obj.getDocStorePath(),
            context.getDateContext().formatJava4DBDateTime(obj.getDateFetched()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_FTF_FETCHED_FILES_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows raises AustinException with the same message; otherwise the row count
        // is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenCtgFtfFetchedFiles[] getByFeedId(AustinContext context,
        int companyId,
        int feedId ) throws AustinException {
        // companyId comes before feedId, the reverse of the index column order, and this pair must
        // line up with the parameters of the GETBYFEEDID query.
        int[] intParams = new int[] {companyId, feedId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByFeedId' on 'GenCtgFtfFetchedFiles'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_FTF_FETCHED_FILES_GETBYFEEDID, intParams, stringParams);
        // The error message is set before execute runs. The cast relies on process building its
        // array from EMPTY_ARRAY, so no matching rows returns that shared zero-length array.
        iq.setErrMsg(errMsg);
        return (GenCtgFtfFetchedFiles[])iq.execute(GenCtgFtfFetchedFilesTable.inst());
    }

}
