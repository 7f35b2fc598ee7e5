/*
 * Zips a source path into a destination path through ArchiveUtils, using the script context. Both
 * paths come from two argument operations, in that order. The script gets TRUE when the zip call
 * returns normally and FALSE when it throws AustinException.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.HashMap;

import selnovel.util.ArchiveUtils;

public class GenZipOperation extends austin.interpreter.operation.COperation {
	protected void _init(java.util.ArrayList listArguments)
			throws AustinException {
		m_iopSrcPath = (IOperation) listArguments.get(0);
		m_iopDstPath = (IOperation) listArguments.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		AustinContext austinContextResult = (AustinContext) getVariable(
				hmVariables, ScriptContextEnum.CTX_ENUM.db);
		String srcPath = null;
		if (m_iopSrcPath != null) {
			Object obj = m_iopSrcPath.invoke(hmVariables);
			srcPath = (String) obj;
		}

		String dstPath = null;
		if (m_iopDstPath != null) {
			Object obj = m_iopDstPath.invoke(hmVariables);
			dstPath = (String) obj;
		}

		try {
			// Only AustinException is caught here, so any other exception from the zip call
			// propagates out of the operation.
			ArchiveUtils.zip(austinContextResult, srcPath, dstPath);
		} catch (AustinException e) {
			// The AustinException is replaced by FALSE, so the script sees failure without its
			// message.
			return Boolean.FALSE;
		}

		return Boolean.TRUE;
	}

	protected IOperation m_iopSrcPath;
	protected IOperation m_iopDstPath;

	public GenZipOperation() {
		m_iopSrcPath = null;
		m_iopDstPath = null;
	}
}
