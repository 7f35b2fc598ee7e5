package fenririo.catalog;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.util.SQLConstJava;

import fenririo.common.AbstractSortCriteria;

import alsanor.common.CatalogMgr;

/**
 * The CatalogSortCriteria contains the type to sort on.
 * Sorting criteria represents the field that is expected to be sorted upon and compared to
 * the search data.
 *
 */
public class CatalogSortCriteria extends AbstractSortCriteria {
    private static final String cvsHeader = "$Header: //depot/dev/main/src/java/fenririo/catalog/CatalogSortCriteria.java#7 $";
    private static final String cvsTagName = "$Name:  $";
    
    protected AustinContext m_ctx;
    /**
     * Used only by the attribute-based sort queries, as the value inside their inclusive version
     * window.
     */
    protected int m_iVersionId = CatalogMgr.LATEST_VERSION;

    public CatalogSortCriteria(AustinContext ctx, int iVersionId, ConsoleSortingCriteriaEnum enSortType,
                                SortingOrderEnum enSortOrder) {

        // Every sort query returns a name column as VALUE, so the value type is VARCHAR2 for every
        // sort type.
        super(enSortType, enSortOrder, DbTypeEnum.VARCHAR2_ENUM);
        m_ctx = ctx;
        m_iVersionId = iVersionId;
    }

    /**
    * Get the sort query for the sort type.
    * @return String sort query, or null if the sort type is not supported
    */
    public String getSortQuery() {
        String query = null;

        // These cases come from the sorting enum, not the search enum, so their numbers differ from
        // the search cases. Unsupported types return null, and callers must handle that.
        switch (getSortType().num) {
        case ConsoleSortingCriteriaEnum.CATALOG_NAME:
            query = getSortQueryForCatalogName();
            break;
        case ConsoleSortingCriteriaEnum.CATALOG_SPEC_NAME:
            query = getSortQueryForCatalogSpecName();
            break;
        case ConsoleSortingCriteriaEnum.PRIMARY_CATEGORY_TREE_NAME:
            query = getSortQueryForPrimaryCategoryTreeName();
            break;
        case ConsoleSortingCriteriaEnum.ACG_NAME:
            query = getSortQueryForACGName();
            break;
        default:
            break;
        }

        return query;
    }

     
    /**
     * Get the Sorting query for catalog name
     *
     * @return sortQuery for catalog name
     */
    private String getSortQueryForCatalogName() {
        StringBuffer buffer = new StringBuffer();

        // Each sort query returns an ID and a VALUE column. This query has no CTG_TYPE filter,
        // unlike the catalog name search.
        buffer.append("\n SELECT ").append("CTG_ID AS ID, CTG_NAME AS VALUE").append(" \n   FROM ").
                append("TCTG_CTG_CATALOG").append(" \n  WHERE CTG_COMPANY_ID = ").
                append(m_ctx.getCompanyId());

        return buffer.toString();
    }


    /**
     * Get the Sorting query for catalog specification name
     *
     * @return sortQuery for catalog specification name
     */
    private String getSortQueryForCatalogSpecName() {
        StringBuffer buffer = new StringBuffer();

        // The attribute version window is inclusive at both ends, as in the search queries. The
        // specification join is limited to the context company.
        buffer.append("\n SELECT ").append("CAA_CATALOG_ID AS ID, SPC_NAME AS VALUE").append(" \n   FROM ").
                append("TCTG_CAA_CATALOG_ATTRIBUTES, TCTG_SPC_SPECIFICATION").
                append(" \n  WHERE CAA_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n");

        // Look at the version id.
        buffer.append("    AND ").append("CAA_VERSION_ID").append(" <= ").append(m_iVersionId).append("\n");
        buffer.append("    AND ").append("CAA_NEXT_VERSION_ID").append(" >= ").
               append(m_iVersionId).append("\n");
        buffer.append("    AND ").append("CAA_NAME").append(" = '").append("SPEC_ID").
               append("' ").append("\n");

        // Join with the tctg_spc_specification
        buffer.append("    AND ").append("SPC_COMPANY_ID").append(" = ").append(m_ctx.getCompanyId());
        buffer.append("\n");
        buffer.append("    AND ").append("SPC_ID").append(" = ").append(
                SQLConstJava.formatIntegerCast("CAA_VALUE"));

        return buffer.toString();
    }


    /**
     * Get the Sorting query for Primary Category Tree Name.
     *
     * @return sortQuery for Primary Category Tree Name.
     */
    private String getSortQueryForPrimaryCategoryTreeName() {
        StringBuffer buffer = new StringBuffer();

        // The same window and SQLConstJava.formatIntegerCast join as the spec name sort, but
        // through the PRIMARY_CATEGORY_TREE_ID attribute.
        buffer.append("\n SELECT ").append("CAA_CATALOG_ID AS ID, CTR_NAME AS VALUE").append(" \n   FROM ").
                append("TCTG_CAA_CATALOG_ATTRIBUTES, TCTG_CTR_CATEGORY_TREE").
                append(" \n  WHERE CAA_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n");

        // Look at the version id.
        buffer.append("    AND ").append("CAA_VERSION_ID").append(" <= ").append(m_iVersionId).append("\n");
        buffer.append("    AND ").append("CAA_NEXT_VERSION_ID").append(" >= ").
               append(m_iVersionId).append("\n");
        buffer.append("    AND ").append("CAA_NAME").append(" = '").append("PRIMARY_CATEGORY_TREE_ID").
               append("' ").append("\n");

        // Join with the tctg_ctr_category_tree
        buffer.append("    AND CTR_COMPANY_ID = ").append(m_ctx.getCompanyId());
        buffer.append("\n");
        buffer.append("    AND ").append("CTR_ID").append(" = ").append(
                SQLConstJava.formatIntegerCast("CAA_VALUE"));

        return buffer.toString();
    }


    /**
     * Get the Sorting query for ACG name.
     *
     * @return sortQuery for ACG name.
     */
    private String getSortQueryForACGName() {
        StringBuffer buffer = new StringBuffer();

        // Unlike the ACG name search, this query also limits the object group to the context
        // company.
        buffer.append("\n SELECT ").append("CTG_ID AS ID, OBG_NAME AS VALUE").append(" \n   FROM ").
                append("TCTG_CTG_CATALOG, TSEC_OBG_OBJECT_GROUP").append(" \n  WHERE CTG_COMPANY_ID = ").
               append(m_ctx.getCompanyId()).append("\n");

        // Check if only catalog is mentioned
        buffer.append("    AND CTG_TYPE = '").append("CATALOG").append("' ").append("\n");

        // Join the ctg_object_group_id to tsec_obg_object_group.
        buffer.append("    AND ").append("CTG_OBJECT_GROUP_ID").append(" = ").
               append("OBG_ID").append("\n");

		//also check for the company id
        buffer.append("    AND ").append("OBG_COMPANY_ID").append(" = ").append(m_ctx.getCompanyId());

        return buffer.toString();
    }


}
