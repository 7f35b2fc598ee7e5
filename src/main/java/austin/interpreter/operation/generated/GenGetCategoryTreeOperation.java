/*
 * Evaluates one category argument and returns the tree given by its getCategoryTree.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;

public class GenGetCategoryTreeOperation extends COperation
{
	protected IOperation m_iopCateg = null;
	
	protected void _init(ArrayList lAr) throws AustinException
	{
		// Position 0 must evaluate to an ICategory; an empty list makes get throw
		// IndexOutOfBoundsException.
		m_iopCateg = (IOperation)lAr.get(0);
	}
	
	protected Object _invoke(HashMap vCode) throws AustinException
	{
		ICategory ctg = (ICategory) (m_iopCateg!=null?m_iopCateg.invoke(vCode):null);

		return ctg.getCategoryTree();
	}
}
