/*
 * Handles a set of entries leaving a workflow step in a collaboration area and turns it into the
 * follow-up events that move those entries on. The event is its own handler: handleEvent passes it
 * to staticEventHandler. That method first claims each entry's collaboration-area row by marking
 * it unavailable (getAvailableEntrySet calling lockCAERow), then runs the step's OUT() script and
 * asks the step which entries move out. Those entries are split by their exit value at the step's
 * full path, and each non-empty group becomes one EnterStepsEvent, EndNestedWorkflowEvent,
 * CheckinEvent or DropEvent posted to the workflow manager. The acquire-lock flag chosen at
 * construction decides whether master locks are held around row updates, and it is passed on to
 * every EnterStepsEvent created here.
 */
package calrenor.common.events;

import austin.context.AustinContext;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.enum_.gen.WorkflowStepExitValueEnum;
import austin.error.AustinException;
import austin.gendb.GenWflCaeCollAreaEntry;
import austin.gendb.GenWflCaeCollAreaEntryTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import norvano.common.LockMgr;

import cyvalor.common.AbstractEntrySet;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.ITrigoObjectSet;

import calrenor.common.ColAreaHistory;
import calrenor.common.steps.AndApprovalStep;
import calrenor.common.steps.FailureStep;
import calrenor.common.steps.FixitStep;
import calrenor.common.steps.MergeStep;
import calrenor.common.steps.NestedWorkflowStep;
import calrenor.common.steps.StepAtPath;
import calrenor.common.steps.SuccessStep;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowEvent;
import calrenor.interfaces.IWorkflowEventHandler;
import calrenor.interfaces.IWorkflowStep;

/**
 * The lock flag m_bAcquireLock is read by lockCAERow and by staticEventHandler, and a source step
 * path is required for validateParams to pass.
 */
public class LeaveStepEvent extends AbstractWorkflowEvent implements IWorkflowEventHandler 
{
  private final static String cvsHeader =     
    "$Header: //depot/dev/release/4_2_0/main/src/java/calrenor/common/events/LeaveStepEvent.java#1 $";
  private static final String cvsTagName = "$Name:  $";

  /**
   * Construct a new LeaveStepEvent that acquires entry locks.
   *
   * @param ctx The context.
   * @param area The collaboration area associated with this event.
   * @param entrySet The set of entries that are leaving the step associated with sourceStepAtPath.
   * @param comment A comment describing why this event is being fired.
   * @param sourceStepAtPath The step that the <code>entries</code> are leaving.
   */
  public LeaveStepEvent(AustinContext ctx, 
                        ICollaborationArea area, 
                        IEntrySet entrySet, 
                        String comment, 
                        IStepAtPath sourceStepAtPath) throws AustinException 
  {

    // Delegates with bAcquireLock true, so each entry's master lock is held while its row is
    // checked and updated.
    this (ctx, area, entrySet, comment, sourceStepAtPath, true);
  }


  /**
   * Construct a new LeaveStepEvent.
   *
   * @param ctx The context.
   * @param area The collaboration area associated with this event.
   * @param entrySet The set of entries that are leaving the step associated with sourceStepAtPath.
   * @param comment A comment describing why this event is being fired.
   * @param sourceStepAtPath The step that the <code>entries</code> are leaving.
   * @param bAcquireLock -- if true, acquire the entries' master locks
   */
  public LeaveStepEvent(AustinContext ctx, 
                        ICollaborationArea area, 
                        IEntrySet entrySet, 
                        String comment, 
                        IStepAtPath sourceStepAtPath, 
                        boolean bAcquireLock) throws AustinException 
  {
    super(ctx, area, entrySet, comment, sourceStepAtPath);
    // Source step, area, entry set and comment go to the superclass constructor; only the event
    // type and the lock flag are set here.
    setEventType(ColAreaEventTypeEnum.LEAVESTEP_ENUM);
    // Read by lockCAERow and copied into each EnterStepsEvent that staticEventHandler creates.
    m_bAcquireLock = bAcquireLock;
  }

