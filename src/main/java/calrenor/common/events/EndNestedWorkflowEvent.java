/*
 * Handles the end of a nested workflow by moving an event's entries from one source step-at-path
 * to one or more destination steps-at-paths in a collaboration area. For each destination in turn
 * it logs history, ensures each entry has a collaboration-area-entry row at the destination
 * (inserting one with the effective deadline when absent), deletes the source rows on the first
 * pass, marks the destination rows available, and posts a leave event when the destination is
 * itself a nested workflow step. Each row change runs under that entry's master lock, released in
 * a finally block. After all destinations, every entry is notified that it entered a step.
 * tweakAttributesForLogging supplies the prior-step and comment placeholders for the history
 * record.
 */
package calrenor.common.events;

import austin.context.AustinContext;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.enum_.gen.WorkflowStepExitValueEnum;
import austin.error.AustinException;
import austin.gendb.GenWflCaeCollAreaEntry;
import austin.gendb.GenWflCaeCollAreaEntryTable;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;

import calrenor.common.ColAreaHistory;
import calrenor.common.CollaborationArea;
import calrenor.common.WorkflowDeadline;
import calrenor.common.steps.FixitStep;
import calrenor.common.steps.NestedWorkflowStep;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowEvent;
import calrenor.interfaces.IWorkflowEventHandler;
import calrenor.interfaces.IWorkflowStep;

/*****************************************************************************
 * EndNestedWorkflowEvent handler
 *****************************************************************************/

public class EndNestedWorkflowEvent extends EnterStepsEvent {

  /*----------------------------------------------------------------------------*/
  /*            Constructor(s)                                                  */
  /*----------------------------------------------------------------------------*/

  public EndNestedWorkflowEvent( AustinContext pcontext
                               , ICollaborationArea pcollaborationArea
                               , IEntrySet pentrySet
                               , String pcomment
                               , IStepAtPath psourceStepAtPath
                               , IStepAtPath[] pdestinationStepAtPaths)
  {
    super( pcontext, pcollaborationArea, pentrySet, pcomment
         , psourceStepAtPath, pdestinationStepAtPaths);
    setEventType( ColAreaEventTypeEnum.ENDNESTEDWORKFLOW_ENUM);
  }

  /*----------------------------------------------------------------------------*/
  /*             IWorkflowEventHandler implentation                             */
  /*----------------------------------------------------------------------------*/

  // Returns the IWorkflowEventHandler responsible for handling this event.

  public IWorkflowEventHandler getHandler() { return this; }

  public void handleEvent( IWorkflowEvent pevent)
    throws AustinException {
    // The cast means this handler accepts only EndNestedWorkflowEvent instances; any other event
    // type fails with ClassCastException.
    staticEventHandler(( EndNestedWorkflowEvent) pevent);
  }

  /*----------------------------------------------------------------------------*/

