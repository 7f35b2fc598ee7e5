package austin.interpreter.operation.generated;

import austin.enum_.gen.DatabaseActionEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IMutableSpec;

/**
 * Calls toDB(DELETE) on the spec and returns null. The argument must evaluate to an IMutableSpec.
 */
public class GenDeleteSpecOperation extends COperation {

	protected IOperation m_iopSpec = null;

	protected void _init(ArrayList list) throws AustinException {
		m_iopSpec = (IOperation)list.get(0);
	}

	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		IMutableSpec spec = null;

		// Value assignments
		spec = m_iopSpec != null ? (IMutableSpec)m_iopSpec.invoke(varMap) : null;

		// Operations
		spec.toDB(DatabaseActionEnum.DELETE);
		return null;
	}

}
