/*
 * Provides the conditional branch for the script interpreter. The condition child is evaluated to
 * a Boolean, a stack frame is pushed, and then exactly one of the two branch operations runs. The
 * operation itself always yields null.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class IfElseOperation extends COperation {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/IfElseOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    IOperation m_iopCond;
    IOperation m_iopIfTrueStmts;
    IOperation m_iopIfFalseStmts;

    /**
     * Without an else part, a new SequenceOperation built with no arguments serves as the false
     * branch.
     */
    public IfElseOperation(IOperation iopCond, IOperation iopIfTrue) throws AustinException {
        this(iopCond, iopIfTrue, new SequenceOperation());
    }

    /**
     * All three operands are also kept in m_alChildren, in the order condition, true branch, false
     * branch.
     */
    public IfElseOperation(IOperation iopCond, IOperation iopIfTrue, IOperation iopIfFalse) throws AustinException {
        m_alChildren = new ArrayList();
        m_alChildren.add(iopCond);
        m_alChildren.add(iopIfTrue);
        m_alChildren.add(iopIfFalse);
        m_iopCond = iopCond;
        m_iopIfTrueStmts = iopIfTrue;
        m_iopIfFalseStmts = iopIfFalse;
    }

    protected Object _invoke(HashMap ctx)
    throws AustinException {
        // The condition must yield a Boolean. Any other type fails the cast, and null fails when
        // booleanValue is called.
        boolean bCond = ((Boolean)m_iopCond.invoke(ctx)).booleanValue();
        // The frame is pushed only after the condition has been evaluated, and before whichever
        // branch runs.
        pushStackFrame(ctx);
        if (bCond) {
            m_iopIfTrueStmts.invoke(ctx);
        } else {
            m_iopIfFalseStmts.invoke(ctx);
        }
        return null;
    }
}
