/*
 * Evaluates one category-tree argument and returns its name.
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

public class GenGetCategoryTreeNameOperation extends COperation
{
	protected IOperation m_iopCtr = null;
	
	protected void _init(ArrayList lAr) throws AustinException
	{
		// The argument at position 0 must evaluate to an ICategoryTree; _invoke casts its result,
		// so any other type raises ClassCastException.
		m_iopCtr = (IOperation)lAr.get(0);
	}
	
	protected Object _invoke(HashMap vCode) throws AustinException
	{
		AustinContext jobCtx = null;

		jobCtx = (AustinContext)getVariable(vCode, ScriptContextEnum.CTX_ENUM.m_sName);

		ICategoryTree ctr = (ICategoryTree) (m_iopCtr!=null?m_iopCtr.invoke(vCode):null);

		return ctr.getName();
	}
}
