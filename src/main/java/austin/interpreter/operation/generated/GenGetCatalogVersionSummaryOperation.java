/*
 * Returns the full version summary that the catalog manager builds for a catalog, converted to a
 * HashMap by ScriptUtils.buildHashMapFromArray. The single-version operation returns only the
 * first entry of the same summary.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

public class GenGetCatalogVersionSummaryOperation extends COperation {
	protected IOperation m_iopCatalog = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopCatalog = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		Object retVal = null;
		AustinContext austinContext = (AustinContext) getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

		ICatalog catalog = null;

		// The catalog comes from the single child and is handed to the catalog manager, which is
		// reached through the context read above.
		catalog = (m_iopCatalog != null) ? (ICatalog) m_iopCatalog.invoke(hmArgs) : null;

		retVal = ScriptUtils.buildHashMapFromArray(austinContext.getCatalogMgr().getVersionSummaryForObject(catalog));

		return retVal;
	}
}
