/*
 * Returns the number of items in the item set yielded by the single argument operation, boxed as
 * an Integer for the script.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItemSet;

import cyvalor.interfaces.ITrigoObjectSet;

public class GenGetItemSetSizeOperation extends COperation {

    protected  IOperation m_iopItemSet = null;

    protected void _init(ArrayList in_alArgs) throws AustinException {

        m_iopItemSet = (IOperation) in_alArgs.get(0);
    }

    protected Object _invoke(HashMap in_hmInData) throws AustinException {

	    // The result is cast to IItemSet but held as ITrigoObjectSet, so only getSize from that
	    // interface is used.
	    ITrigoObjectSet itemSet = 
        	(m_iopItemSet != null? (IItemSet) m_iopItemSet.invoke(in_hmInData) : null);
        
        return new Integer(itemSet.getSize());
    }
}
