/*
 * Stops the running script with an AustinException whose message is the evaluated rejection cause;
 * this operation never returns a value.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenThrowErrorOperation extends COperation {

    protected IOperation m_iopSRejectionCause = null;

    protected void _init(ArrayList parms) throws AustinException {
        m_iopSRejectionCause = (IOperation) parms.get(0);
    }

    protected Object _invoke(HashMap vars) throws AustinException {
        // First, get the parameters
        AustinContext ctx = (AustinContext) getVariable(vars, ScriptContextEnum.CTX_ENUM.db);
        // The cause is evaluated before the throw, so an error raised while evaluating it surfaces
        // in place of this one; a missing operand gives a null message.
        String rejectionCause = (m_iopSRejectionCause != null ? ((String) m_iopSRejectionCause.invoke(vars)) : null);
        // Now, invoke the library method
        throw new AustinException(rejectionCause);
    }
}
