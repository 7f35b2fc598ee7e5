/*
 * Evaluates one operand to a page layout and writes it to the database with an INSERT action,
 * returning null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.page.interfaces.IPageLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class GenSavePageLayoutOperation
    extends COperation
{

    protected IOperation m_iopPgl = null;

    protected void _init(ArrayList paramArrayList)
        throws AustinException
    {

        // Only index 0 of the operand list is read.
        m_iopPgl = (IOperation) paramArrayList.get(0);

    }

    protected Object _invoke(HashMap paramHM)
        throws AustinException
    {
        Object ret = null;
        AustinContext ctx = (AustinContext) getVariable(paramHM, ScriptContextEnum.CTX_ENUM.db);
        IPageLayout varPgl = (IPageLayout) ( (m_iopPgl != null) ?
                                                m_iopPgl.invoke(paramHM) : null);
        // There is no null check here, so a missing operand or a null layout throws a
        // NullPointerException and not an AustinException.
        varPgl.toDB(DatabaseActionEnum.INSERT);
        return
            ret;

    }

}
