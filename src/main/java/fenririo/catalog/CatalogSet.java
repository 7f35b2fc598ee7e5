package fenririo.catalog;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.db.Query;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCaaCatalogAttributes;
import austin.gendb.GenCtgCtgCatalog;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;
import austin.util.TestUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import fenririo.common.AbstractSearchCriteria;
import fenririo.common.SortedQueryIdSource;

import alsanor.common.Catalog;
import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICatalog;

import cyvalor.common.AbstractQueryIdSource;
import cyvalor.common.AbstractTrigoObjectSet;
import cyvalor.common.ArrayIdSource;
import cyvalor.common.DbContainer;
import cyvalor.interfaces.IIdSource;

/**
 * A list of all the catalogs.  CatalogSet will usually be constructed by passing one or more catalog
 * ids (catalogIdList) list to the constructor <code>CatalogSet (austin.context.AustinContext, java.lang.String[][]catalogIdList, boolean readOnly)</code>
 * In the case when a list of catalog ids to CatalogSet is given, CatalogSet class
 * fetches from database the catalog records and catalog attributes of the catalogs which
 * have ids in the cataloglist.
 *
 * @see CatalogSet#CatalogSet(austin.context.AustinContext, java.lang.String[], boolean)
 */
public class CatalogSet extends AbstractTrigoObjectSet {
    private static final String cvsHeader = "$Header: //depot/dev/main/src/java/fenririo/catalog/CatalogSet.java#62 $";
    private static final String cvsTagName = "$Name:  $";
    
    private static Logger logger = Logger.getLogger(CatalogSet.class.getName());

    // the following variable is used in containsByName() method
    private Set m_catalogIdSet = null;

    /**
    * CatalogSet constructor.
    * @param ctx austin.context.AustinContext
    * @param catalogIdList catalog ids, taken from the first column of each row
    * @param readOnly defines if read only values are to be loaded.
    */
    public CatalogSet(AustinContext ctx, String[][] catalogIdList, boolean readOnly) throws AustinException {
        m_ctx = ctx;
        setReadOnly(readOnly);

        // Only column 0 of each row is read. Every value must parse as an int, or Integer.parseInt
        // throws NumberFormatException.
        int[] intCatalogIdList = new int[catalogIdList.length];
        for (int i = 0; i < intCatalogIdList.length; i++) {
            intCatalogIdList[i] = Integer.parseInt(catalogIdList[i][0]);
        }
        
        m_idSource = new ArrayIdSource(intCatalogIdList);
    }

    /**
     * Only the ids of the given records are kept. fetchTrigoObjects reads the rows again from the
     * database by id.
     */
    protected CatalogSet(AustinContext ctx, GenCtgCtgCatalog[] genCtgObjectList, boolean readOnly) throws AustinException {
        m_ctx = ctx;
        setReadOnly(readOnly);

        int[] itemIdList = new int[genCtgObjectList.length];
        
        for (int i = 0; i < itemIdList.length; i++) {
            itemIdList[i] = genCtgObjectList[i].getId();
        }
        
        m_idSource = new ArrayIdSource(itemIdList);
    }

    public CatalogSet(AustinContext ctx, int[] catalogIdList, boolean readOnly) throws AustinException {
        m_ctx = ctx;
        setReadOnly(readOnly);

        m_idSource = new ArrayIdSource(catalogIdList);
    }
    
    public CatalogSet(AustinContext ctx, String[] catalogIdList, boolean readOnly) throws AustinException {
        m_ctx = ctx;
        setReadOnly(readOnly);

        // Each string must parse as an int, or Integer.parseInt throws NumberFormatException.
        int[] intCatalogIdList = new int[catalogIdList.length];
        for (int i = 0; i < intCatalogIdList.length; i++) {
            intCatalogIdList[i] = Integer.parseInt(catalogIdList[i]);
        }
        
        m_idSource = new ArrayIdSource(intCatalogIdList);
    }

