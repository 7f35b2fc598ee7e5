/*
 * Turns each row of a role result set into a RoleObject through the generated role table's record
 * reader. It returns the objects in a map keyed by role id as a String, with the read wrapped in a
 * perf-log iteration.
 */
package fenririo.role;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

class GetGenRolByIdProcessor implements IRsProcessor {

    public Object process(AustinContext ctx, ResultSet rsObject)
        throws AustinException, SQLException {

        String PERFLOG_ITERATION_START = "RoleSet::GetGenRolByIdProcessor::ReadingResultSet";
        ctx.getPerfLog().beginIteration(PERFLOG_ITERATION_START);

        Map result = new HashMap();

        while (rsObject.next()) {
            GenSecRolRole genUsrRole = ((GenSecRolRoleTable) GenSecRolRoleTable.inst())
                .processRecord(ctx, rsObject);
            RoleObject oRole = new RoleObject(ctx, genUsrRole);

            // A duplicate id replaces the earlier object; the number of users is not set here, so
            // each object still holds 0.
            result.put(oRole.getId() + "", oRole);
        }

        ctx.getPerfLog().endIteration(PERFLOG_ITERATION_START);

        return result;
    }

}
