/*
 * Writes a user-defined log object, produced by the single child operation, to the database and
 * returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.UserDefinedLog;

/**
 * Operation to add into DB user defined shared log object
 */
public class GenInsertUserDefinedLogOperation extends COperation {

	protected IOperation m_iopUdl = null;

	protected void _init(ArrayList alChildren) throws AustinException {

		m_iopUdl = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {

		UserDefinedLog udl = m_iopUdl != null ? (UserDefinedLog) m_iopUdl.invoke(hmVariables) : null;
		// The argument to toDb is fixed at zero. The child must yield a non-null log, since it is
		// used without a check.
		udl.toDb(0);
		return null;
	}
}
