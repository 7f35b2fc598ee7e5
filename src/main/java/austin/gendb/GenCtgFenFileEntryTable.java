/*
 * Maps the tctg_fen_file_entry table to GenCtgFenFileEntry objects. A static block fills shared
 * metadata: four column maps, the drop, create and synonym SQL, and one non-unique index on
 * fen_file_id, all returned by the IGenDBTable getters. Queries run through the single instance
 * from inst(), whose process reads each row via processRecord and replaces SQL NULL with -1 or "".
 * insert, getByFileId and delByFileId bind parameters to named QueryXML statements. A file id can
 * have many entries, so getByFileId returns an array.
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
 * Generated processor for <b>GenCtgFenFileEntry</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgFenFileEntryTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgFenFileEntryTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Holds only ICTG_FEN_0. The HashMaps keep no order, so this list gives the sequence for
     * walking the indexes.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Column maps in create order, which is also the position order processRecord reads:
     * fen_file_id is 1 and fen_attr_value is 4.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** fen_file_id
            HashMap map = new HashMap();
            map.put("NAME", "fen_file_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** fen_company_id
            HashMap map = new HashMap();
            map.put("NAME", "fen_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** fen_attr_name
            HashMap map = new HashMap();
            map.put("NAME", "fen_attr_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** fen_attr_value
            HashMap map = new HashMap();
            map.put("NAME", "fen_attr_value");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "4000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_fen_file_entry cascade constraints;");
        // Only fen_attr_value may be null, and the table text declares no key. The text keeps a
        // {0} placeholder after the closing parenthesis.
        tableInfo.put("CREATE_STMT", "\n create table tctg_fen_file_entry\n ( \n     fen_file_id                   number(9, 0) not null,\n     fen_company_id                number(9, 0) not null,\n     fen_attr_name                 varchar2(200) not null,\n     fen_attr_value                varchar2(4000)\n ) {0};\n \n ");
        // Drops and then recreates the synonym fen, as two statements in one string.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym fen;\n create synonym fen for tctg_fen_file_entry;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("FEN_FILE_ID");
                indexes.put("ICTG_FEN_0", columns);
            }
            indexList.add("ICTG_FEN_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX makes isIndexUnique return false for ICTG_FEN_0.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_fen_0;");
            map.put("CREATE_STMT", "create index ictg_fen_0 on tctg_fen_file_entry (\n         fen_file_id\n )\n {0};");
            indexInfo.put("ICTG_FEN_0", map);
        }
    }

    public String getTableName()
    {
        return "tctg_fen_file_entry";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list itself, not a copy, so any change made through it is seen
        // by every caller.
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
        // Stays null for an unknown name; the keys are upper case and the lookup is
        // case-sensitive.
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
        // With only ICTG_FEN_0 defined in the static block, this returns false both for that name
        // and for any unknown name.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null for an unknown index name, otherwise the shared list holding FEN_FILE_ID.
        return (ArrayList)getIndexes().get(index);
    }

    public String getDropSql()
    {
        String sql = null;
        // The result is null if tableInfo has been set to null or lacks the key; otherwise it is
        // the stored text.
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

    private Object[] _arrayTypeObj = GenCtgFenFileEntry.EMPTY_ARRAY;
    /**
     * Single shared instance returned by inst() and passed to execute by every query here.
     */
    private static GenCtgFenFileEntryTable _inst = new GenCtgFenFileEntryTable();

    /**
     * Substitutes for SQL NULL used by processRecord. They are public and not final, so a change
     * alters later reads.
     */
    public static int FILE_ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static String ATTR_NAME_DEFAULT_VALUE = "";
    public static String ATTR_VALUE_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgFenFileEntry</b> records from recordset and return them as an array of <b>GenCtgFenFileEntry</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Rows are kept in result-set order; count tallies the rows read.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgFenFileEntry obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed toArray returns a GenCtgFenFileEntry[] that callers can cast. With zero rows
        // it returns EMPTY_ARRAY itself.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgFenFileEntry</b>
     */
    public static GenCtgFenFileEntry processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position 1 to 4. wasNull is checked only when getInt gives 0, before
        // the next read, so a NULL file id becomes -1 while a stored 0 stays 0.
        int fenFileId = rs.getInt(1);
        if(0 == fenFileId) {
           fenFileId = rs.wasNull() ? FILE_ID_DEFAULT_VALUE : fenFileId;
        }
        int fenCompanyId = rs.getInt(2);
        if(0 == fenCompanyId) {
           fenCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : fenCompanyId;
        }
        // A null string becomes "" here, and the constructor then applies its own StringUtils
        // checks at widths 200 and 4000.
        String fenAttrName = rs.getString(3);
        fenAttrName = (null == fenAttrName) ? ATTR_NAME_DEFAULT_VALUE : fenAttrName;
        String fenAttrValue = rs.getString(4);
        fenAttrValue = (null == fenAttrValue) ? ATTR_VALUE_DEFAULT_VALUE : fenAttrValue;
        GenCtgFenFileEntry obj = new GenCtgFenFileEntry(
            fenFileId,
            fenCompanyId,
            fenAttrName,
            fenAttrValue
        );
        return obj;
    }

    public static GenCtgFenFileEntry[] execDynQuery(AustinContext context, String sql) throws AustinException {
        // The caller's SQL must select the four columns in table order, because processRecord
        // reads them by position.
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgFenFileEntry[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgFenFileEntry obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgFenFileEntry' object.";
        // Binds the file id then the company id as ints, and the name then the value as strings,
        // in that order.
        int[] intParams = new int [] {
            obj.getFileId(),
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getAttrName(),
            obj.getAttrValue(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_FEN_FILE_ENTRY_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Writing no row raises an AustinException; otherwise the row count is returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static GenCtgFenFileEntry[] getByFileId(AustinContext context,
        int fileId ) throws AustinException {
        int[] intParams = new int[] {fileId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByFileId' on 'GenCtgFenFileEntry'.";
        // The result count is not checked. No rows gives an empty array, and several rows return
        // all entries for the file.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_FEN_FILE_ENTRY_GETBYFILEID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenCtgFenFileEntry[])iq.execute(GenCtgFenFileEntryTable.inst());
    }

    public static int delByFileId(AustinContext context,
        int companyId,
        int fileId ) throws AustinException {
        // Binds the company id first and then the file id, unlike getByFileId, which binds only
        // the file id. The count of affected rows is returned as is, and zero is not treated as an
        // error, unlike insert.
        int[] intParams = new int[] {companyId, fileId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByFileId' on 'GenCtgFenFileEntry'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_FEN_FILE_ENTRY_DELBYFILEID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

}
