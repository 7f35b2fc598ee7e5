/*
 * Evaluates two entry arguments, asks the first for the nodes changed relative to the second, and
 * returns their exact paths as a map built by ScriptUtils.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import cyvalor.common.EntryNode;
import cyvalor.interfaces.IEntry;

public class GenGetChangedAttributesOperation extends COperation
{
	protected IOperation m_iopFirstEntry = null;
	
	protected IOperation m_iopSecondEntry = null;
	
	protected void _init(ArrayList lAr) throws AustinException
{
	// Both positions are required; position 0 receives the comparison call and position 1 is
	// passed in.
	m_iopFirstEntry = (IOperation)lAr.get(0);
	m_iopSecondEntry = (IOperation)lAr.get(1);
}
	
	protected Object _invoke(HashMap vCode) throws AustinException
{
	IEntry firstEntry = (IEntry) (m_iopFirstEntry!=null?m_iopFirstEntry.invoke(vCode):null);
	IEntry secondEntry = (IEntry) (m_iopSecondEntry!=null?m_iopSecondEntry.invoke(vCode):null);

	// The changes come back as a HashSet, so the path order in the result follows the set's
	// iteration order.
	HashSet hSet = firstEntry.getChangedEntryNodes(secondEntry);
	ArrayList retVal_ = new ArrayList();
	for(EntryNode entryNode : (HashSet<EntryNode>) hSet)
	{
		retVal_.add(entryNode.getExactPath());
	}
	return ScriptUtils.buildHashMapFromArray(retVal_);
}
}
