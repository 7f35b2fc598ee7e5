package calrenor.common.events;

import austin.context.AustinContext;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.enum_.gen.WorkflowStepExitValueEnum;
import austin.error.AustinException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import cyvalor.common.AbstractEntrySet;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;

import calrenor.common.ColAreaHistory;
import calrenor.common.steps.FailureStep;
import calrenor.common.steps.FixitStep;
import calrenor.common.steps.NestedWorkflowStep;
import calrenor.common.steps.StepAtPath;
import calrenor.common.steps.SuccessStep;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowEvent;
import calrenor.interfaces.IWorkflowEventHandler;
import calrenor.interfaces.IWorkflowStep;

/**
 * This event is fired when moving entries out of a step
 * that initiated a nested workflow. Typically results
 * in moving the entries to the next steps for that
 * designated exit value, both in a successful or
 * failed workflow completion.
 */
public class BeginNestedWorkflowEvent extends LeaveStepEvent
{
    /**
     * Marks the event type as BEGINNESTEDWORKFLOW. Comment and source step are passed to the
     * parent.
     */
    public BeginNestedWorkflowEvent(AustinContext ctx,
                              ICollaborationArea cola,
                              IEntrySet  entries,
                              String    comment,
                              IStepAtPath sourceStepAtPath)
    throws AustinException
    {
        super(ctx, cola, entries, comment, sourceStepAtPath);
        this.setEventType(ColAreaEventTypeEnum.BEGINNESTEDWORKFLOW_ENUM);
    }

    /**
     * Also requires a source step, because eventHandler dereferences it unconditionally.
     */
    public boolean validateParams() {
        boolean bValid = super.validateParams();

        // the source step is required
        if (null == this.getSourceStepAtPath()) {
            bValid = false;
        }

        return bValid;
    }

    public IWorkflowEventHandler getHandler() { return this; }

    public void handleEvent(IWorkflowEvent e) throws AustinException {
        // The cast throws ClassCastException for any other event type.
        eventHandler((BeginNestedWorkflowEvent)e);
    }

