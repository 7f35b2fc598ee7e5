package calrenor.common.events;

import austin.context.AustinContext;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.enum_.gen.WorkflowStepExitValueEnum;
import austin.error.AustinException;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import cyvalor.common.AbstractEntrySet;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.ITrigoObjectSet;

import calrenor.common.ColAreaHistory;
import calrenor.common.steps.AbstractStep;
import calrenor.common.steps.FailureStep;
import calrenor.common.steps.FixitStep;
import calrenor.common.steps.StepAtPath;
import calrenor.common.steps.SuccessStep;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowEvent;
import calrenor.interfaces.IWorkflowEventHandler;
import calrenor.interfaces.IWorkflowStep;

/**
 * Timeout Event
 */

public class TimeoutEvent extends LeaveStepEvent
{
    private static final String cvsHeader =
"$Header: //depot/dev/release/4_2_0/main/src/java/calrenor/common/events/TimeoutEvent.java#1 $" ;
    private static final String cvsTagName = "$Name$" ;

    public TimeoutEvent(AustinContext ctx, 
                        ICollaborationArea area, IEntrySet set, String desc, IStepAtPath ssp)
       throws AustinException
    {
        super(ctx, area, set, desc, ssp) ;
        // The type is set after the superclass constructor so that it overrides any type that
        // constructor assigned.
        setEventType(ColAreaEventTypeEnum.TIMEOUT_ENUM) ;
    }

    /**
     * Get the handler for this event - in this case, it's the object
     * itself.
     * @return The handler
     */
    public IWorkflowEventHandler getHandler() { return this ; }

    public void setDeadlineStepAtPathId(int stepAtPathId) throws AustinException
    {
        // Invalid ids are stored as the default value. getDeadlineStepAtPathId then reports "no
        // accepted step" rather than a bad id.
        if (Checks.isPathIdValid(stepAtPathId))
            setAttributeValue("DEADLINE_STEP_AT_PATH_ID",stepAtPathId + "") ;
        else
            setAttributeValue("DEADLINE_STEP_AT_PATH_ID",Checks.PATH_ID_DEFAULT_VALUE + "") ;
    }

    public int getDeadlineStepAtPathId() throws AustinException
    {
        int stepAtPathId ;

        // The attribute is stored as a string, so a missing or non-numeric value makes parseInt
        // throw NumberFormatException.
        stepAtPathId = Integer.parseInt((String)getAttributeValue("DEADLINE_STEP_AT_PATH_ID")) ;
        if (Checks.isPathIdValid(stepAtPathId))
            return(stepAtPathId) ;

        return(Checks.PATH_ID_DEFAULT_VALUE) ;
    }

    public void handleEvent(IWorkflowEvent evt) throws AustinException
    {
        // Only TimeoutEvent instances can be handled here; any other event fails this cast.
        TimeoutEvent te = (TimeoutEvent)evt ;
        eventHandler(te) ;
        return ;
    }

