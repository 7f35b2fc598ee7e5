/*
 * Evaluates three operands to a URL, a content string and a content type. It then posts the
 * content through SendPostOperation.sendPostString using the script context, and returns whatever
 * that call returns.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.SendPostOperation;

public class GenSendHttpStringOperation
extends COperation
{

    protected IOperation m_iopUrl = null;
    protected IOperation m_iopContent = null;
    protected IOperation m_iopContentType = null;

    protected void _init( ArrayList paramArrayList )
    throws AustinException
    {

        // All three positions are read without size checks, so the operand list must hold at least
        // three entries.
        m_iopUrl = (IOperation)paramArrayList.get(0);
        m_iopContent = (IOperation)paramArrayList.get(1);
        m_iopContentType = (IOperation)paramArrayList.get(2);

    }

    protected Object _invoke( HashMap paramHM )
    throws AustinException
    {
        AustinContext ctx = (AustinContext) getVariable(paramHM, ScriptContextEnum.CTX_ENUM.db );
        String varUrl = (String)((m_iopUrl != null) ? m_iopUrl.invoke( paramHM ) : null);
        String varContent = (String)((m_iopContent != null) ? m_iopContent.invoke( paramHM ) : null);
        String varContentType = (String)((m_iopContentType != null) ? m_iopContentType.invoke( paramHM ) : null);
        // The argument order differs from the operand order: the content type is passed before the
        // content.
        return SendPostOperation.sendPostString( ctx, varUrl, varContentType, varContent );

    }

}
