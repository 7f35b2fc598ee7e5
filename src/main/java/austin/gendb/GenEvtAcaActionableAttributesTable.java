/*
 * Describes tevt_aca_actionable_attributes and turns its rows into GenEvtAcaActionableAttributes
 * objects. A static initializer loads shared collections with column descriptors,
 * drop/create/synonym DDL and one non-unique index, and the IGenDBTable getters answer from them.
 * process loops over a ResultSet and calls processRecord per row, mapping SQL NULLs to the
 * *_DEFAULT_VALUE constants. The query entry points execDynQuery and getByActionableId both
 * execute with the inst() singleton as row processor, and insert binds an object's fields for the
 * statement named by QueryXML.GEN_EVT_ACA_ACTIONABLE_ATTRIBUTES_INSERT.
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
 * Generated processor for <b>GenEvtAcaActionableAttributes</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenEvtAcaActionableAttributesTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenEvtAcaActionableAttributesTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Only IEVT_ACA_0, which keys both indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Column maps with NAME, TYPE and LENGTH, listed in the positional order processRecord relies
     * on.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Index name in upper case mapped to TYPE plus DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** aca_company_id
            HashMap map = new HashMap();
            map.put("NAME", "aca_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** aca_actionable_id
            HashMap map = new HashMap();
            map.put("NAME", "aca_actionable_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** aca_name
            HashMap map = new HashMap();
            map.put("NAME", "aca_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** aca_value
            HashMap map = new HashMap();
            map.put("NAME", "aca_value");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tevt_aca_actionable_attributes cascade constraints;");
        // The table DDL declares no primary or unique key, so nothing shown here stops duplicate
        // (company, actionable, name) rows. The {0} token remains in the text.
        tableInfo.put("CREATE_STMT", "\n create table tevt_aca_actionable_attributes\n ( \n     aca_company_id                number(9, 0) not null,\n     aca_actionable_id             number(9, 0) not null,\n     aca_name                      varchar2(200) not null,\n     aca_value                     varchar2(4000)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym aca;\n create synonym aca for tevt_aca_actionable_attributes;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Actionable id precedes company id, matching the column order in the index's
                // CREATE statement.
                columns.add("ACA_ACTIONABLE_ID");
                columns.add("ACA_COMPANY_ID");
                indexes.put("IEVT_ACA_0", columns);
            }
            indexList.add("IEVT_ACA_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ievt_aca_0;");
            // Unlike the table constraints in the other table classes, this is a standalone index,
            // so it has its own drop and create statements and a {0} token.
            map.put("CREATE_STMT", "create index ievt_aca_0 on tevt_aca_actionable_attributes (\n         aca_actionable_id,\n         aca_company_id\n )\n {0};");
            indexInfo.put("IEVT_ACA_0", map);
        }
    }

    public String getTableName()
    {
        return "tevt_aca_actionable_attributes";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list, not a copy, so changes made by callers are seen
        // everywhere.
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
        // Yields null when indexInfo has no entry for the given name.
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
        // IEVT_ACA_0 is NON_UNIQUE_INDEX, so this returns false for it. Unknown names also give
        // false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null for an index name that is not registered.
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
            // Returned with its {0} token unreplaced.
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

    private Object[] _arrayTypeObj = GenEvtAcaActionableAttributes.EMPTY_ARRAY;
    /**
     * Singleton row processor used by both execDynQuery and getByActionableId.
     */
    private static GenEvtAcaActionableAttributesTable _inst = new GenEvtAcaActionableAttributesTable();

    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ACTIONABLE_ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String VALUE_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenEvtAcaActionableAttributes</b> records from recordset and return them as an array of <b>GenEvtAcaActionableAttributes</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf-log iteration wraps the whole read loop and is ended only after the array is
        // built.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenEvtAcaActionableAttributes obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The zero-length typed array gives toArray a GenEvtAcaActionableAttributes[] runtime
        // type, which the query methods cast to.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenEvtAcaActionableAttributes</b>
     */
    public static GenEvtAcaActionableAttributes processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Reads by position, so any query handed to execDynQuery must select company id,
        // actionable id, name and value in that order.
        int acaCompanyId = rs.getInt(1);
        if(0 == acaCompanyId) {
           // getInt reports NULL as 0, and wasNull resolves it. A NULL company id becomes -1,
           // while a real 0 remains 0.
           acaCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : acaCompanyId;
        }
        int acaActionableId = rs.getInt(2);
        if(0 == acaActionableId) {
           acaActionableId = rs.wasNull() ? ACTIONABLE_ID_DEFAULT_VALUE : acaActionableId;
        }
        String acaName = rs.getString(3);
        // A NULL name becomes "", although the DDL declares aca_name not null.
        acaName = (null == acaName) ? NAME_DEFAULT_VALUE : acaName;
        String acaValue = rs.getString(4);
        acaValue = (null == acaValue) ? VALUE_DEFAULT_VALUE : acaValue;
        GenEvtAcaActionableAttributes obj = new GenEvtAcaActionableAttributes(
            acaCompanyId,
            acaActionableId,
            acaName,
            acaValue
        );
        return obj;
    }

    public static GenEvtAcaActionableAttributes[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // The cast relies on execute returning the array that process built.
        return (GenEvtAcaActionableAttributes[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenEvtAcaActionableAttributes obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenEvtAcaActionableAttributes' object.";
        // Ints bound as company id then actionable id, strings as name then value, in the order
        // the insert statement receives them.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getActionableId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getValue(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_EVT_ACA_ACTIONABLE_ATTRIBUTES_INSERT,
            intParams,
            stringParams,
            errMsg );
        // No affected rows means failure, reported as an AustinException with the same message.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenEvtAcaActionableAttributes[] getByActionableId(AustinContext context,
        int companyId,
        int actionableId ) throws AustinException {
        // Company id first, then actionable id. No string parameters are bound, so stringParams is
        // null.
        int[] intParams = new int[] {companyId, actionableId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByActionableId' on 'GenEvtAcaActionableAttributes'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_EVT_ACA_ACTIONABLE_ATTRIBUTES_GETBYACTIONABLEID, intParams, stringParams);
        // The message is set on the query so that a failure during execute can carry it.
        iq.setErrMsg(errMsg);
        return (GenEvtAcaActionableAttributes[])iq.execute(GenEvtAcaActionableAttributesTable.inst());
    }

}
