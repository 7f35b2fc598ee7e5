/*
 * Script operation that asks an entry's master node to populate all its non-persisted values and
 * reports the outcome as a Boolean. It returns true when population finishes or when the entry has
 * no master node, and false when an AustinException is raised.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;
import cyvalor.interfaces.IEntry;

public class GenPopulateAllNonPersistedOperation extends COperation {
    protected IOperation m_iopEntry = null;

    protected void _init(ArrayList p_alArguments) throws AustinException {
        m_iopEntry = (IOperation) p_alArguments.get(0);
    }

    protected Object _invoke(HashMap p_hmVariables) throws AustinException {
    	AustinContext ctx = (AustinContext)COperation.getVariable(p_hmVariables, ScriptContextEnum.CTX_ENUM.db);
        IEntry 		    entry = m_iopEntry != null ? (IEntry) m_iopEntry.invoke(p_hmVariables) : null;
        try {
        	EntryNode master = entry.getMasterNode();
        	if (master != null)
        	master.populateAllNonPersisted();
            // True also covers the case with no master node, so a caller cannot tell a skipped
            // population from a completed one.
            return new Boolean(true);
        } catch (AustinException e) {
            return new Boolean(false);
        }
    }
}
