/*
 * Replaces a CtgTab's ordered attribute-group list with the ids of AttrGroup objects taken from an
 * index-keyed map, and returns the same tab. Ids are converted to strings in key order "0", "1"
 * and so on. If the map is null, the tab is returned unchanged. Exceptions are printed and logged,
 * and null is returned.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgTab;

import cyvalor.common.AttrGroup;

public class GenSetCtgTabRowOperation extends COperation {
	protected IOperation m_iopTab = null, m_iopRows = null;

	protected void _init(ArrayList operations) throws AustinException {
		m_iopTab = (IOperation) operations.get(0);
		m_iopRows = (IOperation) operations.get(1);
	}

	protected Object _invoke(HashMap variables) throws AustinException {
		AustinContext lContext = (AustinContext) COperation.getVariable(
				variables, ScriptContextEnum.CTX_ENUM.db);
		
		CtgTab lCt = (m_iopTab != null) ? (CtgTab) m_iopTab
				.invoke(variables) : null;
		HashMap lRows = (m_iopRows != null) ? (HashMap)m_iopRows.invoke(variables) : null;
		try {
			if (lRows != null)
			{
				ArrayList<String> lOline = new ArrayList(lRows.size());
				for (int i=0; i<lRows.size(); i++)
				{
					// A map of size 2 yields the list [id at "0", id at "1"]. A missing key gives
					// null, and the getId call then throws into the catch below.
					AttrGroup g = (AttrGroup) lRows.get(i+"");
					lOline.add(g.getId()+"");
				}//end for		
				lCt.setOrderedAttrGroupList(lOline);
				return lCt;
			}
			
			//no rows given: the tab is returned unchanged
			return lCt;
		} catch (Exception e) {
			System.out.println("setctgtabrow Exception thrown->" + e);
			Logger.getLogger("GenSetCtgTabRow").error(
					     	"Exception caught", e);
		}
		return null;
	}
}
