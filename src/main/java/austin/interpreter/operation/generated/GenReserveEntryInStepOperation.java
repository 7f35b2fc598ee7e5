/*
 * Reserves a lock on an entry at one workflow step of a collaboration area and returns a Boolean.
 * The step is resolved from a text path within the area's workflow. The lock is then reserved for
 * the system when no username is given, or for the named user when one is. An unknown step or user
 * gives Boolean.FALSE.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

public class GenReserveEntryInStepOperation extends COperation
{
	//Parameter names
	protected IOperation
		m_iopColArea		= null,
		m_iopEntry = null,
		m_iopStepPath = null,
		m_iopUsername = null;

	protected void _init(ArrayList alGIVen)
			throws AustinException
	{
		m_iopColArea		= (IOperation) alGIVen.get(0);
		m_iopEntry			= (IOperation) alGIVen.get(1);

		m_iopStepPath		= (IOperation) alGIVen.get(2);
		// The username parameter is optional. With only three parameters it stays null, and
		// _invoke takes the system branch.
		if (alGIVen.size() > 3)
			m_iopUsername = (IOperation) alGIVen.get(3);
	}

	protected Object _invoke(HashMap hmGlVariables)
			throws AustinException
	{
		AustinContext ctx = (AustinContext) COperation.getVariable(hmGlVariables, ScriptContextEnum.CTX_ENUM.db);

		ICollaborationArea colAreaObj	= (m_iopColArea != null) ?
			(ICollaborationArea) m_iopColArea.invoke(hmGlVariables) : null;

		IEntry entryToReserve			= (m_iopEntry != null) ?
			(IEntry) m_iopEntry.invoke(hmGlVariables) : null;

		String sStepPath								= (m_iopStepPath != null) ?
			(String) m_iopStepPath.invoke(hmGlVariables) : null;

		String sUsername								= (m_iopUsername != null) ?
			(String) m_iopUsername.invoke(hmGlVariables) : null;

		// The step is looked up by the id of the area's workflow, so the area must be non-null and
		// have a workflow.
		IStepAtPath step	= StepAtPath.getByTextPath(ctx, colAreaObj.getWorkflow().getId(), sStepPath);

		if (step == null)
			return Boolean.FALSE;

		if (sUsername == null)
		{
			//Case where system is reserving
			return new Boolean(colAreaObj.reserveLockForEntry(entryToReserve, step));
		}
		else
		{
			//Case where user is reserving explicitly
			
			GenSecScuUser user =
				GenSecScuUserTable.getByUsername(ctx, sUsername);

			if (user == null)
				return Boolean.FALSE;
			else
			{
				// Only the user's numeric id is passed on, which selects the reserveLockForEntry
				// overload that reserves for that user.
				int liUserId = user.getUserId();
				return new Boolean(colAreaObj.reserveLockForEntry(entryToReserve, step, liUserId));
			}			
		}
	}
}
