/*
 * Sets the bulk-get fetch size of a category cache from a script. The first operand yields the
 * cache and the second an Integer, which is passed to setFetchSizeForBulkGet as evaluated.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryCache;

public class GenSetCategoryCacheFetchSizeOperation extends COperation {

	protected IOperation m_iopCat_cache = null;
	protected IOperation m_iopI = null;
	
	protected void _init(final ArrayList lstParams) throws AustinException {
		m_iopCat_cache = (IOperation)lstParams.get(0);
		m_iopI = (IOperation)lstParams.get(1);	
	}
	
	protected Object _invoke(final HashMap hmVariables) throws AustinException {
		final ICategoryCache cat_cache = (ICategoryCache)(m_iopCat_cache!=null?m_iopCat_cache.invoke(hmVariables):null);
		// The operand must evaluate to an Integer; a Long or String result fails this cast.
		final Integer i = (Integer)(m_iopI!=null?m_iopI.invoke(hmVariables):null);		
		cat_cache.setFetchSizeForBulkGet(i);
		return null;
	}	
}
