/*
 * Takes no operands: _init stores nothing, and _invoke asks LocaleUtils for the localized spec
 * names of the current context, returning them in the script's map form built by ScriptUtils.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import austin.util.LocaleUtils;
// Get LocalizedSpecNames
public class GenGetLocalizedSpecNamesOperation extends COperation
{
	protected void _init(ArrayList inputParams) throws AustinException
	{		
	}
	
	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		AustinContext austinContext = (AustinContext) getVariable(scriptContext, ScriptContextEnum.CTX_ENUM.db);
		// The context taken from the script variables is the only input to the lookup.
		return ScriptUtils.buildHashMapFromArray(austin.util.LocaleUtils.getLocalizedSpecNames(austinContext));
	}
}
