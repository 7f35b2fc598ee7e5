/*
 * Describes the tsec_scu_user table and turns its rows into GenSecScuUser objects. The static
 * block records fourteen columns, drop/create/synonym SQL, and three index entries, two non-unique
 * indexes plus the scu_0_uk unique key, which the IGenDBTable getters read back. The shared inst()
 * object is the IRsProcessor that IQuery.execute drives through process and processRecord. The
 * static methods send named QueryXML statements through the context's DB context with separate int
 * and string parameter arrays, covering reads that return one row or many, two inserts, id-based
 * updates, a delete and a sequence fetch.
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
 * Generated processor for <b>GenSecScuUser</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenSecScuUserTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenSecScuUserTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * indexList keeps the three index names in the order they were added, which the HashMaps do
     * not preserve.
     */
    public static ArrayList    indexList = new ArrayList();
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    /**
     * indexInfo maps each index name to a map holding TYPE, DROP_STMT and CREATE_STMT for that
     * index.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** scu_user_id
            HashMap map = new HashMap();
            map.put("NAME", "scu_user_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** scu_active
            HashMap map = new HashMap();
            map.put("NAME", "scu_active");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "1");
            tableColumns.add(map);
        }
        {
            // ** scu_username
            HashMap map = new HashMap();
            map.put("NAME", "scu_username");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "100");
            tableColumns.add(map);
        }
        {
            // ** scu_password
            HashMap map = new HashMap();
            map.put("NAME", "scu_password");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** scu_first_name
            HashMap map = new HashMap();
            map.put("NAME", "scu_first_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "100");
            tableColumns.add(map);
        }
        {
            // ** scu_last_name
            HashMap map = new HashMap();
            map.put("NAME", "scu_last_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "100");
            tableColumns.add(map);
        }
        {
            // ** scu_company_id
            HashMap map = new HashMap();
            map.put("NAME", "scu_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** scu_user_title
            HashMap map = new HashMap();
            map.put("NAME", "scu_user_title");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "100");
            tableColumns.add(map);
        }
        {
            // ** scu_user_email
            HashMap map = new HashMap();
            map.put("NAME", "scu_user_email");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        {
            // ** scu_user_phone
            HashMap map = new HashMap();
            map.put("NAME", "scu_user_phone");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** scu_user_address
            HashMap map = new HashMap();
            map.put("NAME", "scu_user_address");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "500");
            tableColumns.add(map);
        }
        {
            // ** scu_user_fax
            HashMap map = new HashMap();
            map.put("NAME", "scu_user_fax");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** scu_log_flag
            HashMap map = new HashMap();
            map.put("NAME", "scu_log_flag");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** scu_notify_email
            HashMap map = new HashMap();
            map.put("NAME", "scu_notify_email");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tsec_scu_user cascade constraints;");
        // The create statement declares the unique constraint scu_0_uk on (scu_username,
        // scu_company_id) inline and ends with an unfilled {0} placeholder that getCreateSql
        // returns unchanged.
        tableInfo.put("CREATE_STMT", "\n create table tsec_scu_user\n ( \n     scu_user_id                   number(9, 0) not null,\n     scu_active                    varchar2(1),\n     scu_username                  varchar2(100) not null,\n     scu_password                  varchar2(200),\n     scu_first_name                varchar2(100),\n     scu_last_name                 varchar2(100),\n     scu_company_id                number(9, 0) not null,\n     scu_user_title                varchar2(100),\n     scu_user_email                varchar2(200),\n     scu_user_phone                varchar2(50),\n     scu_user_address              varchar2(500),\n     scu_user_fax                  varchar2(50),\n     scu_log_flag                  number(9, 0),\n     scu_notify_email              varchar2(200),\n     constraint scu_0_uk\n         unique (scu_username, scu_company_id)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym scu;\n create synonym scu for tsec_scu_user;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("SCU_USER_ID");
                columns.add("SCU_COMPANY_ID");
                // Column names are stored upper case, in the order the index lists them, so
                // ISEC_SCU_0 is user id then company id.
                indexes.put("ISEC_SCU_0", columns);
            }
            indexList.add("ISEC_SCU_0");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_scu_0;");
            map.put("CREATE_STMT", "create index isec_scu_0 on tsec_scu_user (\n         scu_user_id,\n         scu_company_id\n )\n {0};");
            indexInfo.put("ISEC_SCU_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("SCU_COMPANY_ID");
                columns.add("SCU_USERNAME");
                // Same two columns as SCU_0_UK but in the opposite order: company id first, then
                // username.
                indexes.put("ISEC_SCU_1", columns);
            }
            indexList.add("ISEC_SCU_1");
            HashMap map = new HashMap();
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index isec_scu_1;");
            map.put("CREATE_STMT", "create index isec_scu_1 on tsec_scu_user (\n         scu_company_id,\n         scu_username\n )\n {0};");
            indexInfo.put("ISEC_SCU_1", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("SCU_USERNAME");
                columns.add("SCU_COMPANY_ID");
                indexes.put("SCU_0_UK", columns);
            }
            indexList.add("SCU_0_UK");
            HashMap map = new HashMap();
            // UNIQUE_KEY entries are created and dropped with alter table add or drop constraint
            // rather than create or drop index. Of the three entries here, isIndexUnique is true
            // only for SCU_0_UK.
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tsec_scu_user drop \n     constraint scu_0_uk;");
            map.put("CREATE_STMT", "alter table tsec_scu_user add \n     constraint scu_0_uk\n         unique (scu_username, scu_company_id);");
            indexInfo.put("SCU_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tsec_scu_user";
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
     * Returns null for a name that is not a key of indexInfo. Keys are upper case, so lower-case
     * names also give null.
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
     * For the entries defined here this gives false for ISEC_SCU_0 and ISEC_SCU_1 and true for
     * SCU_0_UK. A null type from an unknown name yields false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns the shared column list from the static map, or null for an unknown name.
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

    private Object[] _arrayTypeObj = GenSecScuUser.EMPTY_ARRAY;
    /**
     * Created after the static metadata block because static initializers run in text order.
     */
    private static GenSecScuUserTable _inst = new GenSecScuUserTable();

    /**
     * These defaults equal the GenSecScuUser no-argument constructor values, so NULL columns read
     * back as unset fields.
     */
    public static int USER_ID_DEFAULT_VALUE = -1;
    public static String ACTIVE_DEFAULT_VALUE = "";
    public static String USERNAME_DEFAULT_VALUE = "";
    public static String PASSWORD_DEFAULT_VALUE = "";
    public static String FIRST_NAME_DEFAULT_VALUE = "";
    public static String LAST_NAME_DEFAULT_VALUE = "";
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static String USER_TITLE_DEFAULT_VALUE = "";
    public static String USER_EMAIL_DEFAULT_VALUE = "";
    public static String USER_PHONE_DEFAULT_VALUE = "";
    public static String USER_ADDRESS_DEFAULT_VALUE = "";
    public static String USER_FAX_DEFAULT_VALUE = "";
    public static int LOG_FLAG_DEFAULT_VALUE = -1;
    public static String NOTIFY_EMAIL_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenSecScuUser</b> records from recordset and return them as an array of <b>GenSecScuUser</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf log iteration covers the row loop and the conversion to an array.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenSecScuUser obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The zero-length typed array makes toArray build a GenSecScuUser[], which is what the
        // callers cast to. When no rows were read, the shared EMPTY_ARRAY is returned.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenSecScuUser</b>
     */
    public static GenSecScuUser processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Reads fourteen columns by position, so every query handled here must select them in
        // table order, from user id at 1 to notify email at 14. getInt gives 0 for SQL NULL, so
        // wasNull is checked only on 0: NULL becomes -1 and a stored 0 stays 0.
        int scuUserId = rs.getInt(1);
        if(0 == scuUserId) {
           scuUserId = rs.wasNull() ? USER_ID_DEFAULT_VALUE : scuUserId;
        }
        // getString yields null for SQL NULL, and each such null is swapped for its empty-string
        // default before the constructor's own checks.
        String scuActive = rs.getString(2);
        scuActive = (null == scuActive) ? ACTIVE_DEFAULT_VALUE : scuActive;
        String scuUsername = rs.getString(3);
        scuUsername = (null == scuUsername) ? USERNAME_DEFAULT_VALUE : scuUsername;
        String scuPassword = rs.getString(4);
        scuPassword = (null == scuPassword) ? PASSWORD_DEFAULT_VALUE : scuPassword;
        String scuFirstName = rs.getString(5);
        scuFirstName = (null == scuFirstName) ? FIRST_NAME_DEFAULT_VALUE : scuFirstName;
        String scuLastName = rs.getString(6);
        scuLastName = (null == scuLastName) ? LAST_NAME_DEFAULT_VALUE : scuLastName;
        int scuCompanyId = rs.getInt(7);
        if(0 == scuCompanyId) {
           scuCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : scuCompanyId;
        }
        String scuUserTitle = rs.getString(8);
        scuUserTitle = (null == scuUserTitle) ? USER_TITLE_DEFAULT_VALUE : scuUserTitle;
        String scuUserEmail = rs.getString(9);
        scuUserEmail = (null == scuUserEmail) ? USER_EMAIL_DEFAULT_VALUE : scuUserEmail;
        String scuUserPhone = rs.getString(10);
        scuUserPhone = (null == scuUserPhone) ? USER_PHONE_DEFAULT_VALUE : scuUserPhone;
        String scuUserAddress = rs.getString(11);
        scuUserAddress = (null == scuUserAddress) ? USER_ADDRESS_DEFAULT_VALUE : scuUserAddress;
        String scuUserFax = rs.getString(12);
        scuUserFax = (null == scuUserFax) ? USER_FAX_DEFAULT_VALUE : scuUserFax;
        // scu_log_flag is nullable in the table, so a NULL here becomes LOG_FLAG_DEFAULT_VALUE,
        // -1, and is not read as 0.
        int scuLogFlag = rs.getInt(13);
        if(0 == scuLogFlag) {
           scuLogFlag = rs.wasNull() ? LOG_FLAG_DEFAULT_VALUE : scuLogFlag;
        }
        String scuNotifyEmail = rs.getString(14);
        scuNotifyEmail = (null == scuNotifyEmail) ? NOTIFY_EMAIL_DEFAULT_VALUE : scuNotifyEmail;
        GenSecScuUser obj = new GenSecScuUser(
            scuUserId,
            scuActive,
            scuUsername,
            scuPassword,
            scuFirstName,
            scuLastName,
            scuCompanyId,
            scuUserTitle,
            scuUserEmail,
            scuUserPhone,
            scuUserAddress,
            scuUserFax,
            scuLogFlag,
            scuNotifyEmail
        );
        return obj;
    }

    /**
     * The SQL is run as given and must select the fourteen columns in table order for
     * processRecord to map them correctly.
     */
    public static GenSecScuUser[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenSecScuUser[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenSecScuUser obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecScuUser' object.";
        // The user id is not sent, so this insert relies on the named statement to supply
        // scu_user_id. Ints are company id then log flag, and strings follow field order from
        // active to notify email.
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getLogFlag(),
        };
        String[] stringParams = new String [] {
            obj.getActive(),
            obj.getUsername(),
            obj.getPassword(),
            obj.getFirstName(),
            obj.getLastName(),
            obj.getUserTitle(),
            obj.getUserEmail(),
            obj.getUserPhone(),
            obj.getUserAddress(),
            obj.getUserFax(),
            obj.getNotifyEmail(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_SCU_USER_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows is raised as an AustinException rather than returned.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int insertAll(AustinContext context, GenSecScuUser obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenSecScuUser' object using insertAll().";
        // Unlike insert, the caller's user id is sent as the first int, ahead of company id and
        // log flag, while the string list is the same.
        int[] intParams = new int [] {
            obj.getUserId(),
            obj.getCompanyId(),
            obj.getLogFlag(),
        };
        String[] stringParams = new String [] {
            obj.getActive(),
            obj.getUsername(),
            obj.getPassword(),
            obj.getFirstName(),
            obj.getLastName(),
            obj.getUserTitle(),
            obj.getUserEmail(),
            obj.getUserPhone(),
            obj.getUserAddress(),
            obj.getUserFax(),
            obj.getNotifyEmail(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_SCU_USER_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Runs a parameterless statement through Int1DProcessor and expects exactly one int. An empty
     * or longer result raises an AustinException, and a single value is returned as is.
     */
    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenSecScuUser'";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_SCU_USER_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    /**
     * Returns null when no row matches, the one row when one matches, and throws when the query
     * yields more than one.
     */
    public static GenSecScuUser getById(AustinContext context,
        int userId ) throws AustinException {
        int[] intParams = new int[] {userId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getById' on 'GenSecScuUser'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_SCU_USER_GETBYID, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenSecScuUser[] _arr = (GenSecScuUser[])iq.execute(GenSecScuUserTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenSecScuUser.getById(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * companyId goes in the int array and username in the string array. The unique key on
     * (scu_username, scu_company_id) means at most one row should exist for a pair.
     */
    public static GenSecScuUser getByUserCompany(AustinContext context,
        String username,
        int companyId ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {username};
        String errMsg="Failed to execute 'getByUserCompany' on 'GenSecScuUser'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_SCU_USER_GETBYUSERCOMPANY, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenSecScuUser[] _arr = (GenSecScuUser[])iq.execute(GenSecScuUserTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenSecScuUser.getByUserCompany(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Only the username is passed, with no company. The unique key covers username together with
     * company id, so the same username in two companies gives two rows and this method throws
     * instead of choosing one.
     */
    public static GenSecScuUser getByUsername(AustinContext context,
        String username ) throws AustinException {
        int[] intParams = null;
        String[] stringParams = new String[] {username};
        String errMsg="Failed to execute 'getByUsername' on 'GenSecScuUser'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_SCU_USER_GETBYUSERNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenSecScuUser[] _arr = (GenSecScuUser[])iq.execute(GenSecScuUserTable.inst());
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenSecScuUser.getByUsername(...).");
        }
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

    /**
     * Returns every matching user as an array, possibly empty, without the one-row check the getBy
     * methods above apply.
     */
    public static GenSecScuUser[] getByCompanyOrderedUsername(AustinContext context,
        int companyId ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByCompanyOrderedUsername' on 'GenSecScuUser'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_SEC_SCU_USER_GETBYCOMPANYORDEREDUSERNAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        return (GenSecScuUser[])iq.execute(GenSecScuUserTable.inst());
    }

    /**
     * Unlike the insert and update methods, zero affected rows is not an error here and 0 is
     * returned to the caller when no row had that id.
     */
    public static int delById(AustinContext context,
        int userId ) throws AustinException {
        int[] intParams = new int[] {userId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delById' on 'GenSecScuUser'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_SCU_USER_DELBYID,
            intParams,
            stringParams,
            errMsg);
        return rowsUpdated;
    }

    /**
     * Sends only the user id and the password string, so all other fields of obj are ignored. Zero
     * affected rows, for example an unknown id, is raised as an AustinException.
     */
    public static int resetPasswd(AustinContext context, GenSecScuUser obj) throws AustinException
    {
        String errMsg="Failed to execute 'resetPasswd' on 'GenSecScuUser'.";
        int[] intParams = new int [] {
            obj.getUserId(),
        };
        String[] stringParams = new String [] {
            obj.getPassword(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_SCU_USER_RESETPASSWD,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Sends the user id and the one-character active value only, and treats zero affected rows as
     * a failure.
     */
    public static int updActive(AustinContext context, GenSecScuUser obj) throws AustinException
    {
        String errMsg="Failed to execute 'updActive' on 'GenSecScuUser'.";
        int[] intParams = new int [] {
            obj.getUserId(),
        };
        String[] stringParams = new String [] {
            obj.getActive(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_SCU_USER_UPDACTIVE,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Changes the profile fields of the row with obj's user id, and throws if no row is updated.
     */
    public static int updUsrProfile(AustinContext context, GenSecScuUser obj) throws AustinException
    {
        String errMsg="Failed to execute 'updUsrProfile' on 'GenSecScuUser'.";
        int[] intParams = new int [] {
            obj.getUserId(),
        };
        // The string order here, username, first name, last name, phone, address, email, title,
        // fax, differs from field order. It must match the parameters of
        // GEN_SEC_SCU_USER_UPDUSRPROFILE. Password, active flag, company, log flag and notify
        // email are not sent.
        String[] stringParams = new String [] {
            obj.getUsername(),
            obj.getFirstName(),
            obj.getLastName(),
            obj.getUserPhone(),
            obj.getUserAddress(),
            obj.getUserEmail(),
            obj.getUserTitle(),
            obj.getUserFax(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_SEC_SCU_USER_UPDUSRPROFILE,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

}
