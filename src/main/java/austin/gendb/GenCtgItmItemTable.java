/*
 * Describes the tctg_itm_item table and reads and writes its rows. A static initializer fills
 * shared maps with the column list, the DDL for the table, its synonym and its indexes, and the
 * per-index column lists, which the IGenDBTable getters hand out. As an IRsProcessor, process
 * walks a result set and turns each row into a GenCtgItmItem wrapped in a DbEntry via
 * processRecord. The static query methods bind int and string parameters to named statements from
 * QueryXML and run them through the context's DB layer, passing the shared instance from inst() so
 * rows are mapped back the same way.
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

import cyvalor.common.DbEntry;

/**
 * Generated processor for <b>GenCtgItmItem</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgItmItemTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgItmItemTable.class.getName());

    
    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexes maps an upper-case index name to its column names in index order, and indexList
     * records the order in which those names were registered; the static block below is the only
     * code here that fills them.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column with NAME, TYPE and LENGTH keys, added in the same order as the columns
     * of CREATE_STMT; for number columns LENGTH holds precision and scale as text, such as "9, 0".
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * tableInfo holds the DROP_STMT, CREATE_STMT and SYNONYM_STMT texts for the table; indexInfo
     * maps an upper-case index or constraint name to its own map of TYPE, DROP_STMT and
     * CREATE_STMT.
     */
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            HashMap map = new HashMap();
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tctg_itm_item drop \n     constraint itm_0_uk;");
            map.put("CREATE_STMT", "alter table tctg_itm_item add \n     constraint itm_0_uk\n         unique (itm_id, itm_next_version_id);");
            // ITM_0_UK is registered in indexInfo only, so getIndexType and the index SQL getters
            // find it, but it has no entry in indexes or indexList, and getIndexColumns returns
            // null for it.
            indexInfo.put("ITM_0_UK", map);
        }
        {
            HashMap map = new HashMap();
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tctg_itm_item drop \n     constraint itm_1_uk;");
            // ITM_1_UK is also declared inline in the table's CREATE_STMT, and it is added again
            // at the end of this block with its column list.
            map.put("CREATE_STMT", "alter table tctg_itm_item add \n     constraint itm_1_uk\n         unique (itm_container_id, itm_primary_key, itm_next_version_id);");
            indexInfo.put("ITM_1_UK", map);
        }
        {
            // ** itm_company_id
            HashMap map = new HashMap();
            map.put("NAME", "itm_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** itm_id
            HashMap map = new HashMap();
            map.put("NAME", "itm_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** itm_container_id
            HashMap map = new HashMap();
            map.put("NAME", "itm_container_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** itm_primary_key
            HashMap map = new HashMap();
            map.put("NAME", "itm_primary_key");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "300");
            tableColumns.add(map);
        }
        {
            // ** itm_version_id
            HashMap map = new HashMap();
            map.put("NAME", "itm_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** itm_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "itm_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** itm_status
            HashMap map = new HashMap();
            map.put("NAME", "itm_status");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "300");
            tableColumns.add(map);
        }
        {
            // ** itm_collab_info
            HashMap map = new HashMap();
            map.put("NAME", "itm_collab_info");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "3000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_itm_item cascade constraints;");
        // CREATE_STMT ends with a {0} placeholder after the closing parenthesis, as do the index
        // CREATE_STMT texts, so that slot must be replaced before the text is valid SQL.
        tableInfo.put("CREATE_STMT", "\n create table tctg_itm_item\n ( \n     itm_company_id                number(9, 0),\n     itm_id                        number(9, 0),\n     itm_container_id              number(9, 0) not null,\n     itm_primary_key               varchar2(300) not null,\n     itm_version_id                number(9, 0),\n     itm_next_version_id           number(9, 0) not null,\n     itm_status                    varchar2(300),\n     itm_collab_info               varchar2(3000),\n     constraint itm_1_uk\n         unique (itm_container_id, itm_primary_key, itm_next_version_id)\n ) {0};\n \n ");
        // SYNONYM_STMT holds two statements in one string: the drop, then the create.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym itm;\n create synonym itm for tctg_itm_item;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column names are upper case and listed in index order, matching the column order
                // of this index's CREATE_STMT.
                columns.add("ITM_ID");
                columns.add("ITM_NEXT_VERSION_ID");
                columns.add("ITM_VERSION_ID");
                columns.add("ITM_PRIMARY_KEY");
                columns.add("ITM_CONTAINER_ID");
                columns.add("ITM_COMPANY_ID");
                indexes.put("ICTG_ITM_0", columns);
            }
            // Each name is appended right after its columns are stored, so indexList ends up as
            // ICTG_ITM_0, ICTG_ITM_1, ICTG_ITM_2, ITM_1_UK.
            indexList.add("ICTG_ITM_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_itm_0;");
            map.put("CREATE_STMT", "create index ictg_itm_0 on tctg_itm_item (\n         itm_id,\n         itm_next_version_id,\n         itm_version_id,\n         itm_primary_key,\n         itm_container_id,\n         itm_company_id\n )\n {0};");
            indexInfo.put("ICTG_ITM_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("ITM_PRIMARY_KEY");
                columns.add("ITM_CONTAINER_ID");
                columns.add("ITM_NEXT_VERSION_ID");
                columns.add("ITM_VERSION_ID");
                columns.add("ITM_ID");
                columns.add("ITM_COMPANY_ID");
                indexes.put("ICTG_ITM_1", columns);
            }
            indexList.add("ICTG_ITM_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_itm_1;");
            map.put("CREATE_STMT", "create index ictg_itm_1 on tctg_itm_item (\n         itm_primary_key,\n         itm_container_id,\n         itm_next_version_id,\n         itm_version_id,\n         itm_id,\n         itm_company_id\n )\n {0};");
            indexInfo.put("ICTG_ITM_1", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("ITM_CONTAINER_ID");
                columns.add("ITM_NEXT_VERSION_ID");
                columns.add("ITM_VERSION_ID");
                columns.add("ITM_ID");
                columns.add("ITM_COMPANY_ID");
                indexes.put("ICTG_ITM_2", columns);
            }
            indexList.add("ICTG_ITM_2");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_itm_2;");
            map.put("CREATE_STMT", "create index ictg_itm_2 on tctg_itm_item (\n         itm_container_id,\n         itm_next_version_id,\n         itm_version_id,\n         itm_id,\n         itm_company_id\n )\n {0};");
            indexInfo.put("ICTG_ITM_2", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("ITM_CONTAINER_ID");
                columns.add("ITM_PRIMARY_KEY");
                columns.add("ITM_NEXT_VERSION_ID");
                indexes.put("ITM_1_UK", columns);
            }
            // ITM_1_UK gets a column list and a place in indexList but no new indexInfo entry
            // here; its UNIQUE_KEY type comes from the entry made at the top of the block.
            indexList.add("ITM_1_UK");
        }
    }

    public String getTableName()
    {
        return "tctg_itm_item";
    }

    public ArrayList getColumns()
    {  
        // Returns the shared static list itself, as getIndexes and getIndexList do with theirs, so
        // a caller that changes it changes it for every instance.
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
        // The lookup is case-sensitive and the keys are upper case, so "itm_1_uk" gives null while
        // "ITM_1_UK" gives UNIQUE_KEY.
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
        boolean isUnique;
        // Both UNIQUE_INDEX and UNIQUE_KEY count as unique; NON_UNIQUE_INDEX and an unknown name
        // (null type) give false. For example, ITM_1_UK gives true and ICTG_ITM_0 gives false.
        if("UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type)) {
            isUnique = true;
        } else {
            isUnique = false;
        }
        return isUnique;
    }

    public ArrayList getIndexColumns(String index)
    {
        // Gives null for a name with no entry in indexes, such as ITM_0_UK; the cast holds because
        // every value stored there is an ArrayList.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // Each of the three table SQL getters returns null only when tableInfo or the requested
        // key is absent.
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
        // Returns null for an unknown index name or one without a DROP_STMT; getIndexCreateSql
        // does the same lookup for CREATE_STMT.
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


    private Object[] _arrayTypeObj = DbEntry.EMPTY_ARRAY;
    /**
     * Single shared processor returned by inst(); the static query methods pass it so every result
     * row goes through processRecord.
     */
    private static GenCtgItmItemTable _inst = new GenCtgItmItemTable();

    /**
     * Values substituted in processRecord when a column is SQL NULL; they equal the defaults of
     * GenCtgItmItem's no-argument constructor. They are public and not final, so changing one
     * changes how NULL columns are read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static int CONTAINER_ID_DEFAULT_VALUE = -1;
    public static String PRIMARY_KEY_DEFAULT_VALUE = "";
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;
    public static String STATUS_DEFAULT_VALUE = "";
    public static String COLLAB_INFO_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgItmItem</b> records from recordset and return them as an array of <b>DbEntry</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf iteration opened here is closed after the array is built, under the same label.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            // processRecord reads whatever row the cursor is on, so it is called only after
            // rs.next() has returned true.
            DbEntry obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray with the zero-length DbEntry.EMPTY_ARRAY allocates a new array of that array's
        // runtime type, sized to the list; execDynQuery casts the result to DbEntry[] and depends
        // on that type. An empty result set gives a zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgItmItem</b> wrapped in a <b>DbEntry</b>
     */
    public static DbEntry processRecord(AustinContext context, java.sql.ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 8 in the order of tableColumns, so any query handed to
        // this processor must select them in exactly that order.
        int itmCompanyId = rs.getInt(1);
        // getInt returns 0 for SQL NULL, so wasNull is checked only when the value is 0. For
        // example, NULL in column 1 gives companyId -1, while a stored 0 stays 0.
        if(0 == itmCompanyId) {
           itmCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : itmCompanyId;
        }
        int itmId = rs.getInt(2);
        if(0 == itmId) {
           itmId = rs.wasNull() ? ID_DEFAULT_VALUE : itmId;
        }
        int itmContainerId = rs.getInt(3);
        if(0 == itmContainerId) {
           itmContainerId = rs.wasNull() ? CONTAINER_ID_DEFAULT_VALUE : itmContainerId;
        }
        String itmPrimaryKey = rs.getString(4);
        // getString gives null for SQL NULL, which is replaced by the empty-string default; the
        // GenCtgItmItem constructor then bounds the length.
        itmPrimaryKey = (null == itmPrimaryKey) ? PRIMARY_KEY_DEFAULT_VALUE : itmPrimaryKey;
        int itmVersionId = rs.getInt(5);
        if(0 == itmVersionId) {
           itmVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : itmVersionId;
        }
        int itmNextVersionId = rs.getInt(6);
        if(0 == itmNextVersionId) {
           itmNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : itmNextVersionId;
        }
        String itmStatus = rs.getString(7);
        itmStatus = (null == itmStatus) ? STATUS_DEFAULT_VALUE : itmStatus;
        String itmCollabInfo = rs.getString(8);
        itmCollabInfo = (null == itmCollabInfo) ? COLLAB_INFO_DEFAULT_VALUE : itmCollabInfo;
        GenCtgItmItem obj = new GenCtgItmItem(
            itmCompanyId,
            itmId,
            itmContainerId,
            itmPrimaryKey,
            itmVersionId,
            itmNextVersionId,
            itmStatus,
            itmCollabInfo
        );
        return new DbEntry(obj);
    }

    public static DbEntry[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // Runs arbitrary SQL text through this processor, so its select list must follow the
        // positional column order that processRecord expects.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (DbEntry[])iq.execute(inst());
    }

    public static int insert(AustinContext context, DbEntry t) throws AustinException
    {
        GenCtgItmItem obj = t.getGenCtgItmItem();

        String errMsg="Failed to insert 'cyvalor.common.DbEntry' object.";
        // The id is not bound here, unlike insertAll, which adds getId as the second int; the
        // order within each array must match what GEN_CTG_ITM_ITEM_INSERT expects.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getContainerId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };

        String[] stringParams = new String [] {
            obj.getPrimaryKey(),
            obj.getStatus(),
            obj.getCollabInfo(),
        };

        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ITM_ITEM_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows is treated as failure and raised with the same message, so a normal
        // return is never 0.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, DbEntry t) throws AustinException
    {
        String errMsg="Failed to insert 'cyvalor.common.DbEntry' object using insertAll().";
        GenCtgItmItem obj = t.getGenCtgItmItem();

        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getId(),
            obj.getContainerId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };

        String[] stringParams = new String [] {
            obj.getPrimaryKey(),
            obj.getStatus(),
            obj.getCollabInfo(),
        };

        int rowsUpdated = 0;
        rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ITM_ITEM_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0){
            throw new AustinException(errMsg);
        }
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgItmItem'";
        // Runs the sequence query with no parameters and reads the result as a one-dimensional int
        // array through Int1DProcessor.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_ITM_ITEM_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Anything other than exactly one value, including an empty result, raises the error.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static int delByCatalogId(AustinContext context,
        int CatalogId,
        int CompanyId ) throws AustinException {
        int rowsUpdated = 0;
        // The catalog id is bound first and the company id second, the reverse of the
        // company-first order used by delById.
        int[] intParams = new int[] {CatalogId, CompanyId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByCatalogId' on 'cyvalor.common.DbEntry'.";
        rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ITM_ITEM_DELBYCATALOGID,
            intParams,
            stringParams,
            errMsg);
        // Unlike insert, the delete methods return the affected row count as it is, and 0 is not
        // an error.
        return rowsUpdated;
    }

    public static int delByIdVersion(AustinContext context,
        int CompanyId,
        int Id,
        int VersionId,
        int NextVersionId ) throws AustinException {
        int rowsUpdated = 0;
        // Binds company, id, version and next version in that order; delByIdGEVersion binds the
        // same four values and differs only in the statement it runs.
        int[] intParams = new int[] {CompanyId, Id, VersionId, NextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByIdVersion' on 'cyvalor.common.DbEntry'.";
        rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ITM_ITEM_DELBYIDVERSION,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    public static int delByIdGEVersion(AustinContext context,
        int CompanyId,
        int Id,
        int VersionId,
        int NextVersionId ) throws AustinException {
        int rowsUpdated = 0;
        int[] intParams = new int[] {CompanyId, Id, VersionId, NextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByIdGEVersion' on 'cyvalor.common.DbEntry'.";
        rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ITM_ITEM_DELBYIDGEVERSION,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    public static int delById(AustinContext context,
        int CompanyId,
        int Id ) throws AustinException {
        int rowsUpdated = 0;
        int[] intParams = new int[] {CompanyId, Id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delById' on 'cyvalor.common.DbEntry'.";
        rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ITM_ITEM_DELBYID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    public static int delByCatalogIdVersionId(AustinContext context,
        int CatalogId,
        int VersionId,
        int NextVersionId ) throws AustinException {
        int rowsUpdated = 0;
        // No company id is bound here, only catalog, version and next version.
        int[] intParams = new int[] {CatalogId, VersionId, NextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByCatalogIdVersionId' on 'cyvalor.common.DbEntry'.";
        rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ITM_ITEM_DELBYCATALOGIDVERSIONID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    public static DbEntry getByIdVersion(AustinContext context,
        int CompanyId,
        int Id,
        int VersionId,
        int NextVersionId ) throws AustinException {
        int[] intParams = new int[] {CompanyId, Id, VersionId, NextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByIdVersion' on 'cyvalor.common.DbEntry'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_ITM_ITEM_GETBYIDVERSION, intParams, stringParams);
        iq.setErrMsg(errMsg);
        DbEntry[] _arr = (DbEntry[])iq.execute(GenCtgItmItemTable.inst());
        // More than one matching row raises an error, exactly one is returned, and none gives
        // null, so callers must check for null.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by cyvalor.common.DbEntry.getByIdVersion(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static DbEntry getByIdCtgVersion(AustinContext context,
        int CompanyId,
        int CtgId,
        int Id,
        int VersionId,
        int NextVersionId ) throws AustinException {
        // Five ints are bound, with the catalog id second; the same one-or-null rule as
        // getByIdVersion follows.
        int[] intParams = new int[] {CompanyId, CtgId, Id, VersionId, NextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByIdCtgVersion' on 'cyvalor.common.DbEntry'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_ITM_ITEM_GETBYIDCTGVERSION, intParams, stringParams);
        iq.setErrMsg(errMsg);
        DbEntry[] _arr = (DbEntry[])iq.execute(GenCtgItmItemTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by cyvalor.common.DbEntry.getByIdCtgVersion(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static DbEntry getByPrimaryKeyVersion(AustinContext context,
        int CompanyId,
        int CatalogId,
        String primaryKey,
        int VersionId,
        int NextVersionId ) throws AustinException {
        int[] intParams = new int[] {CompanyId, CatalogId, VersionId, NextVersionId};
        // The primary key travels in the separate string array while the four ints go in
        // intParams; newQuery receives both arrays and lines them up with the statement.
        String[] stringParams = new String[] {primaryKey};
        String errMsg="Failed to execute 'getByPrimaryKeyVersion' on 'cyvalor.common.DbEntry'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_ITM_ITEM_GETBYPRIMARYKEYVERSION, intParams, stringParams);
        iq.setErrMsg(errMsg);
        DbEntry[] _arr = (DbEntry[])iq.execute(GenCtgItmItemTable.inst());
        // Same one-or-null rule as getByIdVersion: several rows raise an error and no row gives
        // null.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by cyvalor.common.DbEntry.getByPrimaryKeyVersion(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static DbEntry[] getByCatalogVersion(AustinContext context,
        int CompanyId,
        int CatalogId,
        int VersionId,
        int NextVersionId ) throws AustinException {
        int[] intParams = new int[] {CompanyId, CatalogId, VersionId, NextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCatalogVersion' on 'cyvalor.common.DbEntry'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_ITM_ITEM_GETBYCATALOGVERSION, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // Returns all matching rows with no count check, unlike the single-row getters.
        return (DbEntry[])iq.execute(GenCtgItmItemTable.inst());
    }

};
