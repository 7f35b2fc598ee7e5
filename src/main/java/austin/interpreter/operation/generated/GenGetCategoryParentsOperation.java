package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.interfaces.ICategory;

/**
Generated operation code for catalog func getCategoryParents.
 */
public class GenGetCategoryParentsOperation extends austin.interpreter.operation.COperation {

    /** the operation for parameter 1 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopCategory = null;

    /** Initialize this operation with an argument list.
     * The argument list is expected to be of length 1.
     * @param al the argument list of COperation s containing exactly 1 entries
     */
    protected void _init(ArrayList al) throws AustinException {
        m_iopCategory = (austin.interpreter.interfaces.IOperation)al.get(0);
    }

    /** Invoke this operation within the given environment. */
    protected Object _invoke(HashMap hmVariables) throws AustinException {
        Object oReturn = null;
        AustinContext ctx = (AustinContext) COperation.getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

        ICategory ccat = null;

        if (m_iopCategory != null) { ccat = (alsanor.interfaces.ICategory) m_iopCategory.invoke(hmVariables); }

        // The category must be non-null, and getParents must return a map, since its key set is
        // read without a check.
        HashMap htparents = ccat.getParents();
        HashMap htreturn = new HashMap();
        // re-key the parents by position: keys are strings starting with "0".
        int i_count = 0;
        // Positions follow the key iteration order of htparents, which is unspecified for a plain
        // HashMap.
        for (Iterator it= htparents.keySet().iterator(); it.hasNext() ;) {
            String scat_name = (String) it.next();
            // Only the values are kept, and the parent names used as keys are dropped. Example:
            // {"A"->x, "B"->y} becomes {"0"->x, "1"->y} or the reverse.
            htreturn.put(new StringBuffer().append("").append(i_count).toString(), htparents.get(scat_name));
            i_count ++;
        } // for
        oReturn = htreturn;
    	return oReturn;
    } // _invoke
}
