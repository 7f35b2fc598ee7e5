/*
 * Script operation that returns the name of a catalog tab. A null tab yields null. Any exception
 * thrown while reading the name is printed to standard output and logged, and it also turns into a
 * null result.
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

public class GenGetCtgTabNameOperation extends COperation {
	protected IOperation m_iopTab = null;

	protected void _init(ArrayList operandList) throws AustinException {
		m_iopTab = (IOperation) operandList.get(0);
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {
		AustinContext ctx = (AustinContext) COperation.getVariable(hmLocalVariable, ScriptContextEnum.CTX_ENUM.db);

		// Evaluating operands
		CtgTab tab = m_iopTab != null ? (CtgTab) m_iopTab.invoke(hmLocalVariable) : null;
		// Only the name read is guarded; exceptions from evaluating the operand above reach the
		// caller.
		try {

			if(tab != null) {
				return tab.getTabName();
			} 
		} catch(Exception e) {
			System.out.println("getctgtabname Exception thrown->" + e);
			Logger logger = Logger.getLogger("GenGetCtgTabRow");
			logger.error("Exception caught", e);
		}

		return null;
	}

}
