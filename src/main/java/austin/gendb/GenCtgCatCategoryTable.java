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

import cyvalor.common.DbEntry;

//----------------------------------------------------------------------------
/**
 * Table record bean.<br>
 * @generated  
 */
//----------------------------------------------------------------------------
public class GenCtgCatCategoryTable implements IRsProcessor, IGenDBTable
{
    //  Logger
    private static Logger logger = Logger.getLogger( GenCtgCatCategoryTable.class.getName() );    
    private Object[] _arrayTypeObj = DbEntry.EMPTY_ARRAY;
    private static GenCtgCatCategoryTable _inst = new GenCtgCatCategoryTable();

    //  Default Values
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static int CONTAINER_ID_DEFAULT_VALUE = -1;
    public static String PRIMARY_KEY_DEFAULT_VALUE ="";
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;
    public static String STATUS_DEFAULT_VALUE ="";
    public static String COLLAB_INFO_DEFAULT_VALUE ="";

    /**
     * @generated Indices
     */
    public static HashMap indexes = new HashMap();
    
    /**
     * @generated Index List
     */
    public static ArrayList indexList = new ArrayList();
    
    /**
     * @generated List of table columns
     */
    public static ArrayList tableColumns = new ArrayList();

    /**
     * @generated Table Information
     */
    public static HashMap tableInfo = new HashMap();

    /**
     * @generated Index Information
     */
    public static HashMap indexInfo = new HashMap();

//--Index::CAT_0_UK--------------------------------
    static {
        HashMap item = new HashMap();
        item.put("TYPE", "UNIQUE_KEY");
        item.put("DROP_STMT", "alter table tctg_cat_category drop \n     constraint cat_0_uk;");
        item.put("CREATE_STMT", "alter table tctg_cat_category add \n     constraint cat_0_uk\n         unique (cat_id, cat_next_version_id);");
        indexInfo.put("CAT_0_UK", item);
    }
    //--Index::CAT_1_UK--------------------------------
    static {
        HashMap item = new HashMap();
        item.put("TYPE", "UNIQUE_KEY");
        item.put("DROP_STMT", "alter table tctg_cat_category drop \n     constraint cat_1_uk;");
        item.put("CREATE_STMT", "alter table tctg_cat_category add \n     constraint cat_1_uk\n         unique (cat_container_id, cat_primary_key, cat_next_version_id);");
        indexInfo.put("CAT_1_UK", item);
    }

    //--Column::cat_company_id--------------------------------
    static {
        HashMap item = new HashMap();
        item.put("NAME", "cat_company_id");
        item.put("TYPE", "number");
        item.put("LENGTH", "9");
        tableColumns.add(item);
    }
    //--Column::cat_id--------------------------------
    static {
        HashMap item = new HashMap();
        item.put("NAME", "cat_id");
        item.put("TYPE", "number");
        item.put("LENGTH", "9");
        tableColumns.add(item);
    }
    //--Column::cat_container_id--------------------------------
    static {
        HashMap item = new HashMap();
        item.put("NAME", "cat_container_id");
        item.put("TYPE", "number");
        item.put("LENGTH", "9");
        tableColumns.add(item);
    }
    //--Column::cat_primary_key--------------------------------
    static {
        HashMap item = new HashMap();
        item.put("NAME", "cat_primary_key");
        item.put("TYPE", "varchar2");
        item.put("LENGTH", "300");
        tableColumns.add(item);
    }
    //--Column::cat_version_id--------------------------------
    static {
        HashMap item = new HashMap();
        item.put("NAME", "cat_version_id");
        item.put("TYPE", "number");
        item.put("LENGTH", "9, 0");
        tableColumns.add(item);
    }
    //--Column::cat_next_version_id--------------------------------
    static {
        HashMap item = new HashMap();
        item.put("NAME", "cat_next_version_id");
        item.put("TYPE", "number");
        item.put("LENGTH", "9, 0");
        tableColumns.add(item);
    }
    //--Column::cat_status--------------------------------
    static {
        HashMap item = new HashMap();
        item.put("NAME", "cat_status");
        item.put("TYPE", "varchar2");
        item.put("LENGTH", "300");
        tableColumns.add(item);
    }
    //--Column::cat_collab_info--------------------------------
    static {
        HashMap item = new HashMap();
        item.put("NAME", "cat_collab_info");
        item.put("TYPE", "varchar2");
        item.put("LENGTH", "3000");
        tableColumns.add(item);
    }

