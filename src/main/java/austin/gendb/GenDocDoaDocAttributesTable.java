/*
 * Describes the tdoc_doa_doc_attributes table and maps its rows to GenDocDoaDocAttributes objects.
 * A static initializer fills shared collections with column descriptors, drop/create/synonym DDL
 * and the one primary-key constraint, and the IGenDBTable getters read from those collections. On
 * the data side, process walks a ResultSet and calls processRecord once per row, replacing SQL
 * NULLs with the *_DEFAULT_VALUE constants. execDynQuery runs arbitrary SQL with the singleton
 * from inst() as the row processor. insert binds an object's fields as int and string parameters
 * for the statement named by QueryXML.GEN_DOC_DOA_DOC_ATTRIBUTES_INSERT.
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
 * Generated processor for <b>GenDocDoaDocAttributes</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenDocDoaDocAttributesTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenDocDoaDocAttributesTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in declaration order. Here that is only DOA_0_PK, which is also the key into
     * indexes and indexInfo.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * One map per column, each with NAME, TYPE and LENGTH strings, in the same order as the CREATE
     * statement and the result set positions that processRecord reads.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * Per-index map holding TYPE, DROP_STMT and CREATE_STMT, keyed by the upper-case index name.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** doa_doc_id
            HashMap map = new HashMap();
            map.put("NAME", "doa_doc_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "10");
            tableColumns.add(map);
        }
        {
            // ** doa_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "doa_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "10");
            tableColumns.add(map);
        }
        {
            // ** doa_name
            HashMap map = new HashMap();
            map.put("NAME", "doa_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "255");
            tableColumns.add(map);
        }
        {
            // ** doa_value
            HashMap map = new HashMap();
            map.put("NAME", "doa_value");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tdoc_doa_doc_attributes cascade constraints;");
        // The primary key spans (doa_cmp_id, doa_doc_id, doa_name), so two rows with the same trio
        // are rejected by the database. The trailing {0} token is left in the stored text.
        tableInfo.put("CREATE_STMT", "\n create table tdoc_doa_doc_attributes\n ( \n     doa_doc_id                    number(10) not null,\n     doa_cmp_id                    number(10) not null,\n     doa_name                      varchar2(255) not null,\n     doa_value                     varchar2(4000),\n     constraint doa_0_pk\n         primary key (doa_cmp_id, doa_doc_id, doa_name)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym doa;\n create synonym doa for tdoc_doa_doc_attributes;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Column order follows the key definition, with the company id first, not the
                // table's column order.
                columns.add("DOA_CMP_ID");
                columns.add("DOA_DOC_ID");
                columns.add("DOA_NAME");
                indexes.put("DOA_0_PK", columns);
            }
            indexList.add("DOA_0_PK");
            HashMap map = new HashMap();
            map.put("TYPE", "PRIMARY_KEY");
            map.put("DROP_STMT", "alter table tdoc_doa_doc_attributes drop \n     constraint doa_0_pk;");
            map.put("CREATE_STMT", "alter table tdoc_doa_doc_attributes add \n     constraint doa_0_pk\n         primary key (doa_cmp_id, doa_doc_id, doa_name);");
            indexInfo.put("DOA_0_PK", map);
        }
    }

    public String getTableName()
    {
        return "tdoc_doa_doc_attributes";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, so any caller that changes it changes it for
        // every user of this class.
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
        // Returns null when the name is not in indexInfo. Lookups use upper-case keys such as
        // "DOA_0_PK".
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
        // Only UNIQUE_INDEX and UNIQUE_KEY count. DOA_0_PK has type PRIMARY_KEY, so this returns
        // false for it, and an unknown name gives null, which also yields false.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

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
            // The text is returned as stored, including the {0} token.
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

    private Object[] _arrayTypeObj = GenDocDoaDocAttributes.EMPTY_ARRAY;
    /**
     * Shared row processor returned by inst() and used by execDynQuery.
     */
    private static GenDocDoaDocAttributesTable _inst = new GenDocDoaDocAttributesTable();

    /**
     * Values substituted when a column reads as SQL NULL. They match the defaults set by the
     * no-argument constructor of GenDocDoaDocAttributes.
     */
    public static int DOC_ID_DEFAULT_VALUE = -1;
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String VALUE_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenDocDoaDocAttributes</b> records from recordset and return them as an array of <b>GenDocDoaDocAttributes</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // Result-set reading is bracketed by begin/endIteration with the same label on the perf
        // log.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenDocDoaDocAttributes obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Passing the zero-length typed array makes toArray allocate a GenDocDoaDocAttributes[],
        // which is what allows the cast in execDynQuery when execute returns this array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenDocDoaDocAttributes</b>
     */
    public static GenDocDoaDocAttributes processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1–4, so the query must select doc id, company id, name and
        // value in that order.
        int doaDocId = rs.getInt(1);
        if(0 == doaDocId) {
           // getInt returns 0 for NULL, so wasNull tells the two apart. A NULL doc id becomes -1,
           // while a stored 0 stays 0.
           doaDocId = rs.wasNull() ? DOC_ID_DEFAULT_VALUE : doaDocId;
        }
        int doaCmpId = rs.getInt(2);
        if(0 == doaCmpId) {
           doaCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : doaCmpId;
        }
        String doaName = rs.getString(3);
        doaName = (null == doaName) ? NAME_DEFAULT_VALUE : doaName;
        String doaValue = rs.getString(4);
        doaValue = (null == doaValue) ? VALUE_DEFAULT_VALUE : doaValue;
        GenDocDoaDocAttributes obj = new GenDocDoaDocAttributes(
            doaDocId,
            doaCmpId,
            doaName,
            doaValue
        );
        return obj;
    }

    public static GenDocDoaDocAttributes[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        // The cast holds only if execute returns the Object[] built by process.
        return (GenDocDoaDocAttributes[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenDocDoaDocAttributes obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenDocDoaDocAttributes' object.";
        // The ints go in order doc id then company id, and the strings name then value. This order
        // is what the insert statement receives.
        int[] intParams = new int [] {
            obj.getDocId(),
            obj.getCmpId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getValue(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_DOC_DOA_DOC_ATTRIBUTES_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows is turned into an AustinException carrying the same message given to
        // executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
