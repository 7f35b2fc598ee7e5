package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;

/**
Generated operation code for catalog func getCategoryLevels.
 */
public class GenGetCategoryLevelsOperation extends austin.interpreter.operation.COperation {

    /** the operation for parameter 1 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopCat = null;

    /** Initialize this operation with an argument list.
     * The argument list is expected to be of length 1.
     * @param al the argument list of COperation s containing exactly 1 entries
     */
    protected void _init(ArrayList al) throws AustinException {
        // Exactly one entry is read, and an empty list throws IndexOutOfBoundsException.
        m_iopCat = (austin.interpreter.interfaces.IOperation)al.get(0);
    }

    /** Invoke this operation within the given environment. */
    protected Object _invoke(HashMap hmVariables) throws AustinException {
        Object oReturn = null;
        AustinContext ctx = (AustinContext) COperation.getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

        ICategory cat = null;

        // The argument must evaluate to an ICategory, or the cast fails.
        if (m_iopCat != null) { cat = (alsanor.interfaces.ICategory) m_iopCat.invoke(hmVariables); }

        // The category must be non-null. Its level names go back to the script as a map built from
        // this array.
        ArrayList salevel_names = cat.getLevels();
        oReturn = ScriptUtils.buildHashMapFromArray(salevel_names);
    	return oReturn;
    } // _invoke
}