    public static IStepAtPath moveToSource(TimeoutEvent evt, ICollaborationArea ca, int acceptedStepAtPathId,
                   IStepAtPath fssp)
       throws AustinException
    {
        IStepAtPath afssp = null ;

        // With no exiting step or no area, no TIMEOUT scripts run and the caller routes the
        // entries to Fixit.
        if (null == fssp)
            return(null) ;
        if (null == ca)
            return(null) ;
        boolean moveBackToBeginning = false ;
        if (Checks.PATH_ID_DEFAULT_VALUE == acceptedStepAtPathId)
            moveBackToBeginning = true ;

        ITrigoObjectSet entrySet = evt.getEntrySet() ;
        int acceptedStepAtPathDepth = 0 ;
        if (moveBackToBeginning == false)
        {
            /*
             * We are not moving all the way back to the beginning of the
             * workflow, so record the accepted step and its depth so we know
             * where to stop moving up the path chain.
             */
            afssp = StepAtPath.getById(evt.getContext(), acceptedStepAtPathId) ;
            acceptedStepAtPathDepth = afssp.pathDepth() ;
        }
        
        // Step-at-path being exited; moved up the path chain below.
        IStepAtPath ssp = fssp ;

        // The array is sized from getSize(), so the iterator must yield no more entries than that
        // count.
        String[] entryEmailUid = new String[entrySet.getSize()] ;
        int cnt = 0 ;
        for (Iterator i = entrySet.getIterator() ; i.hasNext() ; )
        {
            IEntry entry = (IEntry)i.next() ;
            entryEmailUid[cnt++] = entry.getPrimaryKey() ;
        }

        IWorkflowStep step ;
        step = ssp.getStep() ;
        if (null != step)
        {
            // A failing script or notification is only logged, so the climb up the chain and the
            // routing still go ahead.
            try
            {
                logger.debug("Running TIMEOUT() script function for step full path=" + ssp.getPathAsText()) ;
                evt.runScriptFunction(step,"TIMEOUT",ssp.getPathAsText()) ;
                ((AbstractStep)step).sendTimeoutEmailNotification(
                            step.getDeadlineNotifications(),ca.getName(),entryEmailUid,ssp.getPathAsText()) ;
            }
            catch (Exception e)
            {
                logger.error("TIMEOUT() script execution exception=" + e + ", event=" + evt) ;
            }
        }

        /*
         * Spin back up the step at path chain and tell each step at that level
         * that it has timed out by executing any script code that is attached to it
         * and sending its timeout notification. Stop moving up the chain when we
         * reach the depth of the accepted path or the top level.
         */
         
        int depth = 0 ;

        ssp.getIdPath() ;
        depth = ssp.pathDepth() ;
        step = ssp.getStep() ;

        // The source step was handled above, so this loop runs only on ancestors. It stops at the
        // accepted step's depth or at depth 1. For example, a source at depth 4 with an accepted
        // step at depth 2 runs TIMEOUT on the depth 3 and depth 2 ancestors. When moving back to
        // the beginning, the accepted depth is 0, so the climb goes up to the depth 1 ancestor.
        while (depth > acceptedStepAtPathDepth && depth >= 2)
        {
            ssp = ssp.getParent() ;
            ssp.getIdPath() ;
            depth = ssp.pathDepth() ;
            IWorkflowStep parentStep = ssp.getStep() ;
            if (null != parentStep)
            {
                // As above, a failure at one ancestor is logged and does not stop the climb to the
                // next level.
                try
                {
                    logger.debug("Running TIMEOUT() script function for step full path=" + ssp.getPathAsText()) ;
                    evt.runScriptFunction(parentStep, "TIMEOUT", ssp.getPathAsText()) ;
                    // On timeout, we will send out an email notification as well...
                    ((AbstractStep)parentStep).sendTimeoutEmailNotification(
                                parentStep.getDeadlineNotifications(),ca.getName(),entryEmailUid,ssp.getPathAsText()) ;
                }
                catch (Exception e)
                {
                    logger.error("TIMEOUT() script execution exception=" + e + ", event=" + evt) ;
                }
            }
        }

        // This is null whenever the deadline id was the default, and the caller then sends the
        // entries to Fixit instead of routing from an accepted step.
        return(afssp) ;
    }

