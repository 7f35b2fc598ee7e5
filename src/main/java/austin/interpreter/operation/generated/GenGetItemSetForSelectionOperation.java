/*
 * Evaluates its single argument to a selection and returns the item set that the selection's
 * getItemSet reports, always calling it with false.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISelection;

public class GenGetItemSetForSelectionOperation extends COperation {

    protected  IOperation m_iopSelection = null;

    protected void _init(ArrayList in_alArgs) throws AustinException {
    			
    		m_iopSelection = (IOperation) in_alArgs.get(0);
    }

    protected Object _invoke(HashMap in_hmInData) throws AustinException {
        
    		ISelection selection = 
    			(m_iopSelection != null? 
    				(ISelection) m_iopSelection.invoke(in_hmInData) 
    					: null);
        
        // The argument must yield a non-null ISelection; the item set is returned unflattened.
        return selection.getItemSet(false);
    }
}
