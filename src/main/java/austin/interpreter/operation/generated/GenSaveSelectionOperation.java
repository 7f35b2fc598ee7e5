/*
 * Evaluates one operand to a selection and asks it to write itself to the database, returning
 * null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISelection;

public class GenSaveSelectionOperation
extends COperation
{

    protected IOperation m_iopSelection = null;

    protected void _init( ArrayList paramArrayList )
    throws AustinException
    {

        m_iopSelection = (IOperation)paramArrayList.get(0);

    }

    protected Object _invoke( HashMap paramHM )
    throws AustinException
    {
        Object ret = null;
        ISelection varSelection = (ISelection)((m_iopSelection != null) ? m_iopSelection.invoke( paramHM ) : null);
        // The selection is used without a check, so a null result fails with a
        // NullPointerException. No database action argument is passed to toDB.
        varSelection.toDB();
        return
            ret;

    }

}
