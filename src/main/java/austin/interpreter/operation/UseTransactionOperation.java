package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class UseTransactionOperation extends COperation {
    /** CVS header for this class. */
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/UseTransactionOperation.java#3 $";


    /** CVS tag name. */
    private static final String cvsTagName = "$Name$";

    IOperation m_iopStmts = null;

    protected void _init(ArrayList _alChild) throws AustinException {
        m_iopStmts = (IOperation) _alChild.get(0);
    }

    /**
     * Runs the statements in a transaction of their own. An open transaction is committed first,
     * not rolled back, so its pending work is kept. The finally block calls useTransaction again
     * on success and on failure, so statements after this one still run with a transaction in use.
     */
    protected Object _invoke(HashMap _par) throws AustinException {
        /*
         * Get context.
         */
        AustinContext ctx = (AustinContext) getVariable(_par, ScriptContextEnum.CTX_ENUM.db);
        /*
         * Flag to indicate if we should use previous transaction after executing this command.
         */
        boolean bUsePrevious = ctx.getDBContext().inTransaction();

        try {
            /*
             * Check if previous transaction was an uncommited transaction.
             * If yes, then end it properly.
             */
            if (bUsePrevious) {
                ctx.getDBContext().commit();
            }

            /*
             * Use new transaction, evaluate statements, and commit updates.
             */
            ctx.getDBContext().useTransaction();
            m_iopStmts.invoke(_par);
            ctx.getDBContext().commit();
        } catch (Throwable t) {
            t.printStackTrace();
            ctx.getDBContext().rollback();
            throw new AustinException(t);
        } finally {
            /*
             * If usage of previous transaction was specified.
             */
            if (bUsePrevious) {
                /*
                 * Steer context to reserve previous transactions.
                 */
                ctx.getDBContext().useTransaction();
            }
        }
        return null;
    }
}
