/*
 * Reads a syndication query result row by row, turns each row into a GenCtgSynSyndication record
 * and collects the records in a map keyed by the syndication id as a string, with the loop
 * bracketed by perf-log begin and end calls under one label.
 */
package fenririo.export;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;
import austin.gendb.GenCtgSynSyndication;
import austin.gendb.GenCtgSynSyndicationTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

class GenCtgSynSyndicationByIdProcessor implements IRsProcessor
{	
	public Object process ( AustinContext ctx, ResultSet rs)	throws AustinException, SQLException
	{
	    String strFn = "ExportSet::GenCtgSynSyndicationByIdProcessor::ReadingResultSet";
	    ctx.getPerfLog().beginIteration(strFn);

	    Map map = new HashMap();
	    
	    while (rs.next())
	    {
	    	GenCtgSynSyndicationTable t = (GenCtgSynSyndicationTable)GenCtgSynSyndicationTable.inst();
		    GenCtgSynSyndication rec = t.processRecord(ctx, rs);
		    // Rows for which processRecord returns null are skipped, and a later row with the same
		    // id replaces the earlier entry.
		    if(rec!=null)
		    	map.put(rec.getSyndicationId()+"", rec);
	    }
	    
	    ctx.getPerfLog().endIteration(strFn);

	    return map;
	}
}
