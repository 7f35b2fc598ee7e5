/*
 * Maps the attribute-group table to and from GenSynAgrAttrGroup objects and holds its schema
 * description. A static block records three columns, the drop, create and synonym SQL, and one
 * non-unique index on the company id, and the IGenDBTable getters read these back by key. The
 * shared instance from inst() processes result sets: process runs each row through processRecord
 * and returns a typed array that execDynQuery and getByCompany cast. insert binds two ints and one
 * string to a named update query and throws on zero rows.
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
 * Generated processor for <b>GenSynAgrAttrGroup</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSynAgrAttrGroupTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSynAgrAttrGroupTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Keeps index names in declaration order; ISYN_AGR_0 is the only entry.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds three NAME/TYPE/LENGTH maps. The name column is varchar2 with LENGTH 200, and the two
     * ids are number with LENGTH "9, 0".
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** agr_company_id
            HashMap map = new HashMap();
            map.put("NAME", "agr_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agr_attr_group_id
            HashMap map = new HashMap();
            map.put("NAME", "agr_attr_group_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agr_attr_group_name
            HashMap map = new HashMap();
            map.put("NAME", "agr_attr_group_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsyn_agr_attr_group cascade constraints;");
        // The literal {0} after the column list stays in the returned text, so callers receive a
        // template rather than finished SQL.
        tableInfo.put("CREATE_STMT", "\n create table tsyn_agr_attr_group\n ( \n     agr_company_id                number(9, 0) not null,\n     agr_attr_group_id             number(9, 0) not null,\n     agr_attr_group_name           varchar2(200) not null\n ) {0};\n \n ");
        // Drops the synonym agr and recreates it, which puts two statements in one string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym agr;\n create synonym agr for tsyn_agr_attr_group;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("AGR_COMPANY_ID");
                indexes.put("ISYN_AGR_0", columns);
            }
            indexList.add("ISYN_AGR_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isyn_agr_0;");
            map.put("CREATE_STMT", "create index isyn_agr_0 on tsyn_agr_attr_group (\n         agr_company_id\n )\n {0};");
            indexInfo.put("ISYN_AGR_0", map);
        }
    }

    public String getTableName()
    {
        return "tsyn_agr_attr_group";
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
     * Null when the name is not a key of indexInfo; keys are uppercase, so isyn_agr_0 finds
     * nothing.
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
     * ISYN_AGR_0 is NON_UNIQUE_INDEX and unknown names give null, so this returns false for every
     * name on this table.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * ISYN_AGR_0 maps to the single column AGR_COMPANY_ID; any other name gives null.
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

    /**
     * Returns the stored template, including {0}, or null for an unknown name.
     */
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

    private Object[] _arrayTypeObj = GenSynAgrAttrGroup.EMPTY_ARRAY;
    private static GenSynAgrAttrGroupTable _inst = new GenSynAgrAttrGroupTable();

    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ATTR_GROUP_ID_DEFAULT_VALUE = -1;
    /**
     * processRecord puts this in place of a NULL name column; it matches the no-argument
     * constructor's default.
     */
    public static String ATTR_GROUP_NAME_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSynAgrAttrGroup</b> records from recordset and return them as an array of <b>GenSynAgrAttrGroup</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSynAgrAttrGroup obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes the result a GenSynAgrAttrGroup[], so callers can cast it;
        // no rows gives an empty array of that type.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSynAgrAttrGroup</b>
     */
    public static GenSynAgrAttrGroup processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so queries must select company id, group id and name in
        // that order. A 0 from getInt is checked with wasNull: a NULL becomes -1, while a stored 0
        // stays 0.
        int agrCompanyId = rs.getInt(1);
        if(0 == agrCompanyId) {
           agrCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : agrCompanyId;
        }
        int agrAttrGroupId = rs.getInt(2);
        if(0 == agrAttrGroupId) {
           agrAttrGroupId = rs.wasNull() ? ATTR_GROUP_ID_DEFAULT_VALUE : agrAttrGroupId;
        }
        // getString returns null for SQL NULL, and this line replaces it with the default. The
        // constructor then applies the StringUtils checks with limit 200 to the text.
        String agrAttrGroupName = rs.getString(3);
        agrAttrGroupName = (null == agrAttrGroupName) ? ATTR_GROUP_NAME_DEFAULT_VALUE : agrAttrGroupName;
        GenSynAgrAttrGroup obj = new GenSynAgrAttrGroup(
            agrCompanyId,
            agrAttrGroupId,
            agrAttrGroupName
        );
        return obj;
    }

    public static GenSynAgrAttrGroup[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSynAgrAttrGroup[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenSynAgrAttrGroup obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSynAgrAttrGroup' object.";
        // Int and string parameters go in separate arrays: company id then group id as ints, and
        // the name alone as text.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getAttrGroupId(),
        };
        String[] stringParams = new String [] {
            obj.getAttrGroupName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SYN_AGR_ATTR_GROUP_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero-row result becomes an AustinException that carries the same message.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenSynAgrAttrGroup[] getByCompany(AustinContext context,
        int companyId ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCompany' on 'GenSynAgrAttrGroup'.";
        // The company id is the only bound parameter, and the error message is set on the query
        // before it runs.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SYN_AGR_ATTR_GROUP_GETBYCOMPANY, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenSynAgrAttrGroup[])iq.execute(GenSynAgrAttrGroupTable.inst());
    }

}
