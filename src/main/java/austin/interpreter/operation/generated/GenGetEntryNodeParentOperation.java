package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

/**
 * return parent node for given child node
 */
public class GenGetEntryNodeParentOperation extends COperation {
    protected IOperation m_iopEntryNode = null;
    /** constructor */
    public GenGetEntryNodeParentOperation() {
    }

    /**
     * initialize
     *
     * @param  alArgs  the argument operations
     *
     * @exception  AustinException  thrown when something goes wrong, evaluating this operation
     */
    protected void _init(ArrayList alArgs) throws AustinException {
        m_iopEntryNode = (IOperation) alArgs.get(0);
    }

    /**
     * invoked during evaluation
     *
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException {
        // The parent is returned as the node reports it, and no separate case is made for a root
        // node. The argument must evaluate to a non-null EntryNode, since getParent() is called on
        // it directly.
        EntryNode cpv_iEntryNode = (
                       m_iopEntryNode != null
                       ?
                       (EntryNode) m_iopEntryNode.invoke(hmVars)
                       :
                       (EntryNode) null
                      )
        ;
        //--------------------------
        //* return value
        //--------------------------
        return cpv_iEntryNode.getParent();
    }
}
