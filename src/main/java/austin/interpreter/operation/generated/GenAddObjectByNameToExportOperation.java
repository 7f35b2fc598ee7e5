/*
 * Script operation that evaluates a container operand, a name operand and an optional type
 * operand, then adds the name to the container. When a type is given, the container's type is set
 * first. _init stores the argument operations once, and _invoke evaluates them against the local
 * variables on each call and returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import elderix.common.EnvObjectContainer;

/*
 * This file is auto generated
 *
 */
public class GenAddObjectByNameToExportOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopEnvObjectList = null;

    /** object operation parameter 1 :  */
    protected IOperation m_iopSEntityName = null;

    /** object operation parameter 2 : [Optional] */
    protected IOperation m_iopSObjectType = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        m_iopEnvObjectList = (IOperation)args.get(0);
        m_iopSEntityName = (IOperation)args.get(1);

        // The third argument is optional. With only two arguments m_iopSObjectType stays null, so
        // _invoke evaluates no type and skips setType.
        if (args.size() > 2)
        {
            m_iopSObjectType = (IOperation)args.get(2);
        }

    }

    /**
     * interpreter function
     * 
     */
    protected Object _invoke(HashMap local_variables)
        throws AustinException
    {

        EnvObjectContainer l_args0 = (m_iopEnvObjectList != null) ? (EnvObjectContainer)m_iopEnvObjectList
            .invoke(local_variables) : null;
        String l_args1 = (m_iopSEntityName != null) ? (String)m_iopSEntityName.invoke(local_variables) : null;
        String l_args2 = (m_iopSObjectType != null) ? (String)m_iopSObjectType.invoke(local_variables) : null;

        if (l_args2 != null)
        {
            // setType runs before add, so the name is added after the type is set. A null type
            // leaves the container's type untouched.
            l_args0.setType(l_args2);
            l_args0.add(l_args1);
        }
        else
        {
            l_args0.add(l_args1);
        }

        return null;
    }

}
