/*
 * Fetches an attribute group by the name produced by the single child operation and delegates the
 * lookup to AttrGroup.getByName with the current context.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrGroup;

public class GenGetAttrGroupByNameOperation extends COperation {
	/**
	 * Child operation that yields the group name; it comes from the first child in _init.
	 */
	protected IOperation m_iopName = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopName = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		Object retVal = null;
		AustinContext austinContext = (AustinContext) getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

		String sName = null;

		// When no child is set, the name stays null and is passed to the lookup unchanged.
		sName = (m_iopName != null) ? (String) m_iopName.invoke(hmArgs) : null;

		retVal = AttrGroup.getByName(austinContext, sName);

		return retVal;
	}
}
