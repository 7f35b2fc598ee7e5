/*
 * Script operation that finds a tab by name within a catalog view. Operand 0 evaluates to the view
 * and operand 1 to the tab name, and _init requires both.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgView;

public class GenGetCtgTabByNameOperation extends COperation {
	protected IOperation m_iopCtgTab = null;
	protected IOperation m_iopCtgName = null;

	protected void _init(ArrayList operandList) throws AustinException {
		m_iopCtgTab = (IOperation) operandList.get(0);
		m_iopCtgName = (IOperation) operandList.get(1);

	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {
		// Evaluating operands
		CtgView ctr = m_iopCtgTab != null ? (CtgView) m_iopCtgTab.invoke(hmLocalVariable) : null;
		String sCtgName = m_iopCtgName != null ? (String) m_iopCtgName.invoke(hmLocalVariable) : null;

		// The view operand is cast to the concrete CtgView class and must be non-null, because
		// getTabByName is called on it directly; its result is returned unchanged.
		return ctr.getTabByName(sCtgName);
	}

}
