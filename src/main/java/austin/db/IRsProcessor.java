package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Turns a whole result set into the object a query returns.
 */
public interface IRsProcessor {

    Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException;

}
