/*
 * Reports whether a web service object, produced by the single child, is deployed, and returns a
 * Boolean.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

/**
 * Operation to see if a web service is deployed
 */
public class GenIsDeployedOperation extends COperation {

	protected IOperation m_iopWbs = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopWbs = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		WebService wbs = m_iopWbs != null ? (WebService) m_iopWbs.invoke(hmVariables) : null;
		// The child must yield a non-null WebService, since isDeployed is called on it directly.
		return new Boolean(wbs.isDeployed());
	}
}
