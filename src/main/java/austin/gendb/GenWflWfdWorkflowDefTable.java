/*
 * Maps twfl_wfd_workflow_def between JDBC result sets and GenWflWfdWorkflowDef objects, and keeps
 * the table's drop, create, synonym and index SQL as static data. The static block fills five
 * shared collections once when the class loads, and the IGenDBTable getters read them by key.
 * Queries run through context.getDBContext() with named QueryXML statements and use the inst()
 * singleton as IRsProcessor. Its process walks the result set and calls processRecord for each
 * row, so every query result is a GenWflWfdWorkflowDef[]. insert and insertAll raise
 * AustinException when no row changes, and getById accepts at most one match.
 */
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
import java.util.HashMap;

/**
 * Generated processor for <b>GenWflWfdWorkflowDef</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenWflWfdWorkflowDefTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenWflWfdWorkflowDefTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in declaration order; each one is also a key of indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column with NAME, TYPE and LENGTH keys, kept in the table's column order.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Holds the DROP_STMT, CREATE_STMT and SYNONYM_STMT text for the table itself.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps each index name to a map of TYPE, DROP_STMT and CREATE_STMT. All five collections are
     * public, static and shared, and the getters hand out these same objects.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** wfd_cmp_id
            HashMap map = new HashMap();
            // LENGTH holds precision and scale together as one string, for example "9, 0" for the
            // number columns.
            map.put("NAME", "wfd_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** wfd_id
            HashMap map = new HashMap();
            map.put("NAME", "wfd_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** wfd_name
            HashMap map = new HashMap();
            map.put("NAME", "wfd_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** wfd_desc
            HashMap map = new HashMap();
            map.put("NAME", "wfd_desc");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** wfd_container_type
            HashMap map = new HashMap();
            map.put("NAME", "wfd_container_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table twfl_wfd_workflow_def cascade constraints;");
        // The unique constraint wfd_0_uk appears inline here and again as its own WFD_0_UK entry
        // in indexInfo. getCreateSql returns the {0} after the column list unreplaced.
        tableInfo.put("CREATE_STMT", "\n create table twfl_wfd_workflow_def\n ( \n     wfd_cmp_id                    number(9, 0) not null,\n     wfd_id                        number(9, 0) not null,\n     wfd_name                      varchar2(200) not null,\n     wfd_desc                      varchar2(2000),\n     wfd_container_type            varchar2(50),\n     constraint wfd_0_uk\n         unique (wfd_name, wfd_cmp_id)\n ) {0};\n \n ");
        // Drops and recreates the short synonym wfd for the table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym wfd;\n create synonym wfd for twfl_wfd_workflow_def;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column names are stored in upper case and in the index's column order, id before
                // company, as in the create statement below.
                columns.add("WFD_ID");
                columns.add("WFD_CMP_ID");
                indexes.put("IWFL_WFD_0", columns);
            }
            indexList.add("IWFL_WFD_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX makes isIndexUnique return false for IWFL_WFD_0.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index iwfl_wfd_0;");
            map.put("CREATE_STMT", "create index iwfl_wfd_0 on twfl_wfd_workflow_def (\n         wfd_id,\n         wfd_cmp_id\n )\n {0};");
            indexInfo.put("IWFL_WFD_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("WFD_NAME");
                columns.add("WFD_CMP_ID");
                indexes.put("WFD_0_UK", columns);
            }
            // WFD_0_UK comes second in indexList, after IWFL_WFD_0.
            indexList.add("WFD_0_UK");
            HashMap map = new HashMap();
            // UNIQUE_KEY counts as unique in isIndexUnique. Its drop and create SQL alter the
            // table's constraint rather than using create index.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table twfl_wfd_workflow_def drop \n     constraint wfd_0_uk;");
            map.put("CREATE_STMT", "alter table twfl_wfd_workflow_def add \n     constraint wfd_0_uk\n         unique (wfd_name, wfd_cmp_id);");
            indexInfo.put("WFD_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "twfl_wfd_workflow_def";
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
     * Lookup is case-sensitive on the upper-case keys: "IWFL_WFD_0" finds its type, "iwfl_wfd_0"
     * gives null.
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
        // An unknown name gives a null type, which matches neither constant, so the answer is
        // false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the live shared column list, or null when the name is not in indexes.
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

    /**
     * Same lookup as getIndexType, so an unknown index name yields null instead of SQL.
     */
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

    private Object[] _arrayTypeObj = GenWflWfdWorkflowDef.EMPTY_ARRAY;
    /**
     * Single processor handed out by inst(). Its only instance state is _arrayTypeObj, which
     * nothing reassigns, so every query can share it.
     */
    private static GenWflWfdWorkflowDefTable _inst = new GenWflWfdWorkflowDefTable();

    /**
     * processRecord substitutes these values for SQL NULL. They are public and non-final, so
     * assigning one changes every later read.
     */
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String DESC_DEFAULT_VALUE = "";
    public static String CONTAINER_TYPE_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenWflWfdWorkflowDef</b> records from recordset and return them as an array of <b>GenWflWfdWorkflowDef</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            // processRecord reads whichever row the cursor is on, so it runs only after rs.next()
            // returned true.
            GenWflWfdWorkflowDef obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The zero-length GenWflWfdWorkflowDef array makes toArray allocate an array of that
        // runtime type. That is why execDynQuery, getByCompany and getById can cast the result.
        // With no rows the result is a zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenWflWfdWorkflowDef</b>
     */
    public static GenWflWfdWorkflowDef processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so the query must select company id, id, name, desc and
        // container type in that order.
        int wfdCmpId = rs.getInt(1);
        // getInt returns 0 for SQL NULL as well, so wasNull is checked only on 0. NULL becomes
        // CMP_ID_DEFAULT_VALUE (-1 initially), while a stored 0 stays 0.
        if(0 == wfdCmpId) {
           wfdCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : wfdCmpId;
        }
        int wfdId = rs.getInt(2);
        if(0 == wfdId) {
           wfdId = rs.wasNull() ? ID_DEFAULT_VALUE : wfdId;
        }
        String wfdName = rs.getString(3);
        // A NULL name becomes NAME_DEFAULT_VALUE, "" unless reassigned; the two other strings
        // follow the same rule.
        wfdName = (null == wfdName) ? NAME_DEFAULT_VALUE : wfdName;
        String wfdDesc = rs.getString(4);
        wfdDesc = (null == wfdDesc) ? DESC_DEFAULT_VALUE : wfdDesc;
        String wfdContainerType = rs.getString(5);
        wfdContainerType = (null == wfdContainerType) ? CONTAINER_TYPE_DEFAULT_VALUE : wfdContainerType;
        // The constructor then applies StringUtils.checkString and the 200/2000/50 length limits
        // to the three strings.
        GenWflWfdWorkflowDef obj = new GenWflWfdWorkflowDef(
            wfdCmpId,
            wfdId,
            wfdName,
            wfdDesc,
            wfdContainerType
        );
        return obj;
    }

    /**
     * Runs the SQL text as given. Its select list must supply the five positions processRecord
     * reads, or the fields are filled from the wrong columns.
     */
    public static GenWflWfdWorkflowDef[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenWflWfdWorkflowDef[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenWflWfdWorkflowDef obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflWfdWorkflowDef' object.";
        // Only the company id goes in as an int parameter; the object's id is left out, unlike
        // insertAll. The strings follow in the order name, desc, container type.
        int[] intParams = new int [] {
            obj.getCmpId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getDesc(),
            obj.getContainerType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_WFD_WORKFLOW_DEF_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero changed rows is turned into AustinException with errMsg, so a normal return is
        // never 0.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenWflWfdWorkflowDef obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenWflWfdWorkflowDef' object using insertAll().";
        // The same as insert, except that obj.getId() follows cmpId among the int parameters.
        int[] intParams = new int [] {
            obj.getCmpId(),
            obj.getId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getDesc(),
            obj.getContainerType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_WFL_WFD_WORKFLOW_DEF_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenWflWfdWorkflowDef'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_WFD_WORKFLOW_DEF_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        // Int1DProcessor yields an int[]. Anything other than exactly one value, an empty result
        // included, raises AustinException with errMsg.
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenWflWfdWorkflowDef[] getByCompany(AustinContext context,
        int cmpId ) throws AustinException {
        int[] intParams = new int[] {cmpId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCompany' on 'GenWflWfdWorkflowDef'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_WFD_WORKFLOW_DEF_GETBYCOMPANY, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // Returns every row of the company as an array, zero-length when none match.
        return (GenWflWfdWorkflowDef[])iq.execute(GenWflWfdWorkflowDefTable.inst());
    }

    public static GenWflWfdWorkflowDef getById(AustinContext context,
        int cmpId,
        int id ) throws AustinException {
        int[] intParams = new int[] {cmpId, id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenWflWfdWorkflowDef'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_WFL_WFD_WORKFLOW_DEF_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenWflWfdWorkflowDef[] _arr = (GenWflWfdWorkflowDef[])iq.execute(GenWflWfdWorkflowDefTable.inst());
        // The index on (id, company) is declared non-unique, so the table definitions alone do not
        // prevent several matches; more than one row raises AustinException.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenWflWfdWorkflowDef.getById(...).");
        }
        // One row returns that object; no row returns null rather than throwing.
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
