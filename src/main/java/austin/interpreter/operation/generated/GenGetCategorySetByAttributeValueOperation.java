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
Generated operation code for catalog func getCategorySetByAttributeValue.
 */
public class GenGetCategorySetByAttributeValueOperation extends austin.interpreter.operation.COperation {

    /** the operation for parameter 1 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopCtr = null;
    /** the operation for parameter 2 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopName = null;
    /** the operation for parameter 3 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopValue = null;
    /** the operation for parameter 4 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopBReadOnly = null;

    /** Initialize this operation with an argument list.
     * The argument list is expected to be of length between 3 and 4.
     * @param al the argument list of COperation s of possible length between 3 and 4
     */
    protected void _init(ArrayList al) throws AustinException {
        // At least three entries are required, and a shorter list throws
        // IndexOutOfBoundsException.
        m_iopCtr = (austin.interpreter.interfaces.IOperation)al.get(0);
        m_iopName = (austin.interpreter.interfaces.IOperation)al.get(1);
        m_iopValue = (austin.interpreter.interfaces.IOperation)al.get(2);
        // The read-only flag is optional. When absent, it defaults to false below.
        if (al.size()>3) {
            m_iopBReadOnly = (austin.interpreter.interfaces.IOperation)al.get(3);
        }
    }

    /** Invoke this operation within the given environment. */
    protected Object _invoke(HashMap hmVariables) throws AustinException {
        Object oReturn = null;
        AustinContext ctx = (AustinContext) COperation.getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

        ICategoryTree tctr = null;
        String sname = null;
        Object ovalue = null;
        Boolean bread_only = null;

        if (m_iopCtr != null) { tctr = (alsanor.interfaces.ICategoryTree) m_iopCtr.invoke(hmVariables); }
        // The name argument must evaluate to a String, while the value may be of any type.
        if (m_iopName != null) { sname = (String) m_iopName.invoke(hmVariables); }
        if (m_iopValue != null) { ovalue = m_iopValue.invoke(hmVariables); }
        if (m_iopBReadOnly != null) { bread_only = (Boolean) m_iopBReadOnly.invoke(hmVariables); }
        boolean bread_only1 = false;
        if (bread_only != null) { bread_only1 = bread_only.booleanValue(); }

        // The value is passed in its toString() form, so Integer 42 becomes "42". A null value
        // stays null instead of becoming "null". The tree must be non-null.
        oReturn = tctr.getCategorySetByAttributeValue(sname, ovalue == null ? null : ovalue.toString(), bread_only1);
    	return oReturn;
    } // _invoke
}
