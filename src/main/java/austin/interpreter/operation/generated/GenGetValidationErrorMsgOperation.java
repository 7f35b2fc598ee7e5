/*
 * Script operation that returns the message text carried by a validation error obtained from its
 * single operand.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.ValidationError;

public class GenGetValidationErrorMsgOperation extends COperation
{

	protected IOperation m_iopVError = null;

	protected void _init(ArrayList params) throws AustinException
	{
		// Parameter 0 must evaluate to a ValidationError.
		m_iopVError = (IOperation)params.get( 0 );
	}

	protected Object _invoke(HashMap context) throws AustinException
	{
		AustinContext actx = (AustinContext)getVariable( context, ScriptContextEnum.CTX_ENUM.db );

		ValidationError error = (m_iopVError == null ? null :
			(ValidationError)m_iopVError.invoke( context ));

		// The error must be non-null, since its message is read directly.
		return error.getError();
	}

}
