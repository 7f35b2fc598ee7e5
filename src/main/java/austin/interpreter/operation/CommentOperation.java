/*
 * Holds the text of a script comment as an operation node; text is built up by appending pieces
 * and read back whole.
 */
package austin.interpreter.operation;

//-------------------------------------------------------------------------------------
//  C O M M E N T
//-------------------------------------------------------------------------------------

public class CommentOperation extends COperation {
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/CommentOperation.java#1 $";

    private static final String cvsTagName = "$Name:  $";

    protected StringBuffer m_sbComment = new StringBuffer();

    public void appendComment(String s) {
        // Pieces are joined with no separator, so callers must supply any spaces or line breaks.
        m_sbComment.append(s);
    }

    public String getComment() {
        return m_sbComment.toString();
    }
}
