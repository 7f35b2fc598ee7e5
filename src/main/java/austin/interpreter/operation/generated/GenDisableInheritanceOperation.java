/*
 * Marks a container as having inheritance disabled. The single argument operation is evaluated on
 * each call to get the container, its flag is set to true, and null is returned.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IContainer;

public class GenDisableInheritanceOperation extends COperation {

    protected IOperation   m_iopContainer  = null;

    protected void _init(ArrayList ial) throws AustinException {
           m_iopContainer           = (IOperation)ial.get(0);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {
        IContainer container = m_iopContainer!= null ? (IContainer) m_iopContainer.invoke(hmContext):null;
        
        // This operation only ever sets the flag to true and never clears it.
        container.setInheritanceDisabled( true );
       
        
        return null;
    }
}
