/*
 * Script operation that inserts a work entry into a work entry list at a given position. _init
 * takes three required operands, in the order list, index, entry. _invoke evaluates them in that
 * order against the local variables, unboxes the index, passes it with the entry to the list's add
 * method and returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IWorkEntry;
import cyvalor.interfaces.IWorkEntryList;

/*
 * This file is auto generated
 *
 */
public class GenAddWorkEntryOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopWorkList = null;

    /** object operation parameter 1 :  */
    protected IOperation m_iopIndex = null;

    /** object operation parameter 2 :  */
    protected IOperation m_iopWorkEntry = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        m_iopWorkList = (IOperation)args.get(0);
        m_iopIndex = (IOperation)args.get(1);
        m_iopWorkEntry = (IOperation)args.get(2);

    }

    /**
     * interpreter function
     * 
     */
    protected Object _invoke(HashMap local_variables)
        throws AustinException
    {

        IWorkEntryList l_args0 = (m_iopWorkList != null) ? (IWorkEntryList)m_iopWorkList.invoke(local_variables) : null;
        // The index operand is cast to Integer and unboxed below, so it must yield a non-null
        // Integer.
        Integer l_args1 = (m_iopIndex != null) ? (Integer)m_iopIndex.invoke(local_variables) : null;
        IWorkEntry l_args2 = (m_iopWorkEntry != null) ? (IWorkEntry)m_iopWorkEntry.invoke(local_variables) : null;

        // The allowed range of the position and what happens at the ends are decided by
        // IWorkEntryList.add.
        l_args0.add(l_args1.intValue(), l_args2);
        return null;
    }

}
