/*
 * Maps tpgc_pgc_page_customization rows to and from GenPgcPgcPageCustomization objects, and
 * describes the table's DDL for schema tools through IGenDBTable. A static initializer fills
 * shared maps with column descriptors, table drop/create/synonym SQL and per-index SQL, and the
 * getters read those maps. Reads go through one shared instance: a query built on the context's DB
 * context calls process, which walks the result set and builds one object per row with
 * processRecord. Writes bind int and String parameter arrays to named statements in QueryXML and
 * treat zero affected rows as failure.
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
 * Generated processor for <b>GenPgcPgcPageCustomization</b>
 * @see #process(austin.context.AustinContext, java.sql.ResultSet)
 */
public class GenPgcPgcPageCustomizationTable implements IRsProcessor, IGenDBTable
{

    private static Logger logger = Logger.getLogger(GenPgcPgcPageCustomizationTable.class.getName());

    // drop and create SQL for the table and indexes
    public static HashMap      indexes = new HashMap();
    /**
     * Holds the index names in the order they were registered. The same names key the indexes and
     * indexInfo maps.
     */
    public static ArrayList    indexList = new ArrayList();
    /**
     * Holds one map per column, with NAME, TYPE and LENGTH keys, in the table's column order.
     */
    public static ArrayList    tableColumns = new ArrayList();
    /**
     * Holds the table-level SQL under the keys DROP_STMT, CREATE_STMT and SYNONYM_STMT.
     */
    public static HashMap      tableInfo = new HashMap();
    /**
     * Maps each index name to a map with TYPE, DROP_STMT and CREATE_STMT entries.
     */
    public static HashMap      indexInfo = new HashMap();
    static {
        {
            // ** pgc_company_id
            HashMap map = new HashMap();
            map.put("NAME", "pgc_company_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** pgc_page_id
            HashMap map = new HashMap();
            map.put("NAME", "pgc_page_id");
            map.put("TYPE", "number");
            map.put("LENGTH", "9, 0");
            tableColumns.add(map);
        }
        {
            // ** pgc_page_name
            HashMap map = new HashMap();
            map.put("NAME", "pgc_page_name");
            map.put("TYPE", "varchar2");
            map.put("LENGTH", "200");
            tableColumns.add(map);
        }
        tableInfo.put("DROP_STMT", "\n drop table tpgc_pgc_page_customization cascade constraints;");
        // The unique constraint on page name plus company id is what lets getByPageName expect at
        // most one row. The {0} placeholder is left unfilled here.
        tableInfo.put("CREATE_STMT", "\n create table tpgc_pgc_page_customization\n ( \n     pgc_company_id                number(9, 0) not null,\n     pgc_page_id                   number(9, 0) not null,\n     pgc_page_name                 varchar2(200) not null,\n     constraint pgc_0_uk\n         unique (pgc_page_name, pgc_company_id)\n ) {0};\n \n ");
        tableInfo.put("SYNONYM_STMT", "\n drop synonym pgc;\n create synonym pgc for tpgc_pgc_page_customization;\n \n ");
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("PGC_PAGE_ID");
                columns.add("PGC_COMPANY_ID");
                // Column names in these lists are upper case, while the SQL text uses lower case.
                indexes.put("IPGC_PGC_0", columns);
            }
            indexList.add("IPGC_PGC_0");
            HashMap map = new HashMap();
            // This type is not one of the two values isIndexUnique accepts, so this index reports
            // as non-unique.
            map.put("TYPE", "NON_UNIQUE_INDEX");
            map.put("DROP_STMT", "drop index ipgc_pgc_0;");
            map.put("CREATE_STMT", "create index ipgc_pgc_0 on tpgc_pgc_page_customization (\n         pgc_page_id,\n         pgc_company_id\n )\n {0};");
            indexInfo.put("IPGC_PGC_0", map);
        }
        {
            {
                // associated columns
                ArrayList columns = new ArrayList();
                columns.add("PGC_PAGE_NAME");
                columns.add("PGC_COMPANY_ID");
                // The unique key is also created inline by CREATE_STMT. Its separate drop and
                // create statements let it be rebuilt on its own.
                indexes.put("PGC_0_UK", columns);
            }
            indexList.add("PGC_0_UK");
            HashMap map = new HashMap();
            map.put("TYPE", "UNIQUE_KEY");
            map.put("DROP_STMT", "alter table tpgc_pgc_page_customization drop \n     constraint pgc_0_uk;");
            map.put("CREATE_STMT", "alter table tpgc_pgc_page_customization add \n     constraint pgc_0_uk\n         unique (pgc_page_name, pgc_company_id);");
            indexInfo.put("PGC_0_UK", map);
        }
    }

    public String getTableName()
    {
        return "tpgc_pgc_page_customization";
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
     * Returns null when the index name is unknown, and also when its map has no TYPE entry.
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
     * For example, PGC_0_UK has type UNIQUE_KEY and gives true, IPGC_PGC_0 has NON_UNIQUE_INDEX
     * and gives false, and an unknown name has a null type and gives false.
     */
    public boolean isIndexUnique(String index)
    {
        String type = getIndexType(index);
        return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
    }

    /**
     * Returns the shared static list itself, or null for an unknown index. Changes made by a
     * caller show up for every user of this class.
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

    /**
     * Looks up the per-index map, so an unknown index name yields null rather than an exception.
     */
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

    private Object[] _arrayTypeObj = GenPgcPgcPageCustomization.EMPTY_ARRAY;
    /**
     * A single shared processor. process keeps its working state in locals, so one instance serves
     * every query.
     */
    private static GenPgcPgcPageCustomizationTable _inst = new GenPgcPgcPageCustomizationTable();

    /**
     * These values match the no-arg constructor's defaults and stand in for SQL NULLs in
     * processRecord.
     */
    public static int COMPANY_ID_DEFAULT_VALUE = -1;
    public static int PAGE_ID_DEFAULT_VALUE = -1;
    public static String PAGE_NAME_DEFAULT_VALUE = "";

    public static IRsProcessor inst()
    {
        return _inst;
    }

    /**
     * Process <b>GenPgcPgcPageCustomization</b> records from recordset and return them as an array of <b>GenPgcPgcPageCustomization</b>
     */
    public Object process(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Rows for which processRecord returns null are skipped. The shown processRecord always
        // builds an object, though.
        ArrayList processed = new ArrayList();
        int count = 0;
        // The perf-log iteration is opened before the first rs.next() and closed after the array
        // is built, so it times the whole read.
        context.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");
        while(rs.next()) {
            count++;
            GenPgcPgcPageCustomization obj = processRecord(context, rs);
            if(null != obj) {
                processed.add(obj);
            }
        }
        Object[] result = processed.toArray(_arrayTypeObj);
        context.getPerfLog().endIteration("RsProcessor::ReadingResultSet");
        return result;
    }

    /**
     * Process current record and return <b>GenPgcPgcPageCustomization</b>
     */
    public static GenPgcPgcPageCustomization processRecord(AustinContext context, ResultSet rs) throws AustinException, SQLException
    {
        // Columns are read by position (1 company id, 2 page id, 3 page name), so any query used
        // with this processor must select them in that order.
        int pgcCompanyId = rs.getInt(1);
        // getInt returns 0 for SQL NULL, so wasNull is checked only on 0 to tell a NULL from a
        // real zero. A NULL becomes -1, while a stored 0 stays 0.
        if(0 == pgcCompanyId) {
           pgcCompanyId = rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : pgcCompanyId;
        }
        int pgcPageId = rs.getInt(2);
        if(0 == pgcPageId) {
           pgcPageId = rs.wasNull() ? PAGE_ID_DEFAULT_VALUE : pgcPageId;
        }
        String pgcPageName = rs.getString(3);
        // A NULL name becomes the empty string before the constructor applies its own checks.
        pgcPageName = (null == pgcPageName) ? PAGE_NAME_DEFAULT_VALUE : pgcPageName;
        GenPgcPgcPageCustomization obj = new GenPgcPgcPageCustomization(
            pgcCompanyId,
            pgcPageId,
            pgcPageName
        );
        return obj;
    }

    /**
     * Runs caller-supplied SQL through the shared processor. The select list must follow
     * processRecord's column order.
     */
    public static GenPgcPgcPageCustomization[] execDynQuery(AustinContext context, String sql) throws AustinException {
        IQuery iq = context.getDBContext().newQuery(sql);
        return (GenPgcPgcPageCustomization[])iq.execute(inst());
    }

    /**
     * Binds only the company id as an int and the page name as a string. insertAll also binds the
     * page id.
     */
    public static int insert(AustinContext context, GenPgcPgcPageCustomization obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenPgcPgcPageCustomization' object.";
        int[] intParams = new int [] {
            obj.getCompanyId(),
        };
        String[] stringParams = new String [] {
            obj.getPageName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_PGC_PGC_PAGE_CUSTOMIZATION_INSERT,
            intParams,
            stringParams,
            errMsg );
        // Zero affected rows is reported with the same message that was passed to executeUpdate.
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    /**
     * Binds the ints as company id then page id, followed by the name, so the INSERTALL
     * statement's placeholders must follow that order.
     */
    public static int insertAll(AustinContext context, GenPgcPgcPageCustomization obj) throws AustinException
    {
        String errMsg="Failed to insert 'GenPgcPgcPageCustomization' object using insertAll().";
        int[] intParams = new int [] {
            obj.getCompanyId(),
            obj.getPageId(),
        };
        String[] stringParams = new String [] {
            obj.getPageName(),
        };
        int rowsUpdated = context.getDBContext().executeUpdate(
            QueryXML.GEN_PGC_PGC_PAGE_CUSTOMIZATION_INSERTALL,
            intParams,
            stringParams,
            errMsg );
        if(rowsUpdated == 0)
            throw new AustinException(errMsg);
        return rowsUpdated;
    }

    public static int getSequence(AustinContext context) throws AustinException {
        String errMsg="Failed to get sequence for 'GenPgcPgcPageCustomization'";
        // Passes no parameters, and casts the nulls so the overloaded newQuery resolves.
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_PGC_PGC_PAGE_CUSTOMIZATION_GETSEQUENCE, (int[])null, (String[])null);
        iq.setErrMsg(errMsg);
        int[] seq = (int[])iq.execute(Int1DProcessor.inst());
        // Anything other than exactly one value, including an empty result, is treated as a
        // failure.
        if(seq.length != 1) {
            throw new AustinException(errMsg);
        }
        return seq[0];
    }

    public static GenPgcPgcPageCustomization getByPageName(AustinContext context,
        int companyId,
        String pageName ) throws AustinException {
        int[] intParams = new int[] {companyId};
        String[] stringParams = new String[] {pageName};
        String errMsg="Failed to execute 'getByPageName' on 'GenPgcPgcPageCustomization'.";
        IQuery iq = context.getDBContext().newQuery(QueryXML.GEN_PGC_PGC_PAGE_CUSTOMIZATION_GETBYPAGENAME, intParams, stringParams);
        iq.setErrMsg(errMsg);
        GenPgcPgcPageCustomization[] _arr = (GenPgcPgcPageCustomization[])iq.execute(GenPgcPgcPageCustomizationTable.inst());
        // More than one row means the uniqueness the table declares on page name plus company id
        // did not hold, so this is an error rather than a pick.
        if(_arr.length > 1) {
            throw new AustinException("Too many values returned by GenPgcPgcPageCustomization.getByPageName(...).");
        }
        // No match returns null instead of throwing.
        if(_arr.length == 1) {
            return _arr[0];
        } else {
            return null;
        }
    }

}
