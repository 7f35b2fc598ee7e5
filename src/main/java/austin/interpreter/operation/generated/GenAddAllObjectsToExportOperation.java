/*
 * Fills an EnvObjectContainer through addAll, optionally setting an object type on it first. The
 * container comes from the first parameter, and the type name comes from an optional second
 * parameter evaluated on each call.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import elderix.common.EnvObjectContainer;

public class GenAddAllObjectsToExportOperation
    extends COperation
{
    protected IOperation m_iopEnvObjectList = null;
    protected IOperation m_iopSObjectType = null;
    protected void _init(ArrayList vecParams) throws AustinException
    {
        m_iopEnvObjectList  = (IOperation) vecParams.get(0);
        // The type parameter is optional; when only one parameter is given, m_iopSObjectType stays
        // null and _invoke skips setType.
        if (vecParams.size() > 1)
        {
            m_iopSObjectType  = (IOperation) vecParams.get(1);
        }
    }
    protected Object _invoke(HashMap mapScope) throws AustinException
    {
        EnvObjectContainer pEnvObjectList = m_iopEnvObjectList != null ? (EnvObjectContainer) m_iopEnvObjectList.invoke(mapScope) : null;
        String sObjectType = m_iopSObjectType != null ? (String) m_iopSObjectType.invoke(mapScope) : null;

        // setType is called before addAll so that the type is already set when addAll runs; with
        // no type, addAll runs on its own.
        if(sObjectType != null){
            pEnvObjectList.setType(sObjectType);
            pEnvObjectList.addAll();
        }
        else{
           pEnvObjectList.addAll();
        }

        return null;
        
    }
}