  public boolean validateParams()
  {
    // Adds one rule to the superclass checks: a leave-step event without a source step path is
    // invalid, because every handler path reads that path first.
    boolean isValid = super.validateParams();

    if (getSourceStepAtPath() == null) {
      isValid = false;
    }

    return isValid;
  }

  public IWorkflowEventHandler getHandler() 
  {
      // The event is its own handler, so handleEvent normally receives this same object, and the
      // lock flag of the handler matches the flag of the event.
      return this;
  }


  public void handleEvent(IWorkflowEvent evt) throws AustinException
  {
      // The cast throws ClassCastException for any event that is not a LeaveStepEvent;
      // TimeoutEvent instances are rejected by staticEventHandler.
      staticEventHandler((LeaveStepEvent) evt);
  }

  // Marks the entry's collaboration area row as unavailable,
  // holding the entry's master lock while doing so
  public boolean lockCAERow(ICollaborationArea area, IStepAtPath path, IEntry entry) throws AustinException
  {
      // Returns false when the entry cannot be claimed, instead of throwing; only an
      // AustinException propagates to the caller.
      int caId = area.getId();
      int stepId = path.getId();
      int iEntryId = entry.getId();
      // At an AndApprovalStep a non-admin waits until the row becomes available; at any other step
      // a non-admin is refused at once.
      boolean bAndApprove = (path.getStep() instanceof AndApprovalStep);
      try {
        // The master lock is taken before the row is read, so the read, the check and the update
        // below all happen under the entry's lock.
        if (m_bAcquireLock) {
          m_ctx.getLockMgr().acquireMasterLock(entry.getLockEntityType(), entry.getId(), true);
        }
        try {
            // The row is keyed by company, collaboration area, step path id and entry id; null
            // means the entry has no row at this step.
            GenWflCaeCollAreaEntry entryFound = GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(m_ctx, m_ctx.getCompanyId(), caId, stepId, iEntryId);

            String username = m_ctx.getSecurityContext().getUserData().getUsername();
            if (!bAndApprove) {
                // Fails when the row is missing, or when a non-admin finds its flag is neither 'Y'
                // nor 'y'. For example, a non-admin meeting a row flagged 'N' gets false, while an
                // admin meeting the same row goes on and sets 'N' again.
                if ((null == entryFound) || (!area.isUserAdmin(username)) && ('Y' != entryFound.getAvailable()) && ('y' != entryFound.getAvailable())) {
                    if (m_bAcquireLock) {
                        m_ctx.getLockMgr().releaseMasterLockForThread(entry.getLockEntityType(), entry.getId());
                    }
                    return false;
                }
            } else {
                if (!area.isUserAdmin(username)) {
                    // Wait until the row becomes available again
                    while ((null != entryFound) && ('Y' != entryFound.getAvailable()) && ('y' != entryFound.getAvailable())) {
                          // The lock is dropped for the sleep so it is not held while waiting,
                          // then retaken before the row is read again, which keeps the final check
                          // and update under the lock.
                          if (m_bAcquireLock) {
                              m_ctx.getLockMgr().releaseMasterLockForThread(entry.getLockEntityType(), entry.getId());
                          }
                          // Polls every LockMgr.WAIT_POLL_TIME milliseconds with no upper bound;
                          // the loop ends only when the row is available or gone, or when a call
                          // throws.
                          int waitPollTime = LockMgr.WAIT_POLL_TIME;
                          try {
                              Thread.sleep(waitPollTime);
                          } catch (InterruptedException ie) {
                              // An interrupt only cuts the current sleep short; polling continues.
                              logger.debug("LeaveStepEvent for AndApproval step is interrupted for iEntryId="+iEntryId
                                           +", step path="+path.getIdPath());
                          }
                          if (m_bAcquireLock) {
                            m_ctx.getLockMgr().acquireMasterLock(entry.getLockEntityType(), entry.getId(), true);
                          }
                          // The row is re-read after the lock is retaken, because the loop
                          // condition tests this fresh copy.
                          entryFound = GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(m_ctx, m_ctx.getCompanyId(), caId, stepId, iEntryId);
                    }
                }
            }
            // Only the AND-approval path reaches here with a null row: either the row vanished
            // while waiting, or an admin found none.
            if (entryFound == null) {
                if (m_bAcquireLock) {
                    m_ctx.getLockMgr().releaseMasterLockForThread(entry.getLockEntityType(), entry.getId());
                }
                return false;
            }
            // Setting 'N' is the claim. A later non-admin call for the same row returns false at
            // ordinary steps, or waits at AND-approval steps, until the row is set back to 'Y' or
            // 'y'.
            entryFound.setAvailable('N');
            GenWflCaeCollAreaEntryTable.updateAvailability(m_ctx, entryFound);
        } catch (AustinException ee) {
            throw ee;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        } finally {
            // The finally releases the master lock on every exit from the inner block, including
            // the early returns.
            if (m_bAcquireLock) {
              m_ctx.getLockMgr().releaseMasterLockForThread(entry.getLockEntityType(), entry.getId());
            }
        }
      } catch (AustinException ee) {
        throw ee;
      }
      
      // Reached only after the row has been written as unavailable.
      return true;
  }

