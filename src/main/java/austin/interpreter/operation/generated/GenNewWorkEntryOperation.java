/*
 * Script operation that wraps an entry in a new WorkEntry, with an optional flag for marking it as
 * new; the flag argument is stored only when it is given.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.WorkEntry;
import cyvalor.interfaces.IEntry;

public class GenNewWorkEntryOperation extends COperation {
	
    protected IOperation			m_iopEntry			= null;
    protected IOperation			m_iopMarkAsNew		= null;

    protected void _init(ArrayList p_alArguments) throws AustinException {
        m_iopEntry = (IOperation) p_alArguments.get(0);
        if (p_alArguments.size() > 1)
        	m_iopMarkAsNew = (IOperation) p_alArguments.get(1);
    }

    
    protected Object _invoke(HashMap p_hmVariables) throws AustinException {
        IEntry			entry			= m_iopEntry != null ? (IEntry) m_iopEntry.invoke(p_hmVariables) : null;
        Boolean			markAsNew		= m_iopMarkAsNew != null ? (Boolean) m_iopMarkAsNew.invoke(p_hmVariables) : null;
    	
        // When the second argument is missing or evaluates to null, the one-argument constructor
        // is used, so its own default for the flag applies.
        if (markAsNew != null)
        {
        	return new WorkEntry(entry, markAsNew.booleanValue());
        }
        else
        {
        	return new WorkEntry(entry);
        }
    }
}
