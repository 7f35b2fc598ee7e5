/*
 * Builds the SQL that selects inheritance rule ids for the console, with one query shape per
 * search type. getQuery dispatches on the search type number. Rule-name and container-name
 * searches append the base class's condition text after UPPER of the name column. Every other type
 * falls back to listing all rules, optionally pinned to a source catalog and hierarchy. Each query
 * selects RUL_ID AS ID and filters on company id, the default collaboration area and the version
 * range.
 */
package fenririo.inheritance;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.logger.Logger;
import austin.util.Checks;

import fenririo.common.AbstractSearchCriteria;

import alsanor.common.CatalogMgr;

public class InheritanceRulesSearchCriteria extends AbstractSearchCriteria {
	private static Logger logger = Logger.getLogger(InheritanceRulesSearchCriteria.class.getName());

	private final AustinContext m_ctx;
	/**
	 * Version the rows must be valid at, meaning RUL_VERSION_ID <= version <= RUL_NEXT_VERSION_ID.
	 */
	private final int m_iVersionId;

	private final ConsoleSearchCriteriaEnum m_enSearchType;

	/**
	 * Source ids used only by the default search. When both are -1, that search applies no source
	 * filter.
	 */
	private final int m_srcCtgId;
	private final int m_srcCtrId;


	public InheritanceRulesSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType, int iVersionId, int srcCtgId, int srcCtrId) {
		// The search type's display name, wrapped in brackets, is passed to the base constructor.
		super(new StringBuffer().append("[").append(enSearchType.toString(ctx)).append("]").toString());

		if (enSearchType==null) throw new IllegalArgumentException("Got null enSearchType");
		if (ctx==null) throw new IllegalArgumentException("Got null ctx");

		m_ctx = ctx;
		m_enSearchType = enSearchType;
		m_iVersionId = iVersionId;
		m_srcCtgId = srcCtgId;
		m_srcCtrId = srcCtrId;
	}

	public InheritanceRulesSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType) {
		// Used for searches entered by the user: latest version and no source ids.
		this(ctx, enSearchType, CatalogMgr.LATEST_VERSION, -1, -1);
	}

	public String toString() {
		return new StringBuffer().append(super.toString())
				.append("SEARCH_TYPE=[").append(m_enSearchType.db).append("]\n")
		.toString();
	}

/////////////////////////////////////////////////////////////////////////////////////
// QUERY
/////////////////////////////////////////////////////////////////////////////////////

	public String getQuery(){
		String ret = null;
		// Only 40 and 41 have their own queries. 0 and any other number fall into the default
		// branch.
		switch (m_enSearchType.num){
			case 40: // by rule name
				ret = getSearchQueryByRuleName();
				break;
			case 41: // by container name
				ret = getSearchQueryByContainerName();
				break;
			default:
				ret = getSearchQueryDefaultAll();
				break;
		}
		return ret;
	}

/////////////////////////////////////////////////////////////////////////////////////
// DEFAULT ALL SEARCH
/////////////////////////////////////////////////////////////////////////////////////

	private String getSearchQueryDefaultAll() {
		String query;
		// Without a source scope, both ids are -1. Otherwise both columns are compared exactly:
		// ctg_id=5 with ctr_id=-1 gives RUL_SRC_CTG_ID = 5 AND RUL_SRC_CTR_ID = -1, which selects
		// the rules whose source is catalog 5.
		if (m_srcCtgId == -1 && m_srcCtrId == -1) {
			query = new StringBuffer()
					.append("\n SELECT RUL_ID AS ID \n")
					.append("   FROM TCTG_RUL_INHERITANCE_RULE \n")

					.append("  WHERE RUL_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n")
					/*DEFAULT COLLABORATION VALUE*/ .append("    AND RUL_COLLAB_ID = ").append(Checks.COLLABORATION_AREA_ID_DEFAULT_VALUE).append("\n")
					.append("    AND RUL_VERSION_ID <=  ").append(m_iVersionId).append("\n")
					.append("    AND RUL_NEXT_VERSION_ID >=  ").append(m_iVersionId)
					.toString();
		} else {
			query = new StringBuffer()
					.append("\n SELECT RUL_ID AS ID \n")
					.append("   FROM TCTG_RUL_INHERITANCE_RULE \n")

					.append("  WHERE RUL_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n")
					/*DEFAULT COLLABORATION VALUE*/ .append("    AND RUL_COLLAB_ID = ").append(Checks.COLLABORATION_AREA_ID_DEFAULT_VALUE).append("\n")
					.append("    AND RUL_VERSION_ID <=  ").append(m_iVersionId).append("\n")
					.append("    AND RUL_NEXT_VERSION_ID >=  ").append(m_iVersionId).append("\n")
					.append("    AND RUL_SRC_CTG_ID = ").append(m_srcCtgId).append("\n")
					.append("    AND RUL_SRC_CTR_ID = ").append(m_srcCtrId)
					.toString();
		}
		return query;
	}

