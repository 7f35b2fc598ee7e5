/*
 * Evaluates an expression and writes its text form to a writer, then flushes. The first child
 * gives the writer and the second the value, and the string in m_sAppend is written right after
 * the value, which lets a subclass add a line ending. Doubles are formatted through a shared
 * number format without scientific notation; every other value goes through string concatenation.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.Const;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Script write operation.
 *
 */
public class WriteOperation extends COperation {
    /** CVS header for this class. */
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/WriteOperation.java#1 $";

    /** CVS tag name. */
    private static final String cvsTagName = "$Name$";

    protected IOperation m_iopOut = null;
    protected IOperation m_iop = null;
    /**
     * Suffix written after each value; it is empty here, and subclasses may set it in their _init.
     */
    protected String m_sAppend = "";

    public WriteOperation() {
        super();
    }

    public WriteOperation(IOperation _iopOut, IOperation _iop) throws AustinException {
        super();
        ArrayList alChildren = new ArrayList();
        alChildren.add(_iopOut);
        alChildren.add(_iop);
        init(alChildren);
    }

    protected void _init(ArrayList _alChild) throws AustinException {
        m_iopOut = (IOperation) _alChild.get(0);
        m_iop = (IOperation) _alChild.get(1);
    }

    protected Object _invoke(HashMap _par) throws AustinException {
        /*
         * Context
         */
        AustinContext ctx = (AustinContext) getVariable(_par, ScriptContextEnum.CTX_ENUM.db);

        try {
            /*
             * Write object value.
             */
            Writer writer = (Writer) m_iopOut.invoke(_par);
            Object oObj = m_iop.invoke(_par);
            String s = null;
            // Only Double values go through Const.NUMBER_FORMAT_DOUBLE_NO_SCIENTIFIC; Integers and
            // all other types take the concatenation branch.
            if (oObj instanceof Double) {
                s = Const.NUMBER_FORMAT_DOUBLE_NO_SCIENTIFIC.format(((Double)oObj).doubleValue());
            }
            else {
                // Concatenation turns null into the text "null", so a null value is written as
                // that word rather than failing.
                s = oObj+"";
            }

            String toBePrinted = s;
            // Value and suffix are written in a single call, then flushed.
            writer.write(toBePrinted + m_sAppend);
            writer.flush();
        } catch (Exception exc) {
            exc.printStackTrace();
            throw new AustinException(exc);
        }

        return null;
    }
}
