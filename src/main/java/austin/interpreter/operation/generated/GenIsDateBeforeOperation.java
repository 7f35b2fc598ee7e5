/*
 * Compares two dates supplied by its children and returns TRUE only when the first is strictly
 * before the second.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Operation to see if first date passed in is before the second date passed in
 */
public class GenIsDateBeforeOperation extends COperation {

	protected IOperation m_iopDFirstDate = null;
	protected IOperation m_iopDSecondDate = null;

	protected void _init(ArrayList alChildren) throws AustinException {

		m_iopDFirstDate = (IOperation) alChildren.get(0);
		m_iopDSecondDate = (IOperation) alChildren.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		Date dFirst = m_iopDFirstDate != null ? (Date) m_iopDFirstDate.invoke(hmVariables) : null;
		Date dSecond = m_iopDSecondDate != null ? (Date) m_iopDSecondDate.invoke(hmVariables) : null;
		// Date.before is strict, so equal dates give FALSE. Both children must yield non-null
		// dates, because dFirst is dereferenced and before does not accept null.
		return new Boolean(dFirst.before(dSecond));
	}
}
