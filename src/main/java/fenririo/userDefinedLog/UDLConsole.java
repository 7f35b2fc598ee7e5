/*
 * Drives the console page for one user defined log: five columns, a date-only sort and a single
 * show-all search. Each factory method hands the same UserDefinedLog to the UDLSearchCriteria,
 * UDLSortCriteria or UDLSet it creates, so all of them read the same log table. processTrigoObject
 * then turns each loaded GenCtgUleUserLogEntry into the five cell strings of one row, resolving
 * the logged entry's name and adding a delete button.
 */
package fenririo.userDefinedLog;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.EntryTypeEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgUleUserLogEntry;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import fenririo.common.AbstractConsole;
import fenririo.interfaces.ISearchCriteria;
import fenririo.interfaces.ISortCriteria;

import alsanor.common.UserDefinedLog;

import cyvalor.interfaces.INamed;
import cyvalor.interfaces.ITrigoObjectSet;

public class UDLConsole extends AbstractConsole {
	private static Logger logger = Logger.getLogger( UDLConsole.class.getName() );
	
    private static final String[] ms_aColumnHeaders = new String[] {
            "Date",
            "Entry Type",
            "Entry Name",
            "Log",
            ""
    };

     private static final String[] ms_aRowArguments = new String[] {
             "",
             "",
             "",
             "",
             ""
    };


    private static final int[] ms_aSearchColumnEnumInts = new int[] {
           0,
           0,
           0,
           0,
           0
   };


   // only the date column is sortable
   private static final int[] ms_aSortingColumnEnumInts = new int[] {
           23,
           0,
           0,
           0,
           0
   };
   
   private UserDefinedLog m_userDefinedLog;
   

   public UDLConsole(
		   AustinContext ctx, 
		   HttpServletRequest request, 
		   JspWriter out, 
		   int iNumEntriesToShow,
		   UserDefinedLog userDefinedLog)
   {
	   super(ctx, request, out, iNumEntriesToShow);
	   m_userDefinedLog = userDefinedLog;
   }

   public String[] getColumnHearders()
   {
           return ms_aColumnHeaders;
   }


   public int[] getSortColumns()
   {
           return ms_aSortingColumnEnumInts;
   }

   
   public int getDefaultSortColumn() {
       // This is the same value as the first entry of ms_aSortingColumnEnumInts and as the only
       // case handled in UDLSortCriteria.getSortQuery, which returns null for any other value.
       return 23; // sort by date
   }   


   public int[] getSearchColumns()
   {
           return ms_aSearchColumnEnumInts;
   }


    public List getBasicSearchCriterions()
   {
   		List ret = new ArrayList();
        // The default list holds one show-all criterion, whose query returns every log entry id
        // with ULE_MULTI_ROW_ORDER 0 or -1.
        ret.add(new UDLSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM, m_userDefinedLog));
        return ret;
   }

   public ISearchCriteria getSearchCriterion(
        ConsoleSearchCriteriaEnum enSearchType,
        boolean isNegative,
        SearchPredicateEnum predicate,
        String  sSearchData
        )
   {
       ISearchCriteria ret = new UDLSearchCriteria(m_ctx, enSearchType, m_userDefinedLog);
       ret.setNegated(isNegative);
       ret.setPredicate(predicate);
       // The search type, negation, predicate and data are stored, but UDLSearchCriteria.getQuery
       // always returns the show-all query whatever they hold.
       ret.setSearchData(sSearchData, true);
       return ret;
   }

   public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum enSortingCriteria, SortingOrderEnum enSortingOrder )
   {
   		return new UDLSortCriteria(m_ctx, enSortingCriteria, enSortingOrder, m_userDefinedLog);
   }


   public ITrigoObjectSet getTrigoObjectSet(int[] ids)
   {		
	   return new UDLSet(m_ctx, ids, false, m_userDefinedLog);
   }

   public void processTrigoObjectSet(ITrigoObjectSet trigoObjectSet)
   {
   }

   public String[] getRowArgumentsForTrigoObject(Object object)
   {
           return ms_aRowArguments;
   }

   public String[] processTrigoObject(Object object, int iEntryNumber)
   {
   		GenCtgUleUserLogEntry logEntry = (GenCtgUleUserLogEntry)object;
   		
		// A null entry, which UDLSet leaves for an id it could not load, yields an array of five
		// nulls.
		String data[] = new String[getColumnHearders().length];
		if(logEntry != null){
			try {
				int containerId = logEntry.getContainerId();
				int baseEntryId = logEntry.getEntryId();
				String entryType = logEntry.getEntryType();
				INamed entry = null;			
				try{
					// Entry type ITEM is looked up as an item in the catalog with the container
					// id, and every other type as a category in the category tree with that id. An
					// AustinException from either lookup is treated like a missing entry, so the
					// name cell reads "Entry Deleted".
					EntryTypeEnum type = EntryTypeEnum.getEnumFromDbName(entryType);
					if (type.num == EntryTypeEnum.ITEM){
						entry = m_ctx.getCatalogMgr().getCatalogById(containerId).getItemById(baseEntryId);
					}
					else{
						entry = m_ctx.getCatalogMgr().getCategoryTreeById(containerId).getCategory(baseEntryId);
					}
				}catch (AustinException ae){
					entry = null;
				}
				String entryName = (entry==null)? "Entry Deleted":entry.getName(); 
				data[0] = logEntry.getDate().toString();		
				data[1] = EntryTypeEnum.getEnumFromDbName(entryType).toString(m_ctx);
				data[2] = entryName;				
				data[3] = logEntry.getLog();
				
				// The onclick text passes this row's log entry id to the page script
				// submitDeleteLogEntry and returns false.
				String deleteJS = "onclick=\"submitDeleteLogEntry('" + logEntry.getLogEntryId() + "'); return false\"";
				String deleteButton = UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON), deleteJS, true);
				data[4] = deleteButton;
			}
			catch( Exception e ) {
				logger.error("Error processing log entry for entry id: " + logEntry.getLogEntryId(), e);
				// Any other failure is logged with the log entry id, and the whole row is dropped
				// by returning null instead of a partly filled array.
				return null;
			}
		}
		
        return data;
   }
}
