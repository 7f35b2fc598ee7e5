/*
 * Script operation that takes no arguments and returns the name of the spec map stored in the
 * script context map.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISpecMap;

public class GenGetDefaultSpecMapNameOperation extends COperation 
{

	protected void _init (ArrayList parms) throws AustinException
	{

	}

	protected Object _invoke (HashMap ctx) throws AustinException
	{
		// The spec map entry must be present, since it is cast and dereferenced directly.
		return ((ISpecMap) COperation.getVariable (ctx, ScriptContextEnum.SPECMAP_ENUM.db)).getName();
	}
}
