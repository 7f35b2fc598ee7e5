/*
 * Writes the id of a given item into an entry node's attribute as a NUMBER value. Operand 0 yields
 * the EntryNode and operand 1 the related IItem. The id is taken straight from the item with no
 * catalog lookup, and the operation returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;

public class GenSetItemNodeRelationshipValueUsingItemOperation extends COperation 
{
	protected IOperation m_iopItemNode = null;
	protected IOperation m_iopRelatedItem = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopItemNode = (IOperation)arList.get(0);
		m_iopRelatedItem = (IOperation)arList.get(1);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		AustinContext cntx = (AustinContext)getVariable(variableList,ScriptContextEnum.CTX_ENUM.db);
		EntryNode toItemNode = (m_iopItemNode==null)?null:(EntryNode)m_iopItemNode.invoke(variableList);
		IItem toRelatedItem = (m_iopRelatedItem==null)?null:(IItem)m_iopRelatedItem.invoke(variableList);

		int ciItemId = toRelatedItem.getId();
		// An id that Checks accepts is stored as its decimal text, so 15 becomes "15". Any other
		// id is stored as null.
		String soRelatedItemId = Checks.isItemIdValid(ciItemId)?String.valueOf(ciItemId):null;

		AttrValue av = new AttrValue(soRelatedItemId, BasicTypeEnum.NUMBER_ENUM);
		toItemNode.getEntry().setAttributeValueUsingPath(toItemNode.getExactPath(),av,false);

		return null;
	}
}
