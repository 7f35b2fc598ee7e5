package cyvalor.common;

import austin.context.AustinContext;
import austin.context.interfaces.IDBContext;
import austin.db.QueryExec;
import austin.db.QueryXML;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.NodeTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgSpcSpecificationTable;
import austin.locale.AustinMessage;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INode;

/**
 * A spec that can be changed and written.
 *
 * toDB(INSERT) inserts a new spec, toDB(UPDATE) writes the changes, toDB(DELETE) deletes it. Writes go to the
 * current version V: the spec's open rows from earlier versions are closed (their next version set
 * to V - 1) and new rows are opened at V, so the spec can still be read as it was at an earlier
 * version. Rows already written at V are replaced.
 */
public class MutableSpec extends Spec implements IMutableSpec {

    private static Logger logger = Logger.getLogger(MutableSpec.class.getName());

    /** nodes removed since the spec was read, written as closed rows by toDB */
    private ArrayList m_removedNodes = new ArrayList();
    private boolean m_xsdImport = false;

    /**
     * A new, empty spec of the context's company: only the root node.
     */
    public MutableSpec(AustinContext ctx) throws AustinException {
        this(ctx, true);
    }

    MutableSpec(AustinContext ctx, boolean createRoot) {
        super(ctx);
        if (createRoot) {
            try {
                MutableNode root = new MutableNode(ctx);
                root.setNodeType(NodeTypeEnum.ROOTNODE_ENUM);
                root._setRelativePath("");
                root.setSpec(this);
                m_root = root;
                rebuildPathMap();
            } catch (AustinException e) {
                throw new IllegalStateException(e.toString());
            }
        }
    }

    void markClean() {
        m_removedNodes.clear();
    }

    // ------------------------------------------------------------------ identity and attributes

    public void setId(int id) {
        m_id = id;
        for (Iterator it = getNodeList().iterator(); it.hasNext();) {
            Node n = (Node)it.next();
            if (!n.isSharedNode())
                n.m_owningSpecId = id;
        }
    }

    /**
     * Renames the spec; the paths of all nodes change with it.
     */
    public void setName(String name) throws AustinException {
        if (StringUtils.isEmpty(name) || !StringUtils.checkValidChars(name))
            throw new AustinException(m_ctx.getMessage(ResourceList.GENERIC_ERROR_INVALID_NAME,
                                                       new String[] { "spec [" + StringUtils.checkString(name, "") + "]", "[]{}:\\/\"'#@<>,*|" }));
        m_name = name;
        rebuildPathMap();
    }

    public void setType(String type) {
        setAttributeValue(SpecAttributeEnum.TYPE_ENUM.db, type);
    }

    public void setCompanyId(int id) {
        m_companyId = id;
    }

    public void setAttributeValue(String attributeName, String value) {
        ArrayList al = new ArrayList();
        if (value != null)
            al.add(value);
        m_attributes.put(attributeName, al);
        m_locales = null;
    }

    public void addToAttributeValues(String attributeName, String value) {
        ArrayList al = (ArrayList)m_attributes.get(attributeName);
        if (al == null)
            m_attributes.put(attributeName, al = new ArrayList());
        if (value != null && !al.contains(value))
            al.add(value);
        m_locales = null;
    }

    public void setAttributeValues(String attributeName, ArrayList values) {
        m_attributes.put(attributeName, values == null ? new ArrayList() : new ArrayList(values));
        m_locales = null;
    }

    public void deleteAttribute(String attributeName) {
        m_attributes.remove(attributeName);
        m_locales = null;
    }

    public void setLocalized(boolean b) {
        setAttributeValue(SchemaFacetEnum.LOCALIZED_ENUM.db, b ? "yes" : "no");
    }

    /**
     * Sets "<node path>/<ATTRIBUTE>" on that node, or a bare attribute name on the spec; false when
     * the node is not found or the value was not added.
     */
    public boolean setAttrValueUsingPathAttr(String attributeName, String value) throws AustinException {
        if (attributeName == null)
            return false;
        int i = attributeName.lastIndexOf('/');
        if (i < 0) {
            setAttributeValue(attributeName, value);
            return true;
        }
        INode n = getINode(attributeName.substring(0, i));
        if (!(n instanceof IMutableNode))
            return false;
        return ((IMutableNode)n).addToAttributeValues(attributeName.substring(i + 1), value);
    }

