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
Generated operation code for catalog func getCategorySetByItemSecondarySpec.
 */
public class GenGetCategorySetByItemSecondarySpecOperation extends austin.interpreter.operation.COperation {

    /** the operation for parameter 1 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopCtr = null;
    /** the operation for parameter 2 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopSpecName = null;

    /** Initialize this operation with an argument list.
     * The argument list is expected to be of length 2.
     * @param al the argument list of COperation s containing exactly 2 entries
     */
    protected void _init(ArrayList al) throws AustinException {
        // Exactly two entries are read, and a shorter list throws IndexOutOfBoundsException.
        m_iopCtr = (austin.interpreter.interfaces.IOperation)al.get(0);
        m_iopSpecName = (austin.interpreter.interfaces.IOperation)al.get(1);
    }

    /** Invoke this operation within the given environment. */
    protected Object _invoke(HashMap hmVariables) throws AustinException {
        Object oReturn = null;
        AustinContext ctx = (AustinContext) COperation.getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

        ICategoryTree tctr = null;
        String sspec_name = null;

        if (m_iopCtr != null) { tctr = (alsanor.interfaces.ICategoryTree) m_iopCtr.invoke(hmVariables); }
        if (m_iopSpecName != null) { sspec_name = (String) m_iopSpecName.invoke(hmVariables); }

        // The spec is looked up by name within the context's company, and only its id reaches the
        // tree. The lookup result is dereferenced directly, so the name must resolve to a spec.
        // ctx and the tree must also be non-null.
        oReturn = tctr.getCategoriesHavingItemSecondarySpec(ctx.getCatalogMgr().getSpecByName(sspec_name, ctx.getCompanyId()).getId());
    	return oReturn;
    } // _invoke
}
