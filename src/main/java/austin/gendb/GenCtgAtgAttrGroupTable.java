/*
 * Pairs the schema metadata for tctg_atg_attr_group with the data access code for its
 * GenCtgAtgAttrGroup rows. A static initializer fills shared maps with column descriptions and
 * with drop, create and synonym SQL, which the IGenDBTable getters read back by key. The single
 * instance returned by inst() acts as the IRsProcessor: queries pass it to IQuery.execute, process
 * walks the result set, and processRecord maps each row to an object. The static insert, update,
 * delete and lookup methods hand a named QueryXML statement plus int and String parameter arrays
 * to the DB context.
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
 * Generated processor for <b>GenCtgAtgAttrGroup</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgAtgAttrGroupTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgAtgAttrGroupTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexes maps each index name to a list of its upper-case column names. indexList keeps the
     * same names in declaration order, because a HashMap has no defined order.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one map per column, with NAME, TYPE and LENGTH keys, added in table column order.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Holds the table-level SQL under the DROP_STMT, CREATE_STMT and SYNONYM_STMT keys. Like the
     * other collections here it is public, static and mutable, and the getters hand it out
     * directly, so a change made by any caller is seen by all.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps each index name to a map with TYPE, DROP_STMT and CREATE_STMT keys.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** atg_id
            HashMap map = new HashMap();
            map.put("NAME", "atg_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** atg_company_id
            HashMap map = new HashMap();
            map.put("NAME", "atg_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** atg_name
            HashMap map = new HashMap();
            map.put("NAME", "atg_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** atg_type
            HashMap map = new HashMap();
            map.put("NAME", "atg_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** atg_description
            HashMap map = new HashMap();
            map.put("NAME", "atg_description");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_atg_attr_group cascade constraints;");
        // The CREATE text declares the atg_0_uk unique constraint inline. It ends with a {0}
        // placeholder after the closing parenthesis, so it is not runnable SQL until that
        // placeholder is replaced.
        tableInfo.put("CREATE_STMT", "\n create table tctg_atg_attr_group\n ( \n     atg_id                        number(9, 0) not null,\n     atg_company_id                number(9, 0) not null,\n     atg_name                      varchar2(200) not null,\n     atg_type                      varchar2(50),\n     atg_description               varchar2(2000),\n     constraint atg_0_uk\n         unique (atg_name, atg_company_id)\n ) {0};\n \n ");
        // Drops and then recreates the short synonym atg for the table, as two statements in one
        // string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym atg;\n create synonym atg for tctg_atg_attr_group;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("ATG_ID");
                indexes.put("ICTG_ATG_0", columns);
            }
            indexList.add("ICTG_ATG_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_atg_0;");
            map.put("CREATE_STMT", "create index ictg_atg_0 on tctg_atg_attr_group (\n         atg_id\n )\n {0};");
            indexInfo.put("ICTG_ATG_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("ATG_NAME");
                columns.add("ATG_COMPANY_ID");
                indexes.put("ATG_0_UK", columns);
            }
            indexList.add("ATG_0_UK");
            HashMap map = new HashMap();
            // UNIQUE_KEY marks a table constraint rather than a plain index, so its drop and
            // create go through alter table. isIndexUnique reports it as unique.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tctg_atg_attr_group drop \n     constraint atg_0_uk;");
            map.put("CREATE_STMT", "alter table tctg_atg_attr_group add \n     constraint atg_0_uk\n         unique (atg_name, atg_company_id);");
            indexInfo.put("ATG_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tctg_atg_attr_group";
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
     * Returns null for a name that is not in indexInfo. Keys are case-sensitive and stored
     * upper-case, so a lower-case ictg_atg_0 also gives null.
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
        // Putting the constant first keeps a null type from throwing. An unknown name gives false,
        // ICTG_ATG_0 gives false and ATG_0_UK gives true.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the shared list itself, or null for an unknown name. The cast relies on the
        // static block storing only ArrayLists.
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

    private Object[] _arrayTypeObj = GenCtgAtgAttrGroup.EMPTY_ARRAY;
    /**
     * The shared instance holds no per-call state besides _arrayTypeObj, a zero-length
     * GenCtgAtgAttrGroup array. toArray copies into that array's runtime type, so process yields a
     * real GenCtgAtgAttrGroup[] that execDynQuery, getById and getByName can cast.
     */
    private static GenCtgAtgAttrGroupTable _inst = new GenCtgAtgAttrGroupTable();

    /**
     * These values are stored when a column comes back as SQL NULL: -1 for int ids, an empty
     * string for text. They are public and non-final, so reassigning one changes processRecord's
     * output everywhere.
     */
    public static int ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String TYPE_DEFAULT_VALUE = "";
    public static String DESCRIPTION_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgAtgAttrGroup</b> records from recordset and return them as an array of <b>GenCtgAtgAttrGroup</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // Timing starts before the first rs.next() and ends after the array is built, so it
        // measures both reading and conversion.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgAtgAttrGroup obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // An empty result set yields a zero-length GenCtgAtgAttrGroup array, not null.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgAtgAttrGroup</b>
     */
    public static GenCtgAtgAttrGroup processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 5. Any query run with this processor must therefore
        // select id, company id, name, type and description in that order.
        int atgId = rs.getInt(1);
        // getInt returns 0 for SQL NULL, so wasNull is checked only when the value is 0. A stored
        // 0 stays 0, while NULL becomes ID_DEFAULT_VALUE, which is -1.
        if(0 == atgId) {
           atgId = rs.wasNull() ? ID_DEFAULT_VALUE : atgId;
        }
        int atgCompanyId = rs.getInt(2);
        if(0 == atgCompanyId) {
           atgCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : atgCompanyId;
        }
        String atgName = rs.getString(3);
        // A NULL string column becomes its empty-string default; the constructor then applies its
        // own string checks.
        atgName = (null == atgName) ? NAME_DEFAULT_VALUE : atgName;
        String atgType = rs.getString(4);
        atgType = (null == atgType) ? TYPE_DEFAULT_VALUE : atgType;
        String atgDescription = rs.getString(5);
        atgDescription = (null == atgDescription) ? DESCRIPTION_DEFAULT_VALUE : atgDescription;
        GenCtgAtgAttrGroup obj = new GenCtgAtgAttrGroup(
            atgId,
            atgCompanyId,
            atgName,
            atgType,
            atgDescription
        );
        return obj;
    }

    /**
     * Runs arbitrary SQL text through this processor. The select list must follow the column order
     * processRecord expects, or getInt and getString will read the wrong columns.
     */
    public static GenCtgAtgAttrGroup[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgAtgAttrGroup[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgAtgAttrGroup obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgAtgAttrGroup' object.";
        // Only the company id and the three strings are sent, so obj.getId() plays no part in this
        // insert; insertAll sends it.
        int[] intParams = new int [] {
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getType(),
            obj.getDescription(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ATG_ATTR_GROUP_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows counts as failure and is thrown with the same message that was given
        // to executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Works like insert but also sends obj.getId() first, so the caller supplies the id, for
     * example one taken from getSequence.
     */
    public static int insertAll(AustinContext context, GenCtgAtgAttrGroup obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgAtgAttrGroup' object using insertAll().";
        int[] intParams = new int [] {
            obj.getId(),
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getType(),
            obj.getDescription(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ATG_ATTR_GROUP_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgAtgAttrGroup'";
        // Both parameter arrays are null; the casts select the newQuery overload that takes int[]
        // and String[].
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_ATG_ATTR_GROUP_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Any count other than exactly one value, including an empty result, raises
        // AustinException.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenCtgAtgAttrGroup getById(AustinContext context,
        int id ) throws AustinException {
        int[] intParams = new int[] {id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenCtgAtgAttrGroup'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_ATG_ATTR_GROUP_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenCtgAtgAttrGroup[] _arr = (GenCtgAtgAttrGroup[])iq.execute(GenCtgAtgAttrGroupTable.inst());
        // More than one row is an error and no row returns null, so callers must check the result
        // for null.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenCtgAtgAttrGroup.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static GenCtgAtgAttrGroup getByName(AustinContext context,
        int companyId,
        String name ) throws AustinException {
        // The company id goes in as the int parameter and the name as the string parameter;
        // together they match the atg_0_uk unique key on (atg_name, atg_company_id).
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {name};
        String errMsg="Failed to execute 'getByName' on 'GenCtgAtgAttrGroup'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_ATG_ATTR_GROUP_GETBYNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenCtgAtgAttrGroup[] _arr = (GenCtgAtgAttrGroup[])iq.execute(GenCtgAtgAttrGroupTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenCtgAtgAttrGroup.getByName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static int delById(AustinContext context,
        int id ) throws AustinException {
        int[] intParams = new int[] {id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delById' on 'GenCtgAtgAttrGroup'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ATG_ATTR_GROUP_DELBYID,
            intParams,
            stringParams,
            errMsg);
        // Unlike insert and update, zero deleted rows is not an error; the count is returned as
        // is.
        return rowsUpdated;
    }

    public static int update(AustinContext context, GenCtgAtgAttrGroup obj) throws AustinException
    {
        String errMsg="Failed to execute 'update' on 'GenCtgAtgAttrGroup'.";
        // Only the id selects the row, and only name, type and description are sent, so a changed
        // company id is not written by update.
        int[] intParams = new int [] {
            obj.getId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getType(),
            obj.getDescription(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_ATG_ATTR_GROUP_UPDATE,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
