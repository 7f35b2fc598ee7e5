package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

/**
Generated operation code for catalog func getCategoryByPath.
 */
public class GenGetCategoryByPathOperation extends austin.interpreter.operation.COperation {

    /** the operation for parameter 1 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopCtr = null;
    /** the operation for parameter 2 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopPath = null;
    /** the operation for parameter 3 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopDelimiter = null;
    /** the operation for parameter 4 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopBLight = null;
    /** the operation for parameter 5 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopBReadOnly = null;

    /** Initialize this operation with an argument list.
     * The argument list is expected to be of length between 3 and 5.
     * @param al the argument list of COperation s of possible length between 3 and 5
     */
    protected void _init(ArrayList al) throws AustinException {
        m_iopCtr = (austin.interpreter.interfaces.IOperation)al.get(0);
        m_iopPath = (austin.interpreter.interfaces.IOperation)al.get(1);
        m_iopDelimiter = (austin.interpreter.interfaces.IOperation)al.get(2);
        // Parameters 4 and 5 are optional. When absent, their fields stay null and the flags below
        // default to false.
        if (al.size()>3) {
            m_iopBLight = (austin.interpreter.interfaces.IOperation)al.get(3);
        }
        if (al.size()>4) {
            m_iopBReadOnly = (austin.interpreter.interfaces.IOperation)al.get(4);
        }
    }

    /** Invoke this operation within the given environment. */
    protected Object _invoke(HashMap hmVariables) throws AustinException {
        Object oReturn = null;

        alsanor.interfaces.ICategoryTree tctr = null;

        String spath = null;
        String sdelimiter = null;
        Boolean blight = null;
        Boolean bread_only = null;

        // The tree argument cannot be null: its name is read below without a check.
        if (m_iopCtr != null) { tctr = (alsanor.interfaces.ICategoryTree) m_iopCtr.invoke(hmVariables); }
        if (m_iopPath != null) { spath = (String) m_iopPath.invoke(hmVariables); }
        if (m_iopDelimiter != null) { sdelimiter = (String) m_iopDelimiter.invoke(hmVariables); }
        if (m_iopBLight != null) { blight = (Boolean) m_iopBLight.invoke(hmVariables); }
        if (m_iopBReadOnly != null) { bread_only = (Boolean) m_iopBReadOnly.invoke(hmVariables); }
        boolean blight1 = false;
        if (blight != null) { blight1 = blight.booleanValue(); }
        boolean bread_only1 = false;
        if (bread_only != null) { bread_only1 = bread_only.booleanValue(); }

        // The delimiter is prefixed only when both delimiter and path are non-empty, so an empty
        // path leaves just the tree name.
        spath = (!"".equals(sdelimiter)) && (!"".equals(spath)) ? new StringBuffer().append(sdelimiter).append(spath).toString() : spath;
        // The tree name always leads the full path. Example: tree "Colors", delimiter "/" and path
        // "Red/Dark" give "Colors/Red/Dark", while path "" gives "Colors".
        String sfullpath = new StringBuffer().append(tctr.getName()).append(spath).toString();
        ICategory cat = null;
        // A failed lookup leaves cat null, so the operation returns null instead of propagating
        // the AustinException.
        try {
            cat = tctr.getCategoryByPath(sfullpath, sdelimiter, blight1, bread_only1);
        } catch (AustinException aex) {
            // if the lookup fails then return null
            oReturn = null;
        }
        oReturn = cat;
    	return oReturn;
    } // _invoke
}
