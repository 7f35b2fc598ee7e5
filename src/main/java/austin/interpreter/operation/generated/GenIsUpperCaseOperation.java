/*
 * Tests a string from the single child for upper case through StringUtils.isUpperCase and returns
 * a Boolean.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Operation to see if string is in upper case or not
 */
public class GenIsUpperCaseOperation extends COperation {

	protected IOperation m_iopS = null;

	protected void _init(ArrayList alChildren) throws AustinException {

		m_iopS = (IOperation) alChildren.get(0);

	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {

		// A null child passes null to isUpperCase, so the outcome for null is decided there.
		String s = m_iopS != null ? (String) m_iopS.invoke(hmVariables) : null;
		return new Boolean(StringUtils.isUpperCase(s));
	}
}
