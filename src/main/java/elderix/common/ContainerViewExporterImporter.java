/*
 * Exports and imports views of catalogs or of hierarchies; the current export type picks which
 * one, and with it the root element, the entity element and the container type. For each kind of
 * view, a view records which attribute collections it shows, whether each is viewable and in what
 * order, plus its tabs, each with an ordered list of collections. Export writes all of these by
 * name; import resolves the names and saves one CtgView per kind under a single view id, then
 * saves the tabs. A view is identified by its container and name, and it stays pending while the
 * container or any collection is missing.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecCviCtgView;
import austin.gendb.GenSecCviCtgViewTable;
import austin.util.AustinNode;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import alsanor.common.CtgTab;
import alsanor.common.CtgView;
import alsanor.interfaces.ICtgView;

import cyvalor.common.AttrGroup;
import cyvalor.common.AttrGroupHolder;
import cyvalor.interfaces.IContainer;

import elderix.utils.ExportImportLogger;

/**
 * Catalog views (CATALOG_VIEW) or hierarchy views (HIERARCHY_VIEW): for each kind of view the
 * attribute collections (by name) shown, viewable or editable and in which order, and the tabs.
 * A view whose container or collections are not there yet stays pending.
 */
public class ContainerViewExporterImporter extends AbstractExporterImporter
{
    private static final String XML_NAME = "Name";
    private static final String XML_CONTAINER = "Container";
    private static final String XML_KIND = "Kind";
    private static final String XML_TYPE = "Type";
    private static final String XML_GROUP = "AttributeCollection";
    private static final String XML_VIEWABLE = "Viewable";
    private static final String XML_ORDER = "Order";
    private static final String XML_TAB = "Tab";

    protected String getExportImportType()
    {
        return isHierarchy() ? "HierarchyViews" : "CatalogViews";
    }

    protected String getEntityType()
    {
        // The entity element is the export type's own name, so catalog and hierarchy views are
        // read back from separate files.
        return m_sCurrentExportType;
    }

    private boolean isHierarchy()
    {
        return ExportTypeEnum.HIERARCHY_VIEW_ENUM.db.equals(m_sCurrentExportType);
    }

    private ContainerTypeEnum containerType()
    {
        // Hierarchy views belong to category trees and catalog views to catalogs; both export and
        // import filter and look up containers by this type.
        return isHierarchy() ? ContainerTypeEnum.CATEGORY_TREE_ENUM : ContainerTypeEnum.CATALOG_ENUM;
    }

    protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
        throws AustinException
    {
        abortXML = true;
        // Views of every container type are loaded together; those of the other type are skipped
        // in the loop.
        GenSecCviCtgView[] views = GenSecCviCtgViewTable.getByCmp(context, context.getCompanyId());
        try
        {
            for (int i = 0; views != null && i < views.length; i++)
            {
                if (!containerType().db.equals(views[i].getObjectType()))
                {
                    continue;
                }
                IContainer ctn = context.getCatalogMgr().getContainerByIdType(views[i].getObjectId(), containerType());
                if (ctn == null || (!exportList.contains(EnvObjectContainer.ALL) && !exportList.contains(views[i].getViewName())))
                {
                    continue;
                }
                writeEntityHeader(output);
                writeEntityAttribute(output, XML_NAME, views[i].getViewName());
                writeEntityAttribute(output, XML_CONTAINER, ctn.getName());
                CatalogViewEnum[] kinds = CatalogViewEnum.getEnums();
                ICtgView tabsView = null;
                for (int k = 0; k < kinds.length; k++)
                {
                    // Each row holds an attribute collection id in column 0, the viewable flag in
                    // column 1 and the order in column 2, for one kind of view.
                    String[][] rows = context.getDBContext().executeQuery(QueryXML.CVA_GET_BY_VIEW_TYPE,
                        new int[] { context.getCompanyId(), views[i].getViewId() }, new String[] { kinds[k].db });
                    if (rows.length == 0)
                    {
                        // Kinds with no collections are left out of the file, and they are not
                        // recreated on import.
                        continue;
                    }
                    // The tabs are taken from the last kind that had rows; a view with no such
                    // kind is written without tabs.
                    tabsView = context.getCtgViewMgr().getById(ctn, views[i].getViewId(), kinds[k], false);
                    writeGroupHeader(output, XML_KIND);
                    writeEntityAttribute(output, XML_TYPE, kinds[k].db);
                    for (int r = 0; r < rows.length; r++)
                    {
                        writeGroupHeader(output, XML_GROUP);
                        writeEntityAttribute(output, XML_NAME, AttrGroup.getNameById(context, Integer.parseInt(rows[r][0])));
                        writeEntityAttribute(output, XML_VIEWABLE, rows[r][1]);
                        writeEntityAttribute(output, XML_ORDER, rows[r][2]);
                        writeGroupFooter(output, XML_GROUP);
                    }
                    writeGroupFooter(output, XML_KIND);
                }
                ArrayList tabs = tabsView == null ? new ArrayList() : tabsView.getTabs();
                for (int t = 0; t < tabs.size(); t++)
                {
                    CtgTab tab = (CtgTab) tabs.get(t);
                    writeGroupHeader(output, XML_TAB);
                    writeEntityAttribute(output, XML_NAME, tab.getTabName());
                    ArrayList ids = tab.getOrderedAttrGroupList();
                    for (int g = 0; g < ids.size(); g++)
                    {
                        // Tab collections are written by name in the order the tab keeps them, so
                        // import rebuilds the same order.
                        writeEntityAttribute(output, XML_GROUP, AttrGroup.getNameById(context, Integer.parseInt("" + ids.get(g))));
                    }
                    writeGroupFooter(output, XML_TAB);
                }
                writeEntityFooter(output);
                abortXML = false;
                // The progress numbers count over every view of the company, including the views
                // that were skipped.
                expimpLogger.logMessage(context, "exported [" + views[i].getViewName() + "]", i + 1, views.length);
            }
        }
        catch (IOException e)
        {
            throw new AustinException("exporting views", e);
        }
    }

    protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger) throws AustinException
    {
        AustinNode[] nodes = root.getNodes(getEntityType(), false);
        nodeLoop:
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String name = nodes[i].getValue(XML_NAME);
            String ctnName = nodes[i].getValue(XML_CONTAINER);
            // The pending key joins container and view name with a slash, for example
            // "Parts/Default", because view names are only unique within a container.
            String key = ctnName + "/" + name;
            if (!shouldImport(key))
            {
                continue;
            }
            IContainer ctn;
            try
            {
                ctn = context.getCatalogMgr().getContainerByNameType(ctnName, containerType());
            }
            catch (AustinException e)
            {
                // A failed container lookup counts as not found, so the view waits as pending
                // instead of failing the import.
                ctn = null;
            }
            if (ctn == null)
            {
                setPending(key, true);
                continue;
            }
            AustinNode[] kinds = nodes[i].getNodes(XML_KIND, false);
            // Starts at -1 so the first kind saves a new view; each later kind reuses the id of
            // the previous save unless a stored view of that name already exists.
            int viewId = -1;
            CtgView view = null;
            for (int k = 0; kinds != null && k < kinds.length; k++)
            {
                HashMap holders = new HashMap();
                AustinNode[] groups = kinds[k].getNodes(XML_GROUP, false);
                for (int g = 0; groups != null && g < groups.length; g++)
                {
                    int agId = AttrGroup.getIdByName(context, groups[g].getValue(XML_NAME));
                    if (agId < 0)
                    {
                        setPending(key, true);
                        // One unresolved collection marks the whole view pending and skips its
                        // remaining kinds and all its tabs; kinds saved before this point stay
                        // saved.
                        continue nodeLoop;
                    }
                    holders.put(agId + "", new AttrGroupHolder(agId, groups[g].getValue(XML_VIEWABLE).charAt(0),
                        Integer.parseInt(groups[g].getValue(XML_ORDER))));
                }
                // Looking up a stored view of the same name and container lets a re-import reuse
                // that view's id instead of creating another view.
                GenSecCviCtgView same = GenSecCviCtgViewTable.getByName(context, context.getCompanyId(), ctn.getId(),
                    ctn.getTypeEnum().db, name);
                view = new CtgView(context, same == null ? viewId : same.getViewId(), name, ctn,
                    CatalogViewEnum.getEnumFromDbName(kinds[k].getValue(XML_TYPE)), null, holders);
                view.toDB(DatabaseActionEnum.INSERT);
                viewId = view.getViewId();
            }
            AustinNode[] tabs = nodes[i].getNodes(XML_TAB, false);
            // Tabs are attached to the last CtgView built; when the view has no Kind elements
            // there is nothing to attach them to, so they are skipped.
            if (view != null && tabs != null)
            {
                for (int t = 0; t < tabs.length; t++)
                {
                    CtgTab tab = new CtgTab(context, tabs[t].getValue(XML_NAME), view);
                    ArrayList ids = new ArrayList();
                    AustinNode[] groups = tabs[t].getNodes(XML_GROUP, false);
                    for (int g = 0; groups != null && g < groups.length; g++)
                    {
                        // Collection names are turned back into ids and stored as strings, in the
                        // order given in the file.
                        ids.add("" + AttrGroup.getIdByName(context, groups[g].getValue()));
                    }
                    tab.setOrderedAttrGroupList(ids);
                    view.addCtgTab(tab);
                }
                // The tabs are saved only after all of them have been added to the view.
                view.tabsToDB();
            }
            setPending(key, false);
            expimpLogger.logMessage(context, "imported [" + key + "]", i + 1, nodes.length);
        }
    }
}
