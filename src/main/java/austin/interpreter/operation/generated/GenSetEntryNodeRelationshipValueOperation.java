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

/**
 * SetEntryNodeRelationshipValue.
 * [ SET ENTRYNODE RELATIONSHIP VALUE ]
 * 
 * 
 * Sets the value of the attribute pointed to by the entry node to the id of the
 * related item.
 * takes 3 parameters which are the entrynode, the related item catalog and the
 * related item primary key.
 */
public class GenSetEntryNodeRelationshipValueOperation extends COperation
{

	protected IOperation m_iopEntryNode   = null; // entry node object

	protected IOperation m_iopRelatedItemCtg   = null; // related item catalog

	protected IOperation m_iopSRelatedItemPrimaryKey   = null; // related item primary key

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				// Operand order is entry node, related item catalog, then related item primary
				// key. All three indices must be present.
				m_iopEntryNode = (IOperation) ai.get(0);


				m_iopRelatedItemCtg= (IOperation) ai.get(1);


				m_iopSRelatedItemPrimaryKey= (IOperation) ai.get(2);

    }

    /**
     * Invocator
     * /  Returns the related item id as a string, or null if it is not valid.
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

        IUnique ctg = null;


	    
		if (m_iopRelatedItemCtg != null)
		{
			// The result must be an ICatalog or the cast fails. Only its IUnique id is used below.
			ctg = (ICatalog)m_iopRelatedItemCtg.invoke(environ);
		}

	    String relatedItemPrimaryKey = null;


	    
		if (m_iopSRelatedItemPrimaryKey != null)
		{
			relatedItemPrimaryKey = (String)m_iopSRelatedItemPrimaryKey.invoke(environ);
		}

		// The related item id is resolved from the catalog id and the primary key, using the
		// script's context.
		int id = RelationshipCtrl.getItmId(ac,ctg.getId(),relatedItemPrimaryKey);
		// An id rejected by Checks.isItemIdValid becomes null, which is both stored and returned.
		// A valid id such as 42 becomes "42".
		String sId = (Checks.isItemIdValid(id)) ? "" + id : null;
		// The value is always stored as a number-typed value, whatever the node's own attribute
		// type.
		AttrValue av = new AttrValue(sId,BasicTypeEnum.NUMBER_ENUM);
		// The value is written into the entry node's owning entry, at the node's exact path.
		entryNode.getEntry().setAttributeValueUsingPath(entryNode.getExactPath(),av,false);
		return sId;
	}
}
