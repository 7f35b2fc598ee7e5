package fenririo.security;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;

import fenririo.common.AbstractSortCriteria;

public class ACGSortCriteria extends AbstractSortCriteria {

   protected AustinContext m_ctx;

   /**
    * Constructor.
    * @param ctx AustinContext
    * @param sortType ConsoleSortingCriteriaEnum
    */
   public ACGSortCriteria(AustinContext ctx, ConsoleSortingCriteriaEnum sortType, SortingOrderEnum sortOrder) {
      super(sortType, sortOrder, DbTypeEnum.VARCHAR2_ENUM);
      m_ctx = ctx;
   }


   /**
    * Returns the sort query, or null for an unknown sort type.
    * @return String
    */
   public String getSortQuery() {
      // Only ACG_NAME and DESCRIPTION produce a query. Every other value, including the "none"
      // entry 0 in ACGConsole, returns null.
      String result = null;
      switch (getSortType().num) {
        
         case ConsoleSortingCriteriaEnum.ACG_NAME:
            result = getSortQueryForACGName();
            break;
         case ConsoleSortingCriteriaEnum.DESCRIPTION:
            result = getSortQueryForDescription();
            break;          
         
         default:
            break;
      }
      return result;
   }
   
   /**
    * Returns the sort query by description.
    * @return String
    */
   private String getSortQueryForDescription() {
      // Each row pairs a group id with the value it is ordered by, and only groups of the current
      // company are included.
      String sql =
         new StringBuffer()
                   .append("\n SELECT OBG_ID AS ID, OBG_DESCRIPTION AS VALUE ")
                   .append("\n   FROM TSEC_OBG_OBJECT_GROUP ")
                   .append("\n  WHERE OBG_COMPANY_ID = " + m_ctx.getCompanyId())
                   .toString();
      return sql;
   }

   /**
    * Returns the sort query by acg_name.
    * @return String
    */
   private String getSortQueryForACGName() {
      String sql =
         new StringBuffer()
                   .append("\n SELECT OBG_ID AS ID, OBG_NAME AS VALUE ")
                   .append("\n   FROM TSEC_OBG_OBJECT_GROUP ")
                   .append("\n  WHERE OBG_COMPANY_ID = " + m_ctx.getCompanyId())
                   .toString();
      return sql;
   }

}
