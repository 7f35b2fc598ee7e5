/*
 * Script operation that takes no arguments and returns the line entry stored in the script context
 * map.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

/*
	get current line number from interpreter
*/
public class GenGetCurrentLineOperation extends COperation 
{

	protected void _init (ArrayList parms) throws AustinException
	{

	}

	protected Object _invoke (HashMap ctx) throws AustinException
	{
		// The stored value is cast to String, so any other type there throws ClassCastException.
		String inLine = (String) COperation.getVariable (ctx, ScriptContextEnum.LINE_ENUM.db);
		return inLine;
	}
}
