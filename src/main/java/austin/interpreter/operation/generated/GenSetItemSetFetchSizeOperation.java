/*
 * Sets the fetch size of an item set from a script value. Operand 0 yields the IItemSet and
 * operand 1 the size, which _invoke passes to setFetchSize before returning null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItemSet;

public class GenSetItemSetFetchSizeOperation extends COperation 
{
	protected IOperation m_iopItemSet = null;
	protected IOperation m_iopI = null;

	protected void _init(ArrayList arList) throws AustinException 
	{
		m_iopItemSet = (IOperation) arList.get(0);
		m_iopI = (IOperation) arList.get(1);

	}

	protected Object _invoke(HashMap variableList) throws AustinException 
	{
		IItemSet toItemSet = (m_iopItemSet == null) ? null
				: (IItemSet) m_iopItemSet.invoke(variableList);
		// The size operand must evaluate to exactly an Integer; a Long or Double result fails the
		// cast with ClassCastException.
		Integer fetchSize = (m_iopI == null) ? null
				: (Integer) m_iopI.invoke(variableList);

		toItemSet.setFetchSize(fetchSize);

		return null;
	}
}
