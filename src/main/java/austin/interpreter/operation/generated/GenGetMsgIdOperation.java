/*
 * Script operation that evaluates its single argument operation to an IMessage and returns that
 * message's id as a String.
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

public class GenGetMsgIdOperation extends COperation {
    protected IOperation m_iopMsg = null;

    protected void _init(ArrayList iopl) throws AustinException {
        m_iopMsg=(IOperation) iopl.get(0);        
    }

    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        AustinContext ctx = (AustinContext) COperation.getVariable(msg_ctx, ScriptContextEnum.CTX_ENUM.db);
        // The empty-string concatenation in the return turns the id into a String whatever its
        // type, so scripts always receive text; an id of 42 comes back as "42".
        IMessage p1=(m_iopMsg!=null) ? (IMessage) m_iopMsg.invoke(msg_ctx) : null;

        // returns
        return ""+p1.getMsgId();
    }

}
