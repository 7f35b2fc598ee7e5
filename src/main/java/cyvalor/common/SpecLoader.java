/*
 * Reads a spec and its node tree from the database at a given version, and caches the read-only
 * results. load does all the reading: the spec row, then the spec attributes, nodes, node
 * attributes and parent-child links. From these it builds Node or MutableNode objects, links them,
 * finds the root and passes everything to Spec._load. Lookups by id for the caller's company go
 * through a shared cache keyed by company, id and version; lookups by name at a version, lookups
 * for another company and mutable specs always read from the database. The cache belongs to the
 * single instance, and every access to it is synchronized on that instance.
 */
package cyvalor.common;

import austin.context.AustinContext;
import austin.context.interfaces.IDBContext;
import austin.db.QueryXML;
import austin.enum_.gen.NodeTypeEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.ISpec;

/**
 * Reads specs from the database (tables spc, spa, nod, noa, noh) at a version, and keeps the
 * read-only ones in a cache. Mutable specs are read fresh each time. A spec read at CatalogMgr.LATEST_VERSION (the
 * latest version) stays cached for max_spec_timeout minutes; saving a spec flushes the cache.
 */
public class SpecLoader {

    private static Logger logger = Logger.getLogger(SpecLoader.class.getName());

    /**
     * The setting is read in minutes and turned into milliseconds; the default "10" gives 1000 *
     * 60 * 10 = 600000 ms.
     */
    private static final long MAX_SPEC_TIMEOUT = 1000L * 60 * StringUtils.checkInt(Configuration.getValue("max_spec_timeout", "10"), 10);

    /**
     * The single instance that owns the cache; every static getter goes through it.
     */
    private static SpecLoader s_instance = new SpecLoader();

    /** "company:id:version" to CacheEntry */
    private HashMap m_cache = new HashMap();

    /**
     * Records the time the entry was created; cached() compares that time with MAX_SPEC_TIMEOUT
     * when the entry is read.
     */
    private static class CacheEntry {
        Spec spec;
        long time;
        CacheEntry(Spec spec) {
            this.spec = spec;
            this.time = System.currentTimeMillis();
        }
    }

    public static SpecLoader getInstance() {
        return s_instance;
    }

    public synchronized void flushCache() {
        // Drops every entry, whatever its company or version.
        m_cache.clear();
    }

    private synchronized Spec cached(String key) {
        CacheEntry e = (CacheEntry)m_cache.get(key);
        if (e == null)
            return null;
        // Only keys with this version suffix expire. An expired entry is removed when it is next
        // read, and the caller then loads again; entries under other keys stay until flushCache.
        if (key.endsWith(":999999999") && e.time + MAX_SPEC_TIMEOUT < System.currentTimeMillis()) {
            m_cache.remove(key);
            return null;
        }
        return e.spec;
    }

    private synchronized void cache(String key, Spec spec) {
        // Replaces any entry under the same key and restarts its timer.
        m_cache.put(key, new CacheEntry(spec));
    }

    /**
     * The version writes go to now: the catalog manager's current version.
     */
    public static int getCurrentVersion(AustinContext ctx) throws AustinException {
        return ctx.getCatalogMgr().getCurrentVersion();
    }

    // ------------------------------------------------------------------ read-only specs

    /**
     * The spec with the given id at a version (CatalogMgr.LATEST_VERSION: the latest); null when it does not exist.
     */
    public static ISpec getByIdVersion(AustinContext ctx, int specId, int version) throws AustinException {
        // Ids of zero or below return null without any query.
        if (specId <= 0)
            return null;
        // For example, company 7 and spec 42 give a key "7:42:" followed by the version, so each
        // version is cached on its own.
        String key = ctx.getCompanyId() + ":" + specId + ":" + version;
        Spec spec = getInstance().cached(key);
        if (spec == null) {
            spec = load(ctx, ctx.getCompanyId(), specId, null, version, false);
            // Missing specs are not cached, so asking for one again runs the queries again.
            if (spec != null)
                getInstance().cache(key, spec);
        }
        return spec;
    }

    /**
     * The latest spec with the given name in a company; null when it does not exist.
     */
    public static ISpec getByName(AustinContext ctx, String name, int companyId) throws AustinException {
        int id = getIdByName(ctx, name, companyId);
        if (id <= 0)
            return null;
        // Another company's spec is read directly and bypasses the cache, whose keys start with
        // the caller's company.
        if (companyId != ctx.getCompanyId())
            return load(ctx, companyId, id, null, CatalogMgr.LATEST_VERSION, false);
        return getByIdVersion(ctx, id, CatalogMgr.LATEST_VERSION);
    }

    /**
     * The spec with the given name as it was at a version.
     */
    public static ISpec getByNameVersion(AustinContext ctx, String name, int version) throws AustinException {
        // Always reads from the database; the name lookup resolves the id from the matching spec
        // row.
        return load(ctx, ctx.getCompanyId(), -1, name, version, false);
    }