  public IEntrySet getAvailableEntrySet(ICollaborationArea area, IEntrySet esFromEvt, IStepAtPath path) throws AustinException
  {
    // Null is returned both for null input and when no entry could be claimed, so callers must
    // handle null either way.
    if (esFromEvt == null)
      return null;
    IEntrySet newEs = null;
    ArrayList entries = new ArrayList();

    m_ctx.getSecurityContext().getUserId();
    // Each non-null entry is claimed separately. Entries whose rows are missing or refused are
    // dropped, and claimed rows stay marked 'N' after this returns.
    for (Iterator ii = esFromEvt.getIterator(); ii.hasNext();) {
        IEntry entry = (IEntry) ii.next();
        if (entry == null) {
            continue;
        }
        if (lockCAERow(area, path, entry)) {
            entries.add(entry);
        }
    }
    // The kept entries are wrapped in a new set over the area's container; an empty result stays
    // null rather than an empty set.
    if (entries.size() > 0)
        newEs = AbstractEntrySet.getEntrySet(m_ctx, area.getContainer(), entries);
    return newEs;
  }

  private IEntrySet outScriptAndMoveOutSet(LeaveStepEvent evt) throws AustinException
  {
      IStepAtPath sourceStepAtPath = evt.getSourceStepAtPath();
      IWorkflowStep sourceStep = sourceStepAtPath.getStep();
      IEntrySet originalSet = evt.getEntrySet();
      AustinContext ctx = evt.getContext();
      ICollaborationArea area = evt.getCollaborationArea();
      
      IEntrySet availSet = null;
      IEntrySet outputSet = null;
      ctx.getPerfLog().beginIteration("LeaveStepEvent:: evt.getAvailableEntrySet()");
      // Claiming happens before the OUT() script runs. The event's entry set is then replaced with
      // only the claimed entries, possibly null, so the script and the step see just those.
      availSet = evt.getAvailableEntrySet(area, originalSet, sourceStepAtPath);
      evt.setEntrySet(availSet);
      ctx.getPerfLog().endIteration("LeaveStepEvent:: evt.getAvailableEntrySet()");
      
      // Ordinary steps run OUT() first and then compute the move-out set. A MergeStep computes the
      // move-out set first and runs OUT() only when some entries actually leave.
      if ((sourceStep != null) && !(sourceStep instanceof MergeStep)) {
          try {
              logger.debug("Running OUT() script function for step full path="
                      +sourceStepAtPath.getPathAsText());
              // Script failures are logged and swallowed, so a failing OUT() function does not
              // stop entries from leaving.
              evt.runScriptFunction(sourceStep, "OUT", sourceStepAtPath.getPathAsText());
          } catch (Exception e) {
              logger.error("OUT() script execution exception=" + e + ", event=" + evt);
          }
          // The OUT() script above may have modified the event's entry set.
          outputSet = sourceStep.getEntrySetForMoveOut(evt, availSet, sourceStepAtPath);
          // A null move-out set means nothing leaves now; staticEventHandler then posts no events.
          if (outputSet == null) {
              return null;
          }
      } else if ((sourceStep != null) && (sourceStep instanceof MergeStep)) {
          // For a merge step the step alone decides who leaves, before any script runs.
          outputSet = sourceStep.getEntrySetForMoveOut(evt, availSet, sourceStepAtPath);
          if (outputSet == null) {
              return null;
          }
          try {
              logger.debug("Running OUT() script function for step full path="
                      +sourceStepAtPath.getPathAsText());
              evt.runScriptFunction(sourceStep, "OUT", sourceStepAtPath.getPathAsText());
          } catch (Exception e) {
              logger.error("OUT() script execution exception=" + e + ", event=" + evt);
          }
      }
      
      IStepAtPath priorStepAtPath = evt.getPriorStepAtPath();
      // Set the exit value for the enclosing NestedWorkflowStep, so we can use this exit value
      // in the NestedWorkflowStep's getNextStepForExitValue()
      //
      if ( (sourceStep != null) && (sourceStep instanceof NestedWorkflowStep)
           && (priorStepAtPath.pathDepth() > sourceStepAtPath.pathDepth()) ) 
      {
          // A prior path deeper than the source path, for example depth 2 against depth 1, means
          // the entries just came out of the nested workflow. The inner step they left picks
          // SUCCESS or FAILURE, and any other inner step yields TIMEOUT.
          IWorkflowStep priorActualStep = priorStepAtPath.getStep();
          String fullPath = sourceStepAtPath.getPathAsText();
          if (priorActualStep instanceof SuccessStep) {
              outputSet.setExitValues(fullPath, WorkflowStepExitValueEnum.SUCCESS_ENUM.db);
          } else if (priorActualStep instanceof FailureStep) {
              outputSet.setExitValues(fullPath, WorkflowStepExitValueEnum.FAILURE_ENUM.db);
          } else  {
              outputSet.setExitValues(fullPath, WorkflowStepExitValueEnum.TIMEOUT_ENUM.db);
          }
      }
      
      // Also null when the source step is null, because neither branch above then sets outputSet.
      return outputSet;
  }

