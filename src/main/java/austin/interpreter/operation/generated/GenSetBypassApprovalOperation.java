/*
 * Sets the bypass-approval flag for the running script. The single operand is evaluated, and the
 * Boolean result, or null when there is no operand, is stored in the script variables under the
 * BYPASS_APPROVAL_WORKFLOW_ENUM key, where later operations can read it back.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenSetBypassApprovalOperation extends COperation {

	protected IOperation m_iopBypassApproval = null;
	
	protected void _init(final ArrayList lstParams) throws AustinException {
		m_iopBypassApproval = (IOperation)lstParams.get(0);	
	}
	
	protected Object _invoke(final HashMap hmVariables) throws AustinException {
		final Boolean bypassApproval = (Boolean)(m_iopBypassApproval!=null?m_iopBypassApproval.invoke(hmVariables):null);
		setVariable(hmVariables,ScriptContextEnum.BYPASS_APPROVAL_WORKFLOW_ENUM.db,bypassApproval);
		return null;
	}	
}
