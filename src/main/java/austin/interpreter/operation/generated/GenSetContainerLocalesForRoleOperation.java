/*
 * Sets the locales a role may use on a container. The role operand must evaluate to a
 * GenSecRolRole object, not a role name. Its id, the comma-separated locale string and the
 * container are passed, together with the context, to LocaleUtils.setRoleLocales.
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

import cyvalor.interfaces.IContainer;

public class GenSetContainerLocalesForRoleOperation extends COperation {

	protected IOperation m_iopContainer = null;
	protected IOperation m_iopRole = null;
	protected IOperation m_iopLocalesCSVString = null;
	
	protected void _init(final ArrayList lstParams) throws AustinException {
		m_iopContainer = (IOperation)lstParams.get(0);
		m_iopRole = (IOperation)lstParams.get(1);
		m_iopLocalesCSVString = (IOperation)lstParams.get(2);	
	}
	
	protected Object _invoke(final HashMap hmVariables) throws AustinException {
		final AustinContext ctx = (AustinContext)getVariable(hmVariables,ScriptContextEnum.CTX_ENUM.db);
		final IContainer container = (IContainer)(m_iopContainer!=null?m_iopContainer.invoke(hmVariables):null);
		final GenSecRolRole role = (GenSecRolRole)(m_iopRole!=null?m_iopRole.invoke(hmVariables):null);
		final String sLocalesCSVString = (String)(m_iopLocalesCSVString!=null?m_iopLocalesCSVString.invoke(hmVariables):null);
		// The call is skipped when the role or the container is null, but the locale string is
		// passed on even when it is null, so handling that case rests with LocaleUtils.
		if(role != null && container != null)
		{
			LocaleUtils.setRoleLocales(ctx,role.getRoleId(),sLocalesCSVString,container);			
		}		
		return null;	
	}	
}
