/*
 * Asks a collaboration area whether an entry is reserved in it and returns the answer as a
 * Boolean.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

import calrenor.interfaces.ICollaborationArea;

/**
 * Operation to see if an entry is reserved in a collaboration area
 */
public class GenIsEntryReservedOperation extends COperation {

	/**
	 * Children come in order, the area first and the entry second.
	 */
	protected IOperation m_iopColArea = null;
	protected IOperation m_iopEntry = null;

	protected void _init(ArrayList alChildren) throws AustinException {

		m_iopColArea = (IOperation) alChildren.get(0);
		m_iopEntry = (IOperation) alChildren.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {

		AustinContext ctx = (AustinContext) getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

		ICollaborationArea ca = m_iopColArea != null ? (ICollaborationArea) m_iopColArea.invoke(hmVariables) : null;
		IEntry entry = m_iopEntry != null ? (IEntry) m_iopEntry.invoke(hmVariables) : null;

		// The area child must yield a non-null area. The entry is passed on as given, so how a
		// null entry is treated is up to isEntryReserved.
		return new Boolean(ca.isEntryReserved(entry));
	}
}
