/*
 * Returns the name of an access control group object supplied by the single child operation.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetAccessControlGroupNameOperation extends COperation {
	/**
	 * Set from the first child in _init, so at least one child is required or ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	protected IOperation m_iopAcg = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopAcg = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		String retVal = null;
		AustinContext austinContext = (AustinContext) getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

		GenSecObgObjectGroup acg = null;

		// The child's result is cast to GenSecObgObjectGroup, so a child that yields any other
		// type fails here with ClassCastException.
		acg = (m_iopAcg != null) ? (GenSecObgObjectGroup) m_iopAcg.invoke(hmArgs) : null;

		retVal = acg.getName();

		return retVal;
	}
}
