/*
 * Makes a view the default for a catalog by passing both operand results to the context's view
 * manager, and returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICtgView;

public class GenSetDefaultCtgViewOperation extends COperation {
	protected IOperation m_iopCtg = null, m_iopCtgView=null;

	protected void _init(ArrayList operations) throws AustinException {
		m_iopCtg = (IOperation) operations.get(0);
		m_iopCtgView = (IOperation) operations.get(1);
	}

	protected Object _invoke(HashMap variables) throws AustinException {
		AustinContext lContext = (AustinContext) COperation.getVariable(
				variables, ScriptContextEnum.CTX_ENUM.db);
		
		ICatalog lCtg = (m_iopCtg != null) ? (ICatalog) m_iopCtg
				.invoke(variables) : null;
		ICtgView lCv = (m_iopCtgView != null) ? (ICtgView) m_iopCtgView
				.invoke(variables) : null;
	
    // The context comes from the CTX_ENUM script variable and must be present. A null catalog or
    // view is passed to setDefault as it is, with no try block around the call.
    lContext.getCtgViewMgr().setDefault(lCtg, lCv);
	return null;         
  }
}
