/*
 * Script operation that returns the organizations a user belongs to as a map. The single operand
 * yields a user, SecurityUtils.getUserOrganizations looks them up against the latest catalog
 * version, and StringUtils.convertArrayListToHashMap turns the resulting list into the HashMap
 * handed back to the script.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.security.SecurityUtils;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CatalogMgr;

public class GenGetUserOrganizationsOperation extends COperation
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

		// The lookup result is cast to ArrayList, so getUserOrganizations must return an ArrayList
		// here or the cast throws ClassCastException; CatalogMgr.LATEST_VERSION pins the lookup to
		// the latest catalog version.
		return StringUtils.convertArrayListToHashMap(
				(ArrayList) SecurityUtils.getUserOrganizations( actx , user , CatalogMgr.LATEST_VERSION ) );

	}
}
