/*
 * Maps the tsec_cvi_ctg_view table: static metadata describes its five columns, one non-unique
 * index and one unique key, together with drop, create and synonym SQL, and static helpers read
 * and write rows. Reads go through newQuery and IQuery.execute with the shared instance from
 * inst(). Its process walks the result set and calls processRecord for each row to build
 * GenSecCviCtgView objects. Writes bind int and String parameter arrays, filled in getter order,
 * to named queries in QueryXML. All metadata collections are static and filled once in the static
 * initializer, so every instance and caller sees the same objects.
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
 * Generated processor for <b>GenSecCviCtgView</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecCviCtgViewTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecCviCtgViewTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList keeps index names in declaration order (ISEC_CVI_0, then CVI_0_UK); indexes maps
     * the same names to column lists, and indexInfo maps them to TYPE, DROP_STMT and CREATE_STMT
     * entries.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column with NAME, TYPE and LENGTH keys, added in table column order.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cvi_view_id
            HashMap map = new HashMap();
            map.put("NAME", "cvi_view_id");
            map.put("TYPE", "number");
            // LENGTH holds precision and scale as text, e.g. "9, 0" for number(9, 0); varchar2
            // columns hold only the width.
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cvi_company_id
            HashMap map = new HashMap();
            map.put("NAME", "cvi_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cvi_object_id
            HashMap map = new HashMap();
            map.put("NAME", "cvi_object_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cvi_object_type
            HashMap map = new HashMap();
            map.put("NAME", "cvi_object_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** cvi_view_name
            HashMap map = new HashMap();
            map.put("NAME", "cvi_view_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_cvi_ctg_view cascade constraints;");
        // Besides the columns, this text declares the cvi_0_uk unique key inline and leaves a {0}
        // placeholder after the closing parenthesis, so that slot has to be replaced before the
        // statement can run.
        tableInfo.put("CREATE_STMT", "\n create table tsec_cvi_ctg_view\n ( \n     cvi_view_id                   number(9, 0) not null,\n     cvi_company_id                number(9, 0) not null,\n     cvi_object_id                 number(9, 0) not null,\n     cvi_object_type               varchar2(50) not null,\n     cvi_view_name                 varchar2(200) not null,\n     constraint cvi_0_uk\n         unique (cvi_company_id, cvi_object_id, cvi_object_type, cvi_view_name)\n ) {0};\n \n ");
        // Holds two statements: drop the short synonym cvi, then create it again pointing at the
        // table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cvi;\n create synonym cvi for tsec_cvi_ctg_view;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CVI_COMPANY_ID");
                columns.add("CVI_OBJECT_ID");
                columns.add("CVI_OBJECT_TYPE");
                // Keys and column names are stored upper-case while the SQL text is lower-case;
                // HashMap lookups are case-sensitive, so callers must ask for "ISEC_CVI_0", not
                // "isec_cvi_0".
                indexes.put("ISEC_CVI_0", columns);
            }
            indexList.add("ISEC_CVI_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_cvi_0;");
            // Carries the same {0} placeholder as the table create text.
            map.put("CREATE_STMT", "create index isec_cvi_0 on tsec_cvi_ctg_view (\n         cvi_company_id,\n         cvi_object_id,\n         cvi_object_type\n )\n {0};");
            indexInfo.put("ISEC_CVI_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CVI_COMPANY_ID");
                columns.add("CVI_OBJECT_ID");
                columns.add("CVI_OBJECT_TYPE");
                columns.add("CVI_VIEW_NAME");
                indexes.put("CVI_0_UK", columns);
            }
            indexList.add("CVI_0_UK");
            HashMap map = new HashMap();
            // UNIQUE_KEY is one of the two types isIndexUnique treats as unique; the four columns
            // listed match, in order, the constraint declared inside CREATE_STMT.
            map.put("TYPE", "UNIQUE_KEY");
            // The unique key is dropped through alter table ... drop constraint rather than drop
            // index.
            map.put("DROP_STMT", "alter table tsec_cvi_ctg_view drop \n     constraint cvi_0_uk;");
            map.put("CREATE_STMT", "alter table tsec_cvi_ctg_view add \n     constraint cvi_0_uk\n         unique (cvi_company_id, cvi_object_id, cvi_object_type, cvi_view_name);");
            indexInfo.put("CVI_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tsec_cvi_ctg_view";
    }

    /**
     * Returns the static list itself, not a copy, so a caller that changes it changes it for every
     * user of this class.
     */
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
     * Looks the name up in indexInfo and returns its TYPE entry; an unknown or differently cased
     * name yields null.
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
     * Example: ISEC_CVI_0 has NON_UNIQUE_INDEX and gives false, CVI_0_UK has UNIQUE_KEY and gives
     * true, and an unknown name gives a null type and therefore false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Null for a name not in indexes; otherwise the shared column list in index order.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * Returns the stored DROP_STMT text, or null if tableInfo has been set to null; the field is
     * public and not final, and the same check guards the create and synonym getters.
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

    /**
     * Null for unknown names; ISEC_CVI_0 yields a drop index statement, CVI_0_UK an alter table
     * drop constraint statement.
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

    /**
     * The ISEC_CVI_0 create text still contains the {0} placeholder; the CVI_0_UK text has none.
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

    private Object[] _arrayTypeObj = GenSecCviCtgView.EMPTY_ARRAY;
    /**
     * Single processor handed out by inst(); it is created during class initialization, after the
     * metadata static block has run.
     */
    private static GenSecCviCtgViewTable _inst = new GenSecCviCtgViewTable();

    /**
     * Values processRecord substitutes for SQL NULL; they are public, static and not final, so
     * changing one changes what every later read produces.
     */
    public static int VIEW_ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int OBJECT_ID_DEFAULT_VALUE = -1;
    public static String OBJECT_TYPE_DEFAULT_VALUE = "";
    public static String VIEW_NAME_DEFAULT_VALUE = "";

    /**
     * Returned as IRsProcessor so it can be passed straight to IQuery.execute, as every lookup
     * below does.
     */
    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecCviCtgView</b> records from recordset and return them as an array of <b>GenSecCviCtgView</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Advances rs row by row, delegating each row to processRecord and keeping only non-null
        // results.
        ArrayList processed = new ArrayList();
        int count = 0;
        // The RsProcessor::ReadingResultSet perf-log iteration brackets the read loop and is
        // closed after the array is built.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecCviCtgView obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray with the typed zero-length _arrayTypeObj allocates a GenSecCviCtgView[] of the
        // list's size, which is what makes the callers' casts succeed; with no rows ArrayList
        // returns the passed EMPTY_ARRAY itself.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecCviCtgView</b>
     */
    public static GenSecCviCtgView processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // JDBC getInt returns 0 for SQL NULL, so wasNull is consulted only when the value is 0: a
        // NULL id becomes -1 while a stored 0 stays 0. wasNull refers to the last column read, so
        // it must be checked before the next get call.
        int cviViewId = rs.getInt(1);
        if(0 == cviViewId) {
           cviViewId = rs.wasNull() ? VIEW_ID_DEFAULT_VALUE : cviViewId;
        }
        int cviCompanyId = rs.getInt(2);
        if(0 == cviCompanyId) {
           cviCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : cviCompanyId;
        }
        int cviObjectId = rs.getInt(3);
        if(0 == cviObjectId) {
           cviObjectId = rs.wasNull() ? OBJECT_ID_DEFAULT_VALUE : cviObjectId;
        }
        // getString yields null for SQL NULL; that null is replaced by the empty default before
        // construction.
        String cviObjectType = rs.getString(4);
        cviObjectType = (null == cviObjectType) ? OBJECT_TYPE_DEFAULT_VALUE : cviObjectType;
        String cviViewName = rs.getString(5);
        cviViewName = (null == cviViewName) ? VIEW_NAME_DEFAULT_VALUE : cviViewName;
        // Columns are read by position 1 to 5, so any query fed to this processor must select view
        // id, company id, object id, object type and view name in that order.
        GenSecCviCtgView obj = new GenSecCviCtgView(
            cviViewId,
            cviCompanyId,
            cviObjectId,
            cviObjectType,
            cviViewName
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL text through the same row mapping; the cast holds because process
     * returns a GenSecCviCtgView[].
     */
    public static GenSecCviCtgView[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSecCviCtgView[])iq.execute(inst());
    }

    /**
     * Binds company id and object id as ints and object type and view name as strings; the
     * object's view id is not passed, unlike insertAll. A row count of 0 becomes an
     * AustinException carrying errMsg, so a normal return is nonzero.
     */
    public static int insert(AustinContext context, GenSecCviCtgView obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecCviCtgView' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getObjectId(),
        };
        String[] stringParams = new String [] {
            obj.getObjectType(),
            obj.getViewName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_CVI_CTG_VIEW_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Same as insert, except the object's view id is bound first among the ints, for the INSERTALL
     * query.
     */
    public static int insertAll(AustinContext context, GenSecCviCtgView obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecCviCtgView' object using insertAll().";
        int[] intParams = new int [] {
            obj.getViewId(),
            obj.getCompanyId(),
            obj.getObjectId(),
        };
        String[] stringParams = new String [] {
            obj.getObjectType(),
            obj.getViewName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_CVI_CTG_VIEW_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Runs the sequence query with no parameters and expects exactly one int back; zero or several
     * values raise an AustinException with errMsg.
     */
    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenSecCviCtgView'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_CVI_CTG_VIEW_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    /**
     * Filters by company id only; returns the array process builds, zero-length when nothing
     * matches.
     */
    public static GenSecCviCtgView[] getByCmp(AustinContext context,
        int companyId ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCmp' on 'GenSecCviCtgView'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_CVI_CTG_VIEW_GETBYCMP, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenSecCviCtgView[])iq.execute(GenSecCviCtgViewTable.inst());
    }

    public static GenSecCviCtgView[] getByCmpObject(AustinContext context,
        int companyId,
        int objectId,
        String objectType ) throws AustinException {
        // Ints are bound as company id then object id, and the single string as object type; these
        // three are the ISEC_CVI_0 index columns.
        int[] intParams = new int[] {companyId, objectId};
        String[] stringParams = new String[] {objectType};
        String errMsg="Failed to execute 'getByCmpObject' on 'GenSecCviCtgView'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_CVI_CTG_VIEW_GETBYCMPOBJECT, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenSecCviCtgView[])iq.execute(GenSecCviCtgViewTable.inst());
    }

    /**
     * Looks up one row by all four columns of the cvi_0_uk unique key.
     */
    public static GenSecCviCtgView getByName(AustinContext context,
        int companyId,
        int objectId,
        String objectType,
        String viewName ) throws AustinException {
        int[] intParams = new int[] {companyId, objectId};
        String[] stringParams = new String[] {objectType, viewName};
        String errMsg="Failed to execute 'getByName' on 'GenSecCviCtgView'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_CVI_CTG_VIEW_GETBYNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenSecCviCtgView[] _arr = (GenSecCviCtgView[])iq.execute(GenSecCviCtgViewTable.inst());
        // More than one row raises AustinException; exactly one returns that object; no rows
        // returns null rather than throwing.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenSecCviCtgView.getByName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
