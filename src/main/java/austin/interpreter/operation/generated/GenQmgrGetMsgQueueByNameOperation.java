/*
 * Script operation that looks up a message queue by name through the context's queue manager and
 * returns what the manager gives back.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenQmgrGetMsgQueueByNameOperation extends COperation {
	
    protected IOperation			m_iopQueueName			= null;

    protected void _init(ArrayList p_alArguments) throws AustinException {
        m_iopQueueName = (IOperation) p_alArguments.get(0);
    }

    
    protected Object _invoke(HashMap p_hmVariables) throws AustinException {
    	AustinContext ctx = (AustinContext)COperation.getVariable(p_hmVariables, ScriptContextEnum.CTX_ENUM.db);
        // A missing argument operation yields a null name, which is passed to the queue manager
        // unchanged.
        String		sQueueName			= m_iopQueueName != null ? (String) m_iopQueueName.invoke(p_hmVariables) : null;
        return ctx.getQueueMgr().getMsgQueueByName(sQueueName);
    }
}
