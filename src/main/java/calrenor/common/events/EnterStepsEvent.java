/*
 * Moves a set of workflow entries into one or more destination steps and records that move.
 * staticEventHandler maps entry ids to primary keys and opens a transaction if the caller has
 * none. It then runs processDestinationStep once per destination, in array order, and finally
 * notifies each entry. For each destination, processDestinationStep logs history and creates or
 * reuses each entry's collaboration-area-entry (CAE) row through entryEnterStep, which also
 * removes the source row. It then runs the step's IN script, sends email, lets handleStepEntrance
 * choose a follow-up event, flags the rows available through makeEntryAvailable, and posts that
 * event. Every per-entry row change takes that entry's repository master lock when m_bAcquireLock
 * is set.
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

import org.apache.log4j.Category;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.ITrigoObjectSet;

import calrenor.common.ColAreaHistory;
import calrenor.common.CollaborationArea;
import calrenor.common.WorkflowDeadline;
import calrenor.common.steps.AbstractStep;
import calrenor.common.steps.AutomatedStep;
import calrenor.common.steps.FixitStep;
import calrenor.common.steps.MergeStep;
import calrenor.common.steps.NestedWorkflowStep;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowEvent;
import calrenor.interfaces.IWorkflowEventHandler;
import calrenor.interfaces.IWorkflowStep;

/**
 * Workflow event that acts as its own handler, so its data and its lock flag live on one object.
 */
