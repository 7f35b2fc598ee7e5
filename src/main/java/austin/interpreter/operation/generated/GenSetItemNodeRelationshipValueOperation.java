/*
 * Resolves a related item by catalog and primary key, then writes that item's numeric id into an
 * entry node's own attribute. _invoke reads the database context from the variable map and
 * evaluates the node, catalog and key operands. It looks the id up through RelationshipCtrl and
 * stores it as a NUMBER value at the node's exact path.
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

import alsanor.controls.RelationshipCtrl;
import alsanor.interfaces.ICatalog;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;
import cyvalor.interfaces.IUnique;

public class GenSetItemNodeRelationshipValueOperation extends COperation 
{
	protected IOperation m_iopItemNode = null;
	protected IOperation m_iopRelatedItemCtg = null;
	protected IOperation m_iopSRelatedItemPrimaryKey = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopItemNode = (IOperation)arList.get(0);
		m_iopRelatedItemCtg = (IOperation)arList.get(1);
		m_iopSRelatedItemPrimaryKey = (IOperation)arList.get(2);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		AustinContext cntx = (AustinContext)getVariable(variableList,ScriptContextEnum.CTX_ENUM.db);
		EntryNode toItemNode = (m_iopItemNode==null)?null:(EntryNode)m_iopItemNode.invoke(variableList);
		IUnique toRelatedItemCtg = (m_iopRelatedItemCtg==null)?null:(ICatalog)m_iopRelatedItemCtg.invoke(variableList);
		String soRelatedItemPrimaryKey = (m_iopSRelatedItemPrimaryKey==null)?null:(String)m_iopSRelatedItemPrimaryKey.invoke(variableList);

		// The lookup is keyed on the catalog's id together with the primary key string, not on the
		// catalog object itself.
		int ciItemId = RelationshipCtrl.getItmId(cntx,toRelatedItemCtg.getId(),soRelatedItemPrimaryKey);
		// If Checks accepts the id, it becomes its decimal string, so 4711 becomes "4711".
		// Otherwise null is stored, and the rejected id is not written.
		String soRelatedItemId = Checks.isItemIdValid(ciItemId)?String.valueOf(ciItemId):null;

		AttrValue av = new AttrValue(soRelatedItemId, BasicTypeEnum.NUMBER_ENUM);
		toItemNode.getEntry().setAttributeValueUsingPath(toItemNode.getExactPath(),av,false);
		
		// The returned string is the same one written to the node, so the caller gets null
		// whenever no valid id was found.
		return soRelatedItemId;
	}
}
