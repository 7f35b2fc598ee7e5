/*
 * Describes tctg_spc_specification for schema tooling and maps its rows to and from
 * GenCtgSpcSpecification. A static initializer fills shared public collections with column
 * descriptions, table drop, create and synonym DDL, and two index definitions, which the
 * IGenDBTable getters read. process turns a ResultSet into a typed array through processRecord,
 * and the singleton from inst serves both execDynQuery and getById. Writes go through insert,
 * which sends no id, or insertAll, which does. getSequence reads a single int from a sequence
 * query, and getById returns at most one row.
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
 * Generated processor for <b>GenCtgSpcSpecification</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgSpcSpecificationTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgSpcSpecificationTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * All five collections are static and returned directly by the getters, so a change made
     * through any returned reference is seen by every caller.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** spc_company_id
            HashMap map = new HashMap();
            // Each column map holds NAME, TYPE and LENGTH, with precision and scale kept as one
            // string such as "9, 0".
            map.put("NAME", "spc_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** spc_id
            HashMap map = new HashMap();
            map.put("NAME", "spc_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** spc_name
            HashMap map = new HashMap();
            map.put("NAME", "spc_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "300");
            tableColumns.add(map);
        }
        {
            // ** spc_version_id
            HashMap map = new HashMap();
            map.put("NAME", "spc_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** spc_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "spc_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_spc_specification cascade constraints;");
        // The text ends with a {0} placeholder after the column list, so getCreateSql returns it
        // with that placeholder still in place.
        tableInfo.put("CREATE_STMT", "\n create table tctg_spc_specification\n ( \n     spc_company_id                number(9, 0) not null,\n     spc_id                        number(9, 0) not null,\n     spc_name                      varchar2(300) not null,\n     spc_version_id                number(9, 0) not null,\n     spc_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // Drops the synonym spc and then recreates it for the table, both in one string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym spc;\n create synonym spc for tctg_spc_specification;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // ICTG_SPC_0 keys lead with spc_id, followed by the version columns and then the
                // company id.
                columns.add("SPC_ID");
                columns.add("SPC_NEXT_VERSION_ID");
                columns.add("SPC_VERSION_ID");
                columns.add("SPC_COMPANY_ID");
                indexes.put("ICTG_SPC_0", columns);
            }
            indexList.add("ICTG_SPC_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_spc_0;");
            map.put("CREATE_STMT", "create index ictg_spc_0 on tctg_spc_specification (\n         spc_id,\n         spc_next_version_id,\n         spc_version_id,\n         spc_company_id\n )\n {0};");
            indexInfo.put("ICTG_SPC_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // ICTG_SPC_1 uses the same trailing columns but leads with spc_name, so after
                // class load indexList holds ICTG_SPC_0 then ICTG_SPC_1.
                columns.add("SPC_NAME");
                columns.add("SPC_NEXT_VERSION_ID");
                columns.add("SPC_VERSION_ID");
                columns.add("SPC_COMPANY_ID");
                indexes.put("ICTG_SPC_1", columns);
            }
            indexList.add("ICTG_SPC_1");
            HashMap map = new HashMap();
            // Both indexes are NON_UNIQUE_INDEX, so isIndexUnique returns false for either one.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_spc_1;");
            map.put("CREATE_STMT", "create index ictg_spc_1 on tctg_spc_specification (\n         spc_name,\n         spc_next_version_id,\n         spc_version_id,\n         spc_company_id\n )\n {0};");
            indexInfo.put("ICTG_SPC_1", map);
        }
    }

    public String getTableName()
    {
        return "tctg_spc_specification";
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

    public String getIndexType(String index)
    {
        String type = null;
        // An unknown index name yields null rather than an exception.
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
        // Comparing from the constant side lets a null type give false instead of throwing.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the shared column list itself, or null for an unknown name.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // The null branch is reached only if a caller reassigns the public tableInfo field to
        // null.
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

    private Object[] _arrayTypeObj = GenCtgSpcSpecification.EMPTY_ARRAY;
    /**
     * The one processor instance handed out by inst; process keeps its working list in local
     * variables.
     */
    private static GenCtgSpcSpecificationTable _inst = new GenCtgSpcSpecificationTable();

    /**
     * Substituted by processRecord for SQL NULL; they match the no-argument constructor's defaults
     * and, being public and not final, can be reassigned.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgSpcSpecification</b> records from recordset and return them as an array of <b>GenCtgSpcSpecification</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgSpcSpecification obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes the result a GenCtgSpcSpecification[], which the casts in
        // execDynQuery and getById depend on; no rows yields a zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgSpcSpecification</b>
     */
    public static GenCtgSpcSpecification processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 5, so the select list must give company id, id, name,
        // version id and next version id in that order.
        int spcCompanyId = rs.getInt(1);
        // getInt returns 0 for SQL NULL, so wasNull is checked only on 0: a NULL company id
        // becomes -1, while a stored 0 is kept.
        if(0 == spcCompanyId) {
           spcCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : spcCompanyId;
        }
        int spcId = rs.getInt(2);
        if(0 == spcId) {
           spcId = rs.wasNull() ? ID_DEFAULT_VALUE : spcId;
        }
        String spcName = rs.getString(3);
        // getString returns null for SQL NULL, so the null test alone applies the default.
        spcName = (null == spcName) ? NAME_DEFAULT_VALUE : spcName;
        int spcVersionId = rs.getInt(4);
        if(0 == spcVersionId) {
           spcVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : spcVersionId;
        }
        int spcNextVersionId = rs.getInt(5);
        if(0 == spcNextVersionId) {
           spcNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : spcNextVersionId;
        }
        GenCtgSpcSpecification obj = new GenCtgSpcSpecification(
            spcCompanyId,
            spcId,
            spcName,
            spcVersionId,
            spcNextVersionId
        );
        return obj;
    }

    public static GenCtgSpcSpecification[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // The cast holds when execute returns the array that process built.
        return (GenCtgSpcSpecification[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgSpcSpecification obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgSpcSpecification' object.";
        // insert sends only company, version and next version as ints, with no id, and the name as
        // the single string, matching the parameters the INSERT query takes.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SPC_SPECIFICATION_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenCtgSpcSpecification obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgSpcSpecification' object using insertAll().";
        // insertAll places getId between the company and version ids, giving four ints, and sends
        // them to the INSERTALL query, so the order here must match that query.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SPC_SPECIFICATION_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows is reported as an AustinException; any other count is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenCtgSpcSpecification'";
        // The query takes no parameters; the two nulls are cast so the call resolves to the
        // overload that takes int[] and String[].
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_SPC_SPECIFICATION_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        // Int1DProcessor returns an int[] built from the result, so the sequence value is expected
        // as one int.
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Anything other than exactly one value, including an empty result, raises the error
        // instead of returning.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenCtgSpcSpecification getById(AustinContext context,
        int id ) throws AustinException {
        // The id is the only bound parameter, and no string parameters are passed.
        int[] intParams = new int[] {id};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenCtgSpcSpecification'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_SPC_SPECIFICATION_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenCtgSpcSpecification[] _arr = (GenCtgSpcSpecification[])iq.execute(GenCtgSpcSpecificationTable.inst());
        // More than one matching row throws, exactly one is returned, and none gives null, so
        // callers must test the result for null.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenCtgSpcSpecification.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
