package cyvalor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.IUnique;

/**
 * An attribute that searches, selection rules and attribute pickers name: a node of a spec of a
 * catalog (its own spec or a spec its categories give its items), or of a linked catalog through
 * the node that links to it. It is passed between pages in a flat form,
 * "specId:nodeId:linkNodeId:path".
 */
public class CategorySpecAttrib implements IUnique {

    private int m_specId;
    private int m_nodeId;
    private int m_linkNodeId = -1;
    private String m_path;
    private String m_displayName;
    private String m_type;
    private IContainer m_container;

    public CategorySpecAttrib(INode node) {
        ISpec spec = node.getSpec();
        m_specId = (spec == null ? -1 : spec.getId());
        m_nodeId = node.getId();
        m_path = node.getPath();
        String rel = node.getRelativePath();
        m_displayName = (spec == null ? "" : spec.getName()) + ":" + (rel == null ? node.getName() : rel);
        try {
            m_type = node.getAttrType().db;
        } catch (AustinException e) {
            m_type = null;
        }
    }

    private CategorySpecAttrib() {
    }

    public int getId() {
        return m_nodeId;
    }

    /**
     * The path of the node ("Spec/a/b").
     */
    public String getName() {
        return m_path;
    }

    public String getPath() {
        return m_path;
    }

    /**
     * The attribute type (BasicTypeEnum db name).
     */
    public String getType() {
        return m_type;
    }

    /**
     * "Spec:a/b", with the linking node in front ("link>Spec:a/b") for a linked catalog's.
     */
    public String getDisplayAttributeName() {
        return m_displayName;
    }

    public IContainer getContainer() {
        return m_container;
    }

    public void setContainer(IContainer container) {
        m_container = container;
    }

    public String flatten() {
        return m_specId + ":" + m_nodeId + ":" + m_linkNodeId + ":" + m_path;
    }

    /**
     * The attribute of a flat form made by flatten(); null when it is not one.
     */
    public static CategorySpecAttrib unflatten(String flat) {
        if (flat == null)
            return null;
        String[] parts = flat.split(":", 4);
        if (parts.length < 4)
            return null;
        CategorySpecAttrib a = new CategorySpecAttrib();
        a.m_specId = StringUtils.checkInt(parts[0], -1);
        a.m_nodeId = StringUtils.checkInt(parts[1], -1);
        a.m_linkNodeId = StringUtils.checkInt(parts[2], -1);
        a.m_path = parts[3];
        int slash = a.m_path.indexOf('/');
        a.m_displayName = slash < 0 ? a.m_path : a.m_path.substring(0, slash) + ":" + a.m_path.substring(slash + 1);
        if (a.m_linkNodeId != -1)
            a.m_displayName = a.m_linkNodeId + ">" + a.m_displayName;
        return a;
    }

    public static ArrayList getCtgSpecAttribs(AustinContext ctx, ICatalog catalog) throws AustinException {
        return getCtgSpecAttribs(ctx, catalog, true, true);
    }

    /**
     * The attributes of a catalog: those of its spec, then those its categories give its items.
     *
     * @param withHidden include hidden attributes
     * @param withLocales include the locale values of localized attributes
     */
    public static ArrayList getCtgSpecAttribs(AustinContext ctx, ICatalog catalog, boolean withHidden, boolean withLocales) throws AustinException {
        ArrayList nodes = new ArrayList();
        ISpec spec = catalog.getSpec();
        if (spec != null)
            nodes.addAll(spec.getOrderedAttributeNodeList(withHidden));
        ArrayList more = catalog.getCategorySpecificAttributes();
        for (Iterator it = more.iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            if (Spec.isAttributeNode(n, withHidden) && !nodes.contains(n))
                nodes.add(n);
        }
        ArrayList al = new ArrayList();
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            if (!withLocales && n.isLocaleNode())
                continue;
            al.add(new CategorySpecAttrib(n));
        }
        return al;
    }

    public static ArrayList getLinkCtgSpecAttribs(AustinContext ctx, ICatalog catalog) throws AustinException {
        return getLinkCtgSpecAttribs(ctx, catalog, true, true);
    }

    /**
     * The attributes of the catalogs this catalog links to, each through its linking node.
     */
    public static ArrayList getLinkCtgSpecAttribs(AustinContext ctx, ICatalog catalog, boolean withHidden, boolean withLocales) throws AustinException {
        ArrayList al = new ArrayList();
        Map links = catalog.getLinkedCatalogs();
        for (Iterator it = links.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry)it.next();
            if (!(e.getValue() instanceof ICatalog))
                continue;
            int linkNodeId = StringUtils.checkInt(String.valueOf(e.getKey()), -1);
            INode linkNode = catalog.getSpec() == null ? null : catalog.getSpec().getINode(linkNodeId);
            ArrayList linked = getCtgSpecAttribs(ctx, (ICatalog)e.getValue(), withHidden, withLocales);
            for (Iterator li = linked.iterator(); li.hasNext();) {
                CategorySpecAttrib a = (CategorySpecAttrib)li.next();
                a.m_linkNodeId = linkNodeId;
                a.m_displayName = (linkNode == null ? linkNodeId + "" : linkNode.getName()) + ">" + a.m_displayName;
                al.add(a);
            }
        }
        return al;
    }

    public String toString() {
        return m_displayName;
    }
}
