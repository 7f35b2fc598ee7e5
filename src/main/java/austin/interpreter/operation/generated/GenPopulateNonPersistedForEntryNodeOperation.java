/*
 * Script operation that populates non-persisted values for a single entry node, passed as its only
 * argument. It returns true when the call completes or the node is null, and false when an
 * AustinException is thrown.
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

/**
 * Define IOperation of callPopulateNonPersitedForEntryNode(EntryNode en)
 */
public class GenPopulateNonPersistedForEntryNodeOperation extends COperation {
	protected IOperation m_iopEn = null;
	
	protected void _init(ArrayList p_alArguments) throws AustinException {
		m_iopEn = (IOperation) p_alArguments.get(0);
	}

	protected Object _invoke(HashMap p_hmVariables) throws AustinException {
		AustinContext ctx = (AustinContext) COperation.getVariable(
				p_hmVariables, ScriptContextEnum.CTX_ENUM.db);
		//! EntryNode en parameter
		EntryNode en = m_iopEn != null ? (EntryNode) m_iopEn.invoke(p_hmVariables) : null;
		try {
			// A null node is skipped but still reported as true.
			if (en != null) {
				en.populateNonPersistedForEntryNode();
			}
			return new Boolean(true);
		} catch (AustinException e) {
			return new Boolean(false);
		}
	}
}
