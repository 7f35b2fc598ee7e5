/*
 * Reads a feed query result into a map from each feed's id, as a string, to its GenCtgFeeFeed
 * record, with the read loop wrapped in perf-log begin and end calls. FeedSet uses the map to
 * place records by id.
 */
package fenririo.feed;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;
import austin.gendb.GenCtgFeeFeed;
import austin.gendb.GenCtgFeeFeedTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

class GetGenCtgFeeFeedByIdProcessor implements IRsProcessor
{	
	/*
	 * @see austin.db.IRsProcessor#process(austin.context.AustinContext, java.sql.ResultSet)
	 */
	public Object process ( AustinContext ctx, ResultSet rs)	throws AustinException, SQLException
	{
	    String strFn = "FeedSet::GetGenCtgFeeFeedByIdProcessor::ReadingResultSet";
	    ctx.getPerfLog().beginIteration(strFn);

	    Map map = new HashMap();
	    
	    while (rs.next())
	    {
	    	GenCtgFeeFeedTable t = (GenCtgFeeFeedTable)GenCtgFeeFeedTable.inst();
		    GenCtgFeeFeed rec = t.processRecord(ctx, rs);
		    // Null records are left out of the map, and a repeated id keeps the last record read.
		    if(rec!=null)
		    	map.put(rec.getFeedId()+"", rec);
	    }
	    
	    ctx.getPerfLog().endIteration(strFn);

	    return map;
	}

}
