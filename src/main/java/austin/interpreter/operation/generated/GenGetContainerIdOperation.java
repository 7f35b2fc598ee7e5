/*
 * Returns the numeric identity of a container. The single argument operation is evaluated on
 * invoke and cast to the container interface. Only the id accessor is then needed, which the
 * unique interface supplies.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IUnique;

/**
 * Get container identity for container
 */
public class GenGetContainerIdOperation extends COperation {

    // optional operation parameters: Container
    protected IOperation m_iopContainer = null;

    protected void _init(ArrayList vArgOps) throws AustinException {
        m_iopContainer = (IOperation) vArgOps.get(0);
    }

    protected Object _invoke(HashMap args) throws AustinException {
        AustinContext ctx =
                (AustinContext) COperation.getVariable(args, ScriptContextEnum.CTX_ENUM.db);
        // The cast checks that the value is a container, and the variable then only needs the id
        // getter.
        IUnique container = (m_iopContainer != null) ? (IContainer) m_iopContainer.invoke(args) : null;

        // The primitive id is boxed into an Integer because the operation returns an Object.
        return new Integer(container.getId());
    }

    public GenGetContainerIdOperation() {
        super();
    }

}
