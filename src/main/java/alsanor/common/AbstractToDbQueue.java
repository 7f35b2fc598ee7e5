package alsanor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.IProgress;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import ixvitor.common.AustinTimer;
import ixvitor.interfaces.IPerfLog;

/**
 * The base of queues that write many entries at once. The caller's context (the main transaction
 * context) gives the company and the performance log; the queue does its work in a local context
 * of its own: its statements (executeAndReportUpdate) in the local context's transactions, its
 * batches on a connection of their own that the queue commits itself. release() gives both back.
 */
public abstract class AbstractToDbQueue
{
    private static Logger logger = Logger.getLogger(AbstractToDbQueue.class.getName());

    protected AustinContext _mainTransactionCtx;
    private AustinContext _localCtx;
    private Connection _preparedStatementsConn;

    /** the id of the queue, which names its temporary tables */
    protected int _masterQueueId = -1;
    protected IProgress _progress;
    /** the statement that creates the temporary tables */
    protected Statement _tempStmt;
    protected AustinTimer _timer = new AustinTimer();
    protected boolean _didCleanup = false;
    protected boolean _toDbInvoked = false;
    /** the attribute rows queued so far */
    protected int queuedCnt = 0;

    protected void setMainTransactionContext(AustinContext ctx)
    {
        _mainTransactionCtx = ctx;
    }

    /**
     * The queue's own context, in the company of the main context.
     */
    protected AustinContext getLocalContext()
    {
        if (_localCtx == null)
        {
            _localCtx = new AustinContext();
            _localCtx.getSecurityContext().setEffCmpId(_mainTransactionCtx.getCompanyId());
        }
        return _localCtx;
    }

    /**
     * The connection the queue's prepared statements (batches) run on; not in auto-commit.
     */
    protected Connection getConnectionForPreparedStatements()
    {
        if (_preparedStatementsConn == null)
        {
            try
            {
                _preparedStatementsConn = getLocalContext().getDBContext().getNewConnection();
                _preparedStatementsConn.setAutoCommit(false);
            }
            catch (SQLException e)
            {
                throw new AustinException("cannot open the connection of queue " + _masterQueueId, e);
            }
        }
        return _preparedStatementsConn;
    }

    protected IPerfLog getPerfLog()
    {
        return _mainTransactionCtx.getPerfLog();
    }

    protected void logMessage(Object message)
    {
        logger.info("[queue " + _masterQueueId + "] " + message);
    }

    protected int executeAndReportUpdate(String sql, String callerLogString, String itemLogString) throws AustinException
    {
        return executeAndReportUpdate(sql, callerLogString, itemLogString, false, false);
    }

    protected int executeAndReportUpdate(String sql, String callerLogString, String itemLogString, boolean doMailFlag) throws AustinException
    {
        return executeAndReportUpdate(sql, callerLogString, itemLogString, doMailFlag, false);
    }

    /**
     * Runs one statement in the local context and logs the rows it changed and the time it took
     * (with its text when logSqlText is set; doMailFlag marks the lines a report of the run keeps).
     */
    protected int executeAndReportUpdate(String sql, String callerLogString, String itemLogString, boolean doMailFlag,
                                         boolean logSqlText) throws AustinException
    {
        if (logSqlText)
        {
            logMessage("\n" + sql + "\n");
        }
        String logString = callerLogString + " - " + itemLogString;
        AustinTimer timer = new AustinTimer();
        getPerfLog().beginIteration(logString);
        try
        {
            int rows = getLocalContext().getDBContext().executeUpdate(sql);
            timer.stop();
            String line = itemLogString + " - Rows affected [" + rows + "] - Time taken [" + timer.getDiff() + "] ms";
            if (doMailFlag)
            {
                logger.info("[queue " + _masterQueueId + "] " + line);
            }
            else
            {
                logger.debug("[queue " + _masterQueueId + "] " + line);
            }
            return rows;
        }
        finally
        {
            getPerfLog().endIteration(logString);
        }
    }

    /**
     * Gives back the connection of the batches and the local context's connection.
     */
    public void release() throws AustinException
    {
        try
        {
            if (_preparedStatementsConn != null)
            {
                try
                {
                    _preparedStatementsConn.rollback();
                }
                catch (SQLException e)
                {
                    logger.error("rollback of the batches failed", e);
                }
                getLocalContext().getDBContext().releaseNewConnection(_preparedStatementsConn);
            }
        }
        finally
        {
            _preparedStatementsConn = null;
            if (_localCtx != null)
            {
                _localCtx.getDBContext().cleanUp();
            }
        }
    }
}
