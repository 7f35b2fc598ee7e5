/*
 * Returns the value held in an entry at a given attribute path, or null when the entry has no
 * value there. _init binds the entry operation and the path operation from the first two
 * arguments. _invoke evaluates each against the script variables, then asks the entry for the
 * AttrValue at that path.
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
 * Represents the operation GetEntryAttrib
 */
public class GenGetEntryAttribOperation extends COperation {

	/**
	 * Evaluates to the IEntry; bound from the first argument.
	 */
	protected IOperation m_iopEntry = null;
    /**
     * Evaluates to the attribute path string; bound from the second argument.
     */
    protected IOperation m_iopSEntryAttribPath = null;


    /** constructor */
    public GenGetEntryAttribOperation() {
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
        AttrValue av = cpv_iEntry.getAttributeValueUsingPath(sEntryAttribPath);
        // The AttrValue wrapper is unwrapped, so callers receive the stored value itself rather
        // than its modification data.
        return av == null ? null : av.getValue();
    }

}
