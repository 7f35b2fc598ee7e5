/*
 * Evaluates a category-tree argument and an optional read-only flag and returns the tree's
 * category set for that flag.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTree;

public class GenGetCategorySetOperation extends COperation
{
	protected IOperation m_iopCtr = null;
	
	protected IOperation m_iopBReadOnly = null;
	
	protected void _init(ArrayList lAr) throws AustinException
	{
		m_iopCtr = (IOperation)lAr.get(0);
		// Only the tree argument is required; a second element, if present, supplies the flag.
		if(lAr.size() > 1)
		{
			m_iopBReadOnly = (IOperation)lAr.get(1);
		}
	}
	
	protected Object _invoke(HashMap vCode) throws AustinException
	{
		ICategoryTree ctr = (ICategoryTree) (m_iopCtr!=null?m_iopCtr.invoke(vCode):null);
		Boolean bReadOnly = (Boolean) (m_iopBReadOnly!=null?m_iopBReadOnly.invoke(vCode):null);

		// An absent flag, or one that evaluates to null, becomes false, so by default the set is
		// requested as not read-only.
		boolean bbReadOnly = false;
		if(null != bReadOnly)
		{
			bbReadOnly = bReadOnly.booleanValue();
		}
		return ctr.getCategorySet(bbReadOnly);
	}
}
