/*
 * Turns a string into a node name by replacing every character that is not a letter or digit with
 * an underscore; a null input gives "".
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class BuildSpecNodeNameOperation extends COperation
{
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/BuildSpecNodeNameOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    protected IOperation m_iopString;

    protected void _init(ArrayList alChildren) throws AustinException
    {
        m_iopString = (IOperation) alChildren.get(0);
    }

    protected Object _invoke(HashMap hmTempEnv) throws AustinException
    {
        String sOriginal = (String)m_iopString.invoke(hmTempEnv);
        if (null == sOriginal) {
            sOriginal = "";
        }
        
        // The output always has the same length as the input, since each character maps to exactly
        // one character.
        StringBuffer sb = new StringBuffer(sOriginal.length());

        // Iterate through the original
        for (int i = 0; i < sOriginal.length(); i++) {

            // Check the character
            char c = sOriginal.charAt(i);
            // The Unicode letter/digit test keeps accented letters, while spaces and punctuation
            // are replaced. So "Net Price ($)" becomes "Net_Price____".
            if (Character.isLetterOrDigit(c)) {

                // Ok to copy over
                sb.append(c);
            }
            else {
                // Illegal character for a node name -->
                // substitute with an underscore
                sb.append("_");
            }
        }

        return sb.toString();
    }

}
