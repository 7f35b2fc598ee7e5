package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * This generated class implements an austin operation that given
 * a category path, returns the parent path.
 */
public class GenGetParentPathOperation extends COperation 
{
	protected IOperation m_iopS = null;

	/**
	 * This method is called when we need to initialize the function.
	 */
	protected void _init(java.util.ArrayList aExps) throws AustinException 
	{
		m_iopS = (IOperation)aExps.get(0);
	}

    /**
     * This method is called to invoke the austin operation. It takes
     * one parameter as a string representation of the path.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
    	String sS = (m_iopS!=null?(String)m_iopS.invoke(aVariables):null);
		// The argument must evaluate to a String or the cast throws ClassCastException. With no
		// argument operation, null is passed on to getParentPath.
		return austin.util.StringUtils.getParentPath(sS);
    }
}
