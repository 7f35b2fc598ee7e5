/*
 * Script operation that evaluates its single child operation to a work entry and returns that
 * entry's state as a string, rendered with the script's context object.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IWorkEntry;

/**
 * This transaction is used to get the workEntry state.
 */
public class GenGetWorkEntryStateOperation extends COperation {

	/**
	 * The workEntry.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopWorkEntry = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		m_iopWorkEntry = (IOperation) inputs.get(0);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		// The context is looked up in the scope variables under the CTX_ENUM key and is passed to
		// the state's toString below.
		AustinContext context = (AustinContext) getVariable(inputScopeVars, ScriptContextEnum.CTX_ENUM.db);

		IWorkEntry obj1 = null;

		// The child operation is evaluated against the same scope variables the caller passed in.
		obj1 = (m_iopWorkEntry != null) ? ((IWorkEntry) m_iopWorkEntry.invoke(inputScopeVars)) : null;
		return obj1.getState().toString(context);
	}
}
