/*
 * Evaluates every child operation in order and joins their results into one string.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.HashMap;

public class ConcatOperation extends COperation {
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ConcatOperation.java#1 $";

    private static final String cvsTagName = "$Name$";

    protected Object _invoke(HashMap envi)
                  throws austin.error.AustinException {
        StringBuffer retVal = new StringBuffer();
        for (int i=0; i < m_alChildren.size(); i++)
            retVal.append( "" + ( (IOperation) m_alChildren.get(i)).invoke(envi) );

        return retVal.toString();
    }
}
