/*
 * Turns an entry's collaboration info string into collaboration-area names using AbstractEntry and
 * the job context, and returns them as a map built by ScriptUtils.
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

import cyvalor.common.AbstractEntry;
import cyvalor.interfaces.IEntry;

public class GenGetCheckedOutEntryColAreasOperation extends COperation
{
	protected IOperation m_iopEntry = null;
	
	protected void _init(ArrayList lAr) throws AustinException
	{
		m_iopEntry = (IOperation)lAr.get(0);
	}
	
	protected Object _invoke(HashMap vCode) throws AustinException
	{
		AustinContext jobCtx = null;

		jobCtx = (AustinContext)getVariable(vCode, ScriptContextEnum.CTX_ENUM.m_sName);
		
		IEntry entry = (IEntry) (m_iopEntry!=null?m_iopEntry.invoke(vCode):null);

		// A null entry leaves the array null, and that null array is passed to
		// buildHashMapFromArray, the same result the primary-key variant gives when it has no
		// info.
		String retVal[] = null;
		if (null != entry) {
			String collabGroups = entry.getColAreaInfoString();
			retVal = AbstractEntry.getColAreasForCollabInfo(jobCtx,collabGroups);
		}
		return ScriptUtils.buildHashMapFromArray(retVal);
	}
}
