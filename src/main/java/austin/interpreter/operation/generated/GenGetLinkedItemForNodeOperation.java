/*
 * Calls getLinkedItemForNode on an item, with both the item and the node path coming from operand
 * operations stored by _init. _invoke evaluates the item operand first and the path operand
 * second. It then returns whatever the item gives back for that path, unchanged.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetLinkedItemForNodeOperation extends COperation
{
	protected IOperation	m_iopItem	= null;
	protected IOperation	m_iopNode_path	= null;

	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopItem = (IOperation)inputParams.get(0);
		m_iopNode_path = (IOperation)inputParams.get(1);
	}
	
	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		alsanor.interfaces.IItem      Item          = null;
		java.lang.String                    node_path     = null;
		java.lang.Object                            ret           = null;
		
		if (m_iopItem != null)
		    Item = (alsanor.interfaces.IItem) m_iopItem.invoke(scriptContext);
		if (m_iopNode_path != null)
		    node_path = (java.lang.String) m_iopNode_path.invoke(scriptContext);
		    
		// A missing path operand leaves node_path null, and that null is passed straight through
		// to the item.
		ret = Item.getLinkedItemForNode(node_path);
		
		return ret;
	}
}