    /**
     * @generated Table Information
     */
    static {
        tableInfo.put("DROP_STMT", "\n drop table tctg_cat_category cascade constraints;");
        tableInfo.put("CREATE_STMT", "\n create table tctg_cat_category\n ( \n     cat_company_id                number(9),\n     cat_id                        number(9),\n     cat_container_id              number(9) not null,\n     cat_primary_key               varchar2(300) not null,\n     cat_version_id                number(9, 0),\n     cat_next_version_id           number(9, 0) not null,\n     cat_status                    varchar2(300),\n     cat_collab_info               varchar2(3000),\n     constraint cat_1_uk\n         unique (cat_container_id, cat_primary_key, cat_next_version_id)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym cat;\n create synonym cat for tctg_cat_category;\n \n ");
    }

    //--Index::ictg_cat_0--------------------------------
    static {
        ArrayList list = new ArrayList();
        HashMap item = new HashMap();

        list.add("CAT_ID");
        list.add("CAT_NEXT_VERSION_ID");
        list.add("CAT_VERSION_ID");
        list.add("CAT_CONTAINER_ID");
        list.add("CAT_PRIMARY_KEY");
        indexes.put("ICTG_CAT_0", list);
        indexList.add("ICTG_CAT_0");

        item.put("TYPE", "NON_UNIQUE_INDEX");
        item.put("DROP_STMT", "drop index ictg_cat_0;");
        item.put("CREATE_STMT", "create index ictg_cat_0 on tctg_cat_category (\n         cat_id,\n         cat_next_version_id,\n         cat_version_id,\n         cat_container_id,\n         cat_primary_key\n )\n {0};");
        indexInfo.put("ICTG_CAT_0", item);
    }
    //--Index::ictg_cat_1--------------------------------
    static {
        ArrayList list = new ArrayList();
        HashMap item = new HashMap();

        list.add("CAT_CONTAINER_ID");
        list.add("CAT_NEXT_VERSION_ID");
        list.add("CAT_VERSION_ID");
        list.add("CAT_PRIMARY_KEY");
        list.add("CAT_ID");
        indexes.put("ICTG_CAT_1", list);
        indexList.add("ICTG_CAT_1");

        item.put("TYPE", "NON_UNIQUE_INDEX");
        item.put("DROP_STMT", "drop index ictg_cat_1;");
        item.put("CREATE_STMT", "create index ictg_cat_1 on tctg_cat_category (\n         cat_container_id,\n         cat_next_version_id,\n         cat_version_id,\n         cat_primary_key,\n         cat_id\n )\n {0};");
        indexInfo.put("ICTG_CAT_1", item);
    }
    //--Index::ictg_cat_2--------------------------------
    static {
        ArrayList list = new ArrayList();
        HashMap item = new HashMap();

        list.add("CAT_PRIMARY_KEY");
        list.add("CAT_NEXT_VERSION_ID");
        list.add("CAT_VERSION_ID");
        list.add("CAT_CONTAINER_ID");
        list.add("CAT_ID");
        indexes.put("ICTG_CAT_2", list);
        indexList.add("ICTG_CAT_2");

        item.put("TYPE", "NON_UNIQUE_INDEX");
        item.put("DROP_STMT", "drop index ictg_cat_2;");
        item.put("CREATE_STMT", "create index ictg_cat_2 on tctg_cat_category (\n         cat_primary_key,\n         cat_next_version_id,\n         cat_version_id,\n         cat_container_id,\n         cat_id\n )\n {0};");
        indexInfo.put("ICTG_CAT_2", item);
    }
    //--Index::CAT_1_UK--------------------------------
    static {
        ArrayList list = new ArrayList();

        list.add("CAT_CONTAINER_ID");
        list.add("CAT_PRIMARY_KEY");
        list.add("CAT_NEXT_VERSION_ID");
        indexes.put("CAT_1_UK", list);
        indexList.add("CAT_1_UK");
    }

