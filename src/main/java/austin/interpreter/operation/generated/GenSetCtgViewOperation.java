/*
 * Builds a new CtgView from an existing view's id, name and container, with a view type and a
 * fresh attribute-group permission map. The type string is looked up with
 * CatalogViewEnum.getEnumFromDbName. Group names and permissions arrive as index-keyed maps. Names
 * become ids through AttrGroup.getIdByName, both arrays are joined into strings, and
 * AttrGroupCtrl.buildAttrGroupHolderHashMap pairs them into holders. Exceptions are printed and
 * logged, and null is returned.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.jspTools.AttrGroupCtrl;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgView;
import alsanor.interfaces.ICtgView;

import cyvalor.common.AttrGroup;

public class GenSetCtgViewOperation extends COperation {
	protected IOperation m_iopCtgView = null, m_iopViewType = null,
			m_iopGroupNames = null, m_iopPermissions = null;

	protected void _init(ArrayList operations) throws AustinException {
		m_iopCtgView = (IOperation) operations.get(0);
		m_iopViewType = (IOperation) operations.get(1);
		m_iopGroupNames = (IOperation) operations.get(2);
		m_iopPermissions = (IOperation) operations.get(3);
	}

	protected Object _invoke(HashMap variables) throws AustinException {
		AustinContext lContext = (AustinContext) COperation.getVariable(
				variables, ScriptContextEnum.CTX_ENUM.db);
		ICtgView lCtgView = (m_iopCtgView != null) ? (ICtgView) m_iopCtgView
				.invoke(variables) : null;
		String lViewType = (m_iopViewType != null) ? (String) m_iopViewType
				.invoke(variables) : null;
		HashMap lGroupNames = (m_iopGroupNames != null) ? (HashMap) m_iopGroupNames
				.invoke(variables)
				: null;
		HashMap lPermissions = (m_iopPermissions != null) ? (HashMap) m_iopPermissions
				.invoke(variables)
				: null;
		try {
			CatalogViewEnum lEnum = CatalogViewEnum.getEnumFromDbName(lViewType);
			CtgView lOut = null;
			// When the lookup returns null, the view falls back to ITEM_EDIT_ENUM, so an unmatched
			// type string still yields a view.
			if (lEnum == null)
			{
				lEnum = CatalogViewEnum.ITEM_EDIT_ENUM;
			}
			
			// A null source view leaves lOut null, so null is returned without an exception.
			if (lCtgView != null) {
				HashMap lAttrgrpHolders = new HashMap();
				// If either map is missing or their sizes differ, the new view gets an empty
				// holder map instead of failing.
				if (lGroupNames != null && lPermissions != null) {
					if (lGroupNames.size() == lPermissions.size()) {
						int lGroupIntegers[] = new int[lGroupNames.size()];
						for (int i = 0; i < lGroupNames.size(); i++) {
							String lGroupName = (String) lGroupNames.get(i + "");
							// Names are not checked here, so an unknown name keeps whatever id
							// getIdByName returns for it.
							lGroupIntegers[i] = AttrGroup.getIdByName(lContext,
									lGroupName);
						}// groupNames for
						String[] lPermissionIntegers = new String[lPermissions
								.size()];
						for (int i = 0; i < lPermissions.size(); i++) {
							String lTmp = (String) lPermissions.get(i + "");
							lPermissionIntegers[i] = lTmp;
						}// lPermissions for
						// Position i in both arrays pairs a group with its permission, so both
						// maps must follow the same key order "0" up to size-1.
						lAttrgrpHolders = AttrGroupCtrl
								.buildAttrGroupHolderHashMap(StringUtils
										.getCommaSeperatedEntryIds(lGroupIntegers),
										StringUtils
												.getCommaSeperatedEntryIds(lPermissionIntegers));
					} // if lGroupName and lPermissions are valid.
				}// if lGroupNames and lPermissions exists.
				lOut = new CtgView(lContext, lCtgView.getViewId(), lCtgView.getName(), lCtgView.getContainer(), lEnum, null, lAttrgrpHolders);
			}// if lCtgView is non-null

			return lOut;

		} catch (Exception e) {
			System.out.println("newctgview Exception thrown->" + e);
			Logger.getLogger("GenSetCtgViewOperation").error(
			     	"Exception caught", e);
		}
		return null;
	}

	
}
