/*
 * Sets which attribute path serves as a spec's primary key. Operand 0 yields the spec and operand
 * 1 the path string; _invoke passes the path to setPrimaryKeyAttributePath and returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.MutableSpec;
import cyvalor.common.Spec;

public class GenSetPrimaryKeyPathOperation extends COperation 
{
	protected IOperation m_iopSpec = null;
	protected IOperation m_iopPrimaryKeyPath = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopSpec = (IOperation)arList.get(0);
		m_iopPrimaryKeyPath = (IOperation)arList.get(1);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		// The spec must be a MutableSpec at run time. It is cast to Spec here and to MutableSpec
		// before the call, and either cast otherwise throws ClassCastException.
		Spec toSpec = (m_iopSpec==null)?null:(Spec)m_iopSpec.invoke(variableList);
		String soPrimaryKeyPath = (m_iopPrimaryKeyPath==null)?null:(String)m_iopPrimaryKeyPath.invoke(variableList);

		((MutableSpec)toSpec).setPrimaryKeyAttributePath(soPrimaryKeyPath);

		return null;
	}
}
