/*
 * Declares how a manager hands out report instances: built from a generated report-instance row
 * plus a destination name, or found by id, by name, or all at once.
 */
package qualerix.interfaces;

import austin.context.interfaces.IManager;
import austin.error.AustinException;
import austin.gendb.GenRptRpiReportInstance;

/**
 * Builds and finds the reports of the context's company.
 */
public interface IReportMgr extends IManager {

    IReport buildReport(GenRptRpiReportInstance genRpi, String sDestName) throws AustinException;

    IReport getReportById(int nReportId) throws AustinException;

    IReport getReportByName(String sName) throws AustinException;

    IReport[] getAllReports() throws AustinException;
}
