/*
 * Ends a named performance measurement on the context's performance log. The name is evaluated on
 * each call and prefixed with ScriptPerf::, so script timings are kept under their own key.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenEndPerfOperation extends COperation {

    protected IOperation   m_iopName  = null;

    protected void _init(ArrayList ial) throws AustinException {
           m_iopName           = (IOperation)ial.get(0);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {
        AustinContext context = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.contextName);
        String    name =              (String)( m_iopName != null ? m_iopName.invoke(hmContext):null);

        // For example, the name load gives the key ScriptPerf::load, and a null name gives
        // ScriptPerf::null through string concatenation.
        context.getPerfLog().endIteration( "ScriptPerf::"+ name );

        return null;
    }
}
