/*
 * Builds SQL text that selects distinct collaboration-area ids, aliased ID, for one kind of
 * console search. The constructor fixes the search kind and whether a source container is a
 * catalog or a category tree. getQuery switches on the kind's number and hands off to one private
 * builder. Attribute searches put the inherited getSQLForCondition() after a column, so the base
 * class predicate and search data must be set before getQuery runs. Step-based searches wrap
 * subqueries from getHasStepsWithItemsCountQuery and getIsPerformerQuery as derived tables and
 * combine them with INTERSECT and UNION.
 */
package fenririo.collaboration_area;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.logger.Logger;
import austin.util.SQLConstJava;

import fenririo.common.AbstractSearchCriteria;

public class CollaborationAreaSearchCriteria extends AbstractSearchCriteria {

    private static Logger logger
                = Logger.getLogger( CollaborationAreaSearchCriteria.class.getName());

    /**
     * Supplies the company id and the current user id that the builders splice into the SQL, so it
     * must be set before getQuery is called.
     */
    protected AustinContext m_ctx = null;
    /**
     * Read only by getSearchQueryBySourceContainerName, where it picks the catalog table or the
     * category-tree table to join on COA_SRC_CONTAINER_ID.
     */
    protected boolean m_bCatalogContainer = true;                 //true: catalog, false: category tree
    /**
     * The constructor overwrites this default, and its num field is the value getQuery switches
     * on.
     */
    protected ConsoleSearchCriteriaEnum m_enSearchType
     = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;

    /**
     * Constructor for CollaborationAreaSearchCriteria
     *
     */
    public CollaborationAreaSearchCriteria(
            AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType, boolean bCatalogContainer) {
        // enSearchType is used here before any field is assigned, so a null search type fails
        // before the object exists; the base class gets the bracketed label that the type renders
        // for ctx.
        super("["+enSearchType.toString(ctx)+"]");
        m_ctx = ctx;
        m_enSearchType = enSearchType;
        m_bCatalogContainer = bCatalogContainer;
    }

    /**
     * Constructor for CollaborationAreaSearchCriteria
     *
     */
    public CollaborationAreaSearchCriteria(
            AustinContext ctx,
            ConsoleSearchCriteriaEnum enSearchType) {
        // The two-argument form always treats the source container as a catalog.
        this(ctx, enSearchType, true);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Adds the enum's db value after the base description, one field per line.
        return super.toString()
                + "SEARCH_TYPE=[" + m_enSearchType.db + "]\n";
    }

    public String getQuery() {

        String stSearchQuery = null;
        //cases are the numeric values of ConsoleSearchCriteriaEnum
        switch (m_enSearchType.num)
        {
            case ConsoleSearchCriteriaEnum.ACG_NAME:
                stSearchQuery = getSearchQueryByACGName();
                break;

            case ConsoleSearchCriteriaEnum.USER_ACCESSIBLE:
                stSearchQuery = getSearchQueryByUserACG();
                break;

            case ConsoleSearchCriteriaEnum.SOURCE_CONTAINER_NAME:
                stSearchQuery = getSearchQueryBySourceContainerName();
                break;
                
            case ConsoleSearchCriteriaEnum.COLLABORATION_AREA_NAME:
                stSearchQuery = getSearchQueryByCollaborationAreaName();
                break;

            case ConsoleSearchCriteriaEnum.COLLABORATION_AREA_DESC:
                stSearchQuery = getSearchQueryByCollaborationAreaDesc();
                break;

            case ConsoleSearchCriteriaEnum.COLLABORATION_AREA_TYPE:
                stSearchQuery = getSearchQueryByCollaborationAreaType();
                break;

            case ConsoleSearchCriteriaEnum.WORKFLOW_NAME:
                stSearchQuery = getSearchQueryByWorkflowName();
                break;

            // Cases 32 and 33 both go to getSearchQueryByAllSteps: false gives every area of the
            // company, true gives the entry-counting step query.
            case 32:
                stSearchQuery = getSearchQueryByAllSteps(false);
                break;

            case 33:
                stSearchQuery = getSearchQueryByAllSteps(true);
                break;

            // This pair and the next two pairs each pass false in the first case and true in the
            // second to the same builder.
            case 34:
                stSearchQuery = getSearchQueryByStepsWithItems(false);
                break;

            case 35:
                stSearchQuery = getSearchQueryByStepsWithItems(true);
                break;

            case 36:
                stSearchQuery = getSearchQueryByStepsWithMeAsPerformer(false);
                break;

            case 37:
                stSearchQuery = getSearchQueryByStepsWithMeAsPerformer(true);
                break;

            case 38:
                stSearchQuery = getSearchQueryByStepsWithItemsAndMeAsPerformer(false);
                break;

            case 39:
                stSearchQuery = getSearchQueryByStepsWithItemsAndMeAsPerformer(true);
                break;

            // Any number not matched above, the default enum included, returns all areas of the
            // company.
            default:
                //Get all items
                stSearchQuery = getSearchQueryDefaultAll();
                break;
        }

        // Every branch assigns a builder result, so the returned text is never null.
        return stSearchQuery;
    }

