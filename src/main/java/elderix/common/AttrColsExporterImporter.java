/*
 * Exports and imports attribute collections, each with its name, type, description and a list of
 * attributes given by spec name and attribute path, so that they can be matched by name in another
 * company. Export reads the collection rows and their attribute nodes from the database and turns
 * ids into names. Import turns the names back into ids and rebuilds the collection's node rows. A
 * collection with any attribute that cannot be resolved is left untouched and marked pending, so
 * that a later pass through shouldImport can retry it.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.AttributeGroupTypeEnum;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgAgnAttrGroupNode;
import austin.gendb.GenCtgAgnAttrGroupNodeTable;
import austin.util.AustinNode;
import austin.util.Checks;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import alsanor.common.CatalogMgr;

import cyvalor.common.AttrGroup;
import cyvalor.interfaces.IAttrGroup;
import cyvalor.interfaces.ISpec;

import elderix.utils.ExportImportLogger;

/**
 * Attribute collections (attribute groups) with their attributes, by spec name and attribute
 * path. A collection whose spec or attribute is not there yet stays pending.
 */
public class AttrColsExporterImporter extends AbstractExporterImporter
{
    private static final String XML_NAME = "Name";
    private static final String XML_TYPE = "Type";
    private static final String XML_DESC = "Description";
    private static final String XML_ATTR = "Attribute";
    private static final String XML_SPEC = "Spec";
    private static final String XML_PATH = "Path";
    private static final String XML_INCLUDED = "Included";
    /**
     * The end version given to every node row this import inserts; the start version is the
     * catalog's current version.
     */
    private static final int LATEST = CatalogMgr.LATEST_VERSION;

    protected String getExportImportType()
    {
        return "AttributeCollections";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.ATTRIBUTE_COLLECTIONS_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        // Stays true until at least one collection is written, so an export that writes no
        // collection makes the base class delete the file.
        abortXML = true;
        // Each row holds the collection id in column 0 and its name in column 1; the name is what
        // the export list is matched against.
        String[][] groups = context.getDBContext().executeQuery(QueryXML.GET_ALL_ATTR_GROUPS, new int[] { context.getCompanyId() }, null);
        try
        {
            for (int i = 0; i < groups.length; i++)
            {
                if (!exportList.contains(EnvObjectContainer.ALL) && !exportList.contains(groups[i][1]))
                {
                    continue;
                }
                AttrGroup ag = (AttrGroup) AttrGroup.getById(context, Integer.parseInt(groups[i][0]));
                writeEntityHeader(output);
                writeEntityAttribute(output, XML_NAME, ag.getName());
                writeEntityAttribute(output, XML_TYPE, ag.getType() == null ? null : ag.getType().db);
                writeEntityAttribute(output, XML_DESC, ag.getDescription());
                // Each row holds the spec id in column 0, the node id in column 1 and the included
                // flag in column 2.
                String[][] nodes = context.getDBContext().executeQuery(QueryXML.ENV_AGN_BY_GROUP, new int[] { ag.getId() }, null);
                for (int j = 0; j < nodes.length; j++)
                {
                    ISpec spec = context.getCatalogMgr().getSpecById(Integer.parseInt(nodes[j][0]));
                    // An attribute whose spec or node no longer resolves is left out, so the
                    // exported collection can list fewer attributes than are stored.
                    if (spec == null || spec.getINode(Integer.parseInt(nodes[j][1])) == null)
                    {
                        continue;
                    }
                    writeGroupHeader(output, XML_ATTR);
                    writeEntityAttribute(output, XML_SPEC, spec.getName());
                    writeEntityAttribute(output, XML_PATH, spec.getINode(Integer.parseInt(nodes[j][1])).getPath());
                    writeEntityAttribute(output, XML_INCLUDED, nodes[j][2]);
                    writeGroupFooter(output, XML_ATTR);
                }
                writeEntityFooter(output);
                abortXML = false;
                expimpLogger.logMessage(context, "exported [" + ag.getName() + "]", i + 1, groups.length);
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting attribute collections", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        int cmpId = context.getCompanyId();
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String name = nodes[i].getValue(XML_NAME);
            if (!shouldImport(name))
            {
                continue;
            }
            AustinNode[] attrs = nodes[i].getNodes(XML_ATTR, false);
            // One row per Attribute element: spec id, node id and the included flag; zero rows
            // when the collection has no attributes.
            int[][] rows = new int[attrs == null ? 0 : attrs.length][];
            boolean missing = false;
            for (int j = 0; j < rows.length; j++)
            {
                ISpec spec = context.getCatalogMgr().getSpecByName(attrs[j].getValue(XML_SPEC), cmpId);
                // A missing spec gives a node id of -1, so a missing spec and a missing path both
                // set missing through the same test.
                int nodeId = spec == null ? -1 : spec.getNodeIdFromPath(attrs[j].getValue(XML_PATH));
                missing |= nodeId < 0;
                // Only the first character of Included is kept, stored as its char code and cast
                // back to char on insert.
                rows[j] = new int[] { spec == null ? -1 : spec.getId(), nodeId, attrs[j].getValue(XML_INCLUDED).charAt(0) };
            }
            if (missing)
            {
                setPending(name, true);
                continue;
            }
            // When the collection is absent it is created and then read again by name, because its
            // id is needed for the node rows.
            IAttrGroup ag = AttrGroup.getByName(context, name);
            if (ag == null)
            {
                new AttrGroup(cmpId, name, AttributeGroupTypeEnum.getEnumFromDbName(nodes[i].getValue(XML_TYPE)),
                              nodes[i].getValue(XML_DESC, false)).save(context);
                ag = AttrGroup.getByName(context, name);
            }
            int version = context.getCatalogMgr().getCurrentVersion();
            // The old node rows are deleted before the new ones are inserted, so an import
            // replaces the attribute list instead of merging into it.
            GenCtgAgnAttrGroupNodeTable.delByAttrGroupId(context, ag.getId());
            for (int j = 0; j < rows.length; j++)
            {
                GenCtgAgnAttrGroupNodeTable.insert(context, new GenCtgAgnAttrGroupNode(ag.getId(), cmpId, rows[j][0], rows[j][1],
                    (char) rows[j][2], version, LATEST));
            }
            // Takes the collection off the pending list when a previous pass had put it there.
            setPending(name, false);
            expimpLogger.logMessage(context, "imported [" + name + "]", i + 1, nodes.length);
        }
    }
}