  public static void staticEventHandler( EndNestedWorkflowEvent pevent)
    throws AustinException {
    AustinContext context = pevent.getContext();
    int company_id = context.getCompanyId();
    ICollaborationArea collaborationArea = pevent.getCollaborationArea();
    int collAreaId = collaborationArea.getId();

    IEntrySet entrySet = pevent.getEntrySet();

    // Capture the source path (from where we are exiting the nested workflow)

    IStepAtPath sourceStepAtPath = pevent.getSourceStepAtPath();
    // A null source is allowed: sourcePath becomes null, sourcePathId takes the default value, and
    // no source rows are deleted later.
    String sourcePath = (null != sourceStepAtPath) ? sourceStepAtPath.getPathAsText() : null;
    int sourcePathId
      = (null != sourceStepAtPath)
         ? sourceStepAtPath.getId()
         : Checks.PATH_ID_DEFAULT_VALUE;

    // Pre-check (or internal error if no destinationStepAtPaths)

    IStepAtPath[] destinationStepAtPaths = pevent.getDestinationStepsAtPaths();
    // Only null is rejected here; an empty array passes, skips all per-destination work, and only
    // the final notification loop runs.
    if (null == destinationStepAtPaths) {
      throw new AustinException( "destinationStepsAtPaths unexpectedly null");
    }

    entrySet.getIdSource().getIds();

    StringBuffer entryErrors = new StringBuffer();
    int caeEntriesInserted = 0;
    int changesPosted = 0;

    try {
      // Create new caeEntry log entries and continue
      for (int iDest = 0; iDest < destinationStepAtPaths.length; iDest++) {

        // The first pass alone deletes source rows and, when there are three or more destinations,
        // logs the event.
        boolean firstDestinationStep = (0 == iDest);

        IStepAtPath destStepAtPath = destinationStepAtPaths[ iDest];
        IWorkflowStep destStep = destStepAtPath.getStep();
        WorkflowDeadline.StepAtPathIdAndDate deadline;
        // The deadline may be null, in which case the inserted row gets the default path id and a
        // null deadline date.
        deadline = WorkflowDeadline.effectiveDeadline( context, collaborationArea, destStepAtPath);
        String caeEntryData = "";

        // With at most 2 destination steps, a separate single-destination event
        // is logged for each one; otherwise the whole event is logged.
        EndNestedWorkflowEvent eventForLogging = null;
        // With three or more destinations, the whole event is logged once, on the first pass.
        if (2 >= destinationStepAtPaths.length) {
          IStepAtPath[] thisDestPathArray = new IStepAtPath[ 1];
          thisDestPathArray[ 0] = destStepAtPath;
          eventForLogging = new EndNestedWorkflowEvent( context, collaborationArea, entrySet
                                                          , "", sourceStepAtPath, thisDestPathArray);
          logger.debug( "EndNestedWorkflowEvent generates exploded event for logging = " + eventForLogging);
        }
        else {
          eventForLogging = pevent;
          logger.debug( "EndNestedWorkflowEvent = " + pevent);
        }
        // With 2 destinations, each pass logs its own single-destination event, giving two history
        // records. With 3 destinations, the original event is logged once, on pass 0 only.
        if (2 >= destinationStepAtPaths.length || firstDestinationStep) {
          ColAreaHistory.logColAreaEntryEvent( eventForLogging);
        }

        // We create a cae entry for each entry in the entrySet
        GenWflCaeCollAreaEntry newCae = null;

        for (Iterator it = entrySet.getIterator(); it.hasNext();) {
          IEntry entry = ( IEntry) it.next();
          int id = entry.getId();

          GenWflCaeCollAreaEntry caeEntry = null;
          // The lock is taken before the try so the finally block below releases it exactly once
          // per entry, including when the row work throws.
          context.getLockMgr()
            .acquireMasterLock( entry.getLockEntityType(), entry.getId(), true);
          try {

            // The row is looked up by area, destination path DB id and entry id; an existing row
            // is left as it is and only its data is read.
            caeEntry = GenWflCaeCollAreaEntryTable
              .getByCaStepPathIdEntryId( context, company_id, collAreaId
                                        , destStepAtPath.getPathDb().getId(), id);

            if (null != caeEntry) {
              // no-op (but keep OLD initial data, for now)
              caeEntryData = caeEntry.getData();
            }
            else {
              // Ensure setting of any element type specific item within the Update CAE entry.
              caeEntryData = CollaborationArea.caeRowInitialData( destStep);

              // A new row starts with availability 'N', initial data from the destination step,
              // and the deadline id and date; the availability loop below switches it to 'Y'.
              GenWflCaeCollAreaEntryTable.insert
                ( context, new GenWflCaeCollAreaEntry( company_id, collAreaId, id, destStepAtPath.getPathDb().getId()
                                                     , (null != deadline
                                                        ? deadline.getId()
                                                        : Checks.PATH_ID_DEFAULT_VALUE)
                                                     , (null != deadline
                                                        ? deadline.getDate() : null)
                                                     , caeEntryData, 'N'
                                                     , -1));
            }
            // Now delete source caeEntry.
            if (null != sourceStepAtPath) {
              // The source row is deleted only on the first destination pass, because later passes
              // would find it already gone.
              if (firstDestinationStep) {
                GenWflCaeCollAreaEntryTable
                  .delByCaStepPathIdEntryId
                  ( context, company_id, collaborationArea.getId(), sourcePathId, id);
              }
            }
          }
          catch( Exception ex ) {
            // Only AustinException propagates. Any other exception is printed and rethrown as an
            // AustinException.
            if ( ex instanceof AustinException ) {
              throw (AustinException) ex;
            }
             // Non-AustinException failures are printed and wrapped with the entry id, so callers
             // only need to handle AustinException.
             ex.printStackTrace();
             throw new AustinException( "EndNestedWorkflowEvent failed for entryId=" + id + ": " + ex);
          }
          finally {
            context.getLockMgr().releaseMasterLockForThread( entry.getLockEntityType(), entry.getId());
          }
        }

        AbstractWorkflowEvent leaveEvent = null;

        // For a nested-workflow destination, the entries' exit value at the source path is set to
        // DONE, and a leave event for the destination step is built with the source as its prior
        // step; it is posted only after this destination's rows are made available.
        if (destStep instanceof NestedWorkflowStep) {
          // mark the entries as done in the source step
          entrySet.setExitValues( sourcePath, WorkflowStepExitValueEnum.DONE_ENUM.db);
          leaveEvent =
            new LeaveStepEvent( context, collaborationArea, entrySet, "", destStepAtPath);
          leaveEvent.setPriorStepAtPath( sourceStepAtPath);
          logger.debug( "EndNestedWorkflowEvent for NestedWorkflowStep, leave evt= " + leaveEvent);
        }
        else if (( destStep instanceof FixitStep) && ( 1 < destStepAtPath.pathDepth())) {
          throw new AustinException
              ( "Unexpected (destStep instanceof FixitStep) && (1 < destStepAtPath.pathDepth())"
                + ", destStep=" + destStepAtPath.getIdPath());
        }

        // now we update all entries to available = Y
        for (Iterator it = entrySet.getIterator(); it.hasNext();) {
          IEntry entry = ( IEntry) it.next();
          int id = entry.getId();
          GenWflCaeCollAreaEntry caeEntry = null;
          context.getLockMgr()
            .acquireMasterLock( entry.getLockEntityType(), entry.getId(), true);
          try {
            // By this point each entry is expected to have a row at the destination; a missing row
            // raises AustinException naming the path and entry.
            caeEntry = GenWflCaeCollAreaEntryTable
              .getByCaStepPathIdEntryId
              ( context, company_id, collAreaId, destStepAtPath.getId(), id);
            if (null != caeEntry) {
              caeEntry.setAvailable( 'Y');
              GenWflCaeCollAreaEntryTable.updateAvailability( context, caeEntry);
            }
            else {
              throw new AustinException
                  ( "EndNestedWorkflowEvent got null caeEntry for path=" + destStepAtPath.getIdPath()
                    + " (id=" + destStepAtPath.getId() + ")"
                    + ", entryId=" + id);
            }
          }
          catch( Exception ex ) {
            if ( ex instanceof AustinException ) {
              throw (AustinException) ex;
            }
             ex.printStackTrace();
             throw new AustinException( "EndNestedWorkflowEvent failed to update availability for entryId=" + id + ": " + ex);
          }
          finally {
            context.getLockMgr().releaseMasterLockForThread( entry.getLockEntityType(), entry.getId());
          }
        }
        // Posting happens after the availability loop, so the leave event is issued only once
        // every entry's destination row has been set to 'Y'.
        if (null != leaveEvent) {
          // Now post the leave event for the nested workflow step
          context.getWorkflowMgr().postEvent( leaveEvent);
        }
      }

      // notify all the entries they entered the step

      for (Iterator mit = entrySet.getIterator(); mit.hasNext();) {
        // Each entry is notified once in total, after all destinations are processed, not once per
        // destination.
        IEntry entry = ( IEntry) mit.next();
        entry.notifyEnteredStep();
      }
    }
    catch (AustinException ex) {
      throw ex;
    }
  }

