/*
 * Reads and writes tsec_oac_object_action rows as GenSecOacObjectAction objects and exposes the
 * table's schema as static metadata. The static initializer records six column descriptions, drop,
 * create and synonym SQL, a non-unique index on the object type id and the unique key on the name;
 * the IGenDBTable getters return these as shared collections. execDynQuery hands the inst()
 * singleton to a query, and process walks the result set, building one object per row through
 * processRecord, which reads columns 1 to 6 by position. insert writes one object through a
 * statement named by a QueryXML key.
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
 * Generated processor for <b>GenSecOacObjectAction</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecOacObjectActionTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecOacObjectActionTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexes maps each index or key name to its upper-case columns, indexList fixes their order,
     * tableColumns lists NAME/TYPE/LENGTH maps, and tableInfo and indexInfo hold SQL text; all are
     * public, static and mutable, so changes made through any getter are shared by every caller.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** oac_id
            HashMap map = new HashMap();
            // Column order here matches processRecord's positions: id 1, name 2, desc 3, object
            // type id 4, company type 5, default obg 6.
            map.put("NAME", "oac_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** oac_name
            HashMap map = new HashMap();
            map.put("NAME", "oac_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** oac_desc
            HashMap map = new HashMap();
            map.put("NAME", "oac_desc");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        {
            // ** oac_object_type_id
            HashMap map = new HashMap();
            map.put("NAME", "oac_object_type_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** oac_company_type
            HashMap map = new HashMap();
            map.put("NAME", "oac_company_type");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** oac_default_obg
            HashMap map = new HashMap();
            map.put("NAME", "oac_default_obg");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_oac_object_action cascade constraints;");
        // The unique constraint oac_0_uk is declared inline in this create text; the OAC_0_UK
        // entry below carries separate ALTER TABLE statements for the same constraint.
        tableInfo.put("CREATE_STMT", "\n create table tsec_oac_object_action\n ( \n     oac_id                        number(9, 0) not null,\n     oac_name                      varchar2(200) not null,\n     oac_desc                      varchar2(2000),\n     oac_object_type_id            number(9, 0) not null,\n     oac_company_type              varchar2(50),\n     oac_default_obg               varchar2(200),\n     constraint oac_0_uk\n         unique (oac_name)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym oac;\n create synonym oac for tsec_oac_object_action;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("OAC_OBJECT_TYPE_ID");
                indexes.put("ISEC_OAC_0", columns);
            }
            // ISEC_OAC_0 is added to indexList first, so code iterating indexList meets it before
            // OAC_0_UK.
            indexList.add("ISEC_OAC_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_oac_0;");
            map.put("CREATE_STMT", "create index isec_oac_0 on tsec_oac_object_action (\n         oac_object_type_id\n )\n {0};");
            indexInfo.put("ISEC_OAC_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("OAC_NAME");
                indexes.put("OAC_0_UK", columns);
            }
            indexList.add("OAC_0_UK");
            HashMap map = new HashMap();
            // UNIQUE_KEY makes isIndexUnique true for this entry, and its drop and create
            // statements alter the table instead of dropping or creating an index.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tsec_oac_object_action drop \n     constraint oac_0_uk;");
            map.put("CREATE_STMT", "alter table tsec_oac_object_action add \n     constraint oac_0_uk\n         unique (oac_name);");
            indexInfo.put("OAC_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tsec_oac_object_action";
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
     * Looks up by exact key, and names are stored in upper case, so a lower-case oac_0_uk gives
     * null.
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
     * ISEC_OAC_0 gives false, OAC_0_UK gives true, and an unknown name gives false, because a null
     * type never equals either string.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns null for a name that is not in indexes.
     */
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

    private Object[] _arrayTypeObj = GenSecOacObjectAction.EMPTY_ARRAY;
    /**
     * Singleton returned by inst(); the instance holds only the fixed element-type array, so it
     * carries no state from one query to the next.
     */
    private static GenSecOacObjectActionTable _inst = new GenSecOacObjectActionTable();

    /**
     * processRecord uses these as fallbacks for SQL NULL columns; they are public and not final,
     * so reassigning one changes every later read.
     */
    public static int ID_DEFAULT_VALUE = -1;
    public static String NAME_DEFAULT_VALUE = "";
    public static String DESC_DEFAULT_VALUE = "";
    public static int OBJECT_TYPE_ID_DEFAULT_VALUE = -1;
    public static String COMPANY_TYPE_DEFAULT_VALUE = "";
    public static String DEFAULT_OBG_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecOacObjectAction</b> records from recordset and return them as an array of <b>GenSecOacObjectAction</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecOacObjectAction obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // When there are rows, toArray allocates a new GenSecOacObjectAction[] sized to the list;
        // when there are none, the shared EMPTY_ARRAY itself comes back. In both cases
        // execDynQuery's cast holds.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecOacObjectAction</b>
     */
    public static GenSecOacObjectAction processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // getInt gives 0 for SQL NULL, so wasNull, called right after this read and before the
        // next one, tells a stored 0 (kept) from NULL (which becomes -1).
        int oacId = rs.getInt(1);
        if(0 == oacId) {
           oacId = rs.wasNull() ? ID_DEFAULT_VALUE : oacId;
        }
        // Each string column is null for SQL NULL and takes its empty default here; the
        // constructor then applies its length checks.
        String oacName = rs.getString(2);
        oacName = (null == oacName) ? NAME_DEFAULT_VALUE : oacName;
        String oacDesc = rs.getString(3);
        oacDesc = (null == oacDesc) ? DESC_DEFAULT_VALUE : oacDesc;
        int oacObjectTypeId = rs.getInt(4);
        if(0 == oacObjectTypeId) {
           oacObjectTypeId = rs.wasNull() ? OBJECT_TYPE_ID_DEFAULT_VALUE : oacObjectTypeId;
        }
        String oacCompanyType = rs.getString(5);
        oacCompanyType = (null == oacCompanyType) ? COMPANY_TYPE_DEFAULT_VALUE : oacCompanyType;
        String oacDefaultObg = rs.getString(6);
        oacDefaultObg = (null == oacDefaultObg) ? DEFAULT_OBG_DEFAULT_VALUE : oacDefaultObg;
        GenSecOacObjectAction obj = new GenSecOacObjectAction(
            oacId,
            oacName,
            oacDesc,
            oacObjectTypeId,
            oacCompanyType,
            oacDefaultObg
        );
        return obj;
    }

    /**
     * The select list of the SQL must give the six columns in processRecord's positions, and the
     * cast relies on process returning an array built from EMPTY_ARRAY.
     */
    public static GenSecOacObjectAction[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSecOacObjectAction[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenSecOacObjectAction obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecOacObjectAction' object.";
        // Ints and strings go in separate arrays: id and then object type id, and name, desc,
        // company type and default obg. This grouping, not the table's column order, is what the
        // QueryXML statement receives.
        int[] intParams = new int [] {
            obj.getId(),
            obj.getObjectTypeId(),
        };
        String[] stringParams = new String [] {
            obj.getName(),
            obj.getDesc(),
            obj.getCompanyType(),
            obj.getDefaultObg(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_OAC_OBJECT_ACTION_INSERT,
            intParams,
            stringParams,
            errMsg );
        // When no rows are affected, an AustinException is thrown carrying errMsg.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
