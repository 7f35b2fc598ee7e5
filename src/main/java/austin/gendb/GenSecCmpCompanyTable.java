/*
 * Describes the tsec_cmp_company table and maps its rows to GenSecCmpCompany objects. A static
 * block fills shared maps and lists with column descriptors, table DDL and index DDL, and the
 * IGenDBTable getters read them back by key. Queries run through IQuery.execute with the shared
 * instance from inst(), which calls process; process loops over the result set and builds one
 * object per row through processRecord. The static insert, sequence and lookup helpers bind
 * parameters as separate int and String arrays, pass them to named QueryXML statements, and turn
 * zero-row or multi-row results into AustinException or null.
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
 * Generated processor for <b>GenSecCmpCompany</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecCmpCompanyTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecCmpCompanyTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in the order the static block adds them; each name is also a key in indexes and
     * indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column, with NAME, TYPE and LENGTH keys, kept in table column order, which
     * matches the 1-based positions processRecord reads.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Holds table-level SQL under the keys DROP_STMT, CREATE_STMT and SYNONYM_STMT, read by
     * getDropSql, getCreateSql and getSynonymSql.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps an uppercase index name to a map with TYPE, DROP_STMT and CREATE_STMT keys.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** cmp_company_id
            HashMap map = new HashMap();
            map.put("NAME", "cmp_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** cmp_company_name
            HashMap map = new HashMap();
            map.put("NAME", "cmp_company_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** cmp_company_code
            HashMap map = new HashMap();
            map.put("NAME", "cmp_company_code");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** cmp_company_dir
            HashMap map = new HashMap();
            map.put("NAME", "cmp_company_dir");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "500");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_cmp_company cascade constraints;");
        // The text keeps a literal {0} token after the closing parenthesis; this class does not
        // substitute it, so whoever runs the statement must. The inline unique constraint on
        // cmp_company_code is the same constraint listed below as CMP_0_UK.
        tableInfo.put("CREATE_STMT", "\n create table tsec_cmp_company\n ( \n     cmp_company_id                number(9, 0) not null,\n     cmp_company_name              varchar2(200) not null,\n     cmp_company_code              varchar2(50) not null,\n     cmp_company_dir               varchar2(500),\n     constraint cmp_0_uk\n         unique (cmp_company_code)\n ) {0};\n \n ");
        // Holds two statements in one string, the synonym drop followed by its create.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cmp;\n create synonym cmp for tsec_cmp_company;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CMP_COMPANY_NAME");
                // Keys are uppercase, while the DDL uses lowercase, so lookups must pass
                // "ISEC_CMP_0" exactly, because HashMap keys are case-sensitive.
                indexes.put("ISEC_CMP_0", columns);
            }
            indexList.add("ISEC_CMP_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_cmp_0;");
            map.put("CREATE_STMT", "create index isec_cmp_0 on tsec_cmp_company (\n         cmp_company_name\n )\n {0};");
            indexInfo.put("ISEC_CMP_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CMP_COMPANY_CODE");
                indexes.put("CMP_0_UK", columns);
            }
            indexList.add("CMP_0_UK");
            HashMap map = new HashMap();
            // UNIQUE_KEY makes isIndexUnique return true; it is dropped and created through alter
            // table because it is a table constraint, not a standalone index.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tsec_cmp_company drop \n     constraint cmp_0_uk;");
            map.put("CREATE_STMT", "alter table tsec_cmp_company add \n     constraint cmp_0_uk\n         unique (cmp_company_code);");
            indexInfo.put("CMP_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tsec_cmp_company";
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
        // An unknown or differently cased index name finds no entry, so the method returns null.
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
        // A null type fails both equals checks, so unknown names count as not unique; for example,
        // ISEC_CMP_0 gives false and CMP_0_UK gives true.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the shared static list itself, or null for an unknown name; a caller that
        // changes the list changes it for every user of this class.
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
        // Returns null when the index name is not in indexInfo.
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

    private Object[] _arrayTypeObj = GenSecCmpCompany.EMPTY_ARRAY;
    /**
     * A single instance serves every query; process keeps its working state in locals and reads
     * only the typed empty array from the instance.
     */
    private static GenSecCmpCompanyTable _inst = new GenSecCmpCompanyTable();

    /**
     * These public static, non-final values stand in for SQL NULLs in processRecord; changing one
     * affects every later read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static String COMPANY_NAME_DEFAULT_VALUE = "";
    public static String COMPANY_CODE_DEFAULT_VALUE = "";
    public static String COMPANY_DIR_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecCmpCompany</b> records from recordset and return them as an array of <b>GenSecCmpCompany</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // Every table processor uses the same "RsProcessor::ReadingResultSet" label, so timings
        // from different tables are not told apart by label.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecCmpCompany obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes toArray return a GenSecCmpCompany[], which lets
        // callers cast the Object result; with zero rows the zero-length array fits, so the shared
        // EMPTY_ARRAY itself is returned.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecCmpCompany</b>
     */
    public static GenSecCmpCompany processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt gives 0 for SQL NULL, so wasNull is checked only on 0: a NULL id becomes -1,
        // while a stored 0 stays 0. Columns are read by position 1 to 4, so the query must select
        // id, name, code and dir in that order.
        int cmpCompanyId = rs.getInt(1);
        if(0 == cmpCompanyId) {
           cmpCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : cmpCompanyId;
        }
        String cmpCompanyName = rs.getString(2);
        // A NULL string column becomes "", so the object does not hold null from the database.
        cmpCompanyName = (null == cmpCompanyName) ? COMPANY_NAME_DEFAULT_VALUE : cmpCompanyName;
        String cmpCompanyCode = rs.getString(3);
        cmpCompanyCode = (null == cmpCompanyCode) ? COMPANY_CODE_DEFAULT_VALUE : cmpCompanyCode;
        String cmpCompanyDir = rs.getString(4);
        cmpCompanyDir = (null == cmpCompanyDir) ? COMPANY_DIR_DEFAULT_VALUE : cmpCompanyDir;
        GenSecCmpCompany obj = new GenSecCmpCompany(
            cmpCompanyId,
            cmpCompanyName,
            cmpCompanyCode,
            cmpCompanyDir
        );
        return obj;
    }

    /**
     * The cast to GenSecCmpCompany[] holds only because process builds its array from
     * GenSecCmpCompany.EMPTY_ARRAY.
     */
    public static GenSecCmpCompany[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSecCmpCompany[])iq.execute(inst());
    }

    /**
     * Binds no int parameters, so the id is not sent; the three strings go in the order name,
     * code, dir, and the INSERT statement must expect them in that order.
     */
    public static int insert(AustinContext context, GenSecCmpCompany obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecCmpCompany' object.";
        int[] intParams = null;
        String[] stringParams = new String [] {
            obj.getCompanyName(),
            obj.getCompanyCode(),
            obj.getCompanyDir(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_CMP_COMPANY_INSERT,
            intParams,
            stringParams,
            errMsg );
        // An update that reports zero rows is raised as AustinException with the same message
        // given to executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Unlike insert, also sends the object's id as the single int parameter, ahead of the same
     * three strings.
     */
    public static int insertAll(AustinContext context, GenSecCmpCompany obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecCmpCompany' object using insertAll().";
        int[] intParams = new int [] {
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getCompanyName(),
            obj.getCompanyCode(),
            obj.getCompanyDir(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_CMP_COMPANY_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenSecCmpCompany'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_CMP_COMPANY_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // The sequence query must return exactly one int; an empty or multi-row result is raised
        // as AustinException.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    /**
     * Returns null when no row matches, the single object for one row, and throws AustinException
     * for two or more rows.
     */
    public static GenSecCmpCompany getById(AustinContext context,
        int companyId ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenSecCmpCompany'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_CMP_COMPANY_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenSecCmpCompany[] _arr = (GenSecCmpCompany[])iq.execute(GenSecCmpCompanyTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenSecCmpCompany.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * The code column has a unique constraint, so one row at most is expected; the length check
     * still guards the result.
     */
    public static GenSecCmpCompany getByCode(AustinContext context,
        String companyCode ) throws AustinException {
        int[] intParams = null;
        String[] stringParams = new String[] {companyCode};
        String errMsg="Failed to execute 'getByCode' on 'GenSecCmpCompany'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_CMP_COMPANY_GETBYCODE, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenSecCmpCompany[] _arr = (GenSecCmpCompany[])iq.execute(GenSecCmpCompanyTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenSecCmpCompany.getByCode(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Company name has only a non-unique index, so two companies with the same name make this
     * lookup throw instead of returning one.
     */
    public static GenSecCmpCompany getByName(AustinContext context,
        String companyName ) throws AustinException {
        int[] intParams = null;
        String[] stringParams = new String[] {companyName};
        String errMsg="Failed to execute 'getByName' on 'GenSecCmpCompany'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_CMP_COMPANY_GETBYNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenSecCmpCompany[] _arr = (GenSecCmpCompany[])iq.execute(GenSecCmpCompanyTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenSecCmpCompany.getByName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
