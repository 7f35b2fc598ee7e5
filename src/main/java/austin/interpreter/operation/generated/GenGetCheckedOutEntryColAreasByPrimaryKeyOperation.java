/*
 * Looks up an entry's collaboration info by primary key in a container and turns it into
 * collaboration-area names using AbstractEntry and the job context. The names are returned as a
 * map built by ScriptUtils.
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

import cyvalor.common.AbstractContainer;
import cyvalor.common.AbstractEntry;
import cyvalor.interfaces.IContainer;

public class GenGetCheckedOutEntryColAreasByPrimaryKeyOperation extends COperation
{
	protected IOperation m_iopContainer = null;
	
	protected IOperation m_iopSPrimaryKey = null;
	
	protected void _init(ArrayList lAr) throws AustinException
	{
		m_iopContainer = (IOperation)lAr.get(0);
		m_iopSPrimaryKey = (IOperation)lAr.get(1);
	}
	
	protected Object _invoke(HashMap vCode) throws AustinException
	{
		AustinContext jobCtx = null;

		jobCtx = (AustinContext)getVariable(vCode, ScriptContextEnum.CTX_ENUM.m_sName);
		
		IContainer ctr = (IContainer) (m_iopContainer!=null?m_iopContainer.invoke(vCode):null);
		String sPrimaryKey = (String) (m_iopSPrimaryKey!=null?m_iopSPrimaryKey.invoke(vCode):null);

		String collabGroups = null;
		// A null container, or a null or empty key, skips the lookup and falls through to the
		// null-array result.
		if ((null != ctr) && (null != sPrimaryKey) && (!"".equals(sPrimaryKey))) {
			// The container is cast to AbstractContainer because the primary-key lookup of
			// collaboration info is called on that class.
			collabGroups = ((AbstractContainer)ctr).getEntryCollabInfoByPrimaryKey(sPrimaryKey);
			if ((null != collabGroups) && (!"".equals(collabGroups))) {
				String retVal[] = AbstractEntry.getColAreasForCollabInfo(jobCtx, collabGroups);
				return ScriptUtils.buildHashMapFromArray(retVal);
			}
		}
		// Every path without non-empty collaboration info ends here, passing a null array to
		// buildHashMapFromArray.
		return ScriptUtils.buildHashMapFromArray((String[])null);
	}
}
