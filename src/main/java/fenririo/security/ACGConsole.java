package fenririo.security;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.gendb.GenSecObgObjectGroup;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import fenririo.common.AbstractConsole;
import fenririo.common.AbstractSearchCriteria;
import fenririo.interfaces.ISearchCriteria;
import fenririo.interfaces.ISortCriteria;

import cyvalor.interfaces.ITrigoObjectSet;

/**
 * Console listing access control groups. The three static arrays below run parallel to the Name,
 * Description and Action columns, so any change to one must keep all of them the same length and
 * order.
 */
public class ACGConsole extends AbstractConsole {
static Class acgConsoleClass;
   /**
   *     DEBUG Logger.
   */
   private static Logger logger = Logger.getLogger( ( acgConsoleClass == null ? ( acgConsoleClass = classForName( "fenririo.security.ACGConsole" ) ) : acgConsoleClass ).getName() );



   /****************************************************
    * Data static Constants and Defaults for ACGConsole*
    ****************************************************/
   /** The column headers for the ACGs */
   private static final String[] ms_aColumnHeaders      =  { 
                                                             "Name", 
                                                             "Description" ,
                                                             "Action"
                                                          };

   /** The argument has no row argument */
   private static final String[] ms_aRowArguments       = { 
                                                             "",
                                                             "",
                                                             "",
                                                          };

   /** The search columns (name, description, none) */
   private static final int[] ms_aSearchColumnEnumInts  =  { 
                                                             5,
                                                             22,
                                                             0
                                                           };


   /** The sort columns (name, description, none) */
   private static final int[] ms_aSortingColumnEnumInts  =  { 
                                                              6,
                                                              1,
                                                              0
                                                            };


   /**
    * Constructor.
    *
    * @param ctx   a AustinContext object
    * @param request  a HttpServletRequest Object
    * @param out  Output Stream
    * @param whichPage Identifies which page is currently being loaded
    */

   public ACGConsole(AustinContext ctx, HttpServletRequest request, JspWriter out, int whichPage) {
      super(ctx, request, out, whichPage);
   }




   /**
    * Returns the column headers for the ACG table.
    * @return String[]
    */
   public String[] getColumnHearders() {
      // Returns the shared static array itself, so callers must not modify it.
      return ms_aColumnHeaders;
   }

   /**
    * Returns the sorting columns for the ACG table.
    * @return int[]
    */
   public int[] getSortColumns() {
      return ms_aSortingColumnEnumInts;
   }

   /**
    * Gets the default sort column... should always be a column enum
    * @return int
    */
   public int getDefaultSortColumn() {
      // ACG_NAME is the name entry in ms_aSortingColumnEnumInts. ACGSortCriteria has a query only
      // for ACG_NAME and DESCRIPTION.
      return ConsoleSortingCriteriaEnum.ACG_NAME;
   }

   /**
    * Returns the search criteria columns for the ACG table.
    * @return int[]
    */
   public int[] getSearchColumns() {
      return ms_aSearchColumnEnumInts;
   }

   /**
    * Returns the basic (single) search criterion.
    * @return List
    */
   public List getBasicSearchCriterions() {
      List basicList = new ArrayList();
      // ACGSearchCriteria sends every search type other than ACG_NAME and DESCRIPTION to the query
      // for all of the company's groups.
      basicList.add( new ACGSearchCriteria( m_ctx, ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_ENUM ) );
      return basicList;
   }

   /**
    * Returns the search criteria corresponding to the
    * ConsoleSearchCriteriaEnum passed.
    * @return ISearchCriteria
    */
   public ISearchCriteria getSearchCriterion(ConsoleSearchCriteriaEnum enCriteria, boolean fNegated, SearchPredicateEnum enPredicate, String sData) {
      AbstractSearchCriteria crit = new ACGSearchCriteria(m_ctx, enCriteria);
      crit.setNegated(fNegated);
      crit.setPredicate(enPredicate);
      crit.setSearchData(sData, true);
      return crit;
   }

   /**
    * Returns the sort criteria corresponding to the
    * ConsoleSortingCriteriaEnum passed.
    * @return ISortCriteria
    */
   public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum enCriteria, SortingOrderEnum enOrder) {
      return new ACGSortCriteria(m_ctx, enCriteria, enOrder);
   }


   /**
    * This method returns a trigo objectSet.
    * @param aAccessibleObgs an array of accessible acgs id's for the user
    * @return ITrigoObjectSet
    */
   public ITrigoObjectSet getTrigoObjectSet(int[] aAccessibleObgs) {
      // The set is created writable, because false is passed for read-only.
      return new ACGSet(m_ctx, aAccessibleObgs, false);
   }





   /**
    * This method performs any necessary processing on the TrigoObjectSet
    *             before template processing begins.
    * @param objSet The trigo object set to process
    */
   public void processTrigoObjectSet(ITrigoObjectSet objSet) {
   }


   /**
    * This method returns a String Array containing the argument for the JSP template.
    * @param trigoObject the trigo object for which to fetch the Row Argument.
    * @return String[]
    */
   public String[] getRowArgumentsForTrigoObject(Object trigoObject) {
      // Every group gets the same row arguments, all of them empty.
      return  ms_aRowArguments;
   }


   /**
    * This method returns a String Array containing the data for the JSP template.
    * @param trigoObject   the trigo object to fetch the data from
    * @param row the current row number: useful for color key in JSP template
    * @return String[]
    */
   public String[] processTrigoObject(Object trigoObject, int row) {
      GenSecObgObjectGroup acg = (GenSecObgObjectGroup)trigoObject;
      // The array is sized from the headers, so the three entries below fill Name, Description and
      // Action in that order.
      String []aReturn = new String[getColumnHearders().length];
      int index = 0;

      try {
         // A null object yields a row of three nulls.
         if (acg != null) {
            aReturn[index++] = acg.getName();

            aReturn[index++] = acg.getDescription();

            // The group id is embedded in the click handler, which submits the form in "edit" mode
            // for that group.
            String editHref = "onclick='submitObgForm(\"edit\", " + acg.getId() + "); return false'";

            aReturn[index++] = new StringBuffer().append("<center>")
                                                 .append(UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON), "Edit Access Control Group", editHref, true))
                                                 .append("</center>")
                                                 .toString();
         }
      } catch (Exception e) {
         // acg cannot be null here because only code inside the null check can throw. Any failure
         // drops the whole row by returning null.
         logger.error( "Error processing ACG for ACG id: " + acg.getId() , e );
         return null;
      }
      return aReturn;
   }


   /**
    * Turns the checked ClassNotFoundException into an Error so this can be called from a static
    * field initializer.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

}
