/*
 * Implements one kind of stored view of a catalog or category tree: which attribute groups it
 * shows, viewable or editable, which attributes the user's access privileges let through, and the
 * view's tabs. getAttribNodes turns the ordered groups into the list of visible nodes;
 * getAttribPaths and isPermissionAvailable are built on that list. isEditable adds the editable
 * groups, the container's object group and, failing that, selection membership. Tabs load lazily
 * and are saved with tabsToDB, which requires toDB to have given the view an id. The static part
 * answers selection access questions and keeps a shared cache of the selections found per user,
 * catalog, category and action.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenSecCduDefaultViewUser;
import austin.gendb.GenSecCduDefaultViewUserTable;
import austin.gendb.GenSecCviCtgView;
import austin.gendb.GenSecCviCtgViewTable;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICtgAccessPrv;
import alsanor.interfaces.ICtgView;

import cyvalor.common.AttrGroup;
import cyvalor.common.AttrGroupHolder;
import cyvalor.common.SpecNodeId;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * A view of a catalog or category tree (tsec_cvi_ctg_view), one of its kinds (CatalogViewEnum:
 * item edit, item list, bulk edit, ...): the attribute groups the view shows, each viewable ('V')
 * or editable ('E'), kept in tsec_cva_ctg_view_attr_group, and the view's tabs. A system view
 * (no stored view) shows the container's core attribute group, editable.
 *
 * The statics decide which entries a user reaches through selections: a selection's object
 * group (its access control group) grants the user the SelectionMembers actions on its members.
 */
public class CtgView implements ICtgView
{
    private static Logger logger = Logger.getLogger(CtgView.class.getName());

    private static final char VIEWABLE = 'V';
    private static final char EDITABLE = 'E';

    private AustinContext m_ctx;
    private int m_viewId;
    private String m_name;
    private IContainer m_container;
    private CatalogViewEnum m_viewType;
    private ArrayList m_tabs;
    /**
     * Attribute group id (String) -> AttrGroupHolder; never null after construction.
     */
    private HashMap m_hmAttrGroupHolder;
    /**
     * Never null; an empty array when the constructor gets null.
     */
    private String[] m_catSpecAttribPaths;
    /**
     * A system view is refused by toDB for insert and update.
     */
    private boolean m_systemView;
    /** the user's access privileges on the container, read on first use */
    private ICtgAccessPrv m_cap;

    /** key (company, user, catalog, category, action) -> ArrayList of selection ids (Strings) */
    private static HashMap s_selectionACGCache = new HashMap();

    public CtgView(AustinContext ctx, String name, IContainer container, CatalogViewEnum viewType, ArrayList tabs,
                   HashMap attrGroupHolders)
    {
        this(ctx, GenSecCviCtgViewTable.VIEW_ID_DEFAULT_VALUE, name, container, viewType, tabs, attrGroupHolders, null, false);
    }

    public CtgView(AustinContext ctx, int viewId, String name, IContainer container, CatalogViewEnum viewType, ArrayList tabs,
                   HashMap attrGroupHolders)
    {
        this(ctx, viewId, name, container, viewType, tabs, attrGroupHolders, null, false);
    }

    /**
     * attrGroupHolders: attribute group id (String) -> AttrGroupHolder; catSpecAttribPaths: the
     * category specific attributes the view shows besides (search views).
     */
    public CtgView(AustinContext ctx, int viewId, String name, IContainer container, CatalogViewEnum viewType, ArrayList tabs,
                   HashMap attrGroupHolders, String[] catSpecAttribPaths, boolean systemView)
    {
        m_ctx = ctx;
        m_viewId = viewId;
        m_name = name;
        m_container = container;
        m_viewType = viewType;
        m_tabs = tabs;
        // The holder map given by the caller is kept as is, not copied, so later changes to it by
        // the caller show in the view.
        m_hmAttrGroupHolder = (attrGroupHolders == null) ? new HashMap() : attrGroupHolders;
        m_catSpecAttribPaths = (catSpecAttribPaths == null) ? new String[0] : catSpecAttribPaths;
        m_systemView = systemView;
    }

    public int getViewId()
    {
        return m_viewId;
    }

