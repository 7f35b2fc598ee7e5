/*
 * Script operation that evaluates its single argument operation to an INode and returns that
 * node's path.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.INode;

public class GenGetNodePathOperation extends COperation {
    protected IOperation m_iopNode = null;

    protected void _init(ArrayList iopl) throws AustinException {
        m_iopNode=(IOperation) iopl.get(0);        
    }

    /**
     * The node is evaluated again on each call against the given message context.
     */
    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        INode node=(m_iopNode!=null) ? (INode) m_iopNode.invoke(msg_ctx) : null;

        // returns
        return node.getPath();
    }

}
