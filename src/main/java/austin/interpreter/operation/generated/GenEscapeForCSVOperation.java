/*
 * Evaluates its single string argument and returns it escaped for CSV output through
 * StringUtils.escapeForCSV.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenEscapeForCSVOperation extends COperation {

    protected IOperation   m_iopS = null;

    protected void _init(ArrayList ial) throws AustinException {
           m_iopS       = (IOperation)ial.get(0);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {

        String s= (String) ((m_iopS!=null)?m_iopS.invoke(hmContext):null);
        // A null argument result is handed to escapeForCSV as it is.
        return  StringUtils.escapeForCSV( s );
    }
}
