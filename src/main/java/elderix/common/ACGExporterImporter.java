/*
 * Exports and imports the access control groups of the context's company as XML entities that hold
 * a name and a description. Export reads the company's group ids, loads each group and writes only
 * those named in the export list, or every group when the list holds EnvObjectContainer.ALL.
 * Import inserts a group for each entity node only when no group of that name exists for the
 * company, so an existing group keeps its description.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.util.AustinNode;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import elderix.utils.ExportImportLogger;

/**
 * Access control groups (name and description); a group that exists is kept.
 */
public class ACGExporterImporter extends AbstractExporterImporter
{
    private static final String XML_NAME = "Name";
    private static final String XML_DESC = "Description";

    protected String getExportImportType()
    {
        return "AccessControlGroups";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.ACG_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        // abortXML stays true unless at least one group is written below.
        abortXML = true;
        String[][] ids = context.getDBContext().executeQuery(QueryXML.SEC_GET_OBJECT_GROUP_IDS, new int[] { context.getCompanyId() }, null);
        try
        {
            for (int i = 0; i < ids.length; i++)
            {
                // The first column of each result row holds the group id.
                GenSecObgObjectGroup g = GenSecObgObjectGroupTable.getById(context, Integer.parseInt(ids[i][0]));
                if (g != null && (exportList.contains(EnvObjectContainer.ALL) || exportList.contains(g.getName())))
                {
                    writeEntityHeader(output);
                    writeEntityAttribute(output, XML_NAME, g.getName());
                    writeEntityAttribute(output, XML_DESC, g.getDescription());
                    writeEntityFooter(output);
                    abortXML = false;
                    // Progress counts every id, skipped ones included: the third of five ids logs
                    // 3 of 5 even if the first two were not exported.
                    expimpLogger.logMessage(context, "exported [" + g.getName() + "]", i + 1, ids.length);
                }
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting access control groups", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String name = nodes[i].getValue(XML_NAME);
            if (GenSecObgObjectGroupTable.getByName(context, name, context.getCompanyId()) == null)
            {
                // The new group gets a fresh id from the table's sequence and belongs to the
                // importing company.
                GenSecObgObjectGroupTable.insertAll(context, new GenSecObgObjectGroup(GenSecObgObjectGroupTable.getSequence(context),
                    context.getCompanyId(), name, nodes[i].getValue(XML_DESC)));
            }
            expimpLogger.logMessage(context, "imported [" + name + "]", i + 1, nodes.length);
        }
    }
}
