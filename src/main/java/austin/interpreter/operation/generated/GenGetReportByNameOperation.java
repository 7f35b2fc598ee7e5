package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * The GetReportByNameOperation returns a report object given a name.
 */
public class GenGetReportByNameOperation extends COperation 
{
	protected IOperation m_iopReportName = null;

	/**
	 * This method is called when we need to initialize the function.
	 */
	protected void _init(java.util.ArrayList aExps) throws AustinException 
	{
		m_iopReportName = (IOperation)aExps.get(0);
	}

    /**
     * This method returns a report object given a name as input parameter.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
	    AustinContext ctx = (AustinContext)getVariable(aVariables, ScriptContextEnum.CTX_ENUM.db);
    	String sName = (m_iopReportName!=null?(String)m_iopReportName.invoke(aVariables):null);
		// The context is taken from the db script variable. A null name is passed to the report
		// manager unchanged, and that manager decides the result.
		return ctx.getReportMgr().getReportByName(sName);
    }
}
