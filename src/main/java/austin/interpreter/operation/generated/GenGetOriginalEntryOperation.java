/*
 * Script operation that evaluates its single argument operation to an IEntry and returns the
 * result of that entry's getOriginalEntry.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

public class GenGetOriginalEntryOperation
    extends COperation {
    protected IOperation m_iopEntry = null;

    protected void _init(ArrayList iopl)
        throws AustinException {
	// Only the first operation in the list is kept; any further elements are ignored.
	m_iopEntry = (IOperation) iopl.get(0);
    }

    protected Object _invoke(HashMap msg_ctx)
        throws AustinException {
	// variable getting
	IEntry entry = (m_iopEntry != null) ? (IEntry) m_iopEntry.invoke(
									  msg_ctx) : null;
	// returns
	return entry.getOriginalEntry();
    }

}
