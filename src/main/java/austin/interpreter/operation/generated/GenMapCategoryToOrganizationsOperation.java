/*
 * Maps a category onto a list of categories. The list arrives from the script as a HashMap, is
 * turned into an ArrayList by ScriptUtils.buildArrayListFromHashMap, and is handed to the
 * category's mapToCategories.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;

public class GenMapCategoryToOrganizationsOperation extends COperation {
	protected IOperation m_iopCategory = null;
	protected IOperation m_iopList = null;
	protected IOperation m_iopBAdd = null;

	protected void _init(ArrayList inList) throws AustinException {
		m_iopCategory = (IOperation)inList.get(0);
		m_iopList = (IOperation)inList.get(1);
		// The third operand, the add flag, is optional, and its operation stays null when it is
		// omitted.
		if (inList.size() > 2) m_iopBAdd = (IOperation)inList.get(2);
	}

	protected Object _invoke(HashMap context) throws AustinException {

		ICategory category = m_iopCategory != null ? (ICategory) m_iopCategory.invoke(context) : null;
		HashMap hmScriptList = m_iopList != null ? (HashMap) m_iopList.invoke(context) : null;
		Boolean bAdd = m_iopBAdd != null ? (Boolean) m_iopBAdd.invoke(context) : null;
		
		ArrayList alListCategories = ScriptUtils.buildArrayListFromHashMap(hmScriptList);
				
		// A missing or null flag is passed as false; only an explicit Boolean true passes true.
		category.mapToCategories(alListCategories, bAdd!=null?bAdd.booleanValue():false);
		return null;
	}
}
