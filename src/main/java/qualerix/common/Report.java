package qualerix.common;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ExecutableEnum;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenRptRpiReportInstance;
import austin.gendb.GenRptRpiReportInstanceTable;
import austin.interpreter.engine.Script;
import austin.interpreter.util.ScriptFileTools;
import austin.interpreter.util.ScriptUtils;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.IProgress;
import austin.util.StringUtils;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import java.util.HashMap;

import selnovel.interfaces.IDoc;

import qualerix.interfaces.IReport;

import ralsanix.common.Job;
import ralsanix.common.Schedule;

/**
 * One report instance record. The script path comes from the report type, and the parameters path
 * comes from the script's spec name and the report name.
 */
public class Report
    implements IReport
{
	private static final String cvsHeader =
	    "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/common/Report.java#4 $";
	private static final String cvsTagName = "$Name:  $";
	private static Logger logger =
	    Logger.getLogger(Report.class.getName());

	protected AustinContext m_ctx;

	protected GenRptRpiReportInstance m_genRpi;
	protected String m_sReportScriptPath;
	protected String m_sReportParamsPath;
	protected String m_sDestinationName;
	protected int m_nReportSpecId;

	protected boolean m_bValid = false;

	/**
	 * This constructor creates an IReport instance from a database record.
	 *
	 * @param   ctx          The context.
	 * @param   genRpi       The database record.
	 * @param   sDestName    The name of the destination that this report is
	 *                       associated with.
	 *
	 */
	public Report(
	      AustinContext ctx,
	      GenRptRpiReportInstance genRpi,
	      String sDestName)
	{
		try
		{
			m_ctx = ctx;
			m_genRpi = genRpi;
			m_sDestinationName = sDestName;

			/*
			 * This will contain the full path to the script document.
			 * Note how we construct the path from the report type.
			 */
			m_sReportScriptPath =
			    DirectoriesEnum.REPORT_SCRIPTS_DIR_ENUM.str
			    + m_genRpi.getType();

			// When no script document exists, m_bValid stays false and ReportMgr.buildReport
			// returns null for this report.
			IDoc pDoc = ctx.getDocStoreMgr().get(m_sReportScriptPath, false);

			if (null != pDoc)
			{
				// Falls back to Checks.SPEC_ID_DEFAULT_VALUE when the attribute does not parse as
				// an int.
				m_nReportSpecId =
				    StringUtils.checkInt(
				     pDoc.getAttribute(
				      DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_ID_ENUM.db),
				     Checks.SPEC_ID_DEFAULT_VALUE);

				//retrieve the name of the spec from the report script
				String specName =
				    pDoc.getAttribute(
				     DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_NAME_ENUM.db);

				/*
				 * Construct the path to the parameter file. This is under
				 * the input params directory, in a subdirectory named after
				 * the spec.
				 */
				m_sReportParamsPath =
				    DirectoriesEnum.INPUT_PARAMS_DIR_ENUM.str
				    + specName
				    + "/"
				    + m_genRpi.getName();

				m_bValid = true;
			}
		}
		catch (AustinException aEx)
		{
			// Any AustinException while resolving paths leaves the report invalid instead of
			// failing construction. AustinException is unchecked, since generate rethrows it
			// without a throws clause.
			m_bValid = false;
		}
	}

	/**
	 * Returns the path to the document that contains the script that will be
	 * run to generate this report.
	 *
	 * @return  The path to the script document.
	 */
	public String getScriptPath()
	{
		return m_sReportScriptPath;
	}

	/**
	 * Returns the path to the document that will be used to provide the
	 * parameters from the generation engine.
	 *
	 * @return  The path to the parameters document.
	 */
	public String getParamsPath()
	{
		return m_sReportParamsPath;
	}

	/**
	 * Returns the type of this report.
	 *
	 * @return  The report type.
	 */
	public String getType()
	{
		return m_genRpi.getType();
	}

	/**
	 * Returns the name of this report.
	 *
	 * @return  The report name.
	 */
	public String getName()
	{
		return m_genRpi.getName();
	}

	/**
	 * Returns the id of the job that will be created and scheduled in order to
	 * generate this report.
	 *
	 * @return  The id of the job created for this report.
	 */
	public int getJobId()
	{
		return m_genRpi.getJobId();
	}

	/**
	 * Returns the id of the destination this report is associated to.
	 *
	 * @return  The destination id.
	 */
	public int getDestinationId()
	{
		return m_genRpi.getDestinationId();
	}

	/**
	 * Returns the name of the destination this report is associated with.
	 *
	 * @return  The destination name.
	 */
	public String getDestinationName()
	{
		return m_sDestinationName;
	}

	/**
	 * Returns the id of the spec this report is using as input.
	 *
	 * @return  The specification id.
	 */
	public int getSpecId()
	{
		return m_nReportSpecId;
	}

	/**
	 * Returns the id of this report.
	 *
	 * @return  The report id.
	 */
	public int getId()
	{
		return m_genRpi.getReportInstanceId();
	}

	/**
	 * Deletes this report and all associated objects from the database.
	 *
	 * @exception   AustinException   An error occurred while deleting.
	 */
	public void delete()
	    throws AustinException
	{
		// The job and the parameters document are removed before the report record that holds the
		// job id.
		Job.delById(m_ctx, getJobId());
		m_ctx.getDocStoreMgr().delete(getParamsPath());
		GenRptRpiReportInstanceTable.delById(m_ctx,
		                                     m_ctx.getCompanyId(),
		                                     getId());
	}

	/**
	 * Insert a new record of a report. This method will also create the
	 * associated job.
	 *
	 * @exception   AustinException   An error occured while inserting.
	 */
	public void insert()
	    throws AustinException
	{
		// look for reports with the same name
		String[][] saResult =
		    QueryExec.genRptRpiReportInstanceGetbyname(m_ctx,
		                                               m_ctx.getCompanyId(),
		                                               getName());

		//if more than one report exists with the same name, something is wrong
		if (saResult != null && saResult.length > 1)
		{
			// A name must be unique within the company: more than one match is reported as
			// duplicates, exactly one as already used.
			throw new AustinException(
			 "There are duplicate reports with the name " + getName());
		}

		//if there is a report with the same name, error out
		else if (saResult != null && saResult.length > 0)
		{
			throw new AustinException("The report name "
			                          + getName()
			                          + " is already used.");
		}

		// set the id
		m_genRpi.setReportInstanceId(
		 GenRptRpiReportInstanceTable.getSequence(m_ctx));

		// create a new job to generate this report
		m_genRpi.setJobId(createJob());

		// insert the new report
		GenRptRpiReportInstanceTable.insertAll(m_ctx, m_genRpi);
	}

	/**
	 * Creates a job for this report. This method will not schedule the job.
	 *
	 * @return   The id of the job created.
	 * @exception   AustinException   An error occured while creating the job.
	 */
	protected int createJob()
	    throws AustinException
	{
		// construct the extended attributes
		IAttributes extAttrs = new Attributes();
		// The report id must be set before the job is created, because it is copied into the job
		// attributes as report_id, the one parameter ReportExe requires.
		extAttrs.addToValues("report_id", m_genRpi.getReportInstanceId());

		//we need to construct the job description
		String sJobDesc =
		    m_ctx.getMessage(ResourceList.REPORT_INFO_JOB_DESCRIPTION,
		                     new Object[] { getName() });

		// The job runs ReportExe for the current user and company; it is stored here but not
		// scheduled.
		Job job =
		    new Job(
		     m_ctx,

		     //the executable enum
		     ExecutableEnum.REPORTEXE_ENUM,
		     sJobDesc,
		     m_ctx.getSecurityContext().getUserId(),
		     m_ctx.getCompanyId(),
		     extAttrs,
		     'R');

		// insert the job
		job.insertToDb();

		// return the id
		return job.getJobId();
	}

	/**
	 * Schedules this report to be generated now.
	 *
	 * @return   The id of the schedule that was created to run this report.
	 *
	 * @exception   AustinException   An error occured while scheduling.
	 */
	public int scheduleNow()
	    throws AustinException
	{
		// get the job that is supossed to run this report
		Job job = Job.getById(m_ctx, getJobId());

		//create the schedule
		Schedule schedule =
		    new Schedule(m_ctx, -1,

		      // the generic message
		      m_ctx.getMessage(ResourceList.
		       REPORT_INFO_SCHEDULE_MESSAGE, null),

		      // the schedule type
		      ScheduleTypeEnum.IMMEDIATE_ENUM);

		//insert the schedule
		job.addSchedule(schedule);
		// The schedule is stored by writing the job after adding it; the schedule id is read only
		// afterwards.
		job.insertToDb();

		return schedule.getScheduleId();
	}

	/**
	 * Generates this report by running the report generation script. The
	 * generated documents are saved to the document store and returned.
	 *
	 * @param    progress   The supplied progress object. It will be updated
	 *                      periodically.
	 *
	 * @return  The generated documents, null on error.
	 */
	public IDoc[] generate(IProgress progress)
	{
		try
		{
			// this is the script that generates this report
			Script script = ScriptUtils.getScript(m_ctx, getScriptPath());

			// Script context shared with the script: the parameters, an output file named
			// report.out, the progress object and the context.
			HashMap htMap = new HashMap();

			//read the parameters document
			ScriptUtils.readParamsDoc(m_ctx, getParamsPath(), htMap);

			//create a new out file where the script will store any output
			//files.
			ScriptFileTools.newScriptFile(htMap, ScriptContextEnum.OUT_ENUM.
				db, "report.out");

			//store the progress object in the case the running script wants
			//to update the completed percentage.
			htMap.put(ScriptContextEnum.PROGRESS_ENUM.db, progress);

			//store the context object in case
			//the script needs to access any services
			htMap.put(ScriptContextEnum.CTX_ENUM.db, m_ctx);

			/*
			 * Run the script. On error AustinException will be thrown.
			 * This is a way for the reporting script to report an error.
			 */
			script.run(m_ctx, getScriptPath(), htMap);

			//save all files in the script output
			return saveGeneratedFiles(htMap);
		}
		catch (AustinException aEx)
		{
			// AustinException is passed on so ReportExe can roll back and report the failure; any
			// other exception yields null instead.
			aEx.printStackTrace();
			throw aEx;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Get the generated files and save them all to the document store. The
	 * target path is built from the reports directory and the current date
	 * and time.
	 *
	 * @param    map   The script execution context.
	 *
	 * @return    The documents that were saved.
	 * @exception   AustinException   An error occured while saving the
	 * generated files.
	 */
	protected IDoc[] saveGeneratedFiles(HashMap map)
	    throws AustinException
	{
		// Output is saved under the reports directory, in a folder named by the current date and
		// time to the second.
		try
		{
			//make the path to the generated report
			String path =
			    DirectoriesEnum.
			    REPORTS_DIR_ENUM.str + m_ctx.getDateContext().
			    getCurrentDateTimeWithSeconds() + "/";

			//save the generated reports to the docstore
			return ScriptFileTools.saveFilesToDocStore(m_ctx, map, path);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any other failure while saving is wrapped so callers only see AustinException.
			throw new AustinException(e);
		}
	}
}
