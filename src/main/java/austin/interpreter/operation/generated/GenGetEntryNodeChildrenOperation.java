package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

/**
 * Represents the operation GetEntryNodeChildrenOperation
 */
public class GenGetEntryNodeChildrenOperation extends COperation {


    protected IOperation m_iopEntryNode = null;


    /** constructor */
    public GenGetEntryNodeChildrenOperation() {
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

        // The node's children array is converted by buildHashMapFromArray, the same helper the
        // DocStore listing operations use. The node must be non-null.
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
        return ScriptUtils.buildHashMapFromArray(cpv_iEntryNode.getChildren());
    }


}
