/*
 * Renders the whole script context map as text and returns it. When the optional logger argument
 * is present and evaluates to non-null, the same text is also written at debug level.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class GenDumpContextOperation extends COperation {

	protected IOperation   m_iopLogger = null;

	protected void _init(ArrayList ial) throws AustinException {
		// With an empty argument list the field stays null and nothing is logged.
		if (ial.size()>0 ) m_iopLogger = (IOperation)ial.get(0);
	}

	protected Object _invoke(HashMap hmContext) throws AustinException {
		Logger logger = m_iopLogger != null ? (Logger) m_iopLogger.invoke(hmContext):null;         
		if (null != logger) logger.debug( new StringBuffer().append(hmContext).toString());
		return new StringBuffer().append(hmContext).toString();
	}
}
