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
import java.util.Date;
import java.util.HashMap;

/**
 * Generated processor for <b>GenDocDhiDocHierarchy</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenDocDhiDocHierarchyTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenDocDhiDocHierarchyTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** dhi_doc_id
            HashMap map = new HashMap();
            map.put("NAME", "dhi_doc_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "10");
            tableColumns.add(map);
        }
        {
            // ** dhi_cmp_id
            HashMap map = new HashMap();
            map.put("NAME", "dhi_cmp_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "10");
            tableColumns.add(map);
        }
        {
            // ** dhi_doc_path
            HashMap map = new HashMap();
            map.put("NAME", "dhi_doc_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** dhi_parent_path
            HashMap map = new HashMap();
            map.put("NAME", "dhi_parent_path");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** dhi_is_dir
            HashMap map = new HashMap();
            map.put("NAME", "dhi_is_dir");
            map.put("TYPE", "char");
            map.put("LENGTH", "1");
            tableColumns.add(map);
        }
        {
            // ** dhi_last_modified
            HashMap map = new HashMap();
            map.put("NAME", "dhi_last_modified");
            map.put("TYPE", "date");
            map.put("LENGTH", "");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tdoc_dhi_doc_hierarchy cascade constraints;");
        tableInfo.put("CREATE_STMT", "\n create table tdoc_dhi_doc_hierarchy\n ( \n     dhi_doc_id                    number(10) not null,\n     dhi_cmp_id                    number(10) not null,\n     dhi_doc_path                  varchar2(2000) not null,\n     dhi_parent_path               varchar2(2000),\n     dhi_is_dir                    char(1) not null,\n     dhi_last_modified             date,\n     constraint dhi_0_pk\n         primary key (dhi_cmp_id, dhi_doc_id),\n     constraint dhi_1_uk\n         unique (dhi_cmp_id, dhi_doc_path)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym dhi;\n create synonym dhi for tdoc_dhi_doc_hierarchy;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("DHI_CMP_ID");
                columns.add("DHI_DOC_ID");
                indexes.put("DHI_0_PK", columns);
            }
            indexList.add("DHI_0_PK");
            HashMap map = new HashMap();
            map.put("TYPE", "PRIMARY_KEY");
            map.put("DROP_STMT", "alter table tdoc_dhi_doc_hierarchy drop \n     constraint dhi_0_pk;");
            map.put("CREATE_STMT", "alter table tdoc_dhi_doc_hierarchy add \n     constraint dhi_0_pk\n         primary key (dhi_cmp_id, dhi_doc_id);");
            indexInfo.put("DHI_0_PK", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("DHI_CMP_ID");
                columns.add("DHI_DOC_PATH");
                indexes.put("DHI_1_UK", columns);
            }
            indexList.add("DHI_1_UK");
            HashMap map = new HashMap();
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tdoc_dhi_doc_hierarchy drop \n     constraint dhi_1_uk;");
            map.put("CREATE_STMT", "alter table tdoc_dhi_doc_hierarchy add \n     constraint dhi_1_uk\n         unique (dhi_cmp_id, dhi_doc_path);");
            indexInfo.put("DHI_1_UK", map);
        }
    }

    public String getTableName()
    {
        return "tdoc_dhi_doc_hierarchy";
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

    private Object[] _arrayTypeObj = GenDocDhiDocHierarchy.EMPTY_ARRAY;
    private static GenDocDhiDocHierarchyTable _inst = new GenDocDhiDocHierarchyTable();

    public static int DOC_ID_DEFAULT_VALUE = -1;
    public static int CMP_ID_DEFAULT_VALUE = -1;
    public static String DOC_PATH_DEFAULT_VALUE = "";
    public static String PARENT_PATH_DEFAULT_VALUE = "";
    public static char IS_DIR_DEFAULT_VALUE = '\u0000';
    public static Date LAST_MODIFIED_DEFAULT_VALUE = null;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenDocDhiDocHierarchy</b> records from recordset and return them as an array of <b>GenDocDhiDocHierarchy</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenDocDhiDocHierarchy obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenDocDhiDocHierarchy</b>
     */
    public static GenDocDhiDocHierarchy processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        int dhiDocId = rs.getInt(1);
        if(0 == dhiDocId) {
           dhiDocId = rs.wasNull() ? DOC_ID_DEFAULT_VALUE : dhiDocId;
        }
        int dhiCmpId = rs.getInt(2);
        if(0 == dhiCmpId) {
           dhiCmpId = rs.wasNull() ? CMP_ID_DEFAULT_VALUE : dhiCmpId;
        }
        String dhiDocPath = rs.getString(3);
        dhiDocPath = (null == dhiDocPath) ? DOC_PATH_DEFAULT_VALUE : dhiDocPath;
        String dhiParentPath = rs.getString(4);
        dhiParentPath = (null == dhiParentPath) ? PARENT_PATH_DEFAULT_VALUE : dhiParentPath;
        String s_dhiIsDir = rs.getString(5);
        char dhiIsDir = (null == s_dhiIsDir || s_dhiIsDir.length() == 0) ? IS_DIR_DEFAULT_VALUE : s_dhiIsDir.charAt(0);
        String s_dhiLastModified = rs.getString(6);
        Date dhiLastModified = (null == s_dhiLastModified) ? LAST_MODIFIED_DEFAULT_VALUE : context.getDateContext().dateFromDB(s_dhiLastModified);
        GenDocDhiDocHierarchy obj = new GenDocDhiDocHierarchy(
            dhiDocId,
            dhiCmpId,
            dhiDocPath,
            dhiParentPath,
            dhiIsDir,
            dhiLastModified
        );
        return obj;
    }

    public static GenDocDhiDocHierarchy[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenDocDhiDocHierarchy[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenDocDhiDocHierarchy obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenDocDhiDocHierarchy' object.";
        int[] intParams = new int [] {
            obj.getCmpId(),
        };
        String[] stringParams = new String [] {
            obj.getDocPath(),
            obj.getParentPath(),
            String.valueOf(obj.getIsDir()),
            context.getDateContext().formatJava4DBDateTime(obj.getLastModified()),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_DOC_DHI_DOC_HIERARCHY_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenDocDhiDocHierarchy'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_DOC_DHI_DOC_HIERARCHY_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

}
