/*
 * Runs another script from within a script. It evaluates a Script parameter and a HashMap
 * parameter, then calls run with the context from the global variables, the name "InnerScript" and
 * that map. Returns null, so anything run returns is discarded.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenRunScriptOperation extends COperation
{
	//Parameter names
	protected IOperation
		m_iopSc		= null,
		m_iopHm		= null;

	protected void _init(ArrayList alGIVen)
			throws AustinException
	{
		m_iopSc		= (IOperation) alGIVen.get(0);
		m_iopHm		= (IOperation) alGIVen.get(1);
	}

	protected Object _invoke(HashMap hmGlVariables)
			throws AustinException
	{
		AustinContext ctx = (AustinContext) COperation.getVariable(hmGlVariables, ScriptContextEnum.CTX_ENUM.db);

		Script sc = (m_iopSc != null) ?
			(Script) m_iopSc.invoke(hmGlVariables) : null;

		HashMap hm = (m_iopHm != null) ?
			(HashMap) m_iopHm.invoke(hmGlVariables) : null;

		sc.run(ctx, "InnerScript", hm);

		return null;
	}
}