    /**
     * All collaboration areas of the current company
     *
     * @return a <code>String</code> value
     */         
    private String getSearchQueryDefaultAll() {
        // Base query that other branches fall back to; it filters only on COA_CMP_ID.
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append("\n SELECT DISTINCT COA_ID AS ID ");

        sbQuery.append("\n   FROM TWFL_COA_COLLABORATION_AREA ");

        sbQuery.append("\n  WHERE COA_CMP_ID = ");
        sbQuery.append( m_ctx.getCompanyId());

        return sbQuery.toString();
    }

    /**
     * With bCountItems false no step filter is applied at all, so the result equals
     * getSearchQueryDefaultAll.
     */
    private String getSearchQueryByAllSteps (boolean bCountItems) {

        String stQuery = null;
        if( bCountItems)
        {
            stQuery = getSearchQueryByStepsWithItems(true);
        }
        else
        {
            stQuery = getSearchQueryDefaultAll();
        }

        return stQuery;
    }

    /**
     * Wraps the step subquery as a derived table; the outer DISTINCT collapses the several step
     * rows an area may have into one id. With false the inner query has no entry join, so areas
     * whose steps hold no entries are still returned.
     */
    private String getSearchQueryByStepsWithItems (boolean bReturnCount) {

        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append("\n SELECT DISTINCT COA_ID AS ID ");
        sbQuery.append("\n   FROM \n ( ");
        sbQuery.append( getHasStepsWithItemsCountQuery(bReturnCount));
        sbQuery.append(" ) ");
        sbQuery.append(" ");

        return sbQuery.toString();
    }

    /**
     * True hands off to the intersection builder; false returns areas where the user is a step
     * performer or an area performer, with no condition on steps holding entries.
     */
    private String getSearchQueryByStepsWithMeAsPerformer (boolean bIncludingAdmins) {

        String stQuery = null;
        if( bIncludingAdmins)
        {
            stQuery = getSearchQueryByStepsWithItemsAndMeAsPerformer(true);
        }
        else
        {
            //Col areas where I am a step performer or col area performer

            StringBuffer sbQuery = new StringBuffer();
            sbQuery.append("\n SELECT DISTINCT COA_ID AS ID ");
            sbQuery.append("\n   FROM \n ( ");
            sbQuery.append( getIsPerformerQuery(false));
            sbQuery.append(" ) ");
            sbQuery.append(" ");
    
            stQuery = sbQuery.toString();
        }

        return stQuery;
    }

    /**
     * Keeps area ids found in both halves: areas with qualifying step rows, and areas where the
     * current user performs. The one flag drives both halves, so with false the first half keeps
     * every non-terminal step whether or not it holds entries.
     */
    private String getSearchQueryByStepsWithItemsAndMeAsPerformer (boolean bIncludingAdmins) {

        //Step with COAs (and Items) where I am a perfromer

        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append("\n SELECT DISTINCT COA_ID AS ID ");
        sbQuery.append("\n   FROM \n ( ");
        sbQuery.append( getHasStepsWithItemsCountQuery(bIncludingAdmins));
        sbQuery.append(" ) ");
        sbQuery.append(" ");
        sbQuery.append("\n");
        // INTERSECT needs both selects to return one matching column, which is why each half is
        // aliased COA_ID AS ID.
        sbQuery.append(" INTERSECT");
        sbQuery.append("\n");

        sbQuery.append(" SELECT DISTINCT COA_ID AS ID ");
        sbQuery.append("\n");
        sbQuery.append("   FROM ");
        sbQuery.append("\n ( ");
        sbQuery.append( getIsPerformerQuery(bIncludingAdmins));
        sbQuery.append(" ) ");
        sbQuery.append(" ");

        return sbQuery.toString();
    }

