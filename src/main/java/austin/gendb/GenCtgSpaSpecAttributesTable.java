/*
 * Describes tctg_spa_spec_attributes for schema tooling and converts its JDBC rows into
 * GenCtgSpaSpecAttributes objects. A static initializer fills shared public collections with
 * column descriptions, the drop, create and synonym DDL, and the definition of one index; the
 * IGenDBTable getters read from these. Reading goes through process, which walks a ResultSet and
 * calls processRecord for each row. execDynQuery hands the singleton from inst to a query built
 * from caller SQL and casts the result back to a typed array. insert binds an object's fields as
 * int and string arrays to a named insert query and treats zero affected rows as failure.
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
 * Generated processor for <b>GenCtgSpaSpecAttributes</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgSpaSpecAttributesTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgSpaSpecAttributesTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList keeps index names in declaration order, indexes maps each name to its column list,
     * and indexInfo maps it to TYPE, DROP_STMT and CREATE_STMT. These collections and tableColumns
     * are static and are returned directly by the getters, so a caller that changes a returned
     * collection changes it for every other caller.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** spa_company_id
            HashMap map = new HashMap();
            // Each column entry is a map with NAME, TYPE and LENGTH keys; LENGTH holds precision
            // and scale as one string such as "9, 0" for numbers, or the width such as "300" for
            // varchar2.
            map.put("NAME", "spa_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** spa_spec_id
            HashMap map = new HashMap();
            map.put("NAME", "spa_spec_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** spa_name
            HashMap map = new HashMap();
            map.put("NAME", "spa_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "300");
            tableColumns.add(map);
        }
        {
            // ** spa_value
            HashMap map = new HashMap();
            map.put("NAME", "spa_value");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "3000");
            tableColumns.add(map);
        }
        {
            // ** spa_version_id
            HashMap map = new HashMap();
            map.put("NAME", "spa_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** spa_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "spa_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_spa_spec_attributes cascade constraints;");
        // The statement ends with a {0} placeholder after the column list rather than a finished
        // clause, so the string returned by getCreateSql still contains that placeholder.
        tableInfo.put("CREATE_STMT", "\n create table tctg_spa_spec_attributes\n ( \n     spa_company_id                number(9, 0) not null,\n     spa_spec_id                   number(9, 0) not null,\n     spa_name                      varchar2(300) not null,\n     spa_value                     varchar2(3000),\n     spa_version_id                number(9, 0) not null,\n     spa_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // The synonym spa is dropped before it is recreated, and both statements sit in one
        // string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym spa;\n create synonym spa for tctg_spa_spec_attributes;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Columns are listed in index key order, with spec id first and company id last,
                // matching the column order in the CREATE_STMT below.
                columns.add("SPA_SPEC_ID");
                columns.add("SPA_NEXT_VERSION_ID");
                columns.add("SPA_VERSION_ID");
                columns.add("SPA_COMPANY_ID");
                indexes.put("ICTG_SPA_0", columns);
            }
            indexList.add("ICTG_SPA_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX is neither of the two types isIndexUnique accepts, so
            // isIndexUnique("ICTG_SPA_0") returns false.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_spa_0;");
            map.put("CREATE_STMT", "create index ictg_spa_0 on tctg_spa_spec_attributes (\n         spa_spec_id,\n         spa_next_version_id,\n         spa_version_id,\n         spa_company_id\n )\n {0};");
            indexInfo.put("ICTG_SPA_0", map);
        }
    }

    public String getTableName()
    {
        return "tctg_spa_spec_attributes";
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
        // An index name that is not in indexInfo finds no entry, and the method returns null
        // instead of throwing.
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
        // Putting the constant first in each equals call means a null type, which comes from an
        // unknown index, gives false instead of throwing.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the shared list itself, or null for a name that is not in indexes.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // tableInfo is assigned when the class loads, so the null branch is reached only if a
        // caller reassigns the public field to null.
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

    private Object[] _arrayTypeObj = GenCtgSpaSpecAttributes.EMPTY_ARRAY;
    /**
     * Single processor returned by inst; process keeps its working list in local variables, so one
     * instance can serve every caller.
     */
    private static GenCtgSpaSpecAttributesTable _inst = new GenCtgSpaSpecAttributesTable();

    /**
     * Values processRecord substitutes for SQL NULL; they equal the defaults set by the
     * no-argument GenCtgSpaSpecAttributes constructor. They are public and not final, so
     * reassigning them changes what later reads produce.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int SPEC_ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String VALUE_DEFAULT_VALUE = "";
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgSpaSpecAttributes</b> records from recordset and return them as an array of <b>GenCtgSpaSpecAttributes</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // One performance-log label brackets the whole read, opened here and closed after the
        // array is built.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgSpaSpecAttributes obj = processRecord(context, rs);
            // A row for which processRecord gives null is left out of the returned array.
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes toArray return GenCtgSpaSpecAttributes[] rather than
        // Object[], which is what lets execDynQuery cast the result; an empty ResultSet yields a
        // zero-length array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgSpaSpecAttributes</b>
     */
    public static GenCtgSpaSpecAttributes processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 6, so the query's select list must give company id,
        // spec id, name, value, version id and next version id in that order.
        int spaCompanyId = rs.getInt(1);
        // JDBC getInt returns 0 for SQL NULL, so wasNull is consulted only on 0. For example, a
        // NULL company id becomes -1, while a stored 0 stays 0.
        if(0 == spaCompanyId) {
           spaCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : spaCompanyId;
        }
        int spaSpecId = rs.getInt(2);
        if(0 == spaSpecId) {
           spaSpecId = rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : spaSpecId;
        }
        String spaName = rs.getString(3);
        // getString returns null for SQL NULL, so a plain null test is enough to apply the default
        // here.
        spaName = (null == spaName) ? NAME_DEFAULT_VALUE : spaName;
        String spaValue = rs.getString(4);
        spaValue = (null == spaValue) ? VALUE_DEFAULT_VALUE : spaValue;
        int spaVersionId = rs.getInt(5);
        if(0 == spaVersionId) {
           spaVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : spaVersionId;
        }
        int spaNextVersionId = rs.getInt(6);
        if(0 == spaNextVersionId) {
           spaNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : spaNextVersionId;
        }
        // Building through the full constructor means name and value also pass the StringUtils
        // checks with their column widths.
        GenCtgSpaSpecAttributes obj = new GenCtgSpaSpecAttributes(
            spaCompanyId,
            spaSpecId,
            spaName,
            spaValue,
            spaVersionId,
            spaNextVersionId
        );
        return obj;
    }

    public static GenCtgSpaSpecAttributes[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // The cast holds when execute returns the array that process built for this SQL.
        return (GenCtgSpaSpecAttributes[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgSpaSpecAttributes obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgSpaSpecAttributes' object.";
        // Parameters are split by type into two arrays: ints in the order company, spec, version,
        // next version, and strings as name then value. Their order has to match how the named
        // insert query consumes them.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getSpecId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getValue(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_SPA_SPEC_ATTRIBUTES_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero reported rows becomes an AustinException carrying the same message; any other count
        // is returned unchanged.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
