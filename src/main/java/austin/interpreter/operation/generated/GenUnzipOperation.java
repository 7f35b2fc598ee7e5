/*
 * Unpacks an archive at a source path into a destination path with ArchiveUtils.unzip, using the
 * script's context, and reports the outcome as a Boolean rather than an exception.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.util.ArchiveUtils;

public class GenUnzipOperation extends COperation {

    protected IOperation m_iopSrcPath = null;
    protected IOperation m_iopDstPath = null;

    protected void _init(ArrayList parms) throws AustinException {
        m_iopSrcPath = (IOperation) parms.get(0);
        m_iopDstPath = (IOperation) parms.get(1);
    }

    protected Object _invoke(HashMap vars) throws AustinException {
        // First, get the parameters
        AustinContext ctx = (AustinContext) getVariable(vars, ScriptContextEnum.CTX_ENUM.db);
        String srcPath = (m_iopSrcPath != null ? ((String) m_iopSrcPath.invoke(vars)) : null);
        // Both paths are passed to unzip as evaluated, null included.
        String dstPath = (m_iopDstPath != null ? ((String) m_iopDstPath.invoke(vars)) : null);
        // Don't check for null parameters as they are all optional
        // Now, invoke the library method
        try {
            // The result is TRUE only when unzip returns normally; an AustinException becomes
            // FALSE and its message is not passed on, while other exceptions propagate to the
            // caller.
            ArchiveUtils.unzip(ctx, srcPath, dstPath);
            return Boolean.TRUE;
        } catch (AustinException ae) {
            return Boolean.FALSE;
        }
    }
}
