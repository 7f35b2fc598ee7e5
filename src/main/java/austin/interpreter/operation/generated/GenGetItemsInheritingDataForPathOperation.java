/*
 * Finds the items that inherit data from a given entry node and returns them as rows for scripts.
 * The first argument yields the entry and the second a path, which is resolved against the entry's
 * master node. InheritingEntries then reports the inheriting items, and each one becomes a row
 * holding a catalog name and a primary key.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.InheritingEntries;

import cyvalor.common.EntryNode;
import cyvalor.interfaces.IEntry;

public class GenGetItemsInheritingDataForPathOperation extends COperation {

	protected IOperation m_iopEntry = null;

	protected IOperation m_iopSPath = null;

	protected void _init(ArrayList in_alArgs) throws AustinException {

		m_iopEntry = (IOperation) in_alArgs.get(0);
		m_iopSPath = (IOperation) in_alArgs.get(1);
	}

	protected Object _invoke(HashMap in_hmInData) throws AustinException {

		AustinContext context = (AustinContext) COperation.getVariable(in_hmInData,
				ScriptContextEnum.CTX_ENUM.db);

		IEntry entry = m_iopEntry != null ? (IEntry) m_iopEntry.invoke(in_hmInData) : null;
		String path = m_iopSPath != null ? (String) m_iopSPath.invoke(in_hmInData) : null;

		HashMap hmRows = new HashMap();
		// Caches catalog names keyed by the catalog id as a string, so each catalog is looked up
		// in the manager only once per call.
		HashMap hmNameToId = new HashMap();
		EntryNode enNode = entry.getMasterNode().getEntryNode(path);
		// A path that resolves to no node, or a node with no inheriting items, yields an empty map
		// rather than null.
		if(enNode!=null) {
			ArrayList alRes = InheritingEntries.getItemsInheritingDataForNode(context, entry, enNode.getId());
			if(alRes != null) {
				for(int i=0; i < alRes.size(); i++) {
					InheritingEntries ife = (InheritingEntries)alRes.get(i);
					// Get name of the catalog to which the row belongs
					String catalogName = (String)hmNameToId.get(ife.getCatalogId()+"");
					if(catalogName == null) {
						catalogName = context.getCatalogMgr().getCatalogNameById(ife.getCatalogId());
						hmNameToId.put(ife.getCatalogId()+"", catalogName);
					}
					HashMap hmRow = new HashMap();
					hmRow.put("0", catalogName);
					hmRow.put("1", ife.getPrimaryKey());
					// Rows are keyed by position, for example {"0": {"0": catalogName, "1":
					// primaryKey}}.
					hmRows.put(i+"", hmRow);
				}
			}
		}

		return hmRows;
	}
}
