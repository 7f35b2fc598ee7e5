/*
 * Describes tctg_sel_selection and maps its rows to GenCtgSelSelection objects. The static
 * initializer records nine columns, the table's drop, create and synonym DDL, one non-unique index
 * and a unique constraint on name and company; the IGenDBTable getters read those shared maps.
 * Queries run through the singleton from inst(), whose process method builds one object per row
 * with processRecord. The static helpers bind positional int and string parameters to statements
 * named by QueryXML constants, covering sequence fetch, two insert forms, lookups by id, name or
 * company, and delete by id.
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
 * Generated processor for <b>GenCtgSelSelection</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgSelSelectionTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgSelSelectionTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    /**
     * Column metadata in table order; LENGTH holds precision and scale for number columns and the
     * character width for varchar2 columns.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** sel_company_id
            HashMap map = new HashMap();
            map.put("NAME", "sel_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sel_catalog_id
            HashMap map = new HashMap();
            map.put("NAME", "sel_catalog_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sel_version_id
            HashMap map = new HashMap();
            map.put("NAME", "sel_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sel_selection_name
            HashMap map = new HashMap();
            map.put("NAME", "sel_selection_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** sel_selection_id
            HashMap map = new HashMap();
            map.put("NAME", "sel_selection_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sel_selection_type
            HashMap map = new HashMap();
            map.put("NAME", "sel_selection_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** sel_cat_tree_id
            HashMap map = new HashMap();
            map.put("NAME", "sel_cat_tree_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** sel_hidden_flag
            HashMap map = new HashMap();
            map.put("NAME", "sel_hidden_flag");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** sel_object_group_id
            HashMap map = new HashMap();
            map.put("NAME", "sel_object_group_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_sel_selection cascade constraints;");
        // The create text also declares constraint sel_0_uk, the same unique key that the SEL_0_UK
        // entry below can drop and re-add on its own; like the index statements it ends with a {0}
        // marker that must be substituted before running.
        tableInfo.put("CREATE_STMT", "\n create table tctg_sel_selection\n ( \n     sel_company_id                number(9, 0) not null,\n     sel_catalog_id                number(9, 0),\n     sel_version_id                number(9, 0),\n     sel_selection_name            varchar2(200) not null,\n     sel_selection_id              number(9, 0) not null,\n     sel_selection_type            varchar2(50),\n     sel_cat_tree_id               number(9, 0),\n     sel_hidden_flag               varchar2(50),\n     sel_object_group_id           number(9, 0),\n     constraint sel_0_uk\n         unique (sel_selection_name, sel_company_id)\n ) {0};\n \n ");
        // The synonym text drops sel and then creates it again for this table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym sel;\n create synonym sel for tctg_sel_selection;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Index column names are upper-case and listed in index order, selection id before
                // company id.
                columns.add("SEL_SELECTION_ID");
                columns.add("SEL_COMPANY_ID");
                indexes.put("ICTG_SEL_0", columns);
            }
            indexList.add("ICTG_SEL_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_sel_0;");
            map.put("CREATE_STMT", "create index ictg_sel_0 on tctg_sel_selection (\n         sel_selection_id,\n         sel_company_id\n )\n {0};");
            indexInfo.put("ICTG_SEL_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("SEL_SELECTION_NAME");
                columns.add("SEL_COMPANY_ID");
                indexes.put("SEL_0_UK", columns);
            }
            // SEL_0_UK is listed with the indexes although it is a table constraint, so callers
            // reach it through the same index accessors.
            indexList.add("SEL_0_UK");
            HashMap map = new HashMap();
            // UNIQUE_KEY makes isIndexUnique return true for SEL_0_UK; its DDL uses alter table
            // add and drop constraint rather than create and drop index.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tctg_sel_selection drop \n     constraint sel_0_uk;");
            map.put("CREATE_STMT", "alter table tctg_sel_selection add \n     constraint sel_0_uk\n         unique (sel_selection_name, sel_company_id);");
            indexInfo.put("SEL_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tctg_sel_selection";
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
     * Returns the TYPE of a listed index, or null for a name not in indexInfo; names are matched
     * exactly, so case matters.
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
     * Example: SEL_0_UK has type UNIQUE_KEY and gives true, ICTG_SEL_0 is NON_UNIQUE_INDEX and
     * gives false, and an unknown name has type null and so gives false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the shared list itself, or null when the name is not a key of indexes.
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
     * Returns null for an index name without an indexInfo entry; getIndexCreateSql behaves the
     * same.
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

    private Object[] _arrayTypeObj = GenCtgSelSelection.EMPTY_ARRAY;
    /**
     * Singleton returned by inst(); it holds only the read-only typed array, so one instance
     * serves all queries.
     */
    private static GenCtgSelSelectionTable _inst = new GenCtgSelSelectionTable();

    /**
     * Substitutes processRecord uses for NULL columns; these fields are public and not final, so
     * reassigning one changes every later read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int CATALOG_ID_DEFAULT_VALUE = -1;
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static String SELECTION_NAME_DEFAULT_VALUE = "";
    public static int SELECTION_ID_DEFAULT_VALUE = -1;
    public static String SELECTION_TYPE_DEFAULT_VALUE = "";
    public static int CAT_TREE_ID_DEFAULT_VALUE = -1;
    public static String HIDDEN_FLAG_DEFAULT_VALUE = "";
    public static int OBJECT_GROUP_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgSelSelection</b> records from recordset and return them as an array of <b>GenCtgSelSelection</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // One object is added per row in result-set order; processRecord always returns a new
        // object, so every row is kept.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgSelSelection obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes toArray produce a GenCtgSelSelection[], which is what the
        // casts in execDynQuery, getById, getByName and getByCompany expect; no rows gives a
        // zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgSelSelection</b>
     */
    public static GenCtgSelSelection processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt yields 0 for SQL NULL, so wasNull, which reports on the last column read, is
        // checked right after a 0 to choose between the stored 0 and the -1 default. Example: a
        // NULL sel_object_group_id becomes -1, while a stored 0 stays 0.
        int selCompanyId = rs.getInt(1);
        if(0 == selCompanyId) {
           selCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : selCompanyId;
        }
        int selCatalogId = rs.getInt(2);
        if(0 == selCatalogId) {
           selCatalogId = rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : selCatalogId;
        }
        int selVersionId = rs.getInt(3);
        if(0 == selVersionId) {
           selVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : selVersionId;
        }
        // getString returns null for SQL NULL, so text columns need no wasNull check; a null
        // becomes the empty-string default before it reaches the constructor.
        String selSelectionName = rs.getString(4);
        selSelectionName = (null == selSelectionName) ? SELECTION_NAME_DEFAULT_VALUE : selSelectionName;
        int selSelectionId = rs.getInt(5);
        if(0 == selSelectionId) {
           selSelectionId = rs.wasNull() ? SELECTION_ID_DEFAULT_VALUE : selSelectionId;
        }
        String selSelectionType = rs.getString(6);
        selSelectionType = (null == selSelectionType) ? SELECTION_TYPE_DEFAULT_VALUE : selSelectionType;
        int selCatTreeId = rs.getInt(7);
        if(0 == selCatTreeId) {
           selCatTreeId = rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : selCatTreeId;
        }
        String selHiddenFlag = rs.getString(8);
        selHiddenFlag = (null == selHiddenFlag) ? HIDDEN_FLAG_DEFAULT_VALUE : selHiddenFlag;
        int selObjectGroupId = rs.getInt(9);
        if(0 == selObjectGroupId) {
           selObjectGroupId = rs.wasNull() ? OBJECT_GROUP_ID_DEFAULT_VALUE : selObjectGroupId;
        }
        // Positions 1 to 9 follow the table's column order, so a select list in any other order
        // would put values into the wrong fields.
        GenCtgSelSelection obj = new GenCtgSelSelection(
            selCompanyId,
            selCatalogId,
            selVersionId,
            selSelectionName,
            selSelectionId,
            selSelectionType,
            selCatTreeId,
            selHiddenFlag,
            selObjectGroupId
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL with this table's processor; the select list must follow
     * processRecord's nine-column order.
     */
    public static GenCtgSelSelection[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgSelSelection[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgSelSelection obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgSelSelection' object.";
        // insert binds five ints, leaving out the selection id, plus the three strings; the order
        // must match the placeholders of the QueryXML insert statement.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCatalogId(),
            obj.getVersionId(),
            obj.getCatTreeId(),
            obj.getObjectGroupId(),
        };
        String[] stringParams = new String [] {
            obj.getSelectionName(),
            obj.getSelectionType(),
            obj.getHiddenFlag(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SEL_SELECTION_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero rows inserted is raised as an error with the message passed to executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Same as insert but also binds the object's own selection id, placed fourth among the ints
     * after the version id, for the insertAll statement.
     */
    public static int insertAll(AustinContext context, GenCtgSelSelection obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgSelSelection' object using insertAll().";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getCatalogId(),
            obj.getVersionId(),
            obj.getSelectionId(),
            obj.getCatTreeId(),
            obj.getObjectGroupId(),
        };
        String[] stringParams = new String [] {
            obj.getSelectionName(),
            obj.getSelectionType(),
            obj.getHiddenFlag(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SEL_SELECTION_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Reads one int through Int1DProcessor; anything other than exactly one value, including an
     * empty result, is raised as an error.
     */
    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgSelSelection'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_SEL_SELECTION_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenCtgSelSelection getById(AustinContext context,
        int companyId,
        int selectionId ) throws AustinException {
        int[] intParams = new int[] {companyId, selectionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenCtgSelSelection'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_SEL_SELECTION_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenCtgSelSelection[] _arr = (GenCtgSelSelection[])iq.execute(GenCtgSelSelectionTable.inst());
        // At most one row is expected: two or more raise an error, exactly one is returned, and
        // none gives null, so callers must handle null.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenCtgSelSelection.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Returns every selection of the company with the given name as an array, zero-length when
     * none match; the name is the only string parameter.
     */
    public static GenCtgSelSelection[] getByName(AustinContext context,
        int companyId,
        String selectionName ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {selectionName};
        String errMsg="Failed to execute 'getByName' on 'GenCtgSelSelection'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_SEL_SELECTION_GETBYNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenCtgSelSelection[])iq.execute(GenCtgSelSelectionTable.inst());
    }

    /**
     * Returns every selection of the company, zero-length when it has none.
     */
    public static GenCtgSelSelection[] getByCompany(AustinContext context,
        int companyId ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCompany' on 'GenCtgSelSelection'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_SEL_SELECTION_GETBYCOMPANY, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenCtgSelSelection[])iq.execute(GenCtgSelSelectionTable.inst());
    }

    /**
     * Returns the number of rows deleted; unlike the inserts, 0 is returned rather than raised
     * when nothing matched.
     */
    public static int delById(AustinContext context,
        int companyId,
        int selectionId ) throws AustinException {
        int[] intParams = new int[] {companyId, selectionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delById' on 'GenCtgSelSelection'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SEL_SELECTION_DELBYID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
