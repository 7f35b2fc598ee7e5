/*
 * Fetches a lookup table by name through the context's lookup manager, either read-only at the
 * latest version or in its mutable form. The name is the required first operand, and the read-only
 * flag is an optional second operand.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CatalogMgr;

public class GenGetLkpByNameOperation extends COperation
{
	protected IOperation	m_iopSLkpName	= null;
	protected IOperation	m_iopIsReadOnly	= null;
	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopSLkpName = (IOperation)inputParams.get(0);
		// A one-operand call leaves the flag operation null, which later counts as read-only.
		if (inputParams.size() > 1)
			m_iopIsReadOnly = (IOperation)inputParams.get(1);
	}

	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		AustinContext                    austinContext = (AustinContext) getVariable(scriptContext, ScriptContextEnum.CTX_ENUM.db);
		java.lang.String                            sLkpName      = null;
		java.lang.Boolean                           isReadOnly    = null;
		alsanor.interfaces.ILookupTable ILookupTableObj = null;
		boolean                           isRO          = true;
		
		if (m_iopSLkpName != null)
			sLkpName = (java.lang.String) m_iopSLkpName.invoke(scriptContext);
		if (m_iopIsReadOnly != null)
			isReadOnly = (java.lang.Boolean) m_iopIsReadOnly.invoke(scriptContext);
		
		// Only an explicit Boolean false selects the mutable table; a missing operand, or one that
		// yields null, keeps the read-only default.
		isRO = (isReadOnly == null) ? true : isReadOnly.booleanValue();
		
		try
		{
			if(isRO)
				ILookupTableObj = austinContext.getLkpMgr().getByName(sLkpName,CatalogMgr.LATEST_VERSION);
			else
				ILookupTableObj = austinContext.getLkpMgr().getMutableByName(sLkpName);
		} catch(AustinException e)
		{
			// lookup table not available: null is returned
		}
		

		return ILookupTableObj;
	}

}
