/*
 * Script operation that reports as a Boolean whether a user is enabled, judged from the user
 * record's active flag.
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

public class GenGetUserEnabledOperation extends COperation
{


// properties

	protected IOperation m_iopUser = null;


// operations & utility methods

	protected void _init(ArrayList params) throws AustinException
	{

		int iii = 0;
		// Parameter 0 must evaluate to a user record.
		m_iopUser = (IOperation) params.get(iii++);

	}

	protected Object _invoke(HashMap context) throws AustinException
	{
		AustinContext actx = (AustinContext) COperation.getVariable( context , ScriptContextEnum.CTX_ENUM.db );

		GenSecScuUser user =
				(m_iopUser != null ? (GenSecScuUser) m_iopUser.invoke( context ) : null);


		// Only the exact string "Y" counts as enabled, so "N", "y" or an empty flag all give
		// false; equals is called on the flag, so both the user and its flag must be non-null.
		return new Boolean( user.getActive().equals( "Y" ) );
	}

}
