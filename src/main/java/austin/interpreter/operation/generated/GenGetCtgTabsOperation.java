/*
 * Script operation that returns the tabs of a catalog view as a script map. A null view gives an
 * empty map. An exception while reading or converting the tabs is printed and logged, and it also
 * leaves the empty map as the result.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICtgView;

public class GenGetCtgTabsOperation extends COperation {
	protected IOperation m_iopCtgView = null;

	protected void _init(ArrayList operandList) throws AustinException {
		m_iopCtgView = (IOperation) operandList.get(0);
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {

		// Evaluating operands
		ICtgView ctgView = m_iopCtgView != null ? (ICtgView) m_iopCtgView.invoke(hmLocalVariable) : null;

		// The map is created before the try so that the empty map remains the result when the
		// conversion inside the try fails.
		HashMap hmRet = new HashMap();
		try {
			if(ctgView != null) {
				hmRet = ScriptUtils.buildHashMapFromArray(ctgView.getTabs());
			} 

		} catch(Exception e) {
			System.out.println("getctgtabs Exception thrown->" + e);
			Logger logger = Logger.getLogger("GenGetCtgTabs");
			logger.error("Exception caught", e);
		}

		return hmRet;
	}

}
