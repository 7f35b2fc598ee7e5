/*
 * Evaluates one sub-operation to an IWorkEntry and returns its isMarked result as a Boolean; it
 * differs from the marked-new check only in that call.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IWorkEntry;

public class GenIsWorkEntryMarkedOperation extends COperation {

    protected IOperation m_iopWorkEntry = null;

    protected void _init(ArrayList parameters)
            throws AustinException {
        m_iopWorkEntry = (IOperation) parameters.get(0);
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        // The cast throws ClassCastException if the sub-operation yields anything other than an
        // IWorkEntry, and this happens before isMarked is reached.
        IWorkEntry workEntry =
            m_iopWorkEntry == null ? null : (IWorkEntry) m_iopWorkEntry.invoke(hmStack);
        return new Boolean(workEntry.isMarked());
    }
}
