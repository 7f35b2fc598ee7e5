/*
 * Describes the tctg_seq_sequence table and maps its rows to GenCtgSeqSequence objects. A static
 * block fills shared column, table and index metadata, including DDL text with a {0} placeholder,
 * which the IGenDBTable getters hand out. Queries run through the DB context with a singleton
 * instance of this class as the IRsProcessor: process walks the result set, and processRecord
 * turns each row into an object, replacing SQL NULL with the *_DEFAULT_VALUE constants. The lookup
 * and insert methods bind ints and strings in separate arrays to named QueryXML statements and
 * cast the processed result to GenCtgSeqSequence[].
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

/**
 * Generated processor for <b>GenCtgSeqSequence</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgSeqSequenceTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgSeqSequenceTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in declaration order; the indexes map is a HashMap with no defined iteration
     * order, so this list is what keeps that order.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column, in table order, with NAME, TYPE and LENGTH keys; LENGTH holds precision
     * and scale as text, e.g. "9, 0" for seq_company_id.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Table-level SQL keyed by DROP_STMT, CREATE_STMT and SYNONYM_STMT.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Per-index map of TYPE, DROP_STMT and CREATE_STMT, keyed by the same upper-case index name
     * used in indexes and indexList.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** seq_company_id
            HashMap map = new HashMap();
            map.put("NAME", "seq_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** seq_object_id
            HashMap map = new HashMap();
            map.put("NAME", "seq_object_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** seq_object_type
            HashMap map = new HashMap();
            map.put("NAME", "seq_object_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** seq_name
            HashMap map = new HashMap();
            map.put("NAME", "seq_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** seq_increment
            HashMap map = new HashMap();
            map.put("NAME", "seq_increment");
            map.put("TYPE", "number");
            map.put("LENGTH", "18, 0");
            tableColumns.add(map);
        }
        {
            // ** seq_value
            HashMap map = new HashMap();
            map.put("NAME", "seq_value");
            map.put("TYPE", "number");
            map.put("LENGTH", "18, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_seq_sequence cascade constraints;");
        // The {0} after the closing parenthesis is not replaced anywhere in this class, so the
        // text returned by getCreateSql still contains it.
        tableInfo.put("CREATE_STMT", "\n create table tctg_seq_sequence\n ( \n     seq_company_id                number(9, 0) not null,\n     seq_object_id                 number(9, 0) not null,\n     seq_object_type               varchar2(50) not null,\n     seq_name                      varchar2(200) not null,\n     seq_increment                 number(18, 0),\n     seq_value                     number(18, 0)\n ) {0};\n \n ");
        // One string holding two statements: the synonym seq is dropped before being created again
        // over the table.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym seq;\n create synonym seq for tctg_seq_sequence;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // The upper-case column order here matches the lower-case list in this index's
                // CREATE_STMT: name, object id, object type, company id.
                columns.add("SEQ_NAME");
                columns.add("SEQ_OBJECT_ID");
                columns.add("SEQ_OBJECT_TYPE");
                columns.add("SEQ_COMPANY_ID");
                indexes.put("ICTG_SEQ_0", columns);
            }
            indexList.add("ICTG_SEQ_0");
            HashMap map = new HashMap();
            // Marked non-unique, so isIndexUnique returns false for ICTG_SEQ_0.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_seq_0;");
            map.put("CREATE_STMT", "create index ictg_seq_0 on tctg_seq_sequence (\n         seq_name,\n         seq_object_id,\n         seq_object_type,\n         seq_company_id\n )\n {0};");
            indexInfo.put("ICTG_SEQ_0", map);
        }
    }

    public String getTableName()
    {
        return "tctg_seq_sequence";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, not a copy, so a change made by one caller is
        // seen by every instance and every later caller; getIndexes and getIndexList behave the
        // same way.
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
     * Returns null when the name is not a key of indexInfo; the lookup is case-sensitive, so
     * "ICTG_SEQ_0" gives "NON_UNIQUE_INDEX" while "ictg_seq_0" gives null.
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
        // Calling equals on the constants keeps the null type of an unknown index from throwing;
        // such a name simply yields false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Gives null for an unknown index name and the live shared column list otherwise.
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
     * Same lookup pattern as getIndexType: null for an unknown index, otherwise the stored
     * statement text.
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

    private Object[] _arrayTypeObj = GenCtgSeqSequence.EMPTY_ARRAY;
    /**
     * Static initializers run in source order, so this singleton is built after the metadata
     * block; it is the processor returned by inst() and used by every query method below.
     */
    private static GenCtgSeqSequenceTable _inst = new GenCtgSeqSequenceTable();

    /**
     * Values written in place of SQL NULL by processRecord; they are public and non-final, and
     * processRecord reads them on each call, so reassigning one changes how later rows are
     * decoded.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int OBJECT_ID_DEFAULT_VALUE = -1;
    public static String OBJECT_TYPE_DEFAULT_VALUE = "";
    public static String NAME_DEFAULT_VALUE = "";
    public static long INCREMENT_DEFAULT_VALUE = -1;
    public static long VALUE_DEFAULT_VALUE = -1;

    /**
     * process keeps its working list local to each call, so this one shared instance can serve
     * every query.
     */
    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgSeqSequence</b> records from recordset and return them as an array of <b>GenCtgSeqSequence</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf-log iteration wraps the whole read loop; if rs.next or processRecord throws,
        // endIteration is not reached.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgSeqSequence obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the zero-length GenCtgSeqSequence array makes toArray allocate a new array of
        // that runtime type, so callers can cast the result to GenCtgSeqSequence[]; an empty
        // result set yields a zero-length array, not null.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgSeqSequence</b>
     */
    public static GenCtgSeqSequence processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 6, so any query run through this processor must select
        // them in table order: company id, object id, object type, name, increment, value.
        int seqCompanyId = rs.getInt(1);
        // getInt returns 0 for SQL NULL, so wasNull is consulted only when the value is 0, to tell
        // a stored 0 from a NULL.
        if(0 == seqCompanyId) {
           seqCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : seqCompanyId;
        }
        int seqObjectId = rs.getInt(2);
        if(0 == seqObjectId) {
           seqObjectId = rs.wasNull() ? OBJECT_ID_DEFAULT_VALUE : seqObjectId;
        }
        String seqObjectType = rs.getString(3);
        // getString yields null for SQL NULL, which is replaced here by the "" default.
        seqObjectType = (null == seqObjectType) ? OBJECT_TYPE_DEFAULT_VALUE : seqObjectType;
        String seqName = rs.getString(4);
        seqName = (null == seqName) ? NAME_DEFAULT_VALUE : seqName;
        long seqIncrement = rs.getLong(5);
        // Example: a NULL seq_increment reads as 0 with wasNull true and becomes -1; a stored 0
        // reads as 0 with wasNull false and stays 0.
        if(0 == seqIncrement) {
           seqIncrement = rs.wasNull() ? INCREMENT_DEFAULT_VALUE : seqIncrement;
        }
        long seqValue = rs.getLong(6);
        if(0 == seqValue) {
           seqValue = rs.wasNull() ? VALUE_DEFAULT_VALUE : seqValue;
        }
        // The constructor then runs both strings through the StringUtils width checks for 50 and
        // 200 characters.
        GenCtgSeqSequence obj = new GenCtgSeqSequence(
            seqCompanyId,
            seqObjectId,
            seqObjectType,
            seqName,
            seqIncrement,
            seqValue
        );
        return obj;
    }

    public static GenCtgSeqSequence[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // The SQL text is sent as given; its select list has to follow the positional column order
        // that processRecord reads.
        IQuery iq = context.getDBContext().newQuery(sql);
        // The cast relies on process building its array with a GenCtgSeqSequence[] runtime type.
        return (GenCtgSeqSequence[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgSeqSequence obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgSeqSequence' object.";
        // The two int columns go in the int array, company id first, then object id.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getObjectId(),
        };
        // The long increment and value are passed as text in the string array, e.g. -1 becomes
        // "-1", since executeUpdate is given only int and String arrays here.
        String[] stringParams = new String [] {
            obj.getObjectType(),
            obj.getName(),
            String.valueOf(obj.getIncrement()),
            String.valueOf(obj.getValue()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SEQ_SEQUENCE_INSERT,
            intParams,
            stringParams,
            errMsg );
        // A zero row count is raised as an AustinException carrying the same message that was
        // given to executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenCtgSeqSequence getByName(AustinContext context,
        int companyId,
        String name ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {name};
        String errMsg="Failed to execute 'getByName' on 'GenCtgSeqSequence'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_SEQ_SEQUENCE_GETBYNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenCtgSeqSequence[] _arr = (GenCtgSeqSequence[])iq.execute(GenCtgSeqSequenceTable.inst());
        // At most one row per company and name is accepted: two or more rows throw, none returns
        // null.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenCtgSeqSequence.getByName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static GenCtgSeqSequence getByNameObjectIdType(AustinContext context,
        int companyId,
        String name,
        int objectId,
        String objectType ) throws AustinException {
        // Each array keeps argument order: company id then object id, name then object type.
        int[] intParams = new int[] {companyId, objectId};
        String[] stringParams = new String[] {name, objectType};
        String errMsg="Failed to execute 'getByNameObjectIdType' on 'GenCtgSeqSequence'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_SEQ_SEQUENCE_GETBYNAMEOBJECTIDTYPE, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenCtgSeqSequence[] _arr = (GenCtgSeqSequence[])iq.execute(GenCtgSeqSequenceTable.inst());
        // Same single-row rule as getByName: more than one match throws, no match returns null.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenCtgSeqSequence.getByNameObjectIdType(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    public static GenCtgSeqSequence[] getAll(AustinContext context,
        int companyId ) throws AustinException {
        int[] intParams = new int[] {companyId};
        // The statement takes only the company id, so no string parameters are bound.
        String[] stringParams = null;
        String errMsg="Failed to execute 'getAll' on 'GenCtgSeqSequence'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_SEQ_SEQUENCE_GETALL, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // A company with no rows gives a zero-length array rather than null, since process always
        // builds an array.
        return (GenCtgSeqSequence[])iq.execute(GenCtgSeqSequenceTable.inst());
    }

}
