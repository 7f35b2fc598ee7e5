/*
 * Holds an ordered list of collaboration-area ids in an ArrayIdSource and loads the matching
 * generated row objects one slice at a time. Each public or protected constructor turns its input
 * (a string table, generated rows, an int array, a string array or a list of strings) into an int
 * array, then stores the context and read-only flag. fetchTrigoObjects pulls a slice of ids, loads
 * their rows with one IN query limited to the company, and places them in the inherited object
 * array in id order. main is a command-line harness that builds two search criteria and a sort,
 * prints the generated SQL and ids, then prints the resulting set.
 */
package fenririo.collaboration_area;

import austin.context.AustinContext;
import austin.db.Query;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.gendb.GenWflCoaCollaborationArea;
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

import cyvalor.common.AbstractQueryIdSource;
import cyvalor.common.AbstractTrigoObjectSet;
import cyvalor.common.ArrayIdSource;
import cyvalor.interfaces.IIdSource;

public class CollaborationAreaSet extends AbstractTrigoObjectSet {
     /* ------------------------------------------------------------------------- */
    private static final String cvsHeader 
    = "$Header: //depot/dev/main/src/java/" 
    + "fenririo/collaboration_area/CollaborationAreaSet.java#62 $";
    private static final String cvsTagName = "$Name:  $";
     /* ------------------------------------------------------------------------- */
    private static Logger logger 
        = Logger.getLogger( CollaborationAreaSet.class.getName());
     /* ------------------------------------------------------------------------- */
     //Ids of the set as strings, built lazily by containsByName
    private Set m_colAreaIdSet = null;
     /* ------------------------------------------------------------------------- */
    
    public CollaborationAreaSet(
        AustinContext a_ctx,
        String [][] colAreaIds,
        boolean bReadOnly
    )
    throws AustinException {
        m_ctx = a_ctx;

        setReadOnly( bReadOnly);
        
        
        // Only the first column of each row is read; a non-numeric value throws
        // NumberFormatException, and an empty table gives an empty set.
        int [] ia = new int [ colAreaIds.length];
        for( int iIndex = 0; iIndex < ia.length; ++iIndex) {
            ia [ iIndex] = Integer.parseInt( colAreaIds [ iIndex][0]);
        }

        m_idSource = new ArrayIdSource( ia);
    }

    protected CollaborationAreaSet(
        AustinContext a_ctx,
        GenWflCoaCollaborationArea [] genWflCoa,
        boolean bReadOnly
    )
    throws AustinException {
        m_ctx = a_ctx;

        setReadOnly( bReadOnly);

        int [] ia = new int [ genWflCoa.length];
        for( int iIndex = 0; iIndex < ia.length; ++iIndex) {
            ia [ iIndex] = genWflCoa [ iIndex].getId();
        }
          
        m_idSource = new ArrayIdSource( ia);
    }

    public CollaborationAreaSet(
        AustinContext a_ctx,
        int [] ia,
        boolean bReadOnly
    )
    throws AustinException {
        m_ctx = a_ctx;

        setReadOnly( bReadOnly);
        m_idSource = new ArrayIdSource( ia);
    }

    public CollaborationAreaSet( 
        AustinContext a_ctx,
        String [] list,
        boolean bReadOnly
    )
    throws AustinException {
        m_ctx = a_ctx;

        setReadOnly( bReadOnly);
        
        int [] ia = new int [ list.length];
        for( int iIndex = 0; iIndex < ia.length; ++iIndex) {
            ia [ iIndex] = Integer.parseInt( list [ iIndex]);
        }
        
        m_idSource = new ArrayIdSource( ia);
    }

    public CollaborationAreaSet(
        AustinContext a_ctx,
        ArrayList list,
        boolean bReadOnly
    )
    throws AustinException {
        m_ctx = a_ctx;

        setReadOnly( bReadOnly);
        
        int [] ia = new int [ list.size()];
        for( int iIndex = 0; iIndex < ia.length; ++iIndex) {
            // Each element is cast to String before parsing, so a list holding other types throws
            // ClassCastException.
            ia [ iIndex] = Integer.parseInt( (String)(list.get( iIndex)));
        }
        
        m_idSource = new ArrayIdSource( ia);
    }
     /* ------------------------------------------------------------------------- */
    
