/*
 * Implements a script while loop: the condition child is evaluated before each pass, and the body
 * child runs while the condition yields true. Return, break and continue signals from the body
 * arrive as ReturnBreakContinueException and are handled within each pass.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.engine.ReturnBreakContinueException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Script operation for loops of type while.
 *
 */
public class WhileOperation extends COperation {
    /** CVS header for this class. */
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/WhileOperation.java#1 $";

    /** CVS tag name. */
    private static final String cvsTagName = "$Name$";

    IOperation m_iopCond = null;
    IOperation m_iopWhileStmts = null;

    public WhileOperation(IOperation _iopCond, IOperation _iopWhileStmts) throws AustinException {
        super();
        m_alChildren = new ArrayList();
        m_alChildren.add(_iopCond);
        m_alChildren.add(_iopWhileStmts);
        m_iopCond = _iopCond;
        m_iopWhileStmts = _iopWhileStmts;
    }

    protected Object _invoke(HashMap _par) throws AustinException {
        // A stack frame is pushed on the parameter map once, before the first condition test.
        pushStackFrame(_par);
        // The condition must evaluate to a Boolean; a null result fails with NullPointerException,
        // and any other type fails with ClassCastException.
        while (((Boolean) m_iopCond.invoke(_par)).booleanValue()) {
            try {
                m_iopWhileStmts.invoke(_par);
            } catch (ReturnBreakContinueException rbce) {
                // A return must escape the loop to reach its enclosing scope, so it is rethrown; a
                // break leaves the loop; a continue simply falls through to the next condition
                // test.
                if (rbce.isReturn()) {
                    throw rbce;
                }
                if (rbce.isBreak()) {
                    break;
                }
                if (rbce.isContinue()) {
                }
            }
        }
        return null;
    }
}
