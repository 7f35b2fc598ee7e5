/*
 * Script operation that resolves a primary key within a catalog to an item id, returned boxed as
 * an Integer. Operand 0 is the catalog expression and operand 1 the key expression, and _init
 * requires both.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

public class GenGetCtgItemIdByPrimaryKeyOperation extends COperation {
	protected IOperation m_iopCatalog = null;
	protected IOperation m_iopSPrimaryKey = null;

	protected void _init(ArrayList operandList) throws AustinException {
		m_iopCatalog = (IOperation) operandList.get(0);
		m_iopSPrimaryKey = (IOperation) operandList.get(1);
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {

		// Evaluating operands
		ICatalog catalog = m_iopCatalog != null ? (ICatalog) m_iopCatalog.invoke(hmLocalVariable) : null;
		String sPrimaryKey = m_iopSPrimaryKey != null ? (String) m_iopSPrimaryKey.invoke(hmLocalVariable) : null;

		// The catalog's getItemIdByPrimaryKey does the lookup, and the int it returns is boxed and
		// passed back unchanged.
		return new Integer((catalog.getItemIdByPrimaryKey(sPrimaryKey)));
	}

}
