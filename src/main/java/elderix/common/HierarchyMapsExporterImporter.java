/*
 * Writes and reads category mappings between pairs of hierarchies. Export takes the pairs of
 * hierarchy names from the pending environment objects. For each pair it writes one entity naming
 * the source and destination, with one Mapping group per link from a source category to a
 * destination category, both given as slash-delimited full paths. Import regroups those links by
 * source path and sets each source category's destinations in one call. A failure on a pair logs
 * it and marks that pair pending, while a success clears the mark.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.util.AustinNode;
import austin.util.MultiTypeList;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ICategoryTreeMap;

import elderix.utils.ExportImportLogger;

/**
 * Maps between hierarchies (setHierarchyMapToExport): for each category of the source hierarchy
 * the categories of the destination it maps to, by path. A map whose hierarchies or categories
 * are not there yet stays pending.
 */
public class HierarchyMapsExporterImporter extends AbstractExporterImporter
{
    /**
     * Separator of category path segments, used both to write paths on export and to resolve them
     * on import, so the two sides must agree on it.
     */
    private static final String DELIM = "/";
    private static final String XML_SOURCE = "Source";
    private static final String XML_DESTINATION = "Destination";
    private static final String XML_MAPPING = "Mapping";
    private static final String XML_FROM = "From";
    private static final String XML_TO = "To";

    protected String getExportImportType()
    {
        return "HierarchyMaps";
    }

    protected String getEntityType()
    {
        return ExportTypeEnum.HIERARCHY_MAPS_ENUM.db;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        // Set before anything is written and reset to false only after a complete entity, so it
        // stays true if no pair is written.
        abortXML = true;
        ArrayList maps = m_envPendingObjects.getHierarchyMaps();
        try
        {
            for (int i = 0; i < maps.size(); i++)
            {
                // Each entry holds the source hierarchy name at index 0 and the destination name
                // at index 1; the pairs written come only from the pending objects, not from
                // exportList.
                String[] pair = (String[]) maps.get(i);
                ICategoryTree src = context.getCatalogMgr().getCategoryTreeByName(pair[0]);
                ICategoryTree dst = context.getCatalogMgr().getCategoryTreeByName(pair[1]);
                ICategoryTreeMap map = src.getCategoryTreeMap(dst);
                writeEntityHeader(output);
                writeEntityAttribute(output, XML_SOURCE, src.getName());
                writeEntityAttribute(output, XML_DESTINATION, dst.getName());
                for (Iterator it = src.getCategorySet(true).getIterator(); it.hasNext();)
                {
                    ICategory cat = (ICategory) it.next();
                    // A null list means the category has no mapping, and the inner loop then
                    // writes nothing for it.
                    MultiTypeList dstIds = map.getDstCategoryIdList(cat.getId());
                    for (int j = 0; dstIds != null && j < dstIds.size(); j++)
                    {
                        ICategory to = dst.getCategory(dstIds.getInt(j));
                        writeGroupHeader(output, XML_MAPPING);
                        // Only the first full path of each category is written; a category mapped
                        // to two destinations yields two Mapping groups with the same From.
                        writeEntityAttribute(output, XML_FROM, (String) cat.getFullPaths(DELIM, false).get(0));
                        writeEntityAttribute(output, XML_TO, (String) to.getFullPaths(DELIM, false).get(0));
                        writeGroupFooter(output, XML_MAPPING);
                    }
                }
                writeEntityFooter(output);
                abortXML = false;
                expimpLogger.logMessage(context, "exported [" + pair[0] + " -> " + pair[1] + "]", i + 1, maps.size());
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting hierarchy maps", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String key = nodes[i].getValue(XML_SOURCE) + " -> " + nodes[i].getValue(XML_DESTINATION);
            if (!shouldImport(key))
            {
                continue;
            }
            try
            {
                ICategoryTree src = context.getCatalogMgr().getCategoryTreeByName(nodes[i].getValue(XML_SOURCE));
                ICategoryTree dst = context.getCatalogMgr().getCategoryTreeByName(nodes[i].getValue(XML_DESTINATION));
                ICategoryTreeMap map = src.getCategoryTreeMap(dst);
                AustinNode[] mappings = nodes[i].getNodes(XML_MAPPING, false);
                // Groups destination categories by source path in document order; e.g. From A/B To
                // X, From A/B To Y and From A/C To X give {A/B: [X, Y], A/C: [X]}, so setMappings
                // runs twice.
                LinkedHashMap byFrom = new LinkedHashMap();
                for (int j = 0; mappings != null && j < mappings.length; j++)
                {
                    String from = mappings[j].getValue(XML_FROM);
                    if (!byFrom.containsKey(from))
                    {
                        byFrom.put(from, new ArrayList());
                    }
                    ((ArrayList) byFrom.get(from)).add(dst.getCategoryByPath(mappings[j].getValue(XML_TO), DELIM));
                }
                // Source categories with no Mapping group in the document get no setMappings call
                // and keep whatever mappings they had.
                for (Iterator it = byFrom.keySet().iterator(); it.hasNext();)
                {
                    String from = (String) it.next();
                    map.setMappings(src.getCategoryByPath(from, DELIM), (ArrayList) byFrom.get(from));
                }
                setPending(key, false);
                expimpLogger.logMessage(context, "imported [" + key + "]", i + 1, nodes.length);
            }
            catch (Exception e)
            {
                // Any exception from the lookups or from setMappings leaves the pair pending,
                // under the same Source -> Destination key that shouldImport checked.
                expimpLogger.logInfo(context, "hierarchy map [" + key + "] pending: " + e.getMessage());
                setPending(key, true);
            }
        }
    }
}
