/*
 * Evaluates one collaboration-area argument and returns the names of its admin users as a map
 * built by ScriptUtils. It returns null when getAdminUsers returns null.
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

import calrenor.common.WorkflowPerformer;
import calrenor.interfaces.ICollaborationArea;

public class GenGetColAreaAdminUsersOperation extends COperation
{
	protected IOperation m_iopColArea = null;
	
	protected void _init(ArrayList lAr) throws AustinException
	{
		m_iopColArea = (IOperation)lAr.get(0);
	}
	
	protected Object _invoke(HashMap vCode) throws AustinException
	{
		AustinContext jobCtx = null;

		jobCtx = (AustinContext)getVariable(vCode, ScriptContextEnum.CTX_ENUM.m_sName);

		Object retVal = ((m_iopColArea != null) ? (ICollaborationArea)m_iopColArea.invoke(vCode) : null).getAdminUsers();
		if (retVal != null) {
			// The result is read as an ArrayList of WorkflowPerformer objects, and each
			// performer's name is copied into an array of the same size, so two performers give a
			// two-element array.
			String[] listReturned = new String[((ArrayList)retVal).size()];
			for (int i = 0; i < ((ArrayList)retVal).size(); i++) {
				listReturned[i] = ((WorkflowPerformer)((ArrayList)retVal).get(i)).getName();
			}
			return ScriptUtils.buildHashMapFromArray(listReturned);
		}
		else return null;
	}
}
