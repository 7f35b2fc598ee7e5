/*
 * Sets an entry node's attribute to a script-evaluated value, converted to text and typed by the
 * node's own attribute type. _invoke evaluates the node and value operands, builds an AttrValue,
 * writes it at the node's exact path and returns the same node.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;

public class GenSetItemNodeValueOperation extends COperation 
{
	protected IOperation m_iopItemNode = null;
	protected IOperation m_iopValue = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopItemNode = (IOperation)arList.get(0);
		m_iopValue = (IOperation)arList.get(1);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		AustinContext cntx = (AustinContext)getVariable(variableList,ScriptContextEnum.CTX_ENUM.db);
		EntryNode toItemNode = (m_iopItemNode==null)?null:(EntryNode)m_iopItemNode.invoke(variableList);
		Object objValue = (m_iopValue==null)?null:m_iopValue.invoke(variableList);

		// The text comes from toString, so Integer 7 becomes "7". The type comes from the node
		// definition, not from the value's Java class.
		AttrValue av = new AttrValue(objValue.toString(), toItemNode.getNode().getAttrType());
		toItemNode.getEntry().setAttributeValueUsingPath(toItemNode.getExactPath(),av,false);

		return toItemNode;
	}
}
