package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import cyvalor.interfaces.IEntry;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * The GetRootEntryNodeOperation class implements a function
 * that returns the root node of a spec used by an entry.
 */
public class GenGetRootEntryNodeOperation extends COperation 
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
     * This function returns the root node of a node spec for a specific entry.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
	    AustinContext ctx = (AustinContext)getVariable(aVariables, ScriptContextEnum.CTX_ENUM.db);
    	IEntry entry = (m_iopEntry!=null?(IEntry)m_iopEntry.invoke(aVariables):null);
		// The argument must evaluate to an IEntry. With no argument operation entry stays null,
		// and this call throws NullPointerException.
		return entry.getMasterNode();
    }
}
