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
 * Generated processor for <b>GenSecCapCtgAccessPrv</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecCapCtgAccessPrvTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecCapCtgAccessPrvTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cap_company_id
            HashMap map = new HashMap();
            map.put("NAME", "cap_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cap_cap_id
            HashMap map = new HashMap();
            map.put("NAME", "cap_cap_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cap_attr_group_id
            HashMap map = new HashMap();
            map.put("NAME", "cap_attr_group_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cap_viewable
            HashMap map = new HashMap();
            map.put("NAME", "cap_viewable");
            map.put("TYPE", "char");
            map.put("LENGTH", "1");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_cap_ctg_access_prv cascade constraints;");
        tableInfo.put("CREATE_STMT", "\n create table tsec_cap_ctg_access_prv\n ( \n     cap_company_id                number(9, 0) not null,\n     cap_cap_id                    number(9, 0) not null,\n     cap_attr_group_id             number(9, 0) not null,\n     cap_viewable                  char(1)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cap;\n create synonym cap for tsec_cap_ctg_access_prv;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CAP_CAP_ID");
                indexes.put("ISEC_CAP_0", columns);
            }
            indexList.add("ISEC_CAP_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_cap_0;");
            map.put("CREATE_STMT", "create index isec_cap_0 on tsec_cap_ctg_access_prv (\n         cap_cap_id\n )\n {0};");
            indexInfo.put("ISEC_CAP_0", map);
        }
    }

    public String getTableName()
    {
        return "tsec_cap_ctg_access_prv";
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

    private Object[] _arrayTypeObj = GenSecCapCtgAccessPrv.EMPTY_ARRAY;
    private static GenSecCapCtgAccessPrvTable _inst = new GenSecCapCtgAccessPrvTable();

    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int CAP_ID_DEFAULT_VALUE = -1;
    public static int ATTR_GROUP_ID_DEFAULT_VALUE = -1;
    public static char VIEWABLE_DEFAULT_VALUE = '\u0000';

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecCapCtgAccessPrv</b> records from recordset and return them as an array of <b>GenSecCapCtgAccessPrv</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecCapCtgAccessPrv obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecCapCtgAccessPrv</b>
     */
    public static GenSecCapCtgAccessPrv processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        int capCompanyId = rs.getInt(1);
        if(0 == capCompanyId) {
           capCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : capCompanyId;
        }
        int capCapId = rs.getInt(2);
        if(0 == capCapId) {
           capCapId = rs.wasNull() ? CAP_ID_DEFAULT_VALUE : capCapId;
        }
        int capAttrGroupId = rs.getInt(3);
        if(0 == capAttrGroupId) {
           capAttrGroupId = rs.wasNull() ? ATTR_GROUP_ID_DEFAULT_VALUE : capAttrGroupId;
        }
        String s_capViewable = rs.getString(4);
        char capViewable = (null == s_capViewable || s_capViewable.length() == 0) ? VIEWABLE_DEFAULT_VALUE : s_capViewable.charAt(0);
        GenSecCapCtgAccessPrv obj = new GenSecCapCtgAccessPrv(
            capCompanyId,
            capCapId,
            capAttrGroupId,
            capViewable
        );
        return obj;
    }

    public static GenSecCapCtgAccessPrv[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSecCapCtgAccessPrv[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenSecCapCtgAccessPrv obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecCapCtgAccessPrv' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCapId(),
            obj.getAttrGroupId(),
        };
        String[] stringParams = new String [] {
            String.valueOf(obj.getViewable()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_CAP_CTG_ACCESS_PRV_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenSecCapCtgAccessPrv[] getByCapId(AustinContext context,
        int capId ) throws AustinException {
        int[] intParams = new int[] {capId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCapId' on 'GenSecCapCtgAccessPrv'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_CAP_CTG_ACCESS_PRV_GETBYCAPID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenSecCapCtgAccessPrv[])iq.execute(GenSecCapCtgAccessPrvTable.inst());
    }

    public static int delByCapId(AustinContext context,
        int capId ) throws AustinException {
        int[] intParams = new int[] {capId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByCapId' on 'GenSecCapCtgAccessPrv'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_CAP_CTG_ACCESS_PRV_DELBYCAPID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
