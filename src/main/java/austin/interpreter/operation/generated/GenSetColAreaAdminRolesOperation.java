/*
 * Sets the admin roles of a collaboration area. Each value in the supplied map is a role name, and
 * the keys are ignored; each name is looked up within the context's company. Every role found
 * becomes a role-type WorkflowPerformer, and the whole list is handed to setAdminPerformers with
 * ROLE_ENUM.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import calrenor.common.WorkflowPerformer;
import calrenor.interfaces.ICollaborationArea;

public class GenSetColAreaAdminRolesOperation extends COperation {

	protected IOperation m_iopColArea = null;
	protected IOperation m_iopRoles = null;
	
	protected void _init(final ArrayList lstParams) throws AustinException {
		m_iopColArea = (IOperation)lstParams.get(0);
		m_iopRoles = (IOperation)lstParams.get(1);	
	}
	
	protected Object _invoke(final HashMap hmVariables) throws AustinException {
		final AustinContext ctx = (AustinContext)getVariable(hmVariables,ScriptContextEnum.CTX_ENUM.db);
		final ICollaborationArea colArea = (ICollaborationArea)(m_iopColArea!=null?m_iopColArea.invoke(hmVariables):null);
		final HashMap htRoles = (HashMap)(m_iopRoles!=null?m_iopRoles.invoke(hmVariables):null);
		// The list is sized up front to the map size, because each entry either adds exactly one
		// performer or aborts the operation.
		int nRoles = htRoles.size();
		final ArrayList perfRoles = new ArrayList(nRoles);
		final Set set = htRoles.entrySet();
		for(Iterator it = set.iterator();it.hasNext();)
		{
			final Map.Entry me = (Map.Entry)it.next();
			final String sRole = (String)me.getValue();
			final GenSecRolRole role = GenSecRolRoleTable.getByRoleName(ctx,sRole,ctx.getCompanyId());
			// A missing role aborts before setAdminPerformers runs. So one bad name in {a:
			// "Admin", b: "Nope"} means this operation changes nothing on the area, whatever order
			// the entries are visited in.
			if(role == null)
			{
				throw new AustinException("Role :["+sRole+"] not found");
			}			
			final int roleId = role.getRoleId();			
			final WorkflowPerformer perf = new WorkflowPerformer(ctx,roleId,WorkflowPerformerTypeEnum.ROLE_ENUM);
			perfRoles.add(perf);
		}
		colArea.setAdminPerformers(perfRoles,WorkflowPerformerTypeEnum.ROLE_ENUM);
		return null;
	}	
}