    public CatalogSet(AustinContext ctx, ArrayList catalogIdList, boolean readOnly) throws AustinException {
        m_ctx = ctx;
        setReadOnly(readOnly);

        int[] intCatalogIdList = new int[catalogIdList.size()];
        for (int i = 0; i < intCatalogIdList.length; i++) {
            // Every element must be a String holding an int. Any other element type fails the cast
            // with ClassCastException.
            intCatalogIdList[i] = Integer.parseInt((String) catalogIdList.get(i));
        }
        
        m_idSource = new ArrayIdSource(intCatalogIdList);
    }


    /** CatalogSet constructor.
     *  
     * @param ctx authenticated austin.context.AustinContext object
     * @param catalogs a list of catalog objects from which ids are obtained to construct a catalog set.
     * @param readOnly defines if read only values are to be loaded.
     *
     * @throws AustinException Thrown when a service exception occurs
     */
    public CatalogSet(AustinContext ctx, ICatalog[] catalogs, boolean readOnly) throws AustinException {
        m_ctx = ctx;
        setReadOnly(readOnly);
        
        // construct the m_idSource.
        // populate m_trigoObjectIds from m_localTrigoObjects.
        // since m_localTrigoObjects is set, all the values from this array 
        // is used and pageing logic is ignored.
        setLocalTrigoObjectsAndPopulateTrigoObjectIds(catalogs);
    }


    /**
    * Populates a Map with GenCTG objects keyed by ID.
    * @param idStr comma-delimited catalog ids
    * @return Map of all GenCtgCtgCatalog objects keyed by ID.
    */
    private Map populateGenCTGMap(String idStr) throws AustinException {
        // The company filter drops ids belonging to other companies. Those ids then get no entry
        // in the map and end up as null slots in fetchTrigoObjects.
        String genCtgSql = "\n" +
                           " SELECT * \n" + 
                           "   FROM tctg_ctg_catalog \n" +
                           "  WHERE " + 
                           DelimitedStringTools.fixInStatementMaxExpression("ctg_id in", idStr, false) + "\n" +
                           "    AND ctg_company_id = " + m_ctx.getCompanyId();

        Query genCtgQuery = new Query(m_ctx, genCtgSql, null);

        IRsProcessor genCtgProcessor = new GetGenCtgByIdProcessor();
       
        // Keys are the ids as decimal strings, the same form fetchTrigoObjects builds with "" +
        // id.
        return (Map)genCtgQuery.execute(genCtgProcessor);
     }


    /**
     * Populates a Map with GenCAA objects keyed by ID.
     * @param catalogIdStr comma-delimited catalog ids
     * @return Map of lists of GenCtgCaaCatalogAttributes objects, keyed by catalog ID.
     */
    private Map populateGenCAAMap(String catalogIdStr) throws AustinException {
        // An attribute row is kept when m_version_id lies within its VERSION_ID to NEXT_VERSION_ID
        // range, both ends inclusive. The processor groups the rows per catalog id.
        String genCaaSql =
            "\n SELECT * \n" +
            "   FROM tctg_caa_catalog_attributes \n" +
            "  WHERE " +
            DelimitedStringTools.fixInStatementMaxExpression("caa_catalog_id in",
                                                             catalogIdStr, false) +
            "\n" +
            "    AND caa_next_version_id >= " + m_version_id + "\n" +
            "    AND caa_version_id <= " + m_version_id + "\n" +
            "    AND caa_company_id = " + m_ctx.getCompanyId() + "\n" +
            "  ORDER BY caa_catalog_id ";


        Query genCaaQuery = new Query(m_ctx, genCaaSql, null);
        // Process all the gencaa objects
        IRsProcessor genCaaProcessor = new GetGenCaaByCtgIdProcessor();
       
        return (Map)genCaaQuery.execute(genCaaProcessor);
    }


