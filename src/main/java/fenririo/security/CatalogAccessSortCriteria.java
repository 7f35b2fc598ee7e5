/*
 * Builds the SQL that pairs each role-object map id with the value it is sorted by, for either
 * catalogs or category trees. getSortQuery picks a builder by the sort type's number. Each builder
 * restricts maps to the context's company and to the container type's db code. Both queries return
 * ID and VALUE columns, and VALUE is always a name, matching the VARCHAR2 type given to the base
 * constructor.
 */
package fenririo.security;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.enum_.gen.SortingOrderEnum;

import fenririo.common.AbstractSortCriteria;

public class CatalogAccessSortCriteria extends AbstractSortCriteria
{
		protected AustinContext m_ctx;
		// SessionBeanEnum.CTG for a catalog, CATTREE for a category tree
		private int m_iContainerType = SessionBeanEnum.CTG;

		public CatalogAccessSortCriteria(AustinContext ctx, ConsoleSortingCriteriaEnum sortType, SortingOrderEnum sortingOrder, int containerType)
		{
			super(sortType, sortingOrder, DbTypeEnum.VARCHAR2_ENUM);
			m_ctx = ctx;
			m_iContainerType = containerType;
		}

		public String getSortQuery()
		{
			String sql = null;
			// CATALOG_NAME and ROLE_NAME must match ms_aSortingColumnEnumInts in the console. Any
			// other type returns null.
			switch(getSortType().num)
			{
				case ConsoleSortingCriteriaEnum.CATALOG_NAME:
					sql = getSortQueryForCatalogName();
					break;
				case ConsoleSortingCriteriaEnum.ROLE_NAME:
					sql = getSortQueryForRoleName();
					break;
				default:
					break;
			}
			return sql;
		}

		/**
		 * Pairs each map id with its catalog or category tree name, joining on object id and
		 * requiring both the map and the container to belong to the company.
		 */
		private String getSortQueryForCatalogName()
		{
			StringBuffer sql = new StringBuffer();
			
			sql.append("\n SELECT DISTINCT CMA_CAP_ID AS ID, \n");
			sql.append("        ").append((m_iContainerType == SessionBeanEnum.CTG)?"CTG_NAME":"CTR_NAME").append(" AS VALUE ").append("\n");
			sql.append("   FROM TSEC_CMA_CAP_ROLE_OBJECT_MAP, ").append("\n");
			sql.append("        ").append((m_iContainerType == SessionBeanEnum.CTG)?"TCTG_CTG_CATALOG":"TCTG_CTR_CATEGORY_TREE").append(" ").append("\n");
			sql.append("  WHERE CMA_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n");
			sql.append("    AND CMA_OBJECT_ID = ").append((m_iContainerType == SessionBeanEnum.CTG)?"CTG_ID":"CTR_ID").append(" ").append("\n");
			sql.append("    AND CMA_OBJECT_TYPE = '").append(SessionBeanEnum.getEnumFromIntValue(m_iContainerType).db).append("'").append("\n");
			sql.append("    AND ").append((m_iContainerType == SessionBeanEnum.CTG)?"CTG_COMPANY_ID":"CTR_COMPANY_ID").append(" = ").append(m_ctx.getCompanyId());
			
			return sql.toString();
		}

		/**
		 * Maps with a real role get that role's name. Maps with role id -1 get 'all_role', so they
		 * are included even though the first branch only keeps maps whose role id matches a role
		 * row.
		 */
		private String getSortQueryForRoleName() {
			StringBuffer sql = new StringBuffer();

			sql.append("\n SELECT CMA_CAP_ID AS ID, \n");
			sql.append("        ROL_ROLE_NAME AS VALUE \n");
			sql.append("   FROM TSEC_CMA_CAP_ROLE_OBJECT_MAP, \n");
			sql.append("        TSEC_ROL_ROLE \n");
			sql.append("  WHERE CMA_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n");
			sql.append("    AND CMA_ROLE_ID = ROL_ROLE_ID ").append("\n");
			sql.append("    AND CMA_OBJECT_TYPE = '").append(SessionBeanEnum.getEnumFromIntValue(m_iContainerType).db).append("'").append("\n");
			sql.append("    AND ROL_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n");
			// UNION ALL appends the second branch's rows without any duplicate check.
			sql.append(" UNION ALL ").append("\n");
			sql.append(" SELECT CMA_CAP_ID AS ID, 'all_role' AS VALUE ").append("\n");
			sql.append("   FROM TSEC_CMA_CAP_ROLE_OBJECT_MAP ").append("\n");
			sql.append("  WHERE CMA_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n");
			sql.append("    AND CMA_ROLE_ID = -1 ").append("\n");
			sql.append("    AND CMA_OBJECT_TYPE = '").append(SessionBeanEnum.getEnumFromIntValue(m_iContainerType).db).append("'");

			return sql.toString();
		}

}