    // ------------------------------------------------------------------ mutable specs

    public static IMutableSpec getMutableById(AustinContext ctx, int specId, int version) throws AustinException {
        if (specId <= 0)
            return null;
        // load builds a MutableSpec when mutable is true, which is what makes this cast hold.
        return (IMutableSpec)load(ctx, ctx.getCompanyId(), specId, null, version, true);
    }

    public static IMutableSpec getMutableByName(AustinContext ctx, String name, int companyId) throws AustinException {
        return (IMutableSpec)load(ctx, companyId, -1, name, CatalogMgr.LATEST_VERSION, true);
    }

    // ------------------------------------------------------------------ ids and names

    public static int getIdByName(AustinContext ctx, String name, int companyId) throws AustinException {
        if (name == null)
            return -1;
        String[][] r = ctx.getDBContext().executeQuery(QueryXML.SPEC_GET_ID_BY_NAME,
                                                       new int[] { companyId, CatalogMgr.LATEST_VERSION }, new String[] { name });
        // The id is parsed from the first column of the first row; no row gives -1.
        return (r == null || r.length == 0) ? -1 : Integer.parseInt(r[0][0]);
    }

    public static String getNameById(AustinContext ctx, int specId) throws AustinException {
        String[][] r = ctx.getDBContext().executeQuery(QueryXML.SPEC_GET_NAME_BY_ID,
                                                       new int[] { ctx.getCompanyId(), specId, CatalogMgr.LATEST_VERSION }, null);
        return (r == null || r.length == 0) ? null : r[0][0];
    }

    /**
     * The id of the spec that holds a node (latest version); -1 when the node is unknown.
     */
    public static int getSpecIdForNode(AustinContext ctx, int nodeId) throws AustinException {
        String[][] r = ctx.getDBContext().executeQuery(QueryXML.SPEC_GET_ID_FOR_NODE,
                                                       new int[] { ctx.getCompanyId(), nodeId, CatalogMgr.LATEST_VERSION }, null);
        return (r == null || r.length == 0) ? -1 : Integer.parseInt(r[0][0]);
    }

    /**
     * The ids of the company's latest specs, in name order.
     */
    public static Collection getAllSpecIds(AustinContext ctx) throws AustinException {
        String[][] r = ctx.getDBContext().executeQuery(QueryXML.SPEC_GET_ALL, new int[] { ctx.getCompanyId(), CatalogMgr.LATEST_VERSION }, null);
        ArrayList al = new ArrayList();
        for (int i = 0; r != null && i < r.length; i++)
            al.add(new Integer(r[i][0]));
        return al;
    }

    /**
     * The ids of the company's latest specs whose TYPE is one of the given SpecTypeEnum db names.
     */
    public static Collection getSpecIdsByType(AustinContext ctx, Collection types) throws AustinException {
        String[][] r = ctx.getDBContext().executeQuery(QueryXML.SPEC_GET_ALL_TYPES, new int[] { ctx.getCompanyId(), CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION }, null);
        ArrayList al = new ArrayList();
        for (int i = 0; r != null && i < r.length; i++)
            if (types == null || types.contains(r[i][1]))
                al.add(new Integer(r[i][0]));
        return al;
    }

    // ------------------------------------------------------------------ loading

    private static int[] versionArgs(int companyId, int specId, int version) {
        // Order of the query parameters: company, spec id, then the version twice.
        return new int[] { companyId, specId, version, version };
    }

