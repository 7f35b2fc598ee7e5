/*
 * Script operation that starts a performance-log iteration named after a string from the script.
 * It reads the context from the local variables, evaluates the name operand, calls beginIteration
 * on the context's perf log and returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * This file is auto generated
 *
 */
public class GenBeginPerfOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopName = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        m_iopName = (IOperation)args.get(0);

    }

    /**
     * interpreter function
     * 
     */
    protected Object _invoke(HashMap local_variables)
        throws AustinException
    {

        AustinContext l_context = (AustinContext)COperation.getVariable(local_variables,
            ScriptContextEnum.CTX_ENUM.db);
        String l_args0 = (m_iopName != null) ? (String)m_iopName.invoke(local_variables) : null;

        // The label gets the prefix "ScriptPerf::", so the name "load" gives "ScriptPerf::load". A
        // null name gives "ScriptPerf::null" through string concatenation.
        l_context.getPerfLog().beginIteration("ScriptPerf::" + l_args0);
        return null;
    }

}
