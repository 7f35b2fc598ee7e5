/*
 * Describes the tdoc_dct_doc_content table for schema tooling and turns query results into
 * GenDocDctDocContent arrays. A static block fills shared column, index and SQL maps once at class
 * load, and the IGenDBTable getters only read them back by fixed keys. For reading, execDynQuery
 * builds a query from raw SQL and runs it with the shared instance from inst(), whose process
 * walks the ResultSet and calls processRecord for each row. Rows are read by column position, so
 * the SELECT must list the document id first and the cmp id second.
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
 * Generated processor for <b>GenDocDctDocContent</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenDocDctDocContentTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenDocDctDocContentTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column with NAME, TYPE and LENGTH, in table order; LENGTH is an empty string for
     * the blob column, which has no size.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** dct_doc_id
            HashMap map = new HashMap();
            map.put("NAME", "dct_doc_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "10");
            tableColumns.add(map);
        }
        {
            // ** dct_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "dct_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "10");
            tableColumns.add(map);
        }
        {
            // ** dct_content
            HashMap map = new HashMap();
            map.put("NAME", "dct_content");
            map.put("TYPE", "blob");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tdoc_dct_doc_content cascade constraints;");
        tableInfo.put("CREATE_STMT", "\n create table tdoc_dct_doc_content\n ( \n     dct_doc_id                    number(10) not null,\n     dct_cmp_id                    number(10) not null,\n     dct_content                   blob,\n     constraint dct_0_pk\n         primary key (dct_cmp_id, dct_doc_id)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym dct;\n create synonym dct for tdoc_dct_doc_content;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("DCT_CMP_ID");
                columns.add("DCT_DOC_ID");
                indexes.put("DCT_0_PK", columns);
            }
            // indexList keeps index names in declaration order, while indexes and indexInfo are
            // keyed by the same upper-case name, so a name taken from indexList works with every
            // per-index getter.
            indexList.add("DCT_0_PK");
            HashMap map = new HashMap();
            map.put("TYPE", "PRIMARY_KEY");
            map.put("DROP_STMT", "alter table tdoc_dct_doc_content drop \n     constraint dct_0_pk;");
            map.put("CREATE_STMT", "alter table tdoc_dct_doc_content add \n     constraint dct_0_pk\n         primary key (dct_cmp_id, dct_doc_id);");
            indexInfo.put("DCT_0_PK", map);
        }
    }

    public String getTableName()
    {
        return "tdoc_dct_doc_content";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, so a caller's changes are seen by every instance
        // and by later calls.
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
        // Stays null for a name not present in indexInfo, including a lower-case spelling such as
        // dct_0_pk, since the keys are upper case.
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
        // Only the two unique types count: DCT_0_PK has type PRIMARY_KEY, so
        // isIndexUnique("DCT_0_PK") returns false even though a primary key is unique.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Casts the stored column list; an unknown name yields null.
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

    private Object[] _arrayTypeObj = GenDocDctDocContent.EMPTY_ARRAY;
    /**
     * Created once at class load and returned by every inst() call.
     */
    private static GenDocDctDocContentTable _inst = new GenDocDctDocContentTable();

    public static int DOC_ID_DEFAULT_VALUE = -1;
    public static int CMP_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenDocDctDocContent</b> records from recordset and return them as an array of <b>GenDocDctDocContent</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenDocDctDocContent obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the typed empty array makes toArray return a GenDocDctDocContent[] of the right
        // size, which is what lets execDynQuery cast the result.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenDocDctDocContent</b>
     */
    public static GenDocDctDocContent processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        int dctDocId = rs.getInt(1);
        // getInt returns 0 for SQL NULL, so wasNull is checked only when 0 comes back: a stored 0
        // stays 0, while NULL becomes DOC_ID_DEFAULT_VALUE (-1).
        if(0 == dctDocId) {
           dctDocId = rs.wasNull() ? DOC_ID_DEFAULT_VALUE : dctDocId;
        }
        int dctCmpId = rs.getInt(2);
        if(0 == dctCmpId) {
           dctCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : dctCmpId;
        }
        GenDocDctDocContent obj = new GenDocDctDocContent(
            dctDocId,
            dctCmpId
        );
        return obj;
    }

    public static GenDocDctDocContent[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // The cast relies on process returning the typed array built from _arrayTypeObj; with no
        // rows the result is an empty array, not null.
        return (GenDocDctDocContent[])iq.execute(inst());
    }

}
