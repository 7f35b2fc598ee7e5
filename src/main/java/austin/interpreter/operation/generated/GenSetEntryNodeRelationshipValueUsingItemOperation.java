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

/**
 * SetEntryNodeRelationshipValueUsingItem.
 * [ SET ENTRYNODE RELATIONSHIP VALUE USING ITEM ]
 * 
 * 
 * Sets the value of the attribute pointed to by the entry node to the id of the
 * related item.
 * takes 2 parameters which is the entrynode and item object
 */
public class GenSetEntryNodeRelationshipValueUsingItemOperation extends COperation
{

	protected IOperation m_iopEntryNode   = null; // entry node object

	protected IOperation m_iopRelatedItem   = null; // related item

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				// Operand order is entry node, then related item.
				m_iopEntryNode = (IOperation) ai.get(0);


				m_iopRelatedItem= (IOperation) ai.get(1);

    }

    /**
     * Invocator
     * /  Returns null.
     *
     */
    protected Object _invoke(HashMap environ) throws AustinException
    {
        AustinContext ac = (AustinContext)getVariable(environ,ScriptContextEnum.CTX_ENUM.db);
        EntryNode entryNode = null;


	    
		if (m_iopEntryNode != null)
		{
			entryNode = (EntryNode)m_iopEntryNode.invoke(environ);
		}

        IItem item = null;


	    
		if (m_iopRelatedItem != null)
		{
			item = (IItem)m_iopRelatedItem.invoke(environ);
		}

		// The id is taken straight from the item, with no catalog or key lookup.
		int id = item.getId();
		// An invalid id is stored as null. A valid one, e.g. 7, is stored as "7" with number type.
		String sId = (Checks.isItemIdValid(id)) ? "" + id : null;
		AttrValue av = new AttrValue(sId,BasicTypeEnum.NUMBER_ENUM);
		entryNode.getEntry().setAttributeValueUsingPath(entryNode.getExactPath(),av,false);
		// The stored id is not returned, unlike the catalog-and-key variant.
		return null;
	}
}
