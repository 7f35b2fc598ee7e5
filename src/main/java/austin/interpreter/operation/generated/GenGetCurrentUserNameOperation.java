/*
 * Script operation that takes no arguments and returns the user name from the security context of
 * the database handle in the script context map.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetCurrentUserNameOperation extends COperation 
{

	protected void _init (ArrayList parms) throws AustinException
	{

	}

	/**
	 * The database handle must be present in the context, because it is dereferenced to reach the
	 * security context.
	 */
	protected Object _invoke (HashMap ctx) throws AustinException
	{
		//cast the context
		AustinContext db = (AustinContext) COperation.getVariable (ctx, ScriptContextEnum.CTX_ENUM.db);



		//Invoke the real method that does the work
		return db.getSecurityContext().getUsername();
	}
}
