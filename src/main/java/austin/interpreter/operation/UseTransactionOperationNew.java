/*
 * Runs a block of script statements inside a database transaction obtained from the script
 * context. It commits when the block completes, and it rolls back and rethrows as AustinException
 * if anything is thrown. The single child operation is taken from the list given to _init.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class UseTransactionOperationNew extends COperation {
    /** CVS header for this class. */
    private static final String cvsHeader = "$Header: //depot/dev/release/4_1_0/perf/src/java/austin/interpreter/operation/UseTransactionOperation.java#2 $";


    /** CVS tag name. */
    private static final String cvsTagName = "$Name:  $";

    IOperation m_iopStmts = null;

    protected void _init(ArrayList _alChild) throws AustinException {
        m_iopStmts = (IOperation) _alChild.get(0);
    }

    protected Object _invoke(HashMap _par) throws AustinException {
        /*
         * Get context.
         */
        AustinContext ctx = (AustinContext) getVariable(_par, ScriptContextEnum.CTX_ENUM.db);

        try {
            // The two true flags are passed to the DB context's useTransaction, and their meaning
            // is defined there; commit follows only after the statements return normally.
            ctx.getDBContext().useTransaction(true, true);
            m_iopStmts.invoke(_par);
            ctx.getDBContext().commit();
        } catch (Throwable t) {
            // Any Throwable, Errors included, is printed, then the transaction is rolled back and
            // the cause is wrapped; if rollback itself throws, that exception propagates instead
            // of the wrapped one.
            t.printStackTrace();
            ctx.getDBContext().rollback();
            throw new AustinException(t);
        }
        return null;
    }
}
