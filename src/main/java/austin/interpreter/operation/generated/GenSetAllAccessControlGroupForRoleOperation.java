/*
 * Grants a role every known object action, minus optional exclusions, under an access control
 * group found or created by name. After checking that the caller may modify role access, it
 * resolves the group id and builds an array of object actions from ObjectActionInfo. It then
 * assigns those actions to the role and registers the same actions' object types on the group. The
 * group has to be resolved first, because both later calls need its id. Returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecOacObjectAction;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.gendb.GenSecRolRole;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.security.ObjectActionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GenSetAllAccessControlGroupForRoleOperation
extends COperation
{

    protected IOperation m_iopRole = null;
    protected IOperation m_iopSACGName = null;
    protected IOperation m_iopPrivExclusions = null;

    protected void _init( ArrayList paramArrayList )
    throws AustinException
    {

        m_iopRole = (IOperation)paramArrayList.get(0);
        m_iopSACGName = (IOperation)paramArrayList.get(1);
        // The exclusions operand is optional, but the role and group name operands are always
        // read.
        if (paramArrayList.size() > 2)
        m_iopPrivExclusions = (IOperation)paramArrayList.get(2);

    }

    /**
     *  Run the action.
     */
    protected Object _invoke( HashMap paramHM )
    throws AustinException
    {
        Object ret = null;

        AustinContext ctx = (AustinContext) getVariable(paramHM, ScriptContextEnum.CTX_ENUM.db );
        GenSecRolRole varRole = (GenSecRolRole)((m_iopRole != null) ? m_iopRole.invoke( paramHM ) : null);
        String varSACGName = (String)((m_iopSACGName != null) ? m_iopSACGName.invoke( paramHM ) : null);

        HashMap varPrivExclusions = (HashMap)((m_iopPrivExclusions != null) ? m_iopPrivExclusions.invoke( paramHM ) : null);

        //  First make sure that the user has the privileges to carry this operation out.
        if (!ctx.getSecurityContext().hasAccess( ObjectActionInfo.Security__modify_roles_access))
        {
            // The check runs before any lookup or insert, so an unauthorized call never creates a
            // group.
            throw new AustinException ("User not authorized to perform set ACG for role.");
        }

        //  Find the Object Group.
        int companyId = ctx.getCompanyId();
        int objectGroupId;
        GenSecObgObjectGroup sobg = GenSecObgObjectGroupTable.getByName(ctx, varSACGName, ctx.getCompanyId());
        boolean fCreated = false;
        // A missing group is inserted with the given name as both of its name arguments, and the
        // flag records that the group is new.
        if( null != sobg )
        {
            objectGroupId = sobg.getId();
        }
        else
        {
            //  Create a new Object Group (ACG)
            objectGroupId = ctx.getSecurityContext().insertObjectGroup( varSACGName, varSACGName, ctx.getCompanyId());
            fCreated  = true;
        }

        //  Find all the Object + Actions we have, and remove any exclusions.
        Set allObjectActions = new HashSet();
        allObjectActions.addAll( ObjectActionInfo.getObjectActionIds());
        if( null != varPrivExclusions )
        {
            // Only the map's values are used, and each one is resolved as an action name to an id;
            // the keys play no part. For example, with ids {1, 2, 3} and one value that names id
            // 2, the array gets two entries.
            Iterator iterator = varPrivExclusions.values().iterator();
            while( iterator.hasNext() )
            {
                allObjectActions.remove( new Integer(ObjectActionInfo.getObjectActionId((String)iterator.next() ) ) );
            }
        }
        // The array is sized after the exclusions are removed, and it is filled in HashSet
        // iteration order, which is unspecified.
        GenSecOacObjectAction[] oaList = new GenSecOacObjectAction[ allObjectActions.size()];
        int i = 0;
        Iterator iterator = allObjectActions.iterator();
        while( iterator.hasNext() )
        {
            oaList[i] = ObjectActionInfo.getObjectAction((Integer) iterator.next());
            i++;
        }

        //  Assign the entire set of Object Action to the role.
        //  A newly created group is updated; an existing one has its actions replaced.
        if( fCreated )
        {
            ctx.getSecurityContext().updateObjectActionsForRole( companyId, varRole.getRoleId(), oaList, objectGroupId );
        }
        else
        {
            ctx.getSecurityContext().replaceObjectActionsForRole( companyId, varRole.getRoleId(), oaList, objectGroupId );
        }

        //  Assign the entire set of Object Types to the Object Group
        ctx.getSecurityContext().updateObjectTypesForObjectGroup( companyId, oaList, objectGroupId );

        return ret;
    }
}
