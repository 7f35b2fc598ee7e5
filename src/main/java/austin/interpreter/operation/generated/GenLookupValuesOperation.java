/*
 * Looks up a key in a lookup table and returns the resulting string array, converted to a HashMap
 * by ScriptUtils.buildHashMapFromArray.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ILookupTable;

public class GenLookupValuesOperation extends austin.interpreter.operation.COperation {
	protected IOperation m_iopLkp = null;
	protected IOperation m_iopSKey = null;
	
	protected void _init(ArrayList inList) throws AustinException {
		m_iopLkp = (IOperation)inList.get(0);
		m_iopSKey = (IOperation)inList.get(1);
		
	}

	protected Object _invoke(HashMap context) throws AustinException {

		
		ILookupTable lkp = m_iopLkp != null ? (ILookupTable) m_iopLkp.invoke(context) : null;
		String sKey = m_iopSKey != null ? (String) m_iopSKey.invoke(context) : null;
		// lookup is called on the table operand directly, so the first operand must evaluate to an
		// ILookupTable; the key is passed through even when it is null.
		String[] alResults = lkp.lookup(sKey);
		HashMap hmResults = ScriptUtils.buildHashMapFromArray(alResults);
		return hmResults;
	}
}
