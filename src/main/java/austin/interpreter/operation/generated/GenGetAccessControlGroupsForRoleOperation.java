/*
 * Collects the names of the access control groups assigned to a role and returns them as a HashMap
 * built by StringUtils.convertArrayListToHashMap. When the child yields null, the method returns
 * null before the security context is consulted.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetAccessControlGroupsForRoleOperation extends COperation {
	protected IOperation m_iopRole = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopRole = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		HashMap hm = null;
		AustinContext austinContext = (AustinContext) getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

		GenSecRolRole oRole = null;

		oRole = (m_iopRole != null) ? (GenSecRolRole) m_iopRole.invoke(hmArgs) : null;

		// The early return means a null role gives the script null, not an empty map.
		if (null == oRole)
			return null;

		// The group names are resolved from the role's id through the current security context.
		ArrayList alAccessControlGroupNames = austinContext.getSecurityContext().getAccessControlGroupNamesForRole(oRole.getRoleId());

		hm = StringUtils.convertArrayListToHashMap(alAccessControlGroupNames);

		return hm;
	}
}
