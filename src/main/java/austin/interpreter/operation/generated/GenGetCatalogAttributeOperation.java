/*
 * Reads the values of one named attribute from a catalog and returns them as a HashMap built by
 * ScriptUtils.buildHashMapFromArray. The catalog comes from the first child and the attribute name
 * from the second, and both are evaluated before the lookup.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

public class GenGetCatalogAttributeOperation extends COperation {
	protected IOperation m_iopCatalog = null;
	protected IOperation m_iopSAttribName = null;

	/**
	 * At least two children are required; with fewer, get(1) throws IndexOutOfBoundsException.
	 */
	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopCatalog = (IOperation) alChildren.get(0);
		m_iopSAttribName = (IOperation) alChildren.get(1);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		Object retVal = null;
		ICatalog catalog = null;
		String sAttribName = null;

		catalog = (m_iopCatalog != null) ? (ICatalog) m_iopCatalog.invoke(hmArgs) : null;
		sAttribName = (m_iopSAttribName != null) ? (String) m_iopSAttribName.invoke(hmArgs) : null;

		// The attribute name is passed to the catalog unchanged, including null when the second
		// child is not set.
		retVal = ScriptUtils.buildHashMapFromArray(catalog.getAttributeValues(sAttribName));

		return retVal;
	}
}
