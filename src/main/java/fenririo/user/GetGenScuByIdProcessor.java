/*
 * Turns a result set of user rows into a map from user id, as a string, to a User built from the
 * record that the generated user table parses. The read loop is bracketed by a perf-log iteration
 * under one label.
 */
package fenririo.user;

import austin.context.AustinContext;
import austin.db.IRsProcessor;
import austin.error.AustinException;
import austin.gendb.GenSecScuUserTable;
import austin.security.common.User;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

class GetGenScuByIdProcessor implements IRsProcessor {
  public Object process(AustinContext context,ResultSet rs)
    throws AustinException, SQLException  {

    Map toRet = new HashMap();
    String qWhat = "UserSet::GetGenScuByIdProcessor::ReadingResultSet";
    context.getPerfLog().beginIteration(qWhat);

    while(rs.next()){
        User user=new User(context, ((GenSecScuUserTable) GenSecScuUserTable.inst()).processRecord(context, rs));
	// Keys are decimal id strings, so callers must look users up by string, and a repeated id
	// replaces the earlier entry.
	toRet.put(""+user.getId(), user);
    }
    context.getPerfLog().endIteration(qWhat);
    return toRet;
  }
}
