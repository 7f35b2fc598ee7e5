/*
 * Evaluates one operand to a category view and saves it with an UPDATE action, returning the
 * Boolean result of toDB. Any exception during the save, including one from a null view, is
 * printed, logged under "GenSaveCtgView" and turned into false, so scripts see the failure as a
 * value and not as an error.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICtgView;

public class GenSaveCtgViewOperation
extends COperation
{

    protected IOperation m_iopCtgView = null;

    protected void _init( ArrayList paramArrayList )
    throws AustinException
    {

        m_iopCtgView = (IOperation)paramArrayList.get(0);

    }

    protected Object _invoke( HashMap paramHM )
    throws AustinException
    {
        AustinContext ctx = (AustinContext) getVariable(paramHM, ScriptContextEnum.CTX_ENUM.db );
        // Operand evaluation sits outside the try, so an AustinException from the operand still
        // propagates to the caller.
        ICtgView varCtgView = (ICtgView)((m_iopCtgView != null) ? m_iopCtgView.invoke( paramHM ) : null);
        try {
            return new Boolean(varCtgView.toDB( DatabaseActionEnum.UPDATE ) );
        }
        catch (Exception e)
        {
            System.out.println("savectgview Exception thrown->"+e);
            Logger log = Logger.getLogger("GenSaveCtgView");
            log.error("Exception caught",e);
            return new Boolean(false);
        }
    }

}
