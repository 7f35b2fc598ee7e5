/*
 * Describes the tctg_ctg_catalog table and maps its rows to GenCtgCtgCatalog objects, each wrapped
 * in a DbContainer. A static initializer builds the column descriptors, the table SQL, a
 * non-unique index on id and company, and a unique key on name and company, all read through the
 * IGenDBTable getters. process and processRecord turn ResultSet rows into DbContainer arrays.
 * getById, getByName, getByType and execDynQuery all run queries through the shared processor from
 * inst. insert and insertAll write a wrapped catalog, and getSequence fetches a single integer
 * from a named query.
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

import cyvalor.common.DbContainer;

/**
 * Generated processor for <b>GenCtgCtgCatalog</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgCtgCatalogTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgCtgCatalogTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList, indexes and indexInfo share the same upper-case keys. ICTG_CTG_0 and CTG_0_UK
     * must appear in all three for the per-name getters to work.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * These structures are public, static and mutable. The getters return the objects themselves,
     * so edits affect every user.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** ctg_company_id
            HashMap map = new HashMap();
            map.put("NAME", "ctg_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ctg_id
            HashMap map = new HashMap();
            map.put("NAME", "ctg_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** ctg_name
            HashMap map = new HashMap();
            map.put("NAME", "ctg_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** ctg_type
            HashMap map = new HashMap();
            map.put("NAME", "ctg_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** ctg_object_group_id
            HashMap map = new HashMap();
            map.put("NAME", "ctg_object_group_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_ctg_catalog cascade constraints;");
        // The unique key ctg_0_uk on (ctg_name, ctg_company_id) is declared inside this create
        // statement and again as a separate alter statement under CTG_0_UK.
        tableInfo.put("CREATE_STMT", "\n create table tctg_ctg_catalog\n ( \n     ctg_company_id                number(9, 0) not null,\n     ctg_id                        number(9, 0) not null,\n     ctg_name                      varchar2(200) not null,\n     ctg_type                      varchar2(50),\n     ctg_object_group_id           number(9, 0),\n     constraint ctg_0_uk\n         unique (ctg_name, ctg_company_id)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym ctg;\n create synonym ctg for tctg_ctg_catalog;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("CTG_ID");
                columns.add("CTG_COMPANY_ID");
                indexes.put("ICTG_CTG_0", columns);
            }
            indexList.add("ICTG_CTG_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_ctg_0;");
            map.put("CREATE_STMT", "create index ictg_ctg_0 on tctg_ctg_catalog (\n         ctg_id,\n         ctg_company_id\n )\n {0};");
            indexInfo.put("ICTG_CTG_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Key columns are recorded in the order of the constraint: name first, then
                // company.
                columns.add("CTG_NAME");
                columns.add("CTG_COMPANY_ID");
                indexes.put("CTG_0_UK", columns);
            }
            indexList.add("CTG_0_UK");
            HashMap map = new HashMap();
            // This entry is a UNIQUE_KEY, not an index type, so its drop and create SQL are alter
            // table statements on the constraint, and isIndexUnique reports true for it.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tctg_ctg_catalog drop \n     constraint ctg_0_uk;");
            map.put("CREATE_STMT", "alter table tctg_ctg_catalog add \n     constraint ctg_0_uk\n         unique (ctg_name, ctg_company_id);");
            indexInfo.put("CTG_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tctg_ctg_catalog";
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
     * The lookup is case-sensitive: ICTG_CTG_0 gives NON_UNIQUE_INDEX, CTG_0_UK gives UNIQUE_KEY,
     * and anything else gives null.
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
     * Of the two registered names, only CTG_0_UK returns true. Unknown names return false because
     * their type is null.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the stored list, e.g. [CTG_NAME, CTG_COMPANY_ID] for CTG_0_UK, and null for unknown
     * names.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // tableInfo is public and non-final, so it is null-checked before each read.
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
     * For CTG_0_UK this returns an alter table add constraint statement, not a create index.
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

    private Object[] _arrayTypeObj = DbContainer.EMPTY_ARRAY;
    /**
     * Shared processor returned by inst(). Its results are DbContainer arrays, not
     * GenCtgCtgCatalog arrays.
     */
    private static GenCtgCtgCatalogTable _inst = new GenCtgCtgCatalogTable();

    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String TYPE_DEFAULT_VALUE = "";
    /**
     * NULL columns read as these values. ctg_type and ctg_object_group_id are the columns the
     * create statement leaves nullable.
     */
    public static int OBJECT_GROUP_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgCtgCatalog</b> records from recordset and return them as an array of <b>DbContainer</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            DbContainer obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The runtime type comes from DbContainer.EMPTY_ARRAY, so the DbContainer[] casts
        // elsewhere in this class hold only while that array is a DbContainer[].
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgCtgCatalog</b> wrapped in a <b>DbContainer</b>
     */
    public static DbContainer processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Reads five columns by position in table order. An int of 0 prompts a wasNull check: a
        // NULL ctg_object_group_id becomes -1, while a stored 0 stays 0.
        int ctgCompanyId = rs.getInt(1);
        if(0 == ctgCompanyId) {
           ctgCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : ctgCompanyId;
        }
        int ctgId = rs.getInt(2);
        if(0 == ctgId) {
           ctgId = rs.wasNull() ? ID_DEFAULT_VALUE : ctgId;
        }
        // getString signals NULL by returning null, which is replaced with an empty string.
        String ctgName = rs.getString(3);
        ctgName = (null == ctgName) ? NAME_DEFAULT_VALUE : ctgName;
        String ctgType = rs.getString(4);
        ctgType = (null == ctgType) ? TYPE_DEFAULT_VALUE : ctgType;
        int ctgObjectGroupId = rs.getInt(5);
        if(0 == ctgObjectGroupId) {
           ctgObjectGroupId = rs.wasNull() ? OBJECT_GROUP_ID_DEFAULT_VALUE : ctgObjectGroupId;
        }
        GenCtgCtgCatalog obj = new GenCtgCtgCatalog(
            ctgCompanyId,
            ctgId,
            ctgName,
            ctgType,
            ctgObjectGroupId
        );
        // Each row is wrapped, so callers unwrap it with getGenCtgCtgCatalog, as insert does.
        return new DbContainer(obj);
    }

    /**
     * Ad-hoc SQL must select the five columns in table order to be decoded correctly.
     */
    public static DbContainer[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (DbContainer[])iq.execute(inst());
    }

    /**
     * Sends the company id and object group id as ints and the name and type as strings. The
     * catalog id is not among the parameters.
     */
    public static int insert(AustinContext context, DbContainer t) throws AustinException
    {
        GenCtgCtgCatalog obj = t.getGenCtgCtgCatalog();
        String errMsg="Failed to insert 'cyvalor.common.DbContainer' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getObjectGroupId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_CTG_CATALOG_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Same as insert, but also sends getId(), placed between the company id and object group id,
     * through the INSERTALL query.
     */
    public static int insertAll(AustinContext context, DbContainer t) throws AustinException
    {
        GenCtgCtgCatalog obj = t.getGenCtgCtgCatalog();
        String errMsg="Failed to insert 'cyvalor.common.DbContainer' object using insertAll().";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getId(),
            obj.getObjectGroupId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getType(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_CTG_CATALOG_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        // A zero row count becomes an AustinException, so 0 is never returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Runs a parameterless query through Int1DProcessor and requires exactly one integer back.
     * Zero values or several values raise AustinException with the same message.
     */
    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgCtgCatalog'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_CTG_CATALOG_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    /**
     * Looks up by company and id: no row gives null, one row gives that container, and more than
     * one raises AustinException.
     */
    public static DbContainer getById(AustinContext context,
        int companyId,
        int id ) throws AustinException {
        int[] intParams = new int[] {companyId, id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'cyvalor.common.DbContainer'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_CTG_CATALOG_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // Executes with this class's processor, so rows come back as DbContainer[].
        DbContainer[] _arr = (DbContainer[])iq.execute(GenCtgCtgCatalogTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by cyvalor.common.DbContainer.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Follows the same one-or-none contract as getById, keyed by company and name. The unique key
     * ctg_0_uk declared above covers these same two columns.
     */
    public static DbContainer getByName(AustinContext context,
        int companyId,
        String name ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {name};
        String errMsg="Failed to execute 'getByName' on 'cyvalor.common.DbContainer'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_CTG_CATALOG_GETBYNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        DbContainer[] _arr = (DbContainer[])iq.execute(GenCtgCtgCatalogTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by cyvalor.common.DbContainer.getByName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Returns all matches as an array, with no count check, unlike getById and getByName.
     */
    public static DbContainer[] getByType(AustinContext context,
        int companyId,
        String type ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {type};
        String errMsg="Failed to execute 'getByType' on 'cyvalor.common.DbContainer'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_CTG_CATALOG_GETBYTYPE, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (DbContainer[])iq.execute(GenCtgCtgCatalogTable.inst());
    }

}