    private java.util.Map populateGenCOAMap( String idList)
    throws AustinException {

        // Selects full area rows for the given comma-separated ids, built into a coa_id IN
        // condition, and only for the context company.
        String stQry =
        "\n SELECT * "
        + "\n   FROM twfl_coa_collaboration_area "
        + "\n  WHERE "
        + DelimitedStringTools
            .fixInStatementMaxExpression(
                "coa_id in", // field name
                idList, false) // with brackets
            + "\n"
        + "    AND coa_cmp_id = " + m_ctx.getCompanyId()
        ;

        // fetchTrigoObjects looks up the returned map by the decimal string of each id.
        return 
        (java.util.Map)(
        new Query( m_ctx, stQry, null)
            .execute(
            new GetGenCoaByIdProcessor()));
    }
    
     //Get from idSource

    protected void fetchTrigoObjects(int iStartPos, int iCount)
    throws AustinException {
        
        // Takes iCount ids starting at iStartPos from the id source, in the source's current
        // order.
        int [] ia = 
            m_idSource.getIds( iStartPos, iCount); 
     	       
        java.util.Map map =
        populateGenCOAMap(
        DelimitedStringTools.arrayToDelim(ia, ",")
        );
        
    	m_trigoObjectArray = null;
    	// A fresh array sized to the slice replaces the previous one on every call, so index i
    	// always matches ia[i].
    	m_trigoObjectArray = new GenWflCoaCollaborationArea [ ia.length];

        	for( int iIndex = 0 ; iIndex < ia.length; iIndex++) {
                
                GenWflCoaCollaborationArea genCOA1 =
                (GenWflCoaCollaborationArea)
                map.get( "" + ia [ iIndex]);
                // An id with no row for this company leaves a null at its position instead of
                // shifting later rows.
                if( null != genCOA1)
                    m_trigoObjectArray [ iIndex] = genCOA1;
            }      
    }

     /* ------------------------------------------------------------------------- */
    public boolean containsByName( String stCatalogName)
    throws AustinException {
        boolean bRet = false;
        // Resolves the name to a catalog id and tests whether that number is among the set's ids;
        // an id that Checks rejects gives false.
        int iCatalogId = 
        	Catalog.getIdByName( m_ctx, stCatalogName);
         
        // The string set is built once, from all ids, on the first call and reused afterwards.
        if( null == m_colAreaIdSet) {
            m_colAreaIdSet = new HashSet();

            int [] colAreaIdArray = m_idSource.getIds();
            for( int iItemIndex = 0;
                iItemIndex < colAreaIdArray.length; ++ iItemIndex) {
                
            	m_colAreaIdSet.add( "" + 
            		(colAreaIdArray [ iItemIndex]));
            }
        }
        
        if( Checks.isCatalogIdValid( iCatalogId)) {
            if( null != m_colAreaIdSet) {
                bRet = m_colAreaIdSet.contains( "" + iCatalogId);
            }
        }
        else {
            bRet = false;
        }
        
        return bRet;
    }
     /* ------------------------------------------------------------------------- */
    public String toString() {
        StringBuffer sb = new StringBuffer( "");
        // Any exception while iterating is printed and the text built so far is returned, so this
        // never throws.
        try {
            sb
            
        	.append( "CollaborationAreaSet: size[" + getSize());

            Iterator iterator = getIterator();
            while( iterator.hasNext()) {
                GenWflCoaCollaborationArea genCoa = 
                    (GenWflCoaCollaborationArea)iterator.next();
            	sb
                .append( "\n" + genCoa
                );
            }
            sb.append( "]");
        } 
        catch( Exception e) {
			e.printStackTrace();
        }
        
        return sb.toString();
    }

     /* ------------------------------------------------------------------------- */
    public void sortColAreaIds() {
        // Delegates to the inherited sort of the id list.
        sortTrigoObjectIds();
    }
     /* ------------------------------------------------------------------------- */
        
     /** Prints the usage and exits with the given code */
    public static void printUsage( int iExitCode) {
        System.out.println(
         "Usage:" + "\n"         
            + "--company_code=cmp" + "\n"
        + "--help"
        );
        
        // Ends the JVM, so callers never continue after printing usage.
        System.exit( iExitCode);
    }

