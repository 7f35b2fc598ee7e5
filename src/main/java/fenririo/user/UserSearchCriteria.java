package fenririo.user;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.logger.Logger;

import fenririo.common.AbstractSearchCriteria;

import alsanor.common.CatalogMgr;

/**
 *  This class implements a search criteria for a user console.
 *  Every time the user wants a new result set from the list he will
 *  involve the search of a concrete implementation of this class.
 */
public class UserSearchCriteria extends AbstractSearchCriteria
{
	private static Logger logger = Logger.getLogger( UserSearchCriteria.class.getName() );

    /**
     * -1 means "no organization": getSearchQueryDefaultAll picks the company-wide query only while
     * this is -1. Only the organization constructor sets it and the tree id.
     */
    private int m_iOrganizationId = -1;
    private int m_iOrganizationTreeId = -1;
    /**
     * Only the role constructor sets this, so a role search built through any other constructor
     * filters on role id -1.
     */
    private int m_iRoleId = -1;

    protected AustinContext m_ctx = null;
    protected ConsoleSearchCriteriaEnum m_enSearchType = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;
    /**
     * Version window for the organization mapping: a map row matches when EEM_VERSION_ID <=
     * m_version <= EEM_NEXT_VERSION_ID.
     */
    int m_version; // version used to filter the organization mapping
    
	/**
	 *  Constructor for a search restricted to an organization.
	 */
    public UserSearchCriteria (
        AustinContext ctx,
        ConsoleSearchCriteriaEnum enSearchType,
        int nVersion,
        int nOrgId,
        int nOrgTreeId
    )
    {
        // enSearchType is dereferenced here, before any field is set, so it must not be null.
        super ( "[" + enSearchType.toString(ctx) + "]" );
        m_iOrganizationId = nOrgId;
        m_iOrganizationTreeId = nOrgTreeId;
        m_ctx = ctx;
        m_enSearchType = enSearchType;
        m_version = nVersion;
    }


    /**
     *  Constructor for a search by user role.
     */
    public UserSearchCriteria (
        AustinContext ctx,
        ConsoleSearchCriteriaEnum enSearchType,
        int nVersion,
        int nRoleId
    )
    {
        super ( "[" + enSearchType.toString(ctx) + "]" );
        m_iRoleId = nRoleId;
        m_ctx = ctx;
        m_enSearchType = enSearchType;
        m_version = nVersion;
    }

    /**
     *  Constructor for a search without organization or role.
     */
    public UserSearchCriteria ( AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType,int nVersion  )
    {
        super ( "[" + enSearchType.toString(ctx) + "]" );
        m_ctx = ctx;
        m_enSearchType = enSearchType;
        m_version = nVersion;
    }

    /**
		* Uses the highest version number.
		*/
	public UserSearchCriteria (AustinContext context, ConsoleSearchCriteriaEnum enSearchType)
	{
		// Chains to the constructor without organization, so the organization id stays -1 and the
		// default query never uses this version.
		this(context, enSearchType, CatalogMgr.LATEST_VERSION);
	}    

