/*
 * Evaluates its single argument to an item and returns the item's status object exactly as
 * getStatus reports it.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

public class GenGetItemStatusOperation extends COperation {

    protected  IOperation m_iopItem = null;

    protected void _init(ArrayList in_alArgs) throws AustinException {
    			
		m_iopItem = (IOperation) in_alArgs.get(0);
    }

    protected Object _invoke(HashMap in_hmInData) throws AustinException {
        
        // The argument must produce a non-null IItem, because the status is read without a null
        // check.
        IItem item = (m_iopItem != null? (IItem) 
        	m_iopItem.invoke(in_hmInData) : null);
        
        return item.getStatus();
    }
}
