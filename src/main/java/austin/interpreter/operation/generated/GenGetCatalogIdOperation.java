/*
 * Returns a catalog's numeric id, boxed as an Integer, for the catalog supplied by the single
 * child operation.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IUnique;

public class GenGetCatalogIdOperation extends COperation {
	protected IOperation m_iopCtg = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopCtg = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		Integer retVal = null;
		AustinContext austinContext = (AustinContext) getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

		IUnique ctg = null;

		// The child's result is cast to ICatalog, although afterwards only the IUnique getId is
		// used.
		ctg = (m_iopCtg != null) ? (ICatalog) m_iopCtg.invoke(hmArgs) : null;

		// The int id is boxed so the script receives an object value.
		retVal = new Integer(ctg.getId());

		return retVal;
	}
}
