package qualerix.common;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.error.AustinException;
import austin.gendb.GenDisDstMktDistribution;
import austin.gendb.GenDisDstMktDistributionTable;
import austin.gendb.GenRptRpiReportInstance;
import austin.gendb.GenRptRpiReportInstanceTable;

import java.util.ArrayList;

import qualerix.interfaces.IReport;
import qualerix.interfaces.IReportMgr;

/**
 * Builds IReport instances for the context's company; initContext must run before any other
 * method.
 */
public class ReportMgr
    implements IReportMgr
{
	private static final String cvsHeader =
	    "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/common/ReportMgr.java#3 $";
	private static final String cvsTagName = "$Name:  $";

	protected AustinContext m_ctx;

	/**
	 * Initalize all managers with the context.
	 *
	 * @param    ctx   The context.
	 *
	 */
	public void initContext(AustinContext ctx)
	{
		m_ctx = ctx;
	}

	/**
	 * Builds a proper IReport instance from a database record.
	 *
	 * @param    sDestName   The name of the destination that this report is
	 * supposed to run for.
	 * @param    genRpi      The database record.
	 * @return      An instance of IReport or null on error.
	 *
	 */
	public IReport buildReport(
	      GenRptRpiReportInstance genRpi,
	      String sDestName)
	    throws AustinException
	{
		Report report = new Report(m_ctx, genRpi, sDestName);

		// Constructor failures are not thrown; an invalid Report yields null.
		return !report.m_bValid
		        ? null
		        : report;
	}

	/**
	 * Builds a proper IReport instance from a database record.
	 *
	 * @param    genRpi      The database record.
	 *
	 * @return   An instance of IReport or null on error.
	 */
	public IReport buildReport(GenRptRpiReportInstance genRpi)
	    throws AustinException
	{
		// A missing distribution record yields null, even though a Report is still built with an
		// empty destination name.
		GenDisDstMktDistribution distribution =
		    GenDisDstMktDistributionTable.getById(m_ctx,
		                                          m_ctx.getCompanyId(),
		                                          genRpi.getDestinationId());

		IReport report =
		    buildReport(genRpi,
		                (null != distribution
		                 ? distribution.getDistributionName()
		                 : ""));

		return distribution == null
		        ? null
		        : report;
	}

	/**
	 * Delete a report from the database and the system.
	 *
	 * @param    nReportId   The id to delete.
	 *
	 */
	public void delReportById(int nReportId)
	    throws AustinException
	{
		// An unknown or invalid id is ignored without error.
		IReport report = getReportById(nReportId);

		if (null != report)
		{
			report.delete();
		}
	}

	/**
	 * Returns a report instance based on the id.
	 *
	 * @param nReportId the report id to search for.
	 *
	 * @return   A instance of IReport or null on error.
	 */
	public IReport getReportById(int nReportId)
	    throws AustinException
	{
		GenRptRpiReportInstance genRpi =
		    GenRptRpiReportInstanceTable.getById(m_ctx, m_ctx.getCompanyId(), nReportId);
		return null == genRpi ? null : buildReport(genRpi);
	}

	/**
	 * Returns a report based on the report name.
	 *
	 * @param sName the report name to search for.
	 *
	 * @return   A instance of IReport or null on error.
	 */
	public IReport getReportByName(String sName)
	    throws AustinException
	{
		GenRptRpiReportInstance genRpi =
		    GenRptRpiReportInstanceTable.getByName(m_ctx, m_ctx.getCompanyId(), sName);
		return null == genRpi ? null : buildReport(genRpi);
	}

	/**
	 * Returns all available reports.
	 *
	 * @return An array of IReport instances.
	 */
	public IReport[] getAllReports()
	    throws AustinException
	{
		// Each row holds report id, type, name, destination id, job id and distribution name in
		// that order. The numeric columns must parse as ints, or NumberFormatException ends the
		// whole call.
		String[][] saReports =
		    QueryExec.getAllReports(m_ctx, m_ctx.getCompanyId());

		ArrayList result = new ArrayList();

		// Rows whose Report is invalid are skipped, so the result may be shorter than the query
		// result.
		for (int nX = 0; nX < saReports.length; ++nX)
		{
			IReport report =
			    buildReport(
			     new GenRptRpiReportInstance(
			      m_ctx.getCompanyId(),
			      Integer.parseInt(saReports[nX][0]), // the report_id
			      saReports[nX][1], // the report type
			      saReports[nX][2], // the report name
			      Integer.parseInt(saReports[nX][3]), // the destination id
			      Integer.parseInt(saReports[nX][4])), // the job id
			    saReports[nX][5]); // the distribution name

			// if no errors add it to the result
			if (report != null)
			{
				result.add(report);
			}
		}

		// The typed empty array makes toArray return an IReport[], so the cast holds; no rows
		// gives an empty array.
		return (IReport[]) result.toArray(new IReport[0]);
	}

	/**
	 * This method returns all reports of a given type. The type of a report
	 * is usually the name of the report script for the report.
	 *
	 * @param sType the type to search for.
	 *
	 * @return An array of IReport instances.
	 */
	public IReport[] getReportsByType(String sType)
	    throws AustinException
	{
		String[][] saReports =
		    QueryExec.getReportsByType(m_ctx,
		                               m_ctx.getCompanyId(),
		                               sType);

		ArrayList result = new ArrayList();

		// Same row layout and skipping rule as getAllReports.
		for (int nX = 0; nX < saReports.length; ++nX)
		{
			IReport report =
			    buildReport(
			     new GenRptRpiReportInstance(
			      m_ctx.getCompanyId(),
			      Integer.parseInt(saReports[nX][0]), // the report_id
			      saReports[nX][1], // the report type
			      saReports[nX][2], // the report name
			      Integer.parseInt(saReports[nX][3]), // the destination id
			      Integer.parseInt(saReports[nX][4])), // the job id
			    saReports[nX][5]); // the distribution name

			// if no errors add it to the result
			if (report != null)
			{
				result.add(report);
			}
		}

		return (IReport[]) result.toArray(new IReport[0]);
	}
}
