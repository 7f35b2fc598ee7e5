package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IWorkEntry;

/**
 * Represents the operation GetEntryFromWorkEntryOperation
 */
public class GenGetEntryFromWorkEntryOperation extends COperation {


    protected IOperation m_iopWorkEntry = null;


    /** constructor */
    public GenGetEntryFromWorkEntryOperation() {
    }


    /**
     * initialize
     *
     * @param  alArgs  the argument operations
     *
     * @exception  AustinException  thrown when something goes wrong, evaluating this operation
     */
    protected void _init(ArrayList alArgs) throws AustinException {


        m_iopWorkEntry = (IOperation) alArgs.get(0);
    }


    /**
     * invoked during evaluation
     *
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException {

        // The argument must evaluate to an IWorkEntry, or the cast fails. getEntry() is called
        // without a null check, and its result is returned unchanged.
        IWorkEntry cpv_iWorkEntry = (
                       m_iopWorkEntry != null
                       ?
                       (IWorkEntry) m_iopWorkEntry.invoke(hmVars)
                       :
                       (IWorkEntry) null
                      )
        ;

        //--------------------------
        //* return entry from work entry
        //--------------------------
        return cpv_iWorkEntry.getEntry();
    }


}
