/*
 * Script operation that writes a debug message to a logger supplied by the script and returns
 * null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.DummyLogger;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Category;

public class GenDebugOperation extends COperation {

	protected IOperation m_iopLogger = null;
	protected IOperation m_iopS = null;

	protected void _init(ArrayList list) throws AustinException {
		m_iopLogger = (IOperation)list.get(0);
		m_iopS = (IOperation)list.get(1);
	}

	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		Category logger = null;
		String s = null;

		// Value assignments
		logger = m_iopLogger != null ? (Logger)m_iopLogger.invoke(varMap) : null;
		s = m_iopS != null ? (String)m_iopS.invoke(varMap) : null;

		
		// A null logger argument is replaced by a DummyLogger, so scripts may pass null and debug
		// is still called. The message may be null and is passed as is.
		if(null == logger) {
			logger = new DummyLogger("DummyLogger");
		}

		logger.debug(s);

		return null;
	}

}
