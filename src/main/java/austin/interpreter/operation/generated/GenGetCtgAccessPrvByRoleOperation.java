/*
 * Returns the catalog access privilege for a container, optionally narrowed to one security role.
 * The role list depends on the caller: an admin gets every role of the company, and anyone else
 * gets only their own roles. The role name is matched against that list to pick a role id, which
 * is handed with the container to the privilege lookup. When the list is null, null is returned.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgAccessPrv;

import cyvalor.interfaces.IContainer;

/**
 * This function gets Access Privilege for the Container and optional Security Role.
 */
public class GenGetCtgAccessPrvByRoleOperation extends COperation {

    // optional operation parameters: Container ; Security Role Name
    protected IOperation m_iopContainer = null;

    protected IOperation m_iopSRoleName = null;

    protected void _init(ArrayList vArgOps) throws AustinException {
        m_iopContainer = (IOperation) vArgOps.get(0);
        // The role name argument is optional: with only one argument the field stays null, and so
        // does the role name.
        if (vArgOps.size() > 1) {
            m_iopSRoleName = (IOperation) vArgOps.get(1);
        }
    }

    protected Object _invoke(HashMap args) throws AustinException {
        AustinContext ctx = (AustinContext) COperation.getVariable(args, ScriptContextEnum.CTX_ENUM.db);
        IContainer container = (m_iopContainer != null) ? (IContainer) m_iopContainer.invoke(args) : null;
        String sRoleName = (m_iopSRoleName != null) ? (String) m_iopSRoleName.invoke(args) : null;
        GenSecRolRole[] roles = null;
        CtgAccessPrv result = null;

        // Admins see all roles of the current company, and other users see only the roles assigned
        // to their own user id in that company.
        if (ctx.getSecurityContext().isAdmin()) roles = GenSecRolRoleTable.getByCompany(ctx, ctx.getCompanyId()); else roles = ctx.getSecurityContext().getRolesForUser(ctx.getSecurityContext().getUserId(), ctx.getCompanyId());
        if (roles != null) {
            // MIN_VALUE marks "no role matched" and is passed on as-is. For example, a null role
            // name fails the "All Roles" test and then equals no role name, so the id stays
            // MIN_VALUE.
            int nRoleId = Integer.MIN_VALUE;
            if (!"All Roles".equals(sRoleName)) {
                for (int i = 0; i < roles.length; i++) {
                    // Admin roles are skipped. When several roles share the name, the last one in
                    // array order wins, because each match overwrites the id.
                    if (roles[i].getRoleName().equals(sRoleName) && !ctx.getSecurityContext().isAdminRole(roles[i].getRoleId())) {
                        nRoleId = roles[i].getRoleId();
                    }
                }
            } else {
                // -1: no filtering by security role
                nRoleId = -1;
            }
            // The id passed on is a matched role id, -1 for "All Roles", or MIN_VALUE when nothing
            // matched.
            result = CtgAccessPrv.getByCtgRole(ctx, container, nRoleId);
        }
        return result;
    }

    public GenGetCtgAccessPrvByRoleOperation() {
        super();
    }

}
