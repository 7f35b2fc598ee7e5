/*
 * Returns the display name of a Locale taken from the single operand, or null when there is no
 * operand or it yields null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

// Get locale display name
public class GenGetLocaleDisplayNameOperation extends COperation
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
			// getDisplayName renders the name in the JVM's default display locale, so the same
			// Locale can produce different text on servers with different defaults.
			ret = loc.getDisplayName();
		}
		
		return ret;
	}
}
