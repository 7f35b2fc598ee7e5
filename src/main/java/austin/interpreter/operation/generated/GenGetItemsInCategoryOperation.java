/*
 * Lists the items of a category within a catalog as a flattened script map. It asks the catalog
 * manager of the db context for an item set, using the same call as the category item-set
 * operation. It then walks the set's iterator into a list and converts that list with
 * ScriptUtils.buildHashMapFromArray.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.IItemSet;

public class GenGetItemsInCategoryOperation extends COperation {

    protected IOperation m_iopCtg = null;
	protected IOperation m_iopCat = null;
	protected IOperation m_iopB = null;

    protected void _init(ArrayList in_alArgs) throws AustinException {
    			
    		m_iopCtg = (IOperation) 
    			in_alArgs.get(0);
			m_iopCat = (IOperation) 
    			in_alArgs.get(1);
		// The third argument is optional; without it the flag is false.
		if(in_alArgs.size() > 2){
			m_iopB = (IOperation) 
    			in_alArgs.get(2);
		}
    }

    protected Object _invoke(HashMap in_hmInData) throws AustinException {
        
		AustinContext context = 
			(AustinContext) COperation.getVariable(
				in_hmInData, ScriptContextEnum.CTX_ENUM.db);
			
		ICatalog ctg = 
			(m_iopCtg != null? 
				(ICatalog) m_iopCtg.invoke(in_hmInData) : null);
        ICategory cat = 
        	(m_iopCat != null? 
        		(ICategory) m_iopCat.invoke(in_hmInData) : null);
		Boolean b = 
			(m_iopB != null? 
				(Boolean) m_iopB.invoke(in_hmInData) : null);
		
        IItemSet is = context.getCatalogMgr().getItemSet(ctg, cat, (b==null)?false:b.booleanValue(), false);
        // Copying through the iterator holds every item in memory before flattening, so a large
        // set yields a correspondingly large map.
        Iterator iter = is.getIterator();
        ArrayList itemList = new ArrayList();
        while(iter.hasNext())
        	itemList.add(iter.next());
        
        return ScriptUtils.buildHashMapFromArray(itemList);
    }
}
