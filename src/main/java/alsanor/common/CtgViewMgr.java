/*
 * Serves catalog views per container and keeps each view it loads in the session cache, keyed as
 * containerType/containerId/viewId/viewType. Reads go through getById, which fills the cache even
 * on a forced reload. Deletes and attribute-group or container changes evict entries by view-id
 * segment or container prefix. Defaults are stored per user in the default-view table, and
 * setDefault only writes the current user's row. initContext must run before any other method,
 * since all of them read m_ctx and m_cache.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenSecCviCtgView;
import austin.gendb.GenSecCviCtgViewTable;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.interfaces.ICtgAccessPrv;
import alsanor.interfaces.ICtgView;
import alsanor.interfaces.ICtgViewMgr;

import cyvalor.common.AttrGroupHolder;
import cyvalor.common.CtgViewCacheLinkedHashMap;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.ISessionCacheMgr;

/**
 * The manager of catalog views behind AustinContext.getCtgViewMgr(). Views read are kept in an
 * LRU cache of the session (CtgViewCacheLinkedHashMap); changes to a view, a container's access
 * privileges or an attribute group drop the cached views they touch. The default view of a
 * container is the user's own (tsec_cdu_default_view_user), else the company's (user -1), else
 * the system view.
 */
public class CtgViewMgr implements ICtgViewMgr, ISessionCacheMgr
{
    private static Logger logger = Logger.getLogger(CtgViewMgr.class.getName());

    /** the user id of the company-wide default views */
    public static final int ALL_USERS = -1;

    private AustinContext m_ctx;
    /**
     * Created in initContext with this manager passed in, and null until then.
     */
    private CtgViewCacheLinkedHashMap m_cache;

    public void initContext(AustinContext ctx)
    {
        m_ctx = ctx;
        // Calling initContext again replaces the cache, which drops every cached view.
        m_cache = new CtgViewCacheLinkedHashMap(this);
    }

    public String getSessionCacheKey()
    {
        // The hashCode part keeps apart the keys of two managers whose usernames are the same.
        return "CtgViewMgr: " + StringUtils.checkString(m_ctx.getSecurityContext().getUsername(), "None Available") + "[" + hashCode() + "]";
    }

    private static String key(IContainer container, int viewId, CatalogViewEnum viewType)
    {
        // For container id 12 and view 5 the key is <type>/12/5/<viewType>; dropCached finds it by
        // "/5/" and cleanCacheForCtg by the prefix "<type>/12/".
        return container.getTypeEnum().db + "/" + container.getId() + "/" + viewId + "/" + viewType.db;
    }

