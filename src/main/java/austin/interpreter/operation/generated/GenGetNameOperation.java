/*
 * Script operation that evaluates its single argument operation to a WebService and returns that
 * web service's name.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

public class GenGetNameOperation extends COperation {
    protected IOperation m_iopWbs = null;

    protected void _init(ArrayList iopl) throws AustinException {
        // Only the first operation in the list is kept, and it is evaluated again on each invoke.
        m_iopWbs=(IOperation) iopl.get(0);        
    }

    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        WebService webservice=(m_iopWbs!=null) ? (WebService) m_iopWbs.invoke(msg_ctx) : null;

        // returns
        return webservice.getName();
    }

}
