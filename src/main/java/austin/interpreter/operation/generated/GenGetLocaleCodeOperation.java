/*
 * Turns a Locale from the single operand into its code via Locale.toString, such as "en_US" for
 * English in the United States; a missing operand or a null locale gives null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

// Get locale code
public class GenGetLocaleCodeOperation extends COperation
{
	protected IOperation	m_iopLoc	= null;

	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopLoc = (IOperation)inputParams.get(0);
	}

	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		java.util.Locale    loc           = null;
		java.lang.Object                            ret           = null;
		
		if (m_iopLoc != null)
		    loc = (java.util.Locale) m_iopLoc.invoke(scriptContext);
		    
		if(loc != null)
		{
			// toString joins language, country and variant with underscores, so a language-only
			// locale yields just "fr".
			ret = loc.toString();
		}
		
		return ret;
	}

}
