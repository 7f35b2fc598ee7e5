/*
 * Script operation that evaluates its single argument operation to an IItem and returns the result
 * of that item's getOriginalEntry.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

public class GenGetOriginalItemOperation extends COperation {
    protected IOperation m_iopItm = null;

    protected void _init(ArrayList iopl) throws AustinException {
        m_iopItm=(IOperation) iopl.get(0);        
    }

    /**
     * The item is evaluated again on each call against the given message context.
     */
    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        IItem itm=(m_iopItm!=null) ? (IItem) m_iopItm.invoke(msg_ctx) : null;

        // returns
        return itm.getOriginalEntry();
    }

}
