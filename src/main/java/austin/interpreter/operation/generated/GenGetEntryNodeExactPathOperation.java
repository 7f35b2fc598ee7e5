package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

/**
 * Represents the operation GetEntryNodeExactPathOperation
 */
public class GenGetEntryNodeExactPathOperation extends COperation {


    protected IOperation m_iopEntryNode = null;


    /** constructor */
    public GenGetEntryNodeExactPathOperation() {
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

        // This returns getExactPath(), a separate EntryNode call from the getPath() used by the
        // path operation. A non-null node is required.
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
        return cpv_iEntryNode.getExactPath();
    }


}
