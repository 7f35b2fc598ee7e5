/*
 * Passes its string argument to StringUtils.unescapeEntities and returns that method's result; an
 * absent operand passes null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenUnescapeHTMLEntitiesOperation extends COperation {

    protected IOperation m_iopS = null;

    protected void _init(ArrayList parms) throws AustinException {
        m_iopS = (IOperation) parms.get(0);
    }

    /**
     * The operand is evaluated on every call against the current variables, so nothing is cached
     * between runs.
     */
    protected Object _invoke(HashMap vars) throws AustinException {
        // First, get the parameters
        String s = (m_iopS != null ? ((String) m_iopS.invoke(vars)) : null);
        // Now, invoke the library method
        return StringUtils.unescapeEntities(s);
    }
}
