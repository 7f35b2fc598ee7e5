/*
 * Evaluates one category-tree argument and returns the spec the tree reports through getSpec.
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

public class GenGetCategoryTreeSpecOperation extends COperation
{
	protected IOperation m_iopCategorytree = null;
	
	protected void _init(ArrayList lAr) throws AustinException
	{
		// Only the first list element is read, so extra arguments are ignored; an empty list makes
		// get throw IndexOutOfBoundsException.
		m_iopCategorytree = (IOperation)lAr.get(0);
	}
	
	protected Object _invoke(HashMap vCode) throws AustinException
	{
		AustinContext jobCtx = null;

		jobCtx = (AustinContext)getVariable(vCode, ScriptContextEnum.CTX_ENUM.m_sName);

		ICategoryTree categorytree = (ICategoryTree) (m_iopCategorytree!=null?m_iopCategorytree.invoke(vCode):null);

		return categorytree.getSpec();
	}
}
