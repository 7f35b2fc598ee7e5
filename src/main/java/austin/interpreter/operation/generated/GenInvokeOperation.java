/*
 * Runs a function value. The first child yields a FunctionOperation, the remaining children become
 * its arguments, and the function's result is returned.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.operation.FunctionOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Operation to execute a function
 */
public class GenInvokeOperation extends COperation {

	protected IOperation m_iopFunction = null;

	protected void _init(ArrayList alChildren) throws AustinException {

		m_iopFunction =  (IOperation)alChildren.get(0);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {

		FunctionOperation function = (FunctionOperation) (m_iopFunction != null ? m_iopFunction.invoke(hmVariables) : null);
		ArrayList al = new ArrayList();
		// Children from index 1 on are handed over unevaluated, so the function evaluates them
		// itself. init runs on every invoke, binding the function to these arguments just before
		// it is called.
		for (int i=1;i<m_alChildren.size();i++) {
			al.add(m_alChildren.get(i));
		}
		function.init(al);
		return function.invoke(hmVariables);
	}
}
