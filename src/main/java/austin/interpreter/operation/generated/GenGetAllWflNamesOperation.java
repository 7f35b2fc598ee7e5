package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenWflWfdWorkflowDef;
import austin.gendb.GenWflWfdWorkflowDefTable;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Returns, as a map, the names of all workflow definitions for the context's company. It takes no
 * children.
 */
public class GenGetAllWflNamesOperation extends COperation {
	/**
	 * No child operations to bind.
	 */
	protected void _init(ArrayList alChildren) throws AustinException {

	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		Object retVal = null;
		AustinContext austinContext = (AustinContext) getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

		GenWflWfdWorkflowDef[] aoWflWfdWorkflowDef = null;
		aoWflWfdWorkflowDef = GenWflWfdWorkflowDefTable.getByCompany(austinContext, austinContext.getCompanyId());

		// Because there are no workflow records found, set the workflows result
		// to the
		// empty array.
		if (null == aoWflWfdWorkflowDef)
			aoWflWfdWorkflowDef = new GenWflWfdWorkflowDef[0];

		// For each workflow record, add the name of the workflow to the array
		// of workflow names.
		String[] asWflNames = new String[aoWflWfdWorkflowDef.length];
		// The names keep the order of the records that the table lookup returned, and an empty
		// company gives an empty map.
		for (int i = 0; i < aoWflWfdWorkflowDef.length; i++)
			asWflNames[i] = aoWflWfdWorkflowDef[i].getName();

		// Convert the array of workflow names to a hash map
		retVal = ScriptUtils.buildHashMapFromArray(asWflNames);

		return retVal;
	}
}
