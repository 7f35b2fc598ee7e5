package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The assignment `name = value`: sets the variable (in the innermost frame that holds it, else in
 * the script context) and gives the value as its own result, so `a = b = 0` works.
 */
public class SetOperation extends COperation
{
    String m_sObjName;
    IOperation m_iopValue;

    public SetOperation(String sObjName, IOperation iopValue)
    {
        m_sObjName = sObjName;
        m_iopValue = iopValue;
        m_alChildren = new ArrayList();
        m_alChildren.add(iopValue);
    }

    protected Object _invoke(HashMap hmScope) throws AustinException
    {
        Object oValue = m_iopValue.invoke(hmScope);
        setVariable(hmScope, m_sObjName, oValue);
        return oValue;
    }

    public String toString()
    {
        return "SetOperation " + m_sObjName + " (line " + getLine() + ")";
    }
}
