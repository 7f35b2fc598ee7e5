/*
 * Holds a script block as an ordered list of child operations and runs them one after another
 * against the shared variables map. Comments added back to back are merged into one comment
 * operation, so a run of comment lines becomes a single child.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class SequenceOperation extends COperation 
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/SequenceOperation.java#1 $";
    private static final String cvsTagName = "$Name$";
    
    public SequenceOperation() 
    {
        // Starts with an empty list of children, so invoking a sequence with nothing added does
        // nothing and returns null.
        m_alChildren = new ArrayList();
    }
    
    /**
     * Appends a child operation, except that a comment following another comment is folded into
     * it.
     */
    public void add(IOperation iop) 
    {
        IOperation iopLast;
        // Consecutive comments are merged into the previous comment operation
        if(iop instanceof CommentOperation &&
           m_alChildren.size() > 0 &&
           (iopLast = (IOperation)m_alChildren.get(m_alChildren.size()-1)) instanceof CommentOperation) 
        {
            ((CommentOperation)iopLast).appendComment(((CommentOperation)iop).getComment());
            // After the merge, the comment's line comes from the newer comment and its span runs
            // from the earlier comment's begin offset to the newer one's end offset.
            iopLast.setOffset(iop.getLine(), iopLast.getBeginOffset(), iop.getEndOffset());
        } 
        else 
        {
            m_alChildren.add(iop);
        }
    }
    
    protected Object _invoke(HashMap variables) throws AustinException 
    {
        IOperation iop;
        // Children run in the order they were added and their results are discarded. An exception
        // from any child stops the remaining ones.
        for(int i=0;i<m_alChildren.size();++i) 
        {
            iop = (IOperation)m_alChildren.get(i);
            iop.invoke(variables);
        }
        return null;
    }
}
