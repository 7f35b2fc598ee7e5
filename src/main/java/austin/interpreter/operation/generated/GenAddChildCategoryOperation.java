/*
 * Attaches one category as a child of another and reports the outcome as a Boolean instead of
 * failing the script. The result is Boolean.TRUE when addChild returns normally and Boolean.FALSE
 * when it throws an AustinException.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;

public class GenAddChildCategoryOperation
    extends COperation
{
    protected IOperation m_iopParentCat = null;
    protected IOperation m_iopChildCat = null;
    protected void _init(ArrayList vecParams) throws AustinException
    {
        m_iopParentCat  = (IOperation) vecParams.get(0);
        m_iopChildCat  = (IOperation) vecParams.get(1);
    }
    protected Object _invoke(HashMap mapScope) throws AustinException
    {
        ICategory iParentCat = m_iopParentCat != null ? (ICategory) m_iopParentCat.invoke(mapScope) : null;
        ICategory iChildCat = m_iopChildCat != null ? (ICategory) m_iopChildCat.invoke(mapScope) : null;

        try
        {
            iParentCat.addChild(iChildCat);
            return Boolean.TRUE;
        }
        catch(AustinException e)
        {
            // Only AustinException is turned into FALSE; any other exception from addChild still
            // propagates to the caller.
            return Boolean.FALSE;
        }
    }
}
