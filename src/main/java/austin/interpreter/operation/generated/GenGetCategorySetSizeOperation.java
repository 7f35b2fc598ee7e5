/*
 * Evaluates one category-set argument and returns its size boxed as an Integer.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategorySet;

public class GenGetCategorySetSizeOperation extends COperation
{
	protected IOperation m_iopCategorySet = null;
	
	protected void _init(ArrayList lAr) throws AustinException
	{
		m_iopCategorySet = (IOperation)lAr.get(0);
	}
	
	protected Object _invoke(HashMap vCode) throws AustinException
	{
		ICategorySet ctrSet = (ICategorySet) (m_iopCategorySet!=null?m_iopCategorySet.invoke(vCode):null);

		// The int from getSize is wrapped because _invoke returns Object.
		return new Integer(ctrSet.getSize());
	}
}
