package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import cyvalor.interfaces.IEntry;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * The GetPrimaryKeyOperation returns the primary key of an entry.
 */
public class GenGetPrimaryKeyOperation extends COperation 
{
	protected IOperation m_iopEntry = null;

	/**
	 * This method is called when we need to initialize the function.
	 */
	protected void _init(java.util.ArrayList aExps) throws AustinException 
	{
		m_iopEntry = (IOperation)aExps.get(0);
	}

    /**
     * This function returns an entry's primary key.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
		IEntry entry = (m_iopEntry!=null?(IEntry)m_iopEntry.invoke(aVariables):null);
		// The argument must evaluate to an IEntry. With no argument operation, this call throws
		// NullPointerException.
		return entry.getPrimaryKey();
    }
}
