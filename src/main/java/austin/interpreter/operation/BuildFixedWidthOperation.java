/*
 * Builds a fixed-width record from child operations taken in value/width pairs. Each value is
 * padded or cut to its width and appended without separators.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BuildFixedWidthOperation extends COperation
{
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/BuildFixedWidthOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    /**
     * The children alternate between a value and its width.
     */
    protected void _init(ArrayList alChildren) throws AustinException
    {
        m_alChildren = alChildren;
    }

    protected Object _invoke(HashMap hmTempEnv) throws AustinException
    {
        StringBuffer sb = new StringBuffer();
        
        // Children must come in pairs. An odd count makes get(i + 1) throw
        // IndexOutOfBoundsException, and a width child that does not yield an Integer throws
        // ClassCastException.
        for (int i = 0; i < m_alChildren.size(); i += 2) {
            String s = new String(((IOperation)m_alChildren.get(i)).invoke
                                     (hmTempEnv) + "");
            int nWidth = ((Integer)((IOperation)m_alChildren.get
                                       (i + 1)).invoke
                (hmTempEnv)).intValue();

            // Set the p value and 'clip' it if it's too large
            String p = StringUtils.padRight(s, nWidth, ' ');
            // A value longer than its width is cut, so "abcdef" with width 4 becomes "abcd".
            if (p.length() > nWidth) {
                p = p.substring(0, nWidth);
            }
            
            // A field holding a line break is quoted with inner quotes doubled, which makes it at
            // least two characters wider than nWidth.
            if (p.indexOf("\n") >= 0 || p.indexOf("\r") >= 0) {
                sb.append("\"");
                sb.append(StringUtils.replaceString(p, "\"", "\"\""));
                sb.append("\"");
            }
            else {
                sb.append(p);
            }       
        }

        return sb.toString();
    }
}
