/*
 * Maps tdis_dgl_distribution_list between the database and GenDisDglDistributionList objects, and
 * publishes the table's schema metadata. A static block builds shared column, index and DDL
 * collections at class load, and the IGenDBTable getters return those same collections. A single
 * shared instance serves as the result-set processor, turning each row into a
 * GenDisDglDistributionList through processRecord. Static helpers insert rows, fetch by group, and
 * delete by group or by distribution, each passing int parameters and a QueryXML key to the
 * context's database layer.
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
 * Generated processor for <b>GenDisDglDistributionList</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenDisDglDistributionListTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenDisDglDistributionListTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one map per column, in table order, each with NAME, TYPE "number" and LENGTH "9, 0".
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** dgl_company_id
            HashMap map = new HashMap();
            map.put("NAME", "dgl_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** dgl_distribution_group_id
            HashMap map = new HashMap();
            map.put("NAME", "dgl_distribution_group_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** dgl_distribution_id
            HashMap map = new HashMap();
            map.put("NAME", "dgl_distribution_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tdis_dgl_distribution_list cascade constraints;");
        // The {0} placeholder after the column list is not filled here, so the stored statement
        // needs that substitution before it can run.
        tableInfo.put("CREATE_STMT", "\n create table tdis_dgl_distribution_list\n ( \n     dgl_company_id                number(9, 0) not null,\n     dgl_distribution_group_id     number(9, 0) not null,\n     dgl_distribution_id           number(9, 0) not null\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym dgl;\n create synonym dgl for tdis_dgl_distribution_list;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // IDIS_DGL_0 leads with the group id and then company id, the two values
                // getByGroupId and delByGroupId send. IDIS_DGL_1 below leads with the distribution
                // id, the key delByDistributionId sends.
                columns.add("DGL_DISTRIBUTION_GROUP_ID");
                columns.add("DGL_COMPANY_ID");
                indexes.put("IDIS_DGL_0", columns);
            }
            indexList.add("IDIS_DGL_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index idis_dgl_0;");
            map.put("CREATE_STMT", "create index idis_dgl_0 on tdis_dgl_distribution_list (\n         dgl_distribution_group_id,\n         dgl_company_id\n )\n {0};");
            indexInfo.put("IDIS_DGL_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("DGL_DISTRIBUTION_ID");
                columns.add("DGL_COMPANY_ID");
                indexes.put("IDIS_DGL_1", columns);
            }
            indexList.add("IDIS_DGL_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index idis_dgl_1;");
            map.put("CREATE_STMT", "create index idis_dgl_1 on tdis_dgl_distribution_list (\n         dgl_distribution_id,\n         dgl_company_id\n )\n {0};");
            indexInfo.put("IDIS_DGL_1", map);
        }
    }

    public String getTableName()
    {
        return "tdis_dgl_distribution_list";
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
     * Returns null for names not in indexInfo; both indexes here are NON_UNIQUE_INDEX.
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
     * True only for UNIQUE_INDEX or UNIQUE_KEY, so IDIS_DGL_0, IDIS_DGL_1 and unknown names all
     * give false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the shared list itself, or null for an unknown name.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * The null check only matters if the public tableInfo field has been reassigned elsewhere.
     */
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

    private Object[] _arrayTypeObj = GenDisDglDistributionList.EMPTY_ARRAY;
    /**
     * Shared processor returned by inst(). Its only instance state is the typed empty array, so no
     * row data is kept between queries.
     */
    private static GenDisDglDistributionListTable _inst = new GenDisDglDistributionListTable();

    /**
     * processRecord substitutes these for SQL NULL ids. They are public and non-final, so a
     * reassignment affects every later read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int DISTRIBUTION_GROUP_ID_DEFAULT_VALUE = -1;
    public static int DISTRIBUTION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenDisDglDistributionList</b> records from recordset and return them as an array of <b>GenDisDglDistributionList</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenDisDglDistributionList obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes the result a GenDisDglDistributionList[], zero-length when
        // no rows came back. The casts in the query helpers rely on this.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenDisDglDistributionList</b>
     */
    public static GenDisDglDistributionList processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position: company id, group id, then distribution id. getInt returns
        // 0 for NULL, so wasNull is checked only on 0: a NULL group id becomes -1, while a stored
        // 0 stays 0.
        int dglCompanyId = rs.getInt(1);
        if(0 == dglCompanyId) {
           dglCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : dglCompanyId;
        }
        int dglDistributionGroupId = rs.getInt(2);
        if(0 == dglDistributionGroupId) {
           dglDistributionGroupId = rs.wasNull() ? DISTRIBUTION_GROUP_ID_DEFAULT_VALUE : dglDistributionGroupId;
        }
        int dglDistributionId = rs.getInt(3);
        if(0 == dglDistributionId) {
           dglDistributionId = rs.wasNull() ? DISTRIBUTION_ID_DEFAULT_VALUE : dglDistributionId;
        }
        GenDisDglDistributionList obj = new GenDisDglDistributionList(
            dglCompanyId,
            dglDistributionGroupId,
            dglDistributionId
        );
        return obj;
    }

    /**
     * Executes arbitrary SQL text, whose select list must follow the three-column order
     * processRecord expects.
     */
    public static GenDisDglDistributionList[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenDisDglDistributionList[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenDisDglDistributionList obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenDisDglDistributionList' object.";
        // All three ids go as int parameters in this order, and no string parameters are sent.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getDistributionGroupId(),
            obj.getDistributionId(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_DIS_DGL_DISTRIBUTION_LIST_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero-row insert is raised as an exception, so a caller only ever sees a nonzero count.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenDisDglDistributionList[] getByGroupId(AustinContext context,
        int companyId,
        int distributionGroupId ) throws AustinException {
        int[] intParams = new int[] {companyId, distributionGroupId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByGroupId' on 'GenDisDglDistributionList'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_DIS_DGL_DISTRIBUTION_LIST_GETBYGROUPID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenDisDglDistributionList[])iq.execute(GenDisDglDistributionListTable.inst());
    }

    /**
     * Unlike insert, zero deleted rows comes back as 0 rather than an exception, so deleting an
     * empty group succeeds.
     */
    public static int delByGroupId(AustinContext context,
        int companyId,
        int distributionGroupId ) throws AustinException {
        int[] intParams = new int[] {companyId, distributionGroupId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByGroupId' on 'GenDisDglDistributionList'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_DIS_DGL_DISTRIBUTION_LIST_DELBYGROUPID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    /**
     * Follows the same pattern as delByGroupId, keyed on the distribution id, and returns a count
     * of 0 as is.
     */
    public static int delByDistributionId(AustinContext context,
        int companyId,
        int distributionId ) throws AustinException {
        int[] intParams = new int[] {companyId, distributionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByDistributionId' on 'GenDisDglDistributionList'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_DIS_DGL_DISTRIBUTION_LIST_DELBYDISTRIBUTIONID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
