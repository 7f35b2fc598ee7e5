package fenririo.user;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;

import fenririo.common.AbstractSortCriteria;

/**
	*  This is a sort Criteria by which the user can sort the 
	*  list of users or a set of users.
	*  It just needs to know the sort type and give back the query
	*  that will return the sorted IDs according to the requirements.
	*/
public class UserSortCriteria extends AbstractSortCriteria
{
	//****** PROTECTED ******
	protected AustinContext m_ctx;
	
	public UserSortCriteria(
		AustinContext ctx, 
		ConsoleSortingCriteriaEnum enSortType, 
		SortingOrderEnum enSortOrder 
	)
	{
		// VARCHAR2 fits all three sort values, which are name columns.
		super(enSortType, enSortOrder, DbTypeEnum.VARCHAR2_ENUM );
		m_ctx = ctx;
	}

	public String getSortQuery()
	{
		String ret = null;
		// Any sort type other than USER_NAME, FIRST_NAME and LAST_NAME falls back to the user-name
		// sort, so a query is always returned.
		switch ( getSortType().num) 
		{
			case ConsoleSortingCriteriaEnum.USER_NAME:
				ret = getSortQueryByUserName();
				break;
			case ConsoleSortingCriteriaEnum.FIRST_NAME:
				ret = getSortQueryByFirstName();
				break;
			case ConsoleSortingCriteriaEnum.LAST_NAME:
				ret = getSortQueryByLastName();
				break;
			default: 
				ret = getSortQueryByUserName(); //default
		}
		return ret;
	}
	
	/**
		*   @return the sort query for sorting by USER NAME.
		*   Example: 
		* 
		*   SELECT SCU_USER_ID AS ID, SCU_USERNAME AS VALUE 
		*   FROM TSEC_SCU_USER 
		*   WHERE SCU_COMPANY_ID = %companyId% 
		*/
	private String getSortQueryByUserName()
	{
		// All three sort queries return every user of the company as ID and VALUE. Keep these
		// aliases when adding a sort type.
		return "\n SELECT SCU_USER_ID AS ID, SCU_USERNAME AS VALUE \n" +
			  "   FROM TSEC_SCU_USER \n" +
			  "  WHERE SCU_COMPANY_ID = " + m_ctx.getCompanyId();
	}
	
    /**
		*   @return the sort query for sorting by USER FIRST NAME.
		*   Example: 
		* 
		*   SELECT SCU_USER_ID AS ID, SCU_FIRST_NAME AS VALUE 
		*   FROM TSEC_SCU_USER 
		*   WHERE SCU_COMPANY_ID = %companyId% 
		*/	
	private String getSortQueryByFirstName()
	{
		return "\n SELECT SCU_USER_ID AS ID, SCU_FIRST_NAME AS VALUE \n" +
			  "   FROM TSEC_SCU_USER \n" +
			  "  WHERE SCU_COMPANY_ID = " + m_ctx.getCompanyId();
	}	
	
    /**
		*   @return the sort query for sorting by USER LAST NAME.
		*   Example: 
		* 
		*   SELECT SCU_USER_ID AS ID, SCU_LAST_NAME AS VALUE 
		*   FROM TSEC_SCU_USER 
		*   WHERE SCU_COMPANY_ID = %companyId% 
		*/	
	private String getSortQueryByLastName()
	{
		return "\n SELECT SCU_USER_ID AS ID, SCU_LAST_NAME AS VALUE \n" +
			  "   FROM TSEC_SCU_USER \n" +
			  "  WHERE SCU_COMPANY_ID = " + m_ctx.getCompanyId();
	}	
	
	
}
