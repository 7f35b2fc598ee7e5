/*
 * Exports the current company's import data sources with name, type and details, the details
 * wrapped in CDATA. On import it inserts each source whose name is not yet there. An existing
 * source keeps its type and details and is still logged as imported.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgDsoDataSource;
import austin.gendb.GenCtgDsoDataSourceTable;
import austin.util.AustinNode;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import elderix.utils.ExportImportLogger;

/**
 * Data sources of imports (name, type and settings). A source that exists is kept.
 */
public class SourcesExporterImporter extends AbstractExporterImporter
{
    private static final String XML_NAME = "Name";
    private static final String XML_TYPE = "Type";
    private static final String XML_DETAILS = "Details";

    protected String getExportImportType()
    {
        return "DataSources";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.DATASOURCE_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        abortXML = true;
        GenCtgDsoDataSource[] sources = GenCtgDsoDataSourceTable.getDataSourcesList(context, context.getCompanyId());
        try
        {
            for (int i = 0; sources != null && i < sources.length; i++)
            {
                // Only sources listed by exact name, or every source when the list holds ALL, are
                // written.
                if (exportList.contains(EnvObjectContainer.ALL) || exportList.contains(sources[i].getName()))
                {
                    writeEntityHeader(output);
                    writeEntityAttribute(output, XML_NAME, sources[i].getName());
                    writeEntityAttribute(output, XML_TYPE, sources[i].getType());
                    // Details go out in a CDATA section so their text needs no escaping in the
                    // XML.
                    writeEntityAttributeWithCDATA(output, XML_DETAILS, sources[i].getDetails());
                    writeEntityFooter(output);
                    abortXML = false;
                    expimpLogger.logMessage(context, "exported [" + sources[i].getName() + "]", i + 1, sources.length);
                }
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting data sources", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        // The existing sources are read once, before any insert, and each name in the document is
        // checked against this list.
        GenCtgDsoDataSource[] sources = GenCtgDsoDataSourceTable.getDataSourcesList(context, context.getCompanyId());
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String name = nodes[i].getValue(XML_NAME);
            boolean exists = false;
            for (int j = 0; sources != null && j < sources.length; j++)
            {
                // Names must match exactly, case included; e.g. a node named Feed against sources
                // Feed and Orders sets exists and inserts nothing.
                exists |= name.equals(sources[j].getName());
            }
            if (!exists)
            {
                // A new source takes its id from the table sequence and belongs to the current
                // company.
                GenCtgDsoDataSourceTable.insertAll(context, new GenCtgDsoDataSource(context.getCompanyId(),
                    GenCtgDsoDataSourceTable.getSequence(context), name, nodes[i].getValue(XML_TYPE), nodes[i].getValue(XML_DETAILS)));
            }
            expimpLogger.logMessage(context, "imported [" + name + "]", i + 1, nodes.length);
        }
    }
}
