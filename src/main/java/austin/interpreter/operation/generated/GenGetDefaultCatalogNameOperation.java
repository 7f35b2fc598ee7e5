/*
 * Script operation that takes no arguments and returns the name of the catalog stored in the
 * script context map.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

public class GenGetDefaultCatalogNameOperation extends COperation 
{

	protected void _init (ArrayList parms) throws AustinException
	{

	}

	/**
	 * A missing catalog entry makes the getName call fail, so the context must hold one.
	 */
	protected Object _invoke (HashMap ctx) throws AustinException
	{
		//Invoke the real method that does the work
		return ((ICatalog) COperation.getVariable (ctx, ScriptContextEnum.CTG_ENUM.db)).getName();
	}
}
