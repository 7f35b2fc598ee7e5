/*
 * Holds one spec read at a version: its attributes as lists of values keyed by name, its node tree
 * under m_root, and a path map built from that tree. The loader fills all of this in one call to
 * _load, which also clears the cached locales and registers every path again. Lookups by id and
 * every ordered list walk the tree from the root on each call, so they see the tree as it is now.
 * Path lookups go through the path map and only see what the last rebuild registered. Type checks
 * such as isLinkable read the TYPE attribute on every call.
 */
package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.util.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * A spec as read from the database: its attributes (TYPE, PRIMARY_KEY path, LOCALE_IDENTIFIER...)
 * and its tree of nodes, found by path (the path map) or by id.
 *
 * The spec is read at a version: the rows whose version range holds it. CatalogMgr.LATEST_VERSION reads the
 * latest rows. MutableSpec adds the changes and the writing.
 */
public class Spec extends AbstractVersioned implements ISpec {

    protected AustinContext m_ctx;
    /**
     * Stays -1 until _load sets the id read from the spec row.
     */
    protected int m_id = -1;
    protected String m_name;
    /**
     * Set from the context in the constructor when one is given, and overwritten by _load with the
     * company the spec was read for.
     */
    protected int m_companyId = -1;
    /**
     * _load sets this to the version that was asked for.
     */
    protected int m_versionId = CatalogMgr.LATEST_VERSION;
    /**
     * _load sets this to the highest row version the loader saw for the spec row, its nodes and
     * its links, not to the version that was asked for.
     */
    protected int m_instantiationVerId = CatalogMgr.LATEST_VERSION;
    /** attribute name to the ArrayList of its values, in the order they were added */
    protected LinkedHashMap m_attributes = new LinkedHashMap();
    /**
     * Null until loaded; while null, every node list is empty and every id lookup returns null.
     */
    protected INode m_root;
    /**
     * Full node path to node, filled only by registerPaths, so it can lag behind the tree until
     * rebuildPathMap runs.
     */
    protected HashMap m_pathMap = new HashMap();
    /**
     * Built on first use by getLocales; null means not built yet, and _load sets it back to null.
     */
    protected Set m_locales;

    /**
     * A null context leaves the company id at -1 until _load sets it.
     */
    public Spec(AustinContext ctx) {
        m_ctx = ctx;
        if (ctx != null)
            m_companyId = ctx.getCompanyId();
    }

    // ------------------------------------------------------------------ identity

    public int getId() {
        return m_id;
    }

    public String getName() {
        return m_name;
    }

    public String getType() {
        return getAttributeValue(SpecAttributeEnum.TYPE_ENUM.db);
    }

    public SpecTypeEnum getSpecType() {
        String t = getType();
        // Null when the spec has no TYPE attribute; otherwise whatever the enum lookup gives for
        // that db name.
        return t == null ? null : SpecTypeEnum.getEnumFromDbName(t);
    }

    public int getCompanyId() {
        return m_companyId;
    }

    public int getVersionId() {
        return m_versionId;
    }

    /**
     * The version that writes go to now (the catalog manager's current version).
     */
    public int getCurrentVersion() throws AustinException {
        return SpecLoader.getCurrentVersion(m_ctx);
    }

    /**
     * Returns the same value as getInstantiationTimeVerId: the highest row version seen at load
     * time.
     */
    public int getCachedVersionId() {
        return m_instantiationVerId;
    }

    public int getInstantiationTimeVerId() {
        return m_instantiationVerId;
    }

    public ISpec getSpec() {
        return this;
    }

    public int getSpecId() {
        return m_id;
    }

    public AustinContext getContext() {
        return m_ctx;
    }

    // ------------------------------------------------------------------ kinds

    /**
     * True when some group below the root holds further groups (entries nest more than one level).
     */
    public boolean isAdvanced() {
        // Every node is checked, so root > group > group makes this true, while groups that sit
        // only directly under the root do not.
        for (Iterator it = getNodeList().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            if (!n.isRoot() && n.isGrouping() && n.getParent() != null && !n.getParent().isRoot() && n.getParent().isGrouping())
                return true;
        }
        return false;
    }