    /**
     * Lists area and step-path pairs for the workflow steps of each company area, skipping
     * INITIAL, SUCCESS, FAILURE and NESTED_WORKFLOW step types. With bCountItems true, the inner
     * join to the entry table and GROUP BY keep only pairs with at least one entry. With false
     * there is no entry join, so every such pair is listed. Callers read only coa_id.
     */
    private String getHasStepsWithItemsCountQuery(boolean bCountItems) {
        StringBuffer sbQuery = new StringBuffer();

        if( bCountItems)
        {
            sbQuery.append("\nSELECT ");
            sbQuery.append(" coa_id, spt_id, count( 1 )");
            sbQuery.append("\n  FROM ");
            sbQuery.append(
              "TWFL_SPT_STEP_PATH,");
            sbQuery.append("\n        ");
            sbQuery.append(
              "TWFL_STD_STEP_DEF,");
            sbQuery.append("\n        ");
            sbQuery.append(
              "TWFL_COA_COLLABORATION_AREA,");
            sbQuery.append("\n        ");
            sbQuery.append(
              "TWFL_CAE_COLL_AREA_ENTRY");
            sbQuery.append("\n WHERE spt_cmp_id = ");
                sbQuery.append(m_ctx.getCompanyId());
            sbQuery.append("\n");
                // Links a step path to an area through the area's root workflow id.
                sbQuery.append("   AND spt_root_wfl_id = coa_wfl_id");
            sbQuery.append("\n");
                sbQuery.append("   AND spt_leaf_step_id = std_id");
            sbQuery.append("\n");
            sbQuery.append("   AND std_type != 'INITIAL'");
            sbQuery.append("\n");
            sbQuery.append("   AND std_type != 'SUCCESS'");
            sbQuery.append("\n");
            sbQuery.append("   AND std_type != 'FAILURE'");
            sbQuery.append("\n");
            sbQuery.append("   AND std_type != 'NESTED_WORKFLOW'");
            sbQuery.append("\n");
            // Matches entries to their step path and area and limits them to the company, so each
            // group counts entries of one area in one step.
            sbQuery.append("   AND cae_step_path_id = spt_id");
            sbQuery.append("\n");
            sbQuery.append("   AND cae_cmp_id = " ).append( m_ctx.getCompanyId());
            sbQuery.append("\n");
                sbQuery.append("   AND cae_ca_id = coa_id");

            sbQuery.append("\n");
                sbQuery.append(" GROUP BY coa_id, spt_id HAVING COUNT( 1 ) > 0");
        }
        else
        {
            sbQuery.append("\nSELECT ");
            sbQuery.append(" coa_id, spt_id, ");
            // This correlated count becomes an unnamed third column and filters nothing; only
            // coa_id is read by the callers.
            sbQuery.append("\n(select count(*) from cae where cae_step_path_id = spt_id and cae_cmp_id = ");
                sbQuery.append(m_ctx.getCompanyId());
            sbQuery.append(" and cae_ca_id = coa_id)");
            sbQuery.append("\n");
            sbQuery.append("  FROM ");
            sbQuery.append(
              "TWFL_SPT_STEP_PATH,");
            sbQuery.append("\n");
            sbQuery.append(
              "        TWFL_STD_STEP_DEF,");
            sbQuery.append("\n");
            sbQuery.append(
              "        TWFL_COA_COLLABORATION_AREA");
            sbQuery.append("\n");
            sbQuery.append(" WHERE spt_cmp_id = ");
                sbQuery.append(m_ctx.getCompanyId());
            sbQuery.append("\n");
                sbQuery.append("   AND spt_root_wfl_id = coa_wfl_id");
            sbQuery.append("\n");
                sbQuery.append("   AND spt_leaf_step_id = std_id");
            sbQuery.append("\n");
            sbQuery.append("   AND std_type != 'INITIAL'");
            sbQuery.append("\n");
            sbQuery.append("   AND std_type != 'SUCCESS'");
            sbQuery.append("\n");
            sbQuery.append("   AND std_type != 'FAILURE'");
            sbQuery.append("\n");
            sbQuery.append("   AND std_type != 'NESTED_WORKFLOW'");
            sbQuery.append("\n");
        }

        return sbQuery.toString();
    }


