package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * The GetRoleByNameOperation class returns a role object give its name.
 */
public class GenGetRoleByNameOperation extends COperation 
{
	protected IOperation m_iopSRoleName = null;

	/**
	 * This method is called when we need to initialize the function.
	 */
	protected void _init(java.util.ArrayList aExps) throws AustinException 
	{
		m_iopSRoleName = (IOperation)aExps.get(0);
	}

    /**
     * This function returns a role object give its name.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
	    AustinContext ctx = (AustinContext)getVariable(aVariables, ScriptContextEnum.CTX_ENUM.db);
    	String sRoleName = (m_iopSRoleName!=null?(String)m_iopSRoleName.invoke(aVariables):null);
    	// The lookup is limited to the current effective company, so the same role name can
    	// resolve to different roles in different companies.
    	int iCmpId = ctx.getSecurityContext().getEffCmpId();
    	GenSecRolRole role = new GenSecRolRole();
		return GenSecRolRoleTable.getByRoleName(ctx, sRoleName, iCmpId);
    }
}
