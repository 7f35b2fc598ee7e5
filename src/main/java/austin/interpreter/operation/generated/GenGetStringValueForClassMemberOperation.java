/*
 * Evaluates two operands, a class name and a member name, and returns what
 * ScriptUtils.getStringValueForClassMember gives for that pair.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetStringValueForClassMemberOperation
    extends
        COperation
{
    protected IOperation m_iopClassName = null;
    protected IOperation m_iopMemberName = null;

    protected void _init (ArrayList p_vArgs)
        throws AustinException
    {
        int i=0;
        // Argument order matters: index 0 is the class name and index 1 is the member name. A list
        // with fewer than two entries throws IndexOutOfBoundsException here.
        m_iopClassName = (IOperation)p_vArgs.get(i++);
        m_iopMemberName = (IOperation)p_vArgs.get(i++);
    }

    protected Object _invoke(HashMap p_hmStk)
        throws AustinException
    {
        String p_sClassName = (m_iopClassName != null) ? (String)m_iopClassName.invoke(p_hmStk) : null;
        String p_sMemberName = (m_iopMemberName != null) ? (String)m_iopMemberName.invoke(p_hmStk) : null;
        try {
        	// The catch also takes AustinException, so every failure, even one already of that
        	// type, leaves wrapped in a new AustinException.
        	return ScriptUtils.getStringValueForClassMember(p_sClassName, p_sMemberName);
        } catch (Exception e) { throw new AustinException(e); }
    }
}
