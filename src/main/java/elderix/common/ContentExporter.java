/*
 * Exports the entries of the catalogs or hierarchies named for the current type, plus the one
 * chosen with setCatalog or setHierarchy, writing one CSV file per container and a single control
 * file that lists them. exportEnv resolves each name to a container, picks a unique data file name
 * and calls writeData, then adds a Container element for it to the control file. For catalogs,
 * mappedTrees supplies the hierarchies whose item-to-category maps were chosen, and writeData adds
 * one column per such tree. The only file returned is the control file; the CSV files are found
 * through its EntryDataFilePath elements.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.util.AustinWriter;
import austin.util.Const;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;

import elderix.interfaces.IEnvExporter;
import elderix.utils.ExportImportLogger;

/**
 * The entries of catalogs, lookup tables and hierarchies: for each container a CSV file (a first
 * line of attribute paths, then one line of values per entry; for a hierarchy each line starts
 * with the category's path, for a catalog the item-to-category maps chosen end it) beside a
 * control file &lt;type&gt;.xml that ContentImporter reads (Container: ContainerName, ContainerType,
 * Encoding, EntryDataFilePath).
 */
public class ContentExporter implements IEnvExporter
{
    /** separates the levels of a category path in the hierarchy files **/
    public static final String CATEGORY_DELIMITER = "~~~~~";

    /**
     * Returns a one-element list holding the control file path, or null when nothing was exported
     * or the type is collaboration-area content.
     */
    public List exportEnv(AustinContext ctx, EnvObjectContainer container, String dir, ExportImportLogger expimpLogger)
        throws AustinException
    {
        String type = container.getCurrentType();
        // Hierarchy and organization content are read as category trees; every other type,
        // including unknown ones, is read as a catalog.
        ContainerTypeEnum ctnType = ExportTypeEnum.HIERARCHYCONTENT_ENUM.db.equals(type)
            || ExportTypeEnum.ORGANIZATIONCONTENT_ENUM.db.equals(type)
            ? ContainerTypeEnum.CATEGORY_TREE_ENUM : ContainerTypeEnum.CATALOG_ENUM;
        // Rejected before any file is created, so no empty control file is left behind.
        if (ExportTypeEnum.COLLABAREACONTENT_ENUM.db.equals(type))
        {
            expimpLogger.logError(ctx, "the content of collaboration areas is not exported");
            return null;
        }
        // Copied so that appending the chosen catalog or hierarchy does not change the container's
        // own list, which getObjList returns directly.
        ArrayList names = new ArrayList(container.getObjList(type));
        Object chosen = ContainerTypeEnum.CATALOG_ENUM == ctnType ? container.getCatalog() : container.getHierarchy();
        if (chosen != null && !names.contains(chosen))
        {
            names.add(chosen);
        }
        String controlFile = StringUtils.concatPath(dir, type + ".xml");
        PrintWriter control = null;
        // n counts the containers actually written; used holds the data file names already handed
        // out in this run.
        int n = 0;
        Collection used = new HashSet();
        try
        {
            control = new AustinWriter(controlFile);
            control.println("<?xml version=\"1.0\" encoding=\"" + Const.CHARSET_VALUE + "\"?>");
            control.println("<Contents>");
            for (int i = 0; i < names.size(); i++)
            {
                IContainer ctn = ctx.getCatalogMgr().getContainerByNameType((String) names.get(i), ctnType);
                if (ctn == null)
                {
                    expimpLogger.logError(ctx, "no " + ctnType.db + " named [" + names.get(i) + "]");
                    continue;
                }
                // Characters other than letters, digits, dot, underscore and hyphen become
                // underscores, so names such as "A B" and "A/B" both map to <type>_A_B.csv. The
                // loop below then renames the second one to <type>_A_B_2.csv, then _3, and so on.
                String dataFile = type + "_" + ctn.getName().replaceAll("[^A-Za-z0-9._-]", "_") + ".csv";
                for (int k = 2; used.contains(dataFile); k++)
                {
                    dataFile = type + "_" + ctn.getName().replaceAll("[^A-Za-z0-9._-]", "_") + "_" + k + ".csv";
                }
                used.add(dataFile);
                // Hierarchies get an empty tree list, so their rows carry no map columns.
                writeData(ctn, StringUtils.concatPath(dir, dataFile), ctnType == ContainerTypeEnum.CATEGORY_TREE_ENUM,
                          ctnType == ContainerTypeEnum.CATEGORY_TREE_ENUM ? new ArrayList() : mappedTrees(ctx, container, ctn.getName()));
                control.println("<Container>");
                // The name and the file are escaped because they are placed inside XML element
                // text.
                control.println("<ContainerName>" + StringUtils.escapeForHTML(ctn.getName()) + "</ContainerName>");
                control.println("<ContainerType>" + ctnType.db + "</ContainerType>");
                control.println("<Encoding>" + Const.CHARSET_VALUE + "</Encoding>");
                control.println("<EntryDataFilePath>" + StringUtils.escapeForHTML(dataFile) + "</EntryDataFilePath>");
                control.println("</Container>");
                n++;
                // Progress counts positions in names, so names skipped as unknown still advance
                // the count.
                expimpLogger.logMessage(ctx, "exported [" + ctn.getName() + "]", i + 1, names.size());
            }
            control.println("</Contents>");
        }
        catch (IOException e)
        {
            throw new AustinException("exporting " + type, e);
        }
        finally
        {
            // Closed in finally so the control file is released even when a container fails
            // mid-export.
            if (control != null)
            {
                control.close();
            }
        }
        // When no name resolved to a container, the control file holds only the empty Contents
        // element; it is deleted and null is returned instead.
        if (n == 0)
        {
            new java.io.File(controlFile).delete();
            return null;
        }
        List files = new ArrayList();
        files.add(controlFile);
        return files;
    }

