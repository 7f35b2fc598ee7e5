/*
 * Evaluates two category-tree arguments and returns what the first tree's getCategoryTreeMap gives
 * for the second. Argument order matters because only the first tree receives the call.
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

public class GenGetCategoryTreeMapOperation extends COperation
{
	protected IOperation m_iopCtr1 = null;
	
	protected IOperation m_iopCtr2 = null;
	
	protected void _init(ArrayList lAr) throws AustinException
	{
		// Both positions are required; position 0 becomes the receiver and position 1 the tree
		// passed in.
		m_iopCtr1 = (IOperation)lAr.get(0);
		m_iopCtr2 = (IOperation)lAr.get(1);
	}
	
	protected Object _invoke(HashMap vCode) throws AustinException
	{
		AustinContext jobCtx = null;

		jobCtx = (AustinContext)getVariable(vCode, ScriptContextEnum.CTX_ENUM.m_sName);

		ICategoryTree ctr1 = (ICategoryTree) (m_iopCtr1!=null?m_iopCtr1.invoke(vCode):null);
		ICategoryTree ctr2 = (ICategoryTree) (m_iopCtr2!=null?m_iopCtr2.invoke(vCode):null);

		return ctr1.getCategoryTreeMap(ctr2);
	}
}
