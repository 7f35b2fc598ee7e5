package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

/**
 * SetIgnoreCategorySpecificAttributes.
 * This operation sets whether to ignore values of category specific attributes.
 *
 */
public class GenSetIgnoreCategorySpecificAttributesOperation extends COperation
{

	protected IOperation m_iopItem   = null; // item object

	protected IOperation m_iopB   = null; // true or false

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				m_iopItem = (IOperation) ai.get(0);


				// The second operand must evaluate to a Boolean, otherwise the cast below fails.
				m_iopB= (IOperation) ai.get(1);

    }

    /**
     * Invocator
     * /  Returns null.
     *
     */
    protected Object _invoke(HashMap environ) throws AustinException
    {
	    IItem item = null;


	    
		if (m_iopItem != null)
		{
			item = (IItem)m_iopItem.invoke(environ);
		}

	    Boolean bIgnore = null;


	    
		if (m_iopB != null)
		{
			bIgnore = (Boolean)m_iopB.invoke(environ);
		}

		// The Boolean is passed as is. A null flag is not turned into false here.
		item.setIgnoreCategorySpecificAttributes(bIgnore);
		
		return null;
	}
}