    /**
    * Fetches the Catalog objects for the given range of ids from the IIdSource
    * into the trigo object array.
    *
    * @param brackets_start start of the id range
    * @param brackets_end end of the id range
    */
    protected void fetchTrigoObjects(int brackets_start, int brackets_end) throws AustinException {
        // Slot i of the array always belongs to idList[i], in the order of the id source.
        int[] idList = m_idSource.getIds(brackets_start, brackets_end);
        String idStr = DelimitedStringTools.arrayToDelim(idList, ",");

        Map ctgMap = populateGenCTGMap(idStr);
        // Both maps are read once per bracket. Each map covers exactly the ids in idStr.
        Map caaMap = populateGenCAAMap(idStr);

        // create array containing Catalog objects
        // release previous instance of trigoObjectArray since we populate it afresh.
        m_trigoObjectArray  = null; 
        // The length follows idList, so ids with no data leave null slots rather than shortening
        // the array.
        m_trigoObjectArray  = new Catalog[idList.length];
        
        for(int i = 0; i < idList.length; i++) {
            String catId = "" + idList[i];
            ArrayList genCaaList = null;
            DbContainer genCtgCaa = null;

            genCtgCaa = (DbContainer)ctgMap.get(catId);
            genCaaList = (ArrayList)caaMap.get(catId);

            // A Catalog is built only when the catalog row and at least one attribute row in the
            // version window both exist. Otherwise slot i stays null.
            if (null != genCaaList) {
                GenCtgCaaCatalogAttributes[] genCaaArr;
                genCaaArr = (GenCtgCaaCatalogAttributes[])genCaaList.toArray(GenCtgCaaCatalogAttributes.EMPTY_ARRAY);
                
                if (null != genCtgCaa) {
                    Catalog catalog = new Catalog(m_ctx, genCtgCaa, genCaaArr, m_version_id);
                    // add the Catalog object to array.
                    m_trigoObjectArray [i] = catalog;
                }
            }
        }

        // Release references to the local data
        idList = null;
        ctgMap = null;
    }


    /** 
     * Checks the catalog set and returns true if the catalog with the matching catalog name is present.
     * @param catalogName Name of the catalog to check in the Set.
     * @return boolean true if the Catalog Id is valid and is present in the catalogIdList; false otherwise.
     */
    public boolean containsByName(String catalogName) throws AustinException {
        // The name is resolved to an id through the database, then tested against the ids of this
        // set.
        boolean found = false;

        // get catalog id given catalog name
        int catalogId = Catalog.getIdByName(m_ctx, catalogName);

        // The id set is built from every id of the source on the first call and is never rebuilt
        // afterwards.
        if (null == m_catalogIdSet) {
            m_catalogIdSet = new HashSet();
            int[] catalogIdArray = m_idSource.getIds();
            for (int i = 0; i < catalogIdArray.length; i++) {
                m_catalogIdSet.add("" + catalogIdArray[i]);
            }
        }

        // An id that Checks.isCatalogIdValid rejects, such as one for an unknown name, gives
        // false.
        if (Checks.isCatalogIdValid(catalogId) && (null != m_catalogIdSet)) {
            found = m_catalogIdSet.contains("" + catalogId);
        }

        return found;
    }


