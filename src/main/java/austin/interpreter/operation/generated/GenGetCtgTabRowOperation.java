/*
 * Script operation that returns the ordered row of a catalog tab as a script map. A null tab gives
 * an empty map, while an exception during the conversion is printed, logged and returns null, so
 * callers can tell the two cases apart.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgTab;

public class GenGetCtgTabRowOperation extends COperation {
	protected IOperation m_iopTab = null;

	protected void _init(ArrayList operandList) throws AustinException {
		m_iopTab = (IOperation) operandList.get(0);
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {
		AustinContext ctx = (AustinContext) COperation.getVariable(hmLocalVariable, ScriptContextEnum.CTX_ENUM.db);

		// Evaluating operands
		CtgTab tab = m_iopTab != null ? (CtgTab) m_iopTab.invoke(hmLocalVariable) : null;
		HashMap rc;
		try {
			// This empty map is the result when the tab operand evaluates to null.
			rc = new HashMap();
			if(tab != null) {
				rc = ScriptUtils.buildHashMapFromArray(tab.getOrderedTabRow());
			} 

		} catch(Exception e) {
			System.out.println("getctgtabrow Exception thrown->" + e);
			Logger logger = Logger.getLogger("GenGetCtgTabRow");
			logger.error("Exception caught", e);
			// Unlike the null-tab case, a failure here yields null rather than an empty map.
			return null;
		}

		return rc;
	}

}
