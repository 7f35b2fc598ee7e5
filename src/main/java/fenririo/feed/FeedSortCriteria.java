/*
 * Supplies the SQL behind a sort on feeds. For a sort by feed name or by feed type it returns one
 * ID and VALUE pair per feed of the context's company, while the sort type and order are held by
 * the superclass.
 */
package fenririo.feed;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;

import fenririo.common.AbstractSortCriteria;

import alsanor.common.CatalogMgr;

public class FeedSortCriteria 
                    extends AbstractSortCriteria {

    protected int m_iVersionId = CatalogMgr.LATEST_VERSION;
    protected AustinContext m_ctx;
    
    
    public FeedSortCriteria(
            AustinContext ctx,
            int iVersionId,
            ConsoleSortingCriteriaEnum enSortingCriteriaEnum,
            SortingOrderEnum enSortOrderEnum) {
        // The database type given to the superclass is always VARCHAR2, for both sort queries.
        super(enSortingCriteriaEnum, 
                enSortOrderEnum, 
                DbTypeEnum.VARCHAR2_ENUM);
        m_ctx = ctx;
        m_iVersionId = iVersionId;
    }

    public String getSortQuery() {
        String strQuery = null;
        // Only FEED_NAME and TYPE are handled, and any other sort type yields null.
        switch(getSortType().num) {
            case ConsoleSortingCriteriaEnum.FEED_NAME : 
                strQuery = getSortQueryForFeedName(); break;
            case ConsoleSortingCriteriaEnum.TYPE : 
                strQuery = getSortQueryForFeedType(); break;
        }
        return strQuery;
    }

    
    private String getSortQueryForFeedName()
    {
        StringBuffer stbQuery = new StringBuffer();
        // There is no ORDER BY here, because the query only pairs each id with the value to sort
        // on.
        stbQuery.append("\n SELECT FEE_FEED_ID AS ID, FEE_NAME AS VALUE ").
                 append("\n   FROM TCTG_FEE_FEED ").
                 append("\n  WHERE FEE_COMPANY_ID = ").append(m_ctx.getCompanyId());
        
        return stbQuery.toString();
    }
    
    
    private String getSortQueryForFeedType()
    {
        StringBuffer stbQuery = new StringBuffer();
        stbQuery.append("\n SELECT FEE_FEED_ID AS ID, FEE_FEED_TYPE AS VALUE ").
                append("\n   FROM TCTG_FEE_FEED ").
                append("\n  WHERE FEE_COMPANY_ID = ").append(m_ctx.getCompanyId());
        
        return stbQuery.toString();
    }
}