    /** Provides diagnostic output display of entity
      *
      * @return String containing diagnostic output display of entity
      */
    public String toString() {
        StringBuffer buffer = new StringBuffer("");
        // An exception from sizing or iterating is printed and the text built so far is returned,
        // so no exception leaves this method.
        try {
            buffer.append("CatalogSet:" + " size[" + getSize());

            Iterator catIterator = getIterator();
            while(catIterator.hasNext()){
                ICatalog catalog = (ICatalog)catIterator.next();
                buffer.append("\n" + catalog);
            }
            buffer.append("]");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

     
     /**
     * Sorts the catalog ID's
     */

     public void sortCatalogIds() {
         sortTrigoObjectIds();
     }


    /**
     * Prints the usage of this class and exits.
     *
     * @param exitCode exit code passed to System.exit
     */
    public static void printUsage(int exitCode) {
        // Ends the JVM with the given code, so nothing after a call runs.
        System.out.println("Usage:\n--company_code=cmp\n--help");
        System.exit(exitCode);
    }


    /**
     * Test the CatalogSet class.
     *
     * @param args main input parameters
     */
    public static void main(String args[]) {


            // With no arguments, or --help first, the program prints usage and exits with code 0.
            if (args.length < 1 || "--help".equals(args[0])) {
                printUsage(0);
            }

            // parse input parameters
            Map parameters = TestUtils.parseInputParameters(args);
            String companyCode = (String) parameters.get("company_code");
            companyCode = StringUtils.checkString(companyCode, "trigo");
            if (null == companyCode) {
                printUsage(1);
            }

            AustinContext ctx = new AustinContext();
            ctx.getDBContext().useTransaction();
            int iExitCode = 0;

            try {

                ctx = AustinContext.getInitializedContext("trigo", "Admin");

                System.out.println("ctx.getCompanyId() is [" + ctx.getCompanyId() +"]");
                // The company id is printed before and after the switch by company code. Every
                // query below uses the switched company.
                ctx.getSecurityContext().setEffCmpUsingCode(companyCode);
                System.out.println("ctx.getCompanyId() is [" + ctx.getCompanyId() +"]");

                
                ArrayList searchList = new ArrayList();

                // Both criteria go into one list that SortedQueryIdSource receives together with
                // the sort criteria.
                AbstractSearchCriteria searchCriteria = new CatalogSearchCriteria(ctx, ConsoleSearchCriteriaEnum.ACG_NAME_ENUM, CatalogMgr.LATEST_VERSION);
                searchCriteria.setPredicate(SearchPredicateEnum.CONTAINS_ENUM);
                searchCriteria.setSearchData("Default", true);
                searchList.add(searchCriteria);

                searchCriteria = new CatalogSearchCriteria(ctx, ConsoleSearchCriteriaEnum.CATALOG_NAME_ENUM, CatalogMgr.LATEST_VERSION);
                searchCriteria.setPredicate(SearchPredicateEnum.CONTAINS_ENUM);
                searchCriteria.setSearchData("my", true);
                searchList.add(searchCriteria);

                CatalogSortCriteria sortCriteria = new CatalogSortCriteria(ctx, CatalogMgr.LATEST_VERSION, ConsoleSortingCriteriaEnum.CATALOG_NAME_ENUM,
                                                                            SortingOrderEnum.ASCENDING_ENUM);

                // set the id source and sort set. These value are populated into CatalogSet
                IIdSource ids = new SortedQueryIdSource(ctx, searchList, sortCriteria);

                System.out.println("Final query: \n" + ((AbstractQueryIdSource) ids).getQuery().toString());
                System.out.println("Final size query: \n" + ((AbstractQueryIdSource) ids).getCountQuery().toString());
                System.out.println("Total ids = " + ids.size());

                int[] intArrayId = ids.getIds();
                String idList = DelimitedStringTools.arrayToDelim(intArrayId, ",");
                System.out.println("idList is [" + idList + "]");
                

                System.out.println("Total ids = " + ids.size());
                
                // The ids are handed over as an int array, so no string parsing takes place.
                CatalogSet catalogSet = new CatalogSet(ctx, intArrayId, false);

                System.out.println(catalogSet);

                System.exit(0);

            } catch (Exception e) {
               e.printStackTrace();
               ctx.getDBContext().rollback();
               iExitCode = 1;
            } finally {
               ctx.getDBContext().cleanUp();
               // Reached only when an exception was caught, so the process exits with 1 after the
               // rollback.
               System.exit(iExitCode);
            }

    }

}
