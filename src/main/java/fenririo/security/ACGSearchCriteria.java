/*
 * Builds the SQL that selects the ids of the current company's access control groups matching one
 * console search condition. The search type given at construction picks the query: a match on the
 * upper-cased name, a match on the upper-cased description, or, for any other type, every group of
 * the company. The comparison text comes from the inherited getSQLForCondition. Each query returns
 * a single ID column, with DISTINCT listing each group once.
 */
package fenririo.security;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.logger.Logger;

import fenririo.common.AbstractSearchCriteria;

public class ACGSearchCriteria extends AbstractSearchCriteria {
static Class acgSearchCriteriaClass;


   /**
    *        DEBUG Logger.
    */
   private static Logger logger = Logger.getLogger( ( acgSearchCriteriaClass == null ? ( acgSearchCriteriaClass = classForName( "fenririo.security.ACGSearchCriteria" ) ) : acgSearchCriteriaClass ).getName() );

    /*******************************************
     * The AustinContext.
     *******************************************/
   protected AustinContext m_ctx = null;

   /***********************************************************************
    * The SEARCH_TYPE used to identify the parameters of the condition for
    * this constraint.
    ***********************************************************************/
   protected ConsoleSearchCriteriaEnum m_enSearchType = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;


   /**
    * Constructor.
    * @param ctx the AustinContext
    * @param enSearchType ConsoleSearchCriteriaEnum
    */
   public ACGSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType) {
      // The base class gets the type's context-dependent text in brackets. A null search type
      // fails here.
      super("[" + enSearchType.toString(ctx) + "]");
      m_ctx = ctx;
      m_enSearchType = enSearchType;
   }

   /**
    * A string representation of this object.
    * @return java.lang.String
    * @see java.lang.Object#toString()
    */
   public String toString() {
      // Appends the type's db value after the base text and ends with a newline.
      return   super.toString() +
               "SEARCH_TYPE=[" + m_enSearchType.db + "]\n";
   }


   /**
    * Returns the query.
    * @return String
    * @see ISearchCriteria#getQuery()
    */
   public String getQuery() {
      String sql = null;
      // Types not listed, such as the user-accessible type, get the unfiltered company query
      // rather than null.
      switch (m_enSearchType.num) {
         case ConsoleSearchCriteriaEnum.ACG_NAME:
            sql = getSearchQueryByACGName();
            break;
         case ConsoleSearchCriteriaEnum.DESCRIPTION:
            sql = getSearchQueryByDescription();
            break;
         
         default:
            sql = getSearchQueryDefaultAll();
            break;
      }
      return sql;
   }

   /**
    * Returns the search query by name.
    * @return String
    */
   private String getSearchQueryByACGName() {
      // UPPER is applied only to the column, so the condition text must itself be upper case for a
      // match that ignores case.
      String sql =
         new StringBuffer()
                   .append("\n SELECT DISTINCT OBG_ID AS ID ")
                   .append("\n   FROM TSEC_OBG_OBJECT_GROUP ")
                   .append("\n  WHERE OBG_COMPANY_ID = " + m_ctx.getCompanyId())
                   .append("\n")
                   .append("    AND UPPER(OBG_NAME) " + getSQLForCondition())
                   .toString();

      return sql;
   }
   
   /**
    * Returns the search query by description.
    * @return String
    */   
   private String getSearchQueryByDescription() {
      // Same shape as the name query, with the condition applied to the description column
      // instead.
      String sql =
              new StringBuffer()
                          .append("\n SELECT DISTINCT OBG_ID AS ID ")
                          .append("\n   FROM TSEC_OBG_OBJECT_GROUP ")
                          .append("\n  WHERE OBG_COMPANY_ID = " + m_ctx.getCompanyId())
                          .append("\n")
                          .append("    AND UPPER(OBG_DESCRIPTION) " + getSQLForCondition())
                          .toString();

      return sql;
   }
   
   
   /**
    * Returns the query for default select all query
    * @return String
    */   
   private String getSearchQueryDefaultAll() {
      // Ignores any predicate, negation or data set on the base class.
      String sql =
              new StringBuffer()
                          .append("\n SELECT DISTINCT OBG_ID AS ID ")
                          .append("\n   FROM TSEC_OBG_OBJECT_GROUP ")
                          .append("\n  WHERE OBG_COMPANY_ID = " + m_ctx.getCompanyId())
                          .toString();

      return sql;
   }



   /**
    * Turns the checked ClassNotFoundException into an unchecked error so that the static logger
    * initializer can call it.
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
