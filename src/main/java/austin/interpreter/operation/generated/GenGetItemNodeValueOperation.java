/*
 * Reads the value of an entry node, produced by the single argument operation, and returns it as a
 * string.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;

public class GenGetItemNodeValueOperation extends COperation {

    protected  IOperation m_iopItemNode = null;

    protected void _init(ArrayList in_alArgs) throws AustinException {
    			
		    m_iopItemNode = (IOperation) in_alArgs.get(0);
    }

    protected Object _invoke(HashMap in_hmInData) throws AustinException {
        
		    EntryNode item = (m_iopItemNode != null? (EntryNode) m_iopItemNode.invoke(in_hmInData) : null);
        
        AttrValue value = item.getValue();
        // A node without a value returns null instead of failing, so scripts can test for an unset
        // node; otherwise the AttrValue's string form is returned.
        if(null == value)
            return null;
            
        return value.getValueString();
    }
}
