/*
 * Fetches the marked entries of a work list, either within a given start and end or across the
 * whole list. The work list is the required first operand. Start and end are optional second and
 * third operands, read only when present.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetMarkedEntriesOperation extends COperation
{
	protected IOperation	m_iopWorkList	= null;
	protected IOperation	m_iopStart	= null;
	protected IOperation	m_iopEnd	= null;
	
	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopWorkList = (IOperation)inputParams.get(0);
		// Operand positions are fixed, so an end can only be given together with a start.
		if (inputParams.size() > 1)
			m_iopStart = (IOperation)inputParams.get(1);
		if (inputParams.size() > 2)
			m_iopEnd = (IOperation)inputParams.get(2);	
	}

	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		AustinContext    austinContext = (AustinContext) getVariable(scriptContext, ScriptContextEnum.CTX_ENUM.db);
		cyvalor.interfaces.IWorkEntryList workList = null;
		java.lang.Integer  	start = null;
		java.lang.Integer  	end = null;
		java.lang.Object		worklistentries = null;
		
		if(m_iopWorkList != null)		
			workList = (cyvalor.interfaces.IWorkEntryList)m_iopWorkList.invoke(scriptContext);
		
		if (m_iopStart != null) {
			start = (java.lang.Integer) m_iopStart.invoke(scriptContext);
		} 		
		
		if (m_iopEnd != null) {
			end = (java.lang.Integer) m_iopEnd.invoke(scriptContext);
		} 		
			
		// Both bounds must be present to be used; if only start is given, it is ignored and the
		// full range applies.
		if((null!=start) && (null!=end))
		{
			// The bounds are passed to getMarkedEntries as given, without comparing them to the
			// list size.
			worklistentries = workList.getMarkedEntries(start.intValue(),end.intValue());
			
		}
		else
		{
			// no range given: whole work list
			worklistentries = workList.getMarkedEntries(0,workList.size());
		}		
						
		return worklistentries;
	}

}
