/*
 * Returns the category trees of a catalog, as given by getCategoryTreeList, wrapped into a HashMap
 * by ScriptUtils.buildHashMapFromArray.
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

public class GenGetCatalogCategoryTreesOperation extends COperation {
	protected IOperation m_iopCatalog = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopCatalog = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		Object retVal = null;
		AustinContext austinContext = (AustinContext) getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

		ICatalog catalog = null;

		// The catalog comes from the single child operation and must implement ICatalog for the
		// cast.
		catalog = (m_iopCatalog != null) ? (ICatalog) m_iopCatalog.invoke(hmArgs) : null;
		// The tree list from the catalog goes straight to the helper, with no filtering or
		// reordering.
		retVal = ScriptUtils.buildHashMapFromArray(catalog.getCategoryTreeList());

		return retVal;
	}
}
