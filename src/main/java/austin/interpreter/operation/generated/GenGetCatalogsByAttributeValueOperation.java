package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CatalogMgr;

/**
Generated operation code for catalog func getCatalogsByAttributeValue.
 */
public class GenGetCatalogsByAttributeValueOperation extends austin.interpreter.operation.COperation {

    /** the operation for parameter 1 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopONodePath = null;
    /** the operation for parameter 2 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopOValue = null;

    /** Initialize this operation with an argument list.
     * The argument list is expected to be of length 2.
     * @param al the argument list of COperation s containing exactly 2 entries
     */
    protected void _init(ArrayList al) throws AustinException {
        m_iopONodePath = (austin.interpreter.interfaces.IOperation)al.get(0);
        m_iopOValue = (austin.interpreter.interfaces.IOperation)al.get(1);
    }

    /** Invoke this operation within the given environment. */
    protected Object _invoke(HashMap hmVariables) throws AustinException {
        Object oReturn = null;
        AustinContext ctx = (AustinContext) COperation.getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

        Object oONodePath = null;
        Object oValue = null;

        if (m_iopONodePath != null) { oONodePath = m_iopONodePath.invoke(hmVariables); }
        if (m_iopOValue != null) { oValue = m_iopOValue.invoke(hmVariables); }

        // Starts empty so that a failed lookup below still gives the script an empty map instead
        // of an exception.
        ArrayList alcats = new ArrayList();
        // StringBuffer.append turns a null argument into the text "null", so a missing path or
        // value is searched as that literal. Any other object is passed in its toString() form.
        String snode_path = new StringBuffer().append("").append(oONodePath).toString();
        String sattrib_value = new StringBuffer().append("").append(oValue).toString();
        try {
            // Only AustinException is swallowed here. Other runtime exceptions, such as a
            // NullPointerException when ctx is absent, still propagate.
            alcats = ctx.getCatalogMgr().getCatalogsByAttributeValue(snode_path, sattrib_value, CatalogMgr.LATEST_VERSION);
        } catch (AustinException e) {
            /* nothing, an empty hashmap is returned instead */
        }

        oReturn = ScriptUtils.buildHashMapFromArray(alcats);
        return oReturn;
    } // _invoke
}
