package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

/**
 * This transaction is used to return the XML representation of the object.
 */
public class GenGetXMLRepresentationOperation extends COperation {

	/**
	 * The entry.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopEntry = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		m_iopEntry = (IOperation) inputs.get(0);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		IEntry obj1 = null;

		// The entry operand is mandatory and must evaluate to an IEntry.
		obj1 = (m_iopEntry != null) ? ((IEntry) m_iopEntry.invoke(inputScopeVars)) : null;
		// The entry builds its own XML representation, and it is returned unchanged.
		return obj1.getXMLRepresentation();
	}
}
