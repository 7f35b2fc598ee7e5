package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.Distribution;

public class GenGetDistributionByNameOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopName = null;

	protected void _init (java.util.ArrayList parms) throws AustinException
	{
		// One required parameter, the distribution name.
		m_iopName = (IOperation) parms.get (0);
	}

	protected Object _invoke (java.util.HashMap ctx) throws AustinException
	{


		//cast the context
		AustinContext db = (AustinContext) COperation.getVariable (ctx, ScriptContextEnum.CTX_ENUM.db);

		// get the parms from operators
		java.lang.String name = (null != m_iopName) ? (java.lang.String) m_iopName.invoke(ctx) : null;

		//Invoke the real method that does the work
		welvelix.common.Distribution rt = null;

		// The name is passed as given, so matching rules and the result for an unknown name are
		// those of Distribution.getByName.
		rt = Distribution.getByName(db, name);
		
		return rt;
	}
}
