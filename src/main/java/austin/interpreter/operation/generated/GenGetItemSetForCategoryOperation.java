/*
 * Returns the item set of a category within a catalog as an IItemSet object, without flattening.
 * Arguments are category, catalog and an optional Boolean flag, and the catalog manager of the db
 * context builds the set.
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
import alsanor.interfaces.ICategory;

public class GenGetItemSetForCategoryOperation extends COperation {

    protected IOperation m_iopCat = null;
	protected IOperation m_iopCtg = null;
	protected IOperation m_iopB = null;

    protected void _init(ArrayList in_alArgs) throws AustinException {
    			
    		m_iopCat = (IOperation) 
    			in_alArgs.get(0);
    		m_iopCtg = (IOperation) 
					in_alArgs.get(1);
		// A two-argument call leaves m_iopB null, so the flag passed on is false.
		if(in_alArgs.size() > 2) {
			m_iopB = (IOperation) 
			in_alArgs.get(2);
		}
		
    }

    protected Object _invoke(HashMap in_hmInData) throws AustinException {
        
		AustinContext context = 
			(AustinContext) COperation.getVariable(
				in_hmInData, ScriptContextEnum.CTX_ENUM.db);
			
        ICategory cat = 
        	(m_iopCat != null? 
        		(ICategory) m_iopCat.invoke(in_hmInData) : null);
		ICatalog ctg = 
			(m_iopCtg != null? 
				(ICatalog) m_iopCtg.invoke(in_hmInData) : null);
		Boolean b = 
			(m_iopB != null? 
				(Boolean) m_iopB.invoke(in_hmInData) : null);
		
		// The last argument is always false, while the third comes from the script flag; the
		// manager receives the catalog before the category.
		return context.getCatalogMgr().getItemSet(ctg, cat, (b==null)?false:b.booleanValue(),false);
    }
}
