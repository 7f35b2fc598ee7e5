/*
 * Takes an entry node and a path string and returns the node that the given node's getEntryNode
 * yields for that path. _init binds the node operation from the first argument and the path
 * operation from the second. _invoke evaluates them in that order against the script variables.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

/**
 * Represents the operation GetEntryNodeOperation
 */
public class GenGetEntryNodeOperation extends COperation {


    /**
     * Evaluates to the EntryNode the lookup starts from; bound from the first argument.
     */
    protected IOperation m_iopEntryNode = null;
    /**
     * Evaluates to the path string; bound from the second argument.
     */
    protected IOperation m_iopSPath = null;


    /** constructor */
    public GenGetEntryNodeOperation() {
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
        m_iopSPath = (IOperation) alArgs.get(1);
    }


    /**
     * invoked during evaluation
     *
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException {

        EntryNode cpv_iEntryNode = (
                       m_iopEntryNode != null
                       ?
                       (EntryNode) m_iopEntryNode.invoke(hmVars)
                       :
                       (EntryNode) null
                      )
        ;

        // A missing path operation leaves the path null, and that null is passed on unchanged to
        // getEntryNode.
        String sPath = (
                         m_iopSPath != null
                         ?
                         (String) m_iopSPath.invoke(hmVars)
                         :
                         (String) null
                        )
        ;
        //--------------------------
        //* return value
        //--------------------------
        return cpv_iEntryNode.getEntryNode(sPath);
    }


}
