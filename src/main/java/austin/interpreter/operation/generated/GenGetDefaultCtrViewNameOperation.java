/*
 * Script operation that finds the name of the default view for a category tree. _init stores the
 * tree argument operation, and _invoke evaluates it, asks the context's view manager for the
 * default view by the tree's type and id, and falls back to a fixed label when none is stored.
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

import alsanor.interfaces.ICategoryTree;

public class GenGetDefaultCtrViewNameOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopCtr = null;

	protected void _init (java.util.ArrayList parms) throws AustinException
	{
		m_iopCtr = (IOperation) parms.get (0);
	}

	protected Object _invoke (java.util.HashMap ctx) throws AustinException
	{


		//cast the context
		AustinContext db = (AustinContext) COperation.getVariable (ctx, ScriptContextEnum.CTX_ENUM.db);

		// get the parms from operators
		alsanor.interfaces.ICategoryTree categorytree = (null != m_iopCtr) ? (alsanor.interfaces.ICategoryTree) m_iopCtr.invoke(ctx) : null;

		//Invoke the real method that does the work
		java.lang.String rt = null;
		int companyId = db.getCompanyId();
		int userId = db.getSecurityContext().getUserId();
		// The tree is dereferenced here, so the argument must evaluate to a category tree.
		int id = categorytree.getId();
		SessionBeanEnum type = categorytree.getTypeEnum();

		// Keyed by the tree's own type enum, which is what selects a tree view rather than a
		// catalog view.
		GenSecCviCtgView viewDbObj = 
			db.getCtgViewMgr().getDefaultDbView(
				type, id );

		if (null == viewDbObj)
		{
			// Returned when no default view is stored, so the result is never null on this path.
			rt = "[System Default]";
		}
		else
		{
			rt = viewDbObj.getViewName();		
		}		
		return rt;
	}
}
