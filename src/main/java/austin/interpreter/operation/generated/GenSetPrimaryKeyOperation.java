/*
 * Sets the primary key value of an entry. Operand 0 yields the IEntry and operand 1 the key, which
 * _invoke passes to setPrimaryKey before returning null. A key result that is not a String fails
 * its cast with ClassCastException.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

public class GenSetPrimaryKeyOperation extends COperation 
{
	protected IOperation m_iopEntry = null;
	protected IOperation m_iopValue = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopEntry = (IOperation)arList.get(0);
		m_iopValue = (IOperation)arList.get(1);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		IEntry toEntry = (m_iopEntry==null)?null:(IEntry)m_iopEntry.invoke(variableList);
		String soValue = (m_iopValue==null)?null:(String)m_iopValue.invoke(variableList);

		toEntry.setPrimaryKey(soValue);

		return null;
	}
}
