/*
 * Finds an access control group by the name produced by the single child operation and returns the
 * matching GenSecObgObjectGroup record, or whatever getByName yields when no record matches.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetAccessControlGroupByNameOperation extends COperation {
	/**
	 * Child operation that yields the group name; _init fills it from the first child, so the
	 * child list must not be empty.
	 */
	protected IOperation m_iopSACGName = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopSACGName = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		GenSecObgObjectGroup retVal = null;
		AustinContext austinContext = (AustinContext) getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

		String sACGName = null;
		sACGName = (m_iopSACGName != null) ? (String) m_iopSACGName.invoke(hmArgs) : null;

		// The lookup uses the effective company id from the security context, not the context's
		// own company id, so the same name can resolve differently under another effective
		// company.
		retVal = GenSecObgObjectGroupTable.getByName(austinContext, sACGName, austinContext.getSecurityContext().getEffCmpId());

		return retVal;
	}
}
