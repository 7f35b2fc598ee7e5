/*
 * Script operation that evaluates its single argument operation to an IMessage and returns the
 * result of the message's getDoc.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.interfaces.IMessage;

public class GenGetMsgDocOperation extends COperation {
    protected IOperation m_iopMsg = null;

    protected void _init(ArrayList iopl) throws AustinException {
        m_iopMsg=(IOperation) iopl.get(0);        
    }

    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        AustinContext ctx = (AustinContext) COperation.getVariable(msg_ctx, ScriptContextEnum.CTX_ENUM.db);
        // The argument is evaluated again on each invoke against the given message context, so the
        // document follows the message of the current context rather than one fixed at _init.
        IMessage p1=(m_iopMsg!=null) ? (IMessage) m_iopMsg.invoke(msg_ctx) : null;

        // returns
        return p1.getDoc();
    }

}
