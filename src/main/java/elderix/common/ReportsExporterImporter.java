/*
 * Exports the current company's reports with name, type and destination name, and on import
 * creates each report that does not exist yet. An existing report of the same name is kept
 * unchanged. A report naming a destination that cannot be found is marked pending and skipped, and
 * every other report handled clears its pending mark.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenRptRpiReportInstance;
import austin.gendb.GenRptRpiReportInstanceTable;
import austin.util.AustinNode;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import welvelix.common.Distribution;

import qualerix.common.Report;
import qualerix.interfaces.IReport;

import elderix.utils.ExportImportLogger;

/**
 * Reports (name, type and destination by name); an imported report gets its job. A report whose
 * destination is not there yet stays pending.
 */
public class ReportsExporterImporter extends AbstractExporterImporter
{
    private static final String XML_NAME = "Name";
    private static final String XML_TYPE = "Type";
    private static final String XML_DESTINATION = "Destination";

    protected String getExportImportType()
    {
        return "Reports";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.REPORTS_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        abortXML = true;
        IReport[] reports = context.getReportMgr().getAllReports();
        try
        {
            for (int i = 0; reports != null && i < reports.length; i++)
            {
                // A report is written only when the list holds ALL or its exact name; progress
                // still counts against all reports.
                if (exportList.contains(EnvObjectContainer.ALL) || exportList.contains(reports[i].getName()))
                {
                    writeEntityHeader(output);
                    writeEntityAttribute(output, XML_NAME, reports[i].getName());
                    writeEntityAttribute(output, XML_TYPE, reports[i].getType());
                    writeEntityAttribute(output, XML_DESTINATION, reports[i].getDestinationName());
                    writeEntityFooter(output);
                    abortXML = false;
                    expimpLogger.logMessage(context, "exported [" + reports[i].getName() + "]", i + 1, reports.length);
                }
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting reports", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            // shouldImport decides by report name alone.
            String name = nodes[i].getValue(XML_NAME);
            if (!shouldImport(name))
            {
                continue;
            }
            // A report of that name in the company wins over the document: nothing is updated and
            // it no longer counts as pending.
            if (GenRptRpiReportInstanceTable.getByName(context, context.getCompanyId(), name) != null)
            {
                expimpLogger.logInfo(context, "report [" + name + "] exists, kept");
                setPending(name, false);
                continue;
            }
            String destName = nodes[i].getValue(XML_DESTINATION, false);
            // -1 is passed when the Destination value is null or empty, as for a report exported
            // without a destination.
            int destId = -1;
            if (destName != null && destName.length() > 0)
            {
                Distribution dist = Distribution.getByName(context, destName);
                // A named destination not found leaves the report pending and uncreated.
                if (dist == null)
                {
                    setPending(name, true);
                    continue;
                }
                destId = dist.getDistributionId();
            }
            // The report is created with id -1, the destination id found above and the destination
            // name.
            new Report(context, new GenRptRpiReportInstance(context.getCompanyId(), -1, nodes[i].getValue(XML_TYPE), name,
                destId, -1), destName).insert();
            setPending(name, false);
            expimpLogger.logMessage(context, "imported [" + name + "]", i + 1, nodes.length);
        }
    }
}