    public static void eventHandler(TimeoutEvent evt) throws AustinException
    {
        AbstractWorkflowEvent lseEvt = null ;
        IEntrySet entrySet = evt.getEntrySet() ;
        ICollaborationArea caArea = evt.getCollaborationArea() ;
        IStepAtPath sourceStepAtPath = evt.getSourceStepAtPath() ;

        // The textual path is the key under which exit values are written for these entries.
        String cannonicalStepAtPath = sourceStepAtPath.getPathAsText() ;
        IWorkflowStep currentStep = sourceStepAtPath.getStep() ;

        // The default id means the deadline has no accepted step. moveToSource then returns null
        // and the entries go to Fixit.
        int origStepAtPathId = evt.getDeadlineStepAtPathId() ;

        boolean effectiveTimeout = true ;
        if (Checks.PATH_ID_DEFAULT_VALUE == origStepAtPathId)
            effectiveTimeout = false ;

        IStepAtPath origSourceStepAtPath = null ;
        if (effectiveTimeout == true)
            origSourceStepAtPath = StepAtPath.getById(evt.getContext(),origStepAtPathId) ;
        /*
         * First, perform some common steps:
         * - get the available entries for this workflow step
         * - write in the appropriate exit value, in this case TIMEOUT
         */

        IEntrySet availableEntrySet = evt.getAvailableEntrySet(caArea,entrySet,sourceStepAtPath) ;

        /*
         * If no entries are present in the collab area for this step,
         * then just return gracefully.
         */

        if (availableEntrySet == null)
            return ;

        // The exit values and the entry set are replaced before moveToSource. That method reads
        // evt.getEntrySet() for the notification keys, so only available entries are named in
        // timeout emails.
        availableEntrySet.setExitValues(cannonicalStepAtPath,WorkflowStepExitValueEnum.TIMEOUT_ENUM.db) ;

        // No exit script for timeout

        evt.setEntrySet(availableEntrySet) ;

        /*
         * Run the timeout handling up the path chain. A null result means there
         * is no accepted step to resume from.
         */

        IStepAtPath newSourceStepAtPath = moveToSource(evt,caArea,origStepAtPathId,sourceStepAtPath) ;
        if (null != newSourceStepAtPath)
        {
            /*
             * Route the entries along the TIMEOUT exit value of the accepted step.
             */

            ArrayList exitVal = new ArrayList() ;
            exitVal.add(WorkflowStepExitValueEnum.TIMEOUT_ENUM.db) ;
            // exitMap is indexed in parallel with exitVal. There is a single TIMEOUT value, so
            // index 0 collects every entry.
            ArrayList exitMap[] = new ArrayList[exitVal.size()] ;
            for (int i=0;i<exitMap.length;i++)
                exitMap[i] = new ArrayList() ;

            /*
             * All available entries are grouped under the single TIMEOUT exit value.
             */

            Iterator it = availableEntrySet.getIterator() ;
            Object trigoObjectEntry = null ;

            while (it.hasNext())
            {
                trigoObjectEntry = it.next() ;
                exitMap[0].add(trigoObjectEntry) ;
            }

            /*
             * Before we perform any processing, log the events in the collab area. This way, any
             * queries we perform will be up to date.
             */

            ColAreaHistory.logColAreaEntryEvent(evt) ;

            /*
             * For each exit value with entries, find the next set of steps.
             */

            IWorkflowStep evalStep = newSourceStepAtPath.getStep() ;

            for (int i=0;i<exitMap.length;i++)
            {
                // Skip exit values that have no entries.
                if (exitMap[i].size() == 0) continue ;
                String origExitValue = (String)exitVal.get(i) ;
                HashSet nextStepSet = new HashSet() ;
                IStepAtPath[] nextStepsAtPath = null ;

                /*
                 * A FIXIT exit value is never expected here.
                 */

                if (origExitValue.equals(WorkflowStepExitValueEnum.FIXIT_ENUM.db))
                    throw new AustinException("Internal error - unexpected occurrence of FIXIT exit value") ;

                // The result must really be a HashSet of step-name strings, or this cast and the
                // later String casts fail.
                nextStepSet = (HashSet)evalStep.getNextStepsForExitValue(origExitValue) ;
                /*
                 * Now that we have a list of next steps, we know how to set up the
                 * EnterStepsEvent.
                 */

                nextStepsAtPath = new IStepAtPath[nextStepSet.size()] ;

                /*
                 * Did no timeout link appear between source and the step fixit step. This would be
                 * an indication the user has not specified what to do on timeout.
                 */

                boolean directLinkToFixitStep = false ;

                if (origExitValue.equals(WorkflowStepExitValueEnum.TIMEOUT_ENUM.db))
                {
                    // A non-final step with no TIMEOUT link goes to Fixit. A final step with no
                    // link falls through to the last branch with an empty next-step array.
                    if (!evalStep.isFinalStep())
                    {
                        if (nextStepSet.size() == 0)
                            directLinkToFixitStep = true ;
                    }
                }

                /*
                 * We could have more than one "ultimate" resolution step - for example, there
                 * could be a success link and a failure link from the same step. So, we test
                 * for each to see what happens.
                 */

                Map wfSteps = evalStep.getWorkflow().getSteps() ;
                boolean successNext = false ;
                boolean failureNext = false ;
                IWorkflowStep nextStep ;
                int j = 0 ;
                for (Iterator iter = nextStepSet.iterator() ; iter.hasNext() ; )
                {
                    String stepName = (String)iter.next() ;

                    /*
                     *  Resolve the next step as a sibling of the current step-at-path.
                     */
 
                    if (!stepName.equals("Fixit"))
                    {
                        nextStep = (IWorkflowStep)wfSteps.get(stepName) ;
                        // Other next steps are looked up by name in the workflow's step map and
                        // placed beside the accepted step on its path.
                        nextStepsAtPath[j] = newSourceStepAtPath.getSibling(nextStep) ;
                    }
                    else // handle the fixit step
                    {
                        nextStep = caArea.getWorkflow().getFixitStep() ;
                        nextStepsAtPath[j] = StepAtPath.getWorkflowFixitStep(evt.getContext(),caArea.getWorkflow()) ;
                    }

                    if (nextStep instanceof SuccessStep)
                        successNext = true ;
                    else if (nextStep instanceof FailureStep)
                        failureNext = true ;
                    else if (nextStep instanceof FixitStep)
                        directLinkToFixitStep = true ;
                    j++ ;
                }

                IEntrySet entrySetSubmittedToEnterStepEvent = null ;
                try
                {
                    entrySetSubmittedToEnterStepEvent = AbstractEntrySet.
                                   getEntrySet(evt.getContext(),caArea.getContainer(),exitMap[i]) ;

                    // The precedence is Fixit first, then Failure, then Success, and only then
                    // every linked next step. A Fixit link wins even when Success or Failure links
                    // also exist.
                    if (directLinkToFixitStep == true)
                    {
                        /*
                         * If a TIMEOUT leads directly to the Fixit step, send the entries there.
                         */

                        IStepAtPath fixitStep = StepAtPath.getWorkflowFixitStep(evt.getContext(),caArea.getWorkflow()) ;
                        // The event keeps the original source step. setPriorStepAtPath below
                        // records the accepted step the entries leave from.
                        lseEvt = new EnterStepsEvent(evt.getContext(),caArea,entrySetSubmittedToEnterStepEvent,
                                 "",sourceStepAtPath,new IStepAtPath[] {fixitStep}) ;
                        logger.debug("TimeoutEvent has Fixit next step, evt=" + lseEvt) ;
                    }
                    else if (failureNext)
                    {
                        /*
                         * If the TIMEOUT leads to a Failure, then just move to that step
                         * instead of any other next step.
                         */
                        IStepAtPath failureStep = newSourceStepAtPath.getMyWorkflowFailureStep() ;
                        lseEvt = new EnterStepsEvent(evt.getContext(),caArea,entrySetSubmittedToEnterStepEvent,
                                 "",sourceStepAtPath,new IStepAtPath[] {failureStep}) ;
                        logger.debug("TimeoutEvent has Failure next step, evt=" + lseEvt) ;
                    }
                    else if (successNext)
                    {
                        /*
                         * If the TIMEOUT leads to a Success, then just move to that step
                         * instead of any other next step.
                         */
                        IStepAtPath successStep = newSourceStepAtPath.getMyWorkflowSuccessStep() ;
                        lseEvt = new EnterStepsEvent(evt.getContext(),caArea,entrySetSubmittedToEnterStepEvent,
                                 "",sourceStepAtPath,new IStepAtPath[] {successStep}) ;
                        logger.debug("TimeoutEvent has Success next step, evt=" + lseEvt) ;
                    }
                    else
                    {
                        lseEvt = new EnterStepsEvent(evt.getContext(),caArea,entrySetSubmittedToEnterStepEvent,
                                 "",sourceStepAtPath,nextStepsAtPath) ;
                        logger.debug("TimeoutEvent leaving source step of effective deadline, evt=" + lseEvt) ;
                    }

                    /*
                     * Record the step-at-path the entries are leaving from.
                     */

                    if (lseEvt instanceof EnterStepsEvent)
                        ((EnterStepsEvent)lseEvt).setPriorStepAtPath(newSourceStepAtPath) ;
                }
                catch (Exception e)
                {
                    // Failures here are logged and then rethrown, so no partly built event is
                    // posted below.
                    e.printStackTrace() ;
                    logger.error("event=" + lseEvt) ;
                    it = exitMap[i].iterator() ;
                    while (it.hasNext())
                        logger.error("Object = " + it.next().getClass().getName()) ;
                    for (it = nextStepSet.iterator() ; it.hasNext() ; )
                        logger.error("Object = " + it.next().getClass().getName()) ;
                    if (e instanceof AustinException)
                        throw (AustinException)e ;
                    throw new AustinException("TimeoutEvent routing exception=" + e) ;
                }
            }
        }
        else    
        {
            // No accepted step to return to - send the entries to the Fixit step.

            availableEntrySet.setExitValues(cannonicalStepAtPath,WorkflowStepExitValueEnum.FIXIT_ENUM.db) ;
            evt.setEntrySet(availableEntrySet) ;

            // log it before proceeding to additional processing...
            ColAreaHistory.logColAreaEntryEvent(evt) ;
            IStepAtPath fixitStep = StepAtPath.getWorkflowFixitStep(evt.getContext(),caArea.getWorkflow()) ;
            lseEvt = new EnterStepsEvent(evt.getContext(),caArea,availableEntrySet,
                                       "TimeoutEvent collaboration area is source of timeout",sourceStepAtPath,new IStepAtPath[] {fixitStep}) ;
        }

        // Exactly one event is posted. If no entries were available, the method returned earlier
        // and nothing is posted.
        evt.getContext().getWorkflowMgr().postEvent(lseEvt) ;
        return ;
    }
}
