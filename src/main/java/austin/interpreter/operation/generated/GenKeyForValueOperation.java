/*
 * Reverse lookup on a map: it evaluates a map and a value, scans the keys, and returns the first
 * key whose value matches, or null if none does.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GenKeyForValueOperation extends austin.interpreter.operation.COperation {
	protected IOperation m_iopHm = null;
	protected IOperation m_iopValueToSearch = null;
	
	protected void _init(ArrayList inList) throws AustinException {
		m_iopHm = (IOperation)inList.get(0);
		m_iopValueToSearch = (IOperation)inList.get(1);
		
	}

	protected Object _invoke(HashMap context) throws AustinException {

		
		HashMap hm = m_iopHm != null ? (HashMap) m_iopHm.invoke(context) : null;
		Object valueToSearch = m_iopValueToSearch != null ? m_iopValueToSearch.invoke(context) : null;
		Iterator it = hm.keySet().iterator();
		// HashMap iteration order is unspecified, so when several keys share the value, which of
		// them is returned is not fixed.
		while (it.hasNext()) {
			Object key = it.next();
			Object value = hm.get(key);
			// The identity test lets a null search value match a null entry, and equals covers
			// equal but distinct objects; e.g. searching for "red" in {a="red"} returns a.
			if (value == valueToSearch ||
				( value != null && value.equals(valueToSearch)))
				return key;
		}
		return null;
	}
}
