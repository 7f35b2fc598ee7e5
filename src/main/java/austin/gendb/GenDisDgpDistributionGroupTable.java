/*
 * Maps rows of the tdis_dgp_distribution_group table to GenDisDgpDistributionGroup objects and
 * runs that table's named queries and updates through the context's database layer. A static
 * initializer fills shared maps with column descriptions and with the drop and create SQL for the
 * table, its synonym and two indexes, which the IGenDBTable getters hand back. Query methods pass
 * a statement name or SQL text plus int and string parameters to the context and give execute the
 * single instance from inst(). That instance's process then turns each row into an object through
 * processRecord.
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
 * Generated processor for <b>GenDisDgpDistributionGroup</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenDisDgpDistributionGroupTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenDisDgpDistributionGroupTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Holds index names in registration order, IDIS_DGP_0 then DGP_0_UK, and the same names key
     * indexes and indexInfo. All five collections are public, static and mutable, and the getters
     * return them directly, so a change made by one caller is seen by every caller.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one map per column, in table order, each with NAME, TYPE and LENGTH keys; LENGTH keeps
     * precision and scale as text, such as "9, 0".
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Keyed by index name; each value is a map with TYPE, DROP_STMT and CREATE_STMT entries, read
     * by getIndexType, getIndexDropSql and getIndexCreateSql.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** dgp_company_id
            HashMap map = new HashMap();
            // Column names in these maps are lowercase, while the index column lists further down
            // are uppercase, so code that matches the two must fold case.
            map.put("NAME", "dgp_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** dgp_distribution_group_id
            HashMap map = new HashMap();
            map.put("NAME", "dgp_distribution_group_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** dgp_distribution_group_name
            HashMap map = new HashMap();
            map.put("NAME", "dgp_distribution_group_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tdis_dgp_distribution_group cascade constraints;");
        // The create text ends with a {0} placeholder after the closing parenthesis, and
        // getCreateSql returns it unfilled. The unique constraint declared inline here is also
        // registered separately below as DGP_0_UK.
        tableInfo.put("CREATE_STMT", "\n create table tdis_dgp_distribution_group\n ( \n     dgp_company_id                number(9, 0) not null,\n     dgp_distribution_group_id     number(9, 0) not null,\n     dgp_distribution_group_name   varchar2(200) not null,\n     constraint dgp_0_uk\n         unique (dgp_distribution_group_name, dgp_company_id)\n ) {0};\n \n ");
        // A single string holds two statements, a drop and then a create of the synonym dgp, each
        // ending in a semicolon.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym dgp;\n create synonym dgp for tdis_dgp_distribution_group;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // This index leads with the group id and then the company id, the same pair that
                // getById and delById take.
                columns.add("DGP_DISTRIBUTION_GROUP_ID");
                columns.add("DGP_COMPANY_ID");
                indexes.put("IDIS_DGP_0", columns);
            }
            indexList.add("IDIS_DGP_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX makes isIndexUnique return false for this entry, and its statements
            // use drop index and create index.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index idis_dgp_0;");
            map.put("CREATE_STMT", "create index idis_dgp_0 on tdis_dgp_distribution_group (\n         dgp_distribution_group_id,\n         dgp_company_id\n )\n {0};");
            indexInfo.put("IDIS_DGP_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("DGP_DISTRIBUTION_GROUP_NAME");
                columns.add("DGP_COMPANY_ID");
                indexes.put("DGP_0_UK", columns);
            }
            indexList.add("DGP_0_UK");
            HashMap map = new HashMap();
            // UNIQUE_KEY counts as unique in isIndexUnique. Its drop and create statements alter
            // the table's constraint rather than using drop index or create index.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tdis_dgp_distribution_group drop \n     constraint dgp_0_uk;");
            map.put("CREATE_STMT", "alter table tdis_dgp_distribution_group add \n     constraint dgp_0_uk\n         unique (dgp_distribution_group_name, dgp_company_id);");
            indexInfo.put("DGP_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tdis_dgp_distribution_group";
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
     * Looks up the name exactly and case-sensitively in indexInfo. An unlisted name, such as
     * lowercase "idis_dgp_0", yields null.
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
     * Example: DGP_0_UK maps to UNIQUE_KEY and gives true. IDIS_DGP_0 maps to NON_UNIQUE_INDEX and
     * gives false. An unknown name gives a null type, which matches neither constant, so it also
     * gives false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the shared list stored under the name, or null for a name that was not registered in
     * the static block.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * Returns null only if tableInfo was set to null or lacks the DROP_STMT key; otherwise it
     * returns the text stored at class load.
     */
    public String getDropSql()
    {
        String sql = null;
        if(null != tableInfo) {
            sql = (String)tableInfo.get("DROP_STMT");
        }
        return sql;
    }

    /**
     * Returns the create text with its {0} placeholder still in place.
     */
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
     * Uses the same lookup as getIndexType but reads DROP_STMT instead; unknown names give null.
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
     * For DGP_0_UK this is an alter table statement that adds the constraint, not a create index
     * statement.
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

    private Object[] _arrayTypeObj = GenDisDgpDistributionGroup.EMPTY_ARRAY;
    /**
     * Created once at class load and handed out by inst(). It keeps no state between calls apart
     * from a type array it never changes, so every query method reuses it.
     */
    private static GenDisDgpDistributionGroupTable _inst = new GenDisDgpDistributionGroupTable();

    /**
     * These defaults are public and not final, and processRecord substitutes them for SQL NULL, so
     * reassigning one changes how later rows are mapped.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int DISTRIBUTION_GROUP_ID_DEFAULT_VALUE = -1;
    public static String DISTRIBUTION_GROUP_NAME_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenDisDgpDistributionGroup</b> records from recordset and return them as an array of <b>GenDisDgpDistributionGroup</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The begin and end marks bracket the read loop under the label
        // "RsProcessor::ReadingResultSet".
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        // Reads from the result set's current position to its end and produces one object per row.
        // The null check skips nothing as written, because processRecord always builds an object
        // or throws.
        while(rs.next()) {
            count++;
            GenDisDgpDistributionGroup obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes toArray return a GenDisDgpDistributionGroup[] rather
        // than an Object[], which is what lets the casts in execDynQuery and the lookups hold. An
        // empty result set yields a zero-length array, never null.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenDisDgpDistributionGroup</b>
     */
    public static GenDisDgpDistributionGroup processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so any query fed to this processor must select company id,
        // group id and name in that order. getInt returns 0 for SQL NULL, so wasNull is checked
        // only when 0 comes back: a NULL company id becomes -1, while a stored 0 stays 0.
        int dgpCompanyId = rs.getInt(1);
        if(0 == dgpCompanyId) {
           dgpCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : dgpCompanyId;
        }
        int dgpDistributionGroupId = rs.getInt(2);
        if(0 == dgpDistributionGroupId) {
           dgpDistributionGroupId = rs.wasNull() ? DISTRIBUTION_GROUP_ID_DEFAULT_VALUE : dgpDistributionGroupId;
        }
        String dgpDistributionGroupName = rs.getString(3);
        // A NULL name becomes the empty-string default, so with the shown defaults the constructor
        // never receives null from here.
        dgpDistributionGroupName = (null == dgpDistributionGroupName) ? DISTRIBUTION_GROUP_NAME_DEFAULT_VALUE : dgpDistributionGroupName;
        GenDisDgpDistributionGroup obj = new GenDisDgpDistributionGroup(
            dgpCompanyId,
            dgpDistributionGroupId,
            dgpDistributionGroupName
        );
        return obj;
    }

    /**
     * Runs the caller's SQL text as is, with no bound parameters, and maps the rows with the
     * shared processor. The select list must match processRecord's three positions.
     */
    public static GenDisDgpDistributionGroup[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenDisDgpDistributionGroup[])iq.execute(inst());
    }

    /**
     * Binds only the company id as an int and the name as a string; unlike insertAll, the object's
     * group id is not passed. A zero row count is turned into an AustinException carrying errMsg.
     */
    public static int insert(AustinContext context, GenDisDgpDistributionGroup obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenDisDgpDistributionGroup' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getDistributionGroupName(),
        };
        // executeUpdate receives the statement name, both parameter arrays and errMsg, and its
        // return value is the affected row count that is checked next.
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_DIS_DGP_DISTRIBUTION_GROUP_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Differs from insert only in also binding the object's group id, which comes second in
     * intParams after the company id, so the id already set on the object is the one written.
     */
    public static int insertAll(AustinContext context, GenDisDgpDistributionGroup obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenDisDgpDistributionGroup' object using insertAll().";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getDistributionGroupId(),
        };
        String[] stringParams = new String [] {
            obj.getDistributionGroupName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_DIS_DGP_DISTRIBUTION_GROUP_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Runs the sequence statement with no parameters through Int1DProcessor and requires exactly
     * one int back. Zero values or several values raise an AustinException with errMsg.
     */
    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenDisDgpDistributionGroup'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_DIS_DGP_DISTRIBUTION_GROUP_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    /**
     * Returns every row for the company as an array, which is empty when there are none.
     */
    public static GenDisDgpDistributionGroup[] getByCompany(AustinContext context,
        int companyId ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCompany' on 'GenDisDgpDistributionGroup'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_DIS_DGP_DISTRIBUTION_GROUP_GETBYCOMPANY, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenDisDgpDistributionGroup[])iq.execute(GenDisDgpDistributionGroupTable.inst());
    }

    /**
     * Expects at most one row for the company and group id pair. No row gives null, one row gives
     * that object, and two or more raise an AustinException.
     */
    public static GenDisDgpDistributionGroup getById(AustinContext context,
        int companyId,
        int distributionGroupId ) throws AustinException {
        int[] intParams = new int[] {companyId, distributionGroupId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenDisDgpDistributionGroup'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_DIS_DGP_DISTRIBUTION_GROUP_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenDisDgpDistributionGroup[] _arr = (GenDisDgpDistributionGroup[])iq.execute(GenDisDgpDistributionGroupTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenDisDgpDistributionGroup.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * The company id travels in intParams and the name in stringParams. The result follows the
     * same zero, one or many rule as getById, in line with the unique key on name and company id
     * in the create SQL.
     */
    public static GenDisDgpDistributionGroup getByName(AustinContext context,
        int companyId,
        String distributionGroupName ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {distributionGroupName};
        String errMsg="Failed to execute 'getByName' on 'GenDisDgpDistributionGroup'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_DIS_DGP_DISTRIBUTION_GROUP_GETBYNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenDisDgpDistributionGroup[] _arr = (GenDisDgpDistributionGroup[])iq.execute(GenDisDgpDistributionGroupTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenDisDgpDistributionGroup.getByName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Returns the affected row count and, unlike the inserts, does not raise when that count is 0,
     * so deleting a row that is not there is not an error here.
     */
    public static int delById(AustinContext context,
        int companyId,
        int distributionGroupId ) throws AustinException {
        int[] intParams = new int[] {companyId, distributionGroupId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delById' on 'GenDisDgpDistributionGroup'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_DIS_DGP_DISTRIBUTION_GROUP_DELBYID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
