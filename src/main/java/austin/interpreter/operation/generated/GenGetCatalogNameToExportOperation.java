/*
 * Returns the catalog held by an EnvObjectContainer supplied by the single child operation,
 * passing on whatever getCatalog returns.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import elderix.common.EnvObjectContainer;

public class GenGetCatalogNameToExportOperation extends COperation {
	protected IOperation m_iopEnvObjectList = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopEnvObjectList = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		Object retVal = null;
		EnvObjectContainer envObjectList = null;
		// Only the child's result is needed here, and no context variable is read.
		envObjectList = (m_iopEnvObjectList != null) ? (EnvObjectContainer) m_iopEnvObjectList.invoke(hmArgs) : null;
		retVal = envObjectList.getCatalog();
		return retVal;
	}
}
