package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import alsanor.interfaces.ICatalog;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * The GetPrimaryCategoryTreeOperation returns a catalog primary
 * category tree.
 */
public class GenGetPrimaryCategoryTreeOperation extends COperation 
{
	protected IOperation m_iopCatalog = null;

	/**
	 * This method is called when we need to initialize the function.
	 */
	protected void _init(java.util.ArrayList aExps) throws AustinException 
	{
		m_iopCatalog = (IOperation)aExps.get(0);
	}

    /**
     * This function returns a catalog's primary category tree.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
	    AustinContext ctx = (AustinContext)getVariable(aVariables, ScriptContextEnum.CTX_ENUM.db);
    	ICatalog cat = (m_iopCatalog!=null?(ICatalog)m_iopCatalog.invoke(aVariables):null);
		// The argument must evaluate to an ICatalog. With no argument operation cat stays null,
		// and this call throws NullPointerException.
		return cat.getPrimaryCategoryTree();
    }
}