    /**
     * Returns one list per exit value, aligned with stepExitValues after FIXIT has been appended,
     * so result[i] holds the entries leaving by stepExitValues.get(i); staticEventHandler relies
     * on this alignment.
     */
    public ArrayList[] partitionEntriesByExitValue(LeaveStepEvent event, ArrayList stepExitValues) throws AustinException
    {
        IStepAtPath sourceStepAtPath = event.getSourceStepAtPath();
        IWorkflowStep sourceStep = sourceStepAtPath.getStep();
        String fullPath = sourceStepAtPath.getPathAsText();
        
        ICollaborationArea area = event.getCollaborationArea();
        ITrigoObjectSet entrySetToPartition = event.getEntrySet();


        // Adds FIXIT exit value to better support the FIXIT workflow.
        //
        stepExitValues.add(WorkflowStepExitValueEnum.FIXIT_ENUM.db);

        // The caller's list is mutated, so the handler's stepExitValues also gains FIXIT as its
        // last element, and FIXIT entries get their own partition.
        String defaultExitValue = null;
        int defaultNextIndex = -1;

        // The default is the first sorted exit value that is neither TIMEOUT nor FIXIT
        String sortedExitValues[] = (String[]) stepExitValues.toArray(new String[0]);
        // A sorted copy picks the default in a fixed way without reordering the caller's list;
        // Arrays.sort needs every exit value to be a non-null String.
        Arrays.sort(sortedExitValues);
        int index = 0;
        defaultExitValue = sortedExitValues[index];
        // The scan stops at the last element even if that element is TIMEOUT or FIXIT. With only
        // TIMEOUT plus the appended FIXIT, the default is whichever of the two sorts last; with an
        // empty input the default is FIXIT.
        while 
          ( 
           (  defaultExitValue.equals(WorkflowStepExitValueEnum.TIMEOUT_ENUM.db)
              || defaultExitValue.equals(WorkflowStepExitValueEnum.FIXIT_ENUM.db)
           )
           && (index < stepExitValues.size()-1)
          ) 
        {
          defaultExitValue = sortedExitValues[++index];
        }
        // indexOf maps the default back to its position in the unsorted list. With duplicate exit
        // values the first occurrence wins, and partitions at later duplicate positions stay
        // empty.
        defaultNextIndex = stepExitValues.indexOf(defaultExitValue);

        // Every slot gets a list, so an unused exit value yields an empty list rather than null,
        // which the caller checks by size.
        ArrayList nextStepPartitions[] = new ArrayList[stepExitValues.size()];
        for (int ii = 0; ii < nextStepPartitions.length; ii++) {
            nextStepPartitions[ii] = new ArrayList();
        }

        IEntry entry;
        for (Iterator ii = entrySetToPartition.getIterator(); ii.hasNext(); ) {
            entry = (IEntry) ii.next();

            int nextIndex;
            String exitValue = entry.getExitValue(fullPath);

            logger.debug("LeaveStepEvent("+fullPath+").partitionEntriesByExitValue before e.v. sanity check, entry="+entry.hashCode()
                         +", exitValue="+entry.getExitValue(fullPath));
            // 
            // If the exit value is not set properly for this entry, because for instance
            // it was created new while a workflow was in progress, then use the
            // default exit value.
            //
            if ( (null == exitValue) || (stepExitValues.indexOf(exitValue) < 0) ) {
                nextIndex = defaultNextIndex;
                // The default is written back to the entry at this path, so later reads of its
                // exit value see the value it was routed by.
                entry.setExitValue(fullPath, defaultExitValue);
            } else {
                // A valid exit value routes to its first position in the caller's list.
                nextIndex = stepExitValues.indexOf(exitValue);
            }
            logger.debug("LeaveStepEvent("+fullPath+").partitionEntriesByExitValue after e.v. sanity check, entry="+entry.hashCode()
                         +", exitValue="+entry.getExitValue(fullPath));
                                                
            nextStepPartitions[nextIndex].add(entry);
        }

        return nextStepPartitions;
    }

