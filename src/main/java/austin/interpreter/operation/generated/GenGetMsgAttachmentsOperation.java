/*
 * Script operation that evaluates one argument operation to a Message and returns that message's
 * attachments. _init stores the argument taken from the operation list, and _invoke evaluates it
 * against the current message context on every call.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.Message;

public class GenGetMsgAttachmentsOperation extends COperation {
    protected IOperation m_iopMessage = null;

    protected void _init(ArrayList iopl) throws AustinException {
        m_iopMessage=(IOperation) iopl.get(0);        
    }

    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        Message p1=(m_iopMessage!=null) ? (Message) m_iopMessage.invoke(msg_ctx) : null;

        // returns
        return p1.getAttachments();
    }

}
