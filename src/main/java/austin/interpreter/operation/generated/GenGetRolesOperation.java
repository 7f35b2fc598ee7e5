package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRoleTable;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * GetRolesOperation returns roles that have been created
 * for the current effective company.
 */
public class GenGetRolesOperation extends COperation 
{
	/**
	 * This method is called when we need to initialize the function.
	 */
	protected void _init(java.util.ArrayList aExps) throws AustinException 
	{
	}

    /**
     * This function returns all the roles that belong to the effective company.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
	    AustinContext ctx = (AustinContext)getVariable(aVariables, ScriptContextEnum.CTX_ENUM.db);
    	// The company comes from the security context's effective company, not from a script
    	// argument.
    	int iCmpId = ctx.getSecurityContext().getEffCmpId();
    	austin.gendb.GenSecRolRole roles[] = GenSecRolRoleTable.getByCompany(ctx, iCmpId);
		// The result is converted into a HashMap so scripts get the same collection form as other
		// role queries.
		return ScriptUtils.buildHashMapFromArray(roles);
    }
}
