/*
 * Takes a role, a group name and a privilege map from its three operands, and requires the caller
 * to hold modify-roles access. When a group with that name exists, the resolved privileges are
 * appended to the role's system-wide object actions, and the combined set replaces the role's
 * actions for that group. Otherwise the group is created and given only the resolved privileges.
 * Privilege names are looked up exactly as given, and unresolvable ones are dropped. Every
 * exception is printed; AustinException is rethrown as is, and others are wrapped with a "Set ACG
 * for role failed" message.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecOacObjectAction;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.gendb.GenSecRolRole;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/*
 * Sets the ACG for the given role. If the ACG doesn't exist, it is created with the
 * given privileges. If it does exist, the given privileges are added to the role's
 * system-wide object type actions.
 */

public class SetACGForRoleOperation extends COperation 
{
    private static Logger logger = Logger.getLogger(SetACGForRoleOperation.class.getName());

    /**
     * These fields keep the operands and the results from the most recent call on this instance.
     */
    IOperation m_iopRole = null;
    IOperation m_iopACGName = null;
    IOperation m_iopPrivs = null;
    GenSecRolRole m_role = null;
    String m_acgName = null;
    ArrayList m_alPrivs = null;
    
    /**
     * The operands are, in order, the role, the group name and the privilege map.
     */
    protected void _init(ArrayList alOpers) throws AustinException 
    {
        m_iopRole = (IOperation) alOpers.get(0);
        m_iopACGName = (IOperation) alOpers.get(1);
        m_iopPrivs = (IOperation) alOpers.get(2);
    }
    
    protected Object _invoke(HashMap variables) throws AustinException 
    {     
        AustinContext ctx = (AustinContext) getVariable( variables, ScriptContextEnum.CTX_ENUM.db );
        m_role = (GenSecRolRole) m_iopRole.invoke(variables);
        m_acgName = (String)m_iopACGName.invoke(variables);
        // The privilege map is turned into a list of names that buildAccess casts to String.
        m_alPrivs = ScriptUtils.buildArrayListFromHashMap((HashMap)m_iopPrivs.invoke(variables));
        try
        {
            // The access check comes before any lookup or write, so an unauthorized caller changes
            // nothing.
            if (!ctx.getSecurityContext().hasAccess(ObjectActionInfo.Security__modify_roles_access))
                throw new AustinException("User not authorized to perform set ACG for role.");
            // Holds the company id, which is passed as the first argument to the security-context
            // writes.
            int roleId = ctx.getCompanyId();
            GenSecObgObjectGroup existingACG = GenSecObgObjectGroupTable.getByName(ctx, m_acgName, ctx.getCompanyId());
            int newOgid = 0;
            if (null != existingACG)
            {
                int ogid = existingACG.getId();
                // The role's current system-wide actions come first, followed by the newly
                // resolved ones. Duplicates are kept, so 4 existing actions plus 1 resolved
                // privilege give 5 entries.
                GenSecOacObjectAction _roleAccessLevels[] = ctx.getSecurityContext().getSystemWideObjectTypeActionsForRole(m_role.getRoleId());
                ArrayList alTemp = new ArrayList(_roleAccessLevels.length);
                alTemp.addAll(Arrays.asList(_roleAccessLevels));
                alTemp.addAll(Arrays.asList(buildAccess(m_alPrivs)));
                try 
                {
                    _roleAccessLevels = (GenSecOacObjectAction[])alTemp.toArray(new GenSecOacObjectAction[0]);
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                };
                // For an existing group, the combined set replaces the role's actions for that
                // group.
                ctx.getSecurityContext().replaceObjectActionsForRole(roleId, m_role.getRoleId(), _roleAccessLevels, ogid);
                ctx.getSecurityContext().updateObjectTypesForObjectGroup(roleId, _roleAccessLevels, ogid);
            }
            else
            {
                // A new group is created under the given name, used for both of the first two
                // arguments, and its id is used for both writes that follow.
                newOgid = ctx.getSecurityContext().insertObjectGroup(m_acgName, m_acgName, ctx.getCompanyId());   
                GenSecOacObjectAction _roleAccessLevels[] = buildAccess(m_alPrivs);
                ctx.getSecurityContext().updateObjectActionsForRole(roleId, m_role.getRoleId(), _roleAccessLevels, newOgid);
                ctx.getSecurityContext().updateObjectTypesForObjectGroup(roleId, _roleAccessLevels, newOgid);
            }
        } catch(Exception ae)
        {
            // The stack trace is printed for every exception, including the AustinException that
            // is rethrown unchanged.
            ae.printStackTrace();
            if (ae instanceof AustinException)
                throw (AustinException) ae;
            throw new AustinException("Set ACG for role failed: " + ae);
        }
        return null;
    }
    
    /**
     * Resolves each name through ObjectActionInfo. A name is skipped when its lookup throws a
     * RuntimeException (which is printed) or returns null, so the array may be shorter than the
     * input list or empty.
     */
    GenSecOacObjectAction[] buildAccess(ArrayList al)
    {
        ArrayList alTemp = new ArrayList(al.size());
        for (int t = 0; t < al.size(); t++)
        {
            String otName = (String)al.get(t);
            GenSecOacObjectAction oacAction = null;
            try
            {
                int oid = ObjectActionInfo.getObjectActionId(otName);
                oacAction = ObjectActionInfo.getObjectAction(oid);
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
            if (null != oacAction)
                alTemp.add(oacAction);
        }
        GenSecOacObjectAction _roleAccessLevels[] = (GenSecOacObjectAction[])
                alTemp.toArray(new GenSecOacObjectAction[0]);
        return _roleAccessLevels;
    }
}
