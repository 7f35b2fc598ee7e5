/*
 * Records a name/value attribute for a writer in the script's outputs map, where each writer is a
 * key mapped to its own attribute map. The three children give the writer, the attribute name and
 * the attribute value.
 */
package austin.interpreter.operation;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Script operation for setting an attribute to Writer object.
 *
 */
public class WriterSetAttributeOperation extends COperation {
    /** CVS header for this class. */
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/WriterSetAttributeOperation.java#1 $";

    /** CVS tag name. */
    private static final String cvsTagName = "$Name$";

    protected IOperation m_iopOut = null;
    protected IOperation m_iopAttribName = null;
    protected IOperation m_iopAttribValue = null;

    public WriterSetAttributeOperation() {
        super();
    }

    protected void _init(ArrayList _alChild) throws AustinException {
        m_iopOut = (IOperation) _alChild.get(0);
        m_iopAttribName = (IOperation) _alChild.get(1);
        m_iopAttribValue = (IOperation) _alChild.get(2);
    }

    protected Object _invoke(HashMap _par) throws AustinException {
        /*
         * Store the attribute for the writer.
         */
        Writer writer = (Writer) m_iopOut.invoke(_par);
        // The outputs map and an entry for this writer must already exist; if the writer has no
        // attribute map, the put below fails with NullPointerException.
        HashMap outs = (HashMap) getVariable(_par, ScriptContextEnum.OUTS_ENUM.db);
        HashMap attribs = (HashMap)outs.get(writer);
        // Name and value are turned into strings by concatenation, so a null becomes the text
        // "null", and an existing attribute of the same name is replaced.
        attribs.put(m_iopAttribName.invoke(_par)+"",
            m_iopAttribValue.invoke(_par)+"");
        return null;
    }
}
