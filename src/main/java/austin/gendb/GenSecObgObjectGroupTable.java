/*
 * Maps the tsec_obg_object_group table for the database layer in two ways. The static block fills
 * shared lists and maps with column descriptions and with drop, create and synonym SQL for the
 * table and its two indexes, which the IGenDBTable getters return by key. The IRsProcessor side
 * turns result-set rows into GenSecObgObjectGroup objects: process walks the rows and calls
 * processRecord for each one. The static query helpers build an IQuery, run it with the shared
 * instance from inst(), and check how many rows came back.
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
 * Generated processor for <b>GenSecObgObjectGroup</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecObgObjectGroupTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecObgObjectGroupTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in the order the static block adds them, ISEC_OBG_0 then OBG_0_UK; the indexes
     * and indexInfo maps do not keep that order, so callers that must walk the indexes in sequence
     * use this list.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column, in table column order, each with NAME, TYPE and LENGTH keys; LENGTH
     * holds the size as text, such as "9, 0" for precision 9 and scale 0.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Keyed by DROP_STMT, CREATE_STMT and SYNONYM_STMT; getDropSql, getCreateSql and getSynonymSql
     * read it.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Index name to a map with TYPE, DROP_STMT and CREATE_STMT; its keys are the same names held
     * in indexList and the indexes map, so all three must be kept in step.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** obg_id
            HashMap map = new HashMap();
            map.put("NAME", "obg_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** obg_company_id
            HashMap map = new HashMap();
            map.put("NAME", "obg_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** obg_name
            HashMap map = new HashMap();
            map.put("NAME", "obg_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** obg_description
            HashMap map = new HashMap();
            map.put("NAME", "obg_description");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        // In Oracle, cascade constraints also removes foreign keys in other tables that point at
        // this one, so the drop does not stop on them.
        tableInfo.put("DROP_STMT", "\n drop table tsec_obg_object_group cascade constraints;");
        // The {0} after the closing parenthesis is left in the text and must be replaced before it
        // is valid SQL; the unique constraint obg_0_uk is declared inline here and also has its
        // own add and drop statements in indexInfo.
        tableInfo.put("CREATE_STMT", "\n create table tsec_obg_object_group\n ( \n     obg_id                        number(9, 0) not null,\n     obg_company_id                number(9, 0) not null,\n     obg_name                      varchar2(200) not null,\n     obg_description               varchar2(2000),\n     constraint obg_0_uk\n         unique (obg_name, obg_company_id)\n ) {0};\n \n ");
        // Drops the synonym obg before creating it again; on a schema where obg does not yet
        // exist, that first statement has nothing to remove.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym obg;\n create synonym obg for tsec_obg_object_group;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Index columns are stored in upper case, while tableColumns names them in lower
                // case, so a match between the two has to ignore case.
                columns.add("OBG_ID");
                indexes.put("ISEC_OBG_0", columns);
            }
            indexList.add("ISEC_OBG_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX makes isIndexUnique return false for ISEC_OBG_0.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_obg_0;");
            map.put("CREATE_STMT", "create index isec_obg_0 on tsec_obg_object_group (\n         obg_id\n )\n {0};");
            indexInfo.put("ISEC_OBG_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("OBG_NAME");
                columns.add("OBG_COMPANY_ID");
                indexes.put("OBG_0_UK", columns);
            }
            indexList.add("OBG_0_UK");
            HashMap map = new HashMap();
            // A UNIQUE_KEY is built with alter table add constraint, not create index, which is
            // why its statements differ in form from those of ISEC_OBG_0.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tsec_obg_object_group drop \n     constraint obg_0_uk;");
            map.put("CREATE_STMT", "alter table tsec_obg_object_group add \n     constraint obg_0_uk\n         unique (obg_name, obg_company_id);");
            indexInfo.put("OBG_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tsec_obg_object_group";
    }

    /**
     * Returns the shared static list itself, not a copy, so a change made through it is seen by
     * every caller and every later call; the same holds for getIndexes and getIndexList.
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
     * Returns null for a name that has no entry in indexInfo.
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
     * Calls equals on the constant, so a null type from an unknown name gives false; here OBG_0_UK
     * gives true and ISEC_OBG_0 false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns null when the name is not in the indexes map.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // tableInfo is public and not final, so it can be set to null from outside; in that case
        // this returns null rather than throwing.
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

    private Object[] _arrayTypeObj = GenSecObgObjectGroup.EMPTY_ARRAY;
    /**
     * Single shared processor handed out by inst(); its only instance state, _arrayTypeObj, is
     * read and never written, so one instance serves every query.
     */
    private static GenSecObgObjectGroupTable _inst = new GenSecObgObjectGroupTable();

    /**
     * processRecord uses these when a column is SQL NULL; they are public and not final, so
     * changing one alters every later read.
     */
    public static int ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String DESCRIPTION_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecObgObjectGroup</b> records from recordset and return them as an array of <b>GenSecObgObjectGroup</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // Brackets the row loop in the context's perf log under a fixed label, so time spent
        // reading rows is measured apart from the query.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecObgObjectGroup obj = processRecord(context, rs);
            // processRecord always returns a new object, so this check never drops a row in the
            // shown code.
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing a typed empty array makes the result a GenSecObgObjectGroup[], which is what
        // lets callers cast it; with zero rows toArray returns the shared EMPTY_ARRAY instance
        // itself.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecObgObjectGroup</b>
     */
    public static GenSecObgObjectGroup processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt returns 0 for SQL NULL, so wasNull is checked right after it, and only when the
        // value is 0, to tell the two apart: NULL gives -1, a stored 0 stays 0.
        int obgId = rs.getInt(1);
        if(0 == obgId) {
           obgId = rs.wasNull() ? ID_DEFAULT_VALUE : obgId;
        }
        int obgCompanyId = rs.getInt(2);
        if(0 == obgCompanyId) {
           obgCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : obgCompanyId;
        }
        // Columns are read by position, so the query must select id, company id, name and
        // description in this order.
        String obgName = rs.getString(3);
        obgName = (null == obgName) ? NAME_DEFAULT_VALUE : obgName;
        String obgDescription = rs.getString(4);
        obgDescription = (null == obgDescription) ? DESCRIPTION_DEFAULT_VALUE : obgDescription;
        GenSecObgObjectGroup obj = new GenSecObgObjectGroup(
            obgId,
            obgCompanyId,
            obgName,
            obgDescription
        );
        return obj;
    }

    /**
     * Runs caller-written SQL whose select list must match the column positions processRecord
     * reads; the cast is sound because process returns a typed array.
     */
    public static GenSecObgObjectGroup[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSecObgObjectGroup[])iq.execute(inst());
    }

    /**
     * Binds only the company id, name and description, not the id; insertAll is the variant that
     * binds it.
     */
    public static int insert(AustinContext context, GenSecObgObjectGroup obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecObgObjectGroup' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getDescription(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_OBG_OBJECT_GROUP_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A count of 0 is raised as an AustinException with the same message given to
        // executeUpdate, so a returned count is never 0.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Binds obj's id along with the other fields, so the id must already be set on obj before this
     * call.
     */
    public static int insertAll(AustinContext context, GenSecObgObjectGroup obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecObgObjectGroup' object using insertAll().";
        int[] intParams = new int [] {
            obj.getId(),
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getDescription(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_OBG_OBJECT_GROUP_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenSecObgObjectGroup'";
        // Both parameter arrays are null because the statement takes no bind values; the casts
        // pick the newQuery overload that takes an int array and a string array.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_OBG_OBJECT_GROUP_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Anything but exactly one value, including none, is raised with the sequence message
        // rather than returning a default.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    /**
     * Returns the row with this id, or null when there is none.
     */
    public static GenSecObgObjectGroup getById(AustinContext context,
        int id ) throws AustinException {
        int[] intParams = new int[] {id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenSecObgObjectGroup'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_OBG_OBJECT_GROUP_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenSecObgObjectGroup[] _arr = (GenSecObgObjectGroup[])iq.execute(GenSecObgObjectGroupTable.inst());
        // More than one row is an error, none gives null, and exactly one is returned.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenSecObgObjectGroup.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Name and company id go in separate string and int arrays; together they are the columns of
     * the unique key obg_0_uk, so the table allows at most one match, and the length check below
     * reports more than one as an error.
     */
    public static GenSecObgObjectGroup getByName(AustinContext context,
        String name,
        int companyId ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {name};
        String errMsg="Failed to execute 'getByName' on 'GenSecObgObjectGroup'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_OBG_OBJECT_GROUP_GETBYNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenSecObgObjectGroup[] _arr = (GenSecObgObjectGroup[])iq.execute(GenSecObgObjectGroupTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenSecObgObjectGroup.getByName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
