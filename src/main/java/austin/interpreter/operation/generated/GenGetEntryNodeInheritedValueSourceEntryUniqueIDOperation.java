package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

/**
 * Represents the operation GetEntryNodeInheritedValueSourceEntryUniqueIDOperation
 */
public class GenGetEntryNodeInheritedValueSourceEntryUniqueIDOperation extends COperation {


    protected IOperation m_iopEntryNode = null;


    /** constructor */
    public GenGetEntryNodeInheritedValueSourceEntryUniqueIDOperation() {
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

        // Returns whatever the node reports as the source entry's unique id, unchanged. Unlike the
        // container name operation, this makes no check for a missing inherited value. The node
        // must be non-null.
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
        return cpv_iEntryNode.getEntryNodeInheritedValueSourceEntryUniqueID();
    }


}
