/*
 * Builds the SQL that pairs each inheritance rule id with the value the console sorts on.
 * getSortQuery chooses the query by sort type number, and the base class is told the value column
 * is VARCHAR2. Each query returns ID and VALUE columns for the company's rules in the default
 * collaboration area at the given version. None of them filters by source catalog or hierarchy.
 */
package fenririo.inheritance;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.util.Checks;

import fenririo.common.AbstractSortCriteria;

public class InheritanceRulesSortCriteria extends AbstractSortCriteria	{
	private final AustinContext m_ctx;
	private final int m_iVersionId;

	public InheritanceRulesSortCriteria(AustinContext ctx, int iVersionId, ConsoleSortingCriteriaEnum csc, SortingOrderEnum enSortOrder) {
		super(csc, enSortOrder, DbTypeEnum.VARCHAR2_ENUM);
		if (ctx==null) throw new IllegalArgumentException("Got null ctx");

		m_ctx = ctx;
		m_iVersionId = iVersionId;
	}

	public String getSortQuery() {
		// UNDEFINED yields null, meaning no sort query. 24 and 25 match ms_aSortingColumnEnumInts
		// in the console. Any other type is rejected with a RuntimeException that names its db
		// value.
		switch (getSortType().num) {
			case ConsoleSortingCriteriaEnum.UNDEFINED: // default, no sorting query
				return null;
			case 24: // by rule name
				return getSortQueryForRuleName();
			case 25: // by container name
				return getSortQueryForContainerName();
			default:
				throw new RuntimeException(
						new StringBuffer()
						.append("Got Invalid Sorting Criteria For Inheritance Rules [")
						.append(getSortType().db)
						.append("]").toString());
		}
	}

	private String getSortQueryForRuleName() {
		// VALUE is the rule name itself.
		return new StringBuffer()
			.append("\n SELECT RUL_ID AS ID, RUL_NAME AS VALUE")
			.append("\n   FROM TCTG_RUL_INHERITANCE_RULE \n")

				.append("  WHERE RUL_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n")
				/*DEFAULT COLLABORATION VALUE*/ .append("    AND RUL_COLLAB_ID = ").append(Checks.COLLABORATION_AREA_ID_DEFAULT_VALUE).append("\n")
				.append("    AND RUL_VERSION_ID <=  ").append(m_iVersionId).append("\n")
				.append("    AND RUL_NEXT_VERSION_ID >=  ").append(m_iVersionId)
		
		.toString();
	}

	private String getSortQueryForContainerName() {
		// VALUE is the catalog name for catalog-sourced rules (source tree -1) and the hierarchy
		// name for hierarchy-sourced rules (source catalog -1). UNION ALL puts both kinds into one
		// ID/VALUE list.
		return new StringBuffer()
			.append("\n SELECT RUL_ID AS ID, CTG_NAME AS VALUE ")
			.append("\n   FROM TCTG_RUL_INHERITANCE_RULE, TCTG_CTG_CATALOG \n")

				.append("  WHERE RUL_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n")
				/*DEFAULT COLLABORATION VALUE*/ .append("    AND RUL_COLLAB_ID = ").append(Checks.COLLABORATION_AREA_ID_DEFAULT_VALUE).append("\n")

				.append("    AND RUL_VERSION_ID <=  ").append(m_iVersionId).append("\n")
				.append("    AND RUL_NEXT_VERSION_ID >=  ").append(m_iVersionId).append("\n")
				.append("    AND RUL_SRC_CTR_ID =  -1").append("\n")
				.append("    AND RUL_SRC_CTG_ID = CTG_ID").append("\n")

				.append(" UNION ALL ").append("\n")

				.append(" SELECT RUL_ID AS ID, CTR_NAME AS VALUE ").append("\n")
				.append("   FROM TCTG_RUL_INHERITANCE_RULE, TCTG_CTR_CATEGORY_TREE ").append("\n")

				.append("  WHERE RUL_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n")
				/*DEFAULT COLLABORATION VALUE*/ .append("    AND RUL_COLLAB_ID = ").append(Checks.COLLABORATION_AREA_ID_DEFAULT_VALUE).append("\n")
				.append("    AND RUL_VERSION_ID <=  ").append(m_iVersionId).append("\n")
				.append("    AND RUL_NEXT_VERSION_ID >=  ").append(m_iVersionId).append("\n")
				.append("    AND RUL_SRC_CTG_ID =  -1").append("\n")
				.append("    AND RUL_SRC_CTR_ID = CTR_ID")

		.toString();
	}
}