    public boolean isLocalized() {
        String v = getAttributeValue(SchemaFacetEnum.LOCALIZED_ENUM.db);
        // Only "yes" or "true", in any case, count; a missing attribute or any other text reads as
        // false.
        return "yes".equalsIgnoreCase(v) || "true".equalsIgnoreCase(v);
    }

    public boolean isLocalizeable() {
        return true;
    }

    private boolean isOneOf(SpecTypeEnum[] types) {
        // Compares by identity, so a spec with no TYPE (null) matches none of the enum constants.
        SpecTypeEnum t = getSpecType();
        for (int i = 0; i < types.length; i++)
            if (types[i] == t)
                return true;
        return false;
    }

    /**
     * Primary, secondary and sub specs may be linked to.
     */
    public boolean isLinkable() {
        return isOneOf(new SpecTypeEnum[] { SpecTypeEnum.PRIMARY_SPEC_ENUM, SpecTypeEnum.SECONDARY_SPEC_ENUM, SpecTypeEnum.SUB_SPEC_ENUM });
    }

    /**
     * Specs of entries (primary, secondary, sub and lookup specs) allow the entry settings on their
     * nodes; file, script input and destination specs do not.
     */
    private boolean isEntrySpec() {
        SpecTypeEnum t = getSpecType();
        // A spec with no TYPE attribute counts as an entry spec, so the four allows methods below
        // return true for it.
        return t == null || isOneOf(new SpecTypeEnum[] { SpecTypeEnum.PRIMARY_SPEC_ENUM, SpecTypeEnum.SECONDARY_SPEC_ENUM,
                                                         SpecTypeEnum.SUB_SPEC_ENUM, SpecTypeEnum.LKP_SPEC_ENUM });
    }

    public boolean allowsUniqueness() {
        return isEntrySpec();
    }

    public boolean allowsEditability() {
        return isEntrySpec();
    }

    public boolean allowsNonPersisted() {
        return isEntrySpec();
    }

    public boolean allowsHidden() {
        return isEntrySpec();
    }

    public boolean isGenerated() {
        return m_name != null && m_name.startsWith(GENERATED_GROUP_NAME);
    }

    // ------------------------------------------------------------------ attributes

    public String[] getAttributeNames() {
        // Names come out in the order they were first put into the LinkedHashMap.
        return (String[])m_attributes.keySet().toArray(new String[m_attributes.size()]);
    }

    public String getAttributeValue(String attributeName) {
        ArrayList al = (ArrayList)m_attributes.get(attributeName);
        // Only the first value is returned. A name that maps to an empty list reads as null; the
        // loader creates such a list when a row's value is null.
        return (al == null || al.isEmpty()) ? null : (String)al.get(0);
    }

    public ArrayList getAttributeValues(String attributeName) {
        ArrayList al = (ArrayList)m_attributes.get(attributeName);
        // Returns a copy, so callers may change the list without touching the spec; an unknown
        // name gives an empty list.
        return al == null ? new ArrayList() : new ArrayList(al);
    }

    public int getPrimaryKeyAttribute() {
        INode n = getPrimaryKeyNode();
        // -1 when there is no PRIMARY_KEY attribute or when its path matches no node.
        return n == null ? -1 : n.getId();
    }

    public INode getPrimaryKeyNode() {
        String path = getPrimaryKeyAttributePath();
        // Resolved through getINode(String), so a path without the spec name, or a node id written
        // as a string, also works.
        return path == null ? null : getINode(path);
    }

    /**
     * The PRIMARY_KEY attribute: the path of the primary key node.
     */
    public String getPrimaryKeyAttributePath() {
        return getAttributeValue(SpecAttributeEnum.PRIMARY_KEY_ENUM.db);
    }

    // ------------------------------------------------------------------ locales

    /**
     * The locales the spec is translated into (its LOCALE_IDENTIFIER values); when it names none,
     * the default locale.
     */
    public Set getLocales(AustinContext context) {
        // Computed on the first call and reused until _load clears it.
        if (m_locales == null) {
            Set s = new LinkedHashSet();
            ArrayList al = getAttributeValues(SpecAttributeEnum.LOCALE_IDENTIFIER_ENUM.db);
            for (Iterator it = al.iterator(); it.hasNext();) {
                // Values that do not parse (null from the parser) are dropped; the LinkedHashSet
                // keeps the attribute order and removes duplicates.
                Locale l = LocaleUtils.getLocaleFromLocaleString((String)it.next());
                if (l != null)
                    s.add(l);
            }
            // Without this fallback the set could be empty; with it, the set always holds at least
            // one locale.
            if (s.isEmpty())
                s.add(getDefaultLocale());
            m_locales = s;
        }
        return m_locales;
    }

