package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTree;

/**
Generated operation code for catalog func getCategorySetByLevel.
 */
public class GenGetCategorySetByLevelOperation extends austin.interpreter.operation.COperation {

    /** the operation for parameter 1 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopCtr = null;
    /** the operation for parameter 2 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopLevel = null;
    /** the operation for parameter 3 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopBReadOnly = null;

    /** Initialize this operation with an argument list.
     * The argument list is expected to be of length between 2 and 3.
     * @param al the argument list of COperation s of possible length between 2 and 3
     */
    protected void _init(ArrayList al) throws AustinException {
        // At least two entries are required, and a shorter list throws IndexOutOfBoundsException.
        m_iopCtr = (austin.interpreter.interfaces.IOperation)al.get(0);
        m_iopLevel = (austin.interpreter.interfaces.IOperation)al.get(1);
        // The read-only flag is optional. When absent, it defaults to false below.
        if (al.size()>2) {
            m_iopBReadOnly = (austin.interpreter.interfaces.IOperation)al.get(2);
        }
    }

    /** Invoke this operation within the given environment. */
    protected Object _invoke(HashMap hmVariables) throws AustinException {
        Object oReturn = null;
        AustinContext ctx = (AustinContext) COperation.getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

        ICategoryTree tctr = null;
        Integer slevel = null;
        Boolean bread_only = null;

        if (m_iopCtr != null) { tctr = (alsanor.interfaces.ICategoryTree) m_iopCtr.invoke(hmVariables); }
        // The level argument must evaluate to an Integer. A String level fails the cast.
        if (m_iopLevel != null) { slevel = (Integer) m_iopLevel.invoke(hmVariables); }
        if (m_iopBReadOnly != null) { bread_only = (Boolean) m_iopBReadOnly.invoke(hmVariables); }
        boolean bread_only1 = false;
        if (bread_only != null) { bread_only1 = bread_only.booleanValue(); }

        // The level is passed boxed, so a missing argument reaches getCategorySetByLevel as null.
        // The tree must be non-null.
        oReturn = tctr.getCategorySetByLevel(slevel, bread_only1);
    	return oReturn;
    } // _invoke
}
