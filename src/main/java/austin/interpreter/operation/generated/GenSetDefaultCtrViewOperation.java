/*
 * Makes a view the default for a category tree through the context's view manager, using the
 * setDefault overload that takes an ICategoryTree, and returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ICtgView;

public class GenSetDefaultCtrViewOperation extends COperation {
	protected IOperation m_iopCtr = null, m_iopCtrView=null;

	protected void _init(ArrayList operations) throws AustinException {
		m_iopCtr = (IOperation) operations.get(0);
		m_iopCtrView = (IOperation) operations.get(1);
	}

	protected Object _invoke(HashMap variables) throws AustinException {
		AustinContext lContext = (AustinContext) COperation.getVariable(
				variables, ScriptContextEnum.CTX_ENUM.db);
		
		ICategoryTree lcTree = (m_iopCtr != null) ? (ICategoryTree) m_iopCtr
				.invoke(variables) : null;
		ICtgView lCv = (m_iopCtrView != null) ? (ICtgView) m_iopCtrView
				.invoke(variables) : null;
	
    // The context comes from the CTX_ENUM script variable and must be present. A null tree or view
    // is passed to setDefault as it is, and exceptions reach the caller.
    lContext.getCtgViewMgr().setDefault(lcTree, lCv);
	return null;         
  }
}
