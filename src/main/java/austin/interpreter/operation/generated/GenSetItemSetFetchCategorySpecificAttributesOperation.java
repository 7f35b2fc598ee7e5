/*
 * Turns category-specific attribute fetching on or off for an item set. Operand 0 yields the
 * IItemSet and operand 1 a Boolean flag, which _invoke passes straight to the set before returning
 * null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItemSet;

public class GenSetItemSetFetchCategorySpecificAttributesOperation extends COperation 
{
	protected IOperation m_iopItemSet = null;
	protected IOperation m_iopB = null;

	protected void _init(ArrayList arList) throws AustinException 
	{
		m_iopItemSet = (IOperation) arList.get(0);
		m_iopB = (IOperation) arList.get(1);

	}

	protected Object _invoke(HashMap variableList) throws AustinException 
	{
		IItemSet toItemSet = (m_iopItemSet == null) ? null
				: (IItemSet) m_iopItemSet.invoke(variableList);
		// The flag operand must evaluate to a Boolean; any other result fails the cast with
		// ClassCastException.
		Boolean fetchCategorySpecificAttributes = (m_iopB == null) ? null
				: (Boolean) m_iopB
						.invoke(variableList);

		toItemSet
				.setFetchCategorySpecificAttributes(fetchCategorySpecificAttributes);

		return null;
	}
}
