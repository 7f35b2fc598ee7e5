package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.util.MultiTypeList;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CatalogMgr;
import alsanor.common.Category;

import cyvalor.common.EntryNode;
import cyvalor.common.InheritanceValue;

/**
 * Generated operation code for catalog func getCategoryPathsForInheritedValue.
 */
public class GenGetCategoryPathsForInheritedValueOperation extends COperation {

    /** the operation for parameter 1 of this operation */
    protected IOperation m_iopEntryNode = null;

    /** the operation for parameter 2 of this operation */
    protected IOperation m_iopDelim = null;

    /** the operation for parameter 3 of this operation */
    protected IOperation m_iopBWithRoot = null;

    /** Initialize this operation with an argument list.
     * The argument list is expected to be of length 2 or 3.
     * @param al the argument list of COperation s
     */
    protected void _init(ArrayList al) throws AustinException {
        // Entry node and delimiter are fixed positions. The root flag is optional and defaults to
        // false.
        m_iopEntryNode = (IOperation)al.get(0);
        m_iopDelim = (IOperation)al.get(1);
        if (al.size()>2) {
            m_iopBWithRoot = (IOperation)al.get(2);
        }
    }

    /** Invoke this operation within the given environment. */
    protected Object _invoke(HashMap hmVariables) throws AustinException {
        Object oReturn = null;
        // The context is needed only by getFullPaths. The early returns below never touch it.
        AustinContext ctx = (AustinContext)
            COperation.getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);

        EntryNode node = null;
        String sdelim = null;
        Boolean bwith_root = null;

        // All arguments are evaluated before the null check on the node, so their side effects
        // happen even when the result is empty.
        if (m_iopEntryNode != null) {
            // The node argument must evaluate to an EntryNode, or the cast fails.
            node = (EntryNode)m_iopEntryNode.invoke(hmVariables);
        }
        if (m_iopDelim != null) {
            sdelim = (String)m_iopDelim.invoke(hmVariables);
        }
        if (m_iopBWithRoot != null) {
            bwith_root = (Boolean)m_iopBWithRoot.invoke(hmVariables);
        }

        // Return an empty list when node is null
        if (node == null) {
            return ScriptUtils.buildHashMapFromArray(new ArrayList());
        }

        // Get the inherited value of the node; return an empty list if there is none
        InheritanceValue ve = node.getInheritedValue();

        if (ve == null) {
            return ScriptUtils.buildHashMapFromArray(new ArrayList());
        }

        // Get the entry ID from the inherited value
        int ientry_id = ve.getEntryId();

        // Determine if the root should be included
        boolean bwith_root1 = false;
        if (bwith_root != null) {
            bwith_root1 = bwith_root.booleanValue();
        }

        // Create a MultiTypeList that contains the entry ID
        MultiTypeList mtl = new MultiTypeList(1);
        // The single entry id is wrapped in a one-element list because getFullPaths takes a
        // MultiTypeList.
        mtl.addInt(ientry_id);

        // Get the full paths for the given entry with max depth
        String[] sfull_paths = Category
            .getFullPaths(ctx, CatalogMgr.LATEST_VERSION, mtl, sdelim, bwith_root1);

        // Wrap the paths into a hashmap to be returned by this method
        oReturn = ScriptUtils.buildHashMapFromArray(sfull_paths);
        return oReturn;
    } // _invoke
}
