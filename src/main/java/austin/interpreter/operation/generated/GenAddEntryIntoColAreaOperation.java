/*
 * Brings a catalog item into a collaboration area and moves it to a workflow step named by a text
 * path. It acts only when the area's container is a catalog; otherwise it returns false. The item
 * is first validated by a toDB insert pass, and then the step is resolved against the area's
 * workflow; if either fails, the result is false. If the source catalog has no entry with the
 * item's primary key, the item is inserted into the area directly; otherwise a targeted checkout
 * is attempted. Only a true checkout result leads to an EnterStepsEvent being posted to the
 * workflow manager. The result is true once the step resolves.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;

import cyvalor.common.AbstractEntrySet;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;

import calrenor.common.events.EnterStepsEvent;
import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

public class GenAddEntryIntoColAreaOperation
    extends COperation
{
    protected IOperation m_iopColArea = null;
    protected IOperation m_iopEntry = null;
    protected IOperation m_iopPath = null;
    protected void _init(ArrayList vecParams) throws AustinException
    {
        m_iopColArea  = (IOperation) vecParams.get(0);
        m_iopEntry  = (IOperation) vecParams.get(1);
        m_iopPath  = (IOperation) vecParams.get(2);
    }
    protected Object _invoke(HashMap mapScope) throws AustinException
    {
        AustinContext ctx = (AustinContext)COperation.getVariable(mapScope,ScriptContextEnum.CTX_ENUM.db);
        ICollaborationArea pColArea = m_iopColArea != null ? (ICollaborationArea) m_iopColArea.invoke(mapScope) : null;
        IEntry pEntry = m_iopEntry != null ? (IEntry) m_iopEntry.invoke(mapScope) : null;
        String sPath = m_iopPath != null ? (String) m_iopPath.invoke(mapScope) : null;

        //Check that the colArea is catalog
        if(pColArea.isContainerTypeCatalog()){
            //Then it's an item
            IItem pItem = (IItem) pEntry;
            //TODO: Question- should we handle here the item's children like when we go to CM?
            ICatalog pDstCat = pItem.getCatalog();
            ////////////////////////////////////////////////////////////////////////
            ICatalog pSrc = (ICatalog) pColArea.getSrcContainer();

            //Validate the entry for the CM:
            ArrayList dbList = new ArrayList();
            // Any entry left in dbList after the INSERT pass counts as a validation failure, and
            // the operation stops before the area or the workflow is touched.
            pItem.toDB(DatabaseActionEnum.INSERT_ENUM.num, dbList, SaveEventTypeEnum.CA_WORKFLOW_ENUM);
            if(dbList.size()>0){
                //We could not validate it
                return new Boolean(false);
            }
            ////////////////////////////////////////////////////////////////////////
            //Get src entry by PK
            IItem pSrcEntry = (IItem) pSrc.getEntryByPrimaryKey(pItem.getPrimaryKey());
            IStepAtPath pStep = StepAtPath.getByTextPath(ctx, pColArea.getWorkflow().getId(), sPath);
            if(pStep == null){
                return new Boolean(false);
            }
            ////////////////////////////////////////////////////////////////////////
            //Entry doesnot exists or doesnot belong to our workflow
            boolean bCheckedOut = true;
            // With no source entry there is nothing to check out, so the item is registered in the
            // area with Checks.ITEM_ID_DEFAULT_VALUE as the last argument, and bCheckedOut stays
            // true.
            if(null == pSrcEntry)
            {
                pColArea.insertIntoCem(pColArea.getId(), pItem.getId(), pSrc.getId(), Checks.ITEM_ID_DEFAULT_VALUE);
            }
            else
            {
                bCheckedOut = pColArea.targetedCheckout(pItem, pSrcEntry);
            }

            if(bCheckedOut == true)
            {
                //Then we can modify it:
                IEntrySet iEntrySet = AbstractEntrySet.getEntrySet(ctx, pDstCat, new IEntry[] {pItem});

                // EnterStepsEvent takes an array of steps; here it holds just the one resolved
                // step, with an empty string and null as its other arguments.
                IStepAtPath iSteps[] = new IStepAtPath[1];
                iSteps[0] = pStep;
                //post Enter step Event:
                EnterStepsEvent pEnterStep = new EnterStepsEvent(ctx, pColArea, iEntrySet, "", null, iSteps);
                ctx.getWorkflowMgr().postEvent(pEnterStep);
            }


            return new Boolean(true);
        }
        return new Boolean(false);
        
    }
}
