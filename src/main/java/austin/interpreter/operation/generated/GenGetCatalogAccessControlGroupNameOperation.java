/*
 * Looks up the object group record that a catalog refers to by its object group id and returns
 * that record's name. When no record exists for the id, the method returns null instead of raising
 * an error.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

public class GenGetCatalogAccessControlGroupNameOperation extends COperation {
	protected IOperation m_iopCatalog = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopCatalog = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		String retVal = null;
		AustinContext austinContext = (AustinContext) getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

		ICatalog catalog = null;

		catalog = (m_iopCatalog != null) ? (ICatalog) m_iopCatalog.invoke(hmArgs) : null;

		// No company id is passed to this lookup; the catalog's own object group id alone selects
		// the record.
		GenSecObgObjectGroup object = GenSecObgObjectGroupTable.getById(austinContext, catalog.getObjectGroupId());
		// A missing record returns the still-null result, so the script sees null and no exception
		// is raised.
		if (object == null)
			return retVal;

		retVal = object.getName();

		return retVal;
	}
}
