package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * The GetPageLayoutByNameOperation class implements an operation that
 * returns a page layout object based on a name.
 */
public class GenGetPageLayoutByNameOperation extends COperation 
{
	protected IOperation m_iopSPageLayoutName = null;

	/**
	 * This method is called when we need to initialize the function.
	 */
	protected void _init(java.util.ArrayList aExps) throws AustinException 
	{
		m_iopSPageLayoutName = (IOperation)aExps.get(0);
	}

    /**
     * This function returns a page layout object based on a name.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
	    AustinContext ctx = (AustinContext)getVariable(aVariables, ScriptContextEnum.CTX_ENUM.db);
    	// The context is read from the script variables under the db key. With no name operation
    	// set, a null name goes to the page manager, which decides the result.
    	String sPageLayoutName = (m_iopSPageLayoutName!=null?(String)m_iopSPageLayoutName.invoke(aVariables):null);
		return ctx.getPageMgr().getPageLayoutByName(sPageLayoutName);
    }
}
