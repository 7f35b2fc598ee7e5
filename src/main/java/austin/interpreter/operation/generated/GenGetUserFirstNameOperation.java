/*
 * Script operation that returns the first name stored on a user record obtained from its single
 * operand.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetUserFirstNameOperation extends COperation
{


// properties

	protected IOperation m_iopUser = null;


// operations & utility methods

	protected void _init(ArrayList params) throws AustinException
	{
		int iii = 0;
		// Parameter 0 supplies the user operand; further parameters are not read.
		m_iopUser = (IOperation) params.get(iii++);
	}

	protected Object _invoke(HashMap context) throws AustinException
	{
		AustinContext actx = (AustinContext) COperation.getVariable( context , ScriptContextEnum.CTX_ENUM.db );
		GenSecScuUser user = ( m_iopUser != null ? (GenSecScuUser) m_iopUser.invoke( context ) : null );
		// Requires a non-null user, since the getter is called directly on the operand's result.
		return user.getFirstName();

	}

}
