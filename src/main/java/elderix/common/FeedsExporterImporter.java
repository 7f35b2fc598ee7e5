/*
 * Exports and imports feed definitions by name. On export, the company's feed names are queried
 * and filtered by the export list. Each feed's ids (source, spec, catalog, spec map, hierarchy,
 * group, load job) are turned into names and written as elements in XML_FIELDS order. On import,
 * the same elements are read back by index. Feeds that already exist are kept unchanged, the rest
 * are built with FeedCreator, and any AustinException during creation leaves the feed pending.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.ExportTypeEnum;
import austin.enum_.gen.ExtraAttribsEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgDsoDataSource;
import austin.gendb.GenCtgDsoDataSourceTable;
import austin.gendb.GenCtgFeeFeed;
import austin.gendb.GenCtgFeeFeedTable;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.setup.FeedCreator;
import austin.util.AustinNode;
import austin.util.Checks;
import austin.util.common.Attributes;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import alsanor.interfaces.ICatalogMgr;

import ralsanix.common.Job;

import elderix.utils.ExportImportLogger;

/**
 * Imports (feeds): what they load, from which source, with which script, all by name. An import
 * whose spec, catalog, map, hierarchy, source or group is not there yet stays pending.
 */
public class FeedsExporterImporter extends AbstractExporterImporter
{
    /**
     * The order is a contract: values in _export, the v indices in _import and the FeedCreator
     * argument positions all follow it. A field added here must be added in all three places.
     */
    private static final String[] XML_FIELDS = { "Name", "Type", "Semantics", "Source", "FileSpec", "Catalog", "SpecMap",
        "Hierarchy", "Script", "Charset", "ParamsDoc", "AccessControlGroup", "StepPath" };

    protected String getExportImportType()
    {
        return "Imports";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.FEEDS_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        abortXML = true;
        ICatalogMgr mgr = context.getCatalogMgr();
        // Column 0 of each row holds the feed name; the query is limited to the current company.
        String[][] names = context.getDBContext().executeQuery(QueryXML.ENV_FEED_NAMES, new int[] { context.getCompanyId() }, null);
        try
        {
            for (int i = 0; i < names.length; i++)
            {
                if (!exportList.contains(EnvObjectContainer.ALL) && !exportList.contains(names[i][0]))
                {
                    continue;
                }
                GenCtgFeeFeed f = GenCtgFeeFeedTable.getByName(context, context.getCompanyId(), names[i][0]);
                String source = null;
                // The source list is fetched again for each feed. If several sources match the id,
                // the last one wins; with no match, Source stays null.
                GenCtgDsoDataSource[] sources = GenCtgDsoDataSourceTable.getDataSourcesList(context, context.getCompanyId());
                for (int j = 0; sources != null && j < sources.length; j++)
                {
                    if (sources[j].getId() == f.getDataSourceId())
                    {
                        source = sources[j].getName();
                    }
                }
                // A negative id or an invalid load job id means no group or load job, and the
                // field is written as null.
                GenSecObgObjectGroup group = f.getObjectGroupId() < 0 ? null : GenSecObgObjectGroupTable.getById(context, f.getObjectGroupId());
                Job load = Checks.isJobIdValid(f.getLoadJobId()) ? Job.getById(context, f.getLoadJobId()) : null;
                String[] values = { f.getName(), f.getFeedType(), f.getFeedSemantics(), source,
                    f.getFileSpecId() < 0 ? null : mgr.getSpecNameById(f.getFileSpecId()),
                    f.getCtgId() < 0 ? null : mgr.getCatalogNameById(f.getCtgId()),
                    f.getSpecMapId() < 0 ? null : mgr.getSpecMapById(f.getSpecMapId()).getName(),
                    f.getCtrId() < 0 ? null : mgr.getCategoryTreeNameById(f.getCtrId()),
                    f.getScriptPath(), f.getCharsetName(), load == null ? null : load.getParams().getValue("params_doc_path"),
                    group == null ? null : group.getName(),
                    Attributes.unflatten(f.getExtraAttribs()).getValue(ExtraAttribsEnum.WORKFLOW_STEP_PATH_ENUM.db) };
                writeEntityHeader(output);
                for (int j = 0; j < XML_FIELDS.length; j++)
                {
                    writeEntityAttribute(output, XML_FIELDS[j], values[j]);
                }
                writeEntityFooter(output);
                abortXML = false;
                // Progress counts over all queried names, so feeds filtered out of the export list
                // still advance it.
                expimpLogger.logMessage(context, "exported [" + f.getName() + "]", i + 1, names.length);
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting imports", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String[] v = new String[XML_FIELDS.length];
            for (int j = 0; j < v.length; j++)
            {
                v[j] = nodes[i].getValue(XML_FIELDS[j], false);
                // An empty element is treated the same as a missing one, so null reaches
                // FeedCreator in both cases.
                v[j] = (v[j] == null || v[j].length() == 0) ? null : v[j];
            }
            if (!shouldImport(v[0]))
            {
                continue;
            }
            // An existing feed of the same name is not updated; it is only cleared from the
            // pending list.
            if (GenCtgFeeFeedTable.getByName(context, context.getCompanyId(), v[0]) != null)
            {
                expimpLogger.logInfo(context, "import [" + v[0] + "] exists, kept");
                setPending(v[0], false);
                continue;
            }
            try
            {
                // Arguments follow XML_FIELDS positions, with a fixed null inserted between Script
                // (v[8]) and Charset (v[9]).
                new FeedCreator(context, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], null, v[9], v[10], v[11], v[12]);
                setPending(v[0], false);
                expimpLogger.logMessage(context, "imported [" + v[0] + "]", i + 1, nodes.length);
            }
            catch (AustinException e)
            {
                // Only an AustinException marks the feed pending; any other exception propagates
                // and ends the import.
                expimpLogger.logInfo(context, "import [" + v[0] + "] pending: " + e.getMessage());
                setPending(v[0], true);
            }
        }
    }
}
