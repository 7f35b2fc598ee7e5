package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.engine.ReturnBreakContinueException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * catchError(e) { ... }: runs the block; an error in it stops the block and its message goes into
 * the variable e (null when the block ran through), and the script goes on. The form without a
 * variable, catchError { ... }, just swallows the error. Return, break and continue pass through.
 * Gives the message, or null.
 */
public class CatchErrorOperation extends COperation
{
    IOperation m_iopErrorObj = null;
    IOperation m_iopStmts = null;

    protected void _init(ArrayList alParams) throws AustinException
    {
        if (alParams.size() > 1) {
            m_iopErrorObj = (IOperation) alParams.get(0);
        }
        m_iopStmts = (IOperation) alParams.get(alParams.size() - 1);
    }

    protected Object _invoke(HashMap hmScope) throws AustinException
    {
        String sErrorName = (m_iopErrorObj instanceof GetOperation ? ((GetOperation) m_iopErrorObj).getObjName() : null);
        String sMessage = null;

        if (null != sErrorName) {
            setVariable(hmScope, sErrorName, null);
        }
        try {
            m_iopStmts.invoke(hmScope);
        } catch (ReturnBreakContinueException e) {
            throw e;
        } catch (Exception e) {
            sMessage = (null != e.getMessage() ? e.getMessage() : e.toString());
            if (null != sErrorName) {
                setVariable(hmScope, sErrorName, sMessage);
            }
        }
        return sMessage;
    }
}
