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
 * Generated processor for <b>GenWflCoaCollaborationArea</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenWflCoaCollaborationAreaTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenWflCoaCollaborationAreaTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** coa_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "coa_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** coa_id
            HashMap map = new HashMap();
            map.put("NAME", "coa_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** coa_name
            HashMap map = new HashMap();
            map.put("NAME", "coa_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** coa_desc
            HashMap map = new HashMap();
            map.put("NAME", "coa_desc");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** coa_container_type
            HashMap map = new HashMap();
            map.put("NAME", "coa_container_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** coa_src_container_id
            HashMap map = new HashMap();
            map.put("NAME", "coa_src_container_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** coa_dst_container_id
            HashMap map = new HashMap();
            map.put("NAME", "coa_dst_container_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** coa_wfl_id
            HashMap map = new HashMap();
            map.put("NAME", "coa_wfl_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** coa_admin_users
            HashMap map = new HashMap();
            map.put("NAME", "coa_admin_users");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** coa_admin_roles
            HashMap map = new HashMap();
            map.put("NAME", "coa_admin_roles");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        {
            // ** coa_deadline_date
            HashMap map = new HashMap();
            map.put("NAME", "coa_deadline_date");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        {
            // ** coa_deadline_duration
            HashMap map = new HashMap();
            map.put("NAME", "coa_deadline_duration");
            map.put("TYPE", "number");
            map.put("LENGTH", "18, 0");
            tableColumns.add(map);
        }
        {
            // ** coa_is_locked
            HashMap map = new HashMap();
            map.put("NAME", "coa_is_locked");
            map.put("TYPE", "char");
            map.put("LENGTH", "1");
            tableColumns.add(map);
        }
        {
            // ** coa_delete_on_empty
            HashMap map = new HashMap();
            map.put("NAME", "coa_delete_on_empty");
            map.put("TYPE", "char");
            map.put("LENGTH", "1");
            tableColumns.add(map);
        }
        {
            // ** coa_object_group_id
            HashMap map = new HashMap();
            map.put("NAME", "coa_object_group_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table twfl_coa_collaboration_area cascade constraints;");
        tableInfo.put("CREATE_STMT", "\n create table twfl_coa_collaboration_area\n ( \n     coa_cmp_id                    number(9, 0) not null,\n     coa_id                        number(9, 0) not null,\n     coa_name                      varchar2(200) not null,\n     coa_desc                      varchar2(2000),\n     coa_container_type            varchar2(50),\n     coa_src_container_id          number(9, 0),\n     coa_dst_container_id          number(9, 0),\n     coa_wfl_id                    number(9, 0),\n     coa_admin_users               varchar2(4000),\n     coa_admin_roles               varchar2(4000),\n     coa_deadline_date             date,\n     coa_deadline_duration         number(18, 0),\n     coa_is_locked                 char(1),\n     coa_delete_on_empty           char(1),\n     coa_object_group_id           number(9, 0),\n     constraint coa_0_uk\n         unique (coa_name, coa_cmp_id)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym coa;\n create synonym coa for twfl_coa_collaboration_area;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("COA_ID");
                columns.add("COA_CMP_ID");
                indexes.put("IWFL_COA_0", columns);
            }
            indexList.add("IWFL_COA_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_coa_0;");
            map.put("CREATE_STMT", "create index iwfl_coa_0 on twfl_coa_collaboration_area (\n         coa_id,\n         coa_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_COA_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("COA_SRC_CONTAINER_ID");
                columns.add("COA_CONTAINER_TYPE");
                columns.add("COA_CMP_ID");
                indexes.put("IWFL_COA_1", columns);
            }
            indexList.add("IWFL_COA_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_coa_1;");
            map.put("CREATE_STMT", "create index iwfl_coa_1 on twfl_coa_collaboration_area (\n         coa_src_container_id,\n         coa_container_type,\n         coa_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_COA_1", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("COA_DST_CONTAINER_ID");
                columns.add("COA_CONTAINER_TYPE");
                columns.add("COA_CMP_ID");
                indexes.put("IWFL_COA_2", columns);
            }
            indexList.add("IWFL_COA_2");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_coa_2;");
            map.put("CREATE_STMT", "create index iwfl_coa_2 on twfl_coa_collaboration_area (\n         coa_dst_container_id,\n         coa_container_type,\n         coa_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_COA_2", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("COA_NAME");
                columns.add("COA_CMP_ID");
                indexes.put("COA_0_UK", columns);
            }
            indexList.add("COA_0_UK");
            HashMap map = new HashMap();
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table twfl_coa_collaboration_area drop \n     constraint coa_0_uk;");
            map.put("CREATE_STMT", "alter table twfl_coa_collaboration_area add \n     constraint coa_0_uk\n         unique (coa_name, coa_cmp_id);");
            indexInfo.put("COA_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "twfl_coa_collaboration_area";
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

    private Object[] _arrayTypeObj = GenWflCoaCollaborationArea.EMPTY_ARRAY;
    private static GenWflCoaCollaborationAreaTable _inst = new GenWflCoaCollaborationAreaTable();

    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String DESC_DEFAULT_VALUE = "";
    public static String CONTAINER_TYPE_DEFAULT_VALUE = "";
    public static int SRC_CONTAINER_ID_DEFAULT_VALUE = -1;
    public static int DST_CONTAINER_ID_DEFAULT_VALUE = -1;
    public static int WFL_ID_DEFAULT_VALUE = -1;
    public static String ADMIN_USERS_DEFAULT_VALUE = "";
    public static String ADMIN_ROLES_DEFAULT_VALUE = "";
    public static Date DEADLINE_DATE_DEFAULT_VALUE = null;
    public static long DEADLINE_DURATION_DEFAULT_VALUE = -1;
    public static char IS_LOCKED_DEFAULT_VALUE = '\u0000';
    public static char DELETE_ON_EMPTY_DEFAULT_VALUE = '\u0000';
    public static int OBJECT_GROUP_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenWflCoaCollaborationArea</b> records from recordset and return them as an array of <b>GenWflCoaCollaborationArea</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenWflCoaCollaborationArea obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenWflCoaCollaborationArea</b>
     */
    public static GenWflCoaCollaborationArea processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        int coaCmpId = rs.getInt(1);
        if(0 == coaCmpId) {
           coaCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : coaCmpId;
        }
        int coaId = rs.getInt(2);
        if(0 == coaId) {
           coaId = rs.wasNull() ? ID_DEFAULT_VALUE : coaId;
        }
        String coaName = rs.getString(3);
        coaName = (null == coaName) ? NAME_DEFAULT_VALUE : coaName;
        String coaDesc = rs.getString(4);
        coaDesc = (null == coaDesc) ? DESC_DEFAULT_VALUE : coaDesc;
        String coaContainerType = rs.getString(5);
        coaContainerType = (null == coaContainerType) ? CONTAINER_TYPE_DEFAULT_VALUE : coaContainerType;
        int coaSrcContainerId = rs.getInt(6);
        if(0 == coaSrcContainerId) {
           coaSrcContainerId = rs.wasNull() ? SRC_CONTAINER_ID_DEFAULT_VALUE : coaSrcContainerId;
        }
        int coaDstContainerId = rs.getInt(7);
        if(0 == coaDstContainerId) {
           coaDstContainerId = rs.wasNull() ? DST_CONTAINER_ID_DEFAULT_VALUE : coaDstContainerId;
        }
        int coaWflId = rs.getInt(8);
        if(0 == coaWflId) {
           coaWflId = rs.wasNull() ? WFL_ID_DEFAULT_VALUE : coaWflId;
        }
        String coaAdminUsers = rs.getString(9);
        coaAdminUsers = (null == coaAdminUsers) ? ADMIN_USERS_DEFAULT_VALUE : coaAdminUsers;
        String coaAdminRoles = rs.getString(10);
        coaAdminRoles = (null == coaAdminRoles) ? ADMIN_ROLES_DEFAULT_VALUE : coaAdminRoles;
        String s_coaDeadlineDate = rs.getString(11);
        Date coaDeadlineDate = (null == s_coaDeadlineDate) ? DEADLINE_DATE_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_coaDeadlineDate);
        long coaDeadlineDuration = rs.getLong(12);
        if(0 == coaDeadlineDuration) {
           coaDeadlineDuration = rs.wasNull() ? DEADLINE_DURATION_DEFAULT_VALUE : coaDeadlineDuration;
        }
        String s_coaIsLocked = rs.getString(13);
        char coaIsLocked = (null == s_coaIsLocked || s_coaIsLocked.length() == 0) ? IS_LOCKED_DEFAULT_VALUE : s_coaIsLocked.charAt(0);
        String s_coaDeleteOnEmpty = rs.getString(14);
        char coaDeleteOnEmpty = (null == s_coaDeleteOnEmpty || s_coaDeleteOnEmpty.length() == 0) ? DELETE_ON_EMPTY_DEFAULT_VALUE : s_coaDeleteOnEmpty.charAt(0);
        int coaObjectGroupId = rs.getInt(15);
        if(0 == coaObjectGroupId) {
           coaObjectGroupId = rs.wasNull() ? OBJECT_GROUP_ID_DEFAULT_VALUE : coaObjectGroupId;
        }
        GenWflCoaCollaborationArea obj = new GenWflCoaCollaborationArea(
            coaCmpId,
            coaId,
            coaName,
            coaDesc,
            coaContainerType,
            coaSrcContainerId,
            coaDstContainerId,
            coaWflId,
            coaAdminUsers,
            coaAdminRoles,
            coaDeadlineDate,
            coaDeadlineDuration,
            coaIsLocked,
            coaDeleteOnEmpty,
            coaObjectGroupId
        );
        return obj;
    }

    public static GenWflCoaCollaborationArea[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenWflCoaCollaborationArea[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenWflCoaCollaborationArea obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflCoaCollaborationArea' object.";
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getSrcContainerId(),
            obj.getDstContainerId(),
            obj.getWflId(),
            obj.getObjectGroupId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getDesc(),
            obj.getContainerType(),
            obj.getAdminUsers(),
            obj.getAdminRoles(),
            context.getDateContext().formatJava4DBDateTime(obj.getDeadlineDate()),
            String.valueOf(obj.getDeadlineDuration()),
            String.valueOf(obj.getIsLocked()),
            String.valueOf(obj.getDeleteOnEmpty()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_COA_COLLABORATION_AREA_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenWflCoaCollaborationArea obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflCoaCollaborationArea' object using insertAll().";
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getId(),
            obj.getSrcContainerId(),
            obj.getDstContainerId(),
            obj.getWflId(),
            obj.getObjectGroupId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getDesc(),
            obj.getContainerType(),
            obj.getAdminUsers(),
            obj.getAdminRoles(),
            context.getDateContext().formatJava4DBDateTime(obj.getDeadlineDate()),
            String.valueOf(obj.getDeadlineDuration()),
            String.valueOf(obj.getIsLocked()),
            String.valueOf(obj.getDeleteOnEmpty()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_COA_COLLABORATION_AREA_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenWflCoaCollaborationArea'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_COA_COLLABORATION_AREA_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenWflCoaCollaborationArea getById(AustinContext context,
        int cmpId,
        int id ) throws AustinException {
        int[] intParams = new int[] {cmpId, id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenWflCoaCollaborationArea'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_COA_COLLABORATION_AREA_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenWflCoaCollaborationArea[] _arr = (GenWflCoaCollaborationArea[])iq.execute(GenWflCoaCollaborationAreaTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenWflCoaCollaborationArea.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static GenWflCoaCollaborationArea getByName(AustinContext context,
        int cmpId,
        String name ) throws AustinException {
        int[] intParams = new int[] {cmpId};
        String[] stringParams = new String[] {name};
        String errMsg="Failed to execute 'getByName' on 'GenWflCoaCollaborationArea'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_COA_COLLABORATION_AREA_GETBYNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenWflCoaCollaborationArea[] _arr = (GenWflCoaCollaborationArea[])iq.execute(GenWflCoaCollaborationAreaTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenWflCoaCollaborationArea.getByName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static GenWflCoaCollaborationArea[] getBySrcContainer(AustinContext context,
        int cmpId,
        String containerType,
        int srcContainerId ) throws AustinException {
        int[] intParams = new int[] {cmpId, srcContainerId};
        String[] stringParams = new String[] {containerType};
        String errMsg="Failed to execute 'getBySrcContainer' on 'GenWflCoaCollaborationArea'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_COA_COLLABORATION_AREA_GETBYSRCCONTAINER, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenWflCoaCollaborationArea[])iq.execute(GenWflCoaCollaborationAreaTable.inst());
    }

    public static GenWflCoaCollaborationArea getByDstContainer(AustinContext context,
        int cmpId,
        String containerType,
        int dstContainerId ) throws AustinException {
        int[] intParams = new int[] {cmpId, dstContainerId};
        String[] stringParams = new String[] {containerType};
        String errMsg="Failed to execute 'getByDstContainer' on 'GenWflCoaCollaborationArea'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_COA_COLLABORATION_AREA_GETBYDSTCONTAINER, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenWflCoaCollaborationArea[] _arr = (GenWflCoaCollaborationArea[])iq.execute(GenWflCoaCollaborationAreaTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenWflCoaCollaborationArea.getByDstContainer(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static int delById(AustinContext context,
        int cmpId,
        int id ) throws AustinException {
        int[] intParams = new int[] {cmpId, id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delById' on 'GenWflCoaCollaborationArea'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_COA_COLLABORATION_AREA_DELBYID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    public static int updateIsLocked(AustinContext context, GenWflCoaCollaborationArea obj) throws AustinException
    {
        String errMsg="Failed to execute 'updateIsLocked' on 'GenWflCoaCollaborationArea'.";
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getId(),
        };
        String[] stringParams = new String [] {
            String.valueOf(obj.getIsLocked()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_COA_COLLABORATION_AREA_UPDATEISLOCKED,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
