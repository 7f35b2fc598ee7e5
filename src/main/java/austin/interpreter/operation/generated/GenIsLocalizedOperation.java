/*
 * Reports whether a specification is localized, answering FALSE rather than failing when there is
 * no spec.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.ISpec;

/**
 * Operation to see if a given specification is localized
 */
public class GenIsLocalizedOperation extends COperation {

	protected IOperation m_iopSpec = null;

	protected void _init(ArrayList alChildren) throws AustinException {

		m_iopSpec = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {

		AustinContext ctx = (AustinContext) COperation.getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

		ISpec spec = m_iopSpec != null ? (ISpec) m_iopSpec.invoke(hmVariables) : null;
		// A null spec, from a null child or a child that yields null, gives FALSE. Otherwise the
		// spec's own isLocalized decides.
		return (spec == null) ? Boolean.FALSE : new Boolean(spec.isLocalized());
	}
}
