/*
 * Turns a result set of object group rows into a map from id string to GenSecObgObjectGroup, for
 * use as a row processor by the database layer. The read loop is timed as one iteration in the
 * context's performance log.
 */
package fenririo.security;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

class GetGenACGByIdProcessor implements IRsProcessor
{
		/*
		 * @see austin.db.IRsProcessor#process(austin.context.AustinContext, java.sql.ResultSet)
		 */
		public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException
		{
			String perfRef = "ACGSet::GetGenACGByIdProcessor::ReadingResultSet";
			ctx.getPerfLog().beginIteration(perfRef);
			Map map = new HashMap();
			while(rs.next())
			{
				GenSecObgObjectGroupTable table = (GenSecObgObjectGroupTable)GenSecObgObjectGroupTable.inst();
				GenSecObgObjectGroup acg = GenSecObgObjectGroupTable.processRecord(ctx, rs);
				// Rows that processRecord returns as null are skipped, and a repeated id keeps the
				// last group.
				if(acg != null) map.put(acg.getId()+"", acg);
			}
			ctx.getPerfLog().endIteration(perfRef);
			return map;
		}
}
