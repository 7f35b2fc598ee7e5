/*
 * Script operation that adds a security role and returns the stored role's info map, or null when
 * no role was created. The name is required and must be non-empty. The description is an optional
 * second argument that falls back to the name.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.security.ObjectActionInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class GenCreateRoleOperation extends COperation {

	protected IOperation m_iopSRoleName = null;
	protected IOperation m_iopSRoleDesc= null;

	/**
	 * Only the first entry is required; a one-element list leaves the description operation null,
	 * so the description evaluates to null.
	 */
	protected void _init(ArrayList list) throws AustinException {
		m_iopSRoleName = (IOperation)list.get(0);
		if (list.size() > 1) {
			m_iopSRoleDesc = (IOperation)list.get(1);
		}
	}

	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		AustinContext ctx = (AustinContext)getVariable(varMap, ScriptContextEnum.CTX_ENUM.db);
		String sRoleName = null;
		String sRoleDesc = null;
		

		// Value assignments
		sRoleName = m_iopSRoleName != null ? (String)m_iopSRoleName.invoke(varMap) : null;
		sRoleDesc = m_iopSRoleDesc != null ? (String)m_iopSRoleDesc.invoke(varMap) : null;
		
		// Operations
		if ((null != sRoleName) && !sRoleName.equals("")) {
			ctx.getCompanyId();
			// A role is created only when the security context grants the modify-roles access;
			// without it, as with a null or empty name, the method returns null without raising an
			// error.
			if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.Security__modify_roles_access)) {
				// Example: name "editors" with description "" stores "editors" as both name and
				// description.
				if ((null == sRoleDesc) || sRoleDesc.equals("")) {
					sRoleDesc = sRoleName;
				}
				// addRole returns the new role's numeric id, which is used at once to read the
				// role back as a HashMap for the script.
				int rid = ctx.getSecurityContext().addRole(sRoleName, sRoleDesc);
				HashMap roleInfo = ctx.getSecurityContext().getRoleInfo(rid);
				return roleInfo;
			}
		}
		return null;
	}
}
