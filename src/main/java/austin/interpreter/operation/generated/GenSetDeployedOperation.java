/*
 * Sets the deployed flag of a WebService to a Boolean produced by the second operand, and returns
 * null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

public class GenSetDeployedOperation extends COperation 
{
	protected IOperation m_iopWbs = null, m_iopDeployed = null;

	protected void _init(ArrayList operations) throws AustinException
	{
  		m_iopWbs = (IOperation) operations.get(0);
  		m_iopDeployed = (IOperation) operations.get (1);
	}
	  	
    protected Object _invoke(HashMap variables) throws AustinException
    {
    	WebService lWbs = (m_iopWbs != null) ? (WebService) m_iopWbs.invoke(variables) : null;
    	Boolean lDeployed = m_iopDeployed != null ? (Boolean) m_iopDeployed.invoke(variables) : null;
    	// There is no null check or try block: the first operand must give a non-null WebService,
    	// the Boolean is passed as returned, and exceptions reach the caller.
    	lWbs.setDeployed(lDeployed);
    	return null;
    }
}
