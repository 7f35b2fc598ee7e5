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
 * Generated processor for <b>GenWflCaeCollAreaEntry</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenWflCaeCollAreaEntryTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenWflCaeCollAreaEntryTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cae_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "cae_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cae_ca_id
            HashMap map = new HashMap();
            map.put("NAME", "cae_ca_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cae_entry_id
            HashMap map = new HashMap();
            map.put("NAME", "cae_entry_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cae_step_path_id
            HashMap map = new HashMap();
            map.put("NAME", "cae_step_path_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cae_deadline_step_path_id
            HashMap map = new HashMap();
            map.put("NAME", "cae_deadline_step_path_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cae_deadline
            HashMap map = new HashMap();
            map.put("NAME", "cae_deadline");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** cae_data
            HashMap map = new HashMap();
            map.put("NAME", "cae_data");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** cae_available
            HashMap map = new HashMap();
            map.put("NAME", "cae_available");
            map.put("TYPE", "char");
            map.put("LENGTH", "1");
            tableColumns.add(map);
        }
        {
            // ** cae_lock_id
            HashMap map = new HashMap();
            map.put("NAME", "cae_lock_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table twfl_cae_coll_area_entry cascade constraints;");
        tableInfo.put("CREATE_STMT", "\n create table twfl_cae_coll_area_entry\n ( \n     cae_cmp_id                    number(9, 0) not null,\n     cae_ca_id                     number(9, 0) not null,\n     cae_entry_id                  number(9, 0) not null,\n     cae_step_path_id              number(9, 0) not null,\n     cae_deadline_step_path_id     number(9, 0),\n     cae_deadline                  date,\n     cae_data                      varchar2(4000),\n     cae_available                 char(1),\n     cae_lock_id                   number(9, 0)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cae;\n create synonym cae for twfl_cae_coll_area_entry;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CAE_CA_ID");
                columns.add("CAE_STEP_PATH_ID");
                columns.add("CAE_ENTRY_ID");
                columns.add("CAE_CMP_ID");
                indexes.put("IWFL_CAE_0", columns);
            }
            indexList.add("IWFL_CAE_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_cae_0;");
            map.put("CREATE_STMT", "create index iwfl_cae_0 on twfl_cae_coll_area_entry (\n         cae_ca_id,\n         cae_step_path_id,\n         cae_entry_id,\n         cae_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_CAE_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CAE_ENTRY_ID");
                columns.add("CAE_CA_ID");
                columns.add("CAE_CMP_ID");
                indexes.put("IWFL_CAE_1", columns);
            }
            indexList.add("IWFL_CAE_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_cae_1;");
            map.put("CREATE_STMT", "create index iwfl_cae_1 on twfl_cae_coll_area_entry (\n         cae_entry_id,\n         cae_ca_id,\n         cae_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_CAE_1", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CAE_DEADLINE");
                indexes.put("IWFL_CAE_2", columns);
            }
            indexList.add("IWFL_CAE_2");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_cae_2;");
            map.put("CREATE_STMT", "create index iwfl_cae_2 on twfl_cae_coll_area_entry (\n         cae_deadline\n )\n {0};");
            indexInfo.put("IWFL_CAE_2", map);
        }
    }

    public String getTableName()
    {
        return "twfl_cae_coll_area_entry";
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

    private Object[] _arrayTypeObj = GenWflCaeCollAreaEntry.EMPTY_ARRAY;
    private static GenWflCaeCollAreaEntryTable _inst = new GenWflCaeCollAreaEntryTable();

    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static int CA_ID_DEFAULT_VALUE = -1;
    public static int ENTRY_ID_DEFAULT_VALUE = -1;
    public static int STEP_PATH_ID_DEFAULT_VALUE = -1;
    public static int DEADLINE_STEP_PATH_ID_DEFAULT_VALUE = -1;
    public static Date DEADLINE_DEFAULT_VALUE = null;
    public static String DATA_DEFAULT_VALUE = "";
    public static char AVAILABLE_DEFAULT_VALUE = '\u0000';
    public static int LOCK_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenWflCaeCollAreaEntry</b> records from recordset and return them as an array of <b>GenWflCaeCollAreaEntry</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenWflCaeCollAreaEntry obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenWflCaeCollAreaEntry</b>
     */
    public static GenWflCaeCollAreaEntry processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        int caeCmpId = rs.getInt(1);
        if(0 == caeCmpId) {
           caeCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : caeCmpId;
        }
        int caeCaId = rs.getInt(2);
        if(0 == caeCaId) {
           caeCaId = rs.wasNull() ? CA_ID_DEFAULT_VALUE : caeCaId;
        }
        int caeEntryId = rs.getInt(3);
        if(0 == caeEntryId) {
           caeEntryId = rs.wasNull() ? ENTRY_ID_DEFAULT_VALUE : caeEntryId;
        }
        int caeStepPathId = rs.getInt(4);
        if(0 == caeStepPathId) {
           caeStepPathId = rs.wasNull() ? STEP_PATH_ID_DEFAULT_VALUE : caeStepPathId;
        }
        int caeDeadlineStepPathId = rs.getInt(5);
        if(0 == caeDeadlineStepPathId) {
           caeDeadlineStepPathId = rs.wasNull() ? DEADLINE_STEP_PATH_ID_DEFAULT_VALUE : caeDeadlineStepPathId;
        }
        String s_caeDeadline = rs.getString(6);
        Date caeDeadline = (null == s_caeDeadline) ? DEADLINE_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_caeDeadline);
        String caeData = rs.getString(7);
        caeData = (null == caeData) ? DATA_DEFAULT_VALUE : caeData;
        String s_caeAvailable = rs.getString(8);
        char caeAvailable = (null == s_caeAvailable || s_caeAvailable.length() == 0) ? AVAILABLE_DEFAULT_VALUE : s_caeAvailable.charAt(0);
        int caeLockId = rs.getInt(9);
        if(0 == caeLockId) {
           caeLockId = rs.wasNull() ? LOCK_ID_DEFAULT_VALUE : caeLockId;
        }
        GenWflCaeCollAreaEntry obj = new GenWflCaeCollAreaEntry(
            caeCmpId,
            caeCaId,
            caeEntryId,
            caeStepPathId,
            caeDeadlineStepPathId,
            caeDeadline,
            caeData,
            caeAvailable,
            caeLockId
        );
        return obj;
    }

    public static GenWflCaeCollAreaEntry[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenWflCaeCollAreaEntry[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenWflCaeCollAreaEntry obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflCaeCollAreaEntry' object.";
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getCaId(),
            obj.getEntryId(),
            obj.getStepPathId(),
            obj.getDeadlineStepPathId(),
            obj.getLockId(),
        };
        String[] stringParams = new String [] {
            context.getDateContext().formatJava4DBDateTime(obj.getDeadline()),
            obj.getData(),
            String.valueOf(obj.getAvailable()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenWflCaeCollAreaEntry getByCaStepPathIdEntryId(AustinContext context,
        int cmpId,
        int caId,
        int stepPathId,
        int entryId ) throws AustinException {
        int[] intParams = new int[] {cmpId, caId, stepPathId, entryId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCaStepPathIdEntryId' on 'GenWflCaeCollAreaEntry'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCASTEPPATHIDENTRYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenWflCaeCollAreaEntry[] _arr = (GenWflCaeCollAreaEntry[])iq.execute(GenWflCaeCollAreaEntryTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenWflCaeCollAreaEntry.getByCaStepPathIdEntryId(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static GenWflCaeCollAreaEntry[] getByCaStepPathId(AustinContext context,
        int cmpId,
        int caId,
        int stepPathId ) throws AustinException {
        int[] intParams = new int[] {cmpId, caId, stepPathId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCaStepPathId' on 'GenWflCaeCollAreaEntry'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCASTEPPATHID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenWflCaeCollAreaEntry[])iq.execute(GenWflCaeCollAreaEntryTable.inst());
    }

    public static GenWflCaeCollAreaEntry[] getByDeadline(AustinContext context,
        Date deadline ) throws AustinException {
        int[] intParams = null;
        String[] stringParams = new String[] {context.getDateContext().formatJava4DBDateTime(deadline)};
        String errMsg="Failed to execute 'getByDeadline' on 'GenWflCaeCollAreaEntry'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYDEADLINE, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenWflCaeCollAreaEntry[])iq.execute(GenWflCaeCollAreaEntryTable.inst());
    }

    public static int delByCaEntryId(AustinContext context,
        int cmpId,
        int caId,
        int entryId ) throws AustinException {
        int[] intParams = new int[] {cmpId, caId, entryId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByCaEntryId' on 'GenWflCaeCollAreaEntry'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_DELBYCAENTRYID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    public static int delByCaStepPathIdEntryId(AustinContext context,
        int cmpId,
        int caId,
        int stepPathId,
        int entryId ) throws AustinException {
        int[] intParams = new int[] {cmpId, caId, stepPathId, entryId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByCaStepPathIdEntryId' on 'GenWflCaeCollAreaEntry'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_DELBYCASTEPPATHIDENTRYID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    public static int updateAvailability(AustinContext context, GenWflCaeCollAreaEntry obj) throws AustinException
    {
        String errMsg="Failed to execute 'updateAvailability' on 'GenWflCaeCollAreaEntry'.";
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getCaId(),
            obj.getStepPathId(),
            obj.getEntryId(),
        };
        String[] stringParams = new String [] {
            String.valueOf(obj.getAvailable()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEAVAILABILITY,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int updateData(AustinContext context, GenWflCaeCollAreaEntry obj) throws AustinException
    {
        String errMsg="Failed to execute 'updateData' on 'GenWflCaeCollAreaEntry'.";
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getCaId(),
            obj.getStepPathId(),
            obj.getEntryId(),
        };
        String[] stringParams = new String [] {
            obj.getData(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDATA,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int updateDataAndAvailability(AustinContext context, GenWflCaeCollAreaEntry obj) throws AustinException
    {
        String errMsg="Failed to execute 'updateDataAndAvailability' on 'GenWflCaeCollAreaEntry'.";
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getCaId(),
            obj.getStepPathId(),
            obj.getEntryId(),
        };
        String[] stringParams = new String [] {
            obj.getData(),
            String.valueOf(obj.getAvailable()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDATAANDAVAILABILITY,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
