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
Generated operation code for catalog func getCategoryCache.
 */
public class GenGetCategoryCacheOperation extends austin.interpreter.operation.COperation {

    /** the operation for parameter 1 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopCtr = null;
    /** the operation for parameter 2 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopSize = null;
    /** the operation for parameter 3 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopGet_all_categories = null;

    /** Initialize this operation with an argument list.
     * The argument list is expected to be of length 3.
     * @param al the argument list of COperation s containing exactly 3 entries
     */
    protected void _init(ArrayList al) throws AustinException {
        // Exactly three entries are read, and a shorter list throws IndexOutOfBoundsException.
        m_iopCtr = (austin.interpreter.interfaces.IOperation)al.get(0);
        m_iopSize = (austin.interpreter.interfaces.IOperation)al.get(1);
        m_iopGet_all_categories = (austin.interpreter.interfaces.IOperation)al.get(2);
    }

    /** Invoke this operation within the given environment. */
    protected Object _invoke(HashMap hmVariables) throws AustinException {
        Object oReturn = null;
        AustinContext ctx = (AustinContext) COperation.getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

        ICategoryTree ccat = null;
        Integer iicat_size = null;
        Boolean ball_categories = null;

        if (m_iopCtr != null) { ccat = (alsanor.interfaces.ICategoryTree) m_iopCtr.invoke(hmVariables); }
        // The size argument must evaluate to an Integer. A Long or String fails the cast.
        if (m_iopSize != null) { iicat_size = (Integer) m_iopSize.invoke(hmVariables); }
        if (m_iopGet_all_categories != null) { ball_categories = (Boolean) m_iopGet_all_categories.invoke(hmVariables); }

        // Size and flag are passed boxed and unchecked, so a null argument reaches
        // getCategoryCache as null. It is not defaulted to false as in other operations. The tree
        // must be non-null.
        oReturn = ccat.getCategoryCache(iicat_size, ball_categories);
    	return oReturn;
    } // _invoke
}
