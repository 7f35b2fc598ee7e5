/*
 * Returns the catalog that owns an item, reading the item from the single child operation and
 * calling getCatalog on it.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

public class GenGetCatalogOperation extends COperation {
	protected IOperation m_iopItem = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopItem = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		Object retVal = null;
		IItem item = null;

		// The child's value must be an IItem for this cast to succeed.
		item = (m_iopItem != null) ? (IItem) m_iopItem.invoke(hmArgs) : null;

		retVal = item.getCatalog();

		return retVal;
	}
}
