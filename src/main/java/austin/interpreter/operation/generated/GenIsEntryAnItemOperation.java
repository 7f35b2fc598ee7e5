/*
 * Tests whether the entry produced by the child is an item, using an instanceof check against
 * IItem.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

import cyvalor.interfaces.IEntry;

/**
 * Operation to check if an Entry is an item
 */
public class GenIsEntryAnItemOperation extends COperation {
	protected IOperation m_iopEntry = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopEntry = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		IEntry entry = m_iopEntry != null ? (IEntry) m_iopEntry.invoke(hmVariables) : null;
		// A null entry, whether from a null child or a null result, gives FALSE, because
		// instanceof is false for null.
		return new Boolean(entry instanceof IItem);
	}
}
