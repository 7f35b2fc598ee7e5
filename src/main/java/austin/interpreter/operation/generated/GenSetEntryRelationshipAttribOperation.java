package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.controls.RelationshipCtrl;
import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IUnique;

/**
 * SetEntryRelationshipAttrib.
 * [ SET ENTRY RELATIONSHIP ATTRIBUTE ]
 * 
 * 
 * Sets the attribute at the given path of the entry to the id of the related item.
 * takes 4 parameters which are the entry, the attribute path, the related item
 * catalog and the related item primary key.
 */
public class GenSetEntryRelationshipAttribOperation extends COperation
{

	protected IOperation m_iopEntry   = null; // entry object

	protected IOperation m_iopSEntryAttribPath   = null; // attribute path

	protected IOperation m_iopRelatedItemCtg   = null; // related item catalog

	protected IOperation m_iopSRelatedItemPrimaryKey   = null; // related item primary key

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				// Operand order is entry, attribute path, related item catalog, then related item
				// primary key. All four indices must exist.
				m_iopEntry = (IOperation) ai.get(0);


				m_iopSEntryAttribPath= (IOperation) ai.get(1);


				m_iopRelatedItemCtg= (IOperation) ai.get(2);


				m_iopSRelatedItemPrimaryKey= (IOperation) ai.get(3);

    }

    /**
     * Invocator
     * /  Returns the related item id as a string, or null if it is not valid.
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
	    
		// The related item id is resolved from the catalog id and its primary key.
		int id = RelationshipCtrl.getItmId(ac,ctg.getId(),relatedItemPrimaryKey);		
		// An invalid id becomes null and is written as such. A valid id is written as its decimal
		// string, e.g. 42 as "42".
		String sId = (Checks.isItemIdValid(id)) ? "" + id : null;		
		// The id is written as a plain string at the given path, not as a number-typed AttrValue
		// as in the entry node variant.
		fEntry.setAttributeValueUsingPath(sAttribPath,sId,false);
		// Returns the same string that was written, or null when the id was invalid.
		return sId;
	}
}