    /**
     * The translation locales, as Locale objects or locale strings.
     */
    public void setLocales(ArrayList locales) {
        ArrayList al = new ArrayList();
        for (Iterator it = locales.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o != null)
                al.add(o instanceof Locale ? o.toString() : (String)o);
        }
        setAttributeValues(SpecAttributeEnum.LOCALE_IDENTIFIER_ENUM.db, al);
    }

    public void setPrimaryKeyAttributePath(String path) {
        setAttributeValue(SpecAttributeEnum.PRIMARY_KEY_ENUM.db, path);
    }

    public void setXSDImport(boolean xsdImport) {
        m_xsdImport = xsdImport;
    }

    // ------------------------------------------------------------------ nodes

    /**
     * Creates the node at a path ("Spec/a/b"), with the missing groups above it; returns the node
     * already there if there is one. A new node is a single-valued STRING attribute placed after its
     * siblings; a plain attribute that receives a child becomes a group.
     */
    public IMutableNode newNode(String path) throws AustinException {
        if (path == null)
            return null;
        if (m_name != null && !path.startsWith(m_name + "/"))
            path = m_name + "/" + path;
        INode existing = getINode(path);
        if (existing != null)
            return (IMutableNode)existing;
        int i = path.lastIndexOf('/');
        String parentPath = path.substring(0, i);
        String name = path.substring(i + 1);
        if (name.length() == 0)
            return null;
        IMutableNode parent = (IMutableNode)getINode(parentPath);
        if (parent == null)
            parent = newNode(parentPath);
        if (parent == null)
            return null;
        if (!parent.isRoot() && parent.isLeaf() && !parent.isLocalized()
            && BasicTypeEnum.PERIOD_ENUM != parent.getAttrType() && NodeTypeEnum.TYPE_ENUM != parent.getNodeType()) {
            parent.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.GROUPING_ENUM.db);
            parent.setNodeType(NodeTypeEnum.TYPE_ENUM);
        }
        MutableNode node = new MutableNode(m_ctx);
        node.setSpec(this);
        node.setParent(parent);
        node.setName(name);
        int order = 0;
        INode[] siblings = parent.getChildren();
        for (int s = 0; s < siblings.length; s++)
            order = Math.max(order, siblings[s].getOrder());
        node.setOrder(order + 1);
        node.setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);
        node.setAttributeValue(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.STRING_ENUM.db);
        node.setAttributeValue(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, "0");
        node.setAttributeValue(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db, "1");
        parent.addChild(node);
        m_pathMap.put(node.getPath(), node);
        return node;
    }

    /**
     * Inserts a node built elsewhere under the node its path names; false when its parent is not in
     * this spec or its path is taken.
     */
    public boolean addNode(IMutableNode node) throws AustinException {
        if (node == null)
            return false;
        node.setSpec(this);
        String path = node.getPath();
        if (path == null || m_pathMap.containsKey(path))
            return false;
        int i = path.lastIndexOf('/');
        if (i < 0)
            return false;
        INode parent = getINode(path.substring(0, i));
        if (!(parent instanceof IMutableNode))
            return false;
        ((IMutableNode)parent).addChild(node);
        registerPaths(node);
        return true;
    }

    /**
     * Includes a node of another spec (a shared node) with its subtree, at the same relative path.
     * The node keeps its id and its owning spec; its own rows stay with that spec.
     */
    public IMutableNode addSubNode(IMutableNode node) throws AustinException {
        if (node == null)
            return null;
        IMutableNode copy = newNode(m_name + "/" + node.getRelativePath());
        if (copy == null)
            return null;
        copy.setAttributes(Node.copyAttributes(node.getAttributes()));
        copy.setNodeType(node.getNodeType());
        copy.setOrder(node.getOrder());
        copy.setId(node.getId());
        copy.setOwningSpecId(node.getOwningSpecId());
        INode[] children = node.getChildren();
        for (int i = 0; i < children.length; i++)
            addSubNode((IMutableNode)children[i]);
        return copy;
    }

    /**
     * Removes the node at a path, with its subtree.
     */
    public void removeNode(String name) throws AustinException {
        INode n = getINode(name);
        if (n == null)
            throw new AustinException("No node [" + name + "] in spec " + m_name);
        if (n.isRoot())
            throw new AustinException("The root node of spec " + m_name + " cannot be removed");
        ((IMutableNode)n.getParent()).removeChild(n);
    }

    /**
     * Records a node as removed: it leaves the path map and its rows are closed by the next write.
     */
    public void markNodeRemoved(INode node) {
        if (node == null)
            return;
        m_pathMap.remove(node.getPath());
        if (node.getId() > 0 && !m_removedNodes.contains(node))
            m_removedNodes.add(node);
    }

    /**
     * The first error of the nodes' checks (see MutableNode.validate); null when the spec is valid.
     */
    public AustinMessage validate() throws AustinException {
        for (Iterator it = getNodeList().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            if (n.isRoot() || n.isSharedNode())
                continue;
            AustinMessage m = ((IMutableNode)n).validate();
            if (m != null)
                return m;
        }
        return null;
    }

    // ------------------------------------------------------------------ writing

    /**
     * Writes the spec: INSERT inserts it, UPDATE writes its changes, DELETE deletes it. Returns the spec id.
     */
    public int toDB(int action) throws AustinException {
        IDBContext db = m_ctx.getDBContext();
        boolean own = !db.inTransaction();
        if (own)
            db.useTransaction();
        try {
            int ret;
            int version = getCurrentVersion();
            if (action == DatabaseActionEnum.INSERT)
                ret = insert(version);
            else if (action == DatabaseActionEnum.UPDATE)
                ret = (m_id <= 0 ? insert(version) : update(version));
            else if (action == DatabaseActionEnum.DELETE)
                ret = delete(version);
            else
                ret = -1;
            if (own)
                db.commit();
            markClean();
            return ret;
        } catch (RuntimeException e) {
            if (own)
                db.rollback();
            throw e;
        } finally {
            SpecLoader.getInstance().flushCache();
        }
    }

    private void checkValid() throws AustinException {
        if (StringUtils.isEmpty(m_name))
            throw new AustinException("The spec has no name");
        AustinMessage m = validate();
        if (m != null)
            throw new AustinException(m.toString());
        String pk = getPrimaryKeyAttributePath();
        if (pk != null && getINode(pk) == null)
            throw new AustinException("The primary key [" + pk + "] of spec " + m_name + " is not one of its nodes");
    }

    private int insert(int version) throws AustinException {
        checkValid();
        int other = SpecLoader.getIdByName(m_ctx, m_name, m_companyId);
        if (other > 0 && other != m_id)
            throw new AustinException(m_ctx.getMessage(ResourceList.IMPEXP_ERROR_DUPLICATE_SPEC, new Object[] { m_name }));
        if (m_id <= 0) {
            setId(GenCtgSpcSpecificationTable.getSequence(m_ctx));
        }
        IDBContext db = m_ctx.getDBContext();
        db.executeUpdate(QueryXML.SPEC_INSERT, new int[] { m_companyId, m_id, version, CatalogMgr.LATEST_VERSION }, new String[] { m_name });
        insertAttributes(version);
        insertNodes(m_root, version, false);
        insertHierarchy(version);
        return m_id;
    }

    private int update(int version) throws AustinException {
        checkValid();
        int other = SpecLoader.getIdByName(m_ctx, m_name, m_companyId);
        if (other > 0 && other != m_id)
            throw new AustinException(m_ctx.getMessage(ResourceList.IMPEXP_ERROR_DUPLICATE_SPEC, new Object[] { m_name }));
        IDBContext db = m_ctx.getDBContext();
        int[] replace = new int[] { m_companyId, m_id, version, CatalogMgr.LATEST_VERSION };
        int[] close = new int[] { version - 1, m_companyId, m_id, CatalogMgr.LATEST_VERSION };
        db.executeUpdate(QueryXML.SPEC_DELETE_AT_VERSION, replace, null);
        db.executeUpdate(QueryXML.SPEC_CLOSE, close, null);
        db.executeUpdate(QueryXML.SPEC_INSERT, new int[] { m_companyId, m_id, version, CatalogMgr.LATEST_VERSION }, new String[] { m_name });
        db.executeUpdate(QueryXML.SPA_DELETE_AT_VERSION, replace, null);
        db.executeUpdate(QueryXML.SPA_CLOSE, close, null);
        insertAttributes(version);

        for (Iterator it = m_removedNodes.iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            closeNode(n.getId(), version - 1, !n.isSharedNode());
        }
        insertNodes(m_root, version, true);
        db.executeUpdate(QueryXML.NOH_DELETE_AT_VERSION, replace, null);
        db.executeUpdate(QueryXML.NOH_CLOSE, close, null);
        insertHierarchy(version);
        return m_id;
    }

    private int delete(int version) throws AustinException {
        if (m_id <= 0)
            return -1;
        IDBContext db = m_ctx.getDBContext();
        int[] close = new int[] { version - 1, m_companyId, m_id, CatalogMgr.LATEST_VERSION };
        int n = db.executeUpdate(QueryXML.SPEC_CLOSE, close, null);
        db.executeUpdate(QueryXML.SPA_CLOSE, close, null);
        db.executeUpdate(QueryXML.NOD_CLOSE, close, null);
        db.executeUpdate(QueryXML.NOA_CLOSE, close, null);
        db.executeUpdate(QueryXML.NOH_CLOSE, close, null);
        return n > 0 ? m_id : -1;
    }

    private void closeNode(int nodeId, int nextVersion, boolean ownRows) throws AustinException {
        if (ownRows) {
            QueryExec.updateNodNextVersion(m_ctx, nextVersion, m_companyId, nodeId, CatalogMgr.LATEST_VERSION);
            QueryExec.updateNoaNextVersion(m_ctx, nextVersion, m_companyId, nodeId, CatalogMgr.LATEST_VERSION);
        }
        QueryExec.updateNohParentNextVersion(m_ctx, nextVersion, m_companyId, nodeId, CatalogMgr.LATEST_VERSION);
        QueryExec.updateNohChildNextVersion(m_ctx, nextVersion, m_companyId, nodeId, CatalogMgr.LATEST_VERSION);
    }

    private void insertAttributes(int version) throws AustinException {
        IDBContext db = m_ctx.getDBContext();
        for (Iterator it = m_attributes.keySet().iterator(); it.hasNext();) {
            String name = (String)it.next();
            ArrayList values = (ArrayList)m_attributes.get(name);
            for (Iterator vi = values.iterator(); vi.hasNext();) {
                String value = (String)vi.next();
                db.executeUpdate(QueryXML.SPA_INSERT, new int[] { m_companyId, m_id, version, CatalogMgr.LATEST_VERSION }, new String[] { name, value });
            }
        }
    }

    /**
     * Writes the nodes of a subtree, parents first; nodes of other specs keep their own rows.
     */
    private void insertNodes(INode n, int version, boolean update) throws AustinException {
        MutableNode mn = (MutableNode)n;
        if (!mn.isSharedNode()) {
            if (update && mn.getId() > 0)
                mn.update(version);
            else
                mn.insert(version);
        }
        INode[] children = n.getChildren();
        for (int i = 0; i < children.length; i++)
            insertNodes(children[i], version, update);
    }

    private void insertHierarchy(int version) throws AustinException {
        IDBContext db = m_ctx.getDBContext();
        for (Iterator it = getNodeList().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            if (n.isRoot() || n.getParent() == null)
                continue;
            db.executeUpdate(QueryXML.NOH_INSERT,
                             new int[] { m_companyId, m_id, n.getParent().getId(), n.getId(), n.getOrder(), version, CatalogMgr.LATEST_VERSION }, null);
        }
    }
}
