/*
 * Builds the SQL that selects distinct syndication ids for the context's company, with one query
 * shape for each search type. getQuery picks the shape by the enum's numeric value. The name and
 * user-accessible shapes append the condition from the parent's getSQLForCondition. The catalog
 * and category tree shapes use the ids given to setChosenCatalogId or setChosenCategoryTreeId,
 * which must be set before getQuery, or they compare against -1.
 */
package fenririo.export;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.logger.Logger;

import fenririo.common.AbstractSearchCriteria;

import alsanor.common.CatalogMgr;

public class ExportSearchCriteria
    extends AbstractSearchCriteria {

    private static Logger logger = Logger.getLogger(ExportSearchCriteria.class.getName());


    /**
     * Supplies the company id that every query here filters on.
     */
    protected AustinContext m_ctx = null;

    /**
     * Set from the constructor's third argument. The two-argument constructor passes
     * LATEST_VERSION.
     */
    protected int m_iVersionId = CatalogMgr.LATEST_VERSION;

    protected ConsoleSearchCriteriaEnum m_enSearchType = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;

    /**
     * -1 until the matching setter runs; a query built before that compares its column with -1.
     */
    private int m_iChosenCatalogId = -1;
    private int m_iChosenCategoryTreeId = -1;



    public ExportSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType, int iSearchValue) {
        // The parent receives the search type's name for this context, wrapped in square brackets.
        super("[" + enSearchType.toString(ctx) +"]");
        m_ctx = ctx;
        m_enSearchType = enSearchType;
        m_iVersionId = iSearchValue;
    }

    public ExportSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType) {

        this(ctx, enSearchType, CatalogMgr.LATEST_VERSION);
    }



    /**
     * Adds a SEARCH_TYPE line holding the enum's db value after the parent's text.
     */
    public String toString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append(super.toString());
        buffer.append("SEARCH_TYPE=[" + m_enSearchType.db + "]\n");

        return buffer.toString();
    }



    /**
     * A search type with no case below leaves the query null, and null is returned.
     */
    public String getQuery() {

        String SEARCH_QUERY = null;

        // numeric values of the search type enum
        switch (m_enSearchType.num) {
        
            case ConsoleSearchCriteriaEnum.DEFAULT_ALL:
                SEARCH_QUERY = getSearchQueryDefaultAll();
                break;

            case ConsoleSearchCriteriaEnum.USER_ACCESSIBLE:
                SEARCH_QUERY = getSearchQueryByUserAccessible();
                break;

            case ConsoleSearchCriteriaEnum.EXPORT_NAME:
                SEARCH_QUERY = getSearchQueryByExportName();
                break;

            case ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_CATALOG_EXPORTS:
                SEARCH_QUERY = getSearchQueryByUserAccessibleCatalogId();
                break;

            case ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_CATEGORY_TREE_EXPORTS:
                SEARCH_QUERY = getSearchQueryByUserAccessibleCategoryTreeId();
                break;

            case ConsoleSearchCriteriaEnum.ALL_CATALOG_EXPORTS:
                SEARCH_QUERY = getSearchQueryByCatalogId();
                break;

            case ConsoleSearchCriteriaEnum.ALL_CATEGORY_TREE_EXPORTS:
                SEARCH_QUERY = getSearchQueryByCategoryTreeId();
                break;

        }

        return SEARCH_QUERY;
    }



    /**
     * The name column is upper-cased before the parent's condition is applied to it.
     */
    private String getSearchQueryByExportName() {
        return "\n SELECT DISTINCT SYN_SYNDICATION_ID AS ID " +
               "\n   FROM TCTG_SYN_SYNDICATION " +
               "\n  WHERE SYN_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
               "    AND UPPER(SYN_NAME) "+ getSQLForCondition()
               ;
    }

    private String getSearchQueryByCategoryTreeId() {
        return "\n SELECT DISTINCT SYN_SYNDICATION_ID AS ID " +
               "\n   FROM TCTG_SYN_SYNDICATION " +
               "\n  WHERE SYN_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
               "    AND SYN_CAT_TREE_ID = " + m_iChosenCategoryTreeId
               ;
    }

    private String getSearchQueryByCatalogId() {
        return "\n SELECT DISTINCT SYN_SYNDICATION_ID AS ID " +
               "\n   FROM TCTG_SYN_SYNDICATION " +
               "\n  WHERE SYN_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
               "    AND SYN_CATALOG_ID = " + m_iChosenCatalogId
               ;
    }

    /**
     * The first branch keeps exports whose catalog's object group meets the condition. The second
     * adds every export on a catalog of type LOOKUP_TABLE, whatever its group. UNION merges the
     * two branches and drops duplicate ids.
     */
    private String getSearchQueryByUserAccessible() {
        return "\n SELECT DISTINCT SYN_SYNDICATION_ID AS ID " +
               "\n   FROM TCTG_SYN_SYNDICATION, TCTG_CTG_CATALOG " +
               "\n  WHERE SYN_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
               "    AND CTG_OBJECT_GROUP_ID " + getSQLForCondition() + "\n" +
               "    AND SYN_CATALOG_ID = CTG_ID \n" +
               "  UNION \n" +
               " SELECT DISTINCT SYN_SYNDICATION_ID AS ID \n" +
               "   FROM TCTG_SYN_SYNDICATION, TCTG_CTG_CATALOG \n" +
               "  WHERE SYN_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
               "    AND SYN_CATALOG_ID = CTG_ID \n" +
               "    AND CTG_TYPE = 'LOOKUP_TABLE' "
               ;
    }

    /**
     * Same two-branch shape as getSearchQueryByUserAccessible, with both branches also limited to
     * the chosen category tree.
     */
    private String getSearchQueryByUserAccessibleCategoryTreeId() {
        return "\n SELECT DISTINCT SYN_SYNDICATION_ID AS ID " +
               "\n   FROM TCTG_SYN_SYNDICATION, TCTG_CTG_CATALOG " +
               "\n  WHERE SYN_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
               "    AND SYN_CAT_TREE_ID = " + m_iChosenCategoryTreeId + "\n" +
               "    AND CTG_OBJECT_GROUP_ID " + getSQLForCondition() + "\n" +
               "    AND SYN_CATALOG_ID = CTG_ID \n" +
               "  UNION \n" +
               " SELECT DISTINCT SYN_SYNDICATION_ID AS ID \n" +
               "   FROM TCTG_SYN_SYNDICATION, TCTG_CTG_CATALOG \n" +
               "  WHERE SYN_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
               "    AND SYN_CAT_TREE_ID = " + m_iChosenCategoryTreeId + "\n" +
               "    AND SYN_CATALOG_ID = CTG_ID \n" +
               "    AND CTG_TYPE = 'LOOKUP_TABLE' "
               ;
    }

    /**
     * Same two-branch shape as getSearchQueryByUserAccessible, with both branches also limited to
     * the chosen catalog.
     */
    private String getSearchQueryByUserAccessibleCatalogId() {
        return "\n SELECT DISTINCT SYN_SYNDICATION_ID AS ID " +
               "\n   FROM TCTG_SYN_SYNDICATION, TCTG_CTG_CATALOG " +
               "\n  WHERE SYN_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
               "    AND SYN_CATALOG_ID = " + m_iChosenCatalogId + "\n" +
               "    AND CTG_OBJECT_GROUP_ID " + getSQLForCondition() + "\n" +
               "    AND SYN_CATALOG_ID = CTG_ID \n" +
               "  UNION \n" +
               " SELECT DISTINCT SYN_SYNDICATION_ID AS ID \n" +
               "   FROM TCTG_SYN_SYNDICATION, TCTG_CTG_CATALOG \n" +
               "  WHERE SYN_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
               "    AND SYN_CATALOG_ID = " + m_iChosenCatalogId + "\n" +
               "    AND SYN_CATALOG_ID = CTG_ID \n" +
               "    AND CTG_TYPE = 'LOOKUP_TABLE' "
               ;
    }

    /**
     * No filter beyond the company, so it returns every export of that company.
     */
    private String getSearchQueryDefaultAll() {
        return  "\n SELECT DISTINCT SYN_SYNDICATION_ID AS ID " +
                "\n   FROM TCTG_SYN_SYNDICATION " +
                "\n  WHERE SYN_COMPANY_ID = " + m_ctx.getCompanyId();
    }



    public void setChosenCatalogId(int iValue) {

        m_iChosenCatalogId = iValue;
    }

    public void setChosenCategoryTreeId(int iValue) {

        m_iChosenCategoryTreeId = iValue;
    }



}
