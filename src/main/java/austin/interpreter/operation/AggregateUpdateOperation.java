/*
 * Script operation that runs an aggregate update over the items in a catalog selection. _init
 * takes four operand operations: catalog, selection, script path and params path. _invoke
 * evaluates them, packs their ids and paths with the effective company and user ids into a
 * parameter map, runs AggregateUpdateItems with it, and returns its result as a Boolean.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.AggregateUpdateItems;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ISelection;

import cyvalor.interfaces.IUnique;

/**
 *  Runs an aggregate update of the items of a catalog selection.
 */

public class AggregateUpdateOperation extends COperation
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/AggregateUpdateOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    IOperation m_iopCtgObj = null;
    IOperation m_iopSelObj = null;
    IOperation m_iopScriptPath = null;
    IOperation m_iopParamsPath = null;
    
    protected void _init(ArrayList params) throws AustinException
    {
        m_iopCtgObj = (IOperation)params.get(0);
        m_iopSelObj = (IOperation)params.get(1);
        m_iopScriptPath = (IOperation)params.get(2);
        m_iopParamsPath = (IOperation)params.get(3);
    }
    
    protected Object _invoke(HashMap varTable) throws AustinException
    {
        AustinContext ctx =
            (AustinContext) this.getVariable(varTable, ScriptContextEnum.CTX_ENUM.db);
        // Paired with the end call after execute; a thrown exception skips that end call.
        ctx.getPerfLog().begin("Script::run::AggregateUpdateOperation");

        IUnique catalog = (ICatalog)(m_iopCtgObj.invoke(varTable));

        ISelection selection = (ISelection)(m_iopSelObj.invoke(varTable));
        String sScriptPath = (String)(m_iopScriptPath.invoke(varTable));
        String sParamsPath = (String)(m_iopParamsPath.invoke(varTable));

        // All values are strings except bUseTransaction.
        HashMap aggUpdtParams = new HashMap(6);
        // Uses the effective company id, not the security context's company id.
        aggUpdtParams.put("eff_comp_id", ctx.getSecurityContext().getEffCmpId()+"");
        aggUpdtParams.put("catalog_id", catalog.getId()+"");
        aggUpdtParams.put("sel_id", selection.getId()+"");
        aggUpdtParams.put("scriptPath", sScriptPath);
        aggUpdtParams.put("params_path", sParamsPath);
        aggUpdtParams.put("user_id", ctx.getSecurityContext().getUserId()+"");
        // Passed as a Boolean object, unlike the other entries.
        aggUpdtParams.put("bUseTransaction", Boolean.FALSE);

        AggregateUpdateItems aggUpdt = new AggregateUpdateItems();
        boolean result = aggUpdt.execute(ctx, aggUpdtParams);
        ctx.getPerfLog().end("Script::run::AggregateUpdateOperation");

        return new Boolean(result);
    }
}
