package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

/**
 * This transaction is used to get the URL of the WSDL specification for the given WebService.
 */
public class GenGetWsdlUrlOperation extends COperation {

	/**
	 * The WebService.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopWbs = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		m_iopWbs = (IOperation) inputs.get(0);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		WebService obj1 = null;

		// The WebService operand is mandatory and must evaluate to a WebService, since it is read
		// directly below.
		obj1 = (m_iopWbs != null) ? ((WebService) m_iopWbs.invoke(inputScopeVars)) : null;
		// The URL is returned exactly as the WebService holds it.
		return obj1.getWsdlUrl();
	}
}
