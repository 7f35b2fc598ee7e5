package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetDocByPathOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopSPath = null;

	protected void _init (ArrayList parms) throws AustinException
	{
		m_iopSPath = (IOperation) parms.get (0);
	}

	/**
	 * The path is passed as given; every lookup made here passes the same fixed false flag.
	 */
	protected Object _invoke (HashMap ctx) throws AustinException
	{


		//cast the context
		AustinContext db = (AustinContext) COperation.getVariable (ctx, ScriptContextEnum.CTX_ENUM.db);

		// get the parms from operators
		java.lang.String spath = (null != m_iopSPath) ? (java.lang.String) m_iopSPath.invoke(ctx) : null;

		//Invoke the real method that does the work
		return db.getDocStoreMgr().get( spath, false );
	}
}
