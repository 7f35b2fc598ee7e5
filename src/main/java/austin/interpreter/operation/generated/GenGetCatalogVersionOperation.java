/*
 * Returns the first entry of the version summary that the catalog manager builds for a catalog.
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

public class GenGetCatalogVersionOperation extends COperation {
	protected IOperation m_iopCtg = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopCtg = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		Object retVal = null;
		AustinContext austinContext = (AustinContext) getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

		ICatalog ctg = null;

		// The catalog comes from the single child and must implement ICatalog.
		ctg = (m_iopCtg != null) ? (ICatalog) m_iopCtg.invoke(hmArgs) : null;

		// Only the element at index 0 of the summary is returned, and the remaining entries are
		// dropped.
		retVal = (austinContext.getCatalogMgr().getVersionSummaryForObject(ctg)).get(0);

		return retVal;
	}
}
