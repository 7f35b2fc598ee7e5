/*
 * Script operation that returns a user's roles as a map: the operand yields a user,
 * SecurityUtils.getUserRoles fetches that user's roles with the database context, and
 * ScriptUtils.buildHashMapFromArray converts the role array into a HashMap for the script.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.security.SecurityUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetUserRolesOperation extends COperation
{


// properties

	protected IOperation m_iopUser = null;


// operations & utility methods

	protected void _init(ArrayList params) throws AustinException
	{
		int iii = 0;
		// Parameter 0 supplies the user operand.
		m_iopUser = (IOperation) params.get(iii++);
	}

	protected Object _invoke(HashMap context) throws AustinException
	{
		AustinContext actx = (AustinContext) COperation.getVariable( context , ScriptContextEnum.CTX_ENUM.db );

		GenSecScuUser user = ( m_iopUser != null ? (GenSecScuUser) m_iopUser.invoke( context ) : null);

		// The same array-to-map helper is used by GenGetUsersFromRoleOperation, so role lists and
		// user lists reach scripts in the same map form.
		return 	ScriptUtils.buildHashMapFromArray(
				SecurityUtils.getUserRoles( actx , user ) );
	}

}
