package fenririo.catalog;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.logger.Logger;
import austin.util.SQLConstJava;

import fenririo.common.AbstractSearchCriteria;

import alsanor.common.CatalogMgr;

/**
 * The CatalogSearchCriteria class holds the search criteria data and returns
 * the search query for catalogs.
 *
 */
public class CatalogSearchCriteria extends AbstractSearchCriteria {
    private static Logger logger = Logger.getLogger(CatalogSearchCriteria.class.getName());

    protected AustinContext m_ctx = null;
    /**
     * Version compared against CAA_VERSION_ID and CAA_NEXT_VERSION_ID in the attribute-based
     * searches. The two-argument constructor passes this same default.
     */
    protected int m_iVersionId = CatalogMgr.LATEST_VERSION;

    /*
     * Store  search type.
     */
    protected ConsoleSearchCriteriaEnum m_enSearchType = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;

    /**
     * enSearchType must not be null. Its context text becomes the superclass label in square
     * brackets, so a text T gives "[T]".
     */
    public CatalogSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType,
                                      int iVersionId) {
        super("[" + enSearchType.toString(ctx) + "]");
        m_ctx = ctx;
        m_enSearchType = enSearchType;
        m_iVersionId = iVersionId;
    }

    /**
     * Uses the same default version id that the field starts with.
     */
    public CatalogSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType) {
        this(ctx, enSearchType, CatalogMgr.LATEST_VERSION);
    }
    
    /**
     * Appends the enum's db value after the superclass text as a SEARCH_TYPE line ending in a
     * newline.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer("");
        buffer.append(super.toString());

        // Add CatalogSearchCriteria specific String fields.

        // print the string value of enum
        buffer.append("SEARCH_TYPE").append("=[").append(m_enSearchType.db).append("]").append("\n");
        return buffer.toString();
    }

    /**
    * Get the query for the given search type.
    * 
    * @return String search query
    */
    public String getQuery() {
        String query = null;

        // Dispatch is on the enum's num. Any type other than the five below falls through to the
        // query for all of the company's catalogs, so an unknown type widens the result instead of
        // emptying it.
        switch (m_enSearchType.num) {
        case ConsoleSearchCriteriaEnum.CATALOG_NAME:
            // Define search by Catalog Name.
            query = getSearchQueryByCatalogName();
            break;
        case ConsoleSearchCriteriaEnum.CATALOG_SPEC_NAME:
            // Define search by Catalog Spec Name.
            query = getSearchQueryByCatalogSpecName();
            break;
        case ConsoleSearchCriteriaEnum.PRIMARY_CATEGORY_TREE:
            // Define search by Primary Category Name.
            query = getSearchQueryByPrimaryCategoryTree();
            break;
        case ConsoleSearchCriteriaEnum.USER_ACCESSIBLE:
            // Search by the catalog's object group id.
            query = getSearchQueryByUserACG();
            break;
        case ConsoleSearchCriteriaEnum.ACG_NAME:
            // Search by the name of the catalog's ACG.
            query = getSearchQueryByACGName();
            break;
        default:
            // Default show all catalogs.
            query = getSearchQueryDefaultAll();
            break;
        }
 
        return query;
    }

    /** 
     * Get the default search query that looks for all catalogs of the company.
     * @return String search query
     */
    private String getSearchQueryDefaultAll() {
        // check for default.
        StringBuffer buffer = new StringBuffer();
        // Only the company and CTG_TYPE filters apply here. The search data from
        // getSQLForCondition is not used.
        buffer.append("\n SELECT DISTINCT ").append("CTG_ID AS ID").append(" \n   FROM ").
               append("TCTG_CTG_CATALOG").append(" \n  WHERE CTG_COMPANY_ID = ").
               append(m_ctx.getCompanyId()).append("\n");

        // Check if only catalog is mentioned
        buffer.append("    AND CTG_TYPE = '").append("CATALOG").append("' ");
        return buffer.toString();
    }

    
    /**
     * Get the query for search data.
     *
     * @return the query for search
     */
    private String getSearchQueryByUserACG() {
        // check for default.
        StringBuffer buffer = new StringBuffer();
        // The condition text follows the column name and a space, so it must carry its own
        // operator and value. The column is compared as is, not upper-cased as in the name
        // searches.
        buffer.append("\n SELECT DISTINCT ").append("CTG_ID AS ID").append(" \n   FROM ").
               append("TCTG_CTG_CATALOG").append(" \n  WHERE CTG_COMPANY_ID = ").
               append(m_ctx.getCompanyId()).append("\n");

        // Check if only catalog is mentioned
        buffer.append("    AND CTG_TYPE = '").append("CATALOG").append("' ").append("\n");

        // Match the catalog's object group id.
        buffer.append("    AND ").append("CTG_OBJECT_GROUP_ID").append(" ").
               append(getSQLForCondition());
        return buffer.toString();
    }

    
    /**
     * Get the query for search data.
     *
     * @return the query for search
     */
    private String getSearchQueryByACGName() {
        // check for default.
        StringBuffer buffer = new StringBuffer();
        // The company is checked on the catalog side only. UPPER(OBG_NAME) means the condition is
        // matched against upper-case names.
        buffer.append("\n SELECT DISTINCT ").append("CTG_ID AS ID").append(" \n   FROM ").
               append("TCTG_CTG_CATALOG, TSEC_OBG_OBJECT_GROUP").append(" \n  WHERE CTG_COMPANY_ID = ").
               append(m_ctx.getCompanyId()).append("\n");

        // Check if only catalog is mentioned
        buffer.append("    AND CTG_TYPE = '").append("CATALOG").append("' ").append("\n");

        // Join the ctg_object_group_id to tsec_obg_object_group.
        buffer.append("    AND ").append("CTG_OBJECT_GROUP_ID").append(" = ").
               append("OBG_ID").append("\n");

        // Search based on ACG NAME.
        buffer.append("    AND ").append("UPPER(OBG_NAME)").append(" ").
               append(getSQLForCondition());

        return buffer.toString();
    }


    /**
     * Get the query for search data.
     *
     * @return the query for search
     */
    private String getSearchQueryByPrimaryCategoryTree() {
        // check for default.
        StringBuffer buffer = new StringBuffer();
        // The catalog id comes from the attribute rows, so only catalogs with a
        // PRIMARY_CATEGORY_TREE_ID attribute valid at m_iVersionId can match. There is no CTG_TYPE
        // filter because the catalog table is not joined.
        buffer.append("\n SELECT DISTINCT ").append("CAA_CATALOG_ID AS ID").append(" \n   FROM ").
               append("TCTG_CAA_CATALOG_ATTRIBUTES, TCTG_CTR_CATEGORY_TREE").
               append(" \n  WHERE CAA_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n");

        // Look at the version id.
        buffer.append("    AND ").append("CAA_VERSION_ID").append(" <= ").append(m_iVersionId).append("\n");
        // Together with the line above, this keeps attribute rows whose range includes
        // m_iVersionId, inclusive at both ends. With version 5, a row from 3 to 5 matches and a
        // row starting at 6 does not.
        buffer.append("    AND ").append("CAA_NEXT_VERSION_ID").append(" >= ").
               append(m_iVersionId).append("\n");
        buffer.append("    AND ").append("CAA_NAME").append(" = '").append("PRIMARY_CATEGORY_TREE_ID").
               append("' ").append("\n");

        // Join the caa_value to ctr_id.
        buffer.append("    AND ").append("CTR_ID").append(" = ").append(SQLConstJava.formatIntegerCast("CAA_VALUE")).append("\n");

        // Search based on prim. Category tree name.
        buffer.append("    AND ").append("UPPER(CTR_NAME)").append(" ").
               append(getSQLForCondition());
        return buffer.toString();
    }

    
    /**
     * Get the query for search data.
     *
     * @return the query for search
     */
    private String getSearchQueryByCatalogSpecName() {
        // check for default.
        StringBuffer buffer = new StringBuffer();
        // Same attribute and version window as the category tree search, but through the SPEC_ID
        // attribute. The specification join is also limited to the context company.
        buffer.append("\n SELECT DISTINCT ").append("CAA_CATALOG_ID AS ID").append(" \n   FROM ").
               append("TCTG_CAA_CATALOG_ATTRIBUTES, TCTG_SPC_SPECIFICATION").
               append(" \n  WHERE CAA_COMPANY_ID = ").append(m_ctx.getCompanyId()).append("\n");

        // Look at the version id.
        buffer.append("    AND ").append("CAA_VERSION_ID").append(" <= ").append(m_iVersionId).append("\n");
        buffer.append("    AND ").append("CAA_NEXT_VERSION_ID").append(" >= ").
               append(m_iVersionId).append("\n");
        buffer.append("    AND ").append("CAA_NAME").append(" = '").append("SPEC_ID").
               append("' ").append("\n");

        // Join with the tctg_spc_specification
        buffer.append("    AND ").append("SPC_COMPANY_ID").append(" = ").append(m_ctx.getCompanyId()).append("\n");
        buffer.append("    AND ").append("SPC_ID").append(" = ").append(SQLConstJava.formatIntegerCast("CAA_VALUE")).append("\n");

        // Search based on catalog specification name..
        buffer.append("    AND ").append("UPPER(SPC_NAME)").append(" ").
               append(getSQLForCondition());
        return buffer.toString();
    }

    
    /**
     * Get the query for search data.
     *
     * @return the query for search
     */
    private String getSearchQueryByCatalogName() {
        // check for default.
        StringBuffer buffer = new StringBuffer();
        // The name column is upper-cased, so the condition is matched against upper-case catalog
        // names.
        buffer.append("\n SELECT DISTINCT ").append("CTG_ID AS ID").append(" \n   FROM ").
               append("TCTG_CTG_CATALOG").append(" \n  WHERE CTG_COMPANY_ID = ").
               append(m_ctx.getCompanyId()).append("\n");

        // Check if only catalog is mentioned
        buffer.append("    AND CTG_TYPE = '").append("CATALOG").append("' ").append("\n");

        // search based on catalog name.
        buffer.append("    AND ").append("UPPER(CTG_NAME)").append(" ").
               append(getSQLForCondition());
        return buffer.toString();
    }
}
