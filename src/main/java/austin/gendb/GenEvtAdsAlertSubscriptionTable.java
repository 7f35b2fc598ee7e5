/*
 * Maps the tevt_ads_alert_subscription table to GenEvtAdsAlertSubscription objects and describes
 * its schema. A static initializer fills shared static collections with column descriptions,
 * drop/create/synonym SQL and one non-unique index on (ads_arl_desc_id, ads_cmp_id); the
 * IGenDBTable getters read from those collections. As an IRsProcessor, the singleton from inst()
 * turns each ResultSet row, by column position, into an entity through processRecord and returns a
 * typed array. The static query helpers build an IQuery from the context's DB context, run it with
 * that singleton and cast the result back to GenEvtAdsAlertSubscription[].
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
 * Generated processor for <b>GenEvtAdsAlertSubscription</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenEvtAdsAlertSubscriptionTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenEvtAdsAlertSubscriptionTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * These collections are static, public and mutable, and the getters return them directly. A
     * change made through any caller is seen by every instance.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** ads_arl_desc_id
            HashMap map = new HashMap();
            map.put("NAME", "ads_arl_desc_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            // Each column is a map with NAME, TYPE and LENGTH entries, added in table order. This
            // is the same order processRecord reads positions 1 to 5.
            tableColumns.add(map);
        }
        {
            // ** ads_user_id_list
            HashMap map = new HashMap();
            map.put("NAME", "ads_user_id_list");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** ads_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "ads_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ads_dist_grps
            HashMap map = new HashMap();
            map.put("NAME", "ads_dist_grps");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** ads_dists
            HashMap map = new HashMap();
            map.put("NAME", "ads_dists");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tevt_ads_alert_subscription cascade constraints;");
        // The create statement ends with a {0} token after the column list. This class never
        // substitutes it, so the text cannot be run as is.
        tableInfo.put("CREATE_STMT", "\n create table tevt_ads_alert_subscription\n ( \n     ads_arl_desc_id               number(9, 0) not null,\n     ads_user_id_list              varchar2(4000),\n     ads_cmp_id                    number(9, 0) not null,\n     ads_dist_grps                 varchar2(4000),\n     ads_dists                     varchar2(4000)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym ads;\n create synonym ads for tevt_ads_alert_subscription;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("ADS_ARL_DESC_ID");
                columns.add("ADS_CMP_ID");
                // Keys in indexes and indexInfo are the upper-case index names. HashMap lookups
                // are case-sensitive, so getIndexType("ievt_ads_0") returns null while
                // getIndexType("IEVT_ADS_0") returns "NON_UNIQUE_INDEX".
                indexes.put("IEVT_ADS_0", columns);
            }
            indexList.add("IEVT_ADS_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ievt_ads_0;");
            map.put("CREATE_STMT", "create index ievt_ads_0 on tevt_ads_alert_subscription (\n         ads_arl_desc_id,\n         ads_cmp_id\n )\n {0};");
            indexInfo.put("IEVT_ADS_0", map);
        }
    }

    public String getTableName()
    {
        return "tevt_ads_alert_subscription";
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
        // Returns false for unknown names, because equals(null) is false. It also returns false
        // for IEVT_ADS_0, the one index defined here, whose type is NON_UNIQUE_INDEX.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null when the name is not a key, and the same shared list object when it is.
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

    private Object[] _arrayTypeObj = GenEvtAdsAlertSubscription.EMPTY_ARRAY;
    /**
     * Static fields initialize in textual order, so the singleton is created after the metadata
     * block has run. Its constructor reads none of the DEFAULT_VALUE fields declared below it.
     */
    private static GenEvtAdsAlertSubscriptionTable _inst = new GenEvtAdsAlertSubscriptionTable();

    /**
     * These are substituted when a column is SQL NULL. The values match the entity's no-argument
     * constructor.
     */
    public static int ARL_DESC_ID_DEFAULT_VALUE = -1;
    public static String USER_ID_LIST_DEFAULT_VALUE = "";
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static String DIST_GRPS_DEFAULT_VALUE = "";
    public static String DISTS_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenEvtAdsAlertSubscription</b> records from recordset and return them as an array of <b>GenEvtAdsAlertSubscription</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenEvtAdsAlertSubscription obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray with a typed zero-length array returns a real GenEvtAdsAlertSubscription[],
        // which is what makes the casts in execDynQuery and getById valid. With no rows, the
        // template array itself is returned.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenEvtAdsAlertSubscription</b>
     */
    public static GenEvtAdsAlertSubscription processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull is consulted only when the value is 0. A NULL
        // id becomes -1, while a stored 0 stays 0.
        int adsArlDescId = rs.getInt(1);
        if(0 == adsArlDescId) {
           adsArlDescId = rs.wasNull() ? ARL_DESC_ID_DEFAULT_VALUE : adsArlDescId;
        }
        // getString returns null for SQL NULL, and null is replaced with "". Columns are read by
        // position, so any query fed to this processor must select them in table order.
        String adsUserIdList = rs.getString(2);
        adsUserIdList = (null == adsUserIdList) ? USER_ID_LIST_DEFAULT_VALUE : adsUserIdList;
        int adsCmpId = rs.getInt(3);
        if(0 == adsCmpId) {
           adsCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : adsCmpId;
        }
        String adsDistGrps = rs.getString(4);
        adsDistGrps = (null == adsDistGrps) ? DIST_GRPS_DEFAULT_VALUE : adsDistGrps;
        String adsDists = rs.getString(5);
        adsDists = (null == adsDists) ? DISTS_DEFAULT_VALUE : adsDists;
        GenEvtAdsAlertSubscription obj = new GenEvtAdsAlertSubscription(
            adsArlDescId,
            adsUserIdList,
            adsCmpId,
            adsDistGrps,
            adsDists
        );
        return obj;
    }

    /**
     * The SQL is passed through as given. Its select list must follow the column order
     * processRecord expects, or values land in the wrong fields.
     */
    public static GenEvtAdsAlertSubscription[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenEvtAdsAlertSubscription[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenEvtAdsAlertSubscription obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenEvtAdsAlertSubscription' object.";
        // The ints are passed in the order arlDescId, cmpId, and the strings in the order
        // userIdList, distGrps, dists. The statement named by
        // QueryXML.GEN_EVT_ADS_ALERT_SUBSCRIPTION_INSERT receives them in that grouping.
        int[] intParams = new int [] {
            obj.getArlDescId(),
            obj.getCmpId(),
        };
        String[] stringParams = new String [] {
            obj.getUserIdList(),
            obj.getDistGrps(),
            obj.getDists(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_EVT_ADS_ALERT_SUBSCRIPTION_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is turned into an AustinException with the same message, so a returned
        // count is never 0.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenEvtAdsAlertSubscription getById(AustinContext context,
        int arlDescId,
        int cmpId ) throws AustinException {
        // The lookup key is the pair (arlDescId, cmpId), the columns of IEVT_ADS_0. That index is
        // non-unique, so duplicates can exist, and the check below guards against them.
        int[] intParams = new int[] {arlDescId, cmpId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenEvtAdsAlertSubscription'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_EVT_ADS_ALERT_SUBSCRIPTION_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenEvtAdsAlertSubscription[] _arr = (GenEvtAdsAlertSubscription[])iq.execute(GenEvtAdsAlertSubscriptionTable.inst());
        // Two or more matching rows raise an exception, one row is returned, and no rows give
        // null.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenEvtAdsAlertSubscription.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