    /**
     * Move entries out from the source step to the next steps
     * associated with their exit values.
     */
    public static void eventHandler(BeginNestedWorkflowEvent e)
    throws AustinException {

        IStepAtPath sourceStepAtPath = e.getSourceStepAtPath();
        String sourceStepAtPathAsText = sourceStepAtPath.getPathAsText();
        IWorkflowStep sourceStep = sourceStepAtPath.getStep();
        IEntrySet entries = e.getEntrySet();
        ICollaborationArea cola = e.getCollaborationArea();
        // Retrieve the entries available at the source step
        IEntrySet workEntries =
        e.getAvailableEntrySet(cola, entries, sourceStepAtPath);
        // The source step decides which entries move out; null means none
        workEntries = sourceStep.getEntrySetForMoveOut(e, workEntries, sourceStepAtPath);

        // Null means nothing moves out: no history is logged and no events are posted.
        if (null == workEntries) {
            return;
        }

        // When the source is a NestedWorkflowStep this must be non-null. A deeper prior path means
        // entries are coming back out of the nested workflow. An equal depth means they are
        // entering it.
        IStepAtPath priorStepAtPath = e.getPriorStepAtPath();

        // update exit values if the current event is from out-of-the-nested-workflow
        if ((sourceStep instanceof NestedWorkflowStep)
            && (priorStepAtPath.pathDepth() > sourceStepAtPath.pathDepth())) {
            // The exit value at the source path is overwritten for every entry: success step gives
            // SUCCESS, failure step gives FAILURE, any other step gives TIMEOUT.
            IWorkflowStep priorStep = priorStepAtPath.getStep();

            if (priorStep instanceof SuccessStep) {
                workEntries.setExitValues(sourceStepAtPathAsText,
                                          WorkflowStepExitValueEnum.SUCCESS_ENUM.db);
            } else if (priorStep instanceof FailureStep) {
                workEntries.setExitValues(sourceStepAtPathAsText,
                                          WorkflowStepExitValueEnum.FAILURE_ENUM.db);
            } else { // a timed step in the nested workflow timed out.
                workEntries.setExitValues(sourceStepAtPathAsText,
                                          WorkflowStepExitValueEnum.TIMEOUT_ENUM.db);
            }
        }

        // History logging and the per-exit-value split below now see only the entries actually
        // moving out.
        e.setEntrySet(workEntries);

        // Fixit is appended so it always has an index. The list order, not the sorted order, fixes
        // each bucket's index.
        ArrayList exitValues = new ArrayList(sourceStep.getExitValues());
        String fixit_exit = WorkflowStepExitValueEnum.FIXIT_ENUM.db;
        exitValues.add(fixit_exit);
        Iterator entriesIterator;
        String defaultEV = null;
        int defaultIndex = -1;
        // set default exit value
        {
            // if there is no exit value, then use the smallest exit value in sorted order,
            // skipping timeout and fixit
            String[] exitValueArray = (String[])(exitValues.toArray(new String[0]));
            // The sort runs on a copy. If every value is timeout or fixit, the loop stops at the
            // last one and uses it. A step with no exit values therefore defaults to fixit.
            Arrays.sort(exitValueArray);
            int i = 0;
            defaultEV = exitValueArray[i];
            while ((defaultEV.equals(WorkflowStepExitValueEnum.TIMEOUT_ENUM.db) ||
                defaultEV.equals(WorkflowStepExitValueEnum.FIXIT_ENUM.db)) &&
                i < exitValues.size()-1) {
                i++;
                defaultEV = exitValueArray[i];
            }
            // Index in the unsorted list, matching entrySetArrays.
            defaultIndex = exitValues.indexOf(defaultEV);
        }

        ArrayList [] entrySetArrays =  new ArrayList[exitValues.size()];
        // create a list for every possible exit value, at the same index
        // as the exit value
        for (int i=0; i < entrySetArrays.length; i++) {
            entrySetArrays[i] = new ArrayList();
        }
        // parse each entry into it's associated exit value
        for (entriesIterator = workEntries.getIterator();
            entriesIterator.hasNext();) {
            IEntry entry = (IEntry)entriesIterator.next();
            // A missing or unknown exit value is replaced on the entry itself by the default, so
            // later steps see that value.
            String exitValueString = entry.getExitValue(sourceStepAtPathAsText);
            int index = defaultIndex;
            if ((null != exitValueString) && (-1 < exitValues.indexOf(exitValueString))) {
                index = exitValues.indexOf(exitValueString);
            } else {
                entry.setExitValue(sourceStepAtPathAsText, defaultEV);
            }
            entrySetArrays[index].add(entry);
        }

        // log db work for user's exit value
        ColAreaHistory.logColAreaEntryEvent(e);

        Exception firstFailure = null;
        // now generate a transition for all of the entries in the vector
        for (int i = 0; i < entrySetArrays.length; i++) {
            if (entrySetArrays[i].size() == 0) continue; // nothing to do

            String exitValue = (String)exitValues.get(i);
            // get the next steps based on the exit value
            HashSet nextSteps = new HashSet();
            IStepAtPath[] destSaps = null;
            // The cast requires getNextStepsForExitValue to return a HashSet. A failure here is
            // outside the per-bucket try, so it stops the handler after earlier buckets were
            // posted.
            if (!exitValue.equals(fixit_exit)) {
                nextSteps = (HashSet)sourceStep.getNextStepsForExitValue(exitValue);
                destSaps = new IStepAtPath[nextSteps.size()];
            } else {
                // "Fixit" is a marker name, resolved below to the workflow's fixit step.
                nextSteps.add("Fixit");
                // fixit goes to the workflow's fixit step
                destSaps = new IStepAtPath[1];
            }

            // count the destination step types
            int numSteps = 0;
            int numSuccessSteps = 0;
            int numFailureSteps = 0;
            int numFixitSteps = 0;
            int sapIdx = 0;
            Iterator nextStepsIterator = nextSteps.iterator();
            // Step names are resolved through the source step's workflow. Destinations are
            // siblings at the source step's path level.
            Map doNotReferenceWorkflowSteps = sourceStep.getWorkflow().getSteps();
            IWorkflowStep step = null;
            while (nextStepsIterator.hasNext()) {
                String stepPath = null;
                String stepName = (String)nextStepsIterator.next();
                // A next-step name equal to "Fixit" is always treated as the fixit marker.
                if (!stepName.equals("Fixit")) {
                    stepPath = stepName;
                    step = (IWorkflowStep)doNotReferenceWorkflowSteps.get(stepPath);
                    IStepAtPath sap = sourceStepAtPath.getSibling(step);
                    destSaps[sapIdx] = sap;
                } else {
                    step = cola.getWorkflow().getFixitStep();
                    destSaps[sapIdx] = StepAtPath.getWorkflowFixitStep(e.getContext(), cola.getWorkflow());
                }

                if (step instanceof SuccessStep) {
                    ++numSuccessSteps;
                } else if (step instanceof FailureStep) {
                    ++numFailureSteps;
                } else if (step instanceof FixitStep) {
                    ++numFixitSteps;
                }

                ++numSteps;
                ++sapIdx;
            }

            EnterStepsEvent enterEvent = null;

            // Each exit value has its own try, so a failure is printed and the remaining buckets
            // are still processed.
            try {
                // build a new entry set from the entries for this exit value
                IEntrySet clonedEntrySet = AbstractEntrySet.getEntrySet(e.getContext(),
                                                                        e.getCollaborationArea().getContainer(),
                                                                        (IEntry[])((entrySetArrays[i]).toArray(new IEntry[0])));

                if ((sourceStep instanceof NestedWorkflowStep)) {
                     // Entering the nested workflow. The exit value's destinations are replaced by
                     // the nested workflow's initial step.
                     if (priorStepAtPath.pathDepth() == sourceStepAtPath.pathDepth()) {
                         /* enter the initial step of the nested workflow */
                         IStepAtPath nestedWorkflowInitialStepPath = sourceStepAtPath.getNestedWorkflowInitialStep();
                         destSaps = new IStepAtPath[1];
                         destSaps[0] = nestedWorkflowInitialStepPath;

                         enterEvent = new EnterStepsEvent(e.getContext(),
                                                          cola,
                                                          clonedEntrySet,
                                                          "",
                                                          sourceStepAtPath,
                                                          destSaps);
                         logger.debug("BeginNestedWorkflowEvent priorStepAtPath.pathDepth() == sourceStepAtPath.pathDepth(), generates event="+ enterEvent);

                     } else {
                         /* the nested workflow is left; enter the next steps for the exit value */
                         enterEvent = new EnterStepsEvent(e.getContext(),
                                                          cola,
                                                          clonedEntrySet,
                                                          "",
                                                          sourceStepAtPath,
                                                          destSaps);
                         logger.debug("BeginNestedWorkflowEvent priorStepAtPath.pathDepth() > sourceStepAtPath.pathDepth(), generates event="+ enterEvent);
                     }  // if
                }

             // posting event to enter destination steps
             e.getContext().getWorkflowMgr().postEvent(enterEvent);

            } catch ( Exception ex) {
               if (null == firstFailure) {
                   firstFailure = ex;
               }
               // Diagnostics print the class of every entry and next-step name in the failing
               // bucket.
               ex.printStackTrace();
               System.err.println("event="+ enterEvent);
                for (Iterator it=entrySetArrays[i].iterator(); it.hasNext(); ) {
                    Object obj = it.next();
                    System.err.println("Object = " + obj.getClass().getName());
                }
                for (Iterator it=nextSteps.iterator(); it.hasNext(); ) {
                    Object obj = it.next();
                    System.err.println("Object = " + obj.getClass().getName());
                }
            }
        }
        if (null != firstFailure) {
            if (firstFailure instanceof AustinException) {
                throw (AustinException)firstFailure;
            }
            throw new AustinException(firstFailure.toString());
        }
    }

    /**
     * Records the entry's exit value at the source step as a one-element list. COMMENT is added
     * only when the comment is non-empty. Throws without a source step.
     */
    public String tweakAttributesForLogging(HashMap attribs,
                                            IEntry entry) throws AustinException {
        // log the entry's exit value at the source step
        ArrayList exitValuesList = new ArrayList();

        IStepAtPath sourceStepAtPath = this.getSourceStepAtPath();

        if (null == sourceStepAtPath) {
            throw new AustinException("null sourceStepAtPath");
        }

        exitValuesList.add(entry.getExitValue(sourceStepAtPath.getPathAsText()));

        attribs.put("EXIT_VALUE", exitValuesList);

        if (this.getComment() != null && this.getComment().length() > 0) {
            ArrayList commentList = new ArrayList();
            commentList.add(this.getComment());
            attribs.put("COMMENT", commentList);
        }

        return null;
    }
}
