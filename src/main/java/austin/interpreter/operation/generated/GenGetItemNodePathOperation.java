/*
 * Returns the path of the entry node yielded by the single argument operation, as reported by
 * EntryNode.getPath.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

public class GenGetItemNodePathOperation extends COperation {

    protected  IOperation m_iopItemNode = null;

    protected void _init(ArrayList in_alArgs) throws AustinException {
    			
		m_iopItemNode = (IOperation) in_alArgs.get(0);
    }

    protected Object _invoke(HashMap in_hmInData) throws AustinException {
        
		EntryNode item = 
			(m_iopItemNode != null? (EntryNode) m_iopItemNode.invoke(in_hmInData) : null);
        
        // The argument must produce a non-null EntryNode, because no null check comes before this
        // call.
        return item.getPath();
    }
}
