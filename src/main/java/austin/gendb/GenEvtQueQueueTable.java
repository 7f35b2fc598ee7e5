/*
 * Describes tevt_que_queue and maps its rows to GenEvtQueQueue objects. A static initializer fills
 * shared maps with column metadata, index columns, and the drop, create and synonym DDL, which the
 * IGenDBTable getters hand out. As the IRsProcessor, the singleton turns each row of a result set
 * into an object by column position, with NULLs replaced by the *_DEFAULT_VALUE constants. The
 * static helpers run a caller-supplied select or the named insert query through the AustinContext
 * database context.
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
 * Generated processor for <b>GenEvtQueQueue</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenEvtQueQueueTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenEvtQueQueueTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in declaration order, from IEVT_QUE_0 to IEVT_QUE_1. The indexes map, keyed by
     * the same names, holds each index's column list.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column, in table order, with keys NAME, TYPE and LENGTH. LENGTH is "" for the
     * date column, which has no size.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Keyed by upper-case index name. Each value is a map holding TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** que_id
            HashMap map = new HashMap();
            map.put("NAME", "que_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** que_user_id
            HashMap map = new HashMap();
            map.put("NAME", "que_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** que_company_id
            HashMap map = new HashMap();
            map.put("NAME", "que_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** que_sub_type
            HashMap map = new HashMap();
            map.put("NAME", "que_sub_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** que_date
            HashMap map = new HashMap();
            map.put("NAME", "que_date");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** que_type
            HashMap map = new HashMap();
            map.put("NAME", "que_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** que_params
            HashMap map = new HashMap();
            map.put("NAME", "que_params");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tevt_que_queue cascade constraints;");
        // The statement ends in a {0} placeholder, which a caller must replace before it can run
        // as SQL.
        tableInfo.put("CREATE_STMT", "\n create table tevt_que_queue\n ( \n     que_id                        number(9, 0) not null,\n     que_user_id                   number(9, 0),\n     que_company_id                number(9, 0) not null,\n     que_sub_type                  varchar2(200),\n     que_date                      date,\n     que_type                      varchar2(200),\n     que_params                    varchar2(4000)\n ) {0};\n \n ");
        // Drops the short alias que and then recreates it for the table, so running it when the
        // synonym does not exist yet makes the drop step fail first.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym que;\n create synonym que for tevt_que_queue;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Index column names are stored in upper case, while tableColumns stores NAME in
                // lower case, so code that compares the two needs a case-insensitive match.
                columns.add("QUE_ID");
                indexes.put("IEVT_QUE_0", columns);
            }
            indexList.add("IEVT_QUE_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ievt_que_0;");
            map.put("CREATE_STMT", "create index ievt_que_0 on tevt_que_queue (\n         que_id\n )\n {0};");
            indexInfo.put("IEVT_QUE_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("QUE_DATE");
                indexes.put("IEVT_QUE_1", columns);
            }
            indexList.add("IEVT_QUE_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ievt_que_1;");
            map.put("CREATE_STMT", "create index ievt_que_1 on tevt_que_queue (\n         que_date\n )\n {0};");
            indexInfo.put("IEVT_QUE_1", map);
        }
    }

    public String getTableName()
    {
        return "tevt_que_queue";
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
     * Returns null for any name not in indexInfo. The lookup is case-sensitive, so "IEVT_QUE_0"
     * finds an entry and "ievt_que_0" does not.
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
     * A null or unknown type counts as non-unique. Both indexes declared here are
     * NON_UNIQUE_INDEX, so this returns false for either one.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the stored static list itself, so a caller that modifies it changes the metadata for
     * every user of this class. Returns null for an unknown index name.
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

    private Object[] _arrayTypeObj = GenEvtQueQueue.EMPTY_ARRAY;
    /**
     * Single shared processor returned by inst(). It keeps no per-call state apart from the shared
     * type-token array.
     */
    private static GenEvtQueQueueTable _inst = new GenEvtQueQueueTable();

    /**
     * Values substituted in processRecord when a column is SQL NULL. They match what the
     * no-argument GenEvtQueQueue constructor sets.
     */
    public static int ID_DEFAULT_VALUE = -1;
    public static int USER_ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static String SUB_TYPE_DEFAULT_VALUE = "";
    public static Date DATE_DEFAULT_VALUE = null;
    public static String TYPE_DEFAULT_VALUE = "";
    public static String PARAMS_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenEvtQueQueue</b> records from recordset and return them as an array of <b>GenEvtQueQueue</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenEvtQueQueue obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenEvtQueQueue</b>
     */
    public static GenEvtQueQueue processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // For a NULL column getInt returns 0, so wasNull is checked only when the value read is 0.
        // A NULL id becomes -1, while a real stored 0 stays 0.
        int queId = rs.getInt(1);
        if(0 == queId) {
           queId = rs.wasNull() ? ID_DEFAULT_VALUE : queId;
        }
        int queUserId = rs.getInt(2);
        if(0 == queUserId) {
           queUserId = rs.wasNull() ? USER_ID_DEFAULT_VALUE : queUserId;
        }
        int queCompanyId = rs.getInt(3);
        if(0 == queCompanyId) {
           queCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : queCompanyId;
        }
        String queSubType = rs.getString(4);
        queSubType = (null == queSubType) ? SUB_TYPE_DEFAULT_VALUE : queSubType;
        String s_queDate = rs.getString(5);
        // The date is read as a string and parsed by the context's date context, so the parse
        // follows that context's database date format. A NULL stays null.
        Date queDate = (null == s_queDate) ? DATE_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_queDate);
        String queType = rs.getString(6);
        queType = (null == queType) ? TYPE_DEFAULT_VALUE : queType;
        String queParams = rs.getString(7);
        queParams = (null == queParams) ? PARAMS_DEFAULT_VALUE : queParams;
        GenEvtQueQueue obj = new GenEvtQueQueue(
            queId,
            queUserId,
            queCompanyId,
            queSubType,
            queDate,
            queType,
            queParams
        );
        return obj;
    }

    /**
     * Runs caller-built SQL through this processor. The query must return the seven columns in
     * table order, or the positional reads in processRecord pick up the wrong values.
     */
    public static GenEvtQueQueue[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenEvtQueQueue[])iq.execute(inst());
    }

    /**
     * Binds user id and company id as int parameters, and sub type, the date formatted by
     * formatJava4DBDateTime, type and params as string parameters, in the order the named query
     * expects. The object's id is not passed. Zero affected rows is treated as a failure and
     * throws AustinException with the same message.
     */
    public static int insert(AustinContext context, GenEvtQueQueue obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenEvtQueQueue' object.";
        int[] intParams = new int [] {
            obj.getUserId(),
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getSubType(),
            context.getDateContext().formatJava4DBDateTime(obj.getDate()),
            obj.getType(),
            obj.getParams(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_EVT_QUE_QUEUE_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
