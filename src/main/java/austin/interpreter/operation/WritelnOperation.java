/*
 * Writes a value the same way WriteOperation does, but follows it with a newline.
 */
package austin.interpreter.operation;

import austin.error.AustinException;

import java.util.ArrayList;

/**
 * Script writeln operation.
 *
 */
public class WritelnOperation extends WriteOperation {
    /** CVS header for this class. */
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/WritelnOperation.java#1 $";

    /** CVS tag name. */
    private static final String cvsTagName = "$Name$";

    public WritelnOperation() {
        super();
    }

    protected void _init(ArrayList _alChild) throws AustinException {
        // The parent reads the children first; setting m_sAppend to "\n" afterwards makes every
        // write end in a line feed.
        super._init(_alChild);
        m_sAppend = "\n";
    }
}