    public static void main(String [] args) {
        // No arguments, or --help first, prints usage and exits with 0.
        if( args.length < 1 || "--help".equals( args [ 0])) {
            printUsage( 0);
        }
        String stCompanyCode = null;
        
        java.util.Map cmdArgMap
        = TestUtils.parseInputParameters( args); 

        stCompanyCode =
            
        StringUtils.checkString(
            (String)(cmdArgMap.get( "company_code")), "trigo");
        
        // A null company code prints usage and exits with 1.
        if( null == stCompanyCode ) {
            printUsage( 1);
        }

        AustinContext ctx = new AustinContext();
        ctx.getDBContext().useTransaction();
        int iExitCode = 0;

        try {
            String stUsername = "Admin";
            
            ctx = 
            AustinContext.getInitializedContext(
                "trigo", stUsername);
            System.out.println( "ctx.getCompanyId() is [" + ctx.getCompanyId() + "]");
            
            // Switches the effective company by code; the two prints show the company id before
            // and after the switch.
            ctx.getSecurityContext().setEffCmpUsingCode(
                  stCompanyCode);
            System.out.println( "ctx.getCompanyId() is [" + ctx.getCompanyId() + "]");

            /* -------------------------------------------------------------- */
            
            ArrayList alCriteria = new ArrayList();
            
            boolean bIsSetup = true;
            boolean bAddNotRemove = true;
            // The true flag is passed as bCatalogContainer, so the source-container criterion
            // below joins the catalog table.
            AbstractSearchCriteria sc 
                = new CollaborationAreaSearchCriteria(ctx,
            ConsoleSearchCriteriaEnum.ACG_NAME_ENUM, bIsSetup);
            sc.setPredicate( SearchPredicateEnum.CONTAINS_ENUM);
            sc.setSearchData( "Default", bAddNotRemove);
            alCriteria.add( sc);
        
            bIsSetup = true;
            bAddNotRemove = true;
            sc =
            new CollaborationAreaSearchCriteria(
                ctx,                    
                ConsoleSearchCriteriaEnum.SOURCE_CONTAINER_NAME_ENUM, bIsSetup);
            sc.setPredicate( SearchPredicateEnum.CONTAINS_ENUM);
            sc.setSearchData( "my", bAddNotRemove);
            alCriteria.add( sc);

            /* -------------------------------------------------------------- */
            bIsSetup = true;
        
            CollaborationAreaSortCriteria  sortingCriteria =
                new CollaborationAreaSortCriteria(
                    ctx,                    
                    bIsSetup,
                    ConsoleSortingCriteriaEnum.SOURCE_CONTAINER_NAME_ENUM,
                    SortingOrderEnum.ASCENDING_ENUM);
            /* -------------------------------------------------------------- */
            
            IIdSource idSource
                = new SortedQueryIdSource(
                    ctx, alCriteria, sortingCriteria);

            System.out.println( "Final query: \n" 
                + ((AbstractQueryIdSource)idSource).getQuery().toString());
            System.out.println( "Final size query: \n" 
                + ((AbstractQueryIdSource)idSource).getCountQuery().toString());

            System.out.println( "Total ids = " + idSource.size());
            
            int[] idList = idSource.getIds();
            System.out.println( "idList is [" + DelimitedStringTools
            .arrayToDelim( idList, ",") + "]");
            
            System.out.println( "Total ids = " + idSource.size());
        
            /* -------------------------------------------------------------- */
            CollaborationAreaSet colAreaSet = new CollaborationAreaSet(
                ctx, idList, false);
            
            System.out.println( colAreaSet);

            // System.exit ends the JVM here, so the finally block does not run on success. After
            // an exception, the catch rolls back, then finally cleans up and exits with 1.
            System.exit( 0);
        }
        catch( Exception e) {
            e.printStackTrace();
            // Rolls back the transaction, and the return still lets finally clean up and exit with
            // code 1.
            ctx.getDBContext().rollback();
            iExitCode = 1;
            return;
        }
        finally {
            ctx.getDBContext().cleanUp();
            System.exit( iExitCode);
        }
    }                
}
