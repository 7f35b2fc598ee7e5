/*
 * Syncs one entry of a work entry list: the list and the index are evaluated from the script
 * arguments and passed to the list's sync method, and the operation returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IWorkEntryList;

public class GenSyncWorkEntryAtOperation extends COperation {

    protected IOperation m_iopWorkList = null;
    protected IOperation m_iopIndex = null;

    protected void _init(ArrayList parms) throws AustinException {
        m_iopWorkList = (IOperation) parms.get(0);
        m_iopIndex = (IOperation) parms.get(1);
    }

    protected Object _invoke(HashMap vars) throws AustinException {
        // First, get the parameters
        IWorkEntryList workList = (IWorkEntryList) (m_iopWorkList != null ? m_iopWorkList.invoke(vars) : null);
        // The index operand must yield an Integer; a value of any other type, such as Long, fails
        // this cast with ClassCastException.
        Integer index = (Integer) (m_iopIndex != null ? m_iopIndex.invoke(vars) : null);
        // Now, invoke the library method
        workList.sync(index);
        return null;
    }

}
