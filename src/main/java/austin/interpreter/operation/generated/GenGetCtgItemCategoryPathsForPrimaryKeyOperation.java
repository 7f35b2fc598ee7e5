/*
 * Script operation that looks up the category paths of an item identified by catalog and primary
 * key, and returns them as a script map. _init stores the operand expressions by position: the
 * first three are required and the last two are optional. _invoke evaluates them against the local
 * variables and fills in defaults for a missing root flag or tree. It then delegates the lookup to
 * Item.getCategoryPathsForPrimaryKey with the script's context.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.Item;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

public class GenGetCtgItemCategoryPathsForPrimaryKeyOperation extends COperation {
	protected IOperation m_iopCtg = null;
	protected IOperation m_iopPrimaryKey = null;
	protected IOperation m_iopDelim = null;
	protected IOperation m_iopBWithRoot = null;
	protected IOperation m_iopCtr = null;

	/**
	 * Operands 0 to 2 are read without a size check, so fewer than three raises an index error;
	 * operands 3 and 4 are set only when present and otherwise leave their fields null.
	 */
	protected void _init(ArrayList operandList) throws AustinException {
		m_iopCtg = (IOperation) operandList.get(0);
		m_iopPrimaryKey = (IOperation) operandList.get(1);
		m_iopDelim = (IOperation) operandList.get(2);
		if (operandList.size() > 3) {
			m_iopBWithRoot = (IOperation) operandList.get(3);
		}
		if (operandList.size() > 4) {
			m_iopCtr = (IOperation) operandList.get(4);
		}
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {
		// The context is read from the local variables under the context key and handed to the
		// static lookup below.
		AustinContext ctx = (AustinContext) COperation.getVariable(hmLocalVariable, ScriptContextEnum.CTX_ENUM.db);

		// Evaluating operands
		ICatalog ctg = m_iopCtg != null ? (ICatalog) m_iopCtg.invoke(hmLocalVariable) : null;
		String sPrimaryKey = m_iopPrimaryKey != null ? (String) m_iopPrimaryKey.invoke(hmLocalVariable) : null;
		String sDelim = m_iopDelim != null ? (String) m_iopDelim.invoke(hmLocalVariable) : null;
		Boolean bWithRoot = m_iopBWithRoot != null ? (Boolean) m_iopBWithRoot.invoke(hmLocalVariable) : null;
		ICategoryTree ctr = m_iopCtr != null ? (ICategoryTree) m_iopCtr.invoke(hmLocalVariable) : null;

		// calculating operands
		boolean bWithRootTmp = false;
		if (bWithRoot != null) {
			bWithRootTmp = bWithRoot.booleanValue();
		}

		// Without a tree operand, the checks default tree id is passed in place of a real tree id.
		int idCtr = Checks.CATEGORY_TREE_ID_DEFAULT_VALUE;
		if (ctr != null) {
			idCtr = ctr.getId();
		}

		// The catalog operand has to evaluate to a catalog, because its id is read here directly.
		ArrayList alRet = Item.getCategoryPathsForPrimaryKey(ctx, sPrimaryKey, ctg.getId(), idCtr, sDelim, bWithRootTmp);

		return ScriptUtils.buildHashMapFromArray(alRet);

	}

}
