/*
 * Evaluates one operand to an EnvObjectContainer and takes the list from its getObjTypeList. It
 * returns what ScriptUtils.buildHashMapFromArray builds from that list.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import elderix.common.EnvObjectContainer;

public class GenGetTypesToExportOperation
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
        EnvObjectContainer oEnvObjList = (m_iopEnvObjectList != null) ? (EnvObjectContainer)m_iopEnvObjectList.invoke(p_hmStk) : null;
        // The list is handed on exactly as returned, with no filtering or reordering here.
        ArrayList vTypeList = oEnvObjList.getObjTypeList();
        return ScriptUtils.buildHashMapFromArray(vTypeList);
    }
}
