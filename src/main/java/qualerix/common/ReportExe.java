package qualerix.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.Checks;
import austin.util.IExecutable;
import austin.util.IProgress;
import austin.util.SynchProgress;

import java.util.HashMap;

import welvelix.common.QueueManager;

import selnovel.interfaces.IDoc;

import qualerix.interfaces.IReport;

/**
 * Scheduler executable that generates one report from its report_id and queues the result for the
 * report's destination.
 */
public class ReportExe
    implements IExecutable
{
	private static final String cvsHeader =
	    "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/common/ReportExe.java#3 $";
	private static final String cvsTagName = "$Name:  $";

	protected String m_sReturnValue = null;

	protected IProgress m_progress = null;

	/**
	 * Returns the completed percentage for this executable. If the
	 * m_progress is null then 0 is returned.
	 *
	 * @return The completed percentage.
	 */
	public int getProgress()
	{
		if (m_progress == null)
		{
			return 0;
		}
		else
		{
			// Reads the percentage under the progress object's lock.
			synchronized (m_progress)
			{
				return m_progress.getPercentCompleted();
			}
		}
	}

	/**
	 * Forcibly stop this executable.  The semantics of forcibly stopping the
	 * execution are left up to the implementating class and possibly the
	 * scheduler executing the executable.
	 *
	 * @return   always return false; can not stop execution of a report.
	 */
	public boolean _kill()
	{
		return false;
	}

	/**
	 * Returns a list of parameters that are necessary in order for this
	 * executable to be started by the scheduler/job mechanism.  The
	 * parameters returned by this method are just a list of what parameters
	 * this executable needs.
	 *
	 * @return an array of param names that are necessary for this job to run.
	 */
	public String[] getRequiredParams()
	{
		return new String[]
		{
			"report_id"
		};
	}

	/**
	 * Returns the parameters added by this executable; there are none.
	 *
	 * @return An empty array.
	 */
	public String[] getAddedParams()
	{
		return new String[] {};
	}

	/**
	 * Get description for executable
	 *
	 * @return Description.
	 */
	public String getDescription()
	{
		return "Report Generation";
	}

	/**
	 * Executes the executable (Generates the report).
	 *
	 * @param ctx the execution context.
	 * @param htParams the parameters in a hash form.
	 * @return  true on success, false on failure.
	 * @exception AustinException
	 */
	public boolean execute(
	      AustinContext ctx,
	      HashMap htParams)
	    throws AustinException
	{
		// Exactly one parameter, report_id, is accepted; any other count is rejected.
		if (htParams.size() != 1)
		{
			throw new AustinException("Not enough parameters");
		}

		//create the progress object
		m_progress = new SynchProgress(ctx);

		/*
		 * get the report id. This is the only argument that this
		 * executable accepts.
		 */
		int nReportId =
		    Checks.checkReportInstanceId((String) htParams.get("report_id"));

		// The transaction is opened before the try so the finally clause always cleans it up.
		ctx.getDBContext().useTransaction();

		try
		{
			IReport report =
			    ctx.getReportMgr().getReportById(nReportId);

			if (null == report)
			{
				throw new AustinException(
				 "Invalid report id:" + nReportId);
			}

			/*
			 * generate the report. The result is the documents to place into
			 * trigolization.
			 */
			IDoc[] genDocs = null;

			try
			{
				genDocs = report.generate(m_progress);
			}
			catch (AustinException aEx)
			{
				/*
				 * There was an error generating the report, so we
				 * rollback the db and return.
				 */
				m_sReturnValue =
				    "There was an error generating this report. "
				    + "The error was "
				    + aEx.toString();

				// A generation failure is reported through the return value and false, not thrown.
				ctx.getDBContext().rollback();
				ctx.getDBContext().cleanUp();

				return false;
			}

			// commit the work done while generating the report
			ctx.getDBContext().commit();

			// A null result from generate (a non-Austin error) queues nothing and still counts as
			// success.
			boolean bSavedGeneratedDocs = true;

			if (null != genDocs)
			{
				// place the generated documents on the out bound queue
				bSavedGeneratedDocs =
				    QueueManager.handleOutBound(ctx,
				                                genDocs,
				                                Integer.toString(report.getDestinationId()),
				                                null,
				                                "Report");
			}

			if (!bSavedGeneratedDocs)
			{
				throw new AustinException(
				 "Failed to queue the generated document");
			}
			else
			{
				m_sReturnValue = "The report was successfully generated";

				return true;
			}
		}
		catch (AustinException aEx)
		{
			// When queueing fails, this rollback runs after the commit above, so it does not undo
			// the generation work.
			ctx.getDBContext().rollback();
			throw (aEx);
		}
		finally
		{
			ctx.getDBContext().cleanUp();
		}
	}

	/**
	 * Returns the return value of the executed executable.
	 *
	 * @return The return value.
	 */
	public String getReturnValue()
	{
		// Until execute sets a message, callers see "processing...".
		return (null == m_sReturnValue
		        ? "processing..."
		        : m_sReturnValue);
	}
}
