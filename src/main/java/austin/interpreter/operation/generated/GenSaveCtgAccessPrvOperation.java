/*
 * Calls toDB(2) on the value of its one parameter and returns that result as a Boolean. Any
 * exception raised inside the try is logged under the name "GenSaveCtgAccessPrv" and returned as
 * Boolean false instead of being thrown. This includes the exception from a null value.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICtgAccessPrv;

public class GenSaveCtgAccessPrvOperation extends COperation
{
	// parameters
	protected IOperation m_iopCap = null;

	protected void _init(ArrayList alGIVen)
			throws AustinException
	{
		m_iopCap = (IOperation) alGIVen.get(0);
	}

	protected Object _invoke(HashMap hmGlVariables)
			throws AustinException
	{
		AustinContext ctx;
		ICtgAccessPrv capObj;

		//Get parameter/s.
		ctx = (AustinContext) COperation.getVariable(hmGlVariables, ScriptContextEnum.CTX_ENUM.db);
		capObj = (ICtgAccessPrv) ((m_iopCap != null) ? m_iopCap.invoke(hmGlVariables) : null);

		try
		{
			// The cast of the parameter value happens above the try, so a failed cast is still
			// thrown to the caller.
			return new Boolean(capObj.toDB(2));
		}
		catch (Exception e)
		{
			Logger.getLogger("GenSaveCtgAccessPrv").error("Exception caught",  e);
			return new Boolean(false);
		}
	}
}
