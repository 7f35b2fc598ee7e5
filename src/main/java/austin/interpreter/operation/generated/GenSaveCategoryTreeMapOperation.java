/*
 * _init stores one parameter operation, and _invoke evaluates it and casts the result to
 * ICategoryTreeMap. The call returns null, so any effect comes only from evaluating the parameter.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTreeMap;

public class GenSaveCategoryTreeMapOperation extends COperation
{

	/** ICategoryTreeMap object to save (first parameter).
	 */
	protected IOperation m_iopCm = null;

	protected void _init(ArrayList alGIVen)
			throws AustinException
	{
		m_iopCm		= (IOperation) alGIVen.get(0);
	}

	protected Object _invoke(HashMap hmGlVariables)
			throws AustinException
	{
		//The parameter is evaluated, but nothing is saved.
		ICategoryTreeMap m =
			(m_iopCm != null) ?
			(ICategoryTreeMap) m_iopCm.invoke(hmGlVariables) : null;

		return null;
	}
}
