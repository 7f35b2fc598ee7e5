package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecCmpCompanyTable;
import austin.gendb.GenSecRolRoleTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * GetRolesForCompanyOperation returns roles that have been created
 * for a specific company.
 */
public class GenGetRolesForCompanyOperation extends COperation 
{
	protected IOperation m_iopCompany_code = null;

	/**
	 * This method is called when we need to initialize the function.
	 */
	protected void _init(java.util.ArrayList aExps) throws AustinException 
	{
		m_iopCompany_code = (IOperation)aExps.get(0);
	}

    /**
     * This function returns all the roles that belong to a company.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
	    AustinContext ctx = (AustinContext)getVariable(aVariables, ScriptContextEnum.CTX_ENUM.db);
    	String sCompanyCode = (m_iopCompany_code!=null?(String)m_iopCompany_code.invoke(aVariables):null);
    	// The company is looked up by its code first, and its numeric id is used for the role
    	// query.
    	austin.gendb.GenSecCmpCompany cmp = GenSecCmpCompanyTable.getByCode(ctx, sCompanyCode);
    	// A null company here throws NullPointerException before any roles are read.
    	int iCmpId = cmp.getCompanyId();
    	austin.gendb.GenSecRolRole roles[] = GenSecRolRoleTable.getByCompany(ctx, iCmpId);
		// The role array is converted into a HashMap, the collection form the scripts use.
		return ScriptUtils.buildHashMapFromArray(roles);
    }
}
