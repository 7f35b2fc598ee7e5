/*
 * Evaluates a message queue and a document, then queues an outbound message through the context's
 * queue manager using the queue's id and the document's path. The result of that call is the
 * result of the operation.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.interfaces.IMsgQueue;

import selnovel.interfaces.IDoc;

public class GenSendMsgOperation
extends COperation
{

    protected IOperation m_iopMqu = null;
    protected IOperation m_iopMsgDoc = null;

    protected void _init( ArrayList paramArrayList )
    throws AustinException
    {

        // Both positions are read unconditionally, so a list with fewer than two entries fails in
        // get.
        m_iopMqu = (IOperation)paramArrayList.get(0);
        m_iopMsgDoc = (IOperation)paramArrayList.get(1);

    }

    protected Object _invoke( HashMap paramHM )
    throws AustinException
    {

        AustinContext ctx = (AustinContext) getVariable(paramHM, ScriptContextEnum.CTX_ENUM.db );
        IMsgQueue varMqu = (IMsgQueue)((m_iopMqu != null) ? m_iopMqu.invoke( paramHM ) : null);
        IDoc varMsgDoc = (IDoc)((m_iopMsgDoc != null) ? m_iopMsgDoc.invoke( paramHM ) : null);
        // Only the queue id and the document path are passed to the queue manager. A null queue or
        // a null document throws a NullPointerException here.
        return ctx.getQueueMgr().queueOutboundMessage( varMqu.getQueueId(), varMsgDoc.getPath());

    }

}
