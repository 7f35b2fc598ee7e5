package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * The GetRoleDescriptionOperation class returns a role description given
 * a role object.
 */
public class GenGetRoleDescriptionOperation extends COperation 
{
	protected IOperation m_iopRole = null;

	/**
	 * This method is called when we need to initialize the function.
	 */
	protected void _init(java.util.ArrayList aExps) throws AustinException 
	{
		m_iopRole = (IOperation)aExps.get(0);
	}

    /**
     * This function returns the description associated with a role.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
	    AustinContext ctx = (AustinContext)getVariable(aVariables, ScriptContextEnum.CTX_ENUM.db);
    	GenSecRolRole role = (m_iopRole!=null?(GenSecRolRole)m_iopRole.invoke(aVariables):null);
		// The argument must evaluate to a GenSecRolRole or the cast fails. With no argument
		// operation role stays null, and this call throws NullPointerException.
		return role.getRoleDesc();
    }
}