    /**
		* Should return the stringified object.
		*/
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append ( super.toString() );
        sb.append ( "SEARCH_TYPE=[" + m_enSearchType.db + "]\n" );
        return sb.toString();
    }


	/**
	*   It will return the SQL code that will query the database
	*   and will return the result set represented as IDs.
	*   Depending on how the user has filled up and chosen the search
	*   window he will choose the search query. Therefore here are checked
	*   the concrete object fields and identified the query that will
	*   be returned.
	*/
    public String getQuery()
    {
        String ret = null;

        // Any number not listed, including the default type, gets the all-users query, so a new
        // search type needs its own case here.
        switch ( m_enSearchType.num )
        {
                case ConsoleSearchCriteriaEnum.USER_NAME:
                    ret = getSearchQueryByUserName();
                    break;
                case ConsoleSearchCriteriaEnum.FIRST_NAME:
                    ret = getSearchQueryByUserFirstName();
                    break;
                case ConsoleSearchCriteriaEnum.LAST_NAME:
                    ret = getSearchQueryByUserLastName();
                    break;
                case ConsoleSearchCriteriaEnum.USER_FOR_ROLE:
                    ret = getSearchQueryByRole();
                    break;

                default:
                    ret = getSearchQueryDefaultAll();
        }

        return ret;
    }

    /**
     *   Without an organization:
     *
     *   SELECT DISTINCT SCU_USER_ID ID
     *   FROM TSEC_SCU_USER
     *   WHERE SCU_COMPANY_ID = %companyId%
     *
     *   With an organization the users are also joined to the entry map.
     */
    private String getSearchQueryDefaultAll()
    {
        String ret = null;

        // Any other value, including 0, takes the joined branch.
        if ( m_iOrganizationId == -1 )
        {
            ret = "\n SELECT DISTINCT SCU_USER_ID ID \n" +
                  "   FROM TSEC_SCU_USER \n" +
                  "  WHERE SCU_COMPANY_ID = " + m_ctx.getCompanyId();
        }
        else
        {
            // The source entry is the user and the destination is the organization in the given
            // tree, with source container -1 and map type 'UOM'. With m_version 5, a row with
            // version id 3 and next version id 7 matches, while one with next version id 4 does
            // not.
            ret = "\n SELECT DISTINCT SCU_USER_ID ID \n" +
                  "   FROM TSEC_SCU_USER, TCNT_EEM_ENTRY_ENTRY_MAP \n" +
                  "  WHERE SCU_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
                  "    AND EEM_SRC_ENTRY_ID = SCU_USER_ID" + "\n" +
                  "    AND EEM_DST_ENTRY_ID = " + m_iOrganizationId + "\n" +
                  "    AND EEM_DST_CONTAINER_ID = " + m_iOrganizationTreeId + "\n" +
                  "    AND EEM_SRC_CONTAINER_ID= " + -1 + "\n" +
                  "    AND EEM_MAP_TYPE= 'UOM'" + "\n" +
                  "    AND EEM_VERSION_ID <= " + m_version + "\n" + 
                  "    AND EEM_NEXT_VERSION_ID >= " + m_version;
        }
        return ret;
    }

    /**
     *   @return the SQL code that will be used for searching
     *   users by their user names.
     *   Example:
     *
     *   SELECT DISTINCT SCU_USER_ID ID
     *   FROM TSEC_SCU_USER
     *   WHERE SCU_COMPANY_ID = %companyId%
     *   AND UPPER(SCU_USERNAME) %condition%
     */
    private String getSearchQueryByUserName()
    {
        return "\n SELECT DISTINCT SCU_USER_ID ID \n" +
              "   FROM TSEC_SCU_USER \n" +
              "  WHERE SCU_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
              "    AND UPPER(SCU_USERNAME) " + getSQLForCondition();
    }

    /**
     *   @return the SQL code that will be used for searching
     *   users by their first names.
     *   Example:
     *
     *   SELECT DISTINCT SCU_USER_ID ID
     *   FROM TSEC_SCU_USER
     *   WHERE SCU_COMPANY_ID = %companyId%
     *   AND UPPER(SCU_FIRST_NAME) %condition%
     */
    private String getSearchQueryByUserFirstName()
    {
        return "\n SELECT DISTINCT SCU_USER_ID ID \n" +
              "   FROM TSEC_SCU_USER \n" +
              "  WHERE SCU_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
              "    AND UPPER(SCU_FIRST_NAME) " + getSQLForCondition();
    }


    /**
     *   @return the SQL code that will be used for searching
     *   users by their last names.
     *   Example:
     *
     *   SELECT DISTINCT SCU_USER_ID ID
     *   FROM TSEC_SCU_USER
     *   WHERE SCU_COMPANY_ID = %companyId%
     *   AND UPPER(SCU_LAST_NAME) %condition%
     */
    private String getSearchQueryByUserLastName()
    {
        return "\n SELECT DISTINCT SCU_USER_ID ID \n" +
              "   FROM TSEC_SCU_USER \n" +
              "  WHERE SCU_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
              "    AND UPPER(SCU_LAST_NAME) " + getSQLForCondition();
    }

    /**
     *   @return the SQL code that will be used for searching
     *   users by their role.
     *   Example:
     *
     *   SELECT DISTINCT URM_USER_ID ID
     *   FROM tsec_urm_user_role_map
     *   WHERE urm_company_id = %companyId%
     *   AND urm_role_id = %roleId%
     */
    private String getSearchQueryByRole()
    {
        return
            "\n  SELECT DISTINCT URM_USER_ID ID \n" +
            "    FROM tsec_urm_user_role_map\n" +
            "   WHERE urm_company_id = " + m_ctx.getCompanyId() + "\n" +
            "     AND urm_role_id = " + m_iRoleId;
    }


}
