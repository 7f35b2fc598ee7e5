/*
 * Script operation that returns the spec of a catalog, choosing between the catalog's own spec and
 * a mutable spec from the catalog manager. The optional second operand picks which one; when it is
 * absent or null, the configuration value get_immutable_specs decides.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.Configuration;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.ISpecDriven;

public class GenGetCtgSpecOperation extends COperation {
	protected IOperation m_iopCtg = null;
	protected IOperation m_iopBoolGetImmutableSpec = null;

	protected void _init(ArrayList operandList) throws AustinException {
		m_iopCtg = (IOperation) operandList.get(0);
		if (operandList.size() > 1) {
			m_iopBoolGetImmutableSpec = (IOperation) operandList.get(1);
		}
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {
		
		austin.context.AustinContext ctx = (austin.context.AustinContext) COperation.getVariable(hmLocalVariable, austin.enum_.gen.ScriptContextEnum.CTX_ENUM.db);

		// Evaluating operands
		ISpecDriven catalog = m_iopCtg != null ? (ICatalog) m_iopCtg.invoke(hmLocalVariable) : null;
		Boolean bGetImmutableSpec = m_iopBoolGetImmutableSpec != null ? (Boolean) m_iopBoolGetImmutableSpec.invoke(hmLocalVariable) : null;

		// calculating operands
		int idSpec = catalog.getSpecId(); 
		ISpec spec = null;

		// The setting counts as true only when it equals the string true exactly, with false
		// passed to checkString as the default; any other text, such as TRUE, selects the mutable
		// path.
		boolean bGetImmutableSpecTmp = StringUtils.checkString(Configuration.getValue("get_immutable_specs"), "false").equals("true");
	
		// fall back to the configured default when no operand value was given
		if(bGetImmutableSpec == null) { 
			bGetImmutableSpec = new Boolean(bGetImmutableSpecTmp);
		}	

		// An immutable request returns the catalog's getSpec; otherwise the spec id read above is
		// looked up through the context's catalog manager.
		if(bGetImmutableSpec.booleanValue()) { // should we use an immutable version of the spec?
			spec = catalog.getSpec();
		} else {
			spec = ctx.getCatalogMgr().getMutableSpecById(idSpec);
		}

		return spec;
	}

}