    public boolean isUsingLocale(AustinContext context, Locale locale) {
        // The default locale counts even if it is missing from the locale set; a null locale is
        // never in use.
        return locale != null && (locale.equals(getDefaultLocale()) || getLocales(context).contains(locale));
    }

    public Locale getDefaultLocale() {
        // Fallbacks, in order: DEFAULT_LOCALE if it parses, then the first LOCALE_IDENTIFIER value
        // as parsed, then Locale.US.
        String s = getAttributeValue(SpecAttributeEnum.DEFAULT_LOCALE_ENUM.db);
        if (s != null) {
            Locale l = LocaleUtils.getLocaleFromLocaleString(s);
            if (l != null)
                return l;
        }
        ArrayList al = getAttributeValues(SpecAttributeEnum.LOCALE_IDENTIFIER_ENUM.db);
        if (!al.isEmpty())
            return LocaleUtils.getLocaleFromLocaleString((String)al.get(0));
        return Locale.US;
    }

    // ------------------------------------------------------------------ nodes

    public HashMap getPathMap() {
        // Returns the live map, not a copy, so changes made through it change what
        // getINode(String) finds.
        return m_pathMap;
    }

    public int getNodeCount() {
        // Walks the whole tree each time, so a count costs as much as building the list.
        return getNodeList().size();
    }

    /**
     * The nodes whose values are unique (the unique nodes and the primary key).
     */
    public ArrayList getUniqueNodes() {
        ArrayList al = new ArrayList();
        for (Iterator it = getOrderedNodeList().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            // The root is left out even if it is flagged unique or primary key.
            if (!n.isRoot() && (n.isUnique() || n.isPrimaryKey()))
                al.add(n);
        }
        return al;
    }

    public ArrayList getMultiOcurringNodes() {
        ArrayList al = new ArrayList();
        for (Iterator it = getOrderedNodeList().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            // A failure while reading the occurrence limit skips that node silently.
            try {
                // Any limit other than exactly 1 counts as multi-occurring.
                if (!n.isRoot() && n.getMaxOccurrence() != 1)
                    al.add(n);
            } catch (AustinException e) {
            }
        }
        return al;
    }

    /**
     * The nodes keyed by the string form of their ids (a copy of the spec's index).
     */
    public HashMap getNodes() {
        HashMap hm = new HashMap();
        for (Iterator it = getNodeList().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            // Keys are built by string concatenation, e.g. node id 42 becomes the key "42".
            hm.put("" + n.getId(), n);
        }
        return hm;
    }

    public ArrayList getNodeList() {
        ArrayList al = new ArrayList();
        if (m_root != null)
            collect(m_root, al);
        return al;
    }

    /**
     * The nodes in tree order: each node before its children, children in their order.
     */
    public ArrayList getOrderedNodeList() {
        return getNodeList();
    }

    private static void collect(INode n, ArrayList al) {
        // Preorder: a node goes in before its children, and children follow the order of the array
        // from getChildren.
        al.add(n);
        INode[] c = n.getChildren();
        for (int i = 0; i < c.length; i++)
            collect(c[i], al);
    }

    public ArrayList getSequenceNodes() {
        ArrayList al = new ArrayList();
        for (Iterator it = getOrderedNodeList().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            if (!n.isRoot() && BasicTypeEnum.SEQUENCE_ENUM == n.getAttrType())
                al.add(n);
        }
        return al;
    }

    public INode getINode(int nodeId) {
        // Ids of zero or below never match; otherwise a linear search over a freshly built node
        // list.
        if (nodeId <= 0)
            return null;
        for (Iterator it = getNodeList().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            if (n.getId() == nodeId)
                return n;
        }
        return null;
    }

