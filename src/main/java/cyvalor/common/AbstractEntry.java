package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.StringUtils;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.IItem;
import alsanor.interfaces.IItemSet;

import calrenor.interfaces.ICollaborationArea;

import norvano.common.LockInfo;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntryStateListener;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * The generic half of an entry (an item or a category): its tree of values (see EntryNode), read
 * and written by path, with validation, inheritance, change detection, listeners, exit values and
 * collaboration area information. Item and Category add the container-specific parts: the specs
 * that define their attributes, the primary key, the types and locks, cloning, relations and
 * writing.
 *
 * Values are read into an entry with loadValue(...) and the loaded state is kept with
 * markClean(); getChangedEntryNodes(null) then gives the nodes changed since, and new, removed or
 * cleared occurrences. An entry node removed since carries the removed order and a "really null"
 * value, so that its stored row is cleared.
 */
public abstract class AbstractEntry extends AbstractTrigoObject {

    private static Logger logger = Logger.getLogger(AbstractEntry.class.getName());

    protected int m_id = -1;
    protected String m_name;
    protected IContainer m_container;
    protected EntryNode m_masterNode;
    protected IEntry m_originalEntry;
    protected String m_status;
    protected int m_versionId = CatalogMgr.LATEST_VERSION;
    protected int m_saveResult = IEntry.UNKNOWN;

    private int m_nextOrder = 1;
    /** order to the state of the node when the entry was last read or saved */
    private HashMap m_clean = null;
    private StringBuffer m_scriptResults = new StringBuffer();
    private Set m_listeners = new LinkedHashSet();
    private IEntryStateListener m_singleListener;
    private Map m_exitValues = new HashMap();
    private String m_colAreaInfoString = "";
    private IAttributes m_colAreaInfoGroups;
    private boolean m_enabledForAllAttributes = true;
    private Set m_validLocaleSet;
    private boolean m_reserved = false;
    private String m_displayAttributePath;

    /**
     * Orders entry nodes by exact path: two nodes are the same attribute occurrence when their
     * exact paths are equal.
     */
    public static class NodeExistenceComparator implements Comparator {
        public static final NodeExistenceComparator inst = new NodeExistenceComparator();

        public int compare(Object o1, Object o2) {
            return ((EntryNode)o1).getExactPath().compareTo(((EntryNode)o2).getExactPath());
        }
    }

    /** what an entry node was when the entry was read or saved */
    private static class CleanState {
        EntryNode node;
        AttrValue value;
        CleanState(EntryNode node) {
            this.node = node;
            this.value = node.getOwnValue();
        }
    }

    protected AbstractEntry(AustinContext ctx, IContainer container) {
        m_ctx = ctx;
        m_container = container;
    }

    // ------------------------------------------------------------------ left to the kinds of entries

    public abstract ArrayList getSpecsDefiningMyAttrs() throws AustinException;

    public abstract String getPrimaryKey() throws AustinException;

    public abstract String getType();

    public abstract boolean isNew();

    /**
     * The entry as stored, to compare with; null when it must be taken from the state kept by
     * markClean().
     */
    protected IEntry loadOriginalEntry() throws AustinException {
        return null;
    }

    // ------------------------------------------------------------------ identity

    public int getId() {
        return m_id;
    }

    public String getName() {
        if (m_name != null)
            return m_name;
        try {
            return getPrimaryKey();
        } catch (AustinException e) {
            return null;
        }
    }

    public void setName(String name) throws AustinException {
        m_name = name;
    }

    public String getStatus() {
        return m_status;
    }

    public void setStatus(String status) {
        m_status = status;
    }

    public IContainer getContainer() {
        return m_container;
    }

    public void setContainer(IContainer container) {
        m_container = container;
    }

    public int getVersionId() {
        return m_versionId;
    }

    public int getCurrentVersion() throws AustinException {
        return m_container == null ? CatalogMgr.LATEST_VERSION : m_container.getCurrentVersion();
    }

    public int getSaveResult() {
        return m_saveResult;
    }

    protected void setSaveResult(int result) {
        m_saveResult = result;
    }

    public StringBuffer getScriptResults() {
        return m_scriptResults;
    }

    // ------------------------------------------------------------------ the tree

    /**
     * The master node: its children are the roots of the specs that define the entry's attributes,
     * each with one occurrence of every node below.
     */
    public EntryNode getMasterNode() {
        if (!m_rootsBuilt) {
            m_rootsBuilt = true;
            try {
                refreshSpecRoots();
            } catch (AustinException e) {
                logger.error("Could not build the entry tree of " + m_id, e);
            }
        }
        return master();
    }

    private boolean m_rootsBuilt = false;

    /**
     * Adds the roots (with their skeletons) of the specs defining the entry's attributes that the
     * tree does not hold yet; call it when those specs change.
     */
    public void refreshSpecRoots() throws AustinException {
        EntryNode master = master();
        ArrayList specs = getSpecsDefiningMyAttrs();
        for (int i = 0; specs != null && i < specs.size(); i++) {
            Object o = specs.get(i);
            ISpec spec = (o instanceof ISpec) ? (ISpec)o : null;
            if (spec == null || spec.getRootNode() == null)
                continue;
            if (getSpecRoot(spec.getRootNode()) == null) {
                EntryNode root = new EntryNode(this, spec.getRootNode(), master, nextOrder());
                buildSkeleton(root);
            }
        }
    }

    private EntryNode getSpecRoot(INode root) {
        for (Iterator it = master().getChildren().iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            if (en.getNode() == root || (en.getNode() != null && en.getNode().getId() > 0 && en.getNode().getId() == root.getId()))
                return en;
        }
        return null;
    }

    protected int nextOrder() {
        return m_nextOrder++;
    }

    /**
     * Adds one occurrence of every spec node below an entry node that has none.
     */
    protected void buildSkeleton(EntryNode en) {
        INode node = en.getNode();
        if (node == null)
            return;
        INode[] children = node.getChildren();
        for (int i = 0; i < children.length; i++) {
            if (en.getOccurrences(children[i].getName()).isEmpty()) {
                EntryNode child = new EntryNode(this, children[i], en, nextOrder());
                buildSkeleton(child);
            }
        }
    }

    public void addEntryNodeSubtreeForNode(EntryNode entryNode) throws AustinException {
        buildSkeleton(entryNode);
    }

    /**
     * Adds a new occurrence of a spec node under a parent entry node, with its skeleton. It is
     * placed after the last occurrence of the same node (bCopyOrderingFromSpec), or at the end.
     */
    public EntryNode addEntryNode(EntryNode parent, INode specNode, boolean bCopyOrderingFromSpec) throws AustinException {
        if (parent == null || specNode == null)
            return null;
        EntryNode en = new EntryNode(this, specNode, null, nextOrder());
        int index = -1;
        if (bCopyOrderingFromSpec) {
            ArrayList children = parent.getChildren();
            for (int i = 0; i < children.size(); i++)
                if (((EntryNode)children.get(i)).getNode() == specNode)
                    index = i + 1;
        }
        parent.addChild(en, index);
        buildSkeleton(en);
        return en;
    }

