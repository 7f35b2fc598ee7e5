/*
 * Script operation that evaluates an entry and a privilege name from child operations and returns
 * a Boolean. ObjectActionInfo maps the name to a numeric object-action id, and the entry's
 * isAccessibleAfterFilteredWithSelectionACGs check on that id gives the result.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.security.ObjectActionInfo;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

/**
 * This transaction tells whether the input entry is accessible for the given privilege.
 */
public class GenHasAccessToPrivilegeForEntryOperation extends COperation {

	/**
	 * Input entry.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopEntry = null;

	/**
	 * The privilege to test against.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopPriv_name = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		m_iopEntry = (IOperation) inputs.get(0);
		m_iopPriv_name = (IOperation) inputs.get(1);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		AustinContext context = (AustinContext) getVariable(inputScopeVars, ScriptContextEnum.CTX_ENUM.db);

		IEntry obj1 = null;
		String str1 = null;

		obj1 = (m_iopEntry != null) ? ((IEntry) m_iopEntry.invoke(inputScopeVars)) : null;
		str1 = (m_iopPriv_name != null) ? ((String) m_iopPriv_name.invoke(inputScopeVars)) : null;

		// A null entry returns false at once, before the privilege name is looked up.
		if (null == obj1) {
			return Boolean.FALSE;
		}

		// The entry's access check takes this id, not the name.
		int coid = ObjectActionInfo.getObjectActionId(str1);

		return new Boolean(obj1.isAccessibleAfterFilteredWithSelectionACGs(coid));
	}
}
