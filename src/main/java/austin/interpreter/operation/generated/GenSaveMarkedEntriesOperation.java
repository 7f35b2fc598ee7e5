/*
 * Builds an entry processor that saves a range of a work entry list with an aggregate update
 * action, then hands it to EntryProcessorEngine.run. Only the list operand is read unconditionally
 * in _init; start, end, collaboration area, path and comment are read by position when the operand
 * list is long enough. When both a path and an area are given, the processor also gets a
 * StepAtPath built from the area's workflow id, and the area's container type picks the item or
 * category processor. Otherwise an item processor with no area, step or comment is used. The
 * operation returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CategorySaveEntryProcessor;
import alsanor.common.ItemSaveEntryProcessor;

import cyvalor.common.AbstractSaveEntryProcessor;
import cyvalor.common.EntryProcessorEngine;
import cyvalor.interfaces.IWorkEntryList;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;

public class GenSaveMarkedEntriesOperation
extends COperation
{

    protected IOperation m_iopWorkList = null;
    protected IOperation m_iopStart = null;
    protected IOperation m_iopEnd = null;
    protected IOperation m_iopColArea = null;
    protected IOperation m_iopPath = null;
    protected IOperation m_iopComment = null;

    protected void _init( ArrayList paramArrayList )
    throws AustinException
    {

        m_iopWorkList = (IOperation)paramArrayList.get(0);
        // Positions are fixed, so each optional operand needs all the earlier ones; supplying a
        // path at index 4 means start, end and area must fill positions 1 to 3.
        if (paramArrayList.size() > 1)
        m_iopStart = (IOperation)paramArrayList.get(1);
        if (paramArrayList.size() > 2)
        m_iopEnd = (IOperation)paramArrayList.get(2);
        if (paramArrayList.size() > 3)
        m_iopColArea = (IOperation)paramArrayList.get(3);
        if (paramArrayList.size() > 4)
        m_iopPath = (IOperation)paramArrayList.get(4);
        if (paramArrayList.size() > 5)
        m_iopComment = (IOperation)paramArrayList.get(5);

    }

    /**
     *  Run the action.
     */
    protected Object _invoke( HashMap paramHM )
    throws AustinException
    {
        Object ret = null;
        AustinContext ctx = (AustinContext) getVariable(paramHM, ScriptContextEnum.CTX_ENUM.db );
        IWorkEntryList varWorkList = (IWorkEntryList)((m_iopWorkList != null) ? m_iopWorkList.invoke( paramHM ) : null);
        Integer varStart = (Integer)((m_iopStart != null) ? m_iopStart.invoke( paramHM ) : null);
        Integer varEnd = (Integer)((m_iopEnd != null) ? m_iopEnd.invoke( paramHM ) : null);
        ICollaborationArea varColArea = (ICollaborationArea)((m_iopColArea != null) ? m_iopColArea.invoke( paramHM ) : null);
        String varPath = (String)((m_iopPath != null) ? m_iopPath.invoke( paramHM ) : null);
        String varComment = (String)((m_iopComment != null) ? m_iopComment.invoke( paramHM ) : null);
        AbstractSaveEntryProcessor proc = null;
        // Start and end are unboxed here without a check, so a call must supply both operands and
        // both must yield non-null Integers.
        int start = varStart.intValue();
        int end   = varEnd.intValue();

        // The step is built only when both values are present; a path without an area, or an area
        // without a path, falls through to the plain item processor.
        if (varPath != null && varColArea != null ) {
            StepAtPath stepPath = new StepAtPath(ctx, varPath, varColArea.getWorkflow().getId() );
            // A catalog container selects the item processor, and any other container type selects
            // the category processor; both receive the same arguments.
            if (varColArea.isContainerTypeCatalog()){
                proc = new ItemSaveEntryProcessor( ctx,
                                                         varWorkList,
                                                         start,
                                                         end,
                                                         DatabaseActionEnum.AGGREGATE_UPDATE_ENUM,
                                                         varColArea,
                                                         stepPath,
                                                         varComment );
            }else{
                proc =  new CategorySaveEntryProcessor( ctx,
                                                        varWorkList,
                                                        start,
                                                        end,
                                                        DatabaseActionEnum.AGGREGATE_UPDATE_ENUM,
                                                        varColArea,
                                                        stepPath,
                                                        varComment );
            }
        }else {
            proc = new ItemSaveEntryProcessor( ctx,
                                                         varWorkList,
                                                         start,
                                                         end,
                                                         DatabaseActionEnum.AGGREGATE_UPDATE_ENUM,
                                                         null,
                                                         null,
                                                         null );

        }

        // The engine performs the save, and nothing from the run is returned to the script.
        EntryProcessorEngine.run( proc );
        return
            ret;

    }

}
