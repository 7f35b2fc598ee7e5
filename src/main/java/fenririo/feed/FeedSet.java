/*
 * Loads feed records in pages for an id list held in an ArrayIdSource. fetchTrigoObjects takes a
 * slice of ids, queries TCTG_FEE_FEED for those ids within the context's company, and lays the
 * results out in the same order as the ids.
 */
package fenririo.feed;

import austin.context.AustinContext;
import austin.db.Query;
import austin.error.AustinException;
import austin.gendb.GenCtgFeeFeed;
import austin.util.DelimitedStringTools;

import java.util.Map;

import cyvalor.common.AbstractTrigoObjectSet;
import cyvalor.common.ArrayIdSource;

public class FeedSet 
           extends AbstractTrigoObjectSet 
{
	public FeedSet   ( AustinContext ctx, int[] feedIds, boolean bReadOnly ) throws AustinException
	{
	    m_ctx = ctx;
	    setReadOnly(bReadOnly);
	    m_idSource = new ArrayIdSource( feedIds );
	}
	
	
	
	private Map populateTrigoObjectMap( String strArrayDelim ) throws AustinException
	{
	    StringBuffer stbQuery = new StringBuffer();
	    stbQuery.append("\n SELECT * ").
		         append("\n   FROM TCTG_FEE_FEED ").
		         append("\n  WHERE ").
		         append(DelimitedStringTools.fixInStatementMaxExpression("FEE_FEED_ID IN", strArrayDelim, false)).
		         append("\n").
		         append("    AND FEE_COMPANY_ID = ").append(m_ctx.getCompanyId());
		       
		// The map that GetGenCtgFeeFeedByIdProcessor returns is keyed by feed id as a string.
		Query qry = new Query (m_ctx, stbQuery.toString(), null );
	    return (Map) qry.execute( new GetGenCtgFeeFeedByIdProcessor() );
	}
	
	

	/**
	 * Populates m_trigoObjectArray array, set to null before usage.
	 */
    protected void fetchTrigoObjects(int startingFrom, int num) throws AustinException 
    {
	    int[] feedIds = m_idSource.getIds(startingFrom, num);        
	    
	    Map mapFeed = populateTrigoObjectMap(DelimitedStringTools.arrayToDelim( feedIds, "," ));
	    
	    m_trigoObjectArray = null;
	    m_trigoObjectArray = new GenCtgFeeFeed[ feedIds.length];
	    
	    // Looks up each requested id by its string form so the slots follow the id order, and an
	    // id with no matching row in the company leaves a null slot.
	    for (int i=0; i<feedIds.length; i++)
	        m_trigoObjectArray[i] = (GenCtgFeeFeed)mapFeed.get(feedIds[i] + "");
	    
	    mapFeed = null; 
    }
}
