/*
 * Sets the implementation script path of a webservice: the first operand yields the WebService,
 * the second yields the path string, and invoking stores it with setImplScriptPath and returns
 * null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

/**
 * SetImplScriptPath.
 * This operation sets the webservice implementation script path.
 *
 */
public class GenSetImplScriptPathOperation extends COperation
{

	protected IOperation m_iopWbs   = null; // webservice object

	protected IOperation m_iopImplScriptPath   = null; // implementation script path

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				// The list must hold at least two operations, which are read by position.
				m_iopWbs = (IOperation) ai.get(0);


				m_iopImplScriptPath= (IOperation) ai.get(1);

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

	    String sImplScriptPath = null;


	    
		if (m_iopImplScriptPath != null)
		{
			sImplScriptPath = (String)m_iopImplScriptPath.invoke(environ);
		}

		// An absent path operand passes null, and the webservice operand must yield a non-null
		// WebService.
		wsWbs.setImplScriptPath(sImplScriptPath);
		
		return null;
	}
}
