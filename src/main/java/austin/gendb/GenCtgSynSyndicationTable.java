/*
 * Maps rows of the syndication table to entity objects, describes that table's schema, and wraps
 * the stored queries run against it. A static block fills shared collections with the twenty
 * column descriptions, the table's drop, create and synonym SQL, two non-unique indexes and one
 * unique key. The IGenDBTable getters return these collections. The singleton from inst() is the
 * result-set processor: process loops over rows and processRecord builds each entity, turning
 * NULLs into defaults. The static query methods bind integers and strings as two separate
 * parameter arrays. They run through the context's database layer and either map rows back through
 * this processor or count the rows changed.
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
 * Generated processor for <b>GenCtgSynSyndication</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgSynSyndicationTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgSynSyndicationTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    /**
     * Column descriptions follow the create statement's order, which is also the positional order
     * processRecord reads: company id at 1, syndication id at 2, and so on up to name at 20.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** syn_company_id
            HashMap map = new HashMap();
            map.put("NAME", "syn_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** syn_syndication_id
            HashMap map = new HashMap();
            map.put("NAME", "syn_syndication_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** syn_type
            HashMap map = new HashMap();
            map.put("NAME", "syn_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** syn_mktplace_spec_id
            HashMap map = new HashMap();
            map.put("NAME", "syn_mktplace_spec_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** syn_script_path
            HashMap map = new HashMap();
            map.put("NAME", "syn_script_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** syn_file_type
            HashMap map = new HashMap();
            map.put("NAME", "syn_file_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** syn_catalog_id
            HashMap map = new HashMap();
            map.put("NAME", "syn_catalog_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** syn_spec_map_id
            HashMap map = new HashMap();
            map.put("NAME", "syn_spec_map_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** syn_version_id_2
            HashMap map = new HashMap();
            map.put("NAME", "syn_version_id_2");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** syn_cat_tree_id
            HashMap map = new HashMap();
            map.put("NAME", "syn_cat_tree_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** syn_version_id
            HashMap map = new HashMap();
            map.put("NAME", "syn_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** syn_diff_types
            HashMap map = new HashMap();
            map.put("NAME", "syn_diff_types");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** syn_selection_id
            HashMap map = new HashMap();
            map.put("NAME", "syn_selection_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** syn_job_id
            HashMap map = new HashMap();
            map.put("NAME", "syn_job_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** syn_distributions
            HashMap map = new HashMap();
            map.put("NAME", "syn_distributions");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** syn_distribution_groups
            HashMap map = new HashMap();
            map.put("NAME", "syn_distribution_groups");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** syn_request_id
            HashMap map = new HashMap();
            map.put("NAME", "syn_request_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** syn_charset_name
            HashMap map = new HashMap();
            map.put("NAME", "syn_charset_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** syn_params_doc_path
            HashMap map = new HashMap();
            map.put("NAME", "syn_params_doc_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** syn_name
            HashMap map = new HashMap();
            map.put("NAME", "syn_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        // The drop uses cascade constraints, so constraints that depend on the table are dropped
        // along with it.
        tableInfo.put("DROP_STMT", "\n drop table tctg_syn_syndication cascade constraints;");
        // Ends with a {0} placeholder after the closing parenthesis. It declares unique (syn_name,
        // syn_company_id), the same constraint the SYN_0_UK entry can add or drop separately.
        tableInfo.put("CREATE_STMT", "\n create table tctg_syn_syndication\n ( \n     syn_company_id                number(9, 0) not null,\n     syn_syndication_id            number(9, 0) not null,\n     syn_type                      varchar2(50),\n     syn_mktplace_spec_id          number(9, 0),\n     syn_script_path               varchar2(1000),\n     syn_file_type                 varchar2(200),\n     syn_catalog_id                number(9, 0),\n     syn_spec_map_id               number(9, 0),\n     syn_version_id_2              number(9, 0),\n     syn_cat_tree_id               number(9, 0),\n     syn_version_id                number(9, 0),\n     syn_diff_types                varchar2(200),\n     syn_selection_id              number(9, 0),\n     syn_job_id                    number(9, 0),\n     syn_distributions             varchar2(2000),\n     syn_distribution_groups       varchar2(2000),\n     syn_request_id                number(9, 0),\n     syn_charset_name              varchar2(50),\n     syn_params_doc_path           varchar2(1000),\n     syn_name                      varchar2(200) not null,\n     constraint syn_0_uk\n         unique (syn_name, syn_company_id)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym syn;\n create synonym syn for tctg_syn_syndication;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // ICTG_SYN_0 covers syndication id, then company id, the two values getById takes.
                // It is registered as NON_UNIQUE_INDEX, so the schema itself does not stop two
                // rows from sharing that pair.
                columns.add("SYN_SYNDICATION_ID");
                columns.add("SYN_COMPANY_ID");
                indexes.put("ICTG_SYN_0", columns);
            }
            // indexList keeps insertion order, so callers walking it see ICTG_SYN_0, ICTG_SYN_1
            // and then SYN_0_UK.
            indexList.add("ICTG_SYN_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_syn_0;");
            map.put("CREATE_STMT", "create index ictg_syn_0 on tctg_syn_syndication (\n         syn_syndication_id,\n         syn_company_id\n )\n {0};");
            indexInfo.put("ICTG_SYN_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // ICTG_SYN_1 covers selection id, then company id, the pair delBySelectionId
                // binds.
                columns.add("SYN_SELECTION_ID");
                columns.add("SYN_COMPANY_ID");
                indexes.put("ICTG_SYN_1", columns);
            }
            indexList.add("ICTG_SYN_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_syn_1;");
            map.put("CREATE_STMT", "create index ictg_syn_1 on tctg_syn_syndication (\n         syn_selection_id,\n         syn_company_id\n )\n {0};");
            indexInfo.put("ICTG_SYN_1", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // SYN_0_UK lists name, then company id, matching the constraint in the create
                // statement and the pair getByName binds.
                columns.add("SYN_NAME");
                columns.add("SYN_COMPANY_ID");
                indexes.put("SYN_0_UK", columns);
            }
            indexList.add("SYN_0_UK");
            HashMap map = new HashMap();
            // UNIQUE_KEY is one of the two type strings that isIndexUnique treats as unique. Its
            // drop and create statements are alter table statements, not drop index and create
            // index.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tctg_syn_syndication drop \n     constraint syn_0_uk;");
            map.put("CREATE_STMT", "alter table tctg_syn_syndication add \n     constraint syn_0_uk\n         unique (syn_name, syn_company_id);");
            indexInfo.put("SYN_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tctg_syn_syndication";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, so a change made through it is seen by every
        // instance.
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
     * Returns null for a name that is absent from indexInfo. Matching is exact and the keys are
     * upper case.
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
        // For example, ICTG_SYN_0 has NON_UNIQUE_INDEX and gives false, SYN_0_UK has UNIQUE_KEY
        // and gives true, and an unknown name has a null type and gives false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null when the name is not a key of indexes.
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

    private Object[] _arrayTypeObj = GenCtgSynSyndication.EMPTY_ARRAY;
    private static GenCtgSynSyndicationTable _inst = new GenCtgSynSyndicationTable();

    /**
     * These defaults are substituted for SQL NULL in processRecord and equal the entity's no-arg
     * values. They are public and not final, so reassigning one changes every later read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int SYNDICATION_ID_DEFAULT_VALUE = -1;
    public static String TYPE_DEFAULT_VALUE = "";
    public static int MKTPLACE_SPEC_ID_DEFAULT_VALUE = -1;
    public static String SCRIPT_PATH_DEFAULT_VALUE = "";
    public static String FILE_TYPE_DEFAULT_VALUE = "";
    public static int CATALOG_ID_DEFAULT_VALUE = -1;
    public static int SPEC_MAP_ID_DEFAULT_VALUE = -1;
    public static int VERSION_ID_2_DEFAULT_VALUE = -1;
    public static int CAT_TREE_ID_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static String DIFF_TYPES_DEFAULT_VALUE = "";
    public static int SELECTION_ID_DEFAULT_VALUE = -1;
    public static int JOB_ID_DEFAULT_VALUE = -1;
    public static String DISTRIBUTIONS_DEFAULT_VALUE = "";
    public static String DISTRIBUTION_GROUPS_DEFAULT_VALUE = "";
    public static int REQUEST_ID_DEFAULT_VALUE = -1;
    public static String CHARSET_NAME_DEFAULT_VALUE = "";
    public static String PARAMS_DOC_PATH_DEFAULT_VALUE = "";
    public static String NAME_DEFAULT_VALUE = "";

    /**
     * The shared processor used by execDynQuery, getById and getByName to turn result sets into
     * entity arrays.
     */
    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgSynSyndication</b> records from recordset and return them as an array of <b>GenCtgSynSyndication</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // processRecord is called once per row after next(). An empty result set gives a
        // zero-length array, which getById and getByName turn into null.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgSynSyndication obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed zero-length template makes toArray build a GenCtgSynSyndication[], so the
        // casts in the query methods succeed.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgSynSyndication</b>
     */
    public static GenCtgSynSyndication processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull is consulted only on 0. For example, a NULL
        // company id ends up as -1, while a stored 0 stays 0. The same pattern repeats for each
        // integer column.
        int synCompanyId = rs.getInt(1);
        if(0 == synCompanyId) {
           synCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : synCompanyId;
        }
        int synSyndicationId = rs.getInt(2);
        if(0 == synSyndicationId) {
           synSyndicationId = rs.wasNull() ? SYNDICATION_ID_DEFAULT_VALUE : synSyndicationId;
        }
        // String columns need no wasNull check, because getString itself returns null for SQL
        // NULL, and null becomes the empty-string default.
        String synType = rs.getString(3);
        synType = (null == synType) ? TYPE_DEFAULT_VALUE : synType;
        int synMktplaceSpecId = rs.getInt(4);
        if(0 == synMktplaceSpecId) {
           synMktplaceSpecId = rs.wasNull() ? MKTPLACE_SPEC_ID_DEFAULT_VALUE : synMktplaceSpecId;
        }
        String synScriptPath = rs.getString(5);
        synScriptPath = (null == synScriptPath) ? SCRIPT_PATH_DEFAULT_VALUE : synScriptPath;
        String synFileType = rs.getString(6);
        synFileType = (null == synFileType) ? FILE_TYPE_DEFAULT_VALUE : synFileType;
        int synCatalogId = rs.getInt(7);
        if(0 == synCatalogId) {
           synCatalogId = rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : synCatalogId;
        }
        int synSpecMapId = rs.getInt(8);
        if(0 == synSpecMapId) {
           synSpecMapId = rs.wasNull() ? SPEC_MAP_ID_DEFAULT_VALUE : synSpecMapId;
        }
        int synVersionId2 = rs.getInt(9);
        if(0 == synVersionId2) {
           synVersionId2 = rs.wasNull() ? VERSION_ID_2_DEFAULT_VALUE : synVersionId2;
        }
        int synCatTreeId = rs.getInt(10);
        if(0 == synCatTreeId) {
           synCatTreeId = rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : synCatTreeId;
        }
        int synVersionId = rs.getInt(11);
        if(0 == synVersionId) {
           synVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : synVersionId;
        }
        String synDiffTypes = rs.getString(12);
        synDiffTypes = (null == synDiffTypes) ? DIFF_TYPES_DEFAULT_VALUE : synDiffTypes;
        int synSelectionId = rs.getInt(13);
        if(0 == synSelectionId) {
           synSelectionId = rs.wasNull() ? SELECTION_ID_DEFAULT_VALUE : synSelectionId;
        }
        int synJobId = rs.getInt(14);
        if(0 == synJobId) {
           synJobId = rs.wasNull() ? JOB_ID_DEFAULT_VALUE : synJobId;
        }
        String synDistributions = rs.getString(15);
        synDistributions = (null == synDistributions) ? DISTRIBUTIONS_DEFAULT_VALUE : synDistributions;
        String synDistributionGroups = rs.getString(16);
        synDistributionGroups = (null == synDistributionGroups) ? DISTRIBUTION_GROUPS_DEFAULT_VALUE : synDistributionGroups;
        int synRequestId = rs.getInt(17);
        if(0 == synRequestId) {
           synRequestId = rs.wasNull() ? REQUEST_ID_DEFAULT_VALUE : synRequestId;
        }
        String synCharsetName = rs.getString(18);
        synCharsetName = (null == synCharsetName) ? CHARSET_NAME_DEFAULT_VALUE : synCharsetName;
        String synParamsDocPath = rs.getString(19);
        synParamsDocPath = (null == synParamsDocPath) ? PARAMS_DOC_PATH_DEFAULT_VALUE : synParamsDocPath;
        // syn_name is declared not null, yet a NULL read here would still become "" rather than
        // raise an error.
        String synName = rs.getString(20);
        synName = (null == synName) ? NAME_DEFAULT_VALUE : synName;
        // The constructor also runs every string through StringUtils with its column width, so a
        // value read from the database passes the same checks as one set in code.
        GenCtgSynSyndication obj = new GenCtgSynSyndication(
            synCompanyId,
            synSyndicationId,
            synType,
            synMktplaceSpecId,
            synScriptPath,
            synFileType,
            synCatalogId,
            synSpecMapId,
            synVersionId2,
            synCatTreeId,
            synVersionId,
            synDiffTypes,
            synSelectionId,
            synJobId,
            synDistributions,
            synDistributionGroups,
            synRequestId,
            synCharsetName,
            synParamsDocPath,
            synName
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL as given. Its select list must return all twenty columns in table
     * order, because processRecord reads by position.
     */
    public static GenCtgSynSyndication[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgSynSyndication[])iq.execute(inst());
    }

    /**
     * Binds company id and then the other integer columns in table order, leaving syndication id
     * out. This is the difference from insertAll, which binds it as the second integer.
     */
    public static int insert(AustinContext context, GenCtgSynSyndication obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgSynSyndication' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getMktplaceSpecId(),
            obj.getCatalogId(),
            obj.getSpecMapId(),
            obj.getVersionId2(),
            obj.getCatTreeId(),
            obj.getVersionId(),
            obj.getSelectionId(),
            obj.getJobId(),
            obj.getRequestId(),
        };
        // The string parameters follow the column order of the string fields, from type through
        // name, and are independent of the integer positions.
        String[] stringParams = new String [] {
            obj.getType(),
            obj.getScriptPath(),
            obj.getFileType(),
            obj.getDiffTypes(),
            obj.getDistributions(),
            obj.getDistributionGroups(),
            obj.getCharsetName(),
            obj.getParamsDocPath(),
            obj.getName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SYN_SYNDICATION_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero inserted rows is reported as an AustinException; otherwise the row count is
        // returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Identical to insert except that syndication id is bound as the second integer, so the caller
     * decides the id value written.
     */
    public static int insertAll(AustinContext context, GenCtgSynSyndication obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgSynSyndication' object using insertAll().";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getSyndicationId(),
            obj.getMktplaceSpecId(),
            obj.getCatalogId(),
            obj.getSpecMapId(),
            obj.getVersionId2(),
            obj.getCatTreeId(),
            obj.getVersionId(),
            obj.getSelectionId(),
            obj.getJobId(),
            obj.getRequestId(),
        };
        String[] stringParams = new String [] {
            obj.getType(),
            obj.getScriptPath(),
            obj.getFileType(),
            obj.getDiffTypes(),
            obj.getDistributions(),
            obj.getDistributionGroups(),
            obj.getCharsetName(),
            obj.getParamsDocPath(),
            obj.getName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SYN_SYNDICATION_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        // As in insert, zero rows raises an AustinException; here it carries a message naming
        // insertAll.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Runs the stored sequence query with no parameters and reads a single integer column through
     * Int1DProcessor.
     */
    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgSynSyndication'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_SYN_SYNDICATION_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Both an empty result and more than one value raise the same exception, so a returned
        // value always comes from exactly one row.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenCtgSynSyndication getById(AustinContext context,
        int companyId,
        int syndicationId ) throws AustinException {
        // Company id is bound first and syndication id second.
        int[] intParams = new int[] {companyId, syndicationId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenCtgSynSyndication'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_SYN_SYNDICATION_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenCtgSynSyndication[] _arr = (GenCtgSynSyndication[])iq.execute(GenCtgSynSyndicationTable.inst());
        // ICTG_SYN_0 is not unique, so more than one matching row is possible; that case is
        // reported as an exception rather than picking one.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenCtgSynSyndication.getById(...).");
        }
        // No matching row gives null, so callers must check for null before using the result.
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static GenCtgSynSyndication getByName(AustinContext context,
        int companyId,
        String name ) throws AustinException {
        // Company id goes in the integer array and name in the string array. The unique key over
        // name and company id limits a match to one row, and zero matches return null.
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {name};
        String errMsg="Failed to execute 'getByName' on 'GenCtgSynSyndication'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_SYN_SYNDICATION_GETBYNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenCtgSynSyndication[] _arr = (GenCtgSynSyndication[])iq.execute(GenCtgSynSyndicationTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenCtgSynSyndication.getByName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Binds company id and then selection id, and returns the number of rows deleted.
     */
    public static int delBySelectionId(AustinContext context,
        int companyId,
        int selectionId ) throws AustinException {
        int[] intParams = new int[] {companyId, selectionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delBySelectionId' on 'GenCtgSynSyndication'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SYN_SYNDICATION_DELBYSELECTIONID,
            intParams,
            stringParams,
            errMsg);
        // Unlike insert and updVersionId2ById, a zero count is returned as is, so deleting nothing
        // is not treated as an error.
        return rowsUpdated;
    }

    public static int updVersionId2ById(AustinContext context, GenCtgSynSyndication obj) throws AustinException
    {
        String errMsg="Failed to execute 'updVersionId2ById' on 'GenCtgSynSyndication'.";
        // The object's versionId2 is bound first, followed by the company id and syndication id
        // keys. No other field of obj is sent.
        int[] intParams = new int [] {
            obj.getVersionId2(),
            obj.getCompanyId(),
            obj.getSyndicationId(),
        };
        String[] stringParams = null;
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SYN_SYNDICATION_UPDVERSIONID2BYID,
            intParams,
            stringParams,
            errMsg );
        // Zero updated rows, for example when no row has that company id and syndication id,
        // raises an AustinException.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
