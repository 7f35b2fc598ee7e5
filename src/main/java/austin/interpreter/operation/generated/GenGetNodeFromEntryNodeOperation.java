/*
 * Script operation that evaluates its single argument to an EntryNode and returns the result of
 * its getNode.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

public class GenGetNodeFromEntryNodeOperation extends COperation {

    //EntryNode entryNode
    protected IOperation m_iopEntryNode = null;

    protected void _init(ArrayList iopl) throws AustinException {
        m_iopEntryNode = (IOperation) iopl.get(0);
    }

    /**
     * The argument is cast to the concrete EntryNode class rather than an interface, so other node
     * types raise a ClassCastException.
     */
    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        EntryNode entrynode = (m_iopEntryNode!=null) ? (EntryNode) m_iopEntryNode.invoke(msg_ctx) : null;

        // returns
        return entrynode.getNode();
    }

}
