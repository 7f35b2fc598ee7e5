/*
 * Script operation that returns the type of a validation error as a string, localized through the
 * database context when one is present.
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

public class GenGetValidationErrorTypeOperation extends COperation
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
		// A missing type comes back as the literal four-character string "null", not a Java null.
		if(error.getType() == null)
		{
			return "null";
		}

		// Without a database context the type's raw db code is returned; with one, toString(actx)
		// renders it through that context.
		if(actx == null)
		{
			return error.getType().db;
		}
		return error.getType().toString( actx );
	}

}