    /**
     * UNION drops duplicate coa_id rows, so an area reached through both paths appears once.
     */
    private String getIsPerformerQuery(boolean bIncludingAdmins) {
        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append("\n");
        sbQuery.append( getIsStepPerformerQuery( bIncludingAdmins));
        sbQuery.append("\n");
        sbQuery.append("UNION");
        sbQuery.append("\n");
        sbQuery.append( getIsColAreaPerformerQuery( bIncludingAdmins));

        return sbQuery.toString();
    }

    /**
     * Two parenthesized selects joined by UNION: steps naming the user directly through
     * stp_user_id, and steps whose performer role is one the user holds in TSEC_URM_USER_ROLE_MAP.
     * Both link steps to areas through spt_leaf_step_id and the root workflow id.
     */
    private String getIsStepPerformerQuery(boolean bIncludingAdmins) {

        StringBuffer sbQuery = new StringBuffer();

        // The user id is an int, so it is appended unquoted in both selects below.
        int iUserId = m_ctx.getSecurityContext().getUserId();

        sbQuery.append("\n(");

        //*Include step where I am only a performer
        if( true)
        {
            sbQuery.append("\nSELECT ");
            sbQuery.append(" coa_id");
            sbQuery.append("\n  FROM ");
            sbQuery.append(
                "TWFL_COA_COLLABORATION_AREA,");
                sbQuery.append("\n       ");
             sbQuery.append(
                "TWFL_SPT_STEP_PATH,");
                sbQuery.append("\n       ");
            sbQuery.append(
                "TWFL_STP_STEP_PERFORMER");
                sbQuery.append("\n");
            sbQuery.append("WHERE spt_cmp_id = ");
            sbQuery.append( m_ctx.getCompanyId());
                sbQuery.append("\n");
                sbQuery.append("    AND stp_step_id = spt_leaf_step_id");
                sbQuery.append("\n");
             sbQuery.append(
                "    AND spt_root_wfl_id = coa_wfl_id");
                sbQuery.append("\n");
            sbQuery.append("    AND stp_user_id = ");
            sbQuery.append( iUserId);
        }

        sbQuery.append("\n");
        sbQuery.append( ")");
        sbQuery.append("\n");
        sbQuery.append(" UNION");
        sbQuery.append("\n");
        sbQuery.append("(");
        sbQuery.append("\n");

        //OR

        //*Include steps where I am included in performer role
        if( true)
        {
        sbQuery.append("SELECT ");
            sbQuery.append(" coa_id");
            sbQuery.append("\n");
            sbQuery.append(
            "  FROM TWFL_COA_COLLABORATION_AREA,");
            sbQuery.append("\n");
            sbQuery.append(
            "       TWFL_SPT_STEP_PATH,");
            sbQuery.append("\n");
            sbQuery.append(
            "       TWFL_STP_STEP_PERFORMER");
            sbQuery.append("\n");
        sbQuery.append( "WHERE spt_cmp_id = ");
            sbQuery.append( m_ctx.getCompanyId());
            sbQuery.append("\n");
            sbQuery.append(
            "    AND spt_root_wfl_id = coa_wfl_id");
            sbQuery.append("\n");
            sbQuery.append(
            "    AND stp_step_id = spt_leaf_step_id");
            sbQuery.append("\n");
        // The subquery lists every role mapped to the user, so a step performer role matching any
        // of them qualifies.
        sbQuery.append( "    AND stp_role_id in ");
            sbQuery.append("\n");
        sbQuery.append( "       (SELECT urm_role_id");
            sbQuery.append("\n");
        sbQuery.append( "          FROM TSEC_URM_USER_ROLE_MAP");
            sbQuery.append("\n");
        sbQuery.append( "         WHERE urm_user_id = ");
        sbQuery.append( iUserId + " )");
        }

        sbQuery.append("\n");
        sbQuery.append( ")");

        return sbQuery.toString();
    }

