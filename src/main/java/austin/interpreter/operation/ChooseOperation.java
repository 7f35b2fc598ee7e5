/*
 * Evaluates a conditional expression: the condition child runs first, and only the branch it
 * selects is then invoked and returned, so the other branch never runs.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseOperation extends COperation {
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ChooseOperation.java#1 $";

    private static final String cvsTagName = "$Name$";

    IOperation m_iopCond;
    IOperation m_iopIfTrueExpr;
    IOperation m_iopIfFalseExpr;

    public ChooseOperation( IOperation iopCond, 
			    IOperation iopIfTrueExpr, 
			    IOperation iopIfFalseExpr ) throws AustinException {
	// Children are kept in the order condition, true branch, false branch, alongside the named
	// fields used for evaluation.
	m_alChildren = new ArrayList();
	m_alChildren.add(iopCond);
	m_alChildren.add(iopIfTrueExpr);
	m_alChildren.add(iopIfFalseExpr);
	m_iopCond = iopCond;
	m_iopIfTrueExpr = iopIfTrueExpr;
	m_iopIfFalseExpr = iopIfFalseExpr;
    }

    protected Object _invoke(HashMap htEnv) throws AustinException {
        Object oBool = m_iopCond.invoke( htEnv );
        // The condition must yield a Boolean: any other type throws ClassCastException, and null
        // throws NullPointerException on unboxing.
        if ((Boolean)oBool == true) {
            return m_iopIfTrueExpr.invoke(htEnv);
        } else {
            return m_iopIfFalseExpr.invoke(htEnv);
        }
    }
}
