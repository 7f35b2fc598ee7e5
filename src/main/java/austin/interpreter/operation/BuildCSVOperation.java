/*
 * Joins the values of all child operations into one comma-separated line. Each value is quoted
 * only when needed.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BuildCSVOperation extends COperation
{
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/BuildCSVOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    protected void _init(ArrayList alChildren) throws AustinException
    {
        m_alChildren = alChildren;
    }

    protected Object _invoke(HashMap hmTempEnv) throws AustinException
    {
        StringBuffer sb = new StringBuffer();
        
        for (int i = 0; i < m_alChildren.size(); i++) {
            // Each child is turned into text by concatenation, so a null result is written as the
            // text "null".
            String s = new String(((IOperation)m_alChildren.get(i)).invoke
                                     (hmTempEnv) + "");
            if (i > 0) {
                sb.append(",");
            }
            // A value containing a comma, CR, LF or double quote is wrapped in quotes with inner
            // quotes doubled. For example, a"b becomes "a""b".
            if (s.indexOf(",") >= 0 || s.indexOf("\n") >= 0 ||
                s.indexOf("\r") >= 0 || s.indexOf("\"") >= 0) {
                sb.append("\"");
                sb.append(StringUtils.replaceString(s, "\"", "\"\""));
                sb.append("\"");
            }
            else {
                sb.append(s);
            }       
        }

        return sb.toString();
    }
}
