/*
 * Script operation that deletes a category and reports success to the script as a Boolean.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;

public class GenDeleteCategoryOperation extends COperation {

	protected IOperation m_iopCategory = null;

	protected void _init(ArrayList list) throws AustinException {
		m_iopCategory = (IOperation)list.get(0);
	}

	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		ICategory category = null;

		// Value assignments
		category = m_iopCategory != null ? (ICategory)m_iopCategory.invoke(varMap) : null;

		// Operations
		try{
			// An AustinException from delete becomes Boolean.FALSE instead of propagating, so
			// scripts must check the result; exceptions of other types are not caught.
			category.delete(); 
			return Boolean.TRUE;
		}catch(AustinException ex){
			return Boolean.FALSE;
		}
	}

}
