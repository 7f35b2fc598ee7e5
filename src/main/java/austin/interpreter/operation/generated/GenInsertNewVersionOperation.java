/*
 * Creates a new version of an object through the catalog manager of the script context and returns
 * whatever that call returns. The first child yields the object and the second the version name.
 * The version type is always passed as manual modifications.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.CtgVersionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IUnique;

/**
 * Operation to create a new version of an object.
 */
public class GenInsertNewVersionOperation extends COperation {

	protected IOperation m_iopUnique = null;
	protected IOperation m_iopSName = null;

	protected void _init(ArrayList alChildren) throws AustinException {

		m_iopUnique = (IOperation) alChildren.get(0);
		m_iopSName = (IOperation) alChildren.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		// The context comes from the script variables, not from a child, and is dereferenced
		// directly, so it must be bound.
		AustinContext ctx = (AustinContext) getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

		IUnique unique = m_iopUnique != null ? (IUnique) m_iopUnique.invoke(hmVariables) : null;
		String version = m_iopSName != null ? (String) m_iopSName.invoke(hmVariables) : null;

		return ctx.getCatalogMgr().insertNewVersion(unique, CtgVersionEnum.MANUAL_MODIFICATIONS_ENUM.db, version);
	}
}
