/*
 * Reads the attribute value stored at a path in an entry and returns its modification time. It
 * returns null when the entry has no value at that path. _init takes the entry operation first and
 * the path operation second. _invoke evaluates them in that order before the lookup.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.IEntry;

/**
 * Represents the operation GetEntryAttribModificationTime
 */
public class GenGetEntryAttribModificationTimeOperation extends COperation {


    /**
     * Evaluates to the IEntry; bound from the first argument.
     */
    protected IOperation m_iopEntry = null;
    /**
     * Evaluates to the attribute path string; bound from the second argument.
     */
    protected IOperation m_iopSEntryAttribPath = null;


    /** constructor */
    public GenGetEntryAttribModificationTimeOperation() {
    }


    /**
     * initialize
     *
     * @param  alArgs  the argument operations
     *
     * @exception  AustinException  thrown when something goes wrong, evaluating this operation
     */
    protected void _init(ArrayList alArgs) throws AustinException {


        m_iopEntry = (IOperation) alArgs.get(0);
        m_iopSEntryAttribPath = (IOperation) alArgs.get(1);


    }


    /**
     * invoked during evaluation
     *
     * @param  hmVars  (HashMap) context variables
     */
    protected Object _invoke(HashMap hmVars) throws AustinException {

        IEntry cpv_iEntry = (
                       m_iopEntry != null
                       ?
                       (IEntry) m_iopEntry.invoke(hmVars)
                       :
                       (IEntry) null
                      )
        ;

        String sEntryAttribPath = (
                                m_iopSEntryAttribPath != null
                                ?
                                (String) m_iopSEntryAttribPath.invoke(hmVars)
                                :
                                (String) null
                               )
        ;
        // Only the single AttrValue returned for the path is consulted.
        AttrValue av = cpv_iEntry.getAttributeValueUsingPath(sEntryAttribPath);
        // A missing value at the path yields null rather than a time; otherwise the time comes
        // from getModTime.
        return av == null ? null : av.getModTime();
    }


}