    /**
     * @generated 
     *      get table name
     */
    public String getTableName()
    {
        return "tctg_cat_category";
    }

    /**
     * get list of table columns
     * @generated 
     */
    public ArrayList getColumns()
    {
        return tableColumns;
    }

    /**
     * @generated 
     */
    public HashMap getIndexes()
    {
        return indexes;
    }

    /**
     * @generated 
     */
    public ArrayList getIndexList()
    {
        return indexList;
    }

    /**
     * @generated 
     */
    public String getIndexType(String indexName)
    {
        String result = null;
        HashMap item = (HashMap)indexInfo.get(indexName);
        if (null != item)
        {
            result = (String)item.get("TYPE");
        }
        return result;
    }

    /**
     * @generated 
     */
    public boolean isIndexUnique(String indexName)
    {
        String indexType = getIndexType(indexName);
        return ("UNIQUE_INDEX".equals(indexType) || "UNIQUE_KEY".equals(indexType));
    }

    /**
     * Get index columns by index name
     * @param indexName   Name for index
     * @return List of column names
     * @generated 
     */
    public ArrayList getIndexColumns(String indexName)
    {
        return (ArrayList)getIndexes().get(indexName);
    }

    /**
     * Get drop statement for table
     * @return Drop statement for this table
     * @generated 
     */
    public String getDropSql()
    {
        if (null != tableInfo)
        {
            return (String)tableInfo.get("DROP_STMT");
        }
        return null;
    }

    /**
     * Get create statement for table
     * @return Create statement for this table
     * @generated 
     */
    public String getCreateSql()
    {
        if (null != tableInfo)
        {
            return (String)tableInfo.get("CREATE_STMT");
        }
        return null;
    }

    /**
     * Get synonym statement for table
     * @return Synonym statement for this table
     * @generated 
     */
    public String getSynonymSql()
    {
        if (null != tableInfo)
        {
            return (String)tableInfo.get("SYNONYM_STMT");
        }
        return null;
    }

    /**
     * Get drop statement for an index
     * @param indexName Name for index
     * @return Drop statement for index
     * @generated 
     */
    public String getIndexDropSql(String indexName)
    {
        HashMap item = (HashMap)indexInfo.get(indexName);
        if (null != item)
        {
            return (String)item.get("DROP_STMT");
        }
        return null;
    }

    /**
     * Get create statement for an index
     * @param indexName Name for index
     * @return Create statement for index
     * @generated 
     */
    public String getIndexCreateSql(String indexName)
    {
        HashMap item = (HashMap)indexInfo.get(indexName);
        if (null != item)
        {
            return (String)item.get("CREATE_STMT");
        }
        return null;
    }

