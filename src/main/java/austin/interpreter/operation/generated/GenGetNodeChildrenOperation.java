package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.INode;

/**
 * Class GenGetNodeChildrenOperation, access to childrens nodes of a node.
 * GUI implementation: Acces to a list of children nodes from a node.
 */
public class GenGetNodeChildrenOperation extends COperation {
	
	protected IOperation m_iopNode = null;
	
    protected void _init(ArrayList iopl) throws AustinException {
            m_iopNode = (IOperation) iopl.get(0);
    }
    
	protected Object _invoke(HashMap msg_ctx) throws AustinException {
		
		// Getting item's nodes 
		INode entry_node = (m_iopNode != null) ? (INode) m_iopNode.invoke(msg_ctx) : null;

        // A null node yields an empty map rather than an exception.
        ArrayList al = new ArrayList();
		if (entry_node != null){
			// The node's children list replaces the empty default before conversion to a script
			// map.
			al = entry_node.getChildrenList();
		}
        return ScriptUtils.buildHashMapFromArray(al);
	}
}
