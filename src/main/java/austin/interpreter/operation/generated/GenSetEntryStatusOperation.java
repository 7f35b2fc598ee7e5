/*
 * Sets an entry's status: the first operand yields the IEntry, the second yields the status
 * string, and invoking passes the string to setStatus and returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

/**
 * SetEntryStatus.
 * Sets the status of the entry.
 *
 */
public class GenSetEntryStatusOperation extends COperation
{

	protected IOperation m_iopEntry   = null; // entry object

	protected IOperation m_iopStatus   = null; // status

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				// Positions 0 and 1 are required, so a list shorter than two makes ArrayList.get
				// throw.
				m_iopEntry = (IOperation) ai.get(0);


				m_iopStatus= (IOperation) ai.get(1);

    }

    /**
     * Invocator
     * /  Returns null.
     *
     */
    protected Object _invoke(HashMap environ) throws AustinException
    {
	    IEntry fEntry = null;


	    
		if (m_iopEntry != null)
		{
			fEntry = (IEntry)m_iopEntry.invoke(environ);
		}

	    String sStatus = null;


	    
		if (m_iopStatus != null)
		{
			sStatus = (String)m_iopStatus.invoke(environ);
		}

	    // An absent status operand passes null as the status, and the entry operand must yield a
	    // non-null IEntry.
	    fEntry.setStatus(sStatus);
		
		return null;
	}
}
