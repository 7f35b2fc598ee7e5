/*
 * Supplies the SQL that orders roles in a console list. Each query returns an ID and a VALUE per
 * role of the current company, where VALUE is the role name, the description or the count of
 * distinct assigned users. getSortQuery picks the query from the sort type given at construction.
 * The sort order and the VARCHAR2 type are handed to the base class.
 */
package fenririo.role;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;

import fenririo.common.AbstractSortCriteria;

public class RoleSortCriteria extends AbstractSortCriteria {

   protected AustinContext m_ctx;

   /**
    * Constructor.
    * @param sortType ConsoleSortingCriteriaEnum
    */
   public RoleSortCriteria(AustinContext ctx, ConsoleSortingCriteriaEnum sortType, SortingOrderEnum sortOrder) {
      super(sortType, sortOrder, DbTypeEnum.VARCHAR2_ENUM);
      // The context is kept so that each query reads the company id at the time it is built.
      m_ctx = ctx;
   }


   /**
    * Returns the sort query.
    * @return String
    */
   public String getSortQuery() {
      String result = null;
      // The switch compares the sort type's int value with the enum's int constants.
      switch (getSortType().num) {
         case ConsoleSortingCriteriaEnum.ROLE_NAME:
            result = getSortQueryByRoleName();
            break;
         case ConsoleSortingCriteriaEnum.DESCRIPTION:
            result = getSortQueryByDescription();
            break;
         case ConsoleSortingCriteriaEnum.NUMBER_ASSIGNED_TO:
            result = getSortQueryByNumberAssignedTo();
            break;
         // Every other type, including unknown ones, falls back to the name query, so the result
         // is never null.
         default:
            result = getSortQueryByRoleName();
      }
      return result;
   }

   /**
    * Returns the sort query by name.
    * @return String
    */
   private String getSortQueryByRoleName() {
      String sql =
         new StringBuffer()
                   .append("\n  SELECT ROL_ROLE_ID AS ID, ROL_ROLE_NAME AS VALUE ")
                   .append("\n  FROM TSEC_ROL_ROLE ")
                   .append("\n  WHERE ROL_COMPANY_ID = " + m_ctx.getCompanyId())
                   .toString();
      return sql;
   }

   /**
    * Returns the sort query by desc.
    * @return String
    */
   private String getSortQueryByDescription() {
      String sql =
         new StringBuffer()
                   .append("\n  SELECT ROL_ROLE_ID AS ID, ROL_ROLE_DESC AS VALUE ")
                   .append("\n  FROM TSEC_ROL_ROLE ")
                   .append("\n  WHERE ROL_COMPANY_ID = " + m_ctx.getCompanyId())
                   .toString();
      return sql;
   }
   
   /**
    * Returns the sort query by NumberOfUsers
    * @return String
    */
   private String getSortQueryByNumberAssignedTo() {
      // Reads only the mapping table, grouped by role. A role with no mapped users returns no row,
      // and a user mapped twice to one role counts once. It filters on the mapping's own company
      // column rather than joining the user table as RoleSet does.
      String sql =
         new StringBuffer()
                   .append("\n  SELECT URM_ROLE_ID AS ID, COUNT(DISTINCT URM_USER_ID) AS VALUE ")
                   .append("\n  FROM TSEC_URM_USER_ROLE_MAP ")
                   .append("\n  WHERE URM_COMPANY_ID = " + m_ctx.getCompanyId())
                   .append("\n")
                   .append("  GROUP BY URM_ROLE_ID ")
                   .toString();
      return sql;
   }

}
