/*
 * Builds a spec tree in step with an XML Schema tree. createRootNode wraps the spec's existing
 * root node. addChildNode, addAttribute and setChildText each create a spec node at the parent's
 * path plus "/" plus the name, and keep the new TrigoXSDNode in this node's lists. All nodes of
 * one tree share the same context and spec, and a node writes only through its own m_specNode. A
 * text's type, facets and values are written to the spec once, when it is attached, so they must
 * be set before it is added. removeChildNode and copyFrom keep both trees in step when nodes are
 * detached or merged.
 */
package alsanor.impexp.xml_schema.impl.trigo;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.NodeTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.error.AustinException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.impexp.xml_schema.XSDQualifiedName;
import alsanor.impexp.xml_schema.interfaces.XSDAttribute;
import alsanor.impexp.xml_schema.interfaces.XSDChildText;
import alsanor.impexp.xml_schema.interfaces.XSDNode;
import alsanor.impexp.xml_schema.interfaces.XSDText;

import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;

/**
 * A node of an XML Schema tree that builds a spec as the tree is built. The root stands for the
 * spec's root node; an element becomes a group node (its occurrences kept as MIN_OCCURRENCE and
 * MAX_OCCURRENCE, unbounded as Integer.MAX_VALUE); an attribute becomes a leaf named after it; the
 * text of an element becomes a leaf named "trigoChildText". The type and facets of attributes and
 * text are translated to the spec's types and facets (see Translator); CreateXMLSchema writes the
 * same shapes back.
 *
 * The text kinds (SimpleXSDText, SimpleXSDAttribute, SimpleXSDChildText) keep their primitive type,
 * facets and values here until they are added to an element.
 */
public class TrigoXSDNode implements XSDNode {

    /**
     * setChildText renames any text it receives to this name, so an element has at most one text
     * leaf, and it always sits at this path.
     */
    public static final String CHILD_TEXT_NAME = "trigoChildText";

    protected AustinContext m_ctx;
    protected IMutableSpec m_spec;
    /**
     * Stays null until the node is attached below a parent or made the root; childPath and
     * removeChildNode rely on it being set.
     */
    protected IMutableNode m_specNode;
    protected String m_name;
    protected String m_namespace;
    /**
     * The element's type as given to addChildNode; it is never translated here, only handed on by
     * copyFrom when children are rebuilt.
     */
    protected Object m_type;
    protected NodeTypeEnum m_nodeType = NodeTypeEnum.TYPE_ENUM;
    protected int m_minOccurs = 1;
    protected int m_maxOccurs = 1;
    protected TrigoXSDNode m_parent;
    protected XSDNode m_requiredBy;
    /**
     * Holds the TrigoXSDNode elements in the order they were added; attributes and text are kept
     * apart, so a node being removed is looked for in each place.
     */
    protected ArrayList m_children = new ArrayList();
    protected ArrayList m_attributes = new ArrayList();
    protected XSDChildText m_childText;
    protected boolean m_root = false;
    protected int m_maxRepetitions = -1;

    /** facet name (one of SIMPLE_FACETS) to its value */
    protected HashMap m_simpleFacets = new HashMap();
    /** facet name (one of ARRAY_FACETS) to its String[] values */
    protected HashMap m_arrayFacets = new HashMap();
    protected XSDQualifiedName m_primitiveType;
    protected String m_defaultValue;
    /**
     * When both are set, the fixed value is the one written as the spec default, and it also makes
     * the leaf read-only (see applyTypeAndFacets).
     */
    protected String m_fixedValue;

    /**
     * Creates no spec node; the node stays unattached until a parent adds it or it is made the
     * root.
     */
    public TrigoXSDNode(AustinContext ctx, IMutableSpec spec, String name) {
        m_ctx = ctx;
        m_spec = spec;
        m_name = name;
    }

    /**
     * A node that is not yet attached only stores the type, and addChildNode sets TYPE_ENUM on a
     * new element's spec node whatever is stored here, so call this after attaching for the type
     * to reach the spec.
     */
    public void setNodeType(NodeTypeEnum type) {
        m_nodeType = type;
        if (m_specNode != null)
            m_specNode.setNodeType(type);
    }

