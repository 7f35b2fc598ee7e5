/*
 * Returns the children of the entry node produced by the single argument operation, flattened by
 * ScriptUtils.buildHashMapFromArray into a map that scripts can index.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

public class GenGetItemNodeChildrenOperation extends COperation {

    protected  IOperation m_iopItemNode = null;

    protected void _init(ArrayList in_alArgs) throws AustinException {
    			
		m_iopItemNode = (IOperation)
			in_alArgs.get(0);
    }

    protected Object _invoke(HashMap in_hmInData) throws AustinException {
        
		    // The argument must yield a non-null EntryNode, because getChildren is called on the
		    // result without a check.
		    EntryNode itemNode = 
			    (m_iopItemNode != null? (EntryNode) 
				    m_iopItemNode.invoke(in_hmInData) : null);
        
        
        // Convert the data to HashMap of strings: i.e. flatten the data
        return ScriptUtils.buildHashMapFromArray(itemNode.getChildren());
    }
}
