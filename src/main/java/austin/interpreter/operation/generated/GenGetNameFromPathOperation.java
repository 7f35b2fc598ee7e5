/*
 * Script operation that takes a path string and an optional delimiter and returns the name part of
 * the path, delegating the splitting to StringUtils.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetNameFromPathOperation extends COperation {
    protected IOperation m_iopS = null;
    protected IOperation m_iopDelimiter = null;

    protected void _init(ArrayList iopl) throws AustinException {
        m_iopS=(IOperation) iopl.get(0);
        // The delimiter is optional: with only one operation in the list m_iopDelimiter stays
        // null.
        if (iopl.size()>1) {
                m_iopDelimiter=(IOperation) iopl.get(1);
        }        
    }

    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        String p1=(m_iopS!=null) ? (String) m_iopS.invoke(msg_ctx) : null;
        String p2=(m_iopDelimiter!=null) ? (String) m_iopDelimiter.invoke(msg_ctx) : null;

        // returns
        if (null==p2) {
                // A missing delimiter operation, or one that evaluates to null, selects
                // getNameFromPath; otherwise getNameFromDelimitedPath receives the given
                // delimiter.
                return StringUtils.getNameFromPath(p1);
        }
        return StringUtils.getNameFromDelimitedPath(p1, p2);
    }

}
