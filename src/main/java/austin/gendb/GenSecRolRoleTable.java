/*
 * Maps the tsec_rol_role table for the database layer. Static metadata describes four columns, a
 * non-unique index on role id and company id, and a unique key on role name and company id, and
 * the IGenDBTable getters return it. process and processRecord turn result-set rows into
 * GenSecRolRole objects through the shared instance from inst(). The static helpers insert rows,
 * read the next sequence value, list the roles of a company and find one role by name within a
 * company.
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
 * Generated processor for <b>GenSecRolRole</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecRolRoleTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecRolRoleTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Index names in build order, ISEC_ROL_0 then ROL_0_UK; walk this list rather than the maps
     * when order matters.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** rol_role_id
            HashMap map = new HashMap();
            map.put("NAME", "rol_role_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rol_company_id
            HashMap map = new HashMap();
            map.put("NAME", "rol_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** rol_role_name
            HashMap map = new HashMap();
            map.put("NAME", "rol_role_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** rol_role_desc
            HashMap map = new HashMap();
            map.put("NAME", "rol_role_desc");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "2000");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_rol_role cascade constraints;");
        // Declares rol_0_uk inline, which also has its own alter table statements in indexInfo;
        // the {0} must be replaced before the text is run.
        tableInfo.put("CREATE_STMT", "\n create table tsec_rol_role\n ( \n     rol_role_id                   number(9, 0) not null,\n     rol_company_id                number(9, 0) not null,\n     rol_role_name                 varchar2(200) not null,\n     rol_role_desc                 varchar2(2000),\n     constraint rol_0_uk\n         unique (rol_role_name, rol_company_id)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym rol;\n create synonym rol for tsec_rol_role;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Two columns, role id then company id, in the same order as the create index
                // statement below.
                columns.add("ROL_ROLE_ID");
                columns.add("ROL_COMPANY_ID");
                indexes.put("ISEC_ROL_0", columns);
            }
            indexList.add("ISEC_ROL_0");
            HashMap map = new HashMap();
            // NON_UNIQUE_INDEX, so isIndexUnique returns false for ISEC_ROL_0.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_rol_0;");
            map.put("CREATE_STMT", "create index isec_rol_0 on tsec_rol_role (\n         rol_role_id,\n         rol_company_id\n )\n {0};");
            indexInfo.put("ISEC_ROL_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                // Name first, then company id, matching the unique (rol_role_name, rol_company_id)
                // clause.
                columns.add("ROL_ROLE_NAME");
                columns.add("ROL_COMPANY_ID");
                indexes.put("ROL_0_UK", columns);
            }
            indexList.add("ROL_0_UK");
            HashMap map = new HashMap();
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tsec_rol_role drop \n     constraint rol_0_uk;");
            map.put("CREATE_STMT", "alter table tsec_rol_role add \n     constraint rol_0_uk\n         unique (rol_role_name, rol_company_id);");
            indexInfo.put("ROL_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tsec_rol_role";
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
        // Returns true for ROL_0_UK, false for ISEC_ROL_0, and false for an unknown name because
        // getIndexType gives null there.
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

    private Object[] _arrayTypeObj = GenSecRolRole.EMPTY_ARRAY;
    /**
     * Shared processor returned by inst(); every static query helper in this class runs with it.
     */
    private static GenSecRolRoleTable _inst = new GenSecRolRoleTable();

    /**
     * The role fields use ROLE_ID and ROLE_NAME prefixes, so these names differ from the ID and
     * NAME defaults in the other table classes.
     */
    public static int ROLE_ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static String ROLE_NAME_DEFAULT_VALUE = "";
    public static String ROLE_DESC_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecRolRole</b> records from recordset and return them as an array of <b>GenSecRolRole</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf-log iteration is ended only after the array is built, so its time covers
        // reading and converting every row.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecRolRole obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // Typed toArray gives a GenSecRolRole[], which getByCompany and the other helpers cast to;
        // an empty result is the shared EMPTY_ARRAY.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecRolRole</b>
     */
    public static GenSecRolRole processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // A NULL role id reads as 0 from getInt; wasNull turns that case into -1 and leaves a
        // stored 0 alone.
        int rolRoleId = rs.getInt(1);
        if(0 == rolRoleId) {
           rolRoleId = rs.wasNull() ? ROLE_ID_DEFAULT_VALUE : rolRoleId;
        }
        // Same check for company id, made right after its own getInt, before any later column read
        // resets wasNull.
        int rolCompanyId = rs.getInt(2);
        if(0 == rolCompanyId) {
           rolCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : rolCompanyId;
        }
        // Position 3 must be the role name and 4 the description; a NULL in either becomes "".
        String rolRoleName = rs.getString(3);
        rolRoleName = (null == rolRoleName) ? ROLE_NAME_DEFAULT_VALUE : rolRoleName;
        String rolRoleDesc = rs.getString(4);
        rolRoleDesc = (null == rolRoleDesc) ? ROLE_DESC_DEFAULT_VALUE : rolRoleDesc;
        GenSecRolRole obj = new GenSecRolRole(
            rolRoleId,
            rolCompanyId,
            rolRoleName,
            rolRoleDesc
        );
        return obj;
    }

    /**
     * The caller's select list must follow the role id, company id, name, description order that
     * processRecord reads by position.
     */
    public static GenSecRolRole[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSecRolRole[])iq.execute(inst());
    }

    /**
     * Binds the company id, name and description but not the role id.
     */
    public static int insert(AustinContext context, GenSecRolRole obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecRolRole' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getRoleName(),
            obj.getRoleDesc(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_ROL_ROLE_INSERT,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Binds the role id as well, so obj must already hold the id it is to be stored with.
     */
    public static int insertAll(AustinContext context, GenSecRolRole obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecRolRole' object using insertAll().";
        int[] intParams = new int [] {
            obj.getRoleId(),
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getRoleName(),
            obj.getRoleDesc(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_ROL_ROLE_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Runs a statement with no bind values and reads its result as an int array through
     * Int1DProcessor.
     */
    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenSecRolRole'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_ROL_ROLE_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Zero values or more than one are both raised with the same message; only a single value
        // is returned.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    /**
     * Returns every matching role as an array, possibly the empty EMPTY_ARRAY, with no check on
     * the number of rows.
     */
    public static GenSecRolRole[] getByCompany(AustinContext context,
        int companyId ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCompany' on 'GenSecRolRole'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_ROL_ROLE_GETBYCOMPANY, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenSecRolRole[])iq.execute(GenSecRolRoleTable.inst());
    }

    /**
     * Role name and company id are the columns of rol_0_uk, so at most one row can match; the
     * length check still reports more than one as an error and returns null when none is found.
     */
    public static GenSecRolRole getByRoleName(AustinContext context,
        String roleName,
        int companyId ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {roleName};
        String errMsg="Failed to execute 'getByRoleName' on 'GenSecRolRole'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_ROL_ROLE_GETBYROLENAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenSecRolRole[] _arr = (GenSecRolRole[])iq.execute(GenSecRolRoleTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenSecRolRole.getByRoleName(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
