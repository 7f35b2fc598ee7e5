/*
 * Returns a catalog's user-visible attributes as a HashMap whose values are each converted from an
 * ArrayList into a script HashMap.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.interfaces.ICatalog;

public class GenGetCatalogAttributesOperation extends COperation {
	protected IOperation m_iopCatalog = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopCatalog = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		HashMap componentAttributes;
		HashMap retVal = null;
		Iterator iterator;
		Object value = null;
		Object attribute = null;
		ICatalog catalog = null;

		catalog = (m_iopCatalog != null) ? (ICatalog) m_iopCatalog.invoke(hmArgs) : null;
		componentAttributes = catalog.getUserVisibleAttributes();

		// Each value is replaced in place in the map the catalog returned. A put on an existing
		// key is not a structural change to a HashMap, so the key-set iterator stays valid.
		for (iterator = componentAttributes.keySet().iterator(); iterator.hasNext();) {
			attribute = iterator.next();
			value = componentAttributes.get(attribute);
			// Every value must be an ArrayList, or this cast throws ClassCastException.
			componentAttributes.put(attribute, ScriptUtils.buildHashMapFromArray((ArrayList) value));
		}
		retVal = componentAttributes;

		return retVal;
	}
}
