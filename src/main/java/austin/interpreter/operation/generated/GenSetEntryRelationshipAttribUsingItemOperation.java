package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

import cyvalor.interfaces.IEntry;

/**
 * SetEntryRelationshipAttribUsingItem.
 * [ SET ENTRY RELATIONSHIP ATTRIBUTE USING ITEM ]
 * 
 * 
 * Sets the attribute at the given path of the entry to the id of the related item.
 * takes 3 parameters which are the entry, the attribute path and the related item.
 */
public class GenSetEntryRelationshipAttribUsingItemOperation extends COperation
{

	protected IOperation m_iopEntry   = null; // entry object

	protected IOperation m_iopSEntryAttribPath   = null; // attribute path

	protected IOperation m_iopRelatedItem   = null; // related item

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				// Operand order is entry, attribute path, then related item.
				m_iopEntry = (IOperation) ai.get(0);


				m_iopSEntryAttribPath= (IOperation) ai.get(1);


				m_iopRelatedItem= (IOperation) ai.get(2);

    }

    /**
     * Invocator
     * /  Returns null.
     *
     */
    protected Object _invoke(HashMap environ) throws AustinException
    {
        AustinContext ac = (AustinContext)getVariable(environ,ScriptContextEnum.CTX_ENUM.db);
	    IEntry fEntry = null;


	    
		if (m_iopEntry != null)
		{
			fEntry = (IEntry)m_iopEntry.invoke(environ);
		}

	    String sAttribPath = null;


	    
		if (m_iopSEntryAttribPath != null)
		{
			sAttribPath = (String)m_iopSEntryAttribPath.invoke(environ);
		}

        IItem item = null;


	    
		if (m_iopRelatedItem != null)
		{
			item = (IItem)m_iopRelatedItem.invoke(environ);
		}

		// The id is taken directly from the item; no catalog or primary key lookup is made.
		int id = item.getId();
		// An invalid id is written as null. A valid one is written as its decimal string, e.g. 7
		// as "7".
		String sId = (Checks.isItemIdValid(id)) ? "" + id : null;		
		fEntry.setAttributeValueUsingPath(sAttribPath,sId,false);
		// The id is written but not returned, unlike the catalog-and-key variant.
		return null;
	}
}
