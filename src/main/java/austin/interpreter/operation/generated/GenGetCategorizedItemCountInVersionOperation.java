package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

/**
Generated operation code for catalog func getCategorizedItemCountInVersion.
 */
public class GenGetCategorizedItemCountInVersionOperation extends austin.interpreter.operation.COperation {

    /** the operation for parameter 1 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopCatalog = null;
    /** the operation for parameter 2 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopVersion = null;
    /** the operation for parameter 3 of this operation */
    protected austin.interpreter.interfaces.IOperation m_iopCtgtree = null;

    /** Initialize this operation with an argument list.
     * The argument list is expected to be of length 3.
     * @param al the argument list of COperation s containing exactly 3 entries
     */
    protected void _init(ArrayList al) throws AustinException {
        // Exactly three entries are read. A shorter list throws IndexOutOfBoundsException, and
        // extra entries are ignored.
        m_iopCatalog = (austin.interpreter.interfaces.IOperation)al.get(0);
        m_iopVersion = (austin.interpreter.interfaces.IOperation)al.get(1);
        m_iopCtgtree = (austin.interpreter.interfaces.IOperation)al.get(2);
    }

    /** Invoke this operation within the given environment. */
    protected Object _invoke(HashMap hmVariables) throws AustinException {
        Object oReturn = null;
        AustinContext ctx = (AustinContext) COperation.getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

        ICatalog cat = null;
        GenCtgVerVersion ver = null;
        ICategoryTree ctr = null;

        if (m_iopCatalog != null) { cat = (alsanor.interfaces.ICatalog) m_iopCatalog.invoke(hmVariables); }
        // The version argument must evaluate to a GenCtgVerVersion, or the cast throws
        // ClassCastException.
        if (m_iopVersion != null) {	ver = (GenCtgVerVersion) m_iopVersion.invoke(hmVariables); }
        if (m_iopCtgtree != null) { ctr = (alsanor.interfaces.ICategoryTree) m_iopCtgtree.invoke(hmVariables); }

        // Catalog, category tree and version are all dereferenced, so each argument must be
        // present and non-null. The same version id fills both of the last two positions.
        String[][] stbl_ctr_ver = QueryExec.getItemCountInCtgCtrVer(ctx, ctx.getCompanyId(), cat.getId(), ctr.getId(), ver.getId(), ver.getId());
        // Only the first cell of the first row is read. It must hold a decimal integer string, or
        // the Integer constructor throws NumberFormatException.
        oReturn = new Integer(stbl_ctr_ver[0][0]);
    	return oReturn;
    } // _invoke
}
