/*
 * Script operation that fetches a user-defined log by name from a container. _invoke evaluates the
 * container operand and the name operand, then asks UserDefinedLog.getLogByName for the log keyed
 * by that name, the container's id and the database code of the container's type, using the
 * database context from the script context.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.UserDefinedLog;

import cyvalor.interfaces.IContainer;

public class GenGetUserDefinedLogOperation extends COperation
{


// properties

	protected IOperation m_iopContainer = null;
	protected IOperation m_iopName = null;


// operations & utility methods

	protected void _init(ArrayList params) throws AustinException
	{

		// Parameter 0 must yield the container and parameter 1 the log name.
		int iii = 0;
		m_iopContainer = (IOperation) params.get(iii++);
		m_iopName = (IOperation) params.get(iii++);

	}

	protected Object _invoke(HashMap context) throws AustinException
	{
		AustinContext actx = (AustinContext) COperation.getVariable( context , ScriptContextEnum.CTX_ENUM.db );

		IContainer container =
				(m_iopContainer != null ? (IContainer) m_iopContainer.invoke( context ) : null);
		String name =
				(m_iopName != null ? (String) m_iopName.invoke( context ) : null);

		// The container must be non-null because its id and type are read directly, while a null
		// name is passed through unchanged.
		return UserDefinedLog.getLogByName(
				actx,
				name,
				container.getId(),
				container.getContainerType().db );
	}

}
