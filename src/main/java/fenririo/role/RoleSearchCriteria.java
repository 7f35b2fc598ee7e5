package fenririo.role;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.logger.Logger;

import fenririo.common.AbstractSearchCriteria;

/**
 * criteria for searching roles.
 */
public class RoleSearchCriteria extends AbstractSearchCriteria {

    private static Logger logger = Logger.getLogger(RoleSearchCriteria.class.getName());

	protected AustinContext m_ctx = null;

	// search criteria
	protected ConsoleSearchCriteriaEnum m_enSearchType = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;	

	/**
	 * constructor 
	 * @param ctx austin context
	 * @param enSearchType type of search
	 * @param iRowLimit row limit (not used)
	 */
	public RoleSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType, int iRowLimit) {
		// iRowLimit is ignored, so the 999999999 used by the two-argument constructor has no
		// effect.
		super("[" + enSearchType.toString(ctx) + "]");

		// save ctx
		m_ctx = ctx;
		m_enSearchType = enSearchType;
	}
	
	public RoleSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType) {
		this(ctx,enSearchType,999999999);
	}

	// mandatory from super
	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append("SEARCH_TYPE=[").append(m_enSearchType.db).append("]\n");

		return sb.toString();
	}
		
	/**
	 * mandatory from super - return the query selecting the matching role ids
	 * @return a string
	 */
	public String getQuery(){

		// init
		String sQuery = null;

		// query
		switch (m_enSearchType.num) {			
			// ROLE_NAME and DESCRIPTION must match the search column codes in RoleConsole. Any other
			// type falls to the query that compares role ids.
			case ConsoleSearchCriteriaEnum.ROLE_NAME:
				sQuery = getSearchQueryByRoleName();
				break;
			case ConsoleSearchCriteriaEnum.DESCRIPTION:
				sQuery = getSearchQueryByRoleDescription();
				break;				
			default:
				sQuery = getSearchQueryDefaultAll();
				break;
		}

		// return the query
		return sQuery;
	}

    /**
     * Every query is limited to the context's company. The condition from getSQLForCondition is
     * appended after the compared column.
     */
    private String getSearchQueryDefaultAll() {
    	StringBuffer query = new StringBuffer();
    	query.append("\n SELECT DISTINCT ROL_ROLE_ID ID \n");
    	query.append("   FROM TSEC_ROL_ROLE \n  WHERE ROL_COMPANY_ID = ");
    	query.append(m_ctx.getCompanyId()).append("\n");
		query.append("    AND ROL_ROLE_ID ");
		query.append(getSQLForCondition());
		return query.toString();
	}

    private String getSearchQueryByRoleName() {
    	StringBuffer query = new StringBuffer();
    	query.append("\n  SELECT DISTINCT ROL_ROLE_ID ID \n");
   		query.append("  FROM TSEC_ROL_ROLE \n  WHERE ROL_COMPANY_ID = ");
   		query.append(m_ctx.getCompanyId()).append("\n");
   		// The column is upper-cased before comparison, so search data must be upper-case to match.
   		query.append("  AND UPPER(ROL_ROLE_NAME) ").append(getSQLForCondition());
   		return query.toString();
   }

    private String getSearchQueryByRoleDescription() {
    	StringBuffer query = new StringBuffer();
   		query.append("\n  SELECT DISTINCT ROL_ROLE_ID ID \n");
   		query.append("  FROM TSEC_ROL_ROLE \n  WHERE ROL_COMPANY_ID = ");
   		query.append(m_ctx.getCompanyId()).append("\n");
   		query.append("  AND UPPER(ROL_ROLE_DESC) ").append(getSQLForCondition());
   		return query.toString();
   }

   
}
