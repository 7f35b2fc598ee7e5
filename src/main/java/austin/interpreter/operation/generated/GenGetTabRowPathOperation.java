/*
 * Resolves a tabular row to the path of its node. It looks up the row's spec id through the
 * context's catalog manager, finds the row's node id within that spec, and returns that node's
 * path.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgTabRow;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class GenGetTabRowPathOperation
    extends
        COperation
{
    protected IOperation m_iopTabRow = null;

    protected void _init (ArrayList p_vArgs)
        throws AustinException
    {
        int i=0;
        m_iopTabRow = (IOperation)p_vArgs.get(i++);
    }

    protected Object _invoke(HashMap p_hmStk)
        throws AustinException
    {
        // The database context comes from the stack variable keyed by
        // ScriptContextEnum.CTX_ENUM.db and is needed for its catalog manager.
        AustinContext p_oContext = (AustinContext)getVariable(p_hmStk, ScriptContextEnum.CTX_ENUM.db);
        CtgTabRow p_oTabRow = (m_iopTabRow != null) ? (CtgTabRow)m_iopTabRow.invoke(p_hmStk) : null;
        try {
			// A null tab row or context makes these calls throw inside the try. Because a
			// NullPointerException is not an AustinException, it is printed, logged and ends in
			// the null return.
			ISpec spec = p_oContext.getCatalogMgr().getSpecById(p_oTabRow.getSpecId());
			if (spec != null) {
				INode node = spec.getINode(p_oTabRow.getNodeId());
				if (node != null) {
					return node.getPath();
				}
			}
		} catch (Exception e) {
		 	// Null is returned when the spec or node is not found. Any exception is printed and
		 	// logged; a failed spec or node lookup is passed on to the caller.
		 	System.out.println("getTabRowPath Exception thrown->"+e);
			Logger.getLogger("GenSetTabular").error("Exception caught", e);    
			if (e instanceof AustinException) {
				throw (AustinException) e;
			}
		 }
		return null;
    }
}
