/*
 * Evaluates one operand to a web service object and calls its save method, returning null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

public class GenSaveWebServiceOperation
extends COperation
{

    protected IOperation m_iopWbs = null;

    protected void _init( ArrayList paramArrayList )
    throws AustinException
    {

        m_iopWbs = (IOperation)paramArrayList.get(0);

    }

    /**
     *  Run the action.
     */
    protected Object _invoke( HashMap paramHM )
    throws AustinException
    {
        Object ret = null;

        WebService varWbs = (WebService)((m_iopWbs != null) ? m_iopWbs.invoke( paramHM ) : null);
        // No context or database action is passed, so the web service object itself controls how
        // it is saved. A null result throws here.
        varWbs.save();

        return ret;

    }

}