    // ------------------------------------------------------------------ building

    /**
     * The node of the spec's root.
     */
    public XSDNode createRootNode() {
        // The root takes the spec's name and wraps the spec's existing root node rather than
        // creating one, so it has no parent and no occurrences of its own.
        TrigoXSDNode root = new TrigoXSDNode(m_ctx, m_spec, m_spec.getName());
        root.m_root = true;
        try {
            root.m_specNode = (IMutableNode)m_spec.getRootNode();
        } catch (AustinException e) {
            // The original AustinException is rewrapped with the spec's name so the failure says
            // which spec lacks a root.
            throw new AustinException("The spec " + m_spec.getName() + " has no root node", e);
        }
        return root;
    }

    private String childPath(String name) {
        // For a parent whose spec path is P and a child named "price", this gives P + "/price". It
        // requires this node to be attached, because m_specNode is dereferenced.
        return m_specNode.getPath() + "/" + name;
    }

    private static String occurrence(int n) {
        // The unbounded marker becomes Integer.MAX_VALUE, written as "2147483647". Any other count
        // is written as its decimal text, so 3 gives "3".
        return (n == MAX_OCCURS_UNBOUNDED) ? Integer.MAX_VALUE + "" : n + "";
    }

    /**
     * Adds an element: a group node of the spec below this node's.
     */
    public XSDNode addChildNode(XSDQualifiedName name, Object type, int minOccurs, int maxOccurs) {
        TrigoXSDNode child = new TrigoXSDNode(m_ctx, m_spec, name.name);
        child.m_namespace = name.namespace;
        child.m_type = type;
        child.m_minOccurs = minOccurs;
        child.m_maxOccurs = maxOccurs;
        child.m_parent = this;
        IMutableNode n = m_spec.newNode(childPath(name.name));
        // The spec node is created and checked before the child joins m_children, so a failed path
        // never leaves an element in the list without a spec node.
        if (n == null)
            throw new AustinException("Could not add the element " + name + " below " + m_specNode.getPath());
        // The element is stored as a grouping node, and its min and max occurrences are written as
        // text facets. For example, minOccurs 0 with unbounded max gives "0" and "2147483647".
        n.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.GROUPING_ENUM.db);
        n.setNodeType(NodeTypeEnum.TYPE_ENUM);
        n.addToAttributeValues(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, minOccurs + "");
        n.addToAttributeValues(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db, occurrence(maxOccurs));
        child.m_specNode = n;
        m_children.add(child);
        return child;
    }

    public void removeChildNode(XSDNode node) {
        // The checks short-circuit, so the node is dropped from the first list holding it. A node
        // held by none of the lists, and not the text, leaves everything unchanged.
        if (!m_children.remove(node) && !m_attributes.remove(node) && m_childText != node)
            return;
        if (m_childText == node)
            m_childText = null;
        TrigoXSDNode t = (TrigoXSDNode)node;
        // The removed node's spec subtree is detached from this node's spec node too, so the spec
        // loses it along with the XSD tree.
        if (t.m_specNode != null)
            m_specNode.removeChild(t.m_specNode);
        // Clearing the parent makes a later severFromParent on the removed node do nothing.
        t.m_parent = null;
    }

    /**
     * Adds an attribute: a leaf of the spec, typed after the attribute, required when it is.
     */
    public void addAttribute(XSDAttribute attribute) {
        TrigoXSDNode a = (TrigoXSDNode)attribute;
        // A required attribute gets min occurrence 1 and an optional one gets 0; attachText always
        // sets max occurrence 1. The cast means the attribute must be a TrigoXSDNode.
        attachText(a, attribute.getName(), attribute.getRequired() ? 1 : 0);
        m_attributes.add(attribute);
    }

    /**
     * Sets the element's text: a leaf named trigoChildText.
     */
    public void setChildText(XSDChildText text) {
        TrigoXSDNode t = (TrigoXSDNode)text;
        t.m_name = CHILD_TEXT_NAME;
        attachText(t, CHILD_TEXT_NAME, 1);
        m_childText = text;
    }

    private void attachText(TrigoXSDNode t, String name, int minOccurs) {
        t.m_parent = this;
        IMutableNode n = m_spec.newNode(childPath(name));
        if (n == null)
            throw new AustinException("Could not add " + name + " below " + m_specNode.getPath());
        // Attributes and element text both become leaves of ATTRIBUTE_ENUM node type; only the min
        // occurrence tells them apart.
        n.setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);
        n.addToAttributeValues(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, minOccurs + "");
        n.addToAttributeValues(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db, "1");
        t.m_specNode = n;
        // The text's type, facets and values are written now. Setters called on the text after
        // this only change its fields, not the spec leaf.
        t.applyTypeAndFacets(n);
    }

    /**
     * Writes this text's primitive type, facets and default value to a leaf of the spec.
     */
    protected void applyTypeAndFacets(IMutableNode n) {
        String type = Translator.w3cTypeToTrigoType(m_primitiveType);
        // A missing primitive type, or one Translator cannot map, is written as a string.
        if (type == null)
            type = BasicTypeEnum.STRING_ENUM.db;
        String[] enumeration = (String[])m_arrayFacets.get("enumeration");
        if (enumeration != null && enumeration.length > 0) {
            boolean number = BasicTypeEnum.NUMBER_ENUM.db.equals(type) || BasicTypeEnum.INTEGER_ENUM.db.equals(type);
            // Any enumeration replaces the type. Number or integer becomes a number enumeration
            // and everything else a string enumeration. An integer with values {"1","2"} is
            // written as type number enumeration with two number-enumeration facet values.
            type = number ? BasicTypeEnum.NUMBER_ENUMERATION_ENUM.db : BasicTypeEnum.STRING_ENUMERATION_ENUM.db;
            String facet = number ? SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db : SchemaFacetEnum.STRING_ENUMERATION_ENUM.db;
            for (int i = 0; i < enumeration.length; i++)
                n.addToAttributeValues(facet, enumeration[i]);
        }
        n.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, type);
        for (Iterator it = m_simpleFacets.keySet().iterator(); it.hasNext();) {
            String w3c = (String)it.next();
            String trigo = Translator.xercesFacetToTrigoFacet(w3c);
            String value = (String)m_simpleFacets.get(w3c);
            // XML Schema length has no single facet here, so it is written as equal bounds: length
            // "5" gives minlength "5" and maxlength "5".
            if ("length".equals(w3c)) {
                n.addToAttributeValues(SchemaFacetEnum.MINLENGTH_ENUM.db, value);
                n.addToAttributeValues(SchemaFacetEnum.MAXLENGTH_ENUM.db, value);
            } else if (trigo != null && value != null) {
                // Facets that Translator cannot map, and facets with a null value, are dropped.
                n.addToAttributeValues(trigo, value);
            }
        }
        String[] patterns = (String[])m_arrayFacets.get("pattern");
        if (patterns != null && patterns.length > 0) {
            StringBuffer p = new StringBuffer();
            for (int i = 0; i < patterns.length; i++) {
                if (i > 0)
                    p.append('|');
                // With several patterns, each one is wrapped in parentheses and they are joined
                // with '|'. {"a","b"} becomes "(a)|(b)". A single pattern is used as it is.
                p.append(patterns.length > 1 ? "(" + patterns[i] + ")" : patterns[i]);
            }
            String s = p.toString();
            // The whole alternation is wrapped so that the anchors added next apply to all of it;
            // "^a|b$" would anchor each side on its own. {"a","b"} ends as "^((a)|(b))$", a single
            // "x|y" as "^(x|y)$", and a single "abc" as "^abc$".
            if (patterns.length > 1 || s.indexOf('|') >= 0)
                s = "(" + s + ")";
            if (!s.startsWith("^"))
                s = "^" + s;
            if (!s.endsWith("$"))
                s = s + "$";
            n.addToAttributeValues(SchemaFacetEnum.PATTERN_ENUM.db, s);
        }
        // The fixed value wins over the default. A fixed value also makes the leaf non-editable,
        // so users cannot change what the schema pins.
        String dflt = (m_fixedValue != null) ? m_fixedValue : m_defaultValue;
        if (dflt != null)
            n.addToAttributeValues(SchemaFacetEnum.DEFAULT_VALUE_ENUM.db, dflt);
        if (m_fixedValue != null)
            n.setEditable(false);
    }

    // ------------------------------------------------------------------ reading the tree

    public String getNamespace() {
        return m_namespace;
    }

    public String getName() {
        return m_name;
    }

    public void setRequiredBy(XSDNode node) {
        m_requiredBy = node;
    }

    public XSDNode getRequiredBy() {
        return m_requiredBy;
    }

    public boolean isRootNode() {
        return m_root;
    }

    public boolean isTopLevelNode() {
        // True only for the direct children of the root; the root itself and deeper elements give
        // false.
        return m_parent != null && m_parent.isRootNode();
    }

    public XSDNode getParentNode() {
        return m_parent;
    }

    public XSDNode[] getChildNodeArray() {
        // Returns a new array on each call, so the caller may change it without touching
        // m_children.
        return (XSDNode[])m_children.toArray(new XSDNode[m_children.size()]);
    }

    public XSDAttribute[] getAttributeArray() {
        return (XSDAttribute[])m_attributes.toArray(new XSDAttribute[m_attributes.size()]);
    }

    public XSDChildText getChildText() {
        return m_childText;
    }

    public int getMinOccurs() {
        return m_minOccurs;
    }

    public int getMaxOccurs() {
        return m_maxOccurs;
    }

    public String toString() {
        return (m_namespace == null || m_namespace.length() == 0 ? "" : m_namespace + NAMESPACE_SEPARATOR) + m_name;
    }

    public void describe() {
        System.out.println("Name = \"" + toString() + "\"");
        // The unbounded marker is printed as "unbounded" rather than as a number.
        System.out.println("Occurs = " + m_minOccurs + ".." + (m_maxOccurs == MAX_OCCURS_UNBOUNDED ? "unbounded" : m_maxOccurs + ""));
        if (m_primitiveType != null)
            System.out.println("Type = " + m_primitiveType);
        for (Iterator it = m_simpleFacets.keySet().iterator(); it.hasNext();) {
            String f = (String)it.next();
            System.out.println("Facet " + f + " = " + m_simpleFacets.get(f));
        }
        for (Iterator it = m_arrayFacets.keySet().iterator(); it.hasNext();) {
            String f = (String)it.next();
            System.out.println("Facet " + f + " = " + java.util.Arrays.asList((String[])m_arrayFacets.get(f)));
        }
        if (m_defaultValue != null)
            System.out.println("Default = " + m_defaultValue);
        if (m_fixedValue != null)
            System.out.println("Fixed = " + m_fixedValue);
    }

    /**
     * Walks depth first: this node, then its attributes, then its text, then each child's whole
     * subtree in the order the children were added.
     */
    public void displayTree() {
        describe();
        for (Iterator it = m_attributes.iterator(); it.hasNext();)
            ((XSDNode)it.next()).describe();
        if (m_childText != null)
            m_childText.describe();
        for (Iterator it = m_children.iterator(); it.hasNext();)
            ((XSDNode)it.next()).displayTree();
    }

    public void setMaxRepetitions(int maxRepetitions) {
        m_maxRepetitions = maxRepetitions;
    }

    public XSDAttribute createNewAttribute() {
        // The attribute starts with an empty name. The caller must set the name before
        // addAttribute, because attachText builds the spec path from it.
        return new alsanor.impexp.xml_schema.impl.generic.SimpleXSDAttribute(m_ctx, m_spec, "");
    }

    public XSDChildText createNewChildText() {
        return new alsanor.impexp.xml_schema.impl.generic.SimpleXSDChildText(m_ctx, m_spec, CHILD_TEXT_NAME);
    }

    public void setParent(XSDNode parent) {
        // Only sets the back link; the node is not added to the parent's lists or to the spec.
        m_parent = (TrigoXSDNode)parent;
    }

    public void severFromParent() {
        // Goes through removeChildNode, so the spec node is removed as well as the link.
        if (m_parent != null)
            m_parent.removeChildNode(this);
    }

    /**
     * Takes over another node's name, occurrences, attributes, text and children (a merge of two
     * declarations of one element).
     */
    public void copyFrom(XSDNode source) {
        TrigoXSDNode s = (TrigoXSDNode)source;
        m_minOccurs = s.m_minOccurs;
        m_maxOccurs = s.m_maxOccurs;
        // A node that is not attached only takes the counts; an attached one also writes them to
        // its spec node.
        if (m_specNode != null) {
            m_specNode.addToAttributeValues(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, m_minOccurs + "");
            m_specNode.addToAttributeValues(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db, occurrence(m_maxOccurs));
        }
        m_type = s.m_type;
        // The source's attributes, text and children are added next to this node's own, which are
        // kept. Each is rebuilt as a new node rather than moved, so the source tree stays as it
        // is.
        XSDAttribute[] attrs = s.getAttributeArray();
        for (int i = 0; i < attrs.length; i++) {
            XSDAttribute a = createNewAttribute();
            // Type, facets and name are set before addAttribute, because attaching writes them to
            // the spec at that moment.
            _setTypeAndFacets(a, (TrigoXSDNode)attrs[i]);
            a.setName(attrs[i].getName());
            a.setRequired(attrs[i].getRequired());
            addAttribute(a);
        }
        if (s.m_childText != null) {
            XSDChildText t = createNewChildText();
            // The text's type and facets are copied before setChildText for the same reason; the
            // new text is renamed to CHILD_TEXT_NAME on attach.
            _setTypeAndFacets(t, (TrigoXSDNode)s.m_childText);
            setChildText(t);
        }
        XSDNode[] children = s.getChildNodeArray();
        for (int i = 0; i < children.length; i++) {
            XSDNode c = addChildNode(new XSDQualifiedName(children[i].getNamespace(), children[i].getName()),
                                     ((TrigoXSDNode)children[i]).m_type, children[i].getMinOccurs(), children[i].getMaxOccurs());
            // Each child is first created with the source child's occurrences, then filled in
            // recursively, so the copy goes as deep as the source tree.
            c.copyFrom(children[i]);
        }
    }

    /**
     * Copies the primitive type, facets and values of one text to another.
     */
    public void _setTypeAndFacets(XSDText to, TrigoXSDNode from) {
        to.setPrimitiveType(from.m_primitiveType);
        for (Iterator it = from.m_simpleFacets.keySet().iterator(); it.hasNext();) {
            String f = (String)it.next();
            to.setSimpleFacet(f, (String)from.m_simpleFacets.get(f));
        }
        for (Iterator it = from.m_arrayFacets.keySet().iterator(); it.hasNext();) {
            String f = (String)it.next();
            to.setFacetArray(f, (String[])from.m_arrayFacets.get(f));
        }
        // The default and fixed values are copied even when null, so any value the target held
        // before is cleared.
        to.setDefaultValue(from.m_defaultValue);
        to.setFixedValue(from.m_fixedValue);
    }

    // ------------------------------------------------------------------ text (XSDText)

    public void setPrimitiveType(XSDQualifiedName name) {
        m_primitiveType = name;
    }

    public XSDQualifiedName getPrimitiveType() {
        return m_primitiveType;
    }

    /**
     * The setters from here down only store values; they reach the spec only when the text is
     * attached.
     */
    public void setSimpleFacet(String name, String value) {
        m_simpleFacets.put(name, value);
    }

    public String getSimpleFacet(String name) {
        return (String)m_simpleFacets.get(name);
    }

    public void setFacetArray(String name, String[] values) {
        m_arrayFacets.put(name, values);
    }

    public String[] getFacetArray(String name) {
        return (String[])m_arrayFacets.get(name);
    }

    public void setDefaultValue(String value) {
        m_defaultValue = value;
    }

    public String getDefaultValue() {
        return m_defaultValue;
    }

    public void setFixedValue(String value) {
        m_fixedValue = value;
    }

    public String getFixedValue() {
        return m_fixedValue;
    }
}
