/*
 * Script operation that reports which user holds the reservation lock on an entry at a workflow
 * step of a collaboration area. The step is found by its text path within the area's workflow, the
 * area supplies the lock for that entry and step, and the lock's user id is resolved to a user
 * record whose user name is returned. Each lookup that finds nothing ends the call with an empty
 * string instead of null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.gendb.GenWflCelCollEntryLock;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

public class GenGetUsernameForReservedEntryInStepOperation extends COperation
{

	protected IOperation m_iopColArea = null;
	protected IOperation m_iopEntry = null;
	protected IOperation m_iopStepPath = null;

	/**
	 * Parameters are positional: 0 is the collaboration area, 1 the entry and 2 the step's text
	 * path.
	 */
	protected void _init(ArrayList params) throws AustinException
	{
		m_iopColArea = (IOperation)params.get( 0 );
		m_iopEntry = (IOperation)params.get( 1 );
		m_iopStepPath = (IOperation)params.get( 2 );
	}

	protected Object _invoke(HashMap context) throws AustinException
	{
		AustinContext actx = (AustinContext)getVariable( context, ScriptContextEnum.CTX_ENUM.db );
		ICollaborationArea colarea = (m_iopColArea == null ? null :
			(ICollaborationArea)m_iopColArea.invoke( context ));
		IEntry entry = (m_iopEntry == null ? null :
			(IEntry)m_iopEntry.invoke( context ));
		String psPath = (m_iopStepPath == null ? null :
			(String)m_iopStepPath.invoke( context ));

		// The area must be non-null because its workflow id is read directly; the path is resolved
		// only within that workflow.
		IStepAtPath step = StepAtPath.getByTextPath( actx, colarea.getWorkflow().getId(), psPath );
		// An unknown path returns the same empty string as an unlocked entry or a missing user, so
		// callers cannot tell these cases apart.
		if(step == null) return "";

		GenWflCelCollEntryLock lock = colarea.getEntryLockInfo( entry, step );
		// No lock for this entry and step means the entry is not reserved there.
		if(lock == null) return "";

		GenSecScuUser user = GenSecScuUserTable.getById( actx, lock.getUserId() );
		// A lock whose user id matches no user record also yields the empty string.
		if(user == null) return "";

		return user.getUsername();
	}

}