    /**
     * The node at a path ("Spec/a/b"); a path without the spec name ("a/b") and the string form of
     * a node id are also accepted.
     */
    public INode getINode(String nodeIdentifier) {
        if (nodeIdentifier == null)
            return null;
        // An exact path match is tried first, e.g. "Spec/a/b" for a spec named Spec.
        INode n = (INode)m_pathMap.get(nodeIdentifier);
        // Next, a path that is not already prefixed with the spec name gets the prefix, so "a/b"
        // is looked up as "Spec/a/b".
        if (n == null && m_name != null && !nodeIdentifier.startsWith(m_name + "/") && !nodeIdentifier.equals(m_name))
            n = (INode)m_pathMap.get(m_name + "/" + nodeIdentifier);
        // Last, 1 to 9 digits are read as a node id, which keeps parseInt within int range. "42"
        // is tried as a path and as "Spec/42" before id 42, and "0" gives null because
        // getINode(int) rejects ids of zero or below.
        if (n == null && nodeIdentifier.length() > 0 && nodeIdentifier.length() < 10
            && nodeIdentifier.chars().allMatch(Character::isDigit))
            n = getINode(Integer.parseInt(nodeIdentifier));
        return n;
    }

    public INode getRootNode() {
        return m_root;
    }

    /**
     * Node path to node id, for every node whose TYPE attribute is set.
     */
    public HashMap getAttributeNodeNames() {
        HashMap hm = new HashMap();
        for (Iterator it = getNodeList().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            // Only nodes with a TYPE facet are included; the map key is the node's full path.
            if (n.getAttributeValue(SchemaFacetEnum.TYPE_ENUM.db) != null)
                hm.put(n.getPath(), new Integer(n.getId()));
        }
        return hm;
    }

    public int getNodeIdFromPath(String path) {
        INode n = getINode(path);
        return n == null ? -1 : n.getId();
    }

    public int[] getNodeIdFromPath(String[] paths) {
        // A null array gives an empty result; each unknown path gives -1 at its position.
        int[] ids = new int[paths == null ? 0 : paths.length];
        for (int i = 0; i < ids.length; i++)
            ids[i] = getNodeIdFromPath(paths[i]);
        return ids;
    }

    /**
     * A value read through "<node path>/<ATTRIBUTE>"; a bare attribute name reads the spec's own.
     */
    public String getAttrValueUsingPathAttr(String attributeName) {
        Set s = getAttrValuesUsingPathAttr(attributeName);
        // The first value in the order of the source list, or null when there are none.
        return s.isEmpty() ? null : (String)s.iterator().next();
    }

    public Set getAttrValuesUsingPathAttr(String attributeName) {
        // Null yields an empty set rather than null.
        if (attributeName == null)
            return new HashSet();
        // Splits at the last slash: "Spec/a/b/TYPE" reads attribute TYPE of the node "Spec/a/b".
        int i = attributeName.lastIndexOf('/');
        // No slash means the name is one of the spec's own attributes.
        if (i < 0)
            return new LinkedHashSet(getAttributeValues(attributeName));
        INode n = getINode(attributeName.substring(0, i));
        // A node path that resolves to nothing yields an empty set.
        if (n == null)
            return new HashSet();
        return new LinkedHashSet(n.getAttributeValues(attributeName.substring(i + 1)));
    }

    /**
     * An attribute node is a node that holds values: any leaf below the root that is not a group.
     */
    protected static boolean isAttributeNode(INode n, boolean withHidden) {
        // The root and any node with children are never attribute nodes.
        if (n.isRoot() || !n.isLeaf())
            return false;
        BasicTypeEnum t = n.getAttrType();
        // A leaf of grouping or period type still holds no value, so it is left out.
        if (BasicTypeEnum.GROUPING_ENUM == t || BasicTypeEnum.PERIOD_ENUM == t)
            return false;
        // Hidden leaves are included only when withHidden is true.
        return withHidden || !n.isHidden();
    }

    public ArrayList getOrderedAttributePathList() {
        return getOrderedAttributePathList(true);
    }

    public ArrayList getOrderedAttributePathList(boolean withHidden) {
        ArrayList al = new ArrayList();
        for (Iterator it = getOrderedAttributeNodeList(withHidden).iterator(); it.hasNext();)
            al.add(((INode)it.next()).getPath());
        return al;
    }

    public ArrayList getOrderedAttributeNodeList() {
        return getOrderedAttributeNodeList(true);
    }

