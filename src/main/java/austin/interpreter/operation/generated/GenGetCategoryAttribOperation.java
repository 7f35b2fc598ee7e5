package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.IEntry;

/**
Generated operation code for catalog func getCategoryAttrib.
 */
public class GenGetCategoryAttribOperation extends austin.interpreter.operation.COperation {

    /** the operation for parameter 1 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopEntry = null;
    /** the operation for parameter 2 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopSEntryAttribPath = null;

    /** Initialize this operation with an argument list.
     * The argument list is expected to be of length 2.
     * @param al the argument list of COperation s containing exactly 2 entries
     */
    protected void _init(ArrayList al) throws AustinException {
        m_iopEntry = (austin.interpreter.interfaces.IOperation)al.get(0);
        m_iopSEntryAttribPath = (austin.interpreter.interfaces.IOperation)al.get(1);
    }

    /** Invoke this operation within the given environment. */
    protected Object _invoke(HashMap hmVariables) throws AustinException {
        Object oReturn = null;

        IEntry eentry = null;
        String sentry_attrib_path = null;

        if (m_iopEntry != null) { eentry = (cyvalor.interfaces.IEntry) m_iopEntry.invoke(hmVariables); }
        // The path argument must evaluate to a String, or the cast fails.
        if (m_iopSEntryAttribPath != null) { sentry_attrib_path = (String) m_iopSEntryAttribPath.invoke(hmVariables); }
        // The entry must be non-null, so a null entry argument ends in a NullPointerException
        // here.
        AttrValue av = eentry.getAttributeValueUsingPath(sentry_attrib_path);
        // A path with no attribute value gives the script null instead of an error.
        if (null == av) {
            oReturn = null;
        } else {
            oReturn = av.getValue();
        } // else
    	return oReturn;
    } // _invoke
}
