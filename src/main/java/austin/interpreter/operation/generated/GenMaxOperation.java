package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Banya Script Operation: Max
 * Business Desc: This operation will return the max value of two given arguments
 *
 */
public class GenMaxOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopA = null;
    protected IOperation m_iopB = null;

    /**
     * Initialize the operands.
     *
     * @param al - list of all operands.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected void _init(ArrayList al) throws AustinException {
        m_iopA = (IOperation)al.get(0);
        m_iopB = (IOperation)al.get(1);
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
        // Script Operation Max:code_section definitions
        Number Lcl_NumberA = (m_iopA != null) ? (Number)m_iopA.invoke(hmVar) : null;
        // Both operands must yield Number values. A null operand makes the calls below throw
        // NullPointerException.
        Number Lcl_NumberB = (m_iopB != null) ? (Number)m_iopB.invoke(hmVar) : null;
        // Script Operation Max:code_section code
        if((Lcl_NumberA instanceof java.lang.Double) || (Lcl_NumberB instanceof java.lang.Double)){
        // A Double on either side makes both compare as doubles, e.g. Integer 3 and Double 2.5
        // give 3.0.
        return new Double(Math.max(Lcl_NumberA.doubleValue(), Lcl_NumberB.doubleValue()));
        }
        else {
        // This branch also returns a Double, e.g. Integer 4 and Integer 7 give 7.0.
        return new Double(Math.max(Lcl_NumberA.intValue(), Lcl_NumberB.intValue()));
        }
    }
}
