/*
 * Writes the whole content of a document to a writer, both produced by child operations: the first
 * child gives the writer, the second the document. The children come either from the two-argument
 * constructor, which bundles them into a list for init, or from a later call to _init with such a
 * list.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

/**
 * This class represents write operation for trigo documents: writes the content
 * of a document to a writer.
 *
 */
public class WriteDocOperation extends COperation {
    /** CVS header for this class. */
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/WriteDocOperation.java#1 $";

    /** CVS tag name. */
    private static final String cvsTagName = "$Name$";

    protected IOperation m_iopOut = null;
    protected IOperation m_iopDoc = null;

    public WriteDocOperation() {
        super();
    }

    /**
     * Builds the child list in the order _init reads it: writer first, then document.
     */
    public WriteDocOperation(IOperation _iopOut, IOperation _iopDoc) throws AustinException {
        super();
        ArrayList alChildren = new ArrayList();
        alChildren.add(_iopOut);
        alChildren.add(_iopDoc);
        init(alChildren);
    }

    protected void _init(ArrayList _alChild) throws AustinException {
        m_iopOut = (IOperation) _alChild.get(0);
        m_iopDoc = (IOperation) _alChild.get(1);
    }

    protected Object _invoke(HashMap _par) throws AustinException {
        /*
         * Context
         */
        AustinContext ctx = (AustinContext) getVariable(_par, ScriptContextEnum.CTX_ENUM.db);

        try {
            /*
             * Get document.
             */
            IDoc doc = (IDoc) m_iopDoc.invoke(_par);
            /*
             * Write content of document.
             */
            Writer writer = (Writer) m_iopOut.invoke(_par);
            // The document is evaluated before the writer; its content is written in one call and
            // then flushed.
            writer.write(doc.getContent());
            writer.flush();
        } catch (Exception exc) {
            // Any exception, including a ClassCastException from a child of the wrong type or a
            // NullPointerException from a null document, is printed and rethrown wrapped in
            // AustinException.
            exc.printStackTrace();
            throw new AustinException(exc);
        }

        return null;
    }
}
