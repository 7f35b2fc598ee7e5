package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IWorkEntry;

/**
 * Banya Script Operation: markWorkEntryDirty
 * Business Desc: Marks a given work Entry as Dirty.
 *
 */
public class GenMarkWorkEntryDirtyOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopWorkEntry = null;

    /**
     * Initialize the operands.
     *
     * @param al - list of all operands.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected void _init(ArrayList al) throws AustinException {
        // Operand 0 must yield an IWorkEntry. Any other type makes the cast in _invoke throw
        // ClassCastException.
        m_iopWorkEntry = (IOperation)al.get(0);
    }

    /**
     * Evaluates operation and returns the result.
     *
     * @param hmVar - local variable store of the script unit.
     * @return Object - operation result object.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected Object _invoke(HashMap hmVar) throws AustinException {
        // Script Operation markWorkEntryDirty:code_section definitions
        IWorkEntry Lcl_workEntry = (m_iopWorkEntry != null) ? (IWorkEntry)m_iopWorkEntry.invoke(hmVar) : null;
        // Script Operation markWorkEntryDirty:code_section code
        Lcl_workEntry.markEntryDirty();
        // Always returns null, so the only effect is the dirty mark on the entry. A missing
        // operand leaves the entry null and the call throws NullPointerException.
        return null;
    }
}
