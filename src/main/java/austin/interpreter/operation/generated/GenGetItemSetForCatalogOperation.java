/*
 * Evaluates its single argument to a catalog and returns that catalog's item set from the catalog
 * manager, without flattening.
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

public class GenGetItemSetForCatalogOperation extends COperation {

    protected  IOperation m_iopCtg = null;

    protected void _init(ArrayList in_alArgs) throws AustinException {
    			
    		m_iopCtg = (IOperation) in_alArgs.get(0);
    }

    protected Object _invoke(HashMap in_hmInData) throws AustinException {
        
		// The context is read from the input data under the db script-context key.
		AustinContext context = 
			(AustinContext) COperation.getVariable(
				in_hmInData, ScriptContextEnum.CTX_ENUM.db);

        ICatalog ctg = 
        	(m_iopCtg != null? (ICatalog) m_iopCtg.invoke(in_hmInData) : null);
        
        // The second argument to getItemSet is fixed at false; scripts cannot change it through
        // this operation.
        return context.getCatalogMgr().getItemSet(ctg, false);
    }
}
