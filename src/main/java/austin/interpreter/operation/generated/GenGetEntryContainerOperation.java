package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

/**
 * Represents the operation GetEntryContainer
 */
public class GenGetEntryContainerOperation extends COperation {


    protected IOperation m_iopEntry = null;


    /** constructor */
    public GenGetEntryContainerOperation() {
    }


    /**
     * initialize
     *
     * @param  alArgs  the argument operations
     *
     * @exception  AustinException  thrown when something goes wrong, evaluating this operation
     */
    protected void _init(ArrayList alArgs) throws AustinException {


        // Single argument, an operation that evaluates to an IEntry. getContainer() is called on
        // the result with no null check, so the entry must exist. The container is returned as the
        // entry gives it.
        m_iopEntry = (IOperation) alArgs.get(0);


    }


    /**
     * invoked during evaluation
     *
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException {

//get value arguments
        IEntry cpf_iEntry = (
                       m_iopEntry != null
                       ?
                       (IEntry) m_iopEntry.invoke(hmVars)
                       :
                       (IEntry) null
                      )
        ;

        //--------------------------
        //* return value
        //--------------------------
        return cpf_iEntry.getContainer();
    }


}