    /**
     * First select matches areas whose coa_admin_users text lists the user id; the second joins
     * areas to the user's role map and gets its remaining conditions from SQLConstJava.
     */
    private String getIsColAreaPerformerQuery(boolean bIncludingAdmins) {
        StringBuffer sbQuery = new StringBuffer();

        int iUserId = m_ctx.getSecurityContext().getUserId();
        String stUserId = "" + iUserId;

        sbQuery.append("\n(");

        //*Include col areas where I am listed as admin user
        sbQuery.append("\nSELECT ");
        sbQuery.append(" coa_id");
        sbQuery.append("\n  FROM TWFL_COA_COLLABORATION_AREA");
        // coa_admin_users is matched as a comma-separated list: the value alone, in the middle, at
        // the start, or at the end. For user 7, '7', '3,7,9', '7,9' and '3,7' match, while '17'
        // and '3,71' do not, because a comma bounds the id on each side it touches.
        sbQuery.append("\n WHERE coa_admin_users = '" + iUserId + "'" );
        sbQuery.append("\n    OR coa_admin_users LIKE '%," + iUserId + ",%'");
        sbQuery.append("\n    OR coa_admin_users LIKE '" + iUserId + ",%'");
        sbQuery.append("\n    OR coa_admin_users LIKE '%," + iUserId + "'");

        sbQuery.append("\n");
        sbQuery.append( ")");
        sbQuery.append("\n");
        sbQuery.append("UNION");
        sbQuery.append("\n");
        sbQuery.append("(");
        sbQuery.append("\n");
        sbQuery.append("SELECT ");
            sbQuery.append(" coa_id");
            sbQuery.append("\n");
            sbQuery.append(
            "  FROM TWFL_COA_COLLABORATION_AREA,");
            sbQuery.append("\n");
            sbQuery.append(
            "       TSEC_URM_USER_ROLE_MAP");
            sbQuery.append("\n");
        sbQuery.append( " WHERE urm_user_id = " + stUserId);
        sbQuery.append( SQLConstJava.colAreaSearchCriteriaGetIsColAreaPerformerSubQuery());
        sbQuery.append("\n");
        sbQuery.append( ")");

        return sbQuery.toString();
    }

    /**
     * Compares COA_OBJECT_GROUP_ID with the condition directly, without UPPER, unlike the
     * name-based searches.
     */
    private String getSearchQueryByUserACG() {
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append("\n SELECT DISTINCT COA_ID AS ID ");

        sbQuery.append("\n   FROM TWFL_COA_COLLABORATION_AREA ");

        sbQuery.append("\n  WHERE COA_CMP_ID = ");
        sbQuery.append( m_ctx.getCompanyId());


        sbQuery.append("\n");
            sbQuery.append("    AND COA_OBJECT_GROUP_ID ");
            sbQuery.append( getSQLForCondition());

        return sbQuery.toString();
    }

    /**
     * Joins the object group of each area and tests its name against the condition.
     */
    private String getSearchQueryByACGName() {
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append("\n SELECT DISTINCT COA_ID AS ID ");

        sbQuery.append("\n   FROM TWFL_COA_COLLABORATION_AREA, TSEC_OBG_OBJECT_GROUP ");

        sbQuery.append("\n  WHERE COA_CMP_ID = ");
        sbQuery.append( m_ctx.getCompanyId());


        sbQuery.append("\n");
            sbQuery.append("    AND COA_OBJECT_GROUP_ID = OBG_ID ");

        sbQuery.append("\n");
            // Because the column is upper-cased, the condition text matches only when it is
            // written in upper case.
            sbQuery.append("    AND UPPER(OBG_NAME) ");
            sbQuery.append( getSQLForCondition());

        return sbQuery.toString();
    }

    /**
     * Joins each area to its workflow definition through COA_WFL_ID.
     */
    private String getSearchQueryByWorkflowName() {
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append("\n SELECT DISTINCT COA_ID AS ID ");

        sbQuery.append("\n");
            sbQuery.append("   FROM TWFL_COA_COLLABORATION_AREA, TWFL_WFD_WORKFLOW_DEF ");

        sbQuery.append("\n");
            sbQuery.append("  WHERE COA_CMP_ID = ");
            sbQuery.append( m_ctx.getCompanyId());


        sbQuery.append("\n");
            sbQuery.append("    AND WFD_ID = COA_WFL_ID ");

        sbQuery.append("\n");
            sbQuery.append("    AND UPPER(WFD_NAME) ");
            sbQuery.append( getSQLForCondition());

        return sbQuery.toString();
    }

