/*
 * Script operation that finds the name of the default view for a catalog. _init stores the catalog
 * argument operation, and _invoke evaluates it, asks the context's view manager for the default
 * view by the catalog's type and id, and falls back to a fixed label when none is stored.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenSecCviCtgView;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

public class GenGetDefaultCtgViewNameOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopCtg = null;

	protected void _init (java.util.ArrayList parms) throws AustinException
	{
		m_iopCtg = (IOperation) parms.get (0);
	}

	protected Object _invoke (java.util.HashMap ctx) throws AustinException
	{


		//cast the context
		AustinContext db = (AustinContext) COperation.getVariable (ctx, ScriptContextEnum.CTX_ENUM.db);

		// get the parms from operators
		alsanor.interfaces.ICatalog catalog = (null != m_iopCtg) ? (alsanor.interfaces.ICatalog) m_iopCtg.invoke(ctx) : null;

		//Invoke the real method that does the work
		java.lang.String rt = null;
		int companyId = db.getCompanyId();
		int userId = db.getSecurityContext().getUserId();
		// The catalog is dereferenced here, so the argument must evaluate to a catalog.
		int id = catalog.getId();
		SessionBeanEnum type = catalog.getTypeEnum();

		// The lookup is keyed only by the catalog's type enum and id.
		GenSecCviCtgView viewDbObj = 
			db.getCtgViewMgr().getDefaultDbView(
				type, id );

		if (null == viewDbObj)
		{
			// Returned as a literal label when no default view is stored, so callers get a string
			// rather than null.
			rt = "[System Default]";
		}
		else
		{
			rt = viewDbObj.getViewName();		
		}		
		return rt;
	}
}
