/*
 * Returns the locales of a spec, read through the current context, in the script's map form. The
 * spec comes from the single operand. The collection returned by getLocales is turned into an
 * array and passed to ScriptUtils.buildHashMapFromArray.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetLocalesOperation extends COperation
{
	protected IOperation	m_iopSpec	= null;
	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopSpec = (IOperation)inputParams.get(0);
	}
	
	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		AustinContext  austinContext = (AustinContext) getVariable(scriptContext, ScriptContextEnum.CTX_ENUM.db);
		cyvalor.interfaces.ISpec Spec          = null;
		java.lang.Object      ret           = null;
		
		if (m_iopSpec != null)
			Spec = (cyvalor.interfaces.ISpec) m_iopSpec.invoke(scriptContext);
		    
		// toArray produces an array in the collection's iteration order, and that array is what
		// gets converted.
		ret = ScriptUtils.buildHashMapFromArray(Spec.getLocales(austinContext).toArray()); 
		return ret;
	}
}
