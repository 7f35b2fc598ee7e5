/*
 * Describes the tctg_agl_attr_group_locale table and turns its query results into
 * GenCtgAglAttrGroupLocale objects. A static initializer records five column definitions, the
 * drop, create and synonym SQL, and one non-unique index in shared maps, and the IGenDBTable
 * getters read only from them. The single processor from inst() is passed to IQuery.execute:
 * process loops over the rows and processRecord reads each one by column position, mapping NULL
 * ints to -1 and a NULL locale to "". The static insert, delete and lookup methods bind their
 * values to named QueryXML statements.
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
 * Generated processor for <b>GenCtgAglAttrGroupLocale</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenCtgAglAttrGroupLocaleTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenCtgAglAttrGroupLocaleTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one map per column, in table order, each with NAME, TYPE and LENGTH keys.
     */
    public static ArrayList    tableColumns = new ArrayList();
    public static HashMap      tableInfo = new HashMap();
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** agl_attr_group_id
            HashMap map = new HashMap();
            map.put("NAME", "agl_attr_group_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agl_company_id
            HashMap map = new HashMap();
            map.put("NAME", "agl_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agl_locale
            HashMap map = new HashMap();
            map.put("NAME", "agl_locale");
            map.put("TYPE", "varchar2");
            // For the varchar2 column, LENGTH is a single character count, unlike the "precision,
            // scale" pairs of the number columns.
            map.put("LENGTH", "50");
            tableColumns.add(map);
        }
        {
            // ** agl_version_id
            HashMap map = new HashMap();
            map.put("NAME", "agl_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** agl_next_version_id
            HashMap map = new HashMap();
            map.put("NAME", "agl_next_version_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tctg_agl_attr_group_locale cascade constraints;");
        // The statement ends with a {0} placeholder, so it must be formatted before it is run.
        tableInfo.put("CREATE_STMT", "\n create table tctg_agl_attr_group_locale\n ( \n     agl_attr_group_id             number(9, 0) not null,\n     agl_company_id                number(9, 0) not null,\n     agl_locale                    varchar2(50) not null,\n     agl_version_id                number(9, 0) not null,\n     agl_next_version_id           number(9, 0) not null\n ) {0};\n \n ");
        // Holds two statements: a drop of the agl synonym followed by its re-creation.
        tableInfo.put("SYNONYM_STMT", "\n drop synonym agl;\n create synonym agl for tctg_agl_attr_group_locale;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("AGL_ATTR_GROUP_ID");
                columns.add("AGL_NEXT_VERSION_ID");
                columns.add("AGL_VERSION_ID");
                // Key columns are upper case and ordered attr group, next version, version, which
                // differs from table order.
                indexes.put("ICTG_AGL_0", columns);
            }
            indexList.add("ICTG_AGL_0");
            HashMap map = new HashMap();
            // This is the table's only index, and its type makes isIndexUnique return false.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ictg_agl_0;");
            map.put("CREATE_STMT", "create index ictg_agl_0 on tctg_agl_attr_group_locale (\n         agl_attr_group_id,\n         agl_next_version_id,\n         agl_version_id\n )\n {0};");
            indexInfo.put("ICTG_AGL_0", map);
        }
    }

    public String getTableName()
    {
        return "tctg_agl_attr_group_locale";
    }

    public ArrayList getColumns()
    {
        // Returns the shared static list, not a copy, so changes by a caller affect all users.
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
        // The lookup is case-sensitive, so only the exact upper-case name "ICTG_AGL_0" finds an
        // entry; anything else returns null.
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
        // A null type from an unknown name fails both checks, so such names count as non-unique.
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    public ArrayList getIndexColumns(String index)
    {
        // Returns null for an unknown index name.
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

    private Object[] _arrayTypeObj = GenCtgAglAttrGroupLocale.EMPTY_ARRAY;
    /**
     * This is the single processor given to IQuery.execute. process keeps its state in locals, so
     * the instance is shared across queries.
     */
    private static GenCtgAglAttrGroupLocaleTable _inst = new GenCtgAglAttrGroupLocaleTable();

    public static int ATTR_GROUP_ID_DEFAULT_VALUE = -1;
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    /**
     * Replaces a NULL locale. Like the int defaults, it is public and not final, so reassigning it
     * changes all later reads.
     */
    public static String LOCALE_DEFAULT_VALUE = "";
    public static int VERSION_ID_DEFAULT_VALUE = -1;
    public static int NEXT_VERSION_ID_DEFAULT_VALUE = -1;

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenCtgAglAttrGroupLocale</b> records from recordset and return them as an array of <b>GenCtgAglAttrGroupLocale</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Rows accumulate in a list because their number is unknown until next() returns false.
        ArrayList processed = new ArrayList();
        int count = 0;
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenCtgAglAttrGroupLocale obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        // The typed empty array makes toArray return a GenCtgAglAttrGroupLocale[], which is what
        // the casts in execDynQuery and getByAttrGroupVersion expect. Zero rows give a zero-length
        // array.
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenCtgAglAttrGroupLocale</b>
     */
    public static GenCtgAglAttrGroupLocale processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position, so the select must return attr group, company, locale,
        // version and next version, in that order.
        int aglAttrGroupId = rs.getInt(1);
        // getInt gives 0 for SQL NULL, so wasNull separates the cases: NULL becomes -1, while a
        // real 0 is kept.
        if(0 == aglAttrGroupId) {
           aglAttrGroupId = rs.wasNull() ? ATTR_GROUP_ID_DEFAULT_VALUE : aglAttrGroupId;
        }
        int aglCompanyId = rs.getInt(2);
        if(0 == aglCompanyId) {
           aglCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : aglCompanyId;
        }
        String aglLocale = rs.getString(3);
        // getString returns null for SQL NULL, so no wasNull check is needed. For example, a NULL
        // locale becomes "", matching the no-argument constructor.
        aglLocale = (null == aglLocale) ? LOCALE_DEFAULT_VALUE : aglLocale;
        int aglVersionId = rs.getInt(4);
        if(0 == aglVersionId) {
           aglVersionId = rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : aglVersionId;
        }
        int aglNextVersionId = rs.getInt(5);
        if(0 == aglNextVersionId) {
           aglNextVersionId = rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : aglNextVersionId;
        }
        GenCtgAglAttrGroupLocale obj = new GenCtgAglAttrGroupLocale(
            aglAttrGroupId,
            aglCompanyId,
            aglLocale,
            aglVersionId,
            aglNextVersionId
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL with the shared processor. The select must follow the five-column
     * order of processRecord.
     */
    public static GenCtgAglAttrGroupLocale[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenCtgAglAttrGroupLocale[])iq.execute(inst());
    }

    public static int insert(AustinContext context, GenCtgAglAttrGroupLocale obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenCtgAglAttrGroupLocale' object.";
        // The ints are bound in this order, and the locale is kept out of this array and sent
        // separately.
        int[] intParams = new int [] {
            obj.getAttrGroupId(),
            obj.getCompanyId(),
            obj.getVersionId(),
            obj.getNextVersionId(),
        };
        // The locale is the only string parameter, so this array has one element.
        String[] stringParams = new String [] {
            obj.getLocale(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_AGL_ATTR_GROUP_LOCALE_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows is reported as a failure, so a normal return always has a non-zero
        // count.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int delByAttrGroupId(AustinContext context,
        int attrGroupId ) throws AustinException {
        int[] intParams = new int[] {attrGroupId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'delByAttrGroupId' on 'GenCtgAglAttrGroupLocale'.";
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_CTG_AGL_ATTR_GROUP_LOCALE_DELBYATTRGROUPID,
            intParams,
            stringParams,
            errMsg);
        // A delete that matches no rows returns 0 without raising an error, unlike insert.
        return rowsUpdated;
    }

    public static GenCtgAglAttrGroupLocale[] getByAttrGroupVersion(AustinContext context,
        int attrGroupId,
        int versionId,
        int nextVersionId ) throws AustinException {
        // The order is attr group, version, next version, as in the argument list.
        int[] intParams = new int[] {attrGroupId, versionId, nextVersionId};
        String[] stringParams = null;
        String errMsg="Failed to execute 'getByAttrGroupVersion' on 'GenCtgAglAttrGroupLocale'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_CTG_AGL_ATTR_GROUP_LOCALE_GETBYATTRGROUPVERSION, intParams, stringParams);
        iq.setErrMsg(errMsg);
        // Several rows may match, for example one per locale, so all of them come back as an array
        // rather than a single object.
        return (GenCtgAglAttrGroupLocale[])iq.execute(GenCtgAglAttrGroupLocaleTable.inst());
    }

}
