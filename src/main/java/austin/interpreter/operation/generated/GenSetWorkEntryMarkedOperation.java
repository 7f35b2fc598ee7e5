/*
 * Script operation that evaluates a work-entry operand and a Boolean operand and passes the
 * Boolean to the entry's `setMarked`. `_init` stores both operand operations by argument position,
 * and `_invoke` returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IWorkEntry;

public class GenSetWorkEntryMarkedOperation extends COperation {
	protected IOperation m_iopWorkEntry = null;
	protected IOperation m_iopMark = null;

	protected void _init(ArrayList args) throws AustinException {
		m_iopWorkEntry = (IOperation) args.get(0);
		m_iopMark = (IOperation) args.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		(m_iopWorkEntry != null ? (IWorkEntry) m_iopWorkEntry.invoke(hmVariables): (IWorkEntry) null)
			.setMarked(	m_iopMark != null ? (Boolean)m_iopMark.invoke(hmVariables): (Boolean)null);
		return null;
	}
}
