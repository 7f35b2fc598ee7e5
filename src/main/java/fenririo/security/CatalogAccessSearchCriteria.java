/*
 * Builds the SQL that selects role-object map ids (CMA_CAP_ID as ID) for one console search,
 * chosen by search type and bound to a container type of catalog or category tree. getQuery
 * dispatches on the search type's number to one private builder. Each builder filters by the
 * context's company id and by the container type's db code on CMA_OBJECT_TYPE. The builders that
 * use search input append getSQLForCondition from the base class, which supplies the predicate and
 * data the console set.
 */
package fenririo.security;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.logger.Logger;

import fenririo.common.AbstractSearchCriteria;

public class CatalogAccessSearchCriteria extends AbstractSearchCriteria
{
	private static Logger logger = Logger.getLogger(CatalogAccessSearchCriteria.class.getName());
	
	protected AustinContext m_ctx = null;
	protected ConsoleSearchCriteriaEnum m_enSearchType = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;
	// SessionBeanEnum.CTG for a catalog, CATTREE for a category tree
	private int m_iContainerType = SessionBeanEnum.CTG;
	
	public CatalogAccessSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum searchType, int containerType)
	{
		// The base class receives the localized search type label in brackets, e.g. a label X
		// becomes "[X]".
		super("[" + searchType.toString(ctx) + "]");
		m_ctx = ctx;
		m_enSearchType = searchType;
		m_iContainerType = containerType;
	}

	public String toString()
	{
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(super.toString());
		// Adds the search type's db code, on its own line, after the base description.
		strBuff.append("SEARCH_TYPE=[").append(m_enSearchType.db).append("]\n");
		return strBuff.toString();
	}

	public String getQuery()
	{
		String searchQuery = null;
		// CATALOG_NAME and ROLE_NAME must match ms_aSearchColumnEnumInts in the console. Any
		// unmatched type lists every map of the container type in the company.
		switch(m_enSearchType.num)
		{
			case ConsoleSearchCriteriaEnum.CATALOG_NAME:
				searchQuery = getSearchQueryByCatalogName();
				break;
			case ConsoleSearchCriteriaEnum.USER_ACCESSIBLE:
				searchQuery = getSearchQueryByUserACG();
				break;
			case ConsoleSearchCriteriaEnum.ROLE_NAME:
				searchQuery = getSearchQueryByRoleName();
				break;
			default:
				searchQuery = getSearchQueryDefaultAll();
				break;
		}
		return searchQuery;
	}

	/**
	 * Joins each map to its catalog or category tree on object id and requires both rows to be in
	 * the current company. The condition then tests the container's object group; the console
	 * fills it with an IN list of group ids.
	 */
	private String getSearchQueryByUserACG()
	{
		StringBuffer sql = new StringBuffer();

		sql.append("\n SELECT DISTINCT CMA_CAP_ID AS ID \n");
		sql.append("   FROM TSEC_CMA_CAP_ROLE_OBJECT_MAP, \n");
		sql.append("        ").append((m_iContainerType == SessionBeanEnum.CTG)?"TCTG_CTG_CATALOG":"TCTG_CTR_CATEGORY_TREE").append(" ").append("\n");
		sql.append("  WHERE CMA_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n");
		sql.append("    AND CMA_OBJECT_ID = ").append((m_iContainerType == SessionBeanEnum.CTG)?"CTG_ID":"CTR_ID").append(" ").append("\n");
		sql.append("    AND CMA_OBJECT_TYPE = '").append(SessionBeanEnum.getEnumFromIntValue(m_iContainerType).db).append("'").append("\n");
		sql.append("    AND ").append((m_iContainerType == SessionBeanEnum.CTG)?"CTG_COMPANY_ID":"CTR_COMPANY_ID").append(" = ").append(m_ctx.getCompanyId()).append("\n");
		sql.append("    AND ").append((m_iContainerType == SessionBeanEnum.CTG)?"CTG_OBJECT_GROUP_ID":"CTR_OBJECT_GROUP_ID").append(" ").append(getSQLForCondition());
		
		return sql.toString();
	}

	/**
	 * Uses the same join as the object group search, but applies the condition to UPPER(name), so
	 * the search data is compared with upper-case container names.
	 */
	private String getSearchQueryByCatalogName()
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append("\n SELECT DISTINCT CMA_CAP_ID AS ID \n");
		sql.append("   FROM TSEC_CMA_CAP_ROLE_OBJECT_MAP, \n");
		sql.append("        ").append((m_iContainerType == SessionBeanEnum.CTG)?"TCTG_CTG_CATALOG":"TCTG_CTR_CATEGORY_TREE").append(" ").append("\n");
		sql.append("  WHERE CMA_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n");
		sql.append("    AND CMA_OBJECT_ID = ").append((m_iContainerType == SessionBeanEnum.CTG)?"CTG_ID":"CTR_ID").append(" ").append("\n");
		sql.append("    AND CMA_OBJECT_TYPE = '").append(SessionBeanEnum.getEnumFromIntValue(m_iContainerType).db).append("'").append("\n");
		sql.append("    AND ").append((m_iContainerType == SessionBeanEnum.CTG)?"CTG_COMPANY_ID":"CTR_COMPANY_ID").append(" = ").append(m_ctx.getCompanyId()).append("\n");
		sql.append("    AND UPPER(").append((m_iContainerType == SessionBeanEnum.CTG)?"CTG_NAME":"CTR_NAME").append(") ").append(getSQLForCondition());
		
		return sql.toString();
	}

	/**
	 * Role values come from a union: maps with a real role are joined to the role table for its
	 * name, and maps with role id -1 are labelled 'all_role'. The outer condition tests
	 * UPPER(VALUE), so, for example, an equality search for ALL_ROLE returns the -1 maps.
	 */
	private String getSearchQueryByRoleName()
	{
		StringBuffer sql = new StringBuffer();

		sql.append("\n SELECT ID \n");
		sql.append("   FROM ( \n");
		sql.append("   SELECT DISTINCT CMA_CAP_ID AS ID, \n");
		sql.append("          ROL_ROLE_NAME AS VALUE \n");
		sql.append("     FROM TSEC_CMA_CAP_ROLE_OBJECT_MAP, \n");
		sql.append("          TSEC_ROL_ROLE \n");
		sql.append("    WHERE CMA_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n");
		sql.append("      AND CMA_ROLE_ID = ROL_ROLE_ID ").append("\n");
		sql.append("      AND CMA_OBJECT_TYPE = '").append(SessionBeanEnum.getEnumFromIntValue(m_iContainerType).db).append("'").append("\n");
		sql.append("      AND ROL_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n");
		sql.append("   UNION ALL ").append("\n");
		sql.append("   SELECT CMA_CAP_ID AS ID, 'all_role' AS VALUE ").append("\n");
		sql.append("     FROM TSEC_CMA_CAP_ROLE_OBJECT_MAP ").append("\n");
		sql.append("    WHERE CMA_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n");
		sql.append("      AND CMA_ROLE_ID = -1 ").append("\n");
		sql.append("      AND CMA_OBJECT_TYPE = '").append(SessionBeanEnum.getEnumFromIntValue(m_iContainerType).db).append("'").append("\n");
		sql.append("        ) ").append("\n");
		sql.append("  WHERE UPPER(VALUE) ").append(getSQLForCondition());

		return sql.toString();
	}

	/**
	 * With no join and no condition, this returns every map id of this container type in the
	 * company; getQuery uses it for any search type it does not match.
	 */
	private String getSearchQueryDefaultAll()
	{
		StringBuffer sql = new StringBuffer();

		sql.append("\n SELECT DISTINCT CMA_CAP_ID AS ID \n");
		sql.append("   FROM TSEC_CMA_CAP_ROLE_OBJECT_MAP \n");
		sql.append("  WHERE CMA_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n");
		sql.append("    AND CMA_OBJECT_TYPE = '").append(SessionBeanEnum.getEnumFromIntValue(m_iContainerType).db).append("'");

		return sql.toString();
	}
}