  /**
   * Adds the prior step and the comment to the attributes and returns the
   * path of the first destination step for logging.
   */
  /*----------------------------------------------------------------------------*/
  /*             IWorkflowEvent implentation                                    */
  /*----------------------------------------------------------------------------*/

  public String tweakAttributesForLogging(HashMap pattributes) throws AustinException {

    // Each placeholder value is stored as a one-element ArrayList under its name. PRIOR_STEP is
    // added only when there is a source step. COMMENT is added only when there is a source step
    // and the comment is non-empty.
    IStepAtPath srcStepAtPath = getSourceStepAtPath();
    IStepAtPath[] destStepsAtPaths = getDestinationStepsAtPaths();
    if (null == destStepsAtPaths) {
      throw new AustinException( "destinationStepsAtPaths unexpectedly null");
    }

    if (null != srcStepAtPath) {
      ArrayList priorStepPlaceholderValues = new ArrayList();
      priorStepPlaceholderValues.add( srcStepAtPath.getPathAsText());
      pattributes.put( "PRIOR_STEP", priorStepPlaceholderValues);

      // Is there a comment ????

      String comment = getComment();
      // Events built for exploded logging carry an empty comment, so no COMMENT placeholder is
      // added for them.
      if (0 < comment.length()) {
        ArrayList commentPlaceholderValues = new ArrayList();
        commentPlaceholderValues.add( comment);
        pattributes.put( "COMMENT", commentPlaceholderValues);
      }
    }

    // Requires at least one destination; the returned text is always the first destination's path,
    // even when the event has several.
    return destStepsAtPaths[ 0].getPathAsText();
  }

}
