/*
 * Evaluates one operand to an EnvObjectContainer and returns the String that its getCurrentType
 * reports, unchanged.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import elderix.common.EnvObjectContainer;

public class GenGetTypeToExportOperation
    extends
        COperation
{
    protected IOperation m_iopEnvObjectList = null;

    protected void _init (ArrayList p_vArgs)
        throws AustinException
    {
        int i=0;
        m_iopEnvObjectList = (IOperation)p_vArgs.get(i++);
    }

    protected Object _invoke(HashMap p_hmStk)
        throws AustinException
    {
        // The container operand is evaluated on each invoke. A null operand leaves it null, and
        // getCurrentType then throws.
        EnvObjectContainer oEnvObjList = (m_iopEnvObjectList != null) ? (EnvObjectContainer)m_iopEnvObjectList.invoke(p_hmStk) : null;
        String sTypeFromList = oEnvObjList.getCurrentType();
	return sTypeFromList;
    }
}