    public String getName()
    {
        return m_name;
    }

    public IContainer getContainer()
    {
        return m_container;
    }

    public boolean isSystemView()
    {
        return m_systemView;
    }

    public HashMap getHmAttrGroupHolder()
    {
        return m_hmAttrGroupHolder;
    }

    /**
     * The holders in their order (then by attribute group id).
     */
    private List orderedHolders()
    {
        // Sorting through AttrGroupHolderComparator makes the group order stable even when holders
        // share an order value.
        ArrayList holders = new ArrayList(m_hmAttrGroupHolder.values());
        Collections.sort(holders, new AttrGroupHolderComparator());
        return holders;
    }

    public int[] getListofAttrGroupIds()
    {
        List holders = orderedHolders();
        int[] ids = new int[holders.size()];
        for (int i = 0; i < ids.length; i++)
        {
            ids[i] = ((AttrGroupHolder) holders.get(i)).getAttrGroupId();
        }
        return ids;
    }

    /**
     * The user's access privileges on the container (CtgAccessPrv.toDB drops the cached views of
     * the container).
     */
    private ICtgAccessPrv getCAP() throws AustinException
    {
        // The privileges are fetched once per view object and reused by every later permission
        // check.
        if (m_cap == null)
        {
            m_cap = m_ctx.getCtgViewMgr().getCAPByCtgUser(m_container);
        }
        return m_cap;
    }

    /**
     * The paths of the attributes the view shows the user: those its attribute groups include and
     * the user's access privileges do not hide, group by group in the view's order, each group's
     * in the order of their spec.
     */
    public String[] getAttribPaths() throws AustinException
    {
        ArrayList nodes = getAttribNodes();
        String[] paths = new String[nodes.size()];
        for (int i = 0; i < paths.length; i++)
        {
            paths[i] = ((INode) nodes.get(i)).getPath();
        }
        return paths;
    }

    private ArrayList getAttribNodes() throws AustinException
    {
        // the paths already shown, each shown once
        HashSet paths = new HashSet();
        // Nodes in display order; the paths set beside it stops a node that several groups include
        // from showing more than once.
        ArrayList shown = new ArrayList();
        int[] groupIds = getListofAttrGroupIds();
        // Spec id (Integer) -> ISpec, so each spec is looked up at most once per call.
        HashMap specs = new HashMap();
        for (int g = 0; g < groupIds.length; g++)
        {
            ArrayList group = new ArrayList();
            // Group contents are read at the latest version.
            Collection nodes = AttrGroup.getIncludedSpecNodeIds(m_ctx, groupIds[g], CatalogMgr.LATEST_VERSION);
            for (Iterator it = nodes.iterator(); it.hasNext();)
            {
                INode node = toNode(it.next(), specs);
                // Example: if groups 1 and 2 both include path "S/a", it is listed under group 1
                // only, because its path is already in paths when group 2 is read.
                if (node != null && !paths.contains(node.getPath()) && !group.contains(node) && getCAP().isPermissionAvailable(node))
                {
                    group.add(node);
                }
            }
            // Within one group, nodes are ordered by spec id, then by their position in that
            // spec's ordered attribute path list.
            Collections.sort(group, new Comparator()
            {
                public int compare(Object a, Object b)
                {
                    INode x = (INode) a;
                    INode y = (INode) b;
                    if (x.getSpec().getId() != y.getSpec().getId())
                    {
                        return x.getSpec().getId() - y.getSpec().getId();
                    }
                    // A path missing from the list has index -1 and sorts before every listed
                    // path.
                    ArrayList order = x.getSpec().getOrderedAttributePathList();
                    return order.indexOf(x.getPath()) - order.indexOf(y.getPath());
                }
            });
            for (int i = 0; i < group.size(); i++)
            {
                paths.add(((INode) group.get(i)).getPath());
                shown.add(group.get(i));
            }
        }
        return shown;
    }

