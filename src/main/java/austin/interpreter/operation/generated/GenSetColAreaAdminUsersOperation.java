/*
 * Sets the admin users of a collaboration area. Each value in the supplied map is a user name, and
 * the keys are ignored; each name is looked up within the context's company through
 * getByUserCompany. Every user found becomes a user-type WorkflowPerformer, and the list goes to
 * setAdminPerformers with USER_ENUM.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import calrenor.common.WorkflowPerformer;
import calrenor.interfaces.ICollaborationArea;

public class GenSetColAreaAdminUsersOperation extends COperation {

	protected IOperation m_iopColArea = null;
	protected IOperation m_iopUsers = null;
	
	protected void _init(final ArrayList lstParams) throws AustinException {
		m_iopColArea = (IOperation)lstParams.get(0);
		m_iopUsers = (IOperation)lstParams.get(1);	
	}
	
	protected Object _invoke(final HashMap hmVariables) throws AustinException {
		final AustinContext ctx = (AustinContext)getVariable(hmVariables,ScriptContextEnum.CTX_ENUM.db);
		final ICollaborationArea colArea = (ICollaborationArea)(m_iopColArea!=null?m_iopColArea.invoke(hmVariables):null);
		final HashMap htUsers = (HashMap)(m_iopUsers!=null?m_iopUsers.invoke(hmVariables):null);
		// The list is sized up front to the map size, because each entry either adds exactly one
		// performer or aborts the operation.
		int nUsers = htUsers.size();
		final ArrayList perfUsers = new ArrayList(nUsers);
		final Set set = htUsers.entrySet();
		for(Iterator it = set.iterator();it.hasNext();)
		{
			final Map.Entry me = (Map.Entry)it.next();
			final String sUser = (String)me.getValue();
			final GenSecScuUser user = GenSecScuUserTable.getByUserCompany(ctx,sUser,ctx.getCompanyId());
			// An unknown user aborts before setAdminPerformers runs. So one bad name in {a:
			// "jsmith", b: "nobody"} means this operation changes nothing on the area, whatever
			// order the entries are visited in.
			if(user == null)
			{
				throw new AustinException("User :["+sUser+"] not found");
			}			
			final int userId = user.getUserId();			
			final WorkflowPerformer perf = new WorkflowPerformer(ctx,userId,WorkflowPerformerTypeEnum.USER_ENUM);
			perfUsers.add(perf);
		}
		colArea.setAdminPerformers(perfUsers,WorkflowPerformerTypeEnum.USER_ENUM);
		return null;
	}	
}
