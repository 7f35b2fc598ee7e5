/*
 * Checks a range of work entries out into a collaboration area inside one database transaction.
 * processEntries loads the source items or categories for the entry set's ids from the area's
 * source container. It passes them, with the workflow's "Initial" step, to the checkout event
 * handler and gets back per-primary-key results. Each entry is then told whether it was checked
 * out, and the transaction commits. On an AustinException the transaction rolls back and the whole
 * start..end range is marked not checked out; main and the nested test drive a run against a live
 * context.
 */
package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.EntryProcessorTypeEnum;
import austin.enum_.gen.WorkEntryStateEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgEprEntryProcessorRun;
import austin.logger.Logger;
import austin.thread.AustinThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import junit.framework.TestCase;

import alsanor.common.ItemSet;
import alsanor.common.ItemWorkEntryList;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.ITrigoObjectSet;
import cyvalor.interfaces.IWorkEntryList;

import calrenor.common.events.CheckoutEvent;
import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

public class CheckOutEntryProcessor extends AbstractEntryProcessor
{

	private static Logger logger = Logger.getLogger(CheckOutEntryProcessor.class.getName());
	/**
	 * Target area: supplies the runnable name, the workflow for the start step and the source
	 * container to load from.
	 */
	private ICollaborationArea _colArea;
	/**
	 * Its ids drive the source load, and its iteration order must match the loaded source set row
	 * for row.
	 */
	private IEntrySet _entrySet;

	//
	// Constructor
	//

	public CheckOutEntryProcessor(AustinContext ctx, IWorkEntryList workEntryList, int start, int end, IEntrySet entrySet, ICollaborationArea colArea) throws AustinException
	{
		super(ctx, workEntryList, start, end, null);
		_colArea = colArea;
		_entrySet = entrySet;
	}

	//
	// AbstractEntryProcessor implementation
	//

	public String getRunnableName()
	{
		// The current time in milliseconds is appended, so two calls for the same area give
		// different names.
		return "CheckOutEntryProcessor to [" + _colArea.getName() + "] @  " + System.currentTimeMillis();
	}

	public String getType()
	{
		return EntryProcessorTypeEnum.CHECK_OUT_ENUM.db;
	}


	/**
	 * Returns _lastRunSuccessful, which only the AustinException handler sets to false here; run
	 * and testOnly are not read, and epl is closed in finally on every path.
	 */
	public boolean processEntries(EntryProcessingLogger epl, GenCtgEprEntryProcessorRun run, boolean testOnly)
	{
		try
		{
			// BEGIN TRANSACTION
			_ctx.getDBContext().useTransaction();

			// Looked up by the text path "Initial" within the area's workflow and handed to the
			// checkout event as its starting step.
			IStepAtPath startStep = StepAtPath.getByTextPath(_ctx, _colArea.getWorkflow().getId(), "Initial");

			// load the source objects for the ids of the entry set;
			// entries and source objects are paired up by matching the rows IN ORDER.

			int[] ids = _entrySet.getIdSource().getIds();
			ITrigoObjectSet srcEntries = null;

			// The work list type decides whether the source container is cast to a catalog or to a
			// category tree; a mismatched container throws ClassCastException, which the
			// AustinException handler does not catch, though finally still cleans up.
			if (_workEntryList instanceof ItemWorkEntryList)
			{
				ICatalog catalog = (ICatalog) _colArea.getSrcContainer();
				srcEntries = _ctx.getCatalogMgr().getItemSet(catalog, ids, false);
			}
			else
			{
				ICategoryTree tree = (ICategoryTree) _colArea.getSrcContainer();
				srcEntries = _ctx.getCatalogMgr().getCategorySet(tree, ids);
			}

			// The returned map is read by entry primary key, and its values are compared with
			// workflow state strings.
			HashMap resultsMap = CheckoutEvent.staticEventHandler(new CheckoutEvent(_ctx, _colArea, (IEntrySet) srcEntries, startStep));
			// Set to the full set size before outcomes are known, so failed entries are counted as
			// processed too.
			_processed = _entrySet.getSize();
			Iterator itEntrySet = _entrySet.getIterator();
			Iterator itSrcSet = srcEntries.getIterator();

			// The source iterator advances in step with this loop, so the source set needs at
			// least as many rows as the entry set, or next() throws NoSuchElementException.
			while (itEntrySet.hasNext())
			{
				IEntry entry = (IEntry) itEntrySet.next();
				IEntry srcEntry = (IEntry) itSrcSet.next(); // source entry paired with this entry
				String entryResult = (String) resultsMap.get(entry.getPrimaryKey());
				// A missing key gives null and counts as a failure; only the exact
				// CHECKOUT_SUCCESSFUL db value counts as success.
				if (null != entryResult && entryResult.equals(WorkEntryStateEnum.CHECKOUT_SUCCESSFUL_ENUM.db))
				{
					// Successful entries reload their collaboration-area info from the database,
					// inside the still-open transaction, before they are notified.
					entry.updateColAreaInfoFromDb();
					entry.notifyCheckedOut(true);
				}
				else
					entry.notifyCheckedOut(false);
			}

			// Commit happens only after every entry has been notified.
			_ctx.getDBContext().commit();

		}
		catch (AustinException ae)
		{
			_lastRunSuccessful = false;
			logger.error("Error occured in entryprocessor run",ae);
			// Undoes all writes made since useTransaction, including any done by the event
			// handler.
			_ctx.getDBContext().rollback();
		
			// mark the whole range as not checked out
			AbstractEntryProcessor.notifyCheckedOut(_workEntryList, _start, _end, false);
		}
		finally
		{
			// Runs after success, after AustinException and after any other exception.
			_ctx.getDBContext().cleanUp();
			if (null != epl)
				epl.close();
		}
		return _lastRunSuccessful;
	}