    /**
     * The stored view of that id, of one kind, or null.
     */
    public ICtgView getById(IContainer container, int viewId, CatalogViewEnum viewType, boolean useCache) throws AustinException
    {
        String key = key(container, viewId, viewType);
        if (useCache)
        {
            ICtgView cached = (ICtgView) m_cache.get(key);
            if (cached != null)
            {
                return cached;
            }
        }
        // The query uses only company and view id, not the container, so the container and
        // viewType passed in are what the built view is tied to.
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.CVI_GET_BY_ID, new int[] {m_ctx.getCompanyId(), viewId}, null);
        if (rows.length == 0)
        {
            // Nothing is cached for a missing view, so each later call queries again.
            return null;
        }
        // Column 3 of the row takes the constructor slot that getSystemView fills with "[System
        // Default]".
        ICtgView view = new CtgView(m_ctx, viewId, rows[0][3], container, viewType, null,
                                    CtgView.loadHolders(m_ctx, viewId, viewType), null, false);
        // The entry is stored even when useCache is false, so a forced reload also refreshes the
        // cache.
        m_cache.put(key, view);
        return view;
    }

    public ICtgView getByName(IContainer container, String viewName, CatalogViewEnum viewType) throws AustinException
    {
        GenSecCviCtgView row = GenSecCviCtgViewTable.getByName(m_ctx, m_ctx.getCompanyId(), container.getId(),
                                                               container.getTypeEnum().db, viewName);
        // Only the row's view id is used; the view itself comes through getById with the cache on.
        return (row == null) ? null : getById(container, row.getViewId(), viewType, true);
    }

    /**
     * The view the user sees first: the user's default, the company's, or the system view.
     */
    public ICtgView getDefault(IContainer container, CatalogViewEnum viewType) throws AustinException
    {
        int viewId = getDefaultViewId(m_ctx.getSecurityContext().getUserId(), container.getTypeEnum(), container.getId());
        // A negative id means the user has no row, or the stored value did not parse
        // (getDefaultViewId gives -1 for both).
        if (viewId < 0)
        {
            viewId = getDefaultViewId(ALL_USERS, container.getTypeEnum(), container.getId());
        }
        ICtgView view = (viewId < 0) ? null : getById(container, viewId, viewType, true);
        // The system view is also used when the stored default names a view that no longer exists,
        // because getById then returns null.
        return (view != null) ? view : getSystemView(container, viewType);
    }

    /**
     * The container's core attribute group, editable.
     */
    private ICtgView getSystemView(IContainer container, CatalogViewEnum viewType) throws AustinException
    {
        HashMap holders = new HashMap();
        int groupId = container.getDefaultCoreAttributeGroupId();
        // A negative group id means the container has no such group, and it is left out of the
        // view.
        if (groupId >= 0)
        {
            holders.put(groupId + "", new AttrGroupHolder(groupId, 'E', 0));
        }
        int userGroupId = container.getUserDefinedCoreAttributeGroupId();
        if (userGroupId >= 0)
        {
            holders.put(userGroupId + "", new AttrGroupHolder(userGroupId, 'E', 1));
        }
        // Built fresh on every call and never cached, so it follows the container's current
        // groups.
        return new CtgView(m_ctx, GenSecCviCtgViewTable.VIEW_ID_DEFAULT_VALUE, "[System Default]", container, viewType,
                           new ArrayList(), holders, null, true);
    }

    private int getDefaultViewId(int userId, SessionBeanEnum containerType, int containerId) throws AustinException
    {
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.CDU_GET_VIEW_ID,
            new int[] {m_ctx.getCompanyId(), userId, containerId}, new String[] {containerType.db});
        // Returns -1 both when no row matches and when the first column does not parse as an int.
        return (rows.length == 0) ? -1 : StringUtils.checkInt(rows[0][0], -1);
    }

    /**
     * The user's default view of the container (else the company's), or null (the system view).
     */
    public GenSecCviCtgView getDefaultDbView(SessionBeanEnum containerType, int containerId) throws AustinException
    {
        int viewId = getDefaultViewId(m_ctx.getSecurityContext().getUserId(), containerType, containerId);
        if (viewId < 0)
        {
            viewId = getDefaultViewId(ALL_USERS, containerType, containerId);
        }
        if (viewId < 0)
        {
            return null;
        }
        String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.CVI_GET_BY_ID, new int[] {m_ctx.getCompanyId(), viewId}, null);
        // Row columns 1, 2 and 3 become the view's remaining fields; an unparsable column 1
        // becomes -1.
        return (rows.length == 0) ? null : new GenSecCviCtgView(viewId, m_ctx.getCompanyId(), StringUtils.checkInt(rows[0][1], -1),
                                                                rows[0][2], rows[0][3]);
    }

    public void setDefault(IContainer container, ICtgView view) throws AustinException
    {
        // A null view maps to -1, which resets the user to the system view.
        setDefault(container.getTypeEnum(), container.getId(), (view == null) ? -1 : view.getViewId());
    }

    /**
     * The user's default view of the container; viewId -1 goes back to the system view.
     */
    public void setDefault(SessionBeanEnum containerType, int containerId, int viewId) throws AustinException
    {
        // The company-wide default (user -1) and the cache are left as they are, since cache keys
        // hold no default.
        CtgView.setDefaultViewForUser(m_ctx, m_ctx.getCompanyId(), containerId, containerType,
                                      m_ctx.getSecurityContext().getUserId(), viewId);
    }

    /**
     * Deletes the view with its attribute groups, tabs and the defaults that name it.
     */
    public int delById(int viewId) throws AustinException
    {
        int[] ints = new int[] {m_ctx.getCompanyId(), viewId};
        // Dependent rows are deleted first and the view row last; the count returned is from that
        // last delete, so 0 means no such view.
        m_ctx.getDBContext().executeUpdate(QueryXML.CVR_DELETE_VIEW, ints, null);
        m_ctx.getDBContext().executeUpdate(QueryXML.CVT_DELETE_VIEW, ints, null);
        m_ctx.getDBContext().executeUpdate(QueryXML.CVA_DELETE_VIEW, ints, null);
        m_ctx.getDBContext().executeUpdate(QueryXML.CDU_DELETE_VIEW, ints, null);
        int rows = m_ctx.getDBContext().executeUpdate(QueryXML.CVI_DELETE, ints, null);
        // This also drops entries whose container id equals viewId (for example
        // "<type>/5/9/<viewType>" for view 5); they are simply reloaded.
        dropCached("/" + viewId + "/");
        return rows;
    }

    public ICtgAccessPrv getCAPByCtgUser(IContainer container) throws AustinException
    {
        return CtgAccessPrv.getByCtgUser(m_ctx, container);
    }

    /**
     * Drops the cached views that show the attribute group.
     */
    public void cleanCacheForAttrGroup(int attrGroupId)
    {
        // The group is removed from the shared attribute-group cache before the views that show it
        // are looked up.
        cyvalor.common.AttrGroupCache.getInstance().removeAttrGroup(attrGroupId);
        try
        {
            String[][] rows = m_ctx.getDBContext().executeQuery(QueryXML.CVA_GET_VIEW_IDS_BY_ATTR_GROUP,
                new int[] {m_ctx.getCompanyId(), attrGroupId}, null);
            for (int i = 0; i < rows.length; i++)
            {
                dropCached("/" + rows[i][0] + "/");
            }
        }
        catch (AustinException e)
        {
            logger.error("cannot find the views of attribute group " + attrGroupId, e);
            // When the affected views cannot be found, every cached view is dropped instead.
            m_cache.clear();
        }
    }

    public void cleanCacheForCtg(SessionBeanEnum containerType, int containerId)
    {
        // The trailing "/" keeps container 12 from matching keys of container 123.
        String prefix = containerType.db + "/" + containerId + "/";
        synchronized (m_cache)
        {
            // Iterating over a copy of the keys lets entries be removed inside the loop, and
            // holding the lock on m_cache keeps other threads out meanwhile.
            for (Iterator it = new ArrayList(m_cache.keySet()).iterator(); it.hasNext();)
            {
                String key = (String) it.next();
                if (key.startsWith(prefix))
                {
                    m_cache.remove(key);
                }
            }
        }
    }

    private void dropCached(String part)
    {
        synchronized (m_cache)
        {
            // Same copy-then-remove pattern as cleanCacheForCtg, but matching anywhere after the
            // first character instead of by prefix.
            for (Iterator it = new ArrayList(m_cache.keySet()).iterator(); it.hasNext();)
            {
                String key = (String) it.next();
                if (key.indexOf(part) > 0)
                {
                    m_cache.remove(key);
                }
            }
        }
    }
}
