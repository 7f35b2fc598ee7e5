package austin.interpreter.interfaces;

import austin.error.AustinException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A node of a parsed script. Invoking it evaluates the node against the script context map, which
 * holds the script's variables.
 */
public interface IOperation
{
    /**
     * evaluates the operation
     *
     * @param hmScope the script context (variables, stack frames)
     * @return the value of the operation, null for a statement
     */
    public Object invoke(HashMap hmScope) throws AustinException;

    /**
     * @return true when the value is known at parse time and invoke does not read the context
     */
    public boolean isConstant();

    /**
     * @return the child operations, or null for a leaf
     */
    public ArrayList getChildren();

    public int getLine();

    public int getBeginOffset();

    public int getEndOffset();

    /**
     * sets the place of the operation in the script source
     */
    public void setOffset(int nLine, int nBegin, int nEnd);
}
