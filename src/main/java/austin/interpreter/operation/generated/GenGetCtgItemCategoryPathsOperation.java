/*
 * Script operation that returns the category paths of an item object as a script map, using a
 * delimiter, an optional root flag and an optional category tree. _init binds the operands by
 * position. _invoke evaluates them, then chooses between the item's general path lookup and its
 * per-tree lookup depending on whether a tree was supplied.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;

public class GenGetCtgItemCategoryPathsOperation extends COperation {
	protected IOperation m_iopItem = null;
	protected IOperation m_iopDelim = null;
	protected IOperation m_iopBWithRoot = null;
	protected IOperation m_iopCtr = null;

	/**
	 * Item and delimiter are positions 0 and 1 and must exist; positions 2 and 3 are optional and
	 * stay null when absent.
	 */
	protected void _init(ArrayList operandList) throws AustinException {
		m_iopItem = (IOperation) operandList.get(0);
		m_iopDelim = (IOperation) operandList.get(1);
		if (operandList.size() > 2) {
			m_iopBWithRoot = (IOperation) operandList.get(2);
		}
		if (operandList.size() > 3) {
			m_iopCtr = (IOperation) operandList.get(3);
		}
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {

		// Evaluating operands
		IItem item = m_iopItem != null ? (IItem) m_iopItem.invoke(hmLocalVariable) : null;
		String sDelim = m_iopDelim != null ? (String) m_iopDelim.invoke(hmLocalVariable) : null;
		Boolean bWithRoot = m_iopBWithRoot != null ? (Boolean) m_iopBWithRoot.invoke(hmLocalVariable) : null;
		ICategoryTree ctr = m_iopCtr != null ? (ICategoryTree) m_iopCtr.invoke(hmLocalVariable) : null;

		// calculating operands
		boolean bWithRootTmp = false;
		// A missing or null root flag counts as false.
		if (bWithRoot != null) {
			bWithRootTmp = bWithRoot.booleanValue();
		}

		ArrayList alRet = null;
		// With no tree, the item's getCategoryPaths is used; otherwise only the paths for the
		// given tree's id are requested.
		if (ctr == null) {
			alRet = item.getCategoryPaths(sDelim, bWithRootTmp);
		} else {
			alRet = item.getCategoryPathsForCategoryTreeId(ctr.getId(), sDelim, bWithRootTmp);
		}

		return ScriptUtils.buildHashMapFromArray(alRet);
	}

}
