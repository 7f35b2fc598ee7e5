/*
 * Tests whether one string ends with another and returns the answer as a Boolean.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenEndsWithOperation extends COperation {

    protected IOperation   m_iopS = null;
    protected IOperation   m_iopSMatch = null;

    protected void _init(ArrayList ial) throws AustinException {
           m_iopS       = (IOperation)ial.get(0);
           m_iopSMatch       = (IOperation)ial.get(1);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {

        String s= (String) ((m_iopS!=null)?m_iopS.invoke(hmContext):null);
        String sMatch= (String) ((m_iopSMatch!=null)?m_iopSMatch.invoke(hmContext):null);
        // This uses String.endsWith. For example, s = report.csv with sMatch = .csv gives true,
        // and an empty sMatch always gives true.
        return new Boolean(s.endsWith( sMatch ));
    }
}
