/*
 * Looks up a row of a lookup table by primary key and returns one column of it. The table operand
 * may give an ILookupTable directly, or a name that is resolved through the context's lookup
 * manager. An optional third operand picks the column, either by index or by column name, and the
 * column defaults to 0.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ILkpMgr;
import alsanor.interfaces.ILookupTable;

public class LkpLookupOperation extends COperation {
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/LkpLookupOperation.java#2 $";
	private static final String cvsTagName = "$Name$";

	IOperation
		m_iopLkpTable,
		m_iopKey,
		m_iopSecKey;

	protected void _init(ArrayList alParams) throws AustinException {
		m_iopLkpTable = (IOperation) alParams.get(0);
		m_iopKey = (IOperation) alParams.get(1);
		if (alParams.size() == 3)
			m_iopSecKey = (IOperation) alParams.get(2);
	}

	protected Object _invoke(HashMap ctx) throws AustinException {
		AustinContext actx = (AustinContext) getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
		ILkpMgr lkpMgr = actx.getLkpMgr();
		String primaryKey = (String) m_iopKey.invoke(ctx);
		String[] results = null;
		
		Object lookupObj = null;
		// When the table operand is a variable read whose value is null, the variable's own name
		// is used as the table name, so a script can name a table directly.
		if (m_iopLkpTable instanceof GetOperation) {
			GetOperation getOp = (GetOperation) m_iopLkpTable;
			lookupObj = getOp.invoke(ctx);
			if(lookupObj==null)
				lookupObj=getOp.getObjName();
		}else{
			lookupObj = m_iopLkpTable.invoke(ctx);
		}
		ILookupTable iLookup;
		if(lookupObj instanceof ILookupTable){
			iLookup=(ILookupTable)lookupObj;
		}else{
			// Any value that is not a table is turned into text and looked up by that name.
			String lookupName = "" + lookupObj;
			iLookup = 
				lkpMgr.getByName(lookupName);
		}
		int valColumn = 0;
		if (null != m_iopSecKey) {
			Object secKey = m_iopSecKey.invoke(ctx);
			// An Integer selects the column directly. A String is matched against the column names
			// and leaves column 0 if no name matches, and any other type uses column 0. For
			// example, with columns {"code","desc"} and key "desc", valColumn becomes 1.
			if (secKey instanceof Integer)
				valColumn = ((Integer)secKey).intValue();
			else if (secKey instanceof String) {
				String cols[] = iLookup.getColumnNames();
				if (null != cols) {
					for (int i = 0; i < cols.length; i++) {
						if (cols[i] != null
							&& cols[i].equals(secKey)) {
							valColumn = i;
							break;
						}
					}
				}
			} else
				valColumn = 0;
		}

		results = iLookup.lookup(primaryKey);

		// returns the value of the selected column.
		if (null != results && results.length >= valColumn + 1) {
			return results[valColumn];
		}

		return null;
	}
}
