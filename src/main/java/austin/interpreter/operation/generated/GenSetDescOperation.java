/*
 * Sets the description of a webservice from script operands: the first operand yields the
 * WebService, the second yields the description string, and invoking writes the string with
 * setDesc and returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

/**
 * SetDesc.
 * This operation sets the webservice description.
 *
 */
public class GenSetDescOperation extends COperation
{

	protected IOperation m_iopWbs   = null; // webservice object

	protected IOperation m_iopDesc   = null; // webservice description

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				// The operand list must hold at least two operations, because ArrayList.get throws
				// for a shorter list.
				m_iopWbs = (IOperation) ai.get(0);


				m_iopDesc= (IOperation) ai.get(1);

    }

    /**
     * Invocator
     * /  Returns null.
     *
     */
    protected Object _invoke(HashMap environ) throws AustinException
    {

	    WebService wsWbs = null;


	    
		if (m_iopWbs != null)
		{
			wsWbs = (WebService)m_iopWbs.invoke(environ);
		}

	    String sDesc = null;


	    
		if (m_iopDesc != null)
		{
			sDesc = (String)m_iopDesc.invoke(environ);
		}

		// If the description operand is absent, null is passed to setDesc.
		wsWbs.setDesc(sDesc);
		
		return null;
	}
}
