/*
 * Maps rows of tdis_dst_mkt_distribution to GenDisDstMktDistribution objects and runs the inserts,
 * lookups, delete and update for that table through the context's database layer. A static
 * initializer fills public shared maps with fourteen column descriptions and with the drop and
 * create SQL for the table, its synonym dst and two indexes, which the IGenDBTable getters return.
 * Each query method builds int and string parameter arrays, names a QueryXML statement and gives
 * execute the single instance from inst(). That instance's process turns every row into an object
 * through processRecord.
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
 * Generated processor for <b>GenDisDstMktDistribution</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenDisDstMktDistributionTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenDisDstMktDistributionTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Holds index names in registration order, IDIS_DST_0 then DST_0_UK, and the same names key
     * indexes and indexInfo. All five collections are public, static and mutable, and the getters
     * return them directly, so a change by one caller is seen by every caller.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds fourteen maps, one per column in table order, each with NAME, TYPE and LENGTH. The
     * varchar2 widths here, 200, 1000 and 50, are the same limits that the entity's constructor
     * and setters pass to checkStringLength.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** dst_company_id
            HashMap map = new HashMap();
            // NAME values are lowercase, while the index column lists below are uppercase, so
            // matching the two needs case folding.
            map.put("NAME", "dst_company_id");
            map.put("TYPE", "number");
            // LENGTH keeps precision and scale together as text, "9, 0", for the two number
            // columns, and a single width for the varchar2 columns.
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** dst_distribution_id
            HashMap map = new HashMap();
            map.put("NAME", "dst_distribution_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** dst_distribution_name
            HashMap map = new HashMap();
            map.put("NAME", "dst_distribution_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** dst_destination
            HashMap map = new HashMap();
            map.put("NAME", "dst_destination");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** dst_type
            HashMap map = new HashMap();
            map.put("NAME", "dst_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** dst_email
            HashMap map = new HashMap();
            map.put("NAME", "dst_email");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** dst_hostname
            HashMap map = new HashMap();
            map.put("NAME", "dst_hostname");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** dst_userid
            HashMap map = new HashMap();
            map.put("NAME", "dst_userid");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** dst_password
            HashMap map = new HashMap();
            map.put("NAME", "dst_password");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** dst_path
            HashMap map = new HashMap();
            map.put("NAME", "dst_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** dst_from
            HashMap map = new HashMap();
            map.put("NAME", "dst_from");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** dst_to
            HashMap map = new HashMap();
            map.put("NAME", "dst_to");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** dst_sub
            HashMap map = new HashMap();
            map.put("NAME", "dst_sub");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        {
            // ** dst_localpath
            HashMap map = new HashMap();
            map.put("NAME", "dst_localpath");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tdis_dst_mkt_distribution cascade constraints;");
        // Only dst_company_id, dst_distribution_id and dst_distribution_name are not null; the
        // other eleven columns may hold NULL, which processRecord maps to empty strings. The
        // trailing {0} is a placeholder that getCreateSql returns unfilled.
        tableInfo.put("CREATE_STMT", "\n create table tdis_dst_mkt_distribution\n ( \n     dst_company_id                number(9, 0) not null,\n     dst_distribution_id           number(9, 0) not null,\n     dst_distribution_name         varchar2(200) not null,\n     dst_destination               varchar2(1000),\n     dst_type                      varchar2(50),\n     dst_email                     varchar2(1000),\n     dst_hostname                  varchar2(200),\n     dst_userid                    varchar2(200),\n     dst_password                  varchar2(200),\n     dst_path                      varchar2(1000),\n     dst_from                      varchar2(200),\n     dst_to                        varchar2(1000),\n     dst_sub                       varchar2(1000),\n     dst_localpath                 varchar2(1000),\n     constraint dst_0_uk\n         unique (dst_distribution_name, dst_company_id)\n ) {0};\n \n ");
        // Two statements share one string: the first drops the synonym dst and the second
        // recreates it on this table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym dst;\n create synonym dst for tdis_dst_mkt_distribution;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // This non-unique index leads with the distribution id and then the company id,
                // the same pair of values that getById and delById take.
                columns.add("DST_DISTRIBUTION_ID");
                columns.add("DST_COMPANY_ID");
                indexes.put("IDIS_DST_0", columns);
            }
            indexList.add("IDIS_DST_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX makes isIndexUnique return false. Its statements use drop index and
            // create index, unlike DST_0_UK, which alters the table instead.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index idis_dst_0;");
            map.put("CREATE_STMT", "create index idis_dst_0 on tdis_dst_mkt_distribution (\n         dst_distribution_id,\n         dst_company_id\n )\n {0};");
            indexInfo.put("IDIS_DST_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The unique key pairs name with company id, so a name may repeat across companies
                // but not within one company; getByName raises an error on more than one row.
                columns.add("DST_DISTRIBUTION_NAME");
                columns.add("DST_COMPANY_ID");
                indexes.put("DST_0_UK", columns);
            }
            indexList.add("DST_0_UK");
            HashMap map = new HashMap();
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tdis_dst_mkt_distribution drop \n     constraint dst_0_uk;");
            map.put("CREATE_STMT", "alter table tdis_dst_mkt_distribution add \n     constraint dst_0_uk\n         unique (dst_distribution_name, dst_company_id);");
            indexInfo.put("DST_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tdis_dst_mkt_distribution";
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
     * lowercase idis_dst_0, yields null.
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
     * Example: DST_0_UK maps to UNIQUE_KEY and gives true, IDIS_DST_0 maps to NON_UNIQUE_INDEX and
     * gives false, and an unknown name gives a null type and therefore false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns null for a name that was not registered in the static block.
     */
    public ArrayList getIndexColumns(String index)
    {
        return (ArrayList)getIndexes().get(index);
    }

    /**
     * Returns the stored drop text. Its cascade constraints clause also drops foreign-key
     * constraints in other tables that refer to this table's keys.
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
     * Returns the create text with its {0} placeholder still in place; the result is null only if
     * tableInfo was set to null or lost the key.
     */
    public String getCreateSql()
    {
        String sql = null;
        if(null != tableInfo) {
            sql = (String)tableInfo.get("CREATE_STMT");
        }
        return sql;
    }

    /**
     * The returned text holds both the synonym drop and the synonym create.
     */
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
     * Uses the same lookup as getIndexType but reads the CREATE_STMT entry. For DST_0_UK this is
     * an alter table statement that adds the constraint, not a create index.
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

    private Object[] _arrayTypeObj = GenDisDstMktDistribution.EMPTY_ARRAY;
    /**
     * The single processor returned by inst(). It keeps no state between calls apart from a type
     * array it never changes, so each query method reuses it rather than creating a new one.
     */
    private static GenDisDstMktDistributionTable _inst = new GenDisDstMktDistributionTable();

    /**
     * These defaults are public and not final, and processRecord uses them in place of SQL NULL,
     * so reassigning one changes how later rows are read.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int DISTRIBUTION_ID_DEFAULT_VALUE = -1;
    public static String DISTRIBUTION_NAME_DEFAULT_VALUE = "";
    public static String DESTINATION_DEFAULT_VALUE = "";
    public static String TYPE_DEFAULT_VALUE = "";
    public static String EMAIL_DEFAULT_VALUE = "";
    public static String HOSTNAME_DEFAULT_VALUE = "";
    public static String USERID_DEFAULT_VALUE = "";
    public static String PASSWORD_DEFAULT_VALUE = "";
    public static String PATH_DEFAULT_VALUE = "";
    public static String FROM_DEFAULT_VALUE = "";
    public static String TO_DEFAULT_VALUE = "";
    public static String SUB_DEFAULT_VALUE = "";
    public static String LOCALPATH_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenDisDstMktDistribution</b> records from recordset and return them as an array of <b>GenDisDstMktDistribution</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // The perf-log marks around the loop use the same label as GenDisDgpDistributionGroupTable
        // does.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        // Walks from the result set's current position to its end and produces one object per row;
        // processRecord never returns null as written.
        while(rs.next()) {
            count++;
            GenDisDstMktDistribution obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // toArray with the typed empty array returns a GenDisDstMktDistribution[], so the casts in
        // execDynQuery, getByCompany and the lookups hold. An empty result set gives a zero-length
        // array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenDisDstMktDistribution</b>
     */
    public static GenDisDstMktDistribution processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Reads all fourteen columns by position in table order, so any query handed this
        // processor must select them in that same order. For the two ids, getInt yields 0 on SQL
        // NULL, so wasNull is consulted only then: NULL becomes -1 and a genuine 0 is kept.
        int dstCompanyId = rs.getInt(1);
        if(0 == dstCompanyId) {
           dstCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : dstCompanyId;
        }
        int dstDistributionId = rs.getInt(2);
        if(0 == dstDistributionId) {
           dstDistributionId = rs.wasNull() ? DISTRIBUTION_ID_DEFAULT_VALUE : dstDistributionId;
        }
        String dstDistributionName = rs.getString(3);
        dstDistributionName = (null == dstDistributionName) ? DISTRIBUTION_NAME_DEFAULT_VALUE : dstDistributionName;
        // Each nullable string column follows the same rule: a NULL becomes its default, and with
        // the shown defaults that is "" every time, so the entity receives no null from here.
        String dstDestination = rs.getString(4);
        dstDestination = (null == dstDestination) ? DESTINATION_DEFAULT_VALUE : dstDestination;
        String dstType = rs.getString(5);
        dstType = (null == dstType) ? TYPE_DEFAULT_VALUE : dstType;
        String dstEmail = rs.getString(6);
        dstEmail = (null == dstEmail) ? EMAIL_DEFAULT_VALUE : dstEmail;
        String dstHostname = rs.getString(7);
        dstHostname = (null == dstHostname) ? HOSTNAME_DEFAULT_VALUE : dstHostname;
        String dstUserid = rs.getString(8);
        dstUserid = (null == dstUserid) ? USERID_DEFAULT_VALUE : dstUserid;
        String dstPassword = rs.getString(9);
        dstPassword = (null == dstPassword) ? PASSWORD_DEFAULT_VALUE : dstPassword;
        String dstPath = rs.getString(10);
        dstPath = (null == dstPath) ? PATH_DEFAULT_VALUE : dstPath;
        String dstFrom = rs.getString(11);
        dstFrom = (null == dstFrom) ? FROM_DEFAULT_VALUE : dstFrom;
        String dstTo = rs.getString(12);
        dstTo = (null == dstTo) ? TO_DEFAULT_VALUE : dstTo;
        String dstSub = rs.getString(13);
        dstSub = (null == dstSub) ? SUB_DEFAULT_VALUE : dstSub;
        String dstLocalpath = rs.getString(14);
        dstLocalpath = (null == dstLocalpath) ? LOCALPATH_DEFAULT_VALUE : dstLocalpath;
        // The constructor then applies its own checkString and checkStringLength steps to the
        // strings read here.
        GenDisDstMktDistribution obj = new GenDisDstMktDistribution(
            dstCompanyId,
            dstDistributionId,
            dstDistributionName,
            dstDestination,
            dstType,
            dstEmail,
            dstHostname,
            dstUserid,
            dstPassword,
            dstPath,
            dstFrom,
            dstTo,
            dstSub,
            dstLocalpath
        );
        return obj;
    }

    /**
     * Runs the given SQL text directly with no bound parameters. Its select list must match
     * processRecord's fourteen positions.
     */
    public static GenDisDstMktDistribution[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenDisDstMktDistribution[])iq.execute(inst());
    }

    /**
     * Binds the company id as the only int, followed by the twelve strings in column order; the
     * distribution id is not passed, unlike insertAll and update. Zero affected rows raise an
     * AustinException with errMsg.
     */
    public static int insert(AustinContext context, GenDisDstMktDistribution obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenDisDstMktDistribution' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
        };
        // The position of each string in this array is its binding order: name, destination, type,
        // email, hostname, userid, password, path, from, to, sub, localpath. The same order is
        // used in insertAll and update.
        String[] stringParams = new String [] {
            obj.getDistributionName(),
            obj.getDestination(),
            obj.getType(),
            obj.getEmail(),
            obj.getHostname(),
            obj.getUserid(),
            obj.getPassword(),
            obj.getPath(),
            obj.getFrom(),
            obj.getTo(),
            obj.getSub(),
            obj.getLocalpath(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_DIS_DST_MKT_DISTRIBUTION_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Differs from insert only in also binding the object's distribution id, which comes second in
     * intParams after the company id.
     */
    public static int insertAll(AustinContext context, GenDisDstMktDistribution obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenDisDstMktDistribution' object using insertAll().";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getDistributionId(),
        };
        String[] stringParams = new String [] {
            obj.getDistributionName(),
            obj.getDestination(),
            obj.getType(),
            obj.getEmail(),
            obj.getHostname(),
            obj.getUserid(),
            obj.getPassword(),
            obj.getPath(),
            obj.getFrom(),
            obj.getTo(),
            obj.getSub(),
            obj.getLocalpath(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_DIS_DST_MKT_DISTRIBUTION_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Expects the sequence statement to yield exactly one int through Int1DProcessor; an empty or
     * longer array raises an AustinException with errMsg.
     */
    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenDisDstMktDistribution'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_DIS_DST_MKT_DISTRIBUTION_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    /**
     * Returns all rows for one company as an array, which is empty when there are none.
     */
    public static GenDisDstMktDistribution[] getByCompany(AustinContext context,
        int companyId ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCompany' on 'GenDisDstMktDistribution'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_DIS_DST_MKT_DISTRIBUTION_GETBYCOMPANY, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenDisDstMktDistribution[])iq.execute(GenDisDstMktDistributionTable.inst());
    }

    /**
     * Zero rows give null, one row gives that object, and two or more raise an AustinException
     * whose message names getById.
     */
    public static GenDisDstMktDistribution getById(AustinContext context,
        int companyId,
        int distributionId ) throws AustinException {
        int[] intParams = new int[] {companyId, distributionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenDisDstMktDistribution'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_DIS_DST_MKT_DISTRIBUTION_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // The processor's typed array is what makes this cast hold; the length checks below then
        // reduce the array to a single object or null.
        GenDisDstMktDistribution[] _arr = (GenDisDstMktDistribution[])iq.execute(GenDisDstMktDistributionTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenDisDstMktDistribution.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * The company id travels as the only int and the name as the only string. The result follows
     * the same zero, one or many rule as getById.
     */
    public static GenDisDstMktDistribution getByName(AustinContext context,
        int companyId,
        String distributionName ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {distributionName};
        String errMsg="Failed to execute 'getByName' on 'GenDisDstMktDistribution'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_DIS_DST_MKT_DISTRIBUTION_GETBYNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenDisDstMktDistribution[] _arr = (GenDisDstMktDistribution[])iq.execute(GenDisDstMktDistributionTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenDisDstMktDistribution.getByName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Returns the count of deleted rows, which is 0 when nothing matched; unlike the insert and
     * update methods, it does not raise in that case.
     */
    public static int delById(AustinContext context,
        int companyId,
        int distributionId ) throws AustinException {
        int[] intParams = new int[] {companyId, distributionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delById' on 'GenDisDstMktDistribution'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_DIS_DST_MKT_DISTRIBUTION_DELBYID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    /**
     * Binds the company id and distribution id as ints, plus all twelve strings, in the same
     * layout as insertAll. A zero row count raises an AustinException with errMsg instead of
     * returning 0.
     */
    public static int update(AustinContext context, GenDisDstMktDistribution obj) throws AustinException
    {
        String errMsg="Failed to execute 'update' on 'GenDisDstMktDistribution'.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getDistributionId(),
        };
        String[] stringParams = new String [] {
            obj.getDistributionName(),
            obj.getDestination(),
            obj.getType(),
            obj.getEmail(),
            obj.getHostname(),
            obj.getUserid(),
            obj.getPassword(),
            obj.getPath(),
            obj.getFrom(),
            obj.getTo(),
            obj.getSub(),
            obj.getLocalpath(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_DIS_DST_MKT_DISTRIBUTION_UPDATE,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
