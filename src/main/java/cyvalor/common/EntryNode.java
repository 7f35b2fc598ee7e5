package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.util.Const;
import austin.util.StringUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.INode;

/**
 * One node of an entry's value tree: an occurrence of a spec node in the entry, with its value.
 *
 * The tree of an entry starts at its master node, which has no spec node; its children are the
 * root nodes of the specs that define the entry's attributes (the primary spec first). A spec node
 * that may occur several times has one entry node per occurrence. Each entry node has an order,
 * unique within the entry, that keys its stored row; getParentOrder() is the order of its parent
 * (-1 for the master node).
 *
 * A node's own value is its localized value; an inherited value (from the entries it inherits
 * from) stands in when the node has no own value, unless the node is set to use its own value
 * ("overridden").
 *
 * Paths name the spec nodes from the spec name down ("Spec/addr/city"); an exact path adds the
 * occurrence of every node below the spec root ("Spec/addr#1/city#0"). A segment without an
 * occurrence mark means occurrence 0.
 */
public class EntryNode {

    private IEntry m_entry;
    private INode m_node;
    private EntryNode m_parent;
    private ArrayList m_children = new ArrayList();
    private AttrValue m_value;
    private InheritanceValue m_inheritedValue;
    private boolean m_useOverriden = false;
    private int m_order;

    /**
     * @param entry the entry the node belongs to
     * @param node its spec node (null for the master node)
     * @param parent its parent, or null for the master node; the new node is added to its children
     * @param order the entry-wide order of the node
     */
    public EntryNode(IEntry entry, INode node, EntryNode parent, int order) {
        m_entry = entry;
        m_node = node;
        m_parent = parent;
        m_order = order;
        if (parent != null)
            parent.m_children.add(this);
    }

    // ------------------------------------------------------------------ structure

    public IEntry getEntry() {
        return m_entry;
    }

    void setEntry(IEntry entry) {
        m_entry = entry;
        for (Iterator it = m_children.iterator(); it.hasNext();)
            ((EntryNode)it.next()).setEntry(entry);
    }

    public INode getNode() {
        return m_node;
    }

    public EntryNode getParent() {
        return m_parent;
    }

    /**
     * The (live) list of children.
     */
    public ArrayList getChildren() {
        return m_children;
    }

    public int getOrder() {
        return m_order;
    }

    void setOrder(int order) {
        m_order = order;
    }

    public int getParentOrder() {
        return m_parent == null ? -1 : m_parent.getOrder();
    }

    /**
     * The id of the spec node; -1 for the master node.
     */
    public int getId() {
        return m_node == null ? -1 : m_node.getId();
    }

    /**
     * The index of this occurrence among its parent's children of the same spec node.
     */
    public int getOccurrence() {
        if (m_parent == null)
            return 0;
        int n = 0;
        for (Iterator it = m_parent.m_children.iterator(); it.hasNext();) {
            EntryNode sib = (EntryNode)it.next();
            if (sib == this)
                return n;
            if (sib.m_node == m_node)
                n++;
        }
        return n;
    }

    /**
     * The path of the spec node ("Spec/addr/city"); "" for the master node.
     */
    public String getPath() {
        return m_node == null ? "" : m_node.getPath();
    }

    /**
     * The path with the occurrence of each node below the spec root: "Spec/addr#1/city#0".
     */
    public String getExactPath() {
        if (m_node == null)
            return "";
        if (m_parent == null || m_parent.m_node == null || m_node.isRoot())
            return m_node.getPath();
        return m_parent.getExactPath() + "/" + m_node.getName() + "#" + getOccurrence();
    }

    void removeChild(EntryNode child) {
        m_children.remove(child);
        child.m_parent = null;
    }

    /**
     * Moves a child to the given index among the children.
     */
    void addChild(EntryNode child, int index) {
        child.m_parent = this;
        if (index < 0 || index > m_children.size())
            m_children.add(child);
        else
            m_children.add(index, child);
    }

    // ------------------------------------------------------------------ values

    /**
     * The value that counts: the own value, else the inherited one (unless the node uses its own
     * value), else an empty value of the node's type.
     */
    public AttrValue getValue() {
        inherit();
        if (isValueInherited())
            return m_inheritedValue.getAttrValue();
        return getLocalizedValue();
    }

