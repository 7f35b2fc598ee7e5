/*
 * Turns JDBC rows of tctg_ccm_category_category_map into GenCtgCcmCategoryCategoryMap objects
 * wrapped in DbEntryToEntryMap, and runs the table's insert, delete and lookup statements through
 * the context's DB layer. Reads go through the singleton from inst(): a query's execute hands its
 * ResultSet to process, which calls processRecord once per row and gathers the wrappers into an
 * array. Writes pass plain int parameter arrays to executeUpdate, naming statements by QueryXML
 * constants. The static initializer fills shared, mutable static maps describing the columns, two
 * non-unique indexes and the DDL text, which the IGenDBTable getters return directly.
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

import cyvalor.common.DbEntryToEntryMap;

public class GenCtgCcmCategoryCategoryMapTable
    implements IRsProcessor, IGenDBTable
{

    /**
     * Singleton processor passed to query execution; its only instance field is the empty typed
     * array, which is never modified, so one instance serves every query.
     */
    private static GenCtgCcmCategoryCategoryMapTable _inst = new GenCtgCcmCategoryCategoryMapTable();
    private static Logger logger;
    /**
     * indexes maps an index name to its ordered list of column names, and indexList keeps the
     * index names in insertion order. Both are public, static and mutable, so any change is
     * visible to every caller.
     */
    public static HashMap indexes = new HashMap();
    public static ArrayList indexList = new ArrayList();
    /**
     * One HashMap per column with NAME, TYPE and LENGTH strings, listed in the same order in which
     * processRecord fills columns 1 to 7.
     */
    public static ArrayList tableColumns = new ArrayList();
    /**
     * tableInfo holds the DROP_STMT, CREATE_STMT and SYNONYM_STMT text. indexInfo maps each index
     * name to its own map with TYPE, DROP_STMT and CREATE_STMT.
     */
    public static HashMap tableInfo = new HashMap();
    public static HashMap indexInfo = new HashMap();
    /**
     * Typed empty array given to toArray in process. toArray returns an array of this array's
     * runtime type, which callers rely on when they cast query results to DbEntryToEntryMap[].
     */
    private Object _arrayTypeObj[];
    /**
     * Values that processRecord stores in place of SQL NULL. They are public and non-final, so
     * changing one alters how later rows are read; the static initializer sets each to -1 again.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int SRC_CAT_TREE_ID_DEFAULT_VALUE = -1;
    public static int SRC_CATEGORY_ID_DEFAULT_VALUE = -1;
    public static int DST_CAT_TREE_ID_DEFAULT_VALUE = -1;
    public static int DST_CATEGORY_ID_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public GenCtgCcmCategoryCategoryMapTable()
    {
        _arrayTypeObj = DbEntryToEntryMap.EMPTY_ARRAY;
    }

    public String getTableName()
    {
        return "tctg_ccm_category_category_map";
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
     * Returns null both for an unknown index name and for an index whose info has no TYPE entry.
     */
    public String getIndexType(String indexName)
    {
        HashMap idxInfo = (HashMap)indexInfo.get(indexName);
        if(null != idxInfo)
            return (String)idxInfo.get("TYPE");
        else
            return null;
    }

    /**
     * Only the type strings UNIQUE_INDEX and UNIQUE_KEY count as unique. Both indexes defined here
     * are NON_UNIQUE_INDEX, and an unknown name gives null, so every name returns false with the
     * shown data.
     */
    public boolean isIndexUnique(String indexName)
    {
        String value = getIndexType(indexName);
        return "UNIQUE_INDEX".equals(value) || "UNIQUE_KEY".equals(value);
    }

    /**
     * Reads through getIndexes and returns null for an unknown name. For example, ICTG_CCM_0
     * yields its five upper-case column names, starting with CCM_SRC_CAT_TREE_ID.
     */
    public ArrayList getIndexColumns(String indexName)
    {
        return (ArrayList)getIndexes().get(indexName);
    }

    public String getDropSql()
    {
        if(null != tableInfo)
            return (String)tableInfo.get("DROP_STMT");
        else
            return null;
    }

    /**
     * The returned DDL ends with a literal {0} after the closing parenthesis. This class never
     * replaces it, so a caller must substitute it before running the text.
     */
    public String getCreateSql()
    {
        if(null != tableInfo)
            return (String)tableInfo.get("CREATE_STMT");
        else
            return null;
    }

    /**
     * The synonym text holds two statements separated by a semicolon and newline: a drop and then
     * a create of the synonym ccm.
     */
    public String getSynonymSql()
    {
        if(null != tableInfo)
            return (String)tableInfo.get("SYNONYM_STMT");
        else
            return null;
    }

    /**
     * Keys are case-sensitive and stored upper case, as ICTG_CCM_0 and ICTG_CCM_1; any other
     * spelling gives null.
     */
    public String getIndexDropSql(String indexName)
    {
        HashMap idxInfo = (HashMap)indexInfo.get(indexName);
        if(null != idxInfo)
            return (String)idxInfo.get("DROP_STMT");
        else
            return null;
    }

    /**
     * Like the table DDL, each index CREATE_STMT ends with a {0} placeholder that is left for the
     * caller to fill.
     */
    public String getIndexCreateSql(String indexName)
    {
        HashMap idxInfo = (HashMap)indexInfo.get(indexName);
        if(null != idxInfo)
            return (String)idxInfo.get("CREATE_STMT");
        else
            return null;
    }

    /**
     * execDynQuery and the get methods pass this shared processor to execute, so their rows come
     * back through process.
     */
    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Reads every remaining row, calling processRecord once per row in result-set order and
     * keeping each non-null result. An empty result set yields a zero-length array. The read is
     * timed by a begin/end iteration pair on the context's perf log.
     */
    public Object process(AustinContext ctx, ResultSet rs)
        throws AustinException, SQLException
    {
        ArrayList objVect = new ArrayList();
        DbEntryToEntryMap map = null;
        int rows = 0;
        ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) 
        {
            rows++;
            map = processRecord(ctx, rs);
            if(map != null)
                objVect.add(map);
        }
        Object arr[] = objVect.toArray(_arrayTypeObj);
        ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return arr;
    }

    /**
     * Reads columns 1 to 7 by position, so the query's SELECT list must produce company, source
     * tree, source category, destination tree, destination category, version and next version in
     * that order. Each call returns a new DbEntryToEntryMap around a new row object.
     */
    public static DbEntryToEntryMap processRecord(AustinContext ctx, ResultSet rs)
        throws AustinException, SQLException
    {
        GenCtgCcmCategoryCategoryMap genCtgCcmCategoryCategoryMap = new GenCtgCcmCategoryCategoryMap();
        int i_cnt = 0;
        int index = 1;
        // a SQL NULL column falls back to the column's default value
        i_cnt = rs.getInt(index++);
         // getInt returns 0 for SQL NULL, so wasNull is checked only when the value is 0. A stored
         // 0 stays 0, a NULL becomes -1, and 42 is kept without calling wasNull.
         genCtgCcmCategoryCategoryMap.setCompanyId(i_cnt != 0 ? i_cnt : rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : i_cnt);
        i_cnt = 0;
        i_cnt = rs.getInt(index++);
         genCtgCcmCategoryCategoryMap.setSrcCatTreeId(i_cnt != 0 ? i_cnt : rs.wasNull() ? SRC_CAT_TREE_ID_DEFAULT_VALUE : i_cnt);
        i_cnt = 0;
        i_cnt = rs.getInt(index++);
         genCtgCcmCategoryCategoryMap.setSrcCategoryId(i_cnt != 0 ? i_cnt : rs.wasNull() ? SRC_CATEGORY_ID_DEFAULT_VALUE : i_cnt);
        i_cnt = 0;
        i_cnt = rs.getInt(index++);
         genCtgCcmCategoryCategoryMap.setDstCatTreeId(i_cnt != 0 ? i_cnt : rs.wasNull() ? DST_CAT_TREE_ID_DEFAULT_VALUE : i_cnt);
        i_cnt = 0;
        i_cnt = rs.getInt(index++);
         genCtgCcmCategoryCategoryMap.setDstCategoryId(i_cnt != 0 ? i_cnt : rs.wasNull() ? DST_CATEGORY_ID_DEFAULT_VALUE : i_cnt);
        i_cnt = 0;
        i_cnt = rs.getInt(index++);
         genCtgCcmCategoryCategoryMap.setVersionId(i_cnt != 0 ? i_cnt : rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : i_cnt);
        i_cnt = 0;
        // The seventh read uses index without incrementing it, so index ends at 7.
        i_cnt = rs.getInt(index);
         genCtgCcmCategoryCategoryMap.setNextVersionId(i_cnt != 0 ? i_cnt : rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : i_cnt);
        return new DbEntryToEntryMap(genCtgCcmCategoryCategoryMap);
    }

    /**
     * The given SQL text is run directly. Each row it returns must still have the seven columns in
     * processRecord's order for the mapping to be correct.
     */
    public static DbEntryToEntryMap[] execDynQuery(AustinContext ctx, String sqlContent)
        throws AustinException
    {
        return (DbEntryToEntryMap[])ctx.getDBContext().newQuery(sqlContent).execute(inst());
    }

    /**
     * Binds the seven getters of the wrapped row object in column order. types is null, so bind
     * types are left to executeUpdate. A count of 0 affected rows is raised as an AustinException
     * carrying errMsg; any other count is returned.
     */
    public static int insert(AustinContext ctx, DbEntryToEntryMap dbEntryToEntryMap)
        throws AustinException
    {
        GenCtgCcmCategoryCategoryMap genCtgCcmCategoryCategoryMap = dbEntryToEntryMap.getGenCtgCcmCategoryCategoryMap();
        String errMsg = "Failed to insert 'cyvalor.common.DbEntryToEntryMap' object.";
        int params[] = {
            genCtgCcmCategoryCategoryMap.getCompanyId(), genCtgCcmCategoryCategoryMap.getSrcCatTreeId(), genCtgCcmCategoryCategoryMap.getSrcCategoryId(), genCtgCcmCategoryCategoryMap.getDstCatTreeId(), genCtgCcmCategoryCategoryMap.getDstCategoryId(), genCtgCcmCategoryCategoryMap.getVersionId(), genCtgCcmCategoryCategoryMap.getNextVersionId()
        };
        String types[] = null;
        int retVal = ctx.getDBContext().executeUpdate(QueryXML.GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_INSERT, params, types, errMsg);
        if(retVal == 0)
            throw new AustinException(errMsg);
        else
            return retVal;
    }

    /**
     * Returns the affected-row count as is, including 0 when nothing matched; this differs from
     * insert, which treats 0 as a failure.
     */
    public static int delBySrcCatTreeId(AustinContext ctx, int companyId, int srcCatTreeId)
        throws AustinException
    {
        int params[] = {
            companyId, srcCatTreeId
        };
        int retVal = ctx.getDBContext().executeUpdate(QueryXML.GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_DELBYSRCCATTREEID, params, null, "Failed to execute 'delBySrcCatTreeId' on 'cyvalor.common.DbEntryToEntryMap'.");
        return retVal;
    }

    /**
     * Works like delBySrcCatTreeId but binds the destination tree id, again returning 0 when
     * nothing matched.
     */
    public static int delByDstCatTreeId(AustinContext ctx, int companyId, int dstCatTreeId)
        throws AustinException
    {
        int params[] = {
            companyId, dstCatTreeId
        };
        int retVal = ctx.getDBContext().executeUpdate(QueryXML.GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_DELBYDSTCATTREEID, params, null, "Failed to execute 'delByDstCatTreeId' on 'cyvalor.common.DbEntryToEntryMap'.");
        return retVal;
    }

    /**
     * The bound order must match the named statement's placeholders: company, source tree, source
     * category, destination tree, version.
     */
    public static int delBySrcCtrDstCtrVersion(AustinContext ctx, int companyId, int srcCatTreeId, int srcCategoryId, int dstCatTreeId, int versionId)
        throws AustinException
    {
        int params[] = {
            companyId, srcCatTreeId, srcCategoryId, dstCatTreeId, versionId
        };
        int retVal = ctx.getDBContext().executeUpdate(QueryXML.GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_DELBYSRCCTRDSTCTRVERSION, params, null, "Failed to execute 'delBySrcCtrDstCtrVersion' on 'cyvalor.common.DbEntryToEntryMap'.");
        return retVal;
    }

    /**
     * Binds the same five values in the same order as delBySrcCtrDstCtrVersion, but runs the
     * DELBYSRCCTRCATVERSION statement.
     */
    public static int delBySrcCtrCatVersion(AustinContext ctx, int companyId, int srcCatTreeId, int srcCategoryId, int dstCatTreeId, int versionId)
        throws AustinException
    {
        int params[] = {
            companyId, srcCatTreeId, srcCategoryId, dstCatTreeId, versionId
        };
        int retVal = ctx.getDBContext().executeUpdate(QueryXML.GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_DELBYSRCCTRCATVERSION, params, null, "Failed to execute 'delBySrcCtrCatVersion' on 'cyvalor.common.DbEntryToEntryMap'.");
        return retVal;
    }

    /**
     * The destination fields come before the source tree in the bound array: company, destination
     * tree, destination category, source tree, version.
     */
    public static int delByDstCtrCatVersion(AustinContext ctx, int companyId, int dstCatTreeId, int dstCategoryId, int srcCatTreeId, int versionId)
        throws AustinException
    {
        int params[] = {
            companyId, dstCatTreeId, dstCategoryId, srcCatTreeId, versionId
        };
        int retVal = ctx.getDBContext().executeUpdate(QueryXML.GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_DELBYDSTCTRCATVERSION, params, null, "Failed to execute 'delByDstCtrCatVersion' on 'cyvalor.common.DbEntryToEntryMap'.");
        return retVal;
    }

    /**
     * Allows at most one row. Two or more rows raise an AustinException, none returns null, and
     * exactly one returns that entry.
     */
    public static DbEntryToEntryMap getByAll(AustinContext ctx, int companyId, int srcCatTreeId, int srcCategoryId, int dstCatTreeId, int dstCategoryId)
        throws AustinException
    {
        int params[] = {
            companyId, srcCatTreeId, srcCategoryId, dstCatTreeId, dstCategoryId
        };
        String types[] = null;
        IQuery query = null;
        String errMsg = "Failed to execute 'getByAll' on 'cyvalor.common.DbEntryToEntryMap'.";
        query = ctx.getDBContext().newQuery(QueryXML.GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_GETBYALL, params, types);
        query.setErrMsg(errMsg);
        DbEntryToEntryMap entries[] = (DbEntryToEntryMap[])query.execute(inst());
        if(entries.length > 1)
            throw new AustinException("Too many values returned by cyvalor.common.DbEntryToEntryMap.getByAll(...).");
        if(entries.length > 0)
            return entries[0];
        else
            return null;
    }

    /**
     * Unlike getByAll, there is no row-count check; every match is returned in the array.
     */
    public static DbEntryToEntryMap[] getBySrcDstCtrVersion(AustinContext ctx, int companyId, int srcCatTreeId, int srcCategoryId, int dstCatTreeId, int versionId)
        throws AustinException
    {
        int params[] = {
            companyId, srcCatTreeId, srcCategoryId, dstCatTreeId, versionId
        };
        String types[] = null;
        IQuery query = null;
        String errMsg = "Failed to execute 'getBySrcDstCtrVersion' on 'cyvalor.common.DbEntryToEntryMap'.";
        query = ctx.getDBContext().newQuery(QueryXML.GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_GETBYSRCDSTCTRVERSION, params, types);
        query.setErrMsg(errMsg);
        DbEntryToEntryMap entries[] = (DbEntryToEntryMap[])query.execute(inst());
        return entries;
    }

    /**
     * Binds four values, company, source tree, source category and version, and returns every
     * match.
     */
    public static DbEntryToEntryMap[] getBySrcCatId(AustinContext ctx, int companyId, int srcCatTreeId, int srcCategoryId, int versionId)
        throws AustinException
    {
        int params[] = {
            companyId, srcCatTreeId, srcCategoryId, versionId
        };
        String types[] = null;
        IQuery query = null;
        String errMsg = "Failed to execute 'getBySrcCatId' on 'cyvalor.common.DbEntryToEntryMap'.";
        query = ctx.getDBContext().newQuery(QueryXML.GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_GETBYSRCCATID, params, types);
        query.setErrMsg(errMsg);
        DbEntryToEntryMap entries[] = (DbEntryToEntryMap[])query.execute(inst());
        return entries;
    }

    /**
     * Runs once, when the class is initialised and before any static method or inst() can be used.
     * It builds the column list, the table and synonym DDL and the two index descriptions, then
     * resets each default to -1.
     */
    static 
    {
        // The class looks itself up by name. loadClass turns a ClassNotFoundException into
        // NoClassDefFoundError, which would abort class initialisation.
        logger = Logger.getLogger(loadClass("austin.gendb.GenCtgCcmCategoryCategoryMapTable").getName());
        HashMap coln = null;
        coln = new HashMap();
        coln.put("NAME", "ccm_company_id");
        coln.put("TYPE", "number");
        // The company column's LENGTH is "9" while the others are "9, 0", matching number(9) and
        // number(9, 0) in CREATE_STMT.
        coln.put("LENGTH", "9");
        tableColumns.add(coln);
        coln = new HashMap();
        coln.put("NAME", "ccm_src_cat_tree_id");
        coln.put("TYPE", "number");
        coln.put("LENGTH", "9, 0");
        tableColumns.add(coln);
        coln = new HashMap();
        coln.put("NAME", "ccm_src_category_id");
        coln.put("TYPE", "number");
        coln.put("LENGTH", "9, 0");
        tableColumns.add(coln);
        coln = new HashMap();
        coln.put("NAME", "ccm_dst_cat_tree_id");
        coln.put("TYPE", "number");
        coln.put("LENGTH", "9, 0");
        tableColumns.add(coln);
        coln = new HashMap();
        coln.put("NAME", "ccm_dst_category_id");
        coln.put("TYPE", "number");
        coln.put("LENGTH", "9, 0");
        tableColumns.add(coln);
        coln = new HashMap();
        coln.put("NAME", "ccm_version_id");
        coln.put("TYPE", "number");
        coln.put("LENGTH", "9, 0");
        tableColumns.add(coln);
        coln = new HashMap();
        coln.put("NAME", "ccm_next_version_id");
        coln.put("TYPE", "number");
        coln.put("LENGTH", "9, 0");
        tableColumns.add(coln);
        tableInfo.put("DROP_STMT", "\n drop table tctg_ccm_category_category_map cascade constraints;");
        tableInfo.put("CREATE_STMT", "\n create table tctg_ccm_category_category_map\n ( \n     ccm_company_id                number(9),\n     ccm_src_cat_tree_id           number(9, 0),\n     ccm_src_category_id           number(9, 0),\n     ccm_dst_cat_tree_id           number(9, 0),\n     ccm_dst_category_id           number(9, 0),\n     ccm_version_id                number(9, 0),\n     ccm_next_version_id           number(9, 0)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym ccm;\n create synonym ccm for tctg_ccm_category_category_map;\n \n ");
        ArrayList indexColumns = null;
        HashMap indexColumnInfo = null;
        // ICTG_CCM_0 leads with the source tree and then the destination tree. Column names are
        // stored upper case although the DDL spells them lower case.
        indexColumns = new ArrayList();
        indexColumnInfo = new HashMap();
        indexColumns.add("CCM_SRC_CAT_TREE_ID");
        indexColumns.add("CCM_DST_CAT_TREE_ID");
        indexColumns.add("CCM_NEXT_VERSION_ID");
        indexColumns.add("CCM_VERSION_ID");
        indexColumns.add("CCM_COMPANY_ID");
        indexes.put("ICTG_CCM_0", indexColumns);
        indexList.add("ICTG_CCM_0");
        indexColumnInfo.put("TYPE", "NON_UNIQUE_INDEX");
        indexColumnInfo.put("DROP_STMT", "drop index ictg_ccm_0;");
        indexColumnInfo.put("CREATE_STMT", "create index ictg_ccm_0 on tctg_ccm_category_category_map (\n         ccm_src_cat_tree_id,\n         ccm_dst_cat_tree_id,\n         ccm_next_version_id,\n         ccm_version_id,\n         ccm_company_id\n )\n {0};");
        indexInfo.put("ICTG_CCM_0", indexColumnInfo);
        // ICTG_CCM_1 has the same five columns with the two tree ids swapped, so it leads with the
        // destination tree.
        indexColumns = new ArrayList();
        indexColumnInfo = new HashMap();
        indexColumns.add("CCM_DST_CAT_TREE_ID");
        indexColumns.add("CCM_SRC_CAT_TREE_ID");
        indexColumns.add("CCM_NEXT_VERSION_ID");
        indexColumns.add("CCM_VERSION_ID");
        indexColumns.add("CCM_COMPANY_ID");
        indexes.put("ICTG_CCM_1", indexColumns);
        indexList.add("ICTG_CCM_1");
        indexColumnInfo.put("TYPE", "NON_UNIQUE_INDEX");
        indexColumnInfo.put("DROP_STMT", "drop index ictg_ccm_1;");
        indexColumnInfo.put("CREATE_STMT", "create index ictg_ccm_1 on tctg_ccm_category_category_map (\n         ccm_dst_cat_tree_id,\n         ccm_src_cat_tree_id,\n         ccm_next_version_id,\n         ccm_version_id,\n         ccm_company_id\n )\n {0};");
        indexInfo.put("ICTG_CCM_1", indexColumnInfo);
        // These repeat the declared values. Static initialisers run in textual order, so these
        // assignments take effect last.
        COMPANY_ID_DEFAULT_VALUE = -1;
        SRC_CAT_TREE_ID_DEFAULT_VALUE = -1;
        SRC_CATEGORY_ID_DEFAULT_VALUE = -1;
        DST_CAT_TREE_ID_DEFAULT_VALUE = -1;
        DST_CATEGORY_ID_DEFAULT_VALUE = -1;
        VERSION_ID_DEFAULT_VALUE = -1;
        NEXT_VERSION_ID_DEFAULT_VALUE = -1;
    }

    /**
     * Wraps the checked ClassNotFoundException in an Error so the method can be called from the
     * static initializer, which cannot throw checked exceptions.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
