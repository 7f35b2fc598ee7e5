/*
 * Tells whether an item has category mappings and returns the answer as a Boolean. The check
 * covers either one given category tree or any tree.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;

/**
 * Operation to see if an item is mapped to categories for a given category tree
 */
public class GenIsCtgItemMappedToCategoriesOperation extends COperation {
	protected IOperation m_iopItem = null;
	protected IOperation m_iopCtr = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopItem = (IOperation) alChildren.get(0);
		// The category tree child is optional. When it is absent or evaluates to null, the check
		// falls back to hasCategories across all trees.
		if (alChildren.size() > 1) {
			m_iopCtr = (IOperation) alChildren.get(1);
		}

	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		IItem item = m_iopItem != null ? (IItem) m_iopItem.invoke(hmVariables) : null;
		ICategoryTree ctr = m_iopCtr != null ? (ICategoryTree) m_iopCtr.invoke(hmVariables) : null;
		if (ctr != null)
			return new Boolean(item.hasCategoriesForCategoryTreeId(ctr.getId()));
		else
			return new Boolean(item.hasCategories());
	}
}