    /**
     * The node's own value; an empty value of its type when it has none.
     */
    public AttrValue getLocalizedValue() {
        if (m_value != null)
            return m_value;
        AttrValue empty = null;
        try {
            empty = (m_node == null) ? null : AttrValue.getAttrValue(m_node.getAttrType(), false);
        } catch (AustinException e) {
        }
        return empty == null ? new AttrValue((String)null) : empty;
    }

    /**
     * The stored own value, null when none was set.
     */
    public AttrValue getOwnValue() {
        return m_value;
    }

    public void setValue(AttrValue value) {
        m_value = value;
    }

    public boolean hasValue() {
        AttrValue v = getValue();
        return v != null && !v.isNull();
    }

    public boolean hasLocalizedValue() {
        return m_value != null && !m_value.isNull();
    }

    /**
     * Lets the entry set its inherited values before they are read.
     */
    private void inherit() {
        if (m_entry instanceof AbstractEntry)
            ((AbstractEntry)m_entry).ensureInheritance();
    }

    public InheritanceValue getInheritedValue() {
        inherit();
        return m_inheritedValue;
    }

    public void setInheritedValue(InheritanceValue value) {
        m_inheritedValue = value;
    }

    public boolean hasInheritedValue() {
        inherit();
        return m_inheritedValue != null && !m_inheritedValue.getAttrValue().isNull();
    }

    /**
     * True when the value that counts comes from inheritance: there is an inherited value, the
     * node has no own value and does not use its own (empty) value.
     */
    public boolean isValueInherited() {
        return hasInheritedValue() && !m_useOverriden && !hasLocalizedValue();
    }

    public boolean getUseOverriden() {
        return m_useOverriden;
    }

    public void setUseOverriden(boolean useOverriden) {
        m_useOverriden = useOverriden;
    }

    /**
     * Where the inherited value comes from: "<container id>_<entry id>"; null without one.
     */
    public Object getEntryNodeInheritedValueSourceEntryUniqueID() {
        inherit();
        if (m_inheritedValue == null)
            return null;
        return m_inheritedValue.getContainerId() + "_" + m_inheritedValue.getEntryId();
    }

    // ------------------------------------------------------------------ lookup

    private static String segmentName(String seg) {
        int i = seg.indexOf('#');
        return i < 0 ? seg : seg.substring(0, i);
    }

    /**
     * The occurrence named by a segment ("name#2"), -1 when it names none.
     */
    private static int segmentOccurrence(String seg) {
        int i = seg.indexOf('#');
        return i < 0 ? -1 : StringUtils.checkInt(seg.substring(i + 1), -1);
    }

    private String nodeName() {
        return m_node == null ? null : m_node.getName();
    }

    /**
     * The children of one spec node, in occurrence order.
     */
    public ArrayList getOccurrences(String name) {
        ArrayList al = new ArrayList();
        for (Iterator it = m_children.iterator(); it.hasNext();) {
            EntryNode c = (EntryNode)it.next();
            if (name.equals(c.nodeName()))
                al.add(c);
        }
        return al;
    }

    /**
     * The node at a path below this one ("addr#1/city"). The path may also start with this node's
     * own name (from the spec root: "Spec/addr/city"). A segment without an occurrence mark takes
     * occurrence 0. Null when there is no such node.
     */
    public EntryNode getEntryNode(String path) {
        if (path == null)
            return null;
        String[] segs = splitPath(path);
        int start = 0;
        if (segs.length > 0 && m_node != null && getOccurrences(segmentName(segs[0])).isEmpty()
            && segmentName(segs[0]).equals(nodeName()))
            start = 1;
        EntryNode cur = this;
        for (int i = start; i < segs.length && cur != null; i++) {
            ArrayList occ = cur.getOccurrences(segmentName(segs[i]));
            int n = Math.max(0, segmentOccurrence(segs[i]));
            cur = (n < occ.size()) ? (EntryNode)occ.get(n) : null;
        }
        return cur;
    }

