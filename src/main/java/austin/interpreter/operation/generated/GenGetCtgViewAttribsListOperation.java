/*
 * Script operation that evaluates its single operand to a catalog view and returns the view's
 * attribute paths, converted into a script map by ScriptUtils.buildHashMapFromArray.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICtgView;

public class GenGetCtgViewAttribsListOperation extends COperation {
	protected IOperation m_iopCtgView = null;

	protected void _init(ArrayList operandList) throws AustinException {
		m_iopCtgView = (IOperation) operandList.get(0);
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {
		// Evaluating operands
		ICtgView ctgView = m_iopCtgView != null ? (ICtgView) m_iopCtgView.invoke(hmLocalVariable) : null;

		// The view operand must be non-null, as getAttribPaths is called on it without a check.
		return ScriptUtils.buildHashMapFromArray(ctgView.getAttribPaths());
	}

}
