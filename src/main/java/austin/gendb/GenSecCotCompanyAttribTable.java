/*
 * Describes the tsec_cot_company_attrib table and turns its rows into GenSecCotCompanyAttrib
 * objects. A static block registers the three column descriptors, the table DDL and one two-column
 * index, and the IGenDBTable getters look them up by key. IQuery.execute with inst() calls
 * process, which reads each row through processRecord into a typed array. The static insert,
 * lookup and delete helpers bind a company id as an int and an attribute name as a String to named
 * QueryXML statements.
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
 * Generated processor for <b>GenSecCotCompanyAttrib</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecCotCompanyAttribTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecCotCompanyAttribTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in insertion order, each also a key in indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Column descriptor maps in table order; positions 1 to 3 match the columns processRecord
     * reads.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps an uppercase index name to its TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cot_company_id
            HashMap map = new HashMap();
            map.put("NAME", "cot_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cot_attrib_name
            HashMap map = new HashMap();
            map.put("NAME", "cot_attrib_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** cot_attrib_value
            HashMap map = new HashMap();
            map.put("NAME", "cot_attrib_value");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_cot_company_attrib cascade constraints;");
        // Declares no unique or primary key constraint, so duplicate (company id, attribute name)
        // rows are not blocked by this DDL; the {0} token is left for the caller to fill in.
        tableInfo.put("CREATE_STMT", "\n create table tsec_cot_company_attrib\n ( \n     cot_company_id                number(9, 0) not null,\n     cot_attrib_name               varchar2(200) not null,\n     cot_attrib_value              varchar2(2000)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cot;\n create synonym cot for tsec_cot_company_attrib;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Columns are listed in index order, company id first and then attribute name,
                // which matches the create statement below.
                columns.add("COT_COMPANY_ID");
                columns.add("COT_ATTRIB_NAME");
                indexes.put("ISEC_COT_0", columns);
            }
            indexList.add("ISEC_COT_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_cot_0;");
            map.put("CREATE_STMT", "create index isec_cot_0 on tsec_cot_company_attrib (\n         cot_company_id,\n         cot_attrib_name\n )\n {0};");
            indexInfo.put("ISEC_COT_0", map);
        }
    }

    public String getTableName()
    {
        return "tsec_cot_company_attrib";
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
        // Returns null when the name is not a key in indexInfo; keys are uppercase.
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
        // The only index here is NON_UNIQUE_INDEX, so this returns false for it and for any
        // unknown name.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the shared static list, or null for an unknown name.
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

    private Object[] _arrayTypeObj = GenSecCotCompanyAttrib.EMPTY_ARRAY;
    /**
     * One shared instance handles every query.
     */
    private static GenSecCotCompanyAttribTable _inst = new GenSecCotCompanyAttribTable();

    /**
     * Public mutable defaults that processRecord uses for SQL NULLs.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static String ATTRIB_NAME_DEFAULT_VALUE = "";
    public static String ATTRIB_VALUE_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecCotCompanyAttrib</b> records from recordset and return them as an array of <b>GenSecCotCompanyAttrib</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Collects every row; processRecord returns a new object for each row, so the null check
        // does not drop any here.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecCotCompanyAttrib obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes the result a GenSecCotCompanyAttrib[]; with no rows the
        // shared EMPTY_ARRAY is returned.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecCotCompanyAttrib</b>
     */
    public static GenSecCotCompanyAttrib processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // A NULL id reads as 0, and wasNull then maps it to -1; a real 0 is kept. Column order
        // must be id, name, value.
        int cotCompanyId = rs.getInt(1);
        if(0 == cotCompanyId) {
           cotCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : cotCompanyId;
        }
        String cotAttribName = rs.getString(2);
        // NULL name or value becomes "" before the constructor runs its own length check.
        cotAttribName = (null == cotAttribName) ? ATTRIB_NAME_DEFAULT_VALUE : cotAttribName;
        String cotAttribValue = rs.getString(3);
        cotAttribValue = (null == cotAttribValue) ? ATTRIB_VALUE_DEFAULT_VALUE : cotAttribValue;
        GenSecCotCompanyAttrib obj = new GenSecCotCompanyAttrib(
            cotCompanyId,
            cotAttribName,
            cotAttribValue
        );
        return obj;
    }

    public static GenSecCotCompanyAttrib[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // The cast holds because process builds its array from the element type's EMPTY_ARRAY.
        return (GenSecCotCompanyAttrib[])iq.execute(inst());
    }

    /**
     * Sends the company id as the only int and the name then the value as strings; the statement
     * must use this order.
     */
    public static int insert(AustinContext context, GenSecCotCompanyAttrib obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecCotCompanyAttrib' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getAttribName(),
            obj.getAttribValue(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_COT_COMPANY_ATTRIB_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows is raised as AustinException.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenSecCotCompanyAttrib getByCompanyAttribName(AustinContext context,
        int companyId,
        String attribName ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {attribName};
        String errMsg="Failed to execute 'getByCompanyAttribName' on 'GenSecCotCompanyAttrib'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_COT_COMPANY_ATTRIB_GETBYCOMPANYATTRIBNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // The query takes its int and String parameters separately, so the statement must place
        // the company id and the name to match.
        GenSecCotCompanyAttrib[] _arr = (GenSecCotCompanyAttrib[])iq.execute(GenSecCotCompanyAttribTable.inst());
        // The table allows duplicates, so two rows for the same company and name make this throw.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenSecCotCompanyAttrib.getByCompanyAttribName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Returns the number of rows deleted; unlike insert, zero rows is returned as 0, not thrown.
     */
    public static int delByCompanyAttribName(AustinContext context,
        int companyId,
        String attribName ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {attribName};
        String errMsg="Failed to execute 'delByCompanyAttribName' on 'GenSecCotCompanyAttrib'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_COT_COMPANY_ATTRIB_DELBYCOMPANYATTRIBNAME,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