public class EnterStepsEvent
	extends AbstractWorkflowEvent
	implements IWorkflowEventHandler
{
	public EnterStepsEvent(
		AustinContext context,
		ICollaborationArea workflow,
		IEntrySet entrySet,
		String comment,
		IStepAtPath sourceStepAtPath,
		IStepAtPath[] destinationStepsAtPaths)
	{
		// The short form always acquires the master lock for each entry.
		this(context, workflow, entrySet, comment,
				sourceStepAtPath, destinationStepsAtPaths,
				true);
	}

	/** if bAcquireLock, will acquire repository masterlock for
	 *  each entry of entryset while updating it,
	 *  and release the lock afterwards
	 */
	public EnterStepsEvent(
			AustinContext context,
			ICollaborationArea workflow,
			IEntrySet entrySet,
			String comment,
			IStepAtPath sourceStepAtPath,
			IStepAtPath[] destinationStepsAtPaths,
			boolean bAcquireLock)
	{
		super(context, workflow, entrySet, comment,
				sourceStepAtPath, destinationStepsAtPaths);
		// The event type is what history logging records for this move.
		this.setEventType(ColAreaEventTypeEnum.ENTERSTEPS_ENUM );

		// Read by every per-entry update below and passed on to any LeaveStepEvent built for an
		// automated step.
		m_bAcquireLock = bAcquireLock;
	}

	/**
	 * Returning this means the workflow manager calls handleEvent on the same object that carries
	 * m_bAcquireLock.
	 */
	public IWorkflowEventHandler getHandler()
	{return this;}

	/** Interface IWorkflowEventHandler
	 *  workflow specific logic here
	 *
	 *  May explode event for multiple steps -- "fork"
	 *
	 */
	public void handleEvent(IWorkflowEvent evt)
	  throws AustinException
	{
		/** This event will write onto the workflow
		 */
		EnterStepsEvent destEvt = (EnterStepsEvent) evt;
		// The cast throws ClassCastException for any other event type; the lock flag used later is
		// this object's field, not evt's.
		staticEventHandler(destEvt);
	}

	public void staticEventHandler(EnterStepsEvent evt)
			throws AustinException
	{
		AustinContext context = evt.getContext();

		ITrigoObjectSet entrySet = evt.getEntrySet();

		IStepAtPath[] romDestStepsAtPaths = evt.getDestinationStepsAtPaths();
		// Checked before any transaction is opened, so a null array leaves the database untouched.
		if ( null == romDestStepsAtPaths )
			throw new AustinException("destinationStepsAtPaths unexpectedly null");

		// Keys are the entry id as a String, e.g. id 42 gives "42", the same form
		// processDestinationStep uses for lookup; a repeated id keeps its last key.
		HashMap primaryKeyRetrieval = new HashMap(entrySet.getSize());
		Iterator iter = entrySet.getIterator();
		while ( iter.hasNext() )
		{
			IEntry entry = (IEntry) iter.next();
			primaryKeyRetrieval.put( entry.getId() +"",
					entry.getPrimaryKey() );
		}

		/** open a transaction unless the caller already has one;
		 *  it is then committed per destination step
		 */
		boolean defaultTransaction = false;
		try
		{
			// When the caller already holds a transaction, defaultTransaction stays false, so
			// nothing here commits or rolls back and all writes join the caller's transaction.
			if ( ! context.getDBContext().inTransaction() )
			{
				context.getDBContext().useTransaction();
				defaultTransaction = true;
			}
			else
				logger.error("EnterStepsEvent in a transaction !!!");

			// Index 0 is treated as the first step, and only that pass deletes the entries' rows
			// at the source step.
			for ( int idest=0; idest < romDestStepsAtPaths.length; idest++ )
			{
				processDestinationStep(evt, defaultTransaction,
						idest,
						primaryKeyRetrieval );
			} // for idest

			// Commit happens only when this method opened the transaction itself.
			if ( defaultTransaction )
				context.getDBContext().commit();

			// Entries are notified only after every destination has been processed; an
			// AustinException above skips all notifications.
			iter = entrySet.getIterator();
			while ( iter.hasNext() )
			{
				IEntry entry = (IEntry) iter.next();
				entry.notifyEnteredStep();
			} // send in entryset notifications
		} // try
		catch (AustinException se)
		{
			// Only AustinException reaches this rollback; other exception types pass straight out
			// of the try.
			if ( defaultTransaction )
				context.getDBContext().rollback();
			throw se;
		}
	} // staticEventHandler

	/**
	 * Handles one destination, destinationStepsAtPaths[idest]. With defaultTransaction set, it
	 * commits after the history write and after each later unit of work. A failing entry therefore
	 * rolls back only its own changes, and the loop goes on to the next entry.
	 */
	public void processDestinationStep(
			EnterStepsEvent evt,
			boolean defaultTransaction,
			int idest,
			HashMap primaryKeyRetrieval )
					throws AustinException
					{
		AustinContext context = evt.getContext();
		int companyId = context.getCompanyId();

		ICollaborationArea collAreaROM = evt.getCollaborationArea();
		int collAreaId = collAreaROM.getId();

		IEntrySet entrySet = evt.getEntrySet();
		int[] entryIds = entrySet.getIdSource().getIds();

		IStepAtPath[] romDestStepsAtPaths = evt.getDestinationStepsAtPaths();

		IStepAtPath sourceStepAtPath = evt.getSourceStepAtPath();
		int sourceStepAtPathId = (null!=sourceStepAtPath) ?
				sourceStepAtPath.getId() : Checks.PATH_ID_DEFAULT_VALUE;

		// primary keys of the entries, for the email notification
		String[] entryKeys = new String[entrySet.getSize()];

		boolean firstStep = false;
		if ( idest == 0 )
			firstStep = true;

		IStepAtPath aDestStepAtPath = romDestStepsAtPaths[idest];

		IWorkflowStep aDestStep = aDestStepAtPath.getStep();

		// Computed once per destination and reused for each new CAE row this pass inserts.
		WorkflowDeadline.StepAtPathIdAndDate deadlineInfo = WorkflowDeadline.effectiveDeadline(
				context, collAreaROM, aDestStepAtPath );

		EnterStepsEvent evtToLog = null;

		// With several destinations, each one logs its own single-destination event with an empty
		// comment. For example, three destinations give three history records, each naming one
		// step. With one destination, the original event and its comment are logged.
		if ( 2 <= romDestStepsAtPaths.length )
		{
			/** exploded event for this single destination step,
			 *  which is what gets logged
			 */
			EnterStepsEvent evtExploded = new EnterStepsEvent(context, collAreaROM, entrySet, "",
					sourceStepAtPath, new IStepAtPath[] {aDestStepAtPath} );

			logger.debug("EnterStepsEvent generate exploded event, evt=" + evtExploded);
			evtToLog = evtExploded;
		}
		else
			evtToLog = evt;

		ColAreaHistory.logColAreaEntryEvent(evtToLog);
		// The history record is committed before any entry is moved, so a failing entry does not
		// roll it back.
		if (defaultTransaction)
			context.getDBContext().commit();

		LeaveStepEvent leaveEvent = null;
		int iCaeCollAreaEntry = 0;
		Iterator iter = entrySet.getIterator();
		// First pass: each entry gets or keeps a CAE row at the destination, in its own
		// transaction when this class owns the transaction.
		while ( iter.hasNext() )
		{
			IEntry entry = (IEntry) iter.next();

			int entryId = entry.getId();

			// Yields null if the id was absent from the map built in staticEventHandler.
			entryKeys[iCaeCollAreaEntry ++ ] =
				(String) primaryKeyRetrieval.get(entryId + "");

			try { // for this colAreaEntry, write our data
				if ( defaultTransaction  )
					context.getDBContext().useTransaction();

				entryEnterStep(entry, deadlineInfo, evt,
						aDestStepAtPath,
						firstStep );
				if ( defaultTransaction  )
					context.getDBContext().commit();
			} // try
			catch (Exception ex0)
			{
				if ( defaultTransaction  )
					context.getDBContext().rollback();

				logger.error(
						"Entry [" + entryId +
						"] could not be moved to next step [" +
						aDestStepAtPath.getPathAsText() + "]");
			}
		} // next colAreaEntry


		/** Run inbound script
		 */
		if ( null != aDestStepAtPath.getStep().getScriptPath() )
		{
			// A script failure is logged and rolled back but does not stop the move.
			try
			{
				if ( defaultTransaction  )
					context.getDBContext().useTransaction();

				logger.debug("Running IN() script function for step full path="
						+ aDestStepAtPath.getPathAsText() );

				evt.runScriptFunction( aDestStepAtPath.getStep(),
						"IN", aDestStepAtPath.getPathAsText() );

				if ( defaultTransaction )
					context.getDBContext().commit();
			} // try
		catch ( Exception ex0 )
		{
			logger.error("IN() script execution exception=" + ex0 +
					", event=" + evt);

			if ( defaultTransaction )
				context.getDBContext().rollback();
		}
		} // script


		/** send out email notification content, if any
		 */
		AbstractStep abstractStep = (AbstractStep) aDestStep;

		// The cast requires every destination step to extend AbstractStep; "into" marks this as an
		// entry notification.
		abstractStep.sendEmailNotification(aDestStep.getEntryNotifications(),
				"into",
				collAreaROM.getName(),
				entryKeys,
				aDestStepAtPath.getPathAsText() );

		// The returned event is held back and posted only after the second pass, so it sees every
		// entry as available.
		leaveEvent = handleStepEntrance(evt, aDestStepAtPath );

		iter = entrySet.getIterator();
		// Second pass: rows inserted with availability 'N' are switched to 'Y' now that entrance
		// handling is done.
		while ( iter.hasNext() )
		{
			IEntry entry = (IEntry) iter.next();

			int entryId = entry.getId();

			/** make these caeCollAreaEntries
			 *  available now so they may drop when the
			 *  exit value is set
			 */

			try { // for this colAreaEntry, write our data
				if ( defaultTransaction )
					context.getDBContext().useTransaction();

				makeEntryAvailable(entry, evt, aDestStepAtPath );

				if ( defaultTransaction )
					context.getDBContext().commit();
			}
			catch (Exception ex)
			{
				if ( defaultTransaction )
					context.getDBContext().rollback();

				logger.error(
						"Entry [" + entryId +
						"] could not be made available while moving to next step [" +
						aDestStepAtPath.getPathAsText() + "]");
			} // catch
		} // next colAreaEntry

		/** have to publish this event after all events (entries) have
		 *  been entered into this step
		 */
		if ( null != leaveEvent )
			context.getWorkflowMgr().postEvent(leaveEvent);


				} // method


	/** transaction handled by the calling routine
	 */
	public LeaveStepEvent handleStepEntrance(EnterStepsEvent evt,
			IStepAtPath aDestStepAtPath)
					throws AustinException
					{
		AustinContext context = evt.getContext();
		int companyId = context.getCompanyId();

		ICollaborationArea collAreaROM = evt.getCollaborationArea();
		int collAreaId = collAreaROM.getId();

		IEntrySet entrySet = evt.getEntrySet();
		int[] entryIds = entrySet.getIdSource().getIds();

		IStepAtPath sourceStepAtPath = evt.getSourceStepAtPath();
		int sourceStepAtPathId = (null!=sourceStepAtPath) ? sourceStepAtPath.getId() :
			Checks.PATH_ID_DEFAULT_VALUE;

		// Step kinds are handled by type. A nested step sets exit values and starts its workflow,
		// and a root-level fixit step removes duplicate entries. A merge step increments each
		// row's merge count, and an automated step moves straight on.
		IWorkflowStep destStep = aDestStepAtPath.getStep();

		/** Event to follow this one, posted by the caller
		 *  once all entries have entered the step.
		 */

		LeaveStepEvent retEvent = null;

		/** NestedWorkflowStep -> DONE exit value for master step
		 */
		if ( destStep instanceof NestedWorkflowStep )
		{
			// Each entry gets the DONE exit value on the master step's path before the nested
			// workflow begins.
			entrySet.setExitValues( aDestStepAtPath.getPathAsText(),
					WorkflowStepExitValueEnum.DONE_ENUM.db );

			/** must move this workflow to begin
			 */
			retEvent =
				new BeginNestedWorkflowEvent(context, collAreaROM, entrySet, "",
						aDestStepAtPath);
			// The nested workflow's begin event records where the entries came from.
			retEvent.setPriorStepAtPath(sourceStepAtPath);

			logger.debug("EnterStepsEvent destStep instanceof NestedWorkflowStep, generates event="
					+ retEvent);
		}
		else if ( ( destStep instanceof FixitStep) &&
				( 1 < aDestStepAtPath.pathDepth() )
		)		{
			/** Shouldn't happen here.
			 *  Fixit steps cannot occur below root level steps.
			 */
		throw new AustinException
		("Unexpected (destStep instanceof FixitStep) && (1 < destStepAtPath.pathDepth())" +
		", destStep=" + aDestStepAtPath.getIdPath() );
		} // unexpected case
		else if ( (destStep instanceof FixitStep) &&
				(1 == aDestStepAtPath.pathDepth() ))
		{

			/** keep fixit step entries unique
			 */
			AbstractStep.makeUnique(context, collAreaROM,
					entrySet,
					aDestStepAtPath );

		} // fixit
		else if ( (destStep instanceof MergeStep) )
		{
			int pathId =
				aDestStepAtPath.getPathDb().getId();

			int[] entryIdsThis = entrySet.getIdSource().getIds();

			Iterator iter = entrySet.getIterator();
			while ( iter.hasNext() )
			{
				IEntry entry = (IEntry) iter.next();

				int entryId = entry.getId();

				// Each entry is locked on its own and released in the finally block, even when the
				// update fails.
				if ( m_bAcquireLock )
					context.getLockMgr().acquireMasterLock(entry.getLockEntityType(), entry.getId(), true );
				try
				{
					/** fetch the CAE row data, add 1 to the merge count
					 */
					GenWflCaeCollAreaEntry caeEntryThis =
						GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId
						(context, companyId, collAreaId, aDestStepAtPath.getId(),
								entryId);
					// A missing row ends the loop with an AustinException, and rows already
					// incremented for earlier entries stay updated in the current transaction.
					if ( null == caeEntryThis )
						throw new AustinException
						("unexpected absence of CAE row for destStepAtPath=" +
								aDestStepAtPath.getIdPath() + ", entryId="
								+ entryId );

					// The row's data holds the merge count as a decimal string, e.g. "2" becomes
					// "3". Non-numeric data raises NumberFormatException, which the generic catch
					// prints, skipping that entry.
					int nTimesMerged = Integer.parseInt(caeEntryThis.getData());

					caeEntryThis.setData(
							(nTimesMerged+1)+ "" );

					GenWflCaeCollAreaEntryTable.updateData(context, caeEntryThis);
				}
				catch (AustinException targetEx)
				{
					// AustinException is rethrown to the caller; any other exception is only
					// printed.
					throw targetEx;
				} // catch
			catch (Exception ex0)
			{
				ex0.printStackTrace();
			} // catch
			finally
				{
				if ( m_bAcquireLock )
					context.getLockMgr().
					releaseMasterLockForThread(entry.getLockEntityType(), entry.getId() );
				}

			} // for each entry
		} // merge

		/** All done as soon as DB transition and CAE update,
		 *  on to the next step
		 */
		if ( destStep instanceof AutomatedStep )
		{
			// An automated step gets a LeaveStepEvent carrying this object's lock flag, replacing
			// any event set above, so its entries continue without user action.
			ArrayList exitValuesList = new ArrayList(destStep.getExitValues());

			// just overwrite the retEvent
			retEvent =
				new LeaveStepEvent(context, collAreaROM, entrySet, "",
						aDestStepAtPath,
						m_bAcquireLock);

			logger.debug("EnterStepsEvent destStep instanceof AutomatedStep, generates event="
					+ retEvent);
		}

		// Null for steps that are neither nested nor automated, in which case the caller posts
		// nothing.
		return retEvent;
					} // method



	/**
	 * Sets the available flag to 'Y' on the entry's CAE row at the destination; entryEnterStep
	 * inserts new rows with 'N'. A missing row throws AustinException, while other exceptions are
	 * printed and swallowed.
	 */
	public void makeEntryAvailable(
			IEntry entry,
			EnterStepsEvent evt,
			IStepAtPath aDestStepAtPath )
					throws AustinException
					{
		AustinContext context = evt.getContext();
		int companyId = context.getCompanyId();
		ICollaborationArea collAreaROM = evt.getCollaborationArea();

		int collAreaId = collAreaROM.getId();
		int entryId = entry.getId();

		IEntrySet entrySet = evt.getEntrySet();

		IStepAtPath sourceStepAtPath = evt.getSourceStepAtPath();
		int sourceStepAtPathId = (null!=sourceStepAtPath) ? sourceStepAtPath.getId() :
			Checks.PATH_ID_DEFAULT_VALUE;

		if ( m_bAcquireLock )
			context.getLockMgr().acquireMasterLock(entry.getLockEntityType(), entry.getId(), true );
		try
		{
			GenWflCaeCollAreaEntry caeEntry =
				GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId
				(context, companyId,
						collAreaId, aDestStepAtPath.getId(),
						entryId);
			if (null == caeEntry)
				throw new AustinException("EnterStepsEvent got null caeEntry for path=" +
						aDestStepAtPath.getIdPath() + " (id=" + aDestStepAtPath.getId() + ")" +
						", entryId=" + entryId );

			caeEntry.setAvailable('Y');
			GenWflCaeCollAreaEntryTable.updateAvailability(context, caeEntry);
		}
		catch (AustinException targetEx)
		{
			throw targetEx;
		} // catch
	catch (Exception ex0)
	{
		ex0.printStackTrace();
	} // catch
	finally
		{
		if ( m_bAcquireLock )
			context.getLockMgr().
			releaseMasterLockForThread(entry.getLockEntityType(), entry.getId() );
		}
					} // method

					/**
					 * Ensures the entry has a CAE row at the destination and, on the first
					 * destination only, deletes its row at the source step. AustinException is
					 * rethrown and any other exception is wrapped, so the caller can roll back
					 * this entry's transaction.
					 */
					public void entryEnterStep(IEntry entry, WorkflowDeadline.StepAtPathIdAndDate deadlineInfo,
							EnterStepsEvent evt,
							IStepAtPath aDestStepAtPath, boolean firstStep)
							throws AustinException

							{
		AustinContext context = evt.getContext();
		int companyId = context.getCompanyId();

		ICollaborationArea collAreaROM = evt.getCollaborationArea();
		int collAreaId = collAreaROM.getId();
		int entryId = entry.getId();

		IEntrySet entrySet = evt.getEntrySet();

		IStepAtPath sourceStepAtPath = evt.getSourceStepAtPath();
		int sourceStepAtPathId = (null!=sourceStepAtPath) ? sourceStepAtPath.getId() :
			Checks.PATH_ID_DEFAULT_VALUE;

		if ( m_bAcquireLock )
			context.getLockMgr().acquireMasterLock(entry.getLockEntityType(), entry.getId(), true );

		try
		{
		/** null if no row saved for that path and entry
		 */
		GenWflCaeCollAreaEntry caeEntry =
			GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId
			(context, companyId,
					collAreaId, aDestStepAtPath.getPathDb().getId(),
					entryId);

			// A new row gets the step's initial data, such as a merge step's starting count. It
			// also gets the deadline id and date, or the default id and a null date when there is
			// no deadline, and availability 'N'.
			if (null == caeEntry)
			{
				String initialData =
					CollaborationArea.caeRowInitialData(aDestStepAtPath.getStep());

				caeEntry = new GenWflCaeCollAreaEntry(
						companyId,
						collAreaId,
						entryId,
						aDestStepAtPath.getPathDb().getId(),
						( null != deadlineInfo ) ? deadlineInfo.getId() : Checks.PATH_ID_DEFAULT_VALUE,
						( null != deadlineInfo ) ? deadlineInfo.getDate() : null,
						initialData,
						'N',
						-1
				);
				GenWflCaeCollAreaEntryTable.insert(context, caeEntry);
				System.out.println("Inserted CAE Entry");
			} // create a new row

			/** move the step, e.g. delete from source step;
			 *  only for the first destination step,
			 *  source step may be null
			 */
			if (  ( null != sourceStepAtPath ) && firstStep &&
					( sourceStepAtPath.getId() != aDestStepAtPath.getId() )
			)
			{
				// The id check keeps an entry re-entering its own step from deleting the row just
				// found or inserted.
				int sourcePathId = sourceStepAtPath.getId();

				GenWflCaeCollAreaEntryTable.delByCaStepPathIdEntryId(context, companyId,
						collAreaROM.getId(),
						sourcePathId, entryId);
			} // rm CAE row from source step
		}
		catch (AustinException targetEx)
		{
			targetEx.printStackTrace();

			// Rethrowing lets the caller roll back this entry's transaction. Other exceptions are
			// printed and rethrown as well.
			throw targetEx;
		} // catch
	catch (Exception ex0)
	{
		ex0.printStackTrace();
		// Wrapping non-Austin exceptions as AustinException keeps the caller's rollback path the
		// same for every failure.
		throw new AustinException("Entry [" + entryId + "] could not enter step: " + ex0);
	} // catch
	finally
		{
		// The lock is released on success and failure alike.
		if ( m_bAcquireLock )
			context.getLockMgr().
			releaseMasterLockForThread(entry.getLockEntityType(), entry.getId() );
		}

							} // method


							/**
							 * Adds PRIOR_STEP and, when non-empty, COMMENT to the logging map,
							 * each as a one-element list, but only when a source step exists. An
							 * empty destination array reaches the [0] index and throws
							 * ArrayIndexOutOfBoundsException.
							 */
							public String tweakAttributesForLogging(HashMap fieldNameValues)
							  throws AustinException
							  {
								IStepAtPath sourceStepAtPath = getSourceStepAtPath();

								IStepAtPath[] romDestStepsAtPaths = getDestinationStepsAtPaths();
								if ( null == romDestStepsAtPaths )
									throw new AustinException("destinationStepsAtPaths unexpectedly null");

								if ( null != sourceStepAtPath )
								{
									ArrayList prevStepListHolder = new ArrayList();
									prevStepListHolder.add( sourceStepAtPath.getPathAsText() );
									fieldNameValues.put("PRIOR_STEP",
											prevStepListHolder );

									if (getComment().length() > 0)
									{
										ArrayList commentHolder = new ArrayList();
										commentHolder.add(getComment());

										fieldNameValues.put("COMMENT", commentHolder);
									} // comment
								} // null != sourceStepAtPath

						    									// The logged step is the first destination; for an
						    									// exploded event that is its only destination.
						    									return romDestStepsAtPaths[0].getPathAsText();
							  } // tweakAttributes
} // class