    /**
     * Reads a spec: by id, or by name when name is given. Returns null when no spec matches.
     */
    static Spec load(AustinContext ctx, int companyId, int specId, String name, int version, boolean mutable) throws AustinException {
        IDBContext db = ctx.getDBContext();
        String[][] r;
        // A given name takes precedence over the id.
        if (name != null)
            r = db.executeQuery(QueryXML.SPEC_GET_BY_NAME, new int[] { companyId, version, version }, new String[] { name });
        else
            r = db.executeQuery(QueryXML.SPEC_GET_BY_ID, versionArgs(companyId, specId, version), null);
        if (r == null || r.length == 0)
            return null;
        // The id from the row replaces the argument, so a lookup by name (specId -1) still runs
        // the later queries with the real id.
        specId = Integer.parseInt(r[0][0]);
        String specName = r[0][1];
        int specRowVersion = Integer.parseInt(r[0][2]);

        LinkedHashMap attributes = new LinkedHashMap();
        String[][] a = db.executeQuery(QueryXML.SPEC_GET_ATTRIBUTES, versionArgs(companyId, specId, version), null);
        for (int i = 0; a != null && i < a.length; i++) {
            // Rows are grouped by attribute name in the order they arrive; a row with a null value
            // still creates the name with an empty list.
            ArrayList al = (ArrayList)attributes.get(a[i][0]);
            if (al == null)
                attributes.put(a[i][0], al = new ArrayList());
            if (a[i][1] != null)
                al.add(a[i][1]);
        }

        // Eight parameters in the order the node queries expect; the node-attribute query reuses
        // the same array.
        int[] nodeArgs = new int[] { companyId, version, version, specId, companyId, specId, version, version };
        HashMap nodes = new HashMap();
        ArrayList nodeOrder = new ArrayList();
        // Starts at the spec row's version and is raised by every node and link row; the result
        // becomes the spec's instantiation version.
        int maxVersion = specRowVersion;
        String[][] n = db.executeQuery(QueryXML.SPEC_GET_NODES, nodeArgs, null);
        // a node to be changed at the latest version keeps the version of its row when that row
        // was written in the current version: MutableNode.update then rewrites the row in place
        // instead of closing it
        int current = (mutable && version == CatalogMgr.LATEST_VERSION) ? getCurrentVersion(ctx) : -1;
        for (int i = 0; n != null && i < n.length; i++) {
            int id = Integer.parseInt(n[i][0]);
            String relPath = n[i][2];
            // The node name is the last path segment: "Spec/a/b" gives "b", and a path with no
            // slash is used whole.
            String nodeName = relPath == null ? null : relPath.substring(relPath.lastIndexOf('/') + 1);
            // With current 12, a row written at version 12 keeps 12 and any other row takes the
            // version that was asked for.
            int nodeVersion = (Integer.parseInt(n[i][4]) == current) ? current : version;
            // Read-only nodes always take the version that was asked for, whatever their row's
            // version.
            Node node = mutable ? new MutableNode(ctx, id, nodeName, relPath, new HashMap(), nodeVersion)
                                : new Node(id, nodeName, relPath, new HashMap(), version);
            NodeTypeEnum t = NodeTypeEnum.getEnumFromDbName(n[i][1]);
            // A node type that does not map to the enum is treated as an attribute node.
            node._setNodeType(t == null ? NodeTypeEnum.ATTRIBUTE_ENUM : t);
            node._setOwningSpecId(Integer.parseInt(n[i][3]));
            node.m_companyId = companyId;
            maxVersion = Math.max(maxVersion, Integer.parseInt(n[i][4]));
            Integer key = new Integer(id);
            // When an id repeats, the later row's node replaces the earlier one but keeps the
            // position the id took first.
            if (!nodes.containsKey(key))
                nodeOrder.add(key);
            nodes.put(key, node);
        }

        String[][] na = db.executeQuery(QueryXML.SPEC_GET_NODE_ATTRIBUTES, nodeArgs, null);
        for (int i = 0; na != null && i < na.length; i++) {
            Node node = (Node)nodes.get(new Integer(na[i][0]));
            // Skips rows for nodes that were not loaded and rows with no attribute name.
            if (node == null || na[i][1] == null)
                continue;
            Set s = (Set)node.m_attributes.get(na[i][1]);
            if (s == null)
                node.m_attributes.put(na[i][1], s = new LinkedHashSet());
            // A null value still creates the attribute with an empty set.
            if (na[i][2] != null)
                s.add(na[i][2]);
        }

        String[][] h = db.executeQuery(QueryXML.SPEC_GET_HIERARCHY, versionArgs(companyId, specId, version), null);
        for (int i = 0; h != null && i < h.length; i++) {
            Node parent = (Node)nodes.get(new Integer(h[i][0]));
            Node child = (Node)nodes.get(new Integer(h[i][1]));
            // Links that name a node that was not loaded are skipped, so that child stays
            // parentless.
            if (parent == null || child == null)
                continue;
            // The order comes from the third column, with 0 passed to checkInt as the fallback.
            child._setOrder(StringUtils.checkInt(h[i][2], 0));
            parent._addChild(child);
            maxVersion = Math.max(maxVersion, Integer.parseInt(h[i][3]));
        }

        Node root = null;
        for (Iterator it = nodeOrder.iterator(); it.hasNext();) {
            Node node = (Node)nodes.get(it.next());
            // The loop does not stop at the first match, so when several parentless root-type
            // nodes exist, the last one in row order wins.
            if (node.getParent() == null && NodeTypeEnum.ROOTNODE_ENUM == node.getNodeType())
                root = node;
        }
        if (root == null) {
            // Nothing is returned and nothing is cached, so later reads query again.
            logger.error("Spec " + specName + " [" + specId + "] has no root node at version " + version);
            return null;
        }

        Spec spec = mutable ? new MutableSpec(ctx, false) : new Spec(ctx);
        // Every loaded node gets the spec, including nodes that ended up outside the root's tree.
        for (Iterator it = nodes.values().iterator(); it.hasNext();)
            ((Node)it.next())._setSpec(spec);
        // Only nodes reachable from root go into the path map and the node lists.
        spec._load(specId, specName, companyId, version, maxVersion, attributes, root);
        if (mutable)
            ((MutableSpec)spec).markClean();
        return spec;
    }
}
