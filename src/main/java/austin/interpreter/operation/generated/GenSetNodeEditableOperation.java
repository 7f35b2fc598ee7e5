/*
 * Marks a mutable node as editable or not. Operand 0 yields the IMutableNode and operand 1 a
 * Boolean, which _invoke passes to setEditable before returning null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IMutableNode;

public class GenSetNodeEditableOperation extends COperation 
{
	protected IOperation m_iopNode = null;
	protected IOperation m_iopBooleanEditable = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopNode = (IOperation)arList.get(0);
		m_iopBooleanEditable = (IOperation)arList.get(1);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		IMutableNode toNode = (m_iopNode==null)?null:(IMutableNode)m_iopNode.invoke(variableList);
		// The node operand must evaluate to an IMutableNode and the flag to a Boolean; any other
		// result type fails its cast with ClassCastException.
		Boolean boEditable = (m_iopBooleanEditable==null)?null:(Boolean)m_iopBooleanEditable.invoke(variableList);

		toNode.setEditable(boEditable);

		return null;
	}
}
