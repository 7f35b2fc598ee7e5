/*
 * Reads a two-column result set into a map from the first column's integer, turned into a String,
 * to an Integer holding the second column, with the read wrapped in a perf-log iteration.
 */
package fenririo.role;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

class GetGenNumberOfUsersByRolIdProcessor implements IRsProcessor {

    public Object process(AustinContext ctx, ResultSet rsObject)
        throws AustinException, SQLException {

        String PERFLOG_ITERATION_START = "RoleSet::GetGenNumberOfUsersByRolIdProcessor::ReadingResultSet";
        ctx.getPerfLog().beginIteration(PERFLOG_ITERATION_START);

        Map result = new HashMap();

        // column 1: role id, column 2: number of users
        while (rsObject.next()) {
            // Keys are strings, e.g. 7 becomes "7"; if two rows share a key, the later row's count
            // replaces the earlier one.
            String usrNo = rsObject.getInt(1) + "";
            int iNumOfUsers = rsObject.getInt(2);

            result.put(usrNo, new Integer(iNumOfUsers));
        }

        ctx.getPerfLog().endIteration(PERFLOG_ITERATION_START);

        return result;
    }

}