    /**
     * Puts the children of every entry node in the order of their spec nodes, keeping the order of
     * the occurrences of each node.
     */
    public void rebuildOrdering() throws AustinException {
        sortChildren(getMasterNode());
    }

    private static void sortChildren(EntryNode en) {
        ArrayList children = en.getChildren();
        if (en.getNode() != null) {
            final INode parent = en.getNode();
            final ArrayList specOrder = parent.getChildrenList();
            Collections.sort(children, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return specOrder.indexOf(((EntryNode)o1).getNode()) - specOrder.indexOf(((EntryNode)o2).getNode());
                }
            });
        }
        for (Iterator it = children.iterator(); it.hasNext();)
            sortChildren((EntryNode)it.next());
    }

    /**
     * All entry nodes below the master node, in tree order.
     */
    protected ArrayList getAllEntryNodes() {
        getMasterNode();
        return allNodes();
    }

    private ArrayList allNodes() {
        ArrayList al = new ArrayList();
        for (Iterator it = master().getChildren().iterator(); it.hasNext();)
            collect((EntryNode)it.next(), al);
        return al;
    }

    private static void collect(EntryNode en, ArrayList al) {
        al.add(en);
        for (Iterator it = en.getChildren().iterator(); it.hasNext();)
            collect((EntryNode)it.next(), al);
    }

    private EntryNode byOrder(int order) {
        if (order == 0)
            return master();
        for (Iterator it = allNodes().iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            if (en.getOrder() == order)
                return en;
        }
        return null;
    }

    public ArrayList getOrderedFlatEntryNodes() throws AustinException {
        return getAllEntryNodes();
    }

    public ArrayList getOrderedFlatPrimaryEntryNodes() throws AustinException {
        ArrayList al = new ArrayList();
        ArrayList roots = getMasterNode().getChildren();
        if (!roots.isEmpty())
            collect((EntryNode)roots.get(0), al);
        return al;
    }

    public ArrayList getOrderedFlatSecondaryEntryNodes() throws AustinException {
        ArrayList al = new ArrayList();
        ArrayList roots = getMasterNode().getChildren();
        for (int i = 1; i < roots.size(); i++)
            collect((EntryNode)roots.get(i), al);
        return al;
    }

    // ------------------------------------------------------------------ loading and changes

    /**
     * Puts a stored value into the tree: the entry node of a spec node with the given order, under
     * the entry node with parentOrder (under the first occurrence of the parent spec node when no
     * loaded node has that order). Nodes not loaded yet (the skeleton) are taken over or moved out
     * of the way of the stored orders.
     */
    public EntryNode loadValue(INode node, int order, int parentOrder, AttrValue value) throws AustinException {
        if (order >= m_nextOrder)
            m_nextOrder = order + 1;
        EntryNode master = master();
        EntryNode en = byOrder(order);
        if (en != null && !m_loaded.contains(en)) {
            en.setOrder(nextOrder());
            en = null;
        }
        if (en == null) {
            EntryNode parent;
            if (node.isRoot() || node.getParent() == null) {
                parent = master;
            } else {
                parent = byOrder(parentOrder);
                if (parent == null || parent.getNode() != node.getParent())
                    parent = structuralParent(node);
            }
            for (Iterator it = parent.getOccurrences(node.getName()).iterator(); it.hasNext() && en == null;) {
                EntryNode o = (EntryNode)it.next();
                if (!m_loaded.contains(o) && (o.getNode() == node || o.getNode().getId() == node.getId()))
                    en = o;
            }
            if (en == null)
                en = new EntryNode(this, node, parent, order);
            en.setOrder(order);
        }
        if (value != null)
            en.setValue(value);
        m_loaded.add(en);
        return en;
    }

    /** entry nodes put in by loadValue since the last markClean() */
    private HashSet m_loaded = new HashSet();

    /**
     * The master node, without building the spec roots.
     */
    private EntryNode master() {
        if (m_masterNode == null)
            m_masterNode = new EntryNode(this, null, null, 0);
        return m_masterNode;
    }

    /**
     * The first occurrence of the parent spec node of a node, created when missing.
     */
    private EntryNode structuralParent(INode node) throws AustinException {
        INode p = node.getParent();
        if (p == null || p.isRoot()) {
            EntryNode root = (p == null) ? master() : getSpecRoot(p);
            if (root == null)
                root = new EntryNode(this, p, master(), nextOrder());
            return root;
        }
        EntryNode grand = structuralParent(p);
        ArrayList occ = grand.getOccurrences(p.getName());
        if (!occ.isEmpty())
            return (EntryNode)occ.get(0);
        return new EntryNode(this, p, grand, nextOrder());
    }

    /**
     * Keeps the present values as the stored state, and fills in the skeleton.
     */
    public void markClean() {
        try {
            refreshSpecRoots();
        } catch (AustinException e) {
            logger.error("Could not build the entry tree of " + m_id, e);
        }
        m_rootsBuilt = true;
        for (Iterator it = new ArrayList(getAllEntryNodes()).iterator(); it.hasNext();)
            buildSkeleton((EntryNode)it.next());
        m_inheritanceDone = false;
        m_clean = new HashMap();
        for (Iterator it = getAllEntryNodes().iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            m_clean.put(new Integer(en.getOrder()), new CleanState(en));
        }
        m_loaded.clear();
    }

    private static boolean sameValue(AttrValue a, AttrValue b) {
        boolean aNull = (a == null || (a.isNull() && !a.isReallyNull()));
        boolean bNull = (b == null || (b.isNull() && !b.isReallyNull()));
        if (aNull || bNull)
            return aNull == bNull;
        if (a.isNull() || b.isNull())
            return a.isNull() == b.isNull();
        return a.getValueString().equals(b.getValueString());
    }

    private static boolean hasValuedDescendant(EntryNode en) {
        for (Iterator it = en.getChildren().iterator(); it.hasNext();) {
            EntryNode c = (EntryNode)it.next();
            if (c.hasLocalizedValue() || hasValuedDescendant(c))
                return true;
        }
        return false;
    }

    /**
     * The state to compare with: the original entry's nodes, or the state kept by markClean().
     */
    private HashMap baseline(IEntry original) throws AustinException {
        if (original == null)
            original = loadOriginalEntry();
        if (original == null)
            return m_clean == null ? new HashMap() : m_clean;
        HashMap hm = new HashMap();
        EntryNode master = original.getMasterNode();
        ArrayList all = new ArrayList();
        for (Iterator it = master.getChildren().iterator(); it.hasNext();)
            collect((EntryNode)it.next(), all);
        for (Iterator it = all.iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            hm.put(new Integer(en.getOrder()), new CleanState(en));
        }
        return hm;
    }

    /**
     * The entry nodes that differ from the original (or from the stored state when original is
     * null): changed or cleared own values, new occurrences that hold values, and (as detached
     * nodes with a "really null" value and their old order) removed occurrences that held values.
     */
    public HashSet getChangedEntryNodes(IEntry original) throws AustinException {
        HashMap base = baseline(original);
        HashSet changed = new HashSet();
        HashSet present = new HashSet();
        for (Iterator it = getAllEntryNodes().iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            Integer key = new Integer(en.getOrder());
            present.add(key);
            CleanState cs = (CleanState)base.get(key);
            if (cs == null || cs.node.getNode() == null || en.getNode() == null || cs.node.getNode().getId() != en.getNode().getId()) {
                if (en.hasLocalizedValue() || (en.getOwnValue() != null && en.getOwnValue().isReallyNull() && cs != null)
                    || (!en.getNode().isLeaf() && hasValuedDescendant(en)))
                    changed.add(en);
            } else if (!sameValue(cs.value, en.getOwnValue())) {
                changed.add(en);
            }
        }
        for (Iterator it = base.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry)it.next();
            if (present.contains(e.getKey()))
                continue;
            CleanState cs = (CleanState)e.getValue();
            if (cs.node.getNode() == null)
                continue;
            if ((cs.value != null && !cs.value.isNull()) || !cs.node.getNode().isLeaf()) {
                EntryNode gone = new EntryNode(this, cs.node.getNode(), null, cs.node.getOrder());
                gone.setValue(AttrValue.getAttrValue(cs.node.getNode().getAttrType(), true));
                changed.add(gone);
            }
        }
        return changed;
    }

    /**
     * Leaf occurrences compared by exact path: "DELETED_OLD" (nodes of the original), "ADDED_NEW"
     * (nodes of this entry) and "MODIFIED" (pairs old, new).
     */
    public HashMap getChangedEntryNodesForMultiOccurrence(IEntry original) throws AustinException {
        if (original == null)
            original = getOriginalEntry();
        HashMap oldByPath = new HashMap();
        if (original != null)
            for (Iterator it = original.getAttributeSet().iterator(); it.hasNext();) {
                EntryNode en = (EntryNode)it.next();
                oldByPath.put(en.getExactPath(), en);
            }
        ArrayList added = new ArrayList(), modified = new ArrayList(), deleted = new ArrayList();
        HashSet seen = new HashSet();
        for (Iterator it = getAttributeSet().iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            String p = en.getExactPath();
            seen.add(p);
            EntryNode old = (EntryNode)oldByPath.get(p);
            if (old == null)
                added.add(en);
            else if (!sameValue(old.getValue(), en.getValue()))
                modified.add(new EntryNode[] { old, en });
        }
        for (Iterator it = oldByPath.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry)it.next();
            if (!seen.contains(e.getKey()))
                deleted.add(e.getValue());
        }
        HashMap hm = new HashMap();
        hm.put("DELETED_OLD", deleted);
        hm.put("ADDED_NEW", added);
        hm.put("MODIFIED", modified);
        return hm;
    }

    public IEntry getOriginalEntry() throws AustinException {
        if (m_originalEntry == null)
            m_originalEntry = loadOriginalEntry();
        return m_originalEntry;
    }

    public boolean hasOriginalEntry() throws AustinException {
        return getOriginalEntry() != null;
    }

    public void setOriginalEntry(IEntry original) {
        m_originalEntry = original;
    }

    /**
     * False for a node checked out to a collaboration area, or not editable.
     */
    public boolean isEntryNodeChangeable(EntryNode entryNode) throws AustinException {
        if (entryNode == null || entryNode.getNode() == null)
            return true;
        return entryNode.getNode().isEditable() && !isAttributeCheckedOut(entryNode.getId());
    }

    // ------------------------------------------------------------------ nodes of the specs

    public INode getNode(String nodePath) throws AustinException {
        String path = StringUtils.getNodePathFromPathWithOccurences(nodePath);
        ArrayList specs = getSpecsDefiningMyAttrs();
        for (int i = 0; specs != null && i < specs.size(); i++) {
            INode n = ((ISpec)specs.get(i)).getINode(path);
            if (n != null)
                return n;
        }
        return null;
    }

    public INode getNode(int nodeId) throws AustinException {
        ArrayList specs = getSpecsDefiningMyAttrs();
        for (int i = 0; specs != null && i < specs.size(); i++) {
            INode n = ((ISpec)specs.get(i)).getINode(nodeId);
            if (n != null)
                return n;
        }
        return null;
    }

    public ArrayList getOrderedAttributePathList() throws AustinException {
        ArrayList al = new ArrayList();
        ArrayList specs = getSpecsDefiningMyAttrs();
        for (int i = 0; specs != null && i < specs.size(); i++)
            al.addAll(((ISpec)specs.get(i)).getOrderedAttributePathList());
        return al;
    }

    public ArrayList getOrderedAttributeList() throws AustinException {
        ArrayList al = new ArrayList();
        ArrayList specs = getSpecsDefiningMyAttrs();
        for (int i = 0; specs != null && i < specs.size(); i++)
            al.addAll(((ISpec)specs.get(i)).getOrderedAttributeList());
        return al;
    }

    public ArrayList getOrderedAttributeNodeList() throws AustinException {
        ArrayList al = new ArrayList();
        ArrayList specs = getSpecsDefiningMyAttrs();
        for (int i = 0; specs != null && i < specs.size(); i++)
            al.addAll(((ISpec)specs.get(i)).getOrderedAttributeNodeList());
        return al;
    }

    // ------------------------------------------------------------------ reading values

    public EntryNode getEntryNode(int attributeId, int occurrenceIndex) throws AustinException {
        int n = 0;
        for (Iterator it = getAllEntryNodes().iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            if (en.getId() == attributeId) {
                if (n == occurrenceIndex)
                    return en;
                n++;
            }
        }
        return null;
    }

    public AttrValue getAttributeValue(int attributeId, int occurrenceIndex) throws AustinException {
        EntryNode en = getEntryNode(attributeId, occurrenceIndex);
        return en == null ? null : en.getValue();
    }

    /**
     * The value at a path ("Spec/a#1/b"); null when the entry has no such node.
     */
    public AttrValue getAttributeValueUsingPath(String attributePath) throws AustinException {
        EntryNode en = getMasterNode().getEntryNode(attributePath);
        if (en == null && attributePath != null && getMasterNode().getChildren().size() > 0)
            en = ((EntryNode)getMasterNode().getChildren().get(0)).getEntryNode(attributePath);
        return en == null ? null : en.getValue();
    }

    /**
     * The values of every occurrence at a path (segments without "#n" take every occurrence).
     */
    public ArrayList getAttributeValuesUsingPath(String attributePath) throws AustinException {
        ArrayList nodes = getMasterNode().getEntryNodes(attributePath);
        if (nodes.isEmpty() && getMasterNode().getChildren().size() > 0)
            nodes = ((EntryNode)getMasterNode().getChildren().get(0)).getEntryNodes(attributePath);
        ArrayList al = new ArrayList();
        for (Iterator it = nodes.iterator(); it.hasNext();)
            al.add(((EntryNode)it.next()).getValue());
        return al;
    }

    /**
     * The string form of the value at a path, null when unset.
     */
    public String getAttributeValue(String nodePath) throws AustinException {
        AttrValue v = getAttributeValueUsingPath(nodePath);
        return (v == null || v.isNull()) ? null : v.toString();
    }

    // ------------------------------------------------------------------ writing values

    /**
     * The entry node at a path, with the occurrences the path names created on the way. Paths are
     * from the spec name ("Spec/a#1/b"), or relative to base when base is given. Null (or an
     * AustinException when asked) for a path that names no spec node.
     */
    protected EntryNode resolveForWrite(String path, EntryNode base, boolean throwOnUnknown) throws AustinException {
        if (path == null)
            throw new AustinException("No attribute path");
        String[] segs = EntryNode.splitPath(path);
        EntryNode cur = (base == null) ? getMasterNode() : base;
        int i = 0;
        if (cur.getNode() == null) {
            // from the master node: the first segment names a spec
            EntryNode root = null;
            String specName = segs.length > 0 ? segs[0] : null;
            for (Iterator it = cur.getChildren().iterator(); it.hasNext() && specName != null;) {
                EntryNode r = (EntryNode)it.next();
                if (specName.equals(r.getNode().getName()))
                    root = r;
            }
            if (root != null) {
                i = 1;
            } else if (!cur.getChildren().isEmpty()) {
                root = (EntryNode)cur.getChildren().get(0);
            }
            cur = root;
        } else if (segs.length > 0 && cur.getOccurrences(nameOf(segs[0])).isEmpty() && nameOf(segs[0]).equals(cur.getNode().getName())) {
            i = 1;
        }
        for (; cur != null && i < segs.length; i++) {
            String name = nameOf(segs[i]);
            int occ = occurrenceOf(segs[i]);
            INode specChild = null;
            INode[] children = cur.getNode().getChildren();
            for (int c = 0; c < children.length; c++)
                if (name.equals(children[c].getName()))
                    specChild = children[c];
            if (specChild == null) {
                cur = null;
                break;
            }
            ArrayList occurrences = cur.getOccurrences(name);
            while (occurrences.size() <= occ) {
                EntryNode en = addEntryNode(cur, specChild, true);
                occurrences.add(en);
            }
            cur = (EntryNode)occurrences.get(occ);
        }
        if (cur == null && throwOnUnknown)
            throw new AustinException("Unknown attribute path [" + path + "] for entry " + getName());
        return cur;
    }

    private static String nameOf(String seg) {
        int i = seg.indexOf('#');
        return i < 0 ? seg : seg.substring(0, i);
    }

    private static int occurrenceOf(String seg) {
        int i = seg.indexOf('#');
        return i < 0 ? 0 : Math.max(0, StringUtils.checkInt(seg.substring(i + 1), 0));
    }

    /**
     * A value converted to the type of the node it goes to.
     */
    private static AttrValue typed(INode node, AttrValue av) throws AustinException {
        if (av == null)
            return AttrValue.getAttrValue(node.getAttrType(), true);
        if (av.getBasicType() == node.getAttrType() || av.didTypeConversionFail())
            return av;
        if (av.isNull())
            return AttrValue.getAttrValue(node.getAttrType(), av.isReallyNull());
        return new AttrValue(av.getValueString(), node.getAttrType());
    }

    private void setValue(String path, EntryNode base, AttrValue av, String sv, boolean throwOnUnknown) throws AustinException {
        EntryNode en = resolveForWrite(path, base, throwOnUnknown);
        if (en == null)
            return;
        INode node = en.getNode();
        if (av == null)
            av = (sv == null || sv.length() == 0) ? AttrValue.getAttrValue(node.getAttrType(), true) : new AttrValue(sv, node.getAttrType());
        else
            av = typed(node, av);
        en.setValue(av);
    }

    public void setAttributeValueUsingPath(String attributePath, String attributeValue) throws AustinException {
        setValue(attributePath, null, null, attributeValue, true);
    }

    public void setAttributeValueUsingPath(String attributePath, String attributeValue, boolean minorChange) throws AustinException {
        setValue(attributePath, null, null, attributeValue, true);
    }

    public void setAttributeValueUsingPath(String attributePath, String attributeValue, boolean minorChange, boolean xmlExport) throws AustinException {
        setValue(attributePath, null, null, attributeValue, true);
    }

    public void setAttributeValueUsingPath(String attributePath, String attributeValue, boolean minorChange, boolean xmlExport, boolean throwExceptionOnUnknownAttribute) throws AustinException {
        setValue(attributePath, null, null, attributeValue, throwExceptionOnUnknownAttribute);
    }

    public void setAttributeValueUsingPath(String attributePath, String attributeValue, EntryNode parentEntryNode) throws AustinException {
        setValue(attributePath, parentEntryNode, null, attributeValue, true);
    }

    public void setAttributeValueUsingPath(String attributePath, String attributeValue, EntryNode parentEntryNode, boolean minorChange) throws AustinException {
        setValue(attributePath, parentEntryNode, null, attributeValue, true);
    }

    public void setAttributeValueUsingPath(String attributePath, String attributeValue, EntryNode parentEntryNode, boolean xmlExport, boolean minorChange) throws AustinException {
        setValue(attributePath, parentEntryNode, null, attributeValue, true);
    }

    public void setAttributeValueUsingPath(String attributePath, String attributeValue, EntryNode parentEntryNode, boolean xmlExport, boolean minorChange, boolean throwExceptionOnUnknownAttribute) throws AustinException {
        setValue(attributePath, parentEntryNode, null, attributeValue, throwExceptionOnUnknownAttribute);
    }

    public void setAttributeValueUsingPath(String attributePath, AttrValue attributeValue) throws AustinException {
        setValue(attributePath, null, attributeValue == null ? AttrValue.getAttrValue(null, true) : attributeValue, null, true);
    }

    public void setAttributeValueUsingPath(String attributePath, AttrValue attributeValue, boolean minorChange) throws AustinException {
        setAttributeValueUsingPath(attributePath, attributeValue);
    }

    public void setAttributeValueUsingPath(String attributePath, AttrValue attributeValue, boolean minorChange, boolean xmlExport) throws AustinException {
        setAttributeValueUsingPath(attributePath, attributeValue);
    }

    public void setAttributeValueUsingPath(String attributePath, AttrValue attributeValue, boolean minorChange, boolean xmlExport, boolean throwExceptionOnUnknownAttribute) throws AustinException {
        setValue(attributePath, null, attributeValue, null, throwExceptionOnUnknownAttribute);
    }

    public void setAttributeValue(String nodePath, String value) throws AustinException {
        setAttributeValueUsingPath(nodePath, value);
    }

    /**
     * Sets occurrence valPos of a spec node, under the first occurrence of its parent.
     */
    public void setAttributeValue(int specId, int specNodeId, int valPos, AttrValue av, boolean isValiDate) throws AustinException {
        INode node = getNode(specNodeId);
        if (node == null)
            throw new AustinException("Unknown node id " + specNodeId + " for entry " + getName());
        EntryNode parent = node.getParent() == null ? getMasterNode() : structuralParent(node);
        ArrayList occ = parent.getOccurrences(node.getName());
        while (occ.size() <= valPos)
            occ.add(addEntryNode(parent, node, true));
        ((EntryNode)occ.get(valPos)).setValue(typed(node, av));
    }

    /**
     * Clears every occurrence of a spec node.
     */
    public void deleteAttributeValue(int specId, int specNodeId) throws AustinException {
        for (Iterator it = getAllEntryNodes().iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            if (en.getId() == specNodeId)
                deleteEntryNode(en);
        }
    }

    /**
     * Removes the occurrence at a path; the last occurrence of a node is cleared instead.
     */
    public void deleteAttributeValueUsingPath(String attributePath) throws AustinException {
        EntryNode en = getMasterNode().getEntryNode(attributePath);
        if (en != null)
            deleteEntryNode(en);
    }

    private void deleteEntryNode(EntryNode en) throws AustinException {
        EntryNode parent = en.getParent();
        if (parent == null || en.getNode() == null)
            return;
        if (parent.getOccurrences(en.getNode().getName()).size() > 1) {
            parent.removeChild(en);
        } else {
            clearSubtree(en);
        }
    }

    private void clearSubtree(EntryNode en) throws AustinException {
        if (en.getOwnValue() != null)
            en.setValue(AttrValue.getAttrValue(en.getNode().getAttrType(), true));
        ArrayList children = new ArrayList(en.getChildren());
        for (Iterator it = children.iterator(); it.hasNext();) {
            EntryNode c = (EntryNode)it.next();
            if (en.getOccurrences(c.getNode().getName()).size() > 1)
                en.removeChild(c);
            else
                clearSubtree(c);
        }
    }

    /**
     * Takes the inherited values of a group's leaves as their own values.
     */
    public void setAccumulatedForGroupingNode(EntryNode pen) throws AustinException {
        if (pen == null)
            return;
        for (Iterator it = pen.getChildren().iterator(); it.hasNext();) {
            EntryNode c = (EntryNode)it.next();
            if (c.isValueInherited())
                c.setValue(c.getInheritedValue().getAttrValue());
            setAccumulatedForGroupingNode(c);
        }
    }

    // ------------------------------------------------------------------ sets of attributes

    public TreeSet getAttributeSet() throws AustinException {
        return getAttributeSet(NodeExistenceComparator.inst, false, true);
    }

    public TreeSet getAttributeSet(boolean bCreateAttributeValueRecordIfNeeded) throws AustinException {
        return getAttributeSet(NodeExistenceComparator.inst, bCreateAttributeValueRecordIfNeeded, true);
    }

    public TreeSet getAttributeSet(Comparator c) throws AustinException {
        return getAttributeSet(c, false, true);
    }

    public TreeSet getAttributeSet(Comparator c, boolean bCreateAttributeValueRecordIfNeeded) throws AustinException {
        return getAttributeSet(c, bCreateAttributeValueRecordIfNeeded, true);
    }

    /**
     * The leaf entry nodes that hold a value (every leaf when includeEmpty), sorted by c (by exact
     * path when c is null).
     */
    public TreeSet getAttributeSet(Comparator c, boolean includeEmpty, boolean recursive) throws AustinException {
        TreeSet ts = new TreeSet(c == null ? NodeExistenceComparator.inst : c);
        for (Iterator it = getAllEntryNodes().iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            if (en.getNode() == null || !en.getNode().isLeaf() || en.getNode().isRoot())
                continue;
            if (includeEmpty || en.hasValue())
                ts.add(en);
        }
        return ts;
    }

    /**
     * The valued leaf entry nodes of this entry and of the other, one per exact path (this entry's
     * node when both have it).
     */
    public HashSet getUnionOfAttributes(IEntry entry) throws AustinException {
        TreeSet ts = getAttributeSet();
        if (entry != null)
            ts.addAll(entry.getAttributeSet());
        return new HashSet(ts);
    }

    /**
     * Copies the values at the given paths (every occurrence) from another entry.
     */
    public void copyAttributes(IEntry sourceEntry, ArrayList attributeList) throws AustinException {
        if (sourceEntry == null)
            return;
        if (attributeList == null) {
            // every value of the source
            for (Iterator it = leaves(sourceEntry.getMasterNode(), new ArrayList()).iterator(); it.hasNext();)
                copyValue((EntryNode)it.next());
            return;
        }
        for (Iterator it = attributeList.iterator(); it.hasNext();) {
            Object o = it.next();
            int nodeId = -1;
            if (o instanceof INode)
                nodeId = ((INode)o).getId();
            else if (o instanceof EntryNode)
                nodeId = ((EntryNode)o).getId();
            else if (o instanceof Number)
                nodeId = ((Number)o).intValue();
            else if (o != null && StringUtils.checkInt(o.toString().trim(), -1) > 0)
                nodeId = StringUtils.checkInt(o.toString().trim(), -1);
            if (nodeId > 0) {
                copyNode(sourceEntry, nodeId);
                continue;
            }
            String path = String.valueOf(o);
            ArrayList nodes = sourceEntry.getMasterNode().getEntryNodes(StringUtils.getNodePathFromPathWithOccurences(path));
            for (Iterator ni = nodes.iterator(); ni.hasNext();) {
                EntryNode en = (EntryNode)ni.next();
                if (en.getNode().isLeaf())
                    copyValue(en);
            }
        }
    }

    private static ArrayList leaves(EntryNode n, ArrayList out) {
        if (n == null)
            return out;
        if (n.getNode() != null && n.getNode().isLeaf() && !n.getNode().isRoot())
            out.add(n);
        ArrayList c = n.getChildren();
        for (int i = 0; c != null && i < c.size(); i++)
            leaves((EntryNode)c.get(i), out);
        return out;
    }

    private void copyValue(EntryNode en) throws AustinException {
        setAttributeValueUsingPath(en.getExactPath(), en.getOwnValue() == null
            ? AttrValue.getAttrValue(en.getNode().getAttrType(), true) : en.getOwnValue());
    }

    /**
     * Takes the source's values of a node (every occurrence); occurrences the source does not have
     * lose their value.
     */
    private void copyNode(IEntry sourceEntry, int nodeId) throws AustinException {
        HashSet copied = new HashSet();
        for (Iterator it = leaves(sourceEntry.getMasterNode(), new ArrayList()).iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            if (en.getId() == nodeId) {
                copyValue(en);
                copied.add(en.getExactPath());
            }
        }
        for (Iterator it = leaves(getMasterNode(), new ArrayList()).iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            if (en.getId() == nodeId && !copied.contains(en.getExactPath()) && en.hasLocalizedValue())
                setAttributeValueUsingPath(en.getExactPath(), AttrValue.getAttrValue(en.getNode().getAttrType(), true));
        }
    }

    /**
     * Takes the values of the given entry nodes (of another entry), except at the exact paths in
     * keep.
     */
    public void mergeAttributes(Set keep, Set values) throws AustinException {
        if (values == null)
            return;
        for (Iterator it = values.iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            if (keep != null && keep.contains(en.getExactPath()))
                continue;
            setAttributeValueUsingPath(en.getExactPath(), en.getValue());
        }
    }

    // ------------------------------------------------------------------ primary key and display

    /**
     * The value of the primary key node.
     */
    public AttrValue getPrimaryKeyValue() throws AustinException {
        String path = primaryKeyPath();
        return path == null ? null : getAttributeValueUsingPath(path);
    }

    protected String primaryKeyPath() throws AustinException {
        ISpec spec = (m_container == null) ? null : m_container.getSpec();
        return spec == null ? null : spec.getPrimaryKeyAttributePath();
    }

    /**
     * Sets the value of the primary key node.
     */
    public void setPrimaryKey(String primaryKey) {
        try {
            String path = primaryKeyPath();
            if (path != null)
                setAttributeValueUsingPath(path, primaryKey);
        } catch (AustinException e) {
            logger.error("Could not set the primary key of " + m_id, e);
        }
    }

    public void setDisplayAttribute(String displayAttributePath) {
        m_displayAttributePath = displayAttributePath;
    }

    public String getDisplayValueForLocale() throws AustinException {
        return getDisplayValueForLocale(m_ctx.getLocaleContext().getLocale());
    }

    /**
     * The value of the display attribute (the entry's own, else the container's), in the locale
     * when it is localized; the primary key when there is none.
     */
    public String getDisplayValueForLocale(Locale locale) throws AustinException {
        String path = m_displayAttributePath;
        INode node = null;
        if (path == null && m_container != null) {
            node = m_container.getDisplayAttribute();
            path = (node == null) ? null : node.getPath();
        } else if (path != null) {
            node = getNode(path);
        }
        String value = null;
        if (path != null) {
            if (node != null && node.isLocalized() && locale != null)
                value = getAttributeValue(path + "/" + locale.toString());
            if (value == null)
                value = getAttributeValue(path);
        }
        return StringUtils.isEmpty(value) ? getPrimaryKey() : value;
    }

    public Set getValidLocaleSet() {
        if (m_validLocaleSet == null) {
            try {
                ISpec spec = (m_container == null) ? null : m_container.getSpec();
                if (spec != null)
                    return spec.getLocales(m_ctx);
            } catch (AustinException e) {
                logger.error(e);
            }
            return new HashSet();
        }
        return m_validLocaleSet;
    }

    public void setValidLocaleSet(Set set) {
        m_validLocaleSet = set;
    }

    // ------------------------------------------------------------------ validation and inheritance

    /**
     * Runs the container's validator; failures go to failedValidations (ValidationError objects).
     */
    public boolean validate(List failedValidations) throws AustinException {
        boolean ok = m_container.getEntryValidator().validate(this, failedValidations);
        notifyValidated(failedValidations);
        return ok;
    }

    public boolean bOveride(EntryNode entryNode) {
        return entryNode != null && entryNode.getUseOverriden();
    }

    public void setOveride(EntryNode entryNode) {
        if (entryNode != null)
            entryNode.setUseOverriden(true);
    }

    public void unsetOveride(EntryNode entryNode) {
        if (entryNode != null)
            entryNode.setUseOverriden(false);
    }

    /**
     * Every node with an own value overrides its inherited value; the others inherit.
     */
    public void initInheritOveride() {
        for (Iterator it = getAllEntryNodes().iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            en.setUseOverriden(en.hasLocalizedValue());
        }
    }

    public void setUseOverridenFlag(EntryNode eNode, boolean on) {
        if (eNode != null)
            eNode.setUseOverriden(on);
    }

    private boolean m_inheritanceDone = false;
    private boolean m_inheritanceRunning = false;
    private int m_inheritanceRules = -1;

    /**
     * Sets the inherited values once, the first time a value is read after the entry was read or
     * saved or a rule was written (see computeInheritance).
     */
    void ensureInheritance() {
        if ((m_inheritanceDone && m_inheritanceRules == InheritanceRule.s_changes) || m_inheritanceRunning)
            return;
        m_inheritanceRules = InheritanceRule.s_changes;
        m_inheritanceRunning = true;
        try {
            computeInheritance();
        } catch (AustinException e) {
            logger.error("Could not read the inherited values of " + m_id, e);
        } finally {
            m_inheritanceRunning = false;
            m_inheritanceDone = true;
        }
    }

    /**
     * Sets the inherited values of the nodes in the attribute groups of the rules of the entry's
     * container. A category inherits from its parent categories, the nearest first. An item
     * inherits, in the order of the targets of its catalog's rules, from the categories it is in
     * within a target category tree (then their parents), or from the item of a target catalog with
     * the same inheritance key value.
     */
    public void computeInheritance() throws AustinException {
        if (!(m_container instanceof AbstractContainer) || !m_container.hasInheritanceDefined())
            return;
        AbstractContainer container = (AbstractContainer)m_container;
        Set nodeIds = container.getInheritedNodeIds();
        ArrayList sources = new ArrayList();
        ArrayList types = new ArrayList();
        if (this instanceof ICategory) {
            addAncestors((ICategory)this, sources, types);
        } else if (this instanceof IItem) {
            IItem item = (IItem)this;
            for (Iterator r = container.getAssociatedRules().iterator(); r.hasNext();) {
                InheritanceRule rule = (InheritanceRule)r.next();
                for (Iterator t = rule.getTargets().iterator(); t.hasNext();) {
                    InheritanceRule.InheritanceTarget target = (InheritanceRule.InheritanceTarget)t.next();
                    if (ContainerTypeEnum.CATEGORY_TREE_ENUM == target.getContainerType()) {
                        ArrayList cats = item.getCategoriesForCategoryTreeId(target.getContainerId());
                        for (int i = 0; cats != null && i < cats.size(); i++) {
                            ICategory c = (ICategory)cats.get(i);
                            sources.add(c);
                            types.add(ContainerTypeEnum.CATEGORY_TREE_ENUM);
                        }
                        for (int i = 0; cats != null && i < cats.size(); i++)
                            addAncestors((ICategory)cats.get(i), sources, types);
                    } else {
                        IEntry other = inheritanceKeyMatch(target.getContainerId());
                        if (other != null) {
                            sources.add(other);
                            types.add(ContainerTypeEnum.CATALOG_ENUM);
                        }
                    }
                }
            }
        }
        applyInheritedValues(sources, types, nodeIds);
    }

    /**
     * The parents of a category, then theirs, nearest first, each once.
     */
    private static void addAncestors(ICategory category, ArrayList sources, ArrayList types) throws AustinException {
        ArrayList level = new ArrayList(category.getParents().values());
        HashSet seen = new HashSet();
        while (!level.isEmpty()) {
            ArrayList next = new ArrayList();
            for (Iterator it = level.iterator(); it.hasNext();) {
                ICategory p = (ICategory)it.next();
                if (!seen.add(new Integer(p.getId())))
                    continue;
                sources.add(p);
                types.add(ContainerTypeEnum.CATEGORY_TREE_ENUM);
                next.addAll(p.getParents().values());
            }
            level = next;
        }
    }

    /**
     * The item of another catalog whose value of that catalog's inheritance key node equals this
     * item's value of this catalog's one.
     */
    private IEntry inheritanceKeyMatch(int catalogId) throws AustinException {
        if (!(m_container instanceof ICatalog))
            return null;
        ICatalog mine = (ICatalog)m_container;
        INode key = mine.getSpec().getINode(mine.getInheritanceKeyNodeId());
        if (key == null)
            return null;
        String value = getAttributeValue(key.getPath());
        if (value == null)
            return null;
        ICatalog target = m_ctx.getCatalogMgr().getCatalogById(catalogId);
        if (target == null)
            return null;
        INode targetKey = target.getSpec().getINode(target.getInheritanceKeyNodeId());
        if (targetKey == null || targetKey.getId() == target.getSpec().getPrimaryKeyAttribute())
            return target.getEntryByPrimaryKey(value);
        IItemSet set = target.getItemSetByAttributeValue(targetKey.getPath(), value, true);
        Iterator it = (set == null) ? null : set.getIterator();
        return (it != null && it.hasNext()) ? (IEntry)it.next() : null;
    }

    /**
     * Sets the inherited values of the entry from its sources: each source entry (most specific
     * first) offers its value of a node to the entry nodes of the same node that the rules let
     * inherit. A node takes the first source value that is not null.
     *
     * @param sources the entries to inherit from, most specific first
     * @param containerTypes their containers' types (ContainerTypeEnum), one per source
     * @param nodeIds the ids of the nodes that inherit (Integer); null for all
     */
    public void applyInheritedValues(List sources, List containerTypes, Set nodeIds) throws AustinException {
        for (Iterator it = getAllEntryNodes().iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            if (en.getNode() == null || !en.getNode().isLeaf() || en.getNode().isRoot())
                continue;
            if (nodeIds != null && !nodeIds.contains(new Integer(en.getId())))
                continue;
            InheritanceValue iv = null;
            for (int i = 0; sources != null && i < sources.size() && iv == null; i++) {
                IEntry src = (IEntry)sources.get(i);
                EntryNode sn = src.getMasterNode().getEntryNode(en.getExactPath());
                if (sn == null)
                    sn = src.getEntryNode(en.getId(), 0);
                if (sn != null && sn.hasValue())
                    iv = new InheritanceValue(sn.getValue(), src.getId(), src.getContainerId(),
                                              (ContainerTypeEnum)containerTypes.get(i), i);
            }
            en.setInheritedValue(iv);
        }
        m_inheritanceDone = true;
    }

    // ------------------------------------------------------------------ representations

    /**
     * The entry as XML: its id and primary key, and one Attribute element (exact path, value) for
     * each leaf that holds a value.
     */
    public String getXMLRepresentation() throws AustinException {
        StringBuffer sb = new StringBuffer();
        sb.append("<Entry id=\"").append(m_id).append("\" primaryKey=\"")
          .append(StringUtils.escapeWithEntities(StringUtils.checkString(getPrimaryKey(), ""))).append("\"");
        if (m_container != null)
            sb.append(" container=\"").append(StringUtils.escapeWithEntities(StringUtils.checkString(m_container.getName(), ""))).append("\"");
        sb.append(">\n");
        for (Iterator it = getAttributeSet().iterator(); it.hasNext();) {
            EntryNode en = (EntryNode)it.next();
            sb.append("  <Attribute path=\"").append(StringUtils.escapeWithEntities(en.getExactPath())).append("\">")
              .append(StringUtils.escapeWithEntities(en.getValue().toString())).append("</Attribute>\n");
        }
        sb.append("</Entry>\n");
        return sb.toString();
    }

    /**
     * The values of the primary spec's attributes in their order, separated by '|' ('|' in a value
     * is written "\|").
     */
    public String getPipeDelimitedCSVRepresentation() throws AustinException {
        StringBuffer sb = new StringBuffer();
        ArrayList specs = getSpecsDefiningMyAttrs();
        if (specs == null || specs.isEmpty())
            return "";
        ArrayList paths = ((ISpec)specs.get(0)).getOrderedAttributePathList();
        for (int i = 0; i < paths.size(); i++) {
            if (i > 0)
                sb.append('|');
            String v = getAttributeValue((String)paths.get(i));
            if (v != null)
                sb.append(StringUtils.replaceString(v, "|", "\\|"));
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ listeners and state

    public void addStateListener(IEntryStateListener listener) {
        if (listener != null)
            m_listeners.add(listener);
    }

    public IEntryStateListener getSingleStateListener() {
        return m_singleListener;
    }

    public void setSingleStateListener(IEntryStateListener listener) {
        m_singleListener = listener;
    }

    public Set getListeners() {
        return m_listeners;
    }

    public void setListeners(Set listeners) {
        m_listeners = (listeners == null ? new LinkedHashSet() : listeners);
    }

    private ArrayList allListeners() {
        ArrayList al = new ArrayList(m_listeners);
        if (m_singleListener != null && !al.contains(m_singleListener))
            al.add(m_singleListener);
        return al;
    }

    public void notifySaved(boolean success) {
        for (Iterator it = allListeners().iterator(); it.hasNext();)
            ((IEntryStateListener)it.next()).onEntrySaved(success);
    }

    public void notifyValidated(List failedValidations) {
        for (Iterator it = allListeners().iterator(); it.hasNext();)
            ((IEntryStateListener)it.next()).onEntryValidated(failedValidations);
    }

    public void notifyDoneProcessing() {
        for (Iterator it = allListeners().iterator(); it.hasNext();)
            ((IEntryStateListener)it.next()).onEntryDoneProcessing();
    }

    public void notifyCheckedOut(boolean success) {
        for (Iterator it = allListeners().iterator(); it.hasNext();)
            ((IEntryStateListener)it.next()).onEntryCheckedOut(success);
    }

    public void notifyReserved(boolean success) {
        for (Iterator it = allListeners().iterator(); it.hasNext();)
            ((IEntryStateListener)it.next()).onEntryReserved(success);
    }

    public void notifyReleased(boolean success) {
        for (Iterator it = allListeners().iterator(); it.hasNext();)
            ((IEntryStateListener)it.next()).onEntryReleased(success);
    }

    public void notifyFailedLeaveStep() {
        for (Iterator it = allListeners().iterator(); it.hasNext();)
            ((IEntryStateListener)it.next()).onEntryFailedLeaveStep();
    }

    public void notifyEnteredStep() {
        for (Iterator it = allListeners().iterator(); it.hasNext();)
            ((IEntryStateListener)it.next()).onEntryEnteredStep();
    }

    public boolean isReserved() {
        return m_reserved;
    }

    public void reserve() {
        m_reserved = true;
        notifyReserved(true);
    }

    public void release() {
        m_reserved = false;
        notifyReleased(true);
    }

    public boolean getEnabledForAllAttributes() {
        return m_enabledForAllAttributes;
    }

    public void setEnabledForAllAttributes(boolean enabled) {
        m_enabledForAllAttributes = enabled;
    }

    // ------------------------------------------------------------------ exit values

    public Map getExitValuesMap() {
        return m_exitValues;
    }

    public void setExitValuesMap(Map exitValues) {
        m_exitValues = (exitValues == null ? new HashMap() : exitValues);
    }

    public String getExitValue(String name) {
        return (String)m_exitValues.get(name);
    }

    public void setExitValue(String name, String value) {
        m_exitValues.put(name, value);
    }

    // ------------------------------------------------------------------ collaboration areas

    /**
     * Attribute group id (or the default node id for the whole entry) to the ids of the
     * collaboration areas it is checked out to.
     */
    public IAttributes getColAreaInfoGroups() {
        if (m_colAreaInfoGroups == null)
            m_colAreaInfoGroups = Attributes.unflatten(m_colAreaInfoString);
        return m_colAreaInfoGroups;
    }

    public void setColAreaInfoGroups(IAttributes groups) {
        m_colAreaInfoGroups = groups;
        m_colAreaInfoString = (groups == null ? "" : groups.flatten(true));
    }

    /**
     * Node id to the ids of the collaboration areas it is checked out to, from the groups.
     */
    public IAttributes getColAreaInfoNodes() {
        Attributes nodes = new Attributes();
        IAttributes groups = getColAreaInfoGroups();
        for (Iterator it = groups.getAllNames().iterator(); it.hasNext();) {
            String key = (String)it.next();
            ArrayList areas = groups.getValues(key);
            if (areas == null)
                continue;
            Set nodeIds;
            if ((Checks.NODE_ID_DEFAULT_VALUE + "").equals(key) || StringUtils.checkInt(key, -1) < 0) {
                nodeIds = Collections.singleton(key);
            } else {
                nodeIds = new HashSet();
                for (Iterator ni = AttrGroup.getSpecNodeIdSet(m_ctx, Integer.parseInt(key), CatalogMgr.LATEST_VERSION).iterator(); ni.hasNext();)
                    nodeIds.add(((SpecNodeId)ni.next()).getNodeId() + "");
            }
            for (Iterator ni = nodeIds.iterator(); ni.hasNext();) {
                String nodeId = (String)ni.next();
                for (int a = 0; a < areas.size(); a++)
                    nodes.addToValues(nodeId, areas.get(a));
            }
        }
        return nodes;
    }

    public String getColAreaInfoString() {
        return m_colAreaInfoGroups == null ? m_colAreaInfoString : m_colAreaInfoGroups.flatten(true);
    }

    public void setColAreaInfoString(String info) {
        m_colAreaInfoString = (info == null ? "" : info);
        m_colAreaInfoGroups = null;
    }

    public boolean isCheckedOut() {
        IAttributes groups = getColAreaInfoGroups();
        for (Iterator it = groups.getAllNames().iterator(); it.hasNext();) {
            ArrayList v = groups.getValues((String)it.next());
            if (v != null && !v.isEmpty())
                return true;
        }
        return false;
    }

    /**
     * True when the node, or the whole entry, is checked out to a collaboration area.
     */
    public boolean isAttributeCheckedOut(int nodeId) {
        IAttributes nodes = getColAreaInfoNodes();
        ArrayList v = nodes.getValues(nodeId + "");
        ArrayList all = nodes.getValues(Checks.NODE_ID_DEFAULT_VALUE + "");
        return (v != null && !v.isEmpty()) || (all != null && !all.isEmpty());
    }

    /**
     * The names of the collaboration areas named in a collaboration info string.
     */
    public static String[] getColAreasForCollabInfo(AustinContext ctx, String collabInfo) throws AustinException {
        IAttributes a = Attributes.unflatten(collabInfo);
        LinkedHashSet ids = new LinkedHashSet();
        for (Iterator it = a.getAllNames().iterator(); it.hasNext();) {
            ArrayList v = a.getValues((String)it.next());
            if (v != null)
                ids.addAll(v);
        }
        ArrayList names = new ArrayList();
        for (Iterator it = ids.iterator(); it.hasNext();) {
            int id = StringUtils.checkInt((String)it.next(), -1);
            if (id < 0)
                continue;
            ICollaborationArea ca = ctx.getWorkflowMgr().getCollaborationAreaById(id);
            if (ca != null)
                names.add(ca.getName());
        }
        return (String[])names.toArray(new String[names.size()]);
    }

    // ------------------------------------------------------------------ locks

    private LockObjectEnum containerLockType() {
        return ContainerTypeEnum.CATALOG_ENUM == m_container.getContainerType() ? LockObjectEnum.CATALOG_ENUM : LockObjectEnum.CATEGORY_TREE_ENUM;
    }

    /**
     * Takes the locks a write of the entry needs: the entry's own (master) lock, when it is stored
     * already, and a shared (slave) lock of its container. Returns the LockInfo of each lock not got.
     */
    public List checkLocksFor(DatabaseActionEnum action) throws AustinException {
        ArrayList failed = new ArrayList();
        if (m_id > 0 && !m_ctx.getLockMgr().acquireMasterLock(getLockEntityType(), m_id))
            failed.add(new LockInfo(m_id, getLockEntityType(), LockInfo.WRITE_LOCK));
        if (m_container != null && !m_ctx.getLockMgr().acquireSlaveLock(containerLockType(), m_container.getId()))
            failed.add(new LockInfo(m_container.getId(), containerLockType(), LockInfo.READ_LOCK));
        return failed;
    }

    /**
     * What checkLocksFor would find locked, without taking any lock.
     */
    public List checkLocksForWithoutObtainingAnyLocks(DatabaseActionEnum action) throws AustinException {
        ArrayList failed = new ArrayList();
        if (m_id > 0 && lockedByOther(getLockEntityType(), m_id, "M"))
            failed.add(new LockInfo(m_id, getLockEntityType(), LockInfo.WRITE_LOCK));
        if (m_container != null && lockedByOther(containerLockType(), m_container.getId(), "S"))
            failed.add(new LockInfo(m_container.getId(), containerLockType(), LockInfo.READ_LOCK));
        return failed;
    }

    /**
     * Whether another thread holds a lock that a lock of the given type ("M" master, "S" slave) on
     * the entity would conflict with; the locks of this thread do not count.
     */
    private boolean lockedByOther(LockObjectEnum type, int id, String lockType) throws AustinException {
        String[][] r = m_ctx.getDBContext().executeQuery(austin.db.QueryXML.LCK_COUNT_CONFLICTS, new int[] { id },
            new String[] { type.db, lockType, norvano.common.ResourceRegistrar.m_jvmId, Long.toString(Thread.currentThread().getId()) });
        return r != null && r.length > 0 && StringUtils.checkInt(r[0][0], 0) > 0;
    }
}
