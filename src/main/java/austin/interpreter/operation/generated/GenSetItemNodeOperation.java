/*
 * Sets the attribute at a script-supplied path inside an entry to a null value, then returns the
 * entry node found at that path. Operand 0 yields the EntryNode and operand 1 the path string.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

public class GenSetItemNodeOperation extends COperation 
{
	protected IOperation m_iopItemNode = null;
	protected IOperation m_iopSPath = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopItemNode = (IOperation)arList.get(0);
		m_iopSPath = (IOperation)arList.get(1);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		EntryNode toItemNode = (m_iopItemNode==null)?null:(EntryNode)m_iopItemNode.invoke(variableList);
		String soPath = (m_iopSPath==null)?null:(String)m_iopSPath.invoke(variableList);

		// The write comes before the lookup, so getEntryNode reads the path after its value has
		// been set to null.
		toItemNode.getEntry().setAttributeValueUsingPath(soPath,(String)null,false);

		return toItemNode.getEntryNode(soPath);
	}
}
