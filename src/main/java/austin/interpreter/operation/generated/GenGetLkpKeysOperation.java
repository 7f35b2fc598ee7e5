/*
 * Returns the keys of a lookup table. The table is obtained by evaluating the single operand
 * stored in _init, and its getKeys result is passed to ScriptUtils.buildHashMapFromArray, which
 * produces the value handed back to the script.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetLkpKeysOperation extends COperation
{
	protected IOperation	m_iopLkp	= null;

	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopLkp = (IOperation)inputParams.get(0);
	}

	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		alsanor.interfaces.ILookupTable Lkp           = null;
		java.lang.Object                            ret           = null;
		
		if (m_iopLkp != null)
		    Lkp = (alsanor.interfaces.ILookupTable) m_iopLkp.invoke(scriptContext);
		    
		ret = ScriptUtils.buildHashMapFromArray(Lkp.getKeys());
		
		return ret;
	}

}