/////////////////////////////////////////////////////////////////////////////////////
// SEARCH BY RULE NAME
/////////////////////////////////////////////////////////////////////////////////////

	private String getSearchQueryByRuleName() {
		// The condition text from getSQLForCondition is appended as it is after UPPER(RUL_NAME),
		// so matching the search string against the upper-cased name is left to that text.
		return new StringBuffer()
				.append("\n SELECT RUL_ID AS ID")
				.append("\n   FROM TCTG_RUL_INHERITANCE_RULE \n")

				.append("  WHERE RUL_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n")
				/*DEFAULT COLLABORATION VALUE*/ .append("    AND RUL_COLLAB_ID = ").append(Checks.COLLABORATION_AREA_ID_DEFAULT_VALUE).append("\n")

				.append("    AND RUL_VERSION_ID <=  ").append(m_iVersionId).append("\n")
				.append("    AND RUL_NEXT_VERSION_ID >=  ").append(m_iVersionId).append("\n")
				.append("    AND UPPER(RUL_NAME) ").append(getSQLForCondition())
				.toString();
	}

/////////////////////////////////////////////////////////////////////////////////////
// SEARCH BY CONTAINER NAME
/////////////////////////////////////////////////////////////////////////////////////

	private String getSearchQueryByContainerName() {
		// Computed once and used in both branches of the union.
		final String SQLforCondition = getSQLForCondition();
		// A rule matches through the name of the container it comes from. The first branch takes
		// catalog-sourced rules (source tree -1) through CTG_NAME. The second takes
		// hierarchy-sourced rules (source catalog -1) through CTR_NAME. No source-id scope is
		// applied here.
		return new StringBuffer()
				.append("\n SELECT RUL_ID AS ID")
				.append("\n   FROM TCTG_RUL_INHERITANCE_RULE, TCTG_CTG_CATALOG \n")

				.append("  WHERE RUL_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n")
				/*DEFAULT COLLABORATION VALUE*/ .append("    AND RUL_COLLAB_ID = ").append(Checks.COLLABORATION_AREA_ID_DEFAULT_VALUE).append("\n")

				.append("    AND RUL_VERSION_ID <=  ").append(m_iVersionId).append("\n")
				.append("    AND RUL_NEXT_VERSION_ID >=  ").append(m_iVersionId).append("\n")
				
				.append("    AND RUL_SRC_CTR_ID =  -1").append("\n")
				.append("    AND CTG_ID = RUL_SRC_CTG_ID").append("\n")
				.append("    AND UPPER(CTG_NAME) ").append(SQLforCondition).append("\n")
				
				.append(" UNION ALL ").append("\n")
				
				.append(" SELECT RUL_ID AS ID").append("\n")
				.append("   FROM TCTG_RUL_INHERITANCE_RULE, TCTG_CTR_CATEGORY_TREE ").append("\n")

				.append("  WHERE RUL_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n")
				/*DEFAULT COLLABORATION VALUE*/ .append("    AND RUL_COLLAB_ID = ").append(Checks.COLLABORATION_AREA_ID_DEFAULT_VALUE).append("\n")

				.append("    AND RUL_VERSION_ID <=  ").append(m_iVersionId).append("\n")
				.append("    AND RUL_NEXT_VERSION_ID >=  ").append(m_iVersionId).append("\n")
				
				.append("    AND RUL_SRC_CTG_ID = -1").append("\n")
				.append("    AND CTR_ID = RUL_SRC_CTR_ID ").append("\n")
				.append("    AND UPPER(CTR_NAME) ").append(SQLforCondition)
				.toString();
	}

}
