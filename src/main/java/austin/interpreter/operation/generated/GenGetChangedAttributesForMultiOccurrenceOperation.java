/*
 * Compares a new entry with an old one for multi-occurrence changes and turns the resulting nodes
 * into exact paths. The comparison returns a map keyed DELETED_OLD, ADDED_NEW and MODIFIED.
 * Deleted and added nodes map straight to paths, while each modified pair is split into an
 * old-path list and a new-path list. The result holds four keys, each mapping to a map built by
 * ScriptUtils.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;
import cyvalor.interfaces.IEntry;

public class GenGetChangedAttributesForMultiOccurrenceOperation extends COperation
{
	protected IOperation m_iopNewEntry = null;
	
	protected IOperation m_iopOldEntry = null;
	
	protected void _init(ArrayList lAr) throws AustinException
	{
		// Position 0 is the new entry, which receives the comparison call, and position 1 is the
		// old entry it is compared against.
		m_iopNewEntry = (IOperation)lAr.get(0);
		m_iopOldEntry = (IOperation)lAr.get(1);
	}
	
	protected Object _invoke(HashMap vCode) throws AustinException
	{
		IEntry newEntry = (IEntry) (m_iopNewEntry!=null?m_iopNewEntry.invoke(vCode):null);
		IEntry oldEntry = (IEntry) (m_iopOldEntry!=null?m_iopOldEntry.invoke(vCode):null);

		HashMap hMap = newEntry.getChangedEntryNodesForMultiOccurrence(oldEntry);
		
		ArrayList deletedKey =(ArrayList) hMap.get("DELETED_OLD");
		ArrayList addednewEntryNode =(ArrayList) hMap.get("ADDED_NEW");
		ArrayList modifiedEntryNode =(ArrayList) hMap.get("MODIFIED");
		// The raw lists are iterated as typed lists, so an element of any other type raises
		// ClassCastException during the loop.
		ArrayList deletedKey_ =  new ArrayList();
		for(EntryNode entryNode : (AbstractList<EntryNode>) deletedKey)
		{
			deletedKey_.add(entryNode.getExactPath());
		}
		ArrayList addednewEntryNode_ =  new ArrayList();
		for(EntryNode entryNode : (AbstractList<EntryNode>) addednewEntryNode)
		{
			addednewEntryNode_.add(entryNode.getExactPath());
		}
		ArrayList modifiedOldEntryNode_ =  new ArrayList();
		// The two modified lists stay index-aligned: element i of each comes from the same pair,
		// so the third old path and the third new path describe one change.
		ArrayList modifiedNewEntryNode_ =  new ArrayList();
		// each modified element holds the old node at [0] and the new node at [1]
		for(EntryNode[] modifiedEntryNode_ : (AbstractList<EntryNode[]>) modifiedEntryNode)
		{
			modifiedOldEntryNode_.add(modifiedEntryNode_[0].getExactPath());
			modifiedNewEntryNode_.add(modifiedEntryNode_[1].getExactPath());
		}
		// Capacity 4 matches the four keys stored below; MODIFIED from the input map is split here
		// into MODIFIED_OLD and MODIFIED_NEW.
		HashMap hMap_ = new HashMap(4);
		hMap_.put("DELETED_OLD",ScriptUtils.buildHashMapFromArray(deletedKey_));
		hMap_.put("ADDED_NEW",ScriptUtils.buildHashMapFromArray(addednewEntryNode_));
		hMap_.put("MODIFIED_OLD",ScriptUtils.buildHashMapFromArray(modifiedOldEntryNode_));
		hMap_.put("MODIFIED_NEW",ScriptUtils.buildHashMapFromArray(modifiedNewEntryNode_));
		return hMap_;
	}
}
