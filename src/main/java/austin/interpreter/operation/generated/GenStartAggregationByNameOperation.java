/*
 * Starts a load process for a feed found by name. The name is looked up in the fee feed table for
 * the context's company, and that row's load job id is passed to Aggregation.loadProcess along
 * with the document path.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgFeeFeedTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.Aggregation;

public class GenStartAggregationByNameOperation extends COperation {

    protected IOperation m_iopSName = null;
    protected IOperation m_iopSDocPath = null;

    protected void _init(ArrayList parms) throws AustinException {
        m_iopSName = (IOperation) parms.get(0);
        m_iopSDocPath = (IOperation) parms.get(1);
    }

    protected Object _invoke(HashMap vars) throws AustinException {
        // First, get the parameters
        AustinContext ctx = (AustinContext)getVariable(vars, ScriptContextEnum.CTX_ENUM.db);
        String name = (m_iopSName != null ? ((String) m_iopSName.invoke(vars)) : null);
        // The document path goes to loadProcess unchanged, and loadProcess's result is returned to
        // the script; the last argument of that call is always null.
        String docPath = (m_iopSDocPath != null ? ((String) m_iopSDocPath.invoke(vars)) : null);
        // Don't check for null parameters as they are all optional
        // Now, invoke the library method
        return Aggregation.loadProcess(ctx, GenCtgFeeFeedTable.getByName(ctx, ctx.getCompanyId(), name).getLoadJobId(), docPath, null);    

    }
}
