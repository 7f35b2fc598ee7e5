/*
 * Collects the entry nodes that a node's getEntryNodes returns for a path and flattens them for
 * scripts. The first argument yields the node and the second the path, and
 * ScriptUtils.buildHashMapFromArray turns the resulting list into a map.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

public class GenGetItemNodesOperation extends COperation {

    protected  IOperation m_iopItemNode = null;
    protected  IOperation m_iopSPath = null;

    protected void _init(ArrayList in_alArgs) throws AustinException {
    			
    		m_iopItemNode = (IOperation)
    			in_alArgs.get(0);
    		m_iopSPath = (IOperation) 
    			in_alArgs.get(1);
    }

    protected Object _invoke(HashMap in_hmInData) throws AustinException {
        
    		EntryNode item = (m_iopItemNode != null? (EntryNode) 
    			m_iopItemNode.invoke(in_hmInData) : null);
    		String path = (m_iopSPath != null? (String) 
    			m_iopSPath.invoke(in_hmInData) : null);
        
        // getEntryNodes returns a list rather than one node, which is why the result is flattened
        // before it is returned.
        ArrayList nodes = item.getEntryNodes(path);
        
        return ScriptUtils.buildHashMapFromArray(nodes);
    }
}
