/*
 * Script operation that deletes an inheritance rule by calling toDB with DELETE_ENUM, then returns
 * null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.InheritanceRule;

public class GenDeleteInheritanceRuleOperation extends COperation {

	protected IOperation m_iopRule = null;

	protected void _init(ArrayList list) throws AustinException {
		m_iopRule = (IOperation)list.get(0);
	}

	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		AustinContext ctx = (AustinContext)getVariable(varMap, ScriptContextEnum.CTX_ENUM.db);
		InheritanceRule r = null;

		// Value assignments
		r = m_iopRule != null ? (InheritanceRule)m_iopRule.invoke(varMap) : null;

		// Operations
		if (null != r) {
			// A null rule is rejected with an AustinException carrying a message, and a
			// ValidationException from toDB is wrapped in an AustinException. In both cases the
			// script sees an AustinException.
			try {
				r.toDB(DatabaseActionEnum.DELETE_ENUM);
			} catch (InheritanceRule.ValidationException e) {
				throw new AustinException(e);
			}
		} else {
			throw new AustinException("Inheritance Rule is NULL");
		}
		
		return null;
	}

}
