/*
 * Script operation that creates a workflow through the context's workflow manager from a name and
 * a container type string. Both arguments are required, since _init reads indices 0 and 1 without
 * a size check.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenNewWorkflowOperation extends COperation {
	
    protected IOperation			m_iopWflName			= null;
    protected IOperation			m_iopType				= null;
    
    protected void _init(ArrayList p_alArguments) throws AustinException {
        m_iopWflName = (IOperation) p_alArguments.get(0);
        m_iopType = (IOperation) p_alArguments.get(1);
    }

    
    protected Object _invoke(HashMap p_hmVariables) throws AustinException {
    	AustinContext ctx = (AustinContext)COperation.getVariable(p_hmVariables, ScriptContextEnum.CTX_ENUM.db);
        String			wflName			= m_iopWflName != null ? (String) m_iopWflName.invoke(p_hmVariables) : null;
        String			createForType	= m_iopType != null ? (String) m_iopType.invoke(p_hmVariables) : null;
     
        try {
            // The type string is upper-cased before the lookup by db name, so a lower-case type
            // name resolves the same as its upper-case form. An AustinException from creation
            // becomes a null result instead of propagating.
            return ctx.getWorkflowMgr().newWorkflow(wflName, ContainerTypeEnum.getEnumFromDbName(createForType.toUpperCase()));
        } catch (AustinException e) {
            return null;
        }
    }
}
