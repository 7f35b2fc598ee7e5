/*
 * Sets the localized flag on a mutable spec. The second operand is optional: _init reads it only
 * when the list holds more than one element. When it is absent, _invoke passes null as the flag.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IMutableSpec;

public class GenSetLocalizedOperation extends COperation 
{
	protected IOperation m_iopSpec = null;
	protected IOperation m_iopBLocalized = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopSpec = (IOperation)arList.get(0);
		if (arList.size()>1)
			m_iopBLocalized = (IOperation)arList.get(1);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		AustinContext cntx = (AustinContext)getVariable(variableList,ScriptContextEnum.CTX_ENUM.db);
		IMutableSpec toSpec = (m_iopSpec==null)?null:(IMutableSpec)m_iopSpec.invoke(variableList);
		Boolean bLocalized = (m_iopBLocalized==null)?null:(Boolean)m_iopBLocalized.invoke(variableList);
		// Only a null spec is skipped. The flag is not checked, so a null flag still reaches
		// setLocalized.
		if ((null)!=toSpec)
		{
			toSpec.setLocalized(bLocalized);
		}
		
		

		return null;
	}
}
