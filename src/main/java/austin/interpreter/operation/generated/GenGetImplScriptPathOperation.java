/*
 * Evaluates its single argument operation to a WebService and returns that service's
 * implementation script path to the script.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

public class GenGetImplScriptPathOperation extends COperation {

    protected  IOperation m_iopWbs = null;

    protected void _init(ArrayList in_alArgs) throws AustinException {
    		// Only the first argument is read, and _init must run before _invoke, since the field
    		// stays null until then.
    		m_iopWbs = (IOperation) in_alArgs.get(0);
    }

    protected Object _invoke(HashMap in_hmInData) throws AustinException {
        
    		WebService wbs = (m_iopWbs != null? (WebService) m_iopWbs.invoke(in_hmInData) : null);
    		
        return wbs.getImplScriptPath();
    }
}