    /**
     * All the nodes at a path below this one; a segment without an occurrence mark takes every
     * occurrence.
     */
    public ArrayList getEntryNodes(String path) {
        ArrayList result = new ArrayList();
        if (path == null)
            return result;
        String[] segs = splitPath(path);
        int start = 0;
        if (segs.length > 0 && m_node != null && getOccurrences(segmentName(segs[0])).isEmpty()
            && segmentName(segs[0]).equals(nodeName()))
            start = 1;
        ArrayList cur = new ArrayList();
        cur.add(this);
        for (int i = start; i < segs.length; i++) {
            ArrayList next = new ArrayList();
            for (Iterator it = cur.iterator(); it.hasNext();) {
                ArrayList occ = ((EntryNode)it.next()).getOccurrences(segmentName(segs[i]));
                int n = segmentOccurrence(segs[i]);
                if (n < 0)
                    next.addAll(occ);
                else if (n < occ.size())
                    next.add(occ.get(n));
            }
            cur = next;
        }
        result.addAll(cur);
        return result;
    }

    static String[] splitPath(String path) {
        String p = path;
        while (p.startsWith("/"))
            p = p.substring(1);
        while (p.endsWith("/"))
            p = p.substring(0, p.length() - 1);
        return p.length() == 0 ? new String[0] : p.split("/");
    }

    // ------------------------------------------------------------------ non-persisted values and maps

    /**
     * Computes the values of the non-persisted nodes of this subtree from their rules.
     */
    public void populateAllNonPersisted() throws AustinException {
        populateNonPersistedForEntryNode();
        ArrayList copy = new ArrayList(m_children);
        for (Iterator it = copy.iterator(); it.hasNext();)
            ((EntryNode)it.next()).populateAllNonPersisted();
    }

    /**
     * Computes this node's value from its non-persisted attribute rule, when it is a non-persisted
     * node with a rule. The rule reads the entry (CURRENT_ENTRY) and this node (CURRENT_ENTRY_NODE)
     * and leaves its value in RULE_RESULT.
     */
    public void populateNonPersistedForEntryNode() throws AustinException {
        if (m_node == null || !m_node.isNonPersisted() || !m_node.hasNonPersistedAttributeRule())
            return;
        Object result = runRule(m_node.getNonPersistedAttributeRule(), "NON PERSISTED ATTRIBUTE RULE");
        m_value = (result == null) ? AttrValue.getAttrValue(m_node.getAttrType(), true) : new AttrValue(result.toString(), m_node.getAttrType());
    }

    /**
     * Runs a rule script on this node; returns what the script left in RULE_RESULT.
     */
    Object runRule(String rule, String ruleName) throws AustinException {
        AustinContext ctx = m_entry.getContext();
        Script sc = Script.getScript(ctx, new StringReader(rule), false);
        HashMap vars = new HashMap();
        vars.put(ScriptContextEnum.OUT_ENUM.db, Const.SYSTEM_ERR_PW);
        vars.put(ScriptContextEnum.ERR_ENUM.db, Const.SYSTEM_ERR_PW);
        vars.put(ScriptContextEnum.WRN_ENUM.db, Const.SYSTEM_ERR_PW);
        vars.put(m_entry.getScriptContextType().db, m_entry);
        vars.put(ScriptContextEnum.CURRENT_ENTRY_ENUM.db, m_entry);
        vars.put(ScriptContextEnum.CURRENT_ENTRY_NODE_ENUM.db, this);
        sc.run(ctx, ruleName + " [" + getPath() + "]", vars);
        return vars.get(ScriptContextEnum.RULE_RESULT_ENUM.db);
    }

    /**
     * Sets values from a map of path (relative to node, or from the spec root) to value.
     */
    public void populateFromPathValueMap(AustinContext ctx, EntryNode node, HashMap pathValues) throws AustinException {
        if (pathValues == null || node == null)
            return;
        for (Iterator it = pathValues.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry)it.next();
            String path = (String)e.getKey();
            Object v = e.getValue();
            String full = path;
            if (node.m_node != null && !path.startsWith(node.m_node.getSpec().getName() + "/"))
                full = node.getExactPath() + "/" + path;
            if (v instanceof AttrValue)
                m_entry.setAttributeValueUsingPath(full, (AttrValue)v);
            else
                m_entry.setAttributeValueUsingPath(full, v == null ? null : v.toString());
        }
    }

    public String toString() {
        return getExactPath() + "=" + (hasValue() ? getValue().toString() : "");
    }
}