  /**
   * The entries go through claiming, the OUT() script and partitioning in that order, and then
   * each non-empty partition becomes one posted event.
   */
  public void staticEventHandler(LeaveStepEvent evt) throws AustinException
  {
    IStepAtPath sourceStepAtPath = evt.getSourceStepAtPath();
    IWorkflowStep sourceStep = sourceStepAtPath.getStep();
    ICollaborationArea area = evt.getCollaborationArea();
    
    
    // Timeout events are refused with an AustinException before any row is claimed.
    if (evt instanceof TimeoutEvent) {
      throw new AustinException("LeaveStep.eventHandler unexpectedly seeing TimeoutEvent="+evt);
    }

    // Run the OUT() script and determine the entries that move out of this step.

    IEntrySet outputSet = outScriptAndMoveOutSet(evt);
    
    // Nothing moved out, so no history entry is logged and no event is posted.
    if (outputSet == null) {
        return;
    }
    // From here on the event carries exactly the leaving entries, which partitioning and the
    // history log read.
    evt.setEntrySet(outputSet);
     // This step has completed processing for these entries
     // so we manufacture a set of EnterStep/LeaveStep events 
     // for them

     // Partition the entries based on its exit value
     //

    ArrayList stepExitValues = new ArrayList(sourceStep.getExitValues());
    // A copy of the step's exit values is passed because partitioning appends FIXIT to it; index
    // ii of the partitions then matches stepExitValues.get(ii) in the loop below.
    ArrayList nextStepPartitions[] = partitionEntriesByExitValue(evt, stepExitValues);

    // History is logged once for the whole leaving set, before any follow-up event is posted.
    ColAreaHistory.logColAreaEntryEvent(evt);

    // Only the first exception is kept; later partitions are still handled, so a failure for one
    // exit value does not hold back the others.
    Exception firstFailure = null;
    // Send a copy to each next step
    for (int ii = 0; ii < nextStepPartitions.length; ii++) {
      
        if (nextStepPartitions[ii].size() == 0) {
            // No entries for this step
            // 
            continue;
        }

        String fromExitValue = (String) stepExitValues.get(ii);
        IStepAtPath nextStepPaths[];
        HashSet nextSteps = new HashSet();
        IWorkflowStep aNextStep = null;
        // A normal exit value maps to the step names the source step defines for it. The FIXIT
        // partition uses the marker name Fixit, which the loop below resolves to the workflow's
        // fixit step.
        if (!fromExitValue.equals(WorkflowStepExitValueEnum.FIXIT_ENUM.db)) {
            nextSteps = (HashSet) sourceStep.getNextStepsForExitValue(fromExitValue);
            nextStepPaths = new IStepAtPath[nextSteps.size()];
        } else {
            nextSteps.add("Fixit");
            nextStepPaths = new IStepAtPath[1];
        }

        // Step names are resolved in the source step's own workflow and turned into sibling paths
        // at the same depth as the source.
        Map stepsMap = sourceStep.getWorkflow().getSteps();
        boolean hasSuccessNextStep = false;
        boolean hasFailureNextStep = false;
        boolean hasFixitNextStep = false;
        int counter = 0;
        for (Iterator si = nextSteps.iterator(); si.hasNext();) {
            String stepName = (String) si.next();
            aNextStep = null;
            if (!stepName.equals("Fixit")) {
                aNextStep = (IWorkflowStep) stepsMap.get(stepName);
                nextStepPaths[counter] = sourceStepAtPath.getSibling(aNextStep);
            } else {
                aNextStep = area.getWorkflow().getFixitStep();
                nextStepPaths[counter] = StepAtPath.getWorkflowFixitStep(evt.getContext(), area.getWorkflow());
            }
            // These flags record whether any target is a success, failure or fixit step; further
            // down they override routing to the listed next steps.
            if (aNextStep instanceof SuccessStep) {
                hasSuccessNextStep = true;
            } else if (aNextStep instanceof FailureStep) {
                hasFailureNextStep = true;
            } else if (aNextStep instanceof FixitStep) {
                hasFixitNextStep = true;
            }
            counter++;
        }

         IStepAtPath priorStepAtPath = evt.getPriorStepAtPath();
         try {
           IEntrySet enterSet = AbstractEntrySet.getEntrySet(evt.getContext(),
                                                             area.getContainer(),
                                                             nextStepPartitions[ii]);
           // The branches below are tested in order, and the first match decides the single event
           // for this partition. For example, a top-level FixitStep leaving by CHECKIN gets a
           // CheckinEvent even when a target is the fixit step.
           AbstractWorkflowEvent newEvt = null;
           // If the sourceStep is a nested workflow step that we just
           // entered to, then enter its initial step.
           //
           if (sourceStep instanceof NestedWorkflowStep) {                
               // Equal depths mean the entries are just entering the nested workflow step, so they
               // go to its initial inner step. A deeper prior path means they are coming back out,
               // so they go to the step's next steps.
               if (priorStepAtPath.pathDepth() == sourceStepAtPath.pathDepth()) {
                   // Send each entry set to the initial step of the nested workflow.
                   // 
                   IStepAtPath initialStepPath = sourceStepAtPath.getNestedWorkflowInitialStep();
                   newEvt = new EnterStepsEvent(evt.getContext(),
                                                area,
                                                enterSet,
                                                "",
                                                sourceStepAtPath,
                                                new IStepAtPath[] { initialStepPath },
                                                m_bAcquireLock);
                   logger.debug("LeaveStepEvent "
                                +" NestedWorkflowStep initial entry, generates event=" + newEvt);
               } else {
                   // Send each entry set to the next steps of the nested workflow step.
                   // 
                   newEvt = new EnterStepsEvent(evt.getContext(),
                                                area,
                                                enterSet,
                                                "",
                                                sourceStepAtPath,
                                                nextStepPaths,
                                                m_bAcquireLock);
                   logger.debug("LeaveStepEvent "
                                +"NestedWorkflowStep final exit, generates event=" + newEvt);
               }
           } else if ( ((sourceStep instanceof SuccessStep) && (1 < sourceStepAtPath.pathDepth())) 
                       || ((sourceStep instanceof FailureStep) && (1 < sourceStepAtPath.pathDepth())) ) 
           {
               // A success or failure step inside a nested workflow (depth above 1) ends that
               // workflow. Its entries get SUCCESS or FAILURE at this path and are sent to the
               // enclosing step's path.
               IStepAtPath enclosingStepPath = sourceStepAtPath.getParent();
               String nestedWflStepPath = sourceStepAtPath.getPathAsText();                                                
               if (sourceStep instanceof SuccessStep) {
                   enterSet.setExitValues(nestedWflStepPath, WorkflowStepExitValueEnum.SUCCESS_ENUM.db);
               } else if (sourceStep instanceof FailureStep) {
                   enterSet.setExitValues(nestedWflStepPath, WorkflowStepExitValueEnum.FAILURE_ENUM.db);
               } else  {
                   enterSet.setExitValues(nestedWflStepPath, WorkflowStepExitValueEnum.TIMEOUT_ENUM.db);
               }
               // Send back to the enclosing workflow.
               newEvt = new EndNestedWorkflowEvent(evt.getContext(),
                                                   area,
                                                   enterSet,
                                                   "",
                                                   sourceStepAtPath,
                                                   new IStepAtPath[] { enclosingStepPath });
               logger.debug("LeaveStepEvent "
                            +"generates EndNestedWorkflowEvent leaving nested workflow final step "
                            +", generates event=" + newEvt);
               
           } else if (sourceStep instanceof FixitStep 
                      && (1 < sourceStepAtPath.pathDepth()) ) 
           {
               // A fixit step below the top level is an error; the catch below handles it like any
               // other failure for this partition.
               throw new AustinException("Unexpected (sourceStep instanceof FixitStep) && (1 < sourceStepAtPath.pathDepth()), sourceStep="+sourceStepAtPath.getIdPath());
           } else if     (sourceStep instanceof FixitStep
                          && (fromExitValue.equals(WorkflowStepExitValueEnum.CHECKIN_ENUM.db)) )                               
           {
               // CHECKIN coming out of the FIXIT step checks the entries in.
               //
               newEvt = new CheckinEvent(evt.getContext(),
                                         evt.getCollaborationArea(),
                                         enterSet,
                                         "",
                                         sourceStepAtPath);
               logger.debug("LeaveStepEvent "
                            +"sourceStep instanceof FixitStep && exitValue==CHECKIN, "
                            +"generates event=" + newEvt);
                                                
           }  else if     (sourceStep instanceof FixitStep
                           && (fromExitValue.equals(WorkflowStepExitValueEnum.DROP_ENUM.db)) )                               
           {
            // DROP coming out of the FIXIT step drops the entries.
            //
            newEvt = new DropEvent(evt.getContext(),
                                      evt.getCollaborationArea(),
                                      enterSet,
                                      "",
                                      sourceStepAtPath);
            logger.debug("LeaveStepEvent "
                         +"sourceStep instanceof FixitStep, "
                         +"generates event=" + newEvt);
                                                
           } else if (hasFixitNextStep) {
               IStepAtPath fixitStepPath = StepAtPath.getWorkflowFixitStep(evt.getContext(), area.getWorkflow());
               newEvt = new EnterStepsEvent(evt.getContext(),
                                            area,
                                            enterSet,
                                            "",
                                            sourceStepAtPath,
                                            new IStepAtPath[] { fixitStepPath },
                                            m_bAcquireLock);
               logger.debug("LeaveStepEvent "
                            +"hasFixitNextStep, "
                            +"generates event=" + newEvt);
           } else if ((sourceStep instanceof SuccessStep)) {                                    
               newEvt = new CheckinEvent(evt.getContext(),
                                            evt.getCollaborationArea(),
                                            enterSet,
                                            "",
                                            sourceStepAtPath);
               logger.debug("LeaveStepEvent "
                            +"sourceStep instanceof SuccessStep, "
                            +"generates event=" + newEvt);
           } else if ((sourceStep instanceof FailureStep)) {                                    
               newEvt = new DropEvent(evt.getContext(),
                                            evt.getCollaborationArea(),
                                            enterSet,
                                            "",
                                            sourceStepAtPath);
               logger.debug("LeaveStepEvent "
                            +"sourceStep instanceof FailureStep, "
                            +"generates event=" + newEvt);
           } else if (hasFailureNextStep) {                  
               IStepAtPath failureStepPath = sourceStepAtPath.getMyWorkflowFailureStep();
               newEvt = new EnterStepsEvent(evt.getContext(),
                                            area,
                                            enterSet,
                                            "",
                                            sourceStepAtPath,
                                            new IStepAtPath[] { failureStepPath },
                                            m_bAcquireLock);
               logger.debug("LeaveStepEvent "
                            +"hasFailureNextStep, "
                            +"generates event=" + newEvt);
           } else if (hasSuccessNextStep) {                  
               IStepAtPath successStepPath = sourceStepAtPath.getMyWorkflowSuccessStep();
               newEvt = new EnterStepsEvent(evt.getContext(),
                                            area,
                                            enterSet,
                                            "",
                                            sourceStepAtPath,
                                            new IStepAtPath[] { successStepPath },
                                            m_bAcquireLock);
               logger.debug("LeaveStepEvent "
                            +"hasSuccessNextStep, "
                            +"generates event=" + newEvt);
           } else {
               // Otherwise, send each entry set to the next steps.
               // 
               newEvt = new EnterStepsEvent(evt.getContext(),
                                            area,
                                            enterSet,
                                            "",
                                            sourceStepAtPath,
                                            nextStepPaths,
                                            m_bAcquireLock);
               logger.debug("LeaveStepEvent "
                            +"general case"
                            +", generates event=" + newEvt);

           }
 
           
           // When entries are reserved at the source step, a ReleaseActiveLockEvent is posted
           // ahead of the move event.
           IEntrySet releaseFromActiveList = evt.getCollaborationArea().getReservedEntries(enterSet, sourceStepAtPath);
           if (null != releaseFromActiveList) {
             ReleaseActiveLockEvent releaseLock = new ReleaseActiveLockEvent(evt.getContext(),
                                                                             area,
                                                                             enterSet,
                                                                             "",
                                                                             sourceStepAtPath);
             evt.getContext().getWorkflowMgr().postEvent(releaseLock);
           }
           evt.getContext().getWorkflowMgr().postEvent(newEvt);
           
         } catch (Exception ee) {
           // Every failure is printed, but only the first one is rethrown after the loop.
           if (null == firstFailure) {
             firstFailure = ee;
           }
           ee.printStackTrace();
           // No event moves this exit value's entries, so they are made available in the step again.
           try {
             // Setting these rows back to 'Y' undoes the claim made by lockCAERow for this
             // partition only. Those entries can then leave the step later, while events already
             // posted for other partitions stand.
             for (Iterator ei = nextStepPartitions[ii].iterator(); ei.hasNext();) {
               GenWflCaeCollAreaEntry cae = GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(evt.getContext(),
                   evt.getContext().getCompanyId(), area.getId(), sourceStepAtPath.getId(), ((IEntry) ei.next()).getId());
               if (null != cae) {
                 cae.setAvailable('Y');
                 GenWflCaeCollAreaEntryTable.updateAvailability(evt.getContext(), cae);
               }
             }
           } catch (Exception ae) {
             // A failure while resetting is printed and ignored, so the remaining partitions still
             // run.
             ae.printStackTrace();
           }
         }
     }
     // After all partitions have run, an AustinException is rethrown as it is, and any other
     // exception is wrapped in one carrying its toString text.
     if (null != firstFailure) {
       if (firstFailure instanceof AustinException) {
         throw (AustinException) firstFailure;
       }
       throw new AustinException(firstFailure.toString());
     }
 }

  public String tweakAttributesForLogging(HashMap attrs, IEntry entry) throws AustinException
  {

    // The exit value is stored as a one-element list, the same list form used for COMMENT.
    ArrayList exitValues = new ArrayList();

    IStepAtPath stepPath = getSourceStepAtPath();
    if (stepPath == null) {
      throw new AustinException("null sourceStepAtPath");
    }
    // The value can be null when the entry has no exit value at this path.
    String exitValue = entry.getExitValue(stepPath.getPathAsText());
    exitValues.add(exitValue);
    attrs.put("EXIT_VALUE", exitValues);

    // COMMENT is added only for a non-empty comment.
    if (getComment().length() > 0) {
      ArrayList comments = new ArrayList();
      comments.add(getComment());
      attrs.put("COMMENT", comments);
    }

    // Always returns null; all results reach the caller through attrs.
    return null;
  }
}
