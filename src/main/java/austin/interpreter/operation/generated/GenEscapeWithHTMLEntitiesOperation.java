/*
 * Escapes a string with HTML entities through StringUtils.escapeWithHTMLEntities. The string and
 * two Integer bounds, beg and end, are evaluated on each call and passed on unchanged.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenEscapeWithHTMLEntitiesOperation extends COperation {

    protected IOperation   m_iopS = null;
    protected IOperation   m_iopBeg = null;
    protected IOperation   m_iopEnd = null;

    protected void _init(ArrayList ial) throws AustinException {
           m_iopS       = (IOperation)ial.get(0);
           m_iopBeg       = (IOperation)ial.get(1);
           m_iopEnd       = (IOperation)ial.get(2);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {

        String s= (String) ((m_iopS!=null)?m_iopS.invoke(hmContext):null);
        // The bounds reach escapeWithHTMLEntities exactly as the argument operations returned
        // them, with no range check in this method.
        Integer beg= (Integer) ((m_iopBeg!=null)?m_iopBeg.invoke(hmContext):null);
        Integer end= (Integer) ((m_iopEnd!=null)?m_iopEnd.invoke(hmContext):null);

        return  StringUtils.escapeWithHTMLEntities( s, beg, end );
    }
}