    public ArrayList getOrderedAttributeNodeList(boolean withHidden) {
        ArrayList al = new ArrayList();
        for (Iterator it = getOrderedNodeList().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            if (isAttributeNode(n, withHidden))
                al.add(n);
        }
        return al;
    }

    public ArrayList getOrderedAttributeList() {
        return getOrderedAttributeList(true);
    }

    public ArrayList getOrderedAttributeList(boolean withHidden) {
        ArrayList al = new ArrayList();
        for (Iterator it = getOrderedAttributeNodeList(withHidden).iterator(); it.hasNext();)
            al.add(String.valueOf(((INode)it.next()).getId()));
        return al;
    }

    public boolean definesNode(int nodeId) {
        return getINode(nodeId) != null;
    }

    public boolean definesNode(String nodeIdentifier) {
        return getINode(nodeIdentifier) != null;
    }

    public ArrayList getNodesWithAttributeValue(SchemaFacetEnum attribute, String value) {
        ArrayList al = new ArrayList();
        for (Iterator it = getOrderedNodeList().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            // Matches any one of the node's values for that facet, not only the first.
            if (n.getAttributeValues(attribute.db).contains(value))
                al.add(n);
        }
        return al;
    }

    public ArrayList getRequiredNodes() {
        ArrayList al = new ArrayList();
        for (Iterator it = getOrderedNodeList().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            try {
                // A failure while reading the required flag skips that node silently.
                if (!n.isRoot() && n.isRequired())
                    al.add(n);
            } catch (AustinException e) {
            }
        }
        return al;
    }

    /**
     * The single-valued string attributes (INode; localized ones only when asked).
     */
    public ArrayList getOrderedSingleValueStringAttributeList(boolean withHidden) {
        ArrayList al = new ArrayList();
        for (Iterator it = getOrderedNodeList().iterator(); it.hasNext();) {
            INode n = (INode)it.next();
            // Passes true here so that hidden nodes are filtered further down, together with
            // locale nodes, by the same withHidden test.
            if (!isAttributeNode(n, true))
                continue;
            try {
                // Only nodes that occur at most once themselves.
                if (n.getMaxOccurrence() != 1)
                    continue;
                // Only node types whose database column type is VARCHAR2.
                if (AttrValue.getDbTypeFor(n.getAttrType()).num != DbTypeEnum.VARCHAR2)
                    continue;
                if (!withHidden && (n.isLocaleNode() || n.isHidden()))
                    continue;
                INode p = n.getParent();
                boolean multi = false;
                // Walks the ancestors up to, but not including, the root; any ancestor whose limit
                // is not 1 excludes the node. For example, root > g(max 5) > name(max 1) leaves
                // name out.
                for (; p != null && !p.isRoot(); p = p.getParent())
                    if (p.getMaxOccurrence() != 1)
                        multi = true;
                if (!multi)
                    al.add(n);
            } catch (AustinException e) {
            }
        }
        return al;
    }

    // ------------------------------------------------------------------ building (loader)

    /**
     * Registers a node and its descendants in the path map.
     */
    protected void registerPaths(INode n) {
        // Keyed by the node's full path; when two nodes share a path, the one visited later in
        // preorder replaces the earlier one.
        m_pathMap.put(n.getPath(), n);
        INode[] c = n.getChildren();
        for (int i = 0; i < c.length; i++)
            registerPaths(c[i]);
    }

    protected void rebuildPathMap() {
        // Clearing first drops the paths of nodes that are no longer in the tree.
        m_pathMap.clear();
        if (m_root != null)
            registerPaths(m_root);
    }

    /**
     * Replaces all loaded state in one step. m_root must be set before rebuildPathMap, because the
     * rebuild walks from m_root.
     */
    void _load(int id, String name, int companyId, int versionId, int instantiationVerId, LinkedHashMap attributes, INode root) {
        m_id = id;
        m_name = name;
        m_companyId = companyId;
        m_versionId = versionId;
        m_instantiationVerId = instantiationVerId;
        m_attributes = attributes;
        m_root = root;
        // Makes getLocales rebuild from the new attributes on its next call.
        m_locales = null;
        rebuildPathMap();
    }

    public String toString() {
        return "Spec " + m_name + " [" + m_id + "]";
    }
}
