/*
 * Manages one database sequence. The constructor fills the sequence name into a create-statement
 * template. create runs that statement through the context's DB connection, and when asked to
 * replace, it drops and retries after a failure. drop runs the statement DBConst builds for the
 * name. Failures are logged and surface as AustinException, except where the caller asks drop to
 * tolerate them.
 */
package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.DBConst;

import java.text.MessageFormat;

public class SqlSequence extends SqlEntity {
    private static Logger logger=Logger.getLogger(SqlSequence.class.getName());

    // @todo not public
    public AustinContext _ctx;

    private String _createSql;

    /**
     * All three arguments are required. createSql is a MessageFormat pattern whose {0} becomes the
     * sequence name. MessageFormat treats apostrophes as quoting, so literal apostrophes in the
     * SQL must be doubled.
     */
    public SqlSequence(AustinContext ctx, String sequenceName, String createSql) {
        if (ctx == null || sequenceName == null || createSql == null) {
            throw new IllegalArgumentException(
                                               "[ctx:" + ctx + "]"
                                               + "[sequencename:" + sequenceName + "]"
                                               + " [createSql"+ createSql + "]"
                                               );
        }
        _ctx = ctx;
        _sequencename = sequenceName;
        _createSql = MessageFormat.format(createSql, sequenceName);
    }

    public String getName() {
        return _sequencename;
    }

    /** gets populated in the constructor **/
    private String _sequencename;

    public void create(boolean createOrReplace) throws AustinException {
        if (_sequencename == null) throw new AustinException("sequencename not set!" + this);
        String logErr = "Coundn't create sequence [{0}] [createOrReplace: {1}]";
        try {
            _ctx.getDBContext().executeUpdate(_createSql);
        } catch (AustinException ex) {
            // Without replacement, the first failure is logged and rethrown as it is.
            if (!createOrReplace) {
                logger.error(MessageFormat.format(logErr, getName(), createOrReplace + ""), ex);
                throw ex;
            } else {
                logger.warn("Error trying to creating sequence [" + _sequencename + "]" + " without having dropped it first", ex);
                // On the replace path, drop() means drop(false). If the drop fails, it throws, and
                // the second create is never attempted.
                try {
                    drop();
                    _ctx.getDBContext().executeUpdate(_createSql);
                } catch (AustinException ex2) {
                    // drop or recreate failed
                    logger.error(MessageFormat.format(logErr, getName(), createOrReplace + ""), ex);
                    throw ex2;
                }
            }
        }
    }

    public boolean drop(boolean ifExists) throws AustinException {
        if (_sequencename == null) throw new AustinException("sequencename not set!" + this);
        boolean ret = true;
        try {
            _ctx.getDBContext().executeUpdate(DBConst.getDropSequenceStr(_sequencename));
        } catch (AustinException ex) {
            // With ifExists, any drop failure is reported by returning false instead of throwing.
            // This includes failures other than a missing sequence.
            if (!ifExists) {
                logger.error("Coundn't drop sequence", ex);
                throw ex;
            } else ret = false;
        }
        return ret;
    }

    public AustinContext getContext() {
        return _ctx;
    }

    public String toString() {
        return (new StringBuffer())
            .append("[[id: ").append(super.toString()).append("]\n")
            .append("[_sequencename: ").append(_sequencename).append("]\n")
            .append("[_createSql: ").append(_createSql).append("]").
            append("]")
            .toString();
    }
}
