/*
 * Script operation that, given an item and the id of another item, returns the other item's
 * catalog name and primary key as a two-entry script map. It reads the context from the local
 * variables and converts the id operand to an int. It takes the version id from the first item's
 * catalog and then queries QueryExec.getItmPrimKeyAndCtgName with these values.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

public class GenGetCtgItemRelatedItemInfoOperation extends COperation {
	protected IOperation m_iopItem = null;
	protected IOperation m_iopOItemId = null;

	protected void _init(ArrayList operandList) throws AustinException {
		m_iopItem = (IOperation) operandList.get(0);
		m_iopOItemId = (IOperation) operandList.get(1);
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {
		AustinContext ctx = (AustinContext) COperation.getVariable(hmLocalVariable, ScriptContextEnum.CTX_ENUM.db);

		// Evaluating operands
		IItem item = m_iopItem != null ? (IItem) m_iopItem.invoke(hmLocalVariable) : null;
		Object oItemId = m_iopOItemId != null ? m_iopOItemId.invoke(hmLocalVariable) : null;


		// calculating operands
		int itemId = Checks.ITEM_ID_DEFAULT_VALUE;
		if (oItemId instanceof Integer) {
			itemId = ((Integer) oItemId).intValue();
		}
		if (oItemId instanceof Long) {
			itemId = ((Long) oItemId).intValue();
		}
		HashMap hmResult = null;
		// The version comes from the given item's catalog, and the same value is passed twice to
		// the query, as is the company id.
		int vid = item.getCatalog().getVersionId();

		if (Checks.isItemIdValid(itemId) && Checks.isVersionIdValid(vid)) {
			String[][] primKeyAndCtgNames = QueryExec.getItmPrimKeyAndCtgName(ctx, ctx.getCompanyId(), 
			                                                                  ctx.getCompanyId(), 
			                                                                  itemId, vid, vid);
	
			// Only a result with exactly one row is used; no rows or several rows leave the result
			// null. Column 0 holds the primary key and column 2 the catalog name, and the map is
			// built with the catalog name first.
			if (primKeyAndCtgNames != null && primKeyAndCtgNames.length == 1) {
				String primaryKey = primKeyAndCtgNames[0][0];
				String catalogName = primKeyAndCtgNames[0][2];
				hmResult = ScriptUtils.buildHashMapFromArray(new String[] { catalogName, primaryKey });
			}
		}

		return hmResult;
	}

}
