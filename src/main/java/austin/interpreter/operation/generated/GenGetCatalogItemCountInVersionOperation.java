/*
 * Counts the items of a catalog in one catalog version and returns the count as an Integer. It
 * runs QueryExec.getItemCountInCtgVer for the context's company, with the catalog from the first
 * child operation and the version from the second.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IUnique;

public class GenGetCatalogItemCountInVersionOperation extends COperation {
	protected IOperation m_iopCatalog = null;
	protected IOperation m_iopVersion = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopCatalog = (IOperation) alChildren.get(0);
		// At least two children are required; the second supplies the version record.
		m_iopVersion = (IOperation) alChildren.get(1);
	}

	protected Object _invoke(HashMap hmArgs) throws AustinException {
		Integer retVal = null;
		AustinContext austinContext = (AustinContext) getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

		IUnique ctg = null;
		GenCtgVerVersion ver = null;
		String[][] astrResult = null;

		ctg = (m_iopCatalog != null) ? (ICatalog) m_iopCatalog.invoke(hmArgs) : null;
		ver = (m_iopVersion != null) ? (GenCtgVerVersion) m_iopVersion.invoke(hmArgs) : null;
		
		// The same version id is passed for both of the last two arguments.
		astrResult = QueryExec.getItemCountInCtgVer(austinContext, austinContext.getCompanyId(), ctg.getId(), ver.getId(), ver.getId());

		// The count is parsed from the first cell of the first row of the string result: for a
		// result of [["42"]] this returns 42. A non-numeric cell raises NumberFormatException.
		retVal = new Integer(astrResult[0][0]);

		return retVal;
	}
}
