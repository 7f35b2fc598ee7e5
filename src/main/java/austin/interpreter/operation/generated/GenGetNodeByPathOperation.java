/*
 * Script operation that evaluates an ISpec argument and a path string argument and returns the
 * node that the spec's getINode gives for that path.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.ISpec;

public class GenGetNodeByPathOperation extends COperation {

    //ISpec spec, String path
    protected IOperation m_iopSpec = null;
    protected IOperation m_iopPath = null;

    /**
     * The spec must be the first operation in the list and the path the second; both are needed,
     * because get(1) is read without a size check.
     */
    protected void _init(ArrayList iopl) throws AustinException {
        m_iopSpec = (IOperation) iopl.get(0);
        m_iopPath = (IOperation) iopl.get(1);
    }

    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        ISpec spec = (m_iopSpec!=null) ? (ISpec) m_iopSpec.invoke(msg_ctx) : null;
        String path = (m_iopPath!=null) ? (String) m_iopPath.invoke(msg_ctx) : null;

        // returns
        return spec.getINode(path);
    }

}
