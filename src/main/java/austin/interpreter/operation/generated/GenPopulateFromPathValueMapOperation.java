/*
 * Script operation that fills an entry's master node from a map, using the context taken from the
 * variable map. It returns null in every case, and does nothing when the entry has no master node.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;
import cyvalor.interfaces.IEntry;

public class GenPopulateFromPathValueMapOperation extends COperation {
	 protected IOperation m_iopEntry = null;
	 protected IOperation m_iopPathValueHashMap = null;
	    protected void _init(ArrayList p_alArguments) throws AustinException {
	        m_iopEntry = (IOperation) p_alArguments.get(0);
	        m_iopPathValueHashMap = (IOperation) p_alArguments.get(1);
	    }

	    protected Object _invoke(HashMap p_hmVariables) throws AustinException {
		    	AustinContext ctx = (AustinContext)COperation.getVariable(p_hmVariables, ScriptContextEnum.CTX_ENUM.db);
		    	IEntry entry = m_iopEntry != null ? (IEntry) m_iopEntry.invoke(p_hmVariables) : null;
		        // The second argument must evaluate to a HashMap, which is passed to the
		        // population call unchanged.
		        HashMap hs = m_iopPathValueHashMap != null ? (HashMap) m_iopPathValueHashMap.invoke(p_hmVariables):null;
		        // Unlike the populate-all operation, this one catches no AustinException, so
		        // failures during population propagate to the caller.
		        EntryNode master = entry.getMasterNode();
		        if (master != null) {
		        	master.populateFromPathValueMap(ctx,master,hs);
		        }
		        return null;
	    }
}
