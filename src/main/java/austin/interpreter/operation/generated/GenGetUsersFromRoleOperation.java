/*
 * Script operation that lists the users assigned to a role. It reads the role's user-role
 * mappings, resolves each mapping's user id to a user record and returns the users as a HashMap
 * built by ScriptUtils.buildHashMapFromArray.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.gendb.GenSecUrmUserRoleMap;
import austin.gendb.GenSecUrmUserRoleMapTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetUsersFromRoleOperation extends COperation
{
	protected IOperation m_iopRole = null;

	protected void _init(ArrayList params) throws AustinException
	{
		// Parameter 0 must evaluate to a role record.
		m_iopRole = (IOperation)params.get( 0 );
	}

	protected Object _invoke(HashMap context) throws AustinException
	{
		AustinContext actx = (AustinContext)getVariable( context, ScriptContextEnum.CTX_ENUM.db );
		GenSecRolRole role = (m_iopRole == null ? null :
			(GenSecRolRole)m_iopRole.invoke( context ));
		actx.getSecurityContext().getEffCmpId();

		// The role must be non-null, since its role id keys the mapping lookup.
		GenSecUrmUserRoleMap[] mapUsers = GenSecUrmUserRoleMapTable.
			getByRole( actx, role.getRoleId() );
		// The user array matches the mapping array index for index, so three mappings give three
		// slots and no mappings give an empty array.
		GenSecScuUser[] aryUsers = new GenSecScuUser[mapUsers.length];
		for(int i=0; i<mapUsers.length; i++)
		{
			// Whatever getById returns, including null for an id with no record, is stored in that
			// slot as is.
			aryUsers[i] = GenSecScuUserTable.getById( actx, mapUsers[i].getUserId() );
		}
		return ScriptUtils.buildHashMapFromArray( aryUsers );
	}
}
