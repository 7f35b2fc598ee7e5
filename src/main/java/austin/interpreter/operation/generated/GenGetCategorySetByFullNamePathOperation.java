package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTree;

/**
Generated operation code for catalog func getCategorySetByFullNamePath.
 */
public class GenGetCategorySetByFullNamePathOperation extends austin.interpreter.operation.COperation {

    /** the operation for parameter 1 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopCtr = null;
    /** the operation for parameter 2 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopPaths = null;
    /** the operation for parameter 3 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopDelimiter = null;

    /** Initialize this operation with an argument list.
     * The argument list is expected to be of length 3.
     * @param al the argument list of COperation s containing exactly 3 entries
     */
    protected void _init(ArrayList al) throws AustinException {
        // Exactly three entries are read, and a shorter list throws IndexOutOfBoundsException.
        m_iopCtr = (austin.interpreter.interfaces.IOperation)al.get(0);
        m_iopPaths = (austin.interpreter.interfaces.IOperation)al.get(1);
        m_iopDelimiter = (austin.interpreter.interfaces.IOperation)al.get(2);
    }

    /** Invoke this operation within the given environment. */
    protected Object _invoke(HashMap hmVariables) throws AustinException {
        Object oReturn = null;
        AustinContext ctx = (AustinContext) COperation.getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

        ICategoryTree ctr = null;
        HashMap htpaths = null;
        String sdelim = null;

        if (m_iopCtr != null) { ctr = (alsanor.interfaces.ICategoryTree) m_iopCtr.invoke(hmVariables); }
        // The paths argument must evaluate to a HashMap, the form other operations here return for
        // lists. An array or String fails the cast.
        if (m_iopPaths != null) { htpaths = (HashMap) m_iopPaths.invoke(hmVariables); }
        if (m_iopDelimiter != null) { sdelim = (String) m_iopDelimiter.invoke(hmVariables); }

        // The script map is turned into a string list before the lookup. The delimiter is passed
        // unchanged, null included, and the tree must be non-null.
        oReturn = ctr.getCategorySetByFullNamePath(ScriptUtils.buildStringArrayListFromHashMap(htpaths), sdelim);
    	return oReturn;
    } // _invoke
}