    private INode toNode(Object o, HashMap specs) throws AustinException
    {
        // Anything other than a SpecNodeId in a group's contents is ignored.
        if (!(o instanceof SpecNodeId))
        {
            return null;
        }
        SpecNodeId sni = (SpecNodeId) o;
        Integer key = new Integer(sni.getSpecId());
        ISpec spec = (ISpec) specs.get(key);
        if (spec == null)
        {
            spec = m_ctx.getCatalogMgr().getSpecById(sni.getSpecId());
            if (spec == null)
            {
                return null;
            }
            specs.put(key, spec);
        }
        return spec.getINode(sni.getNodeId());
    }

    public int[] getCatSpecAttribIds() throws AustinException
    {
        ArrayList ids = new ArrayList();
        ISpec spec = m_container.getSpec();
        for (int i = 0; i < m_catSpecAttribPaths.length; i++)
        {
            String specName = StringUtils.getRootNameFromPath(m_catSpecAttribPaths[i], ISpec.m_delim);
            // The root name of the path names its spec, and the container's own spec is reused
            // when the names match; otherwise the spec is looked up by name within the company.
            ISpec owner = (spec != null && spec.getName().equals(specName)) ? spec
                        : m_ctx.getCatalogMgr().getSpecByName(specName, m_ctx.getCompanyId());
            // Paths whose spec or node cannot be found are dropped, so the result can be shorter
            // than getCatSpecAttribPaths.
            INode node = (owner == null) ? null : owner.getINode(m_catSpecAttribPaths[i]);
            if (node != null)
            {
                ids.add(new Integer(node.getId()));
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = ((Integer) ids.get(i)).intValue();
        }
        return result;
    }

    public String[] getCatSpecAttribPaths() throws AustinException
    {
        return m_catSpecAttribPaths;
    }

    /**
     * True when the view shows the user the node of that id.
     */
    public boolean isPermissionAvailable(int nodeId)
    {
        // Rebuilds the full visible node list on each call, one group query per attribute group.
        ArrayList nodes = getAttribNodes();
        for (int i = 0; i < nodes.size(); i++)
        {
            if (((INode) nodes.get(i)).getId() == nodeId)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The node can be changed in this view when one of the view's editable attribute groups holds
     * it, the user's access privileges let it be edited, and the user may change the entry
     * (through the container's object group, or through a selection that holds it).
     */
    public boolean isEditable(INode node, IEntry entry) throws AustinException
    {
        // Checks go from the user's privileges, to the view's editable groups, to entry access;
        // the first that fails returns false.
        if (!getCAP().isEditable(node))
        {
            return false;
        }
        // Editable group ids are made Strings, the form AttrGroup.getSpecNodeIdSetForIds takes.
        ArrayList editable = new ArrayList();
        for (Iterator it = m_hmAttrGroupHolder.values().iterator(); it.hasNext();)
        {
            AttrGroupHolder agh = (AttrGroupHolder) it.next();
            if (agh.getViewable() == EDITABLE)
            {
                editable.add(agh.getAttrGroupId() + "");
            }
        }
        // A view with only viewable groups edits nothing.
        if (editable.isEmpty())
        {
            return false;
        }
        Set nodes = AttrGroup.getSpecNodeIdSetForIds(m_ctx, editable, CatalogMgr.LATEST_VERSION);
        if (!nodes.contains(new SpecNodeId(node)))
        {
            return false;
        }
        // A null entry passes once the node checks pass; otherwise container-wide modify rights
        // are enough, the catalog action for catalogs and the hierarchy action for anything else.
        if (entry == null || m_ctx.getSecurityContext().hasAccess(
                (m_container instanceof ICatalog) ? ObjectActionInfo.Catalog__modify_items : ObjectActionInfo.Hierarchy__modify_hierarchy_node_attributes,
                m_container.getObjectGroupId()))
        {
            return true;
        }
        // Without container-wide rights, the entry must belong to a selection whose object group
        // grants the matching SelectionMembers modify action.
        return doesEntryHaveAccess(m_ctx, entry, (m_container instanceof ICatalog) ? ObjectActionInfo.SelectionMembers__modify_items
                                                                                 : ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes);
    }

    // ------------------------------------------------------------------------------------------
    // tabs
    // ------------------------------------------------------------------------------------------

    public ArrayList getTabs()
    {
        // Loaded on first use; an unsaved view (negative id) starts with no tabs.
        if (m_tabs == null)
        {
            try
            {
                m_tabs = (m_viewId < 0) ? new ArrayList() : CtgTab.loadTabs(m_ctx, this);
            }
            catch (AustinException e)
            {
                // A load failure is logged and leaves an empty list that stays cached, so the load
                // is not retried.
                logger.error("cannot read the tabs of view " + m_viewId, e);
                m_tabs = new ArrayList();
            }
        }
        return m_tabs;
    }

    public CtgTab getTabByName(String tabName)
    {
        ArrayList tabs = getTabs();
        for (int i = 0; i < tabs.size(); i++)
        {
            if (((CtgTab) tabs.get(i)).getTabName().equals(tabName))
            {
                return (CtgTab) tabs.get(i);
            }
        }
        return null;
    }

    public void addCtgTab(CtgTab tab)
    {
        insertCtgTabAt(tab, new Integer(getTabs().size()));
    }

    public void insertCtgTabAt(CtgTab tab, Integer index)
    {
        ArrayList tabs = getTabs();
        // Clamps the index, for example 10 with 3 tabs inserts at 3 and -1 inserts at 0.
        int at = Math.max(0, Math.min(tabs.size(), index.intValue()));
        tab.setView(this);
        // The inserted tab and all its rows are flagged so that tabsToDB writes it in full.
        tab.flagForSave();
        tab.flagRowsForSave();
        tabs.add(at, tab);
        // Renumbering gives orders 0..n-1; only the tabs whose order changed are flagged.
        renumberTabs();
    }

    /**
     * Tabs removed since the last tabsToDB; their stored rows are deleted only then.
     */
    private ArrayList m_removedTabs = new ArrayList();

    public void removeCtgTabAt(Integer index)
    {
        ArrayList tabs = getTabs();
        // An index outside the list is ignored.
        if (index.intValue() >= 0 && index.intValue() < tabs.size())
        {
            m_removedTabs.add(tabs.remove(index.intValue()));
            renumberTabs();
        }
    }

    private void renumberTabs()
    {
        // Uses m_tabs directly; both callers have called getTabs first, so it is loaded.
        for (int i = 0; i < m_tabs.size(); i++)
        {
            ((CtgTab) m_tabs.get(i)).setTabOrder(i);
        }
    }

    /**
     * Writes the tabs that changed and drops the removed ones; the view must have been saved.
     */
    public void tabsToDB() throws AustinException
    {
        // Tabs are stored under the view id, so a view not yet written by toDB cannot save them.
        if (m_viewId < 0)
        {
            throw new AustinException("Save view [" + m_name + "] before its tabs");
        }
        // Removed tabs are deleted before the rest are written; the list is then cleared so they
        // are not deleted again.
        for (int i = 0; i < m_removedTabs.size(); i++)
        {
            ((CtgTab) m_removedTabs.get(i)).delete();
        }
        m_removedTabs.clear();
        ArrayList tabs = getTabs();
        for (int i = 0; i < tabs.size(); i++)
        {
            ((CtgTab) tabs.get(i)).toDB();
        }
    }

    // ------------------------------------------------------------------------------------------
    // saving
    // ------------------------------------------------------------------------------------------

    /**
     * action INSERT or UPDATE writes the view (a new one gets its id; a name the container's other views
     * have is refused) with the attribute groups of its kind; DELETE deletes the whole view.
     */
    public boolean toDB(int action) throws AustinException
    {
        int companyId = m_ctx.getCompanyId();
        // DELETE goes through the view manager and reports whether it removed anything; the system
        // view check below does not apply to it.
        if (action == DatabaseActionEnum.DELETE)
        {
            return m_ctx.getCtgViewMgr().delById(m_viewId) > 0;
        }
        if (m_systemView)
        {
            throw new AustinException("The system view cannot be saved");
        }
        String objectType = m_container.getTypeEnum().db;
        // Names are unique per container and object type; a row with the same name and this view's
        // id is the view itself and is allowed.
        GenSecCviCtgView same = GenSecCviCtgViewTable.getByName(m_ctx, companyId, m_container.getId(), objectType, m_name);
        if (same != null && same.getViewId() != m_viewId)
        {
            throw new AustinException("A view named [" + m_name + "] already exists for [" + m_container.getName() + "]");
        }
        // Column 3 of the stored row is compared with m_name below; a negative id skips the query.
        String[][] stored = (m_viewId < 0) ? new String[0][] :
            m_ctx.getDBContext().executeQuery(QueryXML.CVI_GET_BY_ID, new int[] {companyId, m_viewId}, null);
        // No stored row: a new id is drawn if needed and the view is inserted; a stored row with
        // another name is deleted and inserted again under the same id.
        if (stored.length == 0)
        {
            if (m_viewId < 0)
            {
                m_viewId = GenSecCviCtgViewTable.getSequence(m_ctx);
            }
            GenSecCviCtgViewTable.insertAll(m_ctx, new GenSecCviCtgView(m_viewId, companyId, m_container.getId(), objectType, m_name));
        }
        else if (!m_name.equals(stored[0][3]))
        {
            m_ctx.getDBContext().executeUpdate(QueryXML.CVI_DELETE, new int[] {companyId, m_viewId}, null);
            GenSecCviCtgViewTable.insertAll(m_ctx, new GenSecCviCtgView(m_viewId, companyId, m_container.getId(), objectType, m_name));
        }
        // Only this kind's attribute groups are replaced; groups stored for the view's other kinds
        // stay.
        m_ctx.getDBContext().executeUpdate(QueryXML.CVA_DELETE_VIEW_TYPE, new int[] {companyId, m_viewId}, new String[] {m_viewType.db});
        List holders = orderedHolders();
        for (int i = 0; i < holders.size(); i++)
        {
            AttrGroupHolder agh = (AttrGroupHolder) holders.get(i);
            // A holder without an order gets its position i in the sorted list, for example the
            // third holder gets 2.
            m_ctx.getDBContext().executeUpdate(QueryXML.CVA_INSERT,
                new int[] {companyId, m_viewId, agh.getAttrGroupId(), agh.getOrder() == AttrGroupHolder.NO_ORDER ? i : agh.getOrder()},
                new String[] {m_viewType.db, agh.getViewable() + ""});
        }
        // Drops the manager's cached views of this container so later reads see the new groups.
        m_ctx.getCtgViewMgr().cleanCacheForCtg(m_container.getTypeEnum(), m_container.getId());
        return true;
    }

    /**
     * The attribute groups of a stored view of one kind.
     */
    static HashMap loadHolders(AustinContext ctx, int viewId, CatalogViewEnum viewType) throws AustinException
    {
        HashMap holders = new HashMap();
        String[][] rows = ctx.getDBContext().executeQuery(QueryXML.CVA_GET_BY_VIEW_TYPE, new int[] {ctx.getCompanyId(), viewId},
                                                          new String[] {viewType.db});
        for (int i = 0; i < rows.length; i++)
        {
            // Columns: 0 attribute group id, 1 permission character (default 'V'), 2 order
            // (default the row index).
            char viewable = StringUtils.checkString(rows[i][1], "V").charAt(0);
            // The map key is the id as read (String), matching the key form used by the
            // constructor.
            holders.put(rows[i][0], new AttrGroupHolder(StringUtils.checkInt(rows[i][0], -1), viewable, StringUtils.checkInt(rows[i][2], i)));
        }
        return holders;
    }

    public String toString()
    {
        return "CtgView [" + m_name + "] id [" + m_viewId + "] kind [" + (m_viewType == null ? "" : m_viewType.db) + "]";
    }

    // ------------------------------------------------------------------------------------------
    // statics
    // ------------------------------------------------------------------------------------------

    /**
     * The stronger of two permissions: 'E' (edit) over 'V' (view) over anything else.
     */
    public static char getMaxViewable(char a, char b)
    {
        if (a == EDITABLE || b == EDITABLE)
        {
            return EDITABLE;
        }
        if (a == VIEWABLE || b == VIEWABLE)
        {
            return VIEWABLE;
        }
        // With neither 'E' nor 'V', the first argument is returned, for example ('X', 'Y') gives
        // 'X'.
        return a;
    }

    /**
     * Forgets the selections found for users (after selections change).
     */
    public static void clearSelectionACGCache()
    {
        synchronized (s_selectionACGCache)
        {
            s_selectionACGCache.clear();
        }
    }

    /**
     * The ids (Strings) of the selections of the catalog (with categoryId other than -1, those
     * that select that category) whose object group grants the user the action.
     */
    public static ArrayList getSelectionsWithPrivelege(AustinContext ctx, int catalogId, int categoryId, int action) throws AustinException
    {
        // Example key "1/42/7/-1/3": company 1, user 42, catalog 7, no category, action 3.
        String key = ctx.getCompanyId() + "/" + ctx.getSecurityContext().getUserId() + "/" + catalogId + "/" + categoryId + "/" + action;
        synchronized (s_selectionACGCache)
        {
            ArrayList cached = (ArrayList) s_selectionACGCache.get(key);
            if (cached != null)
            {
                // Callers get a copy so that changing the returned list cannot change the cached
                // one.
                return new ArrayList(cached);
            }
        }
        // The query runs outside the lock; two threads missing at once both query, and the later
        // put wins.
        ArrayList ids = new ArrayList();
        String[][] rows = ctx.getDBContext().executeQuery(QueryXML.SEL_GET_BY_CATALOG, new int[] {ctx.getCompanyId(), catalogId}, null);
        for (int i = 0; i < rows.length; i++)
        {
            int selId = StringUtils.checkInt(rows[i][0], -1);
            // Column 1 is the selection's object group; the user must hold the action on it.
            if (!ctx.getSecurityContext().hasAccess(action, StringUtils.checkInt(rows[i][1], -1)))
            {
                continue;
            }
            // With a category given, a selection counts only when the category count for it is
            // above zero.
            if (categoryId != -1)
            {
                String[][] n = ctx.getDBContext().executeQuery(QueryXML.SCA_COUNT_CATEGORY,
                                                               new int[] {ctx.getCompanyId(), selId, categoryId}, null);
                if (StringUtils.checkInt(n[0][0], 0) == 0)
                {
                    continue;
                }
            }
            ids.add(selId + "");
        }
        synchronized (s_selectionACGCache)
        {
            s_selectionACGCache.put(key, ids);
        }
        return new ArrayList(ids);
    }

    /**
     * True when a selection whose object group grants the user the action holds the entry (an
     * item of a catalog, or a category of a tree).
     */
    public static boolean doesEntryHaveAccess(AustinContext ctx, IEntry entry, int action) throws AustinException
    {
        // Categories are checked against their tree's selections, everything else as an item of
        // its catalog.
        if (entry instanceof ICategory)
        {
            return doesEntryHaveAccess(ctx, entry.getId(), action, entry.getVersionId(), false, entry.getContainerId());
        }
        return doesEntryHaveAccess(ctx, entry.getId(), action, entry.getVersionId(), true, entry.getContainerId());
    }

    public static boolean doesEntryHaveAccess(AustinContext ctx, ICategory category, int action) throws AustinException
    {
        return doesEntryHaveAccess(ctx, (IEntry) category, action);
    }

    /**
     * isItem: entryId is an item of the catalog containerId; else a category of the tree
     * containerId.
     */
    public static boolean doesEntryHaveAccess(AustinContext ctx, int entryId, int action, int version, boolean isItem, int containerId)
        throws AustinException
    {
        if (isItem)
        {
            // The catalog is read at the entry's version; when none exists the entry has no
            // selection access.
            ICatalog ctg = ctx.getCatalogMgr().getCatalogByIdVersion(containerId, version);
            if (ctg == null)
            {
                return false;
            }
            ArrayList selIds = getSelectionsWithPrivelege(ctx, containerId, -1, action);
            for (int i = 0; i < selIds.size(); i++)
            {
                alsanor.interfaces.ISelection sel = ctx.getCatalogMgr().getSelection(ctx, ctg, StringUtils.checkInt((String) selIds.get(i), -1));
                // Scans each granting selection's item list, returning true on the first match.
                int[] items = sel.getItemList();
                for (int j = 0; j < items.length; j++)
                {
                    if (items[j] == entryId)
                    {
                        return true;
                    }
                }
            }
            return false;
        }
        // For categories the tree's selections are read directly, uncached, and each granting one
        // is asked whether it holds the category.
        String[][] rows = ctx.getDBContext().executeQuery(QueryXML.SEL_GET_BY_TREE, new int[] {ctx.getCompanyId(), containerId}, null);
        for (int i = 0; i < rows.length; i++)
        {
            int selId = StringUtils.checkInt(rows[i][0], -1);
            if (ctx.getSecurityContext().hasAccess(action, StringUtils.checkInt(rows[i][1], -1)))
            {
                String[][] n = ctx.getDBContext().executeQuery(QueryXML.SCA_COUNT_CATEGORY, new int[] {ctx.getCompanyId(), selId, entryId}, null);
                if (StringUtils.checkInt(n[0][0], 0) > 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The actions that entryAccessPrivileges reports, one map entry each.
     */
    private static final int[] SELECTION_MEMBER_ACTIONS = new int[] {
        ObjectActionInfo.SelectionMembers__view_items, ObjectActionInfo.SelectionMembers__modify_items,
        ObjectActionInfo.SelectionMembers__delete_items, ObjectActionInfo.SelectionMembers__recategorize_items,
        ObjectActionInfo.SelectionMembers__add_items, ObjectActionInfo.SelectionMembers__add_hierarchy_nodes,
        ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes, ObjectActionInfo.SelectionMembers__delete_hierarchy_nodes,
        ObjectActionInfo.SelectionMembers__recategorize_hierarchy_nodes, ObjectActionInfo.SelectionMembers__specmap_hierarchy_nodes,
        ObjectActionInfo.SelectionMembers__view_hierarchy_nodes};

    /**
     * Action (Integer) -> Boolean: for each selection member action whether a selection of the
     * catalog granting it to the user holds the entry (an item with isItem, else a category of the
     * tree treeId).
     */
    public static HashMap entryAccessPrivileges(AustinContext ctx, int catalogId, int treeId, boolean isItem, int entryId, int version)
        throws AustinException
    {
        HashMap privileges = new HashMap();
        for (int i = 0; i < SELECTION_MEMBER_ACTIONS.length; i++)
        {
            int action = SELECTION_MEMBER_ACTIONS[i];
            boolean allowed;
            if (isItem)
            {
                allowed = doesEntryHaveAccess(ctx, entryId, action, version, true, catalogId);
            }
            else
            {
                // For a category, the catalog's selections are filtered with entryId as the
                // category, through the cached lookup.
                allowed = !getSelectionsWithPrivelege(ctx, catalogId, entryId, action).isEmpty();
            }
            privileges.put(new Integer(action), Boolean.valueOf(allowed));
        }
        return privileges;
    }

    /**
     * The user's own default view of the container (viewId -2 or less clears it).
     */
    public static void setDefaultViewForUser(AustinContext ctx, int companyId, int containerId, SessionBeanEnum containerType,
                                             int userId, int viewId) throws AustinException
    {
        // The user's existing default for this container and type is always deleted first, so at
        // most one default remains.
        ctx.getDBContext().executeUpdate(QueryXML.CDU_DELETE, new int[] {companyId, userId, containerId}, new String[] {containerType.db});
        // Any negative viewId only clears; zero or more stores that view as the default.
        if (viewId >= 0)
        {
            GenSecCduDefaultViewUserTable.insert(ctx, new GenSecCduDefaultViewUser(companyId, userId, containerId, containerType.db, viewId));
        }
    }

    /**
     * Orders attribute group holders by their order, then by attribute group id.
     */
    public static class AttrGroupHolderComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            AttrGroupHolder a = (AttrGroupHolder) o1;
            AttrGroupHolder b = (AttrGroupHolder) o2;
            if (a.getOrder() != b.getOrder())
            {
                return (a.getOrder() < b.getOrder()) ? -1 : 1;
            }
            // Ties on order fall back to the attribute group id, ascending.
            return a.getAttrGroupId() - b.getAttrGroupId();
        }
    }
}