    /**
     * The hierarchies whose item-to-category map is exported with the catalog (setItemCategoryMap).
     */
    private ArrayList mappedTrees(AustinContext ctx, EnvObjectContainer container, String catalog) throws AustinException
    {
        ArrayList trees = new ArrayList();
        for (Iterator it = container.getItemCategoryMaps().iterator(); it.hasNext();)
        {
            String[] map = (String[]) it.next();
            // Each map is a {catalog, hierarchy} pair; only pairs for this catalog are kept, and a
            // pair whose hierarchy lookup returns null is dropped without a log entry.
            ICategoryTree tree = catalog.equals(map[0]) ? ctx.getCatalogMgr().getCategoryTreeByName(map[1]) : null;
            if (tree != null)
            {
                trees.add(tree);
            }
        }
        return trees;
    }

    /**
     * For a catalog, each tree of trees adds a last column "$&lt;tree name&gt;" holding the item's
     * category paths in that tree, one a line.
     */
    private void writeData(IContainer ctn, String file, boolean hierarchy, ArrayList trees) throws IOException, AustinException
    {
        PrintWriter out = new AustinWriter(file);
        try
        {
            // The same ordered path list drives both the header and every row, which keeps the
            // columns aligned.
            ArrayList paths = ctn.getSpec().getOrderedAttributePathList();
            StringBuffer line = new StringBuffer();
            if (hierarchy)
            {
                line.append(StringUtils.escapeForCSV("$path"));
            }
            for (int i = 0; i < paths.size(); i++)
            {
                // Only the very first column has no comma before it. For a hierarchy that column
                // is "$path", so every attribute path gets a comma.
                line.append(line.length() > 0 ? "," : "").append(StringUtils.escapeForCSV((String) paths.get(i)));
            }
            for (int t = 0; t < trees.size(); t++)
            {
                line.append(",").append(StringUtils.escapeForCSV("$" + ((ICategoryTree) trees.get(t)).getName()));
            }
            out.println(line);
            for (Iterator it = ctn.getEntrySet().getIterator(); it.hasNext();)
            {
                IEntry entry = (IEntry) it.next();
                line = new StringBuffer();
                if (hierarchy)
                {
                    // Only the first full path is written, e.g. Root~~~~~Shoes; a category with no
                    // full path gets an empty cell.
                    ArrayList full = ((ICategory) entry).getFullPaths(CATEGORY_DELIMITER, false);
                    line.append(StringUtils.escapeForCSV(full.isEmpty() ? "" : (String) full.get(0)));
                }
                for (int i = 0; i < paths.size(); i++)
                {
                    AttrValue v = entry.getAttributeValueUsingPath((String) paths.get(i));
                    // A null attribute value becomes an empty cell rather than being skipped, so
                    // the row keeps as many cells as the header.
                    line.append(hierarchy || i > 0 ? "," : "").append(StringUtils.escapeForCSV(v == null ? "" : v.getValueString()));
                }
                for (int t = 0; t < trees.size(); t++)
                {
                    // Catalog entries are treated as items here. Each category in the tree
                    // contributes its first full path, and the paths are joined by newlines inside
                    // one cell, e.g. "A~~~~~B\nC" for two categories.
                    ArrayList categories = ((IItem) entry).getCategoriesForCategoryTreeId(((ICategoryTree) trees.get(t)).getId());
                    StringBuffer cats = new StringBuffer();
                    for (int c = 0; c < categories.size(); c++)
                    {
                        ArrayList full = ((ICategory) categories.get(c)).getFullPaths(CATEGORY_DELIMITER, false);
                        cats.append(c > 0 ? "\n" : "").append(full.isEmpty() ? "" : (String) full.get(0));
                    }
                    line.append(",").append(StringUtils.escapeForCSV(cats.toString()));
                }
                out.println(line);
            }
        }
        finally
        {
            // Closed in finally so a failing entry does not leave the data file open.
            out.close();
        }
    }
}
