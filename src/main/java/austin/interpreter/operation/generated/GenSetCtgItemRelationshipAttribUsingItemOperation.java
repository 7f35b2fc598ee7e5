/*
 * Sets a relationship attribute of one item to the id of another item that is passed in directly.
 * The related item's id is written as decimal text to the given path when Checks.isItemIdValid
 * accepts it; otherwise null is written. Setting failures are written as script warnings, and
 * _invoke returns null on every path that completes.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptLog;
import austin.interpreter.util.ScriptStats;
import austin.util.Checks;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

public class GenSetCtgItemRelationshipAttribUsingItemOperation extends
		COperation {

	protected IOperation m_iopItem = null,
			m_iopSItemAttribPath = null,
			m_iopRelatedItem = null;

	protected void _init(ArrayList operations) throws AustinException {
		m_iopItem = (IOperation) operations.get(0);
		m_iopSItemAttribPath = (IOperation) operations.get(1);
		m_iopRelatedItem = (IOperation) operations.get(2);
	}

	protected Object _invoke(HashMap variables) throws AustinException {
		AustinContext lContext = (AustinContext) COperation.getVariable(
				variables, ScriptContextEnum.CTX_ENUM.db);
		Writer lWrn = (Writer) COperation.getVariable(variables,
				ScriptContextEnum.WRN_ENUM.db);
		ScriptStats lSs = (ScriptStats) COperation.getVariable(variables,
				ScriptContextEnum.SCRIPT_STATS_ENUM.db);

		IItem lItem = (m_iopItem != null) ? (IItem) m_iopItem.invoke(variables)
				: null;
		String lSpecAttr = (m_iopSItemAttribPath != null) ? (String) m_iopSItemAttribPath
				.invoke(variables)
				: null;
		IItem lRelItm = (m_iopRelatedItem != null) ? (IItem) m_iopRelatedItem.invoke(variables) : null;

        // The related-item operand must give a non-null item. getId runs outside the try block, so
        // an exception here reaches the caller.
        int lRelId = lRelItm.getId();				
        String lSValue = (Checks.isItemIdValid(lRelId)) ? lRelId + "" : null;
		
        try {
			lItem.setAttributeValueUsingPath(lSpecAttr, lSValue, false);
		} catch (Exception e) {
			// The warning is built from lItem's primary key, so this branch expects lItem to be
			// non-null.
			ScriptLog.writeWarning(lSs, lWrn, StringUtils.checkString(lItem
					.getPrimaryKey(false), ""), "Failed to set [" + lSpecAttr
					+ "] = [" + lSValue + "]");
		}

		return null;
	}
}
