/*
 * Streams the content of a stored file into a writer; the file is looked up by path through the
 * context's document store. The first child gives the writer and the second gives the path, both
 * set by _init, and the writer is evaluated before the path.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class represents write operation.
 * 
 *
 */
public class WriteFileOperation extends COperation {
    /** CVS header for this class. */
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/WriteFileOperation.java#1 $";

    /** CVS tag name. */
    private static final String cvsTagName = "$Name$";

    protected IOperation m_iopOut = null;
    protected IOperation m_iopFilePath = null;

    public WriteFileOperation() {
        super();
    }

    protected void _init(ArrayList _alChild) throws AustinException {
        m_iopOut = (IOperation) _alChild.get(0);
        m_iopFilePath = (IOperation) _alChild.get(1);
    }

    protected Object _invoke(HashMap _par) throws AustinException {
        /*
         * Context
         */
        AustinContext ctx = (AustinContext) getVariable(_par, ScriptContextEnum.CTX_ENUM.db);

        try {
            /*
             * Write content of file.
             */
            Writer writer = (Writer) m_iopOut.invoke(_par);
            String path = (String) m_iopFilePath.invoke(_par);
            // The document receives the writer through getContent(writer); nothing here flushes or
            // closes that writer.
            ctx.getDocStoreMgr().get(path).getContent(writer);
        } catch (Exception exc) {
            // Lookup failures, children of the wrong type and I/O errors are all printed and
            // rethrown as AustinException.
            exc.printStackTrace();
            throw new AustinException(exc);
        }

        return null;
    }
}
