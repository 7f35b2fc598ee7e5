package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

/**
 * SetExitValue.
 * [ SET EXIT VALUE ]
 * 
 * 
 * Sets the exit value of the entry for the current workflow step path.
 * It takes 2 parameters the entry object and the exit value.
 * Failures while setting the exit value are ignored.
 */
public class GenSetExitValueOperation extends COperation
{

	protected IOperation m_iopEntry   = null; // entry object

	protected IOperation m_iopExitValue   = null; // exit value

	
    /**
     * Initializes the operand operations.
     * 
     */
	protected void _init(ArrayList ai) throws AustinException
    {

				m_iopEntry = (IOperation) ai.get(0);


				m_iopExitValue= (IOperation) ai.get(1);

    }

    /**
     * Invocator
     * /  Returns null.
     *
     */
    protected Object _invoke(HashMap environ) throws AustinException
    {
	    IEntry entry = null;


	    
		if (m_iopEntry != null)
		{
			entry = (IEntry)m_iopEntry.invoke(environ);
		}

	    String exval = null;


	    
		if (m_iopExitValue != null)
		{
			exval = (String)m_iopExitValue.invoke(environ);
		}

		// The step path is read straight from the environment map under the current workflow step
		// path key, not via getVariable. It is null when the key is missing.
		String path = (String) environ.get(ScriptContextEnum.CURRENT_WORKFLOW_STEPPATH_ENUM.db);
		// Only the set call is guarded. Failures while evaluating the operands above still
		// propagate.
		try
		{
			entry.setExitValue(path, exval);
		}
		catch(Exception e)
		{
			// ignored
		}
		return null;
	}
}
