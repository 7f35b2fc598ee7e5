/*
 * Builds an item set for a catalog from an explicit set of primary keys. The keys arrive as a
 * script map whose values are the key strings. They are copied into a new map as keys with null
 * values, and the catalog manager uses that map together with the catalog and a Boolean flag.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.interfaces.ICatalog;

public class GenGetItemSetForPrimaryKeysOperation extends COperation {

	protected IOperation m_iopCtg = null;

	protected IOperation m_iopPkeys = null;

	protected IOperation m_iopB = null;

	protected void _init(ArrayList in_alArgs) throws AustinException {

		m_iopCtg = (IOperation) in_alArgs.get(0);
		m_iopPkeys = (IOperation) in_alArgs.get(1);
		// All three arguments are required here, unlike the category operations, where the flag is
		// optional.
		m_iopB = (IOperation) in_alArgs.get(2);

	}

	protected Object _invoke(HashMap in_hmInData) throws AustinException {

		AustinContext context = (AustinContext) COperation.getVariable(in_hmInData,
				ScriptContextEnum.CTX_ENUM.db);

		ICatalog ctg = (m_iopCtg != null ? (ICatalog) m_iopCtg.invoke(in_hmInData) : null);
		HashMap hmPkeys = (m_iopPkeys != null ? (HashMap) m_iopPkeys.invoke(in_hmInData) : null);
		Boolean b = (m_iopB != null ? (Boolean) m_iopB.invoke(in_hmInData) : null);
		
		HashMap hmQKeys = new HashMap();
		// Duplicate key strings collapse into one entry, and a null key map gives an empty one;
		// for example {"0": "A", "1": "B", "2": "A"} becomes {A=null, B=null}.
		if(hmPkeys != null) {
			Iterator iter = hmPkeys.values().iterator();
			while(iter.hasNext()) {
				String key = (String)iter.next();
				hmQKeys.put(key, null);
			}			
		}

		return context.getCatalogMgr().getItemSet(ctg, hmQKeys, b.booleanValue());
	}
}