    /**
     * Shared result set processor instance.
     * @return Result set processor for this table
     * @generated 
     */
    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Common class method to process a ResultSet.
     * This is invoked by an OR manager class.
     * Gets invoked when ResultSets are retrieved.
     * @param context   AustinContext object
     * @param rs        ResultSet
     * @return Result Set Object
     * @generated 
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList entries = new ArrayList();
        int cnt = 0;

        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next())
        {
            cnt++;
            DbEntry rsObj = GenCtgCatCategoryTable.processRecord(context, rs);
            if (rsObj != null)
            {
                entries.add(rsObj);
            }
        }
        Object[] result = entries.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Builds one record from the current row of a ResultSet.
     * @param context   AustinContext object
     * @param rs        ResultSet
     * @return DbEntry for the current row
     * @generated 
     */
    public static DbEntry processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        GenCtgCatCategory gencat;

        int catCompanyId = rs.getInt(1);
        catCompanyId = catCompanyId == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : catCompanyId) : catCompanyId;
        int catId = rs.getInt(2);
        catId = catId == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : catId) : catId;
        int catContainerId = rs.getInt(3);
        catContainerId = catContainerId == 0 ? (rs.wasNull() ? CONTAINER_ID_DEFAULT_VALUE : catContainerId) : catContainerId;
        String catPrimaryKey = rs.getString(4);
        catPrimaryKey = catPrimaryKey == null ? PRIMARY_KEY_DEFAULT_VALUE : catPrimaryKey;
        int catVersionId = rs.getInt(5);
        catVersionId = catVersionId == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : catVersionId) : catVersionId;
        int catNextVersionId = rs.getInt(6);
        catNextVersionId = catNextVersionId == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : catNextVersionId) : catNextVersionId;
        String catStatus = rs.getString(7);
        catStatus = catStatus == null ? STATUS_DEFAULT_VALUE : catStatus;
        String catCollabInfo = rs.getString(8);
        catCollabInfo = catCollabInfo == null ? COLLAB_INFO_DEFAULT_VALUE : catCollabInfo;
        gencat = new GenCtgCatCategory(catCompanyId, catId,
                                catContainerId, catPrimaryKey,
                                catVersionId, catNextVersionId,
                                catStatus, catCollabInfo);

        return new DbEntry(gencat);
    }

    /**
     * Execute dynamic query.
     * @param context   AustinContext object
     * @param sql       SQL string
     * @return DbEntry[]
     * @generated 
     */
    public static DbEntry[] execDynQuery(AustinContext context, String sql) throws AustinException
    {
        return (DbEntry[])context.getDBContext().newQuery(sql).execute(inst());
    }

    /**
     * Run insert
     * @param context   AustinContext object
     * @param obj       Object to insert
     * @return Update count
     * @generated 
     */
    public static int insert(AustinContext context, DbEntry obj) throws AustinException
    {
        GenCtgCatCategory gencat = obj.getGenCtgCatCategory();

        String errMsg = "Failed to insert 'cyvalor.common.DbEntry' object.";
        int[] i = new int[]{
            gencat.getCompanyId(),
            gencat.getContainerId(),
            gencat.getVersionId(),
            gencat.getNextVersionId()
        };
        String[] s = new String[]{
            gencat.getPrimaryKey(),
            gencat.getStatus(),
            gencat.getCollabInfo()
        };
        int rval = 0;
        rval = context.getDBContext().executeUpdate(QueryXML.GEN_CTG_CAT_CATEGORY_INSERT,i,s, errMsg);
        if (rval == 0)
        {
            throw new AustinException(errMsg);
        }
        return rval;
    }

    /**
     * Execute "insertall" query
     * @param context   AustinContext object
     * @param obj       Object to insert
     * @return Update count
     * @generated 
     */
    public static int insertAll(AustinContext context, DbEntry obj) throws AustinException
    {
        String errMsg = "Failed to insert 'cyvalor.common.DbEntry' object using insertAll().";
        GenCtgCatCategory gencat = obj.getGenCtgCatCategory();

        int[] i = new int[]{
            gencat.getCompanyId(),
            gencat.getId(),
            gencat.getContainerId(),
            gencat.getVersionId(),
            gencat.getNextVersionId()
        };
        String[] s = new String[]{
            gencat.getPrimaryKey(),
            gencat.getStatus(),
            gencat.getCollabInfo()
        };
        int rval = 0;
        rval = context.getDBContext().executeUpdate(QueryXML.GEN_CTG_CAT_CATEGORY_INSERTALL,i,s, errMsg);
        if (rval == 0)
        {
            throw new AustinException(errMsg);
        }
        return rval;
    }

    /**
     * Run get sequence query
     * @param context AustinContext object
     * @return int Sequence number
     * @generated 
     */
    public static int getSequence(AustinContext context) throws AustinException
    {
        String errMsg = "Failed to get sequence for 'GenCtgCatCategory'";

        IQuery query = context.getDBContext().newQuery(QueryXML.GEN_CTG_CAT_CATEGORY_GETSEQUENCE, null, null);
        query.setErrMsg(errMsg);
        int[] rset = (int[])query.execute(Int1DProcessor.inst());
        if (rset.length != 1)
        {
            throw new AustinException(errMsg);
        }
        return rset[0];
    }

    /**
     * Execute delByIdVersion query
     * @param context           AustinContext object
     * @param catCompanyId      DB field cat_company_id
     * @param catId             DB field cat_id
     * @param catVersionId      DB field cat_version_id
     * @param catNextVersionId  DB field cat_next_version_id
     * @return int number of rows changed by the delete
     * @generated 
     */
    public static int delByIdVersion(AustinContext context, int catCompanyId, int catId, int catVersionId, int catNextVersionId) throws AustinException
    {
        int[] i = new int[]{
            catCompanyId,
            catId,
            catVersionId,
            catNextVersionId
        };
        return context.getDBContext().executeUpdate(QueryXML.GEN_CTG_CAT_CATEGORY_DELBYIDVERSION, i, null, "Failed to execute 'delByIdVersion' on 'cyvalor.common.DbEntry'.");
    }

    /**
     * Execute delByIdNextVersion query
     * @param context           AustinContext object
     * @param catCompanyId      DB field cat_company_id
     * @param catId             DB field cat_id
     * @param catNextVersionId  DB field cat_next_version_id
     * @return int number of rows changed by the delete
     * @generated 
     */
    public static int delByIdNextVersion(AustinContext context, int catCompanyId, int catId, int catNextVersionId) throws AustinException
    {
        int[] i = new int[]{
            catCompanyId,
            catId,
            catNextVersionId
        };
        return context.getDBContext().executeUpdate(QueryXML.GEN_CTG_CAT_CATEGORY_DELBYIDNEXTVERSION, i, null, "Failed to execute 'delByIdNextVersion' on 'cyvalor.common.DbEntry'.");
    }

    /**
     * Execute delByCategoryId query
     * @param context           AustinContext object
     * @param catCompanyId      DB field cat_company_id
     * @param catCategoryId     Category id
     * @return int number of rows changed by the delete
     * @generated 
     */
    public static int delByCategoryId(AustinContext context, int catCompanyId, int catCategoryId) throws AustinException
    {
        int[] i = new int[]{
            catCompanyId,
            catCategoryId
        };
        return context.getDBContext().executeUpdate(QueryXML.GEN_CTG_CAT_CATEGORY_DELBYCATEGORYID, i, null, "Failed to execute 'delByCategoryId' on 'cyvalor.common.DbEntry'.");
    }

    /**
     * Execute delByCatTreeId query
     * @param context           AustinContext object
     * @param catCompanyId      DB field cat_company_id
     * @param catCatTreeId      Category tree id
     * @return int number of rows changed by the delete
     * @generated 
     */
    public static int delByCatTreeId(AustinContext context, int catCompanyId, int catCatTreeId) throws AustinException
    {
        int[] i = new int[]{
            catCompanyId,
            catCatTreeId
        };
        return context.getDBContext().executeUpdate(QueryXML.GEN_CTG_CAT_CATEGORY_DELBYCATTREEID, i, null, "Failed to execute 'delByCatTreeId' on 'cyvalor.common.DbEntry'.");
    }

    /**
     * Returns the single matching entry, or null if none.
     * @generated 
     */
    public static DbEntry getByCatIdVersion(AustinContext context, int catCompanyId, int catId, int catVersionId, int catNextVersionId) throws AustinException
    {
        int[] i = new int[]{
            catCompanyId,
            catId,
            catVersionId,
            catNextVersionId
        };
        String[] s = null;
        DbEntry[] entries;
        String errMsg = "Failed to execute 'getByCatIdVersion' on 'cyvalor.common.DbEntry'.";
        IQuery query = context.getDBContext().newQuery(QueryXML.GEN_CTG_CAT_CATEGORY_GETBYCATIDVERSION, i, s);
        query.setErrMsg(errMsg);
        entries = (DbEntry[])query.execute(GenCtgCatCategoryTable.inst());

        if (entries.length > 1)
        {
            throw new AustinException("Too many values returned by cyvalor.common.DbEntry.getByCatIdVersion(...).");
        }
        else if (entries.length == 1)
        {
            return entries[0];
        }
        return null;
    }

    /**
     * Returns all matching entries.
     * @generated 
     */
    public static DbEntry[] getByCategoryTreeVersion(AustinContext context, int catCompanyId, int catCategoryTreeId, int catVersionId, int catNextVersionId) throws AustinException
    {
        int[] i = new int[]{
            catCompanyId,
            catCategoryTreeId,
            catVersionId,
            catNextVersionId
        };
        String[] s = null;
        String errMsg = "Failed to execute 'getByCategoryTreeVersion' on 'cyvalor.common.DbEntry'.";
        IQuery query = context.getDBContext().newQuery(QueryXML.GEN_CTG_CAT_CATEGORY_GETBYCATEGORYTREEVERSION, i, s);
        query.setErrMsg(errMsg);
        return (DbEntry[])query.execute(GenCtgCatCategoryTable.inst());
    }

    /**
     * Returns the single matching entry, or null if none.
     * @generated 
     */
    public static DbEntry getByIdVersion(AustinContext context, int catCompanyId, int catId, int catContainerId, int catVersionId, int catNextVersionId) throws AustinException
    {
        int[] i = new int[]{
            catCompanyId,
            catId,
            catContainerId,
            catVersionId,
            catNextVersionId
        };
        String[] s = null;
        DbEntry[] entries;
        String errMsg = "Failed to execute 'getByIdVersion' on 'cyvalor.common.DbEntry'.";
        IQuery query = context.getDBContext().newQuery(QueryXML.GEN_CTG_CAT_CATEGORY_GETBYIDVERSION, i, s);
        query.setErrMsg(errMsg);
        entries = (DbEntry[])query.execute(GenCtgCatCategoryTable.inst());

        if (entries.length > 1)
        {
            throw new AustinException("Too many values returned by cyvalor.common.DbEntry.getByIdVersion(...).");
        }
        else if (entries.length == 1)
        {
            return entries[0];
        }
        return null;
    }

    /**
     * Returns the single matching entry, or null if none.
     * @generated 
     */
    public static DbEntry getByPrimaryKeyVersion(AustinContext context, int catCompanyId, int catContainerId, String catPrimaryKey, int catVersionId, int catNextVersionId) throws AustinException
    {
        int[] i = new int[]{
            catCompanyId,
            catContainerId,
            catVersionId,
            catNextVersionId
        };
        String[] s = new String[]{
            catPrimaryKey
        };
        DbEntry[] entries;
        String errMsg = "Failed to execute 'getByPrimaryKeyVersion' on 'cyvalor.common.DbEntry'.";
        IQuery query = context.getDBContext().newQuery(QueryXML.GEN_CTG_CAT_CATEGORY_GETBYPRIMARYKEYVERSION, i, s);
        query.setErrMsg(errMsg);
        entries = (DbEntry[])query.execute(GenCtgCatCategoryTable.inst());

        if (entries.length > 1)
        {
            throw new AustinException("Too many values returned by cyvalor.common.DbEntry.getByPrimaryKeyVersion(...).");
        }
        else if (entries.length == 1)
        {
            return entries[0];
        }
        return null;
    }

}
