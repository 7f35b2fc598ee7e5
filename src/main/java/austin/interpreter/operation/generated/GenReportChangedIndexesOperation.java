/*
 * Evaluates its single parameter to a SystemDB object and returns the result of its
 * reportChangedIndexes call. The parameter must yield a SystemDB instance, because the call is
 * made on it directly.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.SystemDB;

import java.util.ArrayList;
import java.util.HashMap;

public class GenReportChangedIndexesOperation extends COperation
{
	//Parameter names
	protected IOperation
		m_iopSystemDBObj		= null;

	protected void _init(ArrayList alGIVen)
			throws AustinException
	{
		m_iopSystemDBObj	= (IOperation) alGIVen.get(0);
	}

	protected Object _invoke(HashMap hmGlVariables)
			throws AustinException
	{
		SystemDB sysDBObj	= (m_iopSystemDBObj != null) ?
			(SystemDB) m_iopSystemDBObj.invoke(hmGlVariables) : null;

		return sysDBObj.reportChangedIndexes();
	}
}
