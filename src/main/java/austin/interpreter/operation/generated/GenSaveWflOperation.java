/*
 * Evaluates one operand to a workflow and saves it with toDB(2), returning the outcome as a
 * Boolean so the script receives a value.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflow;

public class GenSaveWflOperation
extends COperation
{

    protected IOperation m_iopWfl = null;

    protected void _init( ArrayList paramArrayList )
    throws AustinException
    {

        m_iopWfl = (IOperation)paramArrayList.get(0);

    }

    protected Object _invoke( HashMap paramHM )
    throws AustinException
    {
        IWorkflow varWfl = (IWorkflow)((m_iopWfl != null) ? m_iopWfl.invoke( paramHM ) : null);
        // A null workflow fails here with a NullPointerException, not with a false result.
        return  new Boolean(varWfl.toDB( 2 ));

    }

}