	/**
	 * Manual driver: every path ends in System.exit, including the early exits when the catalog or
	 * area is missing.
	 */
	public static void main(String a[]) throws AustinException
	{
		AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
		try
		{
			ICatalog cat = ctx.getCatalogMgr().getCatalogByName("master ctg");
			if (cat == null)
			{
				System.out.println("catalog not found...exiting");
				System.exit(0);
			}
			String[] ids = { "3240" };

			ICollaborationArea colArea = ctx.getWorkflowMgr().getCollaborationAreaByName("my ctg");
			if (colArea == null)
			{
				System.out.println("collaboration area not found...exiting");
				System.exit(0);
			}

			IWorkEntryList cewel = new ItemWorkEntryList(ctx, cat);
			ItemSet entries = new ItemSet(ctx, cat, false);
			// The processor spans the whole work list, from 0 to its size.
			AbstractEntryProcessor checkOutEp = new CheckOutEntryProcessor(ctx, cewel, 0, cewel.size(), entries, colArea);
			System.out.println("Running CheckOutEntryProcessor...");
			checkOutEp.fuzaoRun();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		System.exit(0);
	}
	
	/**
	 * Needs a live context with catalog "5strings" and collaboration area "mycollab7". An exception
	 * is printed and fails the test.
	 */
	public static class UnitTest01 extends TestCase
	{
		private AustinContext _ctx;

		public UnitTest01(String Name)
		{
			super(Name);
		}

		protected void setUp()
		{
			// A fresh context is built and validated for each test method.
			_ctx = new AustinContext();

			_ctx.getSecurityContext().validate("Admin", "PASSWORD", "acme");
		}

		protected void tearDown()
		{
		}

		public void testCheckout()
		{
			try
			{

				ICatalog mainCatalog = _ctx.getCatalogMgr().getCatalogByName("5strings");

				ITrigoObjectSet itemSet = _ctx.getCatalogMgr().getItemSet(mainCatalog, false);
				Iterator it = itemSet.getIterator();
				int count = 0;
				ArrayList itemL = new ArrayList();

				while (it.hasNext())
				{
					itemL.add(it.next());

					++count;
				}

				IItem items[] = new IItem[itemL.size()];
				items = (IItem[]) itemL.toArray(items);

				// convert items to db id's
				ITrigoObjectSet catalog = _ctx.getCatalogMgr().getItemSet(mainCatalog, items, false);

				System.err.println("will process... [" + items.length + "] items");

				ICollaborationArea colArea = _ctx.getWorkflowMgr().getCollaborationAreaByName("mycollab7");
				if (colArea == null)
					throw new AustinException("colarea is null");

				AustinThreadPool pool = new AustinThreadPool(10, 10, "testpool");

				IWorkEntryList wel = new ItemWorkEntryList(_ctx, mainCatalog);
				ItemSet entries = new ItemSet(_ctx, mainCatalog, false);
				CheckOutEntryProcessor checkOutEp = new CheckOutEntryProcessor(_ctx, wel, 0, wel.size(), entries, colArea);
				pool.run(checkOutEp);

				System.err.println("done");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// The exception text becomes the failure message, so any error thrown during setup
				// or the run fails the test.
				fail(e.toString());
			}
		}
	}
}
