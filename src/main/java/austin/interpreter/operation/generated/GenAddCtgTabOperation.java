/*
 * Adds a tab to a catalog view. The tab is added only when the view is non-null and its view id
 * passes Checks.isCtgViewIdValid; otherwise nothing happens. Any exception from the check or the
 * add is caught, printed to standard output and logged through the "GenAddCtgTab" logger, so those
 * failures never reach the script. The result is null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgTab;
import alsanor.interfaces.ICtgView;

public class GenAddCtgTabOperation
    extends COperation
{
    protected IOperation m_iopCtgView = null;
    protected IOperation m_iopTab = null;
    protected void _init(ArrayList vecParams) throws AustinException
    {
        m_iopCtgView  = (IOperation) vecParams.get(0);
        m_iopTab  = (IOperation) vecParams.get(1);
    }
    protected Object _invoke(HashMap mapScope) throws AustinException
    {
        ICtgView iCtgView = m_iopCtgView != null ? (ICtgView) m_iopCtgView.invoke(mapScope) : null;
        CtgTab iTab = m_iopTab != null ? (CtgTab) m_iopTab.invoke(mapScope) : null;
        try
        {
            if(iCtgView != null){
                if(Checks.isCtgViewIdValid(iCtgView.getViewId())){
                    iCtgView.addCtgTab(iTab);
                }
            }
        } catch (Exception e)
        {
            System.out.println("Addctgtab Exception thrown->"+e);
            Logger l = Logger.getLogger("GenAddCtgTab");
            l.error("Exception caught", e);
        }
        return null;
        
    }
}
