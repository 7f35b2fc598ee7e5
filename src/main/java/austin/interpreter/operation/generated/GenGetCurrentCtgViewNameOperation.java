/*
 * Script operation that takes no arguments and returns the current catalog view name, read from
 * the script context map and passed through StringUtils.checkString.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetCurrentCtgViewNameOperation extends COperation 
{

	/**
	 * Nothing to capture, since the operation takes no parameters.
	 */
	protected void _init (ArrayList parms) throws AustinException
	{

	}

	/**
	 * The context lookup of the database handle has no effect on the returned value.
	 */
	protected Object _invoke (HashMap ctx) throws AustinException
	{
		//cast the context
		AustinContext db = (AustinContext) COperation.getVariable (ctx, ScriptContextEnum.CTX_ENUM.db);



		//Invoke the real method that does the work
		return StringUtils.checkString( (String) COperation.getVariable (ctx, ScriptContextEnum.CTG_VIEW_NAME_ENUM.db) );
	}
}
