/*
 * Stores a script-computed value in the variable map under a computed name. Operand 0 yields the
 * variable name and operand 1 any object. _invoke evaluates both against the current map, hands
 * them to the base class setVariable and returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenSetScriptContextValueOperation extends COperation 
{
	protected IOperation m_iopSVariableName = null;
	protected IOperation m_iopOVariableValue = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopSVariableName = (IOperation)arList.get(0);
		m_iopOVariableValue = (IOperation)arList.get(1);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		String soVariableName = (null==m_iopSVariableName)?null:(String)m_iopSVariableName.invoke(variableList);
		// The value is not cast, so any object, including null, is passed on exactly as evaluated.
		Object objVariableValue = (null==m_iopOVariableValue)?null:m_iopOVariableValue.invoke(variableList);

		setVariable(variableList,soVariableName,objVariableValue);
		return null;
	}
}
