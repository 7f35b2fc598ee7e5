/*
 * Joins child values into one delimited line where the delimiter and the quote string are
 * themselves the first two children. A value is quoted only when it contains the delimiter or a
 * line break.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BuildDelimOperation extends COperation
{
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/BuildDelimOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    protected void _init(ArrayList alChildren) throws AustinException
    {
        m_alChildren = alChildren;
    }

    protected Object _invoke(HashMap hmTempEnv) throws AustinException
    {
        StringBuffer sb = new StringBuffer();
        
        String delim = new String
            ( ((IOperation)m_alChildren.get(0)).invoke(hmTempEnv) + "");
        String quote = new String
            (((IOperation)m_alChildren.get(1)).invoke(hmTempEnv) + "");
        
        // Values start at child index 2, and a delimiter goes before every value except the first.
        for (int i = 2; i < m_alChildren.size(); i++) {
            String s = new String(((IOperation
                                        )m_alChildren.get(i)).invoke
                (hmTempEnv) + "");
            if (i > 2) {
                sb.append(delim);
            }
            // A value containing only the quote string is not quoted. Inside a quoted value the
            // quote is doubled: with "|" and "'", the value a|b'c becomes 'a|b''c'. An empty
            // delimiter is found at index 0 in every string, so then every value is quoted.
            if (s.indexOf(delim) >= 0 || s.indexOf("\n") >= 0 ||
                s.indexOf("\r") >= 0 ) {
                sb.append(quote);
                sb.append(StringUtils.replaceString(s, quote, quote + quote));
                sb.append(quote);
            }
            else {
                sb.append(s);
            }       
        }

        return sb.toString();
    }
}
