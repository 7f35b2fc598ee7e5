/*
 * Assigns a comma-separated list of locales to a security role. _invoke reads the database context
 * from the variable map and evaluates the role and the CSV string. It then hands the role id and
 * the string to LocaleUtils.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenSetLocalesForRoleOperation extends COperation 
{
	protected IOperation m_iopRole = null;
	protected IOperation m_iopLocalesCSVString = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopRole = (IOperation)arList.get(0);
		m_iopLocalesCSVString = (IOperation)arList.get(1);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		AustinContext cntx = (AustinContext)getVariable(variableList,ScriptContextEnum.CTX_ENUM.db);
		GenSecRolRole toRole = (m_iopRole==null)?null:(GenSecRolRole)m_iopRole.invoke(variableList);
		String soLocalesCSVString = (m_iopLocalesCSVString==null)?null:(String)m_iopLocalesCSVString.invoke(variableList);
		// If the role or the locale string is missing, the operation does nothing and returns null
		// instead of failing. This holds whether the operand is absent or evaluates to null.
		if ( ((null)!=toRole) && ((null)!=soLocalesCSVString))
		{
			LocaleUtils.setRoleLocales(cntx,toRole.getRoleId(),soLocalesCSVString);
		}
		
		

		return null;
	}
}
