/*
 * Script operation that fetches a message by its id. _invoke reads the AustinContext stored in the
 * message context under the db key of ScriptContextEnum.CTX_ENUM, evaluates the stored argument to
 * a String id, and returns what the context's queue manager gives for that id.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetMsgByMsgIdOperation extends COperation {
    protected IOperation m_iopMsgId = null;

    protected void _init(ArrayList iopl) throws AustinException {
        m_iopMsgId=(IOperation) iopl.get(0);        
    }

    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        AustinContext ctx = (AustinContext) COperation.getVariable(msg_ctx, ScriptContextEnum.CTX_ENUM.db);
        // The argument must evaluate to a String; any other type fails the cast before the queue
        // manager is called.
        String p1=(m_iopMsgId!=null) ? (String) m_iopMsgId.invoke(msg_ctx) : null;

        // returns
        return ctx.getQueueMgr().getMsgById(p1);
    }

}
