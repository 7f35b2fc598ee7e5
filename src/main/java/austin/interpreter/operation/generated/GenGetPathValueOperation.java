package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import alsanor.interfaces.ICategory;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * The GetPathValueOperation returns a path value given a category.
 */
public class GenGetPathValueOperation extends COperation 
{
	protected IOperation m_iopCat = null;

	/**
	 * This method is called when we need to initialize the function.
	 */
	protected void _init(java.util.ArrayList aExps) throws AustinException 
	{
		m_iopCat = (IOperation)aExps.get(0);
	}

    /**
     * This method is called when we need to invoke a function to get
     * a path value.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
	    AustinContext ctx = (AustinContext)getVariable(aVariables, ScriptContextEnum.CTX_ENUM.db);
    	ICategory cat = (m_iopCat!=null?(ICategory)m_iopCat.invoke(aVariables):null);
		// The argument must evaluate to an ICategory or the cast fails. With no argument operation
		// cat stays null, and this call throws NullPointerException.
		return cat.getPathAttributeValue();
    }
}
