/*
 * Evaluates one operand to a category view and, when it yields one, asks the view to write its
 * tabs to the database. Any exception from that write is printed to standard output and logged
 * under "GenSaveCtgTabs" instead of being passed on. The operation always returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICtgView;

public class GenSaveCtgTabsOperation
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
        Object ret = null;
        // Operand evaluation sits outside the try, so an AustinException raised by the operand
        // still reaches the caller.
        ICtgView varCtgView = (ICtgView)((m_iopCtgView != null) ? m_iopCtgView.invoke( paramHM ) : null);
        try
        {
            // A missing operand or a null view skips the save without any error.
            if (varCtgView != null)
                varCtgView.tabsToDB();
        }
        catch (Exception e)
        {
            System.out.println("savectgtabs Exception thrown->"+e);
            Logger log = Logger.getLogger("GenSaveCtgTabs");
            log.error("Exception caught",e);
        }

        return
            ret;

    }

}
