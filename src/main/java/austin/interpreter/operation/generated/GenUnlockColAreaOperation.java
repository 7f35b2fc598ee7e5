package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.ICollaborationArea;

public class GenUnlockColAreaOperation extends COperation {

    protected IOperation m_iopColArea = null;

    protected void _init(ArrayList parms) throws AustinException {
        m_iopColArea = (IOperation) parms.get(0);
    }

    protected Object _invoke(HashMap vars) throws AustinException {
        // First, get the parameters
        ICollaborationArea colArea = (ICollaborationArea) (m_iopColArea != null ? m_iopColArea.invoke(vars) : null);
        // Don't check for null parameters as they are all optional
        // Now, invoke the library method
        return new Boolean(colArea.unlock());
    }

}
