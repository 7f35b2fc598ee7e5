/*
 * Script operation that takes no arguments and returns the destination catalog stored in the
 * script context map.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

public class GenGetDestinationCatalogOperation extends COperation 
{

	protected void _init (java.util.ArrayList parms) throws AustinException
	{

	}

	/**
	 * The value is cast to ICatalog, so anything else stored under that key throws
	 * ClassCastException.
	 */
	protected Object _invoke (java.util.HashMap ctx) throws AustinException
	{


		//Invoke the real method that does the work
		return (alsanor.interfaces.ICatalog) COperation.getVariable (ctx, ScriptContextEnum.DESTINATION_CATALOG_ENUM.db);
	}
}
