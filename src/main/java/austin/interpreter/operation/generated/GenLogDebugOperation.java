/*
 * Writes a debug line to the schedule performance log, reached through the AustinContext, and
 * always returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import ixvitor.interfaces.IPerfLog;
import ixvitor.interfaces.ISchedulePerfLog;

public class GenLogDebugOperation extends austin.interpreter.operation.COperation {
	protected IOperation m_iopMessage = null;
	
	protected void _init(ArrayList inList) throws AustinException {
		m_iopMessage = (IOperation)inList.get(0);
		
	}

	protected Object _invoke(HashMap context) throws AustinException {

		AustinContext ctx = (AustinContext) getVariable(context, ScriptContextEnum.CTX_ENUM.db);
		Object message = m_iopMessage != null ? m_iopMessage.invoke(context) : null;
		// Each link in the chain (context, perf log, schedule log) is checked, so if any of them
		// is missing the message is dropped without an error.
		if (ctx!=null) {
			IPerfLog perfLog = ctx.getPerfLog();
			if (perfLog != null) {
				ISchedulePerfLog schedLog = perfLog.getSchedulePerfLog();
				if (schedLog != null) {
					// Concatenating with "" turns any object into its toString text, and a null
					// message into "null".
					schedLog.logDebug(""+message);				
				}
			}
		}
		return null;
	}
}
