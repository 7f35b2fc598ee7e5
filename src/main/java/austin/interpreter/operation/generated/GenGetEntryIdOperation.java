package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

/**
 * Returns the "system" unique id of an entry
 */
public class GenGetEntryIdOperation extends COperation {

    protected IOperation m_iopEntry = null;

    /** constructor */
    public GenGetEntryIdOperation() 
    {
    }

    /**
     * initialize
     * @param  alArgs List of arguments (Operations)
     * @exception  AustinException  thrown when something goes wrong, evaluating this operation
     */
    protected void _init(ArrayList alArgs) throws AustinException 
    {
        m_iopEntry = (IOperation) alArgs.get(0);

    }

    /**
     * invoked during evaluation
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException 
    {
        IEntry cpv_iEntry = m_iopEntry != null ? (IEntry) m_iopEntry.invoke(hmVars) : null;
        // The id is boxed into an Integer because _invoke returns Object. A non-null entry is
        // required.
        return new Integer(cpv_iEntry.getId());
    }

}
