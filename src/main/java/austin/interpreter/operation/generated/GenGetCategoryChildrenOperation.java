package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;

/**
Generated operation code for catalog func getCategoryChildren.
 */
public class GenGetCategoryChildrenOperation extends austin.interpreter.operation.COperation {

    /** the operation for parameter 1 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopCategory = null;
    /** the operation for parameter 2 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopB = null;
    /** the operation for parameter 3 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopCatalog = null;
    /** the operation for parameter 4 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopC = null;

    /** Initialize this operation with an argument list.
     * The argument list is expected to be of length between 1 and 4.
     * @param al the argument list of COperation s of possible length between 1 and 4
     */
    protected void _init(ArrayList al) throws AustinException {
        // Only the category is required. Parameters 2 to 4 are optional, and their fields stay
        // null when absent.
        m_iopCategory = (austin.interpreter.interfaces.IOperation)al.get(0);
        if (al.size()>1) {
            m_iopB = (austin.interpreter.interfaces.IOperation)al.get(1);
        }
        if (al.size()>2) {
            m_iopCatalog = (austin.interpreter.interfaces.IOperation)al.get(2);
        }
        if (al.size()>3) {
            m_iopC = (austin.interpreter.interfaces.IOperation)al.get(3);
        }
    }

    /** Invoke this operation within the given environment. */
    protected Object _invoke(HashMap hmVariables) throws AustinException {
        Object oReturn = null;
        // This is the catalog bound in the script variables, used only when no catalog argument is
        // given.
        ICatalog cat = (ICatalog) COperation.getVariable(hmVariables, ScriptContextEnum.CTG_ENUM.db);

        ICategory cparent_cat = null;
        Boolean blocalize = null;
        ICatalog cparam_cat = null;
        Boolean brecursive = null;

        // Arguments are evaluated in parameter order before any of them is used.
        if (m_iopCategory != null) { cparent_cat = (alsanor.interfaces.ICategory) m_iopCategory.invoke(hmVariables); }
        if (m_iopB != null) { blocalize = (Boolean) m_iopB.invoke(hmVariables); }
        if (m_iopCatalog != null) { cparam_cat = (alsanor.interfaces.ICatalog) m_iopCatalog.invoke(hmVariables); }
        if (m_iopC != null) { brecursive = (Boolean) m_iopC.invoke(hmVariables); }

        // An explicit catalog argument takes precedence over the script's catalog.
        ICatalog cat_context = cparam_cat;
        if (null == cat_context) {
            cat_context = cat;
        }
        // Null flags are read as false, and the parent category must be non-null.
        ArrayList alchildren = cparent_cat.getChildren(null == blocalize ? false : blocalize.booleanValue(), cat_context, null == brecursive ? false : brecursive.booleanValue());
        // A null child list is passed back as null, not as an empty map.
        if (null == alchildren) {
            oReturn = null;
        } else {
            oReturn = ScriptUtils.buildHashMapFromCollection(alchildren);
        } // else
    	return oReturn;
    } // _invoke
}
