/*
 * Builds the SQL text that selects feed ids, as a single ID column, for the context's company
 * according to a chosen search type. The constructor fixes the search type, callers set a chosen
 * catalog or category tree id through the setters, and then getQuery switches on the type's number
 * and delegates to one private builder. Every builder limits TCTG_FEE_FEED to the company id read
 * from the context at build time, and several place the condition text from the inherited
 * getSQLForCondition after a column name.
 */
package fenririo.feed;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.logger.Logger;

import fenririo.common.AbstractSearchCriteria;

import alsanor.common.CatalogMgr;

public class FeedSearchCriteria 
                      extends AbstractSearchCriteria 
{
    private static Logger logger = Logger.getLogger(FeedSearchCriteria.class.getName());

    protected AustinContext m_ctx                            = null;
    protected int m_iVersionId                               = CatalogMgr.LATEST_VERSION; 
    protected ConsoleSearchCriteriaEnum m_enSearchType       = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;
    
    
    /**
     * Both chosen ids start at -1 and go into the SQL as they stand, so a catalog or category tree
     * search built before its setter is called filters on -1.
     */
    private int m_iChosenCatalogId                           = -1;
    private int m_iChosenCategoryTreeId                      = -1;
    
    
    /**
     * The superclass receives the search type's context-rendered text wrapped in square brackets,
     * so enSearchType must not be null because toString(ctx) is called on it before any field is
     * set.
     */
    public FeedSearchCriteria( AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType, int iVersionId )
    {
    	super("[" + enSearchType.toString(ctx) + "]");
    	m_ctx = ctx;
	    m_enSearchType = enSearchType;
	    m_iVersionId = iVersionId;
    }


    /**
     * Delegates with CatalogMgr.LATEST_VERSION as the version id.
     */
    public FeedSearchCriteria( AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType)
    {
        this(ctx, enSearchType, CatalogMgr.LATEST_VERSION );
    }


    /**
     * Adds the search type's db value in brackets and a newline to the superclass text.
     */
    public String toString()
    {
        return super.toString() + "SEARCH_TYPE=[" + m_enSearchType.db + "]\n";
    }


    
    public String getQuery()
    {
        String strQuery = null; 
                
        // Only the seven listed type numbers have a builder, and any other number leaves strQuery
        // null, which is what the caller gets back.
        switch(m_enSearchType.num) 
        {
            case ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_CATALOG_FEEDS:
                strQuery = getSearchQueryByUserAccessibleCatalogId();
                break;
                
            case ConsoleSearchCriteriaEnum.USER_ACCESSIBLE_CATEGORY_TREE_FEEDS:
                strQuery = getSearchQueryByUserAccessibleCategoryTreeId();
                break;
                
            case ConsoleSearchCriteriaEnum.USER_ACCESSIBLE:
                strQuery = getSearchQueryByUserAccessible();
                break;
                
                
            case ConsoleSearchCriteriaEnum.ALL_CATALOG_FEEDS:
                strQuery = getSearchQueryByCatalogId();
                break;
                
            case ConsoleSearchCriteriaEnum.ALL_CATEGORY_TREE_FEEDS:
                strQuery = getSearchQueryByCategoryTreeId();
                break;
                
            case ConsoleSearchCriteriaEnum.FEED_NAME:
                strQuery = getSearchQueryByFeedName();
                break;  
                
            case ConsoleSearchCriteriaEnum.DEFAULT_ALL:
                strQuery = getSearchQueryDefaultAll();
                break;
        }
        
        return strQuery;
    }


    /**
     * Applies the inherited condition to UPPER(FEE_NAME), and the condition text is appended
     * directly after it with no operator added here.
     */
    private String getSearchQueryByFeedName()
    {
        StringBuffer stbQuery = new StringBuffer();
        stbQuery.append("\n SELECT DISTINCT FEE_FEED_ID AS ID ").append(
                        "\n   FROM TCTG_FEE_FEED ").append(
                        "\n  WHERE FEE_COMPANY_ID = ").append(m_ctx.getCompanyId()).append(
                        "\n").append(
                        "    AND UPPER(FEE_NAME) "). 
                        append(getSQLForCondition());

        return stbQuery.toString();
    }

    
    /**
     * Filters on m_iChosenCategoryTreeId only, with no getSQLForCondition part, so
     * setChosenCategoryTreeId must be called first.
     */
    private String getSearchQueryByCategoryTreeId()
    {
        StringBuffer stbQuery = new StringBuffer();
        stbQuery.append("\n SELECT DISTINCT FEE_FEED_ID AS ID ").append(
                        "\n   FROM TCTG_FEE_FEED ").append(
                        "\n  WHERE FEE_COMPANY_ID = ").append(m_ctx.getCompanyId()).append(
                        "\n").append(
                        "    AND FEE_CTR_ID = ").append(m_iChosenCategoryTreeId);             
        return stbQuery.toString();
    }
    
    
    
    /**
     * Filters on m_iChosenCatalogId only, with no getSQLForCondition part, so setChosenCatalogId
     * must be called first.
     */
    private String getSearchQueryByCatalogId()
    {
        StringBuffer stbQuery = new StringBuffer();
        stbQuery.append("\n SELECT DISTINCT FEE_FEED_ID AS ID ").append(
                        "\n   FROM TCTG_FEE_FEED ").append(
                        "\n  WHERE FEE_COMPANY_ID = ").append(m_ctx.getCompanyId()).append(
                        "\n").append(
                        "    AND FEE_CTG_ID = ").append(m_iChosenCatalogId);             
        return stbQuery.toString();
    }
    
    
    
    /**
     * Unites two id sets: feeds whose FEE_OBJECT_GROUP_ID meets the inherited condition, and every
     * company feed joined to a TCTG_CTG_CATALOG row of type LOOKUP_TABLE whatever its object
     * group. UNION also drops ids that appear in both halves.
     */
    private String getSearchQueryByUserAccessible()
    {
        StringBuffer stbQuery = new StringBuffer();
        stbQuery.append("\n SELECT DISTINCT FEE_FEED_ID AS ID ").append(
                        "\n   FROM TCTG_FEE_FEED ").append(
                        "\n  WHERE FEE_COMPANY_ID = ").append(m_ctx.getCompanyId()).append(
                        "\n").append(
                        "    AND FEE_OBJECT_GROUP_ID "). 
                        append(getSQLForCondition()).append(
                        "\n").append(
                        "  UNION ").append(
                        "\n").append(
                        " SELECT DISTINCT FEE_FEED_ID AS ID ").append(
                        "\n").append(
                        "   FROM TCTG_FEE_FEED, TCTG_CTG_CATALOG ").append(
                        "\n").append(
                        "  WHERE FEE_COMPANY_ID = ").append(m_ctx.getCompanyId()).append(
                        "\n").append(
                        "    AND FEE_CTG_ID = CTG_ID ").append(
                        "\n").append(
                        "    AND CTG_TYPE = 'LOOKUP_TABLE' ");   
        
        return stbQuery.toString();
    }
    
    
    
    /**
     * Combines the chosen category tree filter with the object group condition, and unlike the
     * catalog variant it has no lookup-table union.
     */
    private String getSearchQueryByUserAccessibleCategoryTreeId()
    {
        StringBuffer stbQuery = new StringBuffer();
        stbQuery.append("\n SELECT DISTINCT FEE_FEED_ID AS ID ").append(
                        "\n   FROM TCTG_FEE_FEED ").append(
                        "\n  WHERE FEE_COMPANY_ID = ").append(m_ctx.getCompanyId()).append(
                        "\n").append(
                        "    AND FEE_CTR_ID = ").append(m_iChosenCategoryTreeId).append(
                        "\n").append(
                        "    AND FEE_OBJECT_GROUP_ID "). 
                        append(getSQLForCondition());             
        return stbQuery.toString();
    }

  
    
    /**
     * Uses the same two-part union as the user-accessible query, but both halves are also limited
     * to m_iChosenCatalogId, so lookup-table feeds are included only when they belong to the
     * chosen catalog.
     */
    private String getSearchQueryByUserAccessibleCatalogId()
    {
        StringBuffer stbQuery = new StringBuffer();
        stbQuery.append("\n SELECT DISTINCT FEE_FEED_ID AS ID ").append(
                        "\n   FROM TCTG_FEE_FEED ").append(
                        "\n  WHERE FEE_COMPANY_ID = ").append(m_ctx.getCompanyId()).append(
                        "\n").append(
                        "    AND FEE_CTG_ID = ").append(m_iChosenCatalogId).append(
                        "\n").append(
                        "    AND FEE_OBJECT_GROUP_ID "). 
                        append(getSQLForCondition()).append(
                        "\n").append(
                        "  UNION ").append(
                        "\n").append(
                        " SELECT DISTINCT FEE_FEED_ID AS ID ").append(
                        "\n").append(
                        "   FROM TCTG_FEE_FEED, TCTG_CTG_CATALOG ").append(
                        "\n").append(
                        "  WHERE FEE_COMPANY_ID = ").append(m_ctx.getCompanyId()).append(
                        "\n").append(
                        "    AND FEE_CTG_ID = ").append(m_iChosenCatalogId).append(
                        "\n").append(
                        "    AND FEE_CTG_ID = CTG_ID ").append(
                        "\n").append(
                        "    AND CTG_TYPE = 'LOOKUP_TABLE' ");   
        
        return stbQuery.toString();
    }
    
    
    /**
     * Returns every feed id of the company with no further filter.
     */
    private String getSearchQueryDefaultAll()
    {
        StringBuffer stbQuery = new StringBuffer();
        stbQuery.append("\n SELECT DISTINCT FEE_FEED_ID AS ID ").append(
                        "\n   FROM TCTG_FEE_FEED ").append(
                        "\n  WHERE FEE_COMPANY_ID = ").append(m_ctx.getCompanyId());
        return stbQuery.toString();
    }

    
    
    /**
     * Must be called before getQuery for the catalog-based search types, and has no effect on the
     * other types.
     */
    public void setChosenCatalogId(int m_iChosenCatalogId_p)
    {
        m_iChosenCatalogId = m_iChosenCatalogId_p;
    }

    
    
    /**
     * Only the category tree search types read this value.
     */
    public void setChosenCategoryTreeId(int m_iChosenCategoryTreeId_p)
    {
        m_iChosenCategoryTreeId = m_iChosenCategoryTreeId_p;
    }
}
