/*
 * Points an item's relationship attribute at another item, found by catalog and primary key.
 * RelationshipCtrl.getItmId turns the related catalog's id and the key into an item id. When
 * Checks.isItemIdValid accepts that id, its decimal text becomes the attribute value; otherwise
 * null is written. Errors from setting the attribute become script warnings, while errors from the
 * lookup are not caught.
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

import alsanor.controls.RelationshipCtrl;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;

import cyvalor.interfaces.IUnique;

public class GenSetCtgItemRelationshipAttribOperation extends COperation {

	protected IOperation m_iopItem = null, m_iopSItemAttribPath = null,
			m_iopRelatedItemCtg = null, m_iopSRelatedItemPrimaryKey = null;

	protected void _init(ArrayList operations) throws AustinException {
		m_iopItem = (IOperation) operations.get(0);
		m_iopSItemAttribPath = (IOperation) operations.get(1);
		m_iopRelatedItemCtg = (IOperation) operations.get(2);
		m_iopSRelatedItemPrimaryKey = (IOperation) operations.get(3);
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
		// The result is cast to ICatalog, so it must be a catalog, although only its IUnique id is
		// used below.
		IUnique lRelCtg = (m_iopRelatedItemCtg != null) ? (ICatalog) m_iopRelatedItemCtg
				.invoke(variables): null;
		String lSPrimaryKey = (m_iopSRelatedItemPrimaryKey != null) ? (String) m_iopSRelatedItemPrimaryKey
				.invoke(variables): null;
		
        int lRelId = RelationshipCtrl.getItmId(lContext, lRelCtg.getId(), lSPrimaryKey);
				
        // A found id of 42 gives "42". An id that fails the check gives null, which is passed to
        // the setter as null.
        String lSValue = (Checks.isItemIdValid(lRelId)) ? lRelId + "" : null;
		
        try {
			lItem.setAttributeValueUsingPath(lSpecAttr, lSValue, false);
		} catch (Exception e) {
			// The warning reads lItem's primary key, so this branch expects lItem to be non-null.
			ScriptLog.writeWarning(lSs, lWrn, StringUtils.checkString(lItem
					.getPrimaryKey(false), ""), "Failed to set [" + lSpecAttr
					+ "] = [" + lSValue + "]");
		}
		// Returns the attempted value even if setting failed.
		return lSValue;
	}
	
}
