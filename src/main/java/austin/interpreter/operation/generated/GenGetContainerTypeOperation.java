package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IContainer;

/**
 * Get container type for container
 */
public class GenGetContainerTypeOperation extends COperation {

    // optional operation parameters: Container
    protected IOperation m_iopContainer = null;

    /**
     * vArgOps must hold at least one element; index 0 yields the container.
     */
    protected void _init(ArrayList vArgOps) throws AustinException {
        m_iopContainer = (IOperation) vArgOps.get(0);
    }

    protected Object _invoke(HashMap args) throws AustinException {
        IContainer container = (m_iopContainer != null) ? (IContainer) m_iopContainer.invoke(args) : null;

        // Returns the db value of the container type enum, not the enum itself.
        return container.getContainerType().db;
    }

    public GenGetContainerTypeOperation() {
        super();
    }

}
