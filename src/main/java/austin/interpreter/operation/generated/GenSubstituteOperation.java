/*
 * Applies a compiled org.apache.regexp RE pattern to a string and returns the string with its
 * matches replaced by the substitution text.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.regexp.RE;

public class GenSubstituteOperation extends COperation {

    protected IOperation m_iopRe = null;
    protected IOperation m_iopSubIn = null;
    protected IOperation m_iopSub = null;

    protected void _init(ArrayList parms) throws AustinException {
        m_iopRe = (IOperation) parms.get(0);
        m_iopSubIn = (IOperation) parms.get(1);
        m_iopSub = (IOperation) parms.get(2);
    }

    protected Object _invoke(HashMap vars) throws AustinException {
        // First, get the parameters
        RE re = (RE) (m_iopRe != null ? m_iopRe.invoke(vars) : null);
        String subIn = (m_iopSubIn != null ? ((String) m_iopSubIn.invoke(vars)) : null);
        // The two-argument subst replaces every match, e.g. pattern a+ on "caab" with "x" gives
        // "cxb"; the pattern operand must evaluate to an RE object, not a string.
        String sub = (m_iopSub != null ? ((String) m_iopSub.invoke(vars)) : null);
        // Now, invoke the library method
        return re.subst(subIn, sub);
    }
}
