package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Transform first operand to string.
 *
 */
public class ToStringOperation extends COperation {
    /** CVS header for this class. */
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ToStringOperation.java#1 $";

    /** CVS tag name. */
    private static final String cvsTagName = "$Name$";

    protected IOperation m_iop = null;

    /**
     * The operand is kept as the only child and also in m_iop, which _invoke evaluates on every
     * call.
     */
    public ToStringOperation(IOperation _iop1) throws AustinException {
        super();
        m_alChildren = new ArrayList();
        m_alChildren.add(_iop1);
        m_iop = _iop1;
    }

    protected Object _invoke(HashMap _par) throws AustinException {
        /*
         * Invoke the operation; null stays null.
         */
        Object oObj1 = m_iop.invoke(_par);
        // Concatenation gives the operand's string form, e.g. Integer 5 becomes "5". A null result
        // is returned as is, not as text.
        return (null != oObj1 ? "" + oObj1 : oObj1);
    }
}
