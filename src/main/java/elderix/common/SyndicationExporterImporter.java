/*
 * Exports and imports catalog exports (syndications) as XML entities whose fields hold the names
 * of referenced objects instead of their ids. _export reads the company's syndication names and
 * keeps those selected. It resolves each one's spec, catalog, map, distributions, groups, approver
 * and selection to names, and writes one entity with fields in XML_FIELDS order. _import reads the
 * same fields by the same positions and passes them to SyndicationCreator. A syndication that
 * already exists is kept and marked not pending; one whose creation throws is logged and marked
 * pending through setPending.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.ExportTypeEnum;
import austin.enum_.gen.SyndicationTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgSelSelection;
import austin.gendb.GenCtgSelSelectionTable;
import austin.gendb.GenCtgSynSyndication;
import austin.gendb.GenCtgSynSyndicationTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.gendb.GenAppReqRequest;
import austin.gendb.GenAppReqRequestTable;
import austin.setup.SyndicationCreator;
import austin.util.AustinNode;
import austin.util.Checks;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import welvelix.common.Distribution;
import welvelix.common.DistributionGroup;

import alsanor.interfaces.ICatalogMgr;

import elderix.utils.ExportImportLogger;

/**
 * Catalog exports (syndications), by the names of their spec, catalog, map, script, destinations,
 * selection and approver. An export whose references are not there yet stays pending.
 */
public class SyndicationExporterImporter extends AbstractExporterImporter
{
    /**
     * The positions here must match the values array in _export and the v indices in _import. For
     * example, index 2 (MarketSpec) is passed as SyndicationCreator's first argument, and index 0
     * (Name) as its eighth.
     */
    private static final String[] XML_FIELDS = { "Name", "Type", "MarketSpec", "Catalog", "SpecMap", "ScriptName",
        "Approver", "Charset", "ParamsDoc", "Distributions", "DistributionGroups", "Selection", "DiffTypes" };
    /** separates names in the Distributions and DistributionGroups fields, as SyndicationCreator reads them **/
    private static final String NAME_SEP = "\uf8ff";

    protected String getExportImportType()
    {
        return "Exports";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.SYNDICATION_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        // abortXML stays true unless at least one entity is actually written, for example when the
        // export list matches none of the names.
        abortXML = true;
        ICatalogMgr mgr = context.getCatalogMgr();
        String[][] names = context.getDBContext().executeQuery(QueryXML.ENV_SYN_NAMES, new int[] { context.getCompanyId() }, null);
        try
        {
            for (int i = 0; i < names.length; i++)
            {
                if (!exportList.contains(EnvObjectContainer.ALL) && !exportList.contains(names[i][0]))
                {
                    continue;
                }
                GenCtgSynSyndication s = GenCtgSynSyndicationTable.getByName(context, context.getCompanyId(), names[i][0]);
                // Joins distribution names with NAME_SEP, adding a separator only before names
                // after the first. Names A and B give A, the separator, then B; an empty id list
                // gives an empty string.
                StringBuffer dists = new StringBuffer();
                Distribution[] d = Distribution.getByIdList(context, s.getDistributions());
                for (int j = 0; j < d.length; j++)
                {
                    dists.append(j > 0 ? NAME_SEP : "").append(d[j].getDistributionName());
                }
                StringBuffer groups = new StringBuffer();
                DistributionGroup[] g = DistributionGroup.getByIdList(context, s.getDistributionGroups());
                for (int j = 0; j < g.length; j++)
                {
                    groups.append(j > 0 ? NAME_SEP : "").append(g[j].getDistributionGroupName());
                }
                String approver = null;
                // The approver is looked up only for a valid request id. A missing request or user
                // leaves it null, and writeEntityAttribute receives that null.
                if (Checks.isRequestIdValid(s.getRequestId()))
                {
                    GenAppReqRequest req = GenAppReqRequestTable.getById(context, context.getCompanyId(), s.getRequestId());
                    GenSecScuUser u = req == null ? null : GenSecScuUserTable.getById(context, req.getApproverId());
                    approver = u == null ? null : u.getUsername();
                }
                GenCtgSelSelection sel = Checks.isSelectionIdValid(s.getSelectionId())
                    ? GenCtgSelSelectionTable.getById(context, context.getCompanyId(), s.getSelectionId()) : null;
                // Listed in XML_FIELDS order. The syndication's file type is written under the
                // ScriptName field, and the name of the spec map returned by getSpecMapById is
                // written under SpecMap.
                String[] values = { s.getName(), s.getType(), mgr.getSpecNameById(s.getMktplaceSpecId()),
                    mgr.getCatalogNameById(s.getCatalogId()), mgr.getSpecMapById(s.getSpecMapId()).getName(), s.getFileType(),
                    approver, s.getCharsetName(), s.getParamsDocPath(), dists.toString(), groups.toString(),
                    sel == null ? null : sel.getSelectionName(), s.getDiffTypes() };
                writeEntityHeader(output);
                for (int j = 0; j < XML_FIELDS.length; j++)
                {
                    writeEntityAttribute(output, XML_FIELDS[j], values[j]);
                }
                writeEntityFooter(output);
                abortXML = false;
                // Progress counts the position among all syndication names, including the ones
                // that were skipped.
                expimpLogger.logMessage(context, "exported [" + s.getName() + "]", i + 1, names.length);
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting exports", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        // A null result from getNodes means there are no entities, and the loop does not run.
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String[] v = new String[XML_FIELDS.length];
            for (int j = 0; j < v.length; j++)
            {
                v[j] = nodes[i].getValue(XML_FIELDS[j], false);
                // Empty strings are turned into null, so SyndicationCreator receives null for
                // every field that is absent or blank.
                v[j] = (v[j] == null || v[j].length() == 0) ? null : v[j];
            }
            if (!shouldImport(v[0]))
            {
                continue;
            }
            // A syndication with the same name in the company is left untouched and cleared from
            // pending; nothing in the file overwrites it.
            if (GenCtgSynSyndicationTable.getByName(context, context.getCompanyId(), v[0]) != null)
            {
                expimpLogger.logInfo(context, "export [" + v[0] + "] exists, kept");
                setPending(v[0], false);
                continue;
            }
            try
            {
                // The type is converted from its db name here, after the name arguments. The name
                // v[0] is passed after the params doc path, not first.
                new SyndicationCreator(context, v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[0], v[9], v[10], v[11],
                    SyndicationTypeEnum.getEnumFromDbName(v[1]), v[12]);
                setPending(v[0], false);
                expimpLogger.logMessage(context, "imported [" + v[0] + "]", i + 1, nodes.length);
            }
            catch (Exception e)
            {
                // Any exception, from a missing reference or a bad type, is logged as information
                // rather than an error. The name is marked pending, and the loop goes on with the
                // next entity.
                expimpLogger.logInfo(context, "export [" + v[0] + "] pending: " + e.getMessage());
                setPending(v[0], true);
            }
        }
    }
}
