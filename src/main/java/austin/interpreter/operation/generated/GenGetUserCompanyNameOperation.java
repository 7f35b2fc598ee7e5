/*
 * Script operation that yields the company name of a user, resolving the user's company through
 * SecurityUtils.getUserCompany with the database context taken from the script context.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.security.SecurityUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetUserCompanyNameOperation extends COperation
{


// properties

	protected IOperation m_iopUser = null;


// operations & utility methods

	protected void _init(ArrayList params) throws AustinException
	{

		int iii = 0;
		// Only parameter 0 is read and it must evaluate to a user record.
		m_iopUser = (IOperation) params.get(iii++);

	}

	protected Object _invoke(HashMap context) throws AustinException
	{
		AustinContext actx = (AustinContext) COperation.getVariable( context , ScriptContextEnum.CTX_ENUM.db );

		GenSecScuUser user =
				(m_iopUser != null ? (GenSecScuUser) m_iopUser.invoke( context ) : null);

		// getCompanyName is read straight from the lookup result, which therefore must not be
		// null.
		return SecurityUtils.getUserCompany( actx, user ).getCompanyName();
	}

}