    /**
     * Both branches restrict the area and the container to the context company and match the
     * container's upper-cased name.
     */
    private String getSearchQueryBySourceContainerName() {
        StringBuffer sbQuery = new StringBuffer();

        if( m_bCatalogContainer)
        {
            sbQuery.append("\n SELECT DISTINCT COA_ID AS ID ");

            sbQuery.append("\n");
                sbQuery.append("   FROM TWFL_COA_COLLABORATION_AREA, TCTG_CTG_CATALOG ");

            sbQuery.append("\n");
                sbQuery.append("  WHERE COA_CMP_ID = ");
                sbQuery.append( m_ctx.getCompanyId());


            sbQuery.append("\n");
                sbQuery.append("    AND CTG_COMPANY_ID = ");
                sbQuery.append( m_ctx.getCompanyId());


            sbQuery.append("\n");
                sbQuery.append("    AND COA_SRC_CONTAINER_ID = CTG_ID ");

            sbQuery.append("\n");
                sbQuery.append("    AND UPPER(CTG_NAME) ");
                sbQuery.append( getSQLForCondition());
        }
        else
        {
            sbQuery.append("\n SELECT DISTINCT COA_ID AS ID ");

            sbQuery.append("\n");
                sbQuery.append("   FROM TWFL_COA_COLLABORATION_AREA, TCTG_CTR_CATEGORY_TREE ");

            sbQuery.append("\n");
                sbQuery.append("  WHERE COA_CMP_ID = ");
                sbQuery.append( m_ctx.getCompanyId());


            sbQuery.append("\n");
                sbQuery.append("    AND CTR_COMPANY_ID = ");
                sbQuery.append( m_ctx.getCompanyId());


            sbQuery.append("\n");
                sbQuery.append("    AND COA_SRC_CONTAINER_ID = CTR_ID ");

            sbQuery.append("\n");
                sbQuery.append("    AND UPPER(CTR_NAME) ");
                sbQuery.append( getSQLForCondition());
        }

        return sbQuery.toString();
    }

    /**
     * Matches the upper-cased container type stored on the area itself.
     */
    private String getSearchQueryByCollaborationAreaType() {
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append("\n SELECT DISTINCT COA_ID AS ID ");

        sbQuery.append("\n");
            sbQuery.append("   FROM TWFL_COA_COLLABORATION_AREA ");

        sbQuery.append("\n");
            sbQuery.append("  WHERE COA_CMP_ID = ");
            sbQuery.append( m_ctx.getCompanyId());



        sbQuery.append("\n");
            sbQuery.append("    AND UPPER(COA_CONTAINER_TYPE) ");
            sbQuery.append(getSQLForCondition());

        return sbQuery.toString();
    }

    /**
     * Matches the area's upper-cased name, with no joins.
     */
    private String getSearchQueryByCollaborationAreaName() {
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append("\n SELECT DISTINCT COA_ID AS ID ");

        sbQuery.append("\n");
            sbQuery.append("   FROM TWFL_COA_COLLABORATION_AREA ");

        sbQuery.append("\n");
            sbQuery.append("  WHERE COA_CMP_ID = ");
            sbQuery.append( m_ctx.getCompanyId());



        sbQuery.append("\n");
            sbQuery.append("    AND UPPER(COA_NAME) ");
            sbQuery.append(getSQLForCondition());

        return sbQuery.toString();
    }

    /**
     * Same as the name search but tests COA_DESC.
     */
    private String getSearchQueryByCollaborationAreaDesc() {
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append("\n SELECT DISTINCT COA_ID AS ID ");

        sbQuery.append("\n");
            sbQuery.append("   FROM TWFL_COA_COLLABORATION_AREA ");

        sbQuery.append("\n");
            sbQuery.append("  WHERE COA_CMP_ID = ");
            sbQuery.append( m_ctx.getCompanyId());



        sbQuery.append("\n");
            sbQuery.append("    AND UPPER(COA_DESC) ");
            sbQuery.append(getSQLForCondition());

    return sbQuery.toString();
    }
}
