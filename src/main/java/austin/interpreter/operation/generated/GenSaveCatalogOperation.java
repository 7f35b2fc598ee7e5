/*
 * Writes a catalog parameter with toDB(UPDATE) and times the write in the context's performance
 * log. A null catalog is skipped, and the call always returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

public class GenSaveCatalogOperation extends COperation
{
	//Parameter names
	protected IOperation
		m_iopCtg		= null;

	protected void _init(ArrayList alGIVen)
			throws AustinException
	{
		m_iopCtg		= (IOperation) alGIVen.get(0);
	}

	protected Object _invoke(HashMap hmGlVariables)
			throws AustinException
	{
		AustinContext ctx = (AustinContext) COperation.getVariable(hmGlVariables, ScriptContextEnum.CTX_ENUM.db);

		ICatalog pObjUpObj	= (m_iopCtg != null) ?
			(ICatalog) m_iopCtg.invoke(hmGlVariables) : null;

		if(pObjUpObj != null)
		{
			String iterationName = "Script::run::SaveCatalogOperation";
			// beginIteration and endIteration use the same name so that the two calls pair up. If
			// toDB throws, endIteration is not reached.
			ctx.getPerfLog().beginIteration(iterationName);

			pObjUpObj.toDB(DatabaseActionEnum.UPDATE);

			ctx.getPerfLog().endIteration(iterationName);
		}
		return null;
	}
}
